/*
 * Checks two small app pieces under Robolectric. The messaging service must log a received push as
 * three lines under the tag "tag", and the Privay activity must show its policy text with exactly
 * one clickable link.
 */
package com.callarex.photoeditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAndPrivacyTest {

    @Test
    public void pushMessageLogsSenderDataAndBody() {
        // The bundle is turned into a RemoteMessage. The asserted data payload holds only offer,
        // so "from" and the gcm.n. keys are read as sender and notification fields, not as data.
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/news");
        bundle.putString("offer", "frames");
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.body", "New frames are here");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(new RemoteMessage(bundle));

        // Log lines are checked in order: sender first, then the data map, then the notification
        // body.
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("tag")) {
            logged.add(item.msg);
        }
        assertEquals("From: /topics/news", logged.get(0));
        assertEquals("Message data payload: {offer=frames}", logged.get(1));
        assertEquals("Message Notification Body: New frames are here", logged.get(2));
    }

    @Test
    public void privacyPageShowsPolicyWithClickableLink() {
        Privay privacy = Robolectric.buildActivity(Privay.class).setup().get();

        Spanned text = (Spanned) privacy.textView.getText();
        // The single URLSpan and the LinkMovementMethod together are what make the link tappable.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertTrue(text.toString().contains("Privacy Policy"));
        assertEquals(1, links.length);
        assertTrue(privacy.textView.getMovementMethod() instanceof LinkMovementMethod);
    }
}
