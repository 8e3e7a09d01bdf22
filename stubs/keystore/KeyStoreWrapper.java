/* Stand-in for the credentials SDK's key store: an RSA-2048 key pair per alias, kept in the app's private storage (the Android KeyStore is not available under Robolectric). */
package keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class KeyStoreWrapper {
    private final SharedPreferences prefs;
    private final String alias;

    public KeyStoreWrapper(Context context, String alias) {
        this.prefs = context.getSharedPreferences("smartcredentials_keystore", Context.MODE_PRIVATE);
        this.alias = alias;
    }

    public synchronized KeyPair getKeyPair() throws GeneralSecurityException {
        String pub = prefs.getString(alias + "_public", null);
        String priv = prefs.getString(alias + "_private", null);
        if (pub != null && priv != null) {
            KeyFactory factory = KeyFactory.getInstance("RSA");
            return new KeyPair(
                    factory.generatePublic(new X509EncodedKeySpec(Base64.decode(pub, Base64.NO_WRAP))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(priv, Base64.NO_WRAP))));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        prefs.edit()
                .putString(alias + "_public", Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                .putString(alias + "_private", Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                .commit();
        return pair;
    }
}
