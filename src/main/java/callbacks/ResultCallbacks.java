package callbacks;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Result listeners of the login screen. Kind 10 answers the notification-permission request, kind 9 the
 * push-topic subscription; both only log the outcome.
 */
public final class ResultCallbacks implements ActivityResultCallback<Boolean>, OnCompleteListener<Void> {
    public final int kind;

    public ResultCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Boolean granted) {
        // Boolean.TRUE.equals counts a null result as denied and never unboxes it.
        if (Boolean.TRUE.equals(granted)) {
            Log.d("FCM", "Notification permission granted");
        } else {
            Log.d("FCM", "Notification permission denied");
        }
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            Log.d("FCM", "Subscribed to topic");
        } else {
            // The warning carries the task's exception, so failures stand out from the debug lines
            // above.
            Log.w("FCM", "Topic subscription failed", task.getException());
        }
    }
}
