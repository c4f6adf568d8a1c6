/*
 * Stores each new FCM token in the default shared preferences under fcm_token and announces it as
 * a registrationComplete local broadcast with a token extra. Each pushed data message becomes a
 * pushNotification broadcast carrying four fixed extras.
 */
package com.fenlaren.live_cricket_match_2020.Firebase_ads_database.FireBase_Notifications;

import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Keeps the device's FCM token where Act_MainManue reads it, and hands pushed messages to the
 * open screen as the "pushNotification" local broadcast.
 */
public class FireBase_MessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // apply writes to disk in the background, but reads in this process see the new token at
        // once.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("fcm_token", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete").putExtra("token", token));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Intent pushNotification = new Intent("pushNotification");
        // Only these four data keys are copied; a missing key puts a null extra, and any other key
        // is dropped.
        for (String key : new String[]{"id", "title", "message", "image_url"}) {
            pushNotification.putExtra(key, data.get(key));
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
