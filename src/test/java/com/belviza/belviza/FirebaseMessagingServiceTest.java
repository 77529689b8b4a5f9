/*
 * Checks that the manifest routes Firebase messaging events to the app's FirebaseMessagingService.
 * It then checks that one data message produces exactly one notification with the decoded title,
 * the text and a tap intent for MainActivity.
 */
package com.belviza.belviza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirebaseMessagingServiceTest extends AppTest {
    @Test
    public void aPushMessageShowsOneNotificationThatOpensTheApp() throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.belviza.belviza");
        // The first service matching the messaging action in the package must be this class.
        assertEquals(FirebaseMessagingService.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        Map<String, String> data = new HashMap<>();
        data.put("gubun", "1");
        // The title arrives EUC-KR URL-encoded, and the notification must show it decoded.
        data.put("title", URLEncoder.encode("대회 안내", "EUC-KR"));
        data.put("id", "7");
        data.put("sendmsg", "토요일 3쿠션 대회가 있습니다.");
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("대회 안내", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("토요일 3쿠션 대회가 있습니다.", shadowOf(shown.get(0)).getContentText());
        // Tapping the notification must open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
