/*
 * Checks the app's Firebase messaging service as the system would start it, by resolving the
 * MESSAGING_EVENT service from the manifest and building it with Robolectric. One test hands it a
 * notification message and reads back the posted notification and its channel. The other delivers
 * a new token and checks three things: the stored preference, the subscription queued in
 * Firebase's own preferences, and a token broadcast. FirebaseApp instances are cleared after each
 * test, so Firebase set up in one test is not left over for the next.
 */
package com.pritador.project.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pritador.game.three.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import util.AppUtils;

/**
 * The push service as the system starts it: a received message becomes a notification, a new
 * token is stored for registration and the "news" topic subscription is made.
 */
public class PushServicesTest extends AppTestCase {

    @After
    public void clearFirebase() {
        // Without this, a FirebaseApp initialised in one test would still be registered in the
        // static instance list during the next.
        FirebaseApp.clearInstancesForTest();
    }

    /** The service that Firebase starts for both events: the one the manifest gives MESSAGING_EVENT. */
    private FirebaseMessagingService startedService() throws Exception {
        // The lookup goes by action and this package rather than by class name, so the test
        // follows whatever service the manifest declares. If none is declared, info is null and
        // the cast line throws.
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        return (FirebaseMessagingService) Robolectric.buildService(
                Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create().get();
    }

    @Test
    public void receivedMessageIsPostedOnItsChannel() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/news");
        // gcm.n.e set to 1 marks the bundle as a notification message, so the title and body below
        // are read as the notification's fields rather than plain data.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Result declared");
        bundle.putString("gcm.n.body", "Market 123-6");
        bundle.putString("market", "kalyan");
        startedService().onMessageReceived(new RemoteMessage(bundle));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 0, the id the assertions expect the service to
        // use.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Result declared", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Market 123-6", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("YOUR_CHANNEL_ID", notification.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                manager.getNotificationChannel("YOUR_CHANNEL_ID").getImportance());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
    }

    @Test
    public void newTokenIsStoredAndTheTopicSubscriptionMade() throws Exception {
        installProviders();
        startedService().onNewToken("tok-1");

        assertEquals("tok-1", AppUtils.getPrefs(app).getString("sp_token", null));
        // No Play services here: the subscription waits in Firebase's queue, as on such a device.
        waitFor(() -> app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "").contains("S!news"));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "token_broadcast".equals(i.getAction())));
    }
}
