package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

/**
 * Stand-in for Firebase Cloud Messaging's {@code com.google.firebase.messaging.FirebaseMessagingService}
 * (Firebase is not served by the registries here). An Android Service whose {@link #onMessageReceived} and
 * {@link #onNewToken} the app overrides. As with FCM, it is started with an intent: the action
 * {@code com.google.firebase.messaging.NEW_TOKEN} (extra "token", sent by {@link FirebaseMessaging#getToken()})
 * hands the token to onNewToken; {@code com.google.firebase.MESSAGING_EVENT} hands the intent's extras to
 * onMessageReceived as a {@link RemoteMessage}. No network delivers messages: a test calls the service directly.
 */
public abstract class FirebaseMessagingService extends Service {

    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String EXTRA_TOKEN = "token";

    /** Called for each message sent to this app. */
    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    /** Called when a new registration token is made for this app. */
    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both callbacks run here on the thread that delivers onStartCommand, the main thread,
        // while FCM calls them on a background thread.
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = intent.getStringExtra(EXTRA_TOKEN);
                if (token != null) {
                    onNewToken(token);
                }
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction()) && intent.getExtras() != null) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
