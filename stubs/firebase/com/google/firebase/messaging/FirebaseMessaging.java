package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for Firebase Cloud Messaging's {@code com.google.firebase.messaging.FirebaseMessaging}, with the
 * members the app calls, answering with play-services-tasks' real {@link Task}s. The registration token is
 * made on this machine (random), kept in the app's "com.google.firebase.messaging" prefs, and, when new,
 * handed to the app's messaging service (the one answering {@code com.google.firebase.MESSAGING_EVENT})
 * with a {@code com.google.firebase.messaging.NEW_TOKEN} intent, as FCM does. There is no server: topic
 * subscriptions succeed at once and nothing is delivered.
 */
public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    /** The app's instance; like FCM it needs no Context from the caller (FCM takes it from FirebaseApp). */
    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** This app's registration token; a new one is made (and handed to onNewToken) the first time. */
    @NonNull
    public Task<String> getToken() {
        Context context = applicationContext();
        SharedPreferences store = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[48];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
            store.edit().putString("token", token).apply();
            handToService(context, token);
        }
        // This task is already complete when returned, while FCM's getToken task completes later,
        // once its server has issued the token.
        return Tasks.forResult(token);
    }

    /** Subscribes this app to a topic; with no server the subscription succeeds at once. */
    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    private static void handToService(Context context, String token) {
        Intent query = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services.isEmpty()) {
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setComponent(new ComponentName(context, services.get(0).serviceInfo.name))
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token);
        try {
            context.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w("FirebaseMessaging", "Could not hand the new token to the messaging service", e);
        }
    }

    // FCM gets the application from FirebaseApp, which its content provider sets up at start;
    // the stand-in asks the running process for it.
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application to take the messaging context from", e);
        }
    }
}
