package handlers;

import android.util.Log;

import com.bralelia.ui.LoginActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Token listener of the login screen (kind 9): stores the push token as firebase_token, which login and
 * register send.
 */
public final class TaskHandler implements OnCompleteListener<String> {
    public final int kind;
    public final LoginActivity activity;

    public TaskHandler(int kind, LoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<String> task) {
        // On failure the earlier firebase_token, if any, is kept. Login and register then send
        // that one.
        if (!task.isSuccessful()) {
            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
            return;
        }
        // apply() writes in the background. The value is readable from these prefs straight away.
        activity.prefManager.preferences.edit().putString("firebase_token", task.getResult()).apply();
    }
}
