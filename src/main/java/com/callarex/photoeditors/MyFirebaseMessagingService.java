/*
 * Receives push messages and logs the sender, any data payload and any notification body. A new
 * token triggers sendTokenToServer.
 */
package com.callarex.photoeditors;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public String logTag = "tag";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(this.logTag, "From: " + remoteMessage.getFrom());
        // The data map and the notification body are checked separately, so one message can log
        // both.
        if (remoteMessage.getData().size() > 0) {
            Log.d(this.logTag, "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d(this.logTag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String refreshedToken) {
        // The token value itself is never logged.
        Log.d(this.logTag, "Refreshed token received");
        sendTokenToServer();
    }

    public final void sendTokenToServer() {
    }
}
