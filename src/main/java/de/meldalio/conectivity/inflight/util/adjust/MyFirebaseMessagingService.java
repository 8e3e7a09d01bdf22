/*
 * Hands each new Firebase Cloud Messaging registration token to the Adjust SDK as its push token.
 */
package de.meldalio.conectivity.inflight.util.adjust;

import androidx.annotation.NonNull;

import com.adjust.sdk.Adjust;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        Adjust.setPushToken(token, this);
    }
}
