/*
 * Loads purchasable tariffs for the current in-flight Wi-Fi and reports the outcome to registered
 * listeners on the UI thread. loadTariffs does its work on a background thread. It ends early when
 * the SSID is the unknown marker or a stored tariff is still valid. Otherwise it fetches the
 * payment handle in a second background task while creating a session on the current one. The two
 * tasks meet through the loaded flag, which serves as both state and monitor. The stored tariffs
 * are then merged by display name into TariffItems, sorted by selected price and delivered.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import android.text.TextUtils;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import app.inflight.ExpiryChecker;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ListenerRegistry;
import de.meldalio.conectivity.inflight.common.PaymentSelection;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.connect.CurrencyOption;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import de.meldalio.conectivity.inflight.connect.TariffItemFactory;
import de.meldalio.conectivity.inflight.connect.TariffOptionMapper;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.NetworkHelper;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Listeners come from ListenerRegistry. Every callback here is posted through uiPoster, so
 * listeners run on the UI thread while all loading work stays on background threads.
 */
public class LoadTariffsUseCase extends ListenerRegistry<LoadTariffsUseCase.TariffsListener>
{
    private final FetchPaymentHandleUseCase fetchPaymentHandleUseCase;
    private final CreateSessionUseCase      createSessionUseCase;
    private final ExpiryChecker             expiryChecker;
    private final WifiSsidProvider          ssidProvider;
    private final TariffItemFactory         tariffItemFactory;
    private final TariffOptionMapper        tariffOptionMapper;
    private final BackgroundThreadPoster    backgroundPoster;
    private final UiThreadPoster            uiPoster;
    private final CredentialsProvider       credentialsStore;
    private final AppPreferences            settings;
    /**
     * Completion flag for the payment-handle task, and the monitor both tasks synchronize on. It
     * is reset to false on each load that gets past the early exits.
     */
    private final AtomicBoolean             loaded = new AtomicBoolean(false);

    /**
     * Last built and sorted tariff list. It is written on the background thread just before the UI
     * post that hands it to listeners.
     */
    private       List<TariffItem>                    tariffItems = null;
    /**
     * Set by the parallel payment-handle task and read only after loaded has turned true.
     */
    private       FetchPaymentHandleUseCase.PaymentHandleResult paymentHandleResult;

    @Inject
    public LoadTariffsUseCase(FetchPaymentHandleUseCase fetchPaymentHandleUseCase, CreateSessionUseCase createSessionUseCase, ExpiryChecker expiryChecker, WifiSsidProvider ssidProvider, SmartCredentialsUseCase smartCredentialsUseCase, TariffItemFactory tariffItemFactory, TariffOptionMapper tariffOptionMapper, BackgroundThreadPoster backgroundPoster, UiThreadPoster uiPoster, CredentialsProvider credentialsStore, AppPreferences settings)
    {
        this.fetchPaymentHandleUseCase = fetchPaymentHandleUseCase;
        this.createSessionUseCase = createSessionUseCase;
        this.expiryChecker = expiryChecker;
        this.ssidProvider = ssidProvider;
        this.tariffItemFactory = tariffItemFactory;
        this.tariffOptionMapper = tariffOptionMapper;
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.credentialsStore = credentialsStore;
        this.settings = settings;
    }

    /**
     * Returns at once because all work is posted to the background poster. fetchTariffOptions
     * forces the session request to ask for tariff options even when tariffs are already stored.
     */
    public void loadTariffs(boolean fetchTariffOptions)
    {
        backgroundPoster.post(() ->
        {
            // Read before any early return so the connection-state check is made once per load: a
            // stored tariff that has not expired means the device is already connected.
            final boolean tariffActive = !TextUtils.isEmpty(credentialsStore.getStoredTariff().getTariffName())
                    && !expiryChecker.needsRefresh();
            final String ssid = ssidProvider.getCurrentSsid();
            // Derived from the same SSID reading that is used for the session, and passed
            // unchanged to onTariffsLoaded.
            boolean flyNet = NetworkHelper.isFlyNetNetwork(ssid);

            // The literal unknown-SSID value is checked before the active-tariff flag, so it wins when
            // both apply and listeners get LOCATION_NOT_AVAILABLE.
            if (!TextUtils.isEmpty(ssid) && ssid.equals("<unknown ssid>"))
            {
                final RequestErrorType type = RequestErrorType.LOCATION_NOT_AVAILABLE;
                uiPoster.post(() ->
                {
                    for (TariffsListener listener : getListeners())
                    {
                        listener.onError(type);
                    }
                });
                return;
            }
            else if (tariffActive)
            {
                uiPoster.post(() ->
                {
                    for (TariffsListener listener : getListeners())
                    {
                        listener.onAlreadyConnected();
                    }
                });
                return;
            }

            // fetch the payment handle in parallel; the result is awaited below
            loaded.set(false);
            // Runs concurrently with createSession below. It sets loaded and wakes waiters inside
            // the monitor, and it still runs to completion when the session fails and this load
            // returns early.
            backgroundPoster.post(
                    () ->
                    {
                        paymentHandleResult = fetchPaymentHandleUseCase.fetchPaymentHandle();
                        synchronized (loaded)
                        {
                            loaded.set(true);
                            loaded.notifyAll();
                        }
                    });

            // Blocks this background thread. Tariff options are requested when the caller asks for
            // them or when no tariffs are stored: with fetchTariffOptions false and three stored
            // tariffs none are requested, and with zero stored they are requested anyway. The
            // long-haul flag is also derived from the SSID.
            CreateSessionUseCase.SessionResult sessionResult = createSessionUseCase.createSession(ssid, NetworkHelper.isLongHaulNetwork(ssid), fetchTariffOptions || credentialsStore.getTariffs().size() == 0);

            // On a session error, listeners get the session's error type and the load stops
            // without waiting for the payment handle.
            if (sessionResult.getStatus() == Status.ERROR)
            {
                final RequestErrorType type = sessionResult.getErrorType();
                uiPoster.post(() ->
                {
                    for (TariffsListener listener : getListeners())
                    {
                        listener.onError(type);
                    }
                });
                return;
            }

            synchronized (loaded)
            {
                // The loop guards against waking before loaded is true. An interrupt is printed
                // and the thread goes back to waiting, so this exits only once the fetch task has
                // set the flag.
                while (!loaded.get())
                {
                    try
                    {
                        loaded.wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The tariffs come from the credentials store, not from the session result.
            List<TariffInfoSchema> tariffs = credentialsStore.getTariffs();
            // paymentHandleResult is read only after loaded is true, and the monitor handoff makes the
            // background write visible here.
            PaymentSelection account = paymentHandleResult.getAccount();

            List<TariffItem> list = new ArrayList<>();

            boolean isEn = settings.isEnglish();

            // Tariffs are merged by their overridden name in the chosen language. For example, two
            // visible tariffs both named Day Pass, priced in EUR and USD, become one TariffItem
            // built from the first of them, with two currency options. Items keep the order in
            // which their names first appear.
            for (TariffInfoSchema tariff : tariffs)
            {
                // Only visible tariffs with overwrite content become items (a free one gives the
                // free voucher row); hidden ones are dropped.
                if (!tariff.isHidden() && tariff.getOverwriteContent() != null)
                {
                    String tariffName = tariff.getOverriddenName(isEn);

                    CurrencyOption currencyOption = tariffOptionMapper.apply(tariff);

                    TariffItem existingTariffItem = null;

                    // Both branches create an item for a new name; the empty-list branch only
                    // skips the search. So the first qualifying tariff always starts a new item.
                    if (list.size() > 0) {
                        for (TariffItem item : list) {
                            if (item.getName().equals(tariffName)) {
                                existingTariffItem = item;
                                break;
                            }
                        }

                        if (existingTariffItem == null) {
                            final TariffItem tariffItem = tariffItemFactory.create(tariff, account);
                            tariffItem.addOption(currencyOption);
                            list.add(tariffItem);
                        } else {
                            existingTariffItem.addOption(currencyOption);
                        }
                    } else {
                        final TariffItem tariffItem = tariffItemFactory.create(tariff, account);
                        tariffItem.addOption(currencyOption);
                        list.add(tariffItem);
                    }
                }
            }

            // sort by price
            Collections.sort(list,
                    (first, second) -> {
                        // An item's price is the text of its first selected option up to the first
                        // space, parsed as a double; for example, 9.90 EUR gives 9.90. An item
                        // with no selected option counts as 0. Text whose first token is not a
                        // number makes parseDouble throw out of the sort.
                        double mPrice1 = 0;
                        double mPrice2 = 0;

                        for (CurrencyOption currencyOption : first.getOptions())
                        {
                            if(currencyOption.isSelected()) {
                                String price = currencyOption.getPrice();
                                String priceNoCurrencyName = price.split(" ")[0];

                                double mPriceValue = Double.parseDouble(priceNoCurrencyName);

                                mPrice1 = mPriceValue;
                                break;
                            }
                        }


                        for (CurrencyOption currencyOption : second.getOptions())
                        {
                            if(currencyOption.isSelected()) {
                                String price = currencyOption.getPrice();
                                String priceNoCurrencyName = price.split(" ")[0];

                                double mPriceValue = Double.parseDouble(priceNoCurrencyName);

                                mPrice2 = mPriceValue;
                                break;
                            }
                        }

                        // Sorts ascending by price. Collections.sort is stable, so items with
                        // equal prices keep their merge order.
                        return (mPrice1 == mPrice2) ? 0 : ((mPrice1 < mPrice2) ? -1 : 1);
                    });

            tariffItems = list;

            // Listeners are notified while holding the loaded monitor, the same lock the fetch
            // task takes, and they receive the list through the tariffItems field.
            uiPoster.post(() -> {
                synchronized (LoadTariffsUseCase.this.loaded)
                {
                    for (TariffsListener listener : LoadTariffsUseCase.this.getListeners())
                    {
                        listener.onTariffsLoaded(tariffItems, flyNet);
                    }
                }
            });
        });
    }

    /**
     * Each load posts one of these three callbacks to every registered listener, on the UI thread.
     */
    public interface TariffsListener
    {
        /**
         * Receives LOCATION_NOT_AVAILABLE for the unknown SSID, or otherwise the session's own
         * error type.
         */
        void onError(RequestErrorType error);
        /**
         * flyNet tells whether NetworkHelper judged the SSID to be a FlyNet network.
         */
        void onTariffsLoaded(List<TariffItem> tariffItems, boolean flyNet);
        /**
         * Sent when a stored tariff is still active, so no tariffs need to be bought.
         */
        void onAlreadyConnected();
    }
}
