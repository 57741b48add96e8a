package com.pritador.project.ks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.pritador.game.three.R;

import f8.b;

import java.util.Objects;

import l0.i_2;

/**
 * Turns every incoming push message into a high-importance notification on one fixed channel.
 */
public class FireBaseMessagingService extends FirebaseMessagingService {
    @Override
    public void e(b remoteMessage) {
        Log.d("FCM Example massege", "From: " + remoteMessage.j.getString("from"));

        // Check if message contains a data payload.
        if (remoteMessage.d().size() > 0) {
            Log.d("FCM Example massege", "Message data payload: " + remoteMessage.d());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.j() != null) {
            Log.d("FCM Example massege", "Message Notification Body: " + remoteMessage.j().b);
        }

        // Assigned only on Android O and later; channels do not exist below that level.
        int importance;

        // A data-only message has no notification part, so this throws NullPointerException and
        // nothing is shown.
        String title = Objects.requireNonNull(remoteMessage.j()).a;
        String text = remoteMessage.j().b;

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
        i_2 NB = new i_2(getApplicationContext(), "YOUR_CHANNEL_ID");
        NB.o.icon = R.mipmap.ic_launcher;
        NB.e(title);
        NB.d(text);
        NB.c(true);

        Intent yesReceive = new Intent();
        yesReceive.setAction("YES_ACTION");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 12345, yesReceive, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            NB.f = pendingIntent;
            // The broadcast is sent right away when the message arrives, not when the user taps
            // the notification.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
        // The notification id is always 0, so each new message replaces the previous notification
        // instead of stacking.
        notificationManager.notify(0, NB.a());
    }
}
