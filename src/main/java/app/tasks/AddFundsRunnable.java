/*
 * Delayed tasks for the add-funds screen: selector 0 empties the notifications container and asks
 * the activity to fill it again, and any other value refreshes the live count. Both do nothing
 * once the activity is finishing or destroyed, so a task that fires late does not touch a screen
 * that is being torn down.
 */
package app.tasks;

import android.view.ViewGroup;

import com.bralelia.ui.AddFundsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AddFundsRunnable implements Runnable {
    public final AddFundsActivity activity;
    public final int type;

    public AddFundsRunnable(AddFundsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    public final void run() {
        switch (this.type) {
            case 0:
                AddFundsActivity activity = this.activity;
                int addFundsCount = AddFundsActivity.defaultCount;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Both checks are needed: isFinishing turns true as soon as finish is called,
                // isDestroyed only after onDestroy.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ViewGroup viewGroup = activity.notificationsContainer;
                    if (viewGroup != null) {
                        // Emptying the container first means each run starts from an empty
                        // container.
                        viewGroup.removeAllViews();
                        activity.showFakeNotifications();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("notificationsContainer");
                    throw null;
                }
                return;
            default:
                AddFundsActivity addFundsActivity = this.activity;
                int liveCountDefault = AddFundsActivity.defaultCount;
                Intrinsics.checkNotNullParameter(addFundsActivity, "this$0");
                if (!addFundsActivity.isFinishing() && !addFundsActivity.isDestroyed()) {
                    addFundsActivity.updateLiveCount();
                    return;
                }
                return;
        }
    }
}
