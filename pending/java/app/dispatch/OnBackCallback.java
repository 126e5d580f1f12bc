package app.dispatch;

import java.util.concurrent.CopyOnWriteArrayList;

import base.Unit;
import functions.Action;

public abstract class OnBackCallback {

    /**
     * Callbacks start disabled, and the back lambda skips disabled ones.
     */
    public boolean enabled = false;

    public final CopyOnWriteArrayList<CallbackHandle> callbacks;

    public Action<Unit> enabledChanged;

    public OnBackCallback() {
        this.callbacks = new CopyOnWriteArrayList<>();
    }

    public abstract void handleBack();
}
