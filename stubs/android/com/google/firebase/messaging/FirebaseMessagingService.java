// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), a push service that is not rebuilt here:
// the service that the push host hands each message to; a run hands it one by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Unlike the Firebase class, this stub has no onNewToken, onDeletedMessages or onMessageSent.
 */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
