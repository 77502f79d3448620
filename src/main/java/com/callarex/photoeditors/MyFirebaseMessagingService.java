package com.callarex.photoeditors;

import android.util.Log;

import c.e.d.u.e0;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public String logTag = "tag";

    @Override
    public void f(e0 remoteMessage) {
        Log.d(this.logTag, "From: " + remoteMessage.j.getString("from"));
        // The data payload is logged only when it is non-empty.
        if (remoteMessage.c().size() > 0) {
            Log.d(this.logTag, "Message data payload: " + remoteMessage.c());
        }
        if (remoteMessage.q() != null) {
            Log.d(this.logTag, "Message Notification Body: " + remoteMessage.q().a);
        }
    }

    @Override
    public void h(String refreshedToken) {
        // Only the arrival of a token is logged; the token value stays out of the log.
        Log.d(this.logTag, "Refreshed token received");
        sendTokenToServer();
    }

    public final void sendTokenToServer() {
    }
}
