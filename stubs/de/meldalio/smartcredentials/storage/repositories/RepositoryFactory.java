/* Stand-in for the credentials SDK's repository factory: opens the item tables in the app's private storage. */
package de.meldalio.smartcredentials.storage.repositories;

import android.content.Context;

import com.google.gson.Gson;

public class RepositoryFactory {
    private final Context context;
    private final Gson gson;

    public RepositoryFactory(Context context, Gson gson) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.gson = gson;
    }

    public DataRepository getDataRepository() {
        return new DataRepository(context.getSharedPreferences("smartcredentials_data", Context.MODE_PRIVATE), gson);
    }

    public KeyRepository getKeyRepository() {
        return new KeyRepository(context.getSharedPreferences("smartcredentials_keys", Context.MODE_PRIVATE), gson);
    }
}
