/*
 * Handles Firebase token refreshes. It announces each one with a "token_broadcast" intent, stores
 * the new token through TokenManager, and subscribes the device to the "news" topic.
 */
package com.pritador.project.ks;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import storage.TokenManager;

public class FirebaseInstantId extends FirebaseMessagingService {
    @Override
    public void onNewToken(String refreshedToken) {

        Log.d("Rese", "Refreshed token received");

        getApplicationContext().sendBroadcast(new Intent("token_broadcast"));

        TokenManager.getInstance(getApplicationContext()).saveToken(refreshedToken);
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        System.out.println("refreshedToken received");
    }
}
