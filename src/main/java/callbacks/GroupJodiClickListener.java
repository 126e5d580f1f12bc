/*
 * Action 0 closes the Group Jodi screen. Any other action checks the selection, the points and the
 * stored mobile before it submits. Checking stops at the first failure and shows one toast with
 * its message. When every check passes, the button is locked and GroupJodiSubmitBids runs on the
 * IO dispatcher with the trimmed mobile, the total and the points for each jodi.
 */
package callbacks;

import android.view.View;

import com.bralelia.ui.GroupJodiActivity;

import java.util.LinkedHashSet;

import forms.TextExtensions;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.tasks.GroupJodiSubmitBids;

/**
 * Handles the GroupJodiActivity back and submit buttons; the action picks which one.
 */
public final class GroupJodiClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        GroupJodiActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default:
                LinkedHashSet<String> selected = activity.selectedJodis;
                String message;
                // The selection is checked first, so the points field is never read while nothing
                // is selected.
                if (selected.isEmpty()) {
                    message = "Please select at least one Jodi";
                } else {
                    String pointsText = TextExtensions.getText(activity.pointsInput);
                    // Points must be non-empty, an int and above zero.
                    if (pointsText.length() != 0 && StringsKt.toIntOrNull(pointsText) != null && Integer.parseInt(pointsText) > 0) {
                        // The mobile comes from the saved prefs, not from the screen.
                        String mobile = activity.prefManager.getMobile();
                        String trimmedMobile;
                        if (mobile != null) {
                            trimmedMobile = StringsKt.trim(mobile).toString();
                        } else {
                            trimmedMobile = null;
                        }
                        // A mobile that is null, empty or only spaces leads to the re-login
                        // message instead of a submit.
                        if (trimmedMobile != null && trimmedMobile.length() != 0) {
                            // This parse cannot throw, because the check above already proved the
                            // text is an int above zero.
                            int points = Integer.parseInt(pointsText);
                            // Every selected jodi gets the same stake, so five jodis at 10 points
                            // give a total of 50.
                            int totalPoints = selected.size() * points;
                            // Disabled before the request starts, so a second tap cannot submit
                            // the same bids again; the submit block enables it again.
                            activity.btnSubmit.setEnabled(false);
                            activity.btnSubmit.setText("Submitting...");
                            // The coroutine gets a new scope on the IO dispatcher, so it is not
                            // cancelled when the activity finishes.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                                    CoroutineStart.DEFAULT, new GroupJodiSubmitBids(trimmedMobile, totalPoints, activity, points, null));
                            // Returning here skips the toast below.
                            return;
                        }
                        message = "Missing user mobile, please re-login";
                    } else {
                        message = "Please enter valid points";
                    }
                }
                // Only the three check messages reach this toast.
                activity.showToast(message);
        }
    }

    public final GroupJodiActivity activity;

    /**
     * 0 means back; every other value means submit.
     */
    public final int action;

    public GroupJodiClickListener(GroupJodiActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
