/*
 * Handles incoming push messages by showing them as a system notification. Each message briefly
 * holds a CPU wake lock, which a timer releases 500 ms later. The message's data payload supplies
 * the title and body, and the title is URL-decoded before sendNotification posts a high-importance
 * notification that opens MainActivity.
 */
package com.belviza.belviza;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMsgService";
    private PopupWindow pwindo;

    private FirebaseMessagingService mReceiver = null;

    private int mWidthPixels;
    private int mHeightPixels;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The lock keeps the CPU awake while the message is handled, and the timer below releases
        // it after 500 ms however long the rest of this method takes.
        PushWakeLock.acquireCpuWakeLock(this);

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                PushWakeLock.releaseCpuLock();
            }
        };

        Timer timer = new Timer();
        timer.schedule(task, 500);

        // Values come from the data map, so any key missing from the payload yields null here.
        String gubun = remoteMessage.getData().get("gubun");
        String title = remoteMessage.getData().get("title");
        String id = remoteMessage.getData().get("id");
        String sendmsg = remoteMessage.getData().get("sendmsg");
        String enc_title = title;

        try {
            // The title arrives percent-encoded and is decoded as EUC-KR; if that charset is
            // unsupported, the title stays in its encoded form.
            title = URLDecoder.decode(enc_title, "EUC-KR");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            URLDecoder.decode(enc_title, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        sendNotification(gubun, title, id, sendmsg);
    }

    private void sendNotification(String gubun, String title, String id, String sendmsg) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap be used once, and CLEAR_TOP brings an existing MainActivity
        // forward instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created again for every message under the same ID, which the platform
        // accepts without making a duplicate channel.
        notificationManager.createNotificationChannel(new NotificationChannel(TAG, "BelviZa", NotificationManager.IMPORTANCE_HIGH));
        Notification.Builder notificationBuilder = new Notification.Builder(this, TAG)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(sendmsg)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The fixed notification ID 0 means each new message replaces the previous notification
        // rather than adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
