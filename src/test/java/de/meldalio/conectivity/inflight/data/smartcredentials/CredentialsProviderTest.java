/*
 * Checks CredentialsProvider against the smart-credentials storage running on Robolectric's
 * SharedPreferences. Each startStore call builds a fresh provider over the same preference files.
 * A second call therefore stands for an app restart and reads what the first one wrote. Tests fill
 * a store, restart it, and then compare read-back values or inspect the raw preference entries.
 */
package de.meldalio.conectivity.inflight.data.smartcredentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.settings.UserAccount;
import de.meldalio.smartcredentials.storage.repositories.RepositoryFactory;
import de.meldalio.smartcredentials.storage.repositories.StorageRepositories;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.storage.CredentialStorage;

@RunWith(RobolectricTestRunner.class)
public class CredentialsProviderTest {

    @Before
    public void setUp() {
        // Each test starts with release-keys build tags; the last test switches them to test-keys
        // and back.
        ShadowBuild.setTags("release-keys");
    }

    /** A new store over the app's storage, built as StorageModule.createRepositoryHelper does. */
    private static CredentialsProvider startStore() {
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        RepositoryFactory repositories = new RepositoryFactory(context, gson);
        CredentialStorage storage = new CredentialStorage(CredentialsConfigurationFactory.create().get(),
                new StorageRepositories(repositories.getDataRepository(), repositories.getKeyRepository()),
                CredentialsEncryptionFactory.create().get(context), gson);
        return new CredentialsProvider(new SmartCredentialsClient(storage, gson));
    }

    /**
     * Writes one of each item: access and refresh tokens, a PIN, a session id, and a stored tariff
     * named Flat dated 1000 ms after the epoch.
     */
    private static void fill(CredentialsProvider store) {
        UserAccount account = new UserAccount();
        account.setAccessToken("access-123");
        account.setRefreshToken("refresh-456");
        store.saveUserAccount(account);
        store.savePin("4711");
        store.setSessionId("session-1");
        store.storeTariff(new StoredTariff("Flat", 5, false, new Date(1000L), null));
    }

    /**
     * Collects every raw value, as a string, from the two preference files the storage writes to.
     */
    private static List<String> storedValues() {
        List<String> values = new ArrayList<>();
        for (String file : new String[]{"smartcredentials_data", "smartcredentials_keys"}) {
            for (Object value : RuntimeEnvironment.getApplication()
                    .getSharedPreferences(file, Context.MODE_PRIVATE).getAll().values()) {
                values.add(String.valueOf(value));
            }
        }
        return values;
    }

    @Test
    public void itemsAreReadBackAfterRestartAndStoredEncrypted() {
        fill(startStore());

        CredentialsProvider restarted = startStore();
        assertEquals("access-123", restarted.getToken());
        assertEquals("refresh-456", restarted.getRefreshToken());
        assertEquals("4711", restarted.getPin());
        assertEquals("session-1", restarted.getSessionId());
        assertEquals("Flat", restarted.getStoredTariff().getTariffName());
        assertEquals(new Date(1000L), restarted.getStoredTariff().getDate());

        List<String> raw = storedValues();
        // Guards against a vacuous pass, since the loop below only proves something if values were
        // written.
        assertFalse(raw.isEmpty());
        for (String value : raw) {
            // No raw value may contain the PIN, the access token or the session id in plain text;
            // the offending value becomes the failure message.
            assertFalse(value, value.contains("4711") || value.contains("access-123") || value.contains("session-1"));
        }
    }

    @Test
    public void clearRemovesThePlanSessionAndTariffsButKeepsTheAccountAndPin() {
        CredentialsProvider store = startStore();
        fill(store);
        // Cleared before the restart, so the new store reads back what clear left in storage.
        store.clear();

        CredentialsProvider restarted = startStore();
        assertEquals("access-123", restarted.getToken());
        assertEquals("4711", restarted.getPin());
        // The session id and stored tariff name come back null, and the tariff list comes back
        // empty.
        assertNull(restarted.getSessionId());
        assertNull(restarted.getStoredTariff().getTariffName());
        assertTrue(restarted.getTariffsList().isEmpty());
    }

    @Test
    public void rootedDeviceGetsNothingStored() {
        ShadowBuild.setTags("test-keys");
        // Saved while the build tags read test-keys.
        startStore().savePin("4711");

        ShadowBuild.setTags("release-keys");
        // Read back under release-keys, the PIN is the empty string, so nothing from the earlier
        // save persisted.
        assertEquals("", startStore().getPin());
    }
}
