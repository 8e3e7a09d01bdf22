/* Stand-in for the credentials SDK's preferences storage: a private SharedPreferences file for key material. */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import de.meldalio.smartcredentials.core.security.SecureStorage;

public class PreferencesStorage implements SecureStorage {
    private final SharedPreferences prefs;

    public PreferencesStorage(Context context) {
        prefs = context.getSharedPreferences("smartcredentials_secure", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
