/*
 * Click listener for MotorActivity whose mode picks the action: mode 0 closes the screen, any
 * other mode submits the bid list. Submission checks, in order, that there is at least one bid,
 * that every bid's session is still open and that a stored mobile exists, stopping with a toast at
 * the first failure. It then sums the points, disables the submit button with a progress label,
 * and launches SubmitMotorBidsTask on the IO dispatcher with the trimmed mobile and the total.
 */
package app.tasks;

import android.view.View;
import android.widget.TextView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import app.update.PrefManager;
import com.bralelia.ui.MotorActivity;

import java.util.ArrayList;

public final class MotorClickListener implements View.OnClickListener {
    public final MotorActivity activity;
    /**
     * 0 finishes the activity; every other value submits.
     */
    public final int mode;

    public MotorClickListener(MotorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        MotorActivity activity = this.activity;
        switch (mode) {
            case 0: {
                int initialValue = MotorActivity.initialValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.finish();
                return;
            }
            default: {
                int initialValue = MotorActivity.initialValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ArrayList<MotorBid> bids = activity.bids;
                if (bids.isEmpty()) {
                    activity.showToast("Please add at least one bid");
                    return;
                }
                for (MotorBid bid : bids) {
                    // A single closed session rejects the whole batch; nothing is submitted.
                    if (!activity.checkSessionOpen(bid.session)) {
                        activity.showToast("Some bids are for closed sessions. Please remove them.");
                        return;
                    }
                }
                PrefManager prefManager = activity.prefManager;
                if (prefManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                    throw null;
                }
                String mobile = prefManager.getMobile();
                // Trimming makes a blank stored number count as missing: "  " becomes empty and
                // triggers the re-login toast.
                String trimmedMobile = mobile != null ? StringsKt.trim(mobile).toString() : null;
                if (trimmedMobile == null || trimmedMobile.length() == 0) {
                    activity.showToast("Missing user mobile, please re-login");
                    return;
                }
                int totalPoints = 0;
                for (MotorBid bid : bids) {
                    // Integer sum of all bid points, for example bids of 10, 20 and 50 give 80,
                    // which is handed to the task as a double.
                    totalPoints += bid.points;
                }
                TextView btnSubmit = activity.btnSubmit;
                if (btnSubmit == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                    throw null;
                }
                // Disabling the button before launching stops a second tap from starting another
                // submission; nothing in this listener turns it back on.
                btnSubmit.setEnabled(false);
                btnSubmit.setText("Submitting...");
                // last argument is the default-parameter mask
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitMotorBidsTask(trimmedMobile, (double) totalPoints, activity, null));
                return;
            }
        }
    }
}
