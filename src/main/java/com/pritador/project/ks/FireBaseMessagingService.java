package com.pritador.project.ks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.pritador.game.three.R;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import app.deposit.UpdateBadgeCountEvent;

import androidx.core.app.NotificationCompat;

/**
 * Turns every incoming push message into a high-importance notification on one fixed channel.
 * Android hands the messaging events to one service only, so this one also takes the token
 * refreshes of FirebaseInstantId.
 */
public class FireBaseMessagingService extends FirebaseInstantId {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM Example massege", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FCM Example massege", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("FCM Example massege", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Assigned only on Android O and later; channels do not exist below that level.
        int importance;

        // A data-only message has no notification part, so this throws NullPointerException and
        // nothing is shown.
        String title = Objects.requireNonNull(remoteMessage.getNotification()).getTitle();
        String text = remoteMessage.getNotification().getBody();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Create the channel for the notification
        NotificationChannel mChannel;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = "YOUR_CHANNEL_NAME";
            String description = "YOUR_NOTIFICATION_CHANNEL_DISCRIPTION";
            importance = NotificationManager.IMPORTANCE_HIGH;

            // Creating a channel with an existing id is allowed on Android, so running this for
            // every message is harmless; the id must match the one given to the builder below.
            mChannel = new NotificationChannel("YOUR_CHANNEL_ID", name, importance);
            mChannel.setDescription(description);

            // Set the created channel to notification manger.
            notificationManager.createNotificationChannel(mChannel);
        }

        // Create the notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "YOUR_CHANNEL_ID");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setAutoCancel(true);

        Intent yesReceive = new Intent();
        yesReceive.setAction("YES_ACTION");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 12345, yesReceive, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            notificationBuilder.setContentIntent(pendingIntent);
            // The broadcast is sent right away when the message arrives, not when the user taps
            // the notification.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // The notification id is always 0, so each new message replaces the previous notification
        // instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
        // a new message changes the unread count of the dashboard's chat badge
        EventBus.getDefault().post(new UpdateBadgeCountEvent());
    }
}
