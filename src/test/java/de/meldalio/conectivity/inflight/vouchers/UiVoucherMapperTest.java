/*
 * Runs a server-shaped voucher list through the app's Gson setup, Collections.sort and
 * UiVoucherMapper, then checks row order, row fields and redeemability. setUp pins the default
 * locale, the time zone and the current flight type so the date text and redeemability come out
 * the same on any machine. tearDown restores the defaults that setUp saved.
 */
package de.meldalio.conectivity.inflight.vouchers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;
import de.meldalio.conectivity.inflight.network.VoucherCodeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import remote.VoucherList;

/**
 * The voucher list as the server sends it: parsed by the app's Gson adapter, sorted newest first
 * and mapped to rows that are redeemable only for the current flight type (or none).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UiVoucherMapperTest {

    /**
     * Three vouchers: a map naming the codes, plus one object per code. Purchase times are March
     * (NEW222), February (MID333) and January (OLD111), so newest first gives NEW222, MID333,
     * OLD111. MID333 has an empty flight type.
     */
    private static final String LIST_JSON = "{\"vouchers\":{\"OLD111\":true,\"NEW222\":true,\"MID333\":true},"
            + "\"OLD111\":{\"code\":\"OLD111\",\"pin\":\"Basic\",\"purchaseTime\":\"20240105120000\",\"flightType\":\"LONG\"},"
            + "\"NEW222\":{\"code\":\"NEW222\",\"pin\":\"Premium\",\"purchaseTime\":\"20240320120000\",\"flightType\":\"SHORT\"},"
            + "\"MID333\":{\"code\":\"MID333\",\"pin\":\"Chat\",\"purchaseTime\":\"20240210120000\",\"flightType\":\"\"}}";

    private Locale locale;
    private TimeZone timeZone;
    private AppPreferences preferences;

    @Before
    public void setUp() {
        // The defaults are saved before they are overwritten so tearDown can put them back for
        // later tests.
        locale = Locale.getDefault();
        timeZone = TimeZone.getDefault();
        // English and UTC make "20240105120000" format as "05 Jan 2024" on any machine.
        Locale.setDefault(Locale.ENGLISH);
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Context context = RuntimeEnvironment.getApplication();
        preferences = new AppPreferences(context.getSharedPreferences("vouchers_test", Context.MODE_PRIVATE));
        // LONG matches OLD111 and differs from NEW222's SHORT, while MID333 has none; the three
        // redeemability asserts rest on this value.
        preferences.setCurrFlightType("LONG");
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void parsedListIsSortedNewestFirstAndMappedToRows() {
        // VoucherCodeFormatter is registered for VoucherList so the code-keyed objects become the
        // list that getVouchers returns.
        Gson gson = new GsonBuilder().registerTypeAdapter(VoucherList.class, new VoucherCodeFormatter()).create();
        List<VoucherCode> codes = gson.fromJson(LIST_JSON, VoucherList.class).getVouchers();
        // Sorting uses VoucherCode's natural order; the asserts below expect that order to be
        // newest purchase first.
        Collections.sort(codes);

        UiVoucherMapper mapper = new UiVoucherMapper(preferences);
        List<UiVoucher> rows = new ArrayList<>();
        for (VoucherCode code : codes) {
            rows.add(mapper.apply(code));
        }

        assertEquals(3, rows.size());
        assertEquals("NEW222", rows.get(0).getCode());
        assertEquals("MID333", rows.get(1).getCode());
        assertEquals("OLD111", rows.get(2).getCode());

        UiVoucher oldest = rows.get(2);
        // The mapper gives this row type 1, and its pin "Basic" becomes the display name.
        assertEquals(1, oldest.getType());
        assertEquals("Basic", oldest.getDisplayName());
        assertEquals("05 Jan 2024", oldest.getPurchaseDate());
        // current flight type and no flight type are redeemable, another flight type is not
        assertTrue(oldest.isRedeemable());
        assertTrue(rows.get(1).isRedeemable());
        // NEW222 is SHORT while the current type is LONG, so it alone is not redeemable.
        assertFalse(rows.get(0).isRedeemable());
    }
}
