/*
 * Click handling for the panna screen: selector 0 closes the screen, and any other value submits
 * the bids held by the activity. Submission checks in order that there is at least one bid, that
 * each bid's session is still open and that a stored mobile number is present. It then sums the
 * points, disables the submit button and starts a SubmitBids coroutine on the IO dispatcher. Each
 * failed check shows a toast and leaves the button untouched.
 */
package app.tasks;

import android.view.View;
import android.widget.TextView;

import com.bralelia.ui.PannaActivity;

import app.update.PrefManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class PannaClickListener implements View.OnClickListener {
    public final int type;
    public final PannaActivity activity;

    public PannaClickListener(PannaActivity pannaActivity, int type) {
        this.type = type;
        this.activity = pannaActivity;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PannaActivity pannaActivity = this.activity;
                Set<String> panaSet = PannaActivity.panaSet;
                Intrinsics.checkNotNullParameter(pannaActivity, "this$0");
                pannaActivity.finish();
                return;
            default:
                PannaActivity activity = this.activity;
                Set<String> panaSet2 = PannaActivity.panaSet;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ArrayList<PanaBid> bids = activity.bids;
                String message = "Please add at least one bid";
                if (!bids.isEmpty()) {
                    boolean containsClosedSession = false;
                    Iterator<PanaBid> it = bids.iterator();
                    // The loop stops at the first bid whose session isSessionOpen rejects; a
                    // single such bid blocks the whole submission.
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (!activity.isSessionOpen(it.next().session)) {
                            message = "Some bids are for closed sessions. Please remove them.";
                            containsClosedSession = true;
                            break;
                        }
                    }
                    String mobile = null;
                    if (!containsClosedSession) {
                        PrefManager prefManager = activity.prefManager;
                        if (prefManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            throw null;
                        }
                        String mobileRaw = prefManager.getMobile();
                        if (mobileRaw != null) {
                            // Trimming means a stored mobile made only of spaces counts as
                            // missing.
                            CharSequence trimmed = StringsKt.trim((CharSequence) mobileRaw);
                            mobile = trimmed.toString();
                        }
                        if (mobile == null || mobile.length() == 0) {
                            activity.showToast("Missing user mobile, please re-login");
                            return;
                        }
                        // Points are summed as an int and then widened to double; e.g. bids of 10,
                        // 25 and 5 give a total of 40.0.
                        int points = 0;
                        for (PanaBid bid : bids) {
                            points += bid.points;
                        }
                        double total = points;
                        View submitView = activity.btnSubmit;
                        if (submitView != null) {
                            // The button is disabled and relabelled before the coroutine starts,
                            // so a second tap cannot start another submission meanwhile; nothing
                            // in this method enables it again.
                            submitView.setEnabled(false);
                            TextView submitButton = activity.btnSubmit;
                            if (submitButton != null) {
                                submitButton.setText("Submitting...");
                                // The coroutine runs in a new scope on Dispatchers.IO that is not
                                // tied to the activity's lifecycle, so closing the screen does not
                                // cancel it.
                                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitBids(mobile, total, activity, null));
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                        throw null;
                    }
                    activity.showToast(message);
                    return;
                }
                // An empty bid list returns here without checking sessions or the mobile number.
                activity.showToast("Please add at least one bid");
                return;
        }
    }
}
