package app.tasks;

import android.view.ViewGroup;

import com.bralelia.ui.WithdrawFundsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WithdrawDelayedTask implements Runnable {

    public final int taskType;
    public final WithdrawFundsActivity activity;

    public WithdrawDelayedTask(WithdrawFundsActivity withdrawFundsActivity, int taskType) {
        this.taskType = taskType;
        this.activity = withdrawFundsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.taskType;
        WithdrawFundsActivity withdrawFundsActivity = this.activity;
        switch (type) {
            case 0: {
                int i = WithdrawFundsActivity.initialValue;
                Intrinsics.checkNotNullParameter(withdrawFundsActivity, "this$0");
                if (withdrawFundsActivity.isFinishing() || withdrawFundsActivity.isDestroyed()) {
                    return;
                }
                withdrawFundsActivity.updateLiveCount();
                return;
            }
            default: {
                int i = WithdrawFundsActivity.initialValue;
                Intrinsics.checkNotNullParameter(withdrawFundsActivity, "this$0");
                if (withdrawFundsActivity.isFinishing() || withdrawFundsActivity.isDestroyed()) {
                    return;
                }
                ViewGroup viewGroup = withdrawFundsActivity.notificationsContainer;
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    withdrawFundsActivity.addFakeNotifications();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationsContainer");
                    throw null;
                }
            }
        }
    }
}
