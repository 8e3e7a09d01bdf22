/* Stand-in for the credentials SDK's table for sensitive items (kept apart from the other items). */
package de.meldalio.smartcredentials.storage.repositories;

import android.content.SharedPreferences;

import com.google.gson.Gson;

public class KeyRepository extends DataRepository {
    KeyRepository(SharedPreferences prefs, Gson gson) {
        super(prefs, gson);
    }
}
