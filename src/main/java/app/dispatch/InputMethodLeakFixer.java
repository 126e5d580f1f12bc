/*
 * Clears the input method manager's next served view when an activity is destroyed and the view
 * the manager serves is no longer attached to a window. The three hidden fields are looked up by
 * reflection and cached in static fields shared by every instance. The static state is 0 before
 * any lookup, 2 after a failed lookup and 1 once all three fields are ready. Each later destroy
 * event reuses the cached fields.
 */
package app.dispatch;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;

public final class InputMethodLeakFixer implements LifecycleEventObserver {

    public final Activity activity;

    public static Field servedViewField;

    public static Field nextServedViewField;

    public static Field handlerField;

    public static int state;

    public InputMethodLeakFixer(Activity activity) {
        this.activity = activity;
    }

    // Drops the input method manager's reference to a detached served view once the activity is destroyed
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        if (state == 0) {
            try {
                // Set before the lookups, so a missing field leaves it at 2 and later events
                // return at the next check instead of retrying.
                state = 2;
                Field servedField = InputMethodManager.class.getDeclaredField("mServedView");
                servedViewField = servedField;
                servedField.setAccessible(true);
                Field nextServedField = InputMethodManager.class.getDeclaredField("mNextServedView");
                nextServedViewField = nextServedField;
                nextServedField.setAccessible(true);
                Field hField = InputMethodManager.class.getDeclaredField("mH");
                handlerField = hField;
                hField.setAccessible(true);
                state = 1;
            } catch (NoSuchFieldException ignored) {
            }
        }
        if (state != 1) {
            return;
        }
        // The manager comes from this instance's activity, while the cached fields apply to any
        // manager instance.
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Object handler;
        try {
            handler = handlerField.get(inputMethodManager);
            if (handler == null) {
                return;
            }
        } catch (IllegalAccessException ignored) {
            return;
        }
        // The served view is read and the next served view cleared while holding the handler
        // object's monitor.
        synchronized (handler) {
            View servedView;
            try {
                servedView = (View) servedViewField.get(inputMethodManager);
            } catch (IllegalAccessException ignored) {
                return;
            } catch (ClassCastException ignored) {
                return;
            }
            if (servedView == null) {
                return;
            }
            // A view still attached to a window is left as it is; only a detached one leads to
            // clearing.
            if (servedView.isAttachedToWindow()) {
                return;
            }
            try {
                nextServedViewField.set(inputMethodManager, null);
            } catch (IllegalAccessException ignored) {
                return;
            }
        }
        // Called after the monitor is released; its return value is discarded.
        inputMethodManager.isActive();
    }
}
