/* Stand-in for the credentials SDK's item table: items kept as JSON in a private SharedPreferences file, keyed by owner and UID. */
package de.meldalio.smartcredentials.storage.repositories;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.meldalio.smartcredentials.core.model.item.d_2;
import de.meldalio.smartcredentials.storage.exceptions.RepositoryException;

public class DataRepository {
    private final SharedPreferences prefs;
    private final Gson gson;

    DataRepository(SharedPreferences prefs, Gson gson) {
        this.prefs = prefs;
        this.gson = gson;
    }

    private static String key(d_2 item) {
        return item.getUserId() + "/" + item.c();
    }

    int put(d_2 item) {
        return prefs.edit().putString(key(item), gson.toJson(item)).commit() ? 1 : 0;
    }

    d_2 get(d_2 item) {
        String json = prefs.getString(key(item), null);
        try {
            return json == null ? null : gson.fromJson(json, d_2.class);
        } catch (JsonParseException e) {
            throw new RepositoryException("Stored item " + item.c() + " cannot be read", e);
        }
    }

    int count(d_2 item) {
        return prefs.contains(key(item)) ? 1 : 0;
    }

    int deleteAll() {
        int count = prefs.getAll().size();
        prefs.edit().clear().commit();
        return count;
    }
}
