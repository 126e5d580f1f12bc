/*
 * A Runnable for the withdraw screen with two jobs, chosen by taskType. 0 refreshes the live
 * count. Any other value clears the notifications container and calls addFakeNotifications to fill
 * it again. Both jobs return at once when the activity is finishing or destroyed, so a delayed run
 * touches no views of a closed screen.
 */
package app.tasks;

import android.view.ViewGroup;

import com.bralelia.ui.WithdrawFundsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WithdrawDelayedTask implements Runnable {

    public final int taskType;
    public final WithdrawFundsActivity activity;

    public WithdrawDelayedTask(WithdrawFundsActivity activity, int taskType) {
        this.taskType = taskType;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.taskType;
        WithdrawFundsActivity activity = this.activity;
        // Only 0 is tested, so every other taskType runs the notifications job.
        switch (type) {
            case 0: {
                int initialValue = WithdrawFundsActivity.initialValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.updateLiveCount();
                return;
            }
            default: {
                int initialValue = WithdrawFundsActivity.initialValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A notificationsContainer that was never set throws here instead of being
                // skipped.
                ViewGroup container = activity.notificationsContainer;
                if (container != null) {
                    // Clearing first makes each run replace the old notifications instead of
                    // adding to them.
                    container.removeAllViews();
                    activity.addFakeNotifications();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationsContainer");
                    throw null;
                }
            }
        }
    }
}
