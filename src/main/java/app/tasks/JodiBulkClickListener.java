/*
 * Handles JodiBulkActivity clicks: action 0 finishes the screen, and any other value submits every
 * Jodi in activity.jodis at the same points each. Validation runs in order (a non-empty list,
 * positive points, a non-blank stored mobile), and the first failure shows its toast. On success
 * the submit button is disabled and relabelled, then a JodiBulkSubmitBlock is launched with the
 * mobile, the total, the activity and the per-Jodi points. Unlike the pana submit handlers, this
 * one checks no session cutoff.
 */
package app.tasks;

import android.view.View;

import com.bralelia.ui.JodiBulkActivity;

import java.util.ArrayList;

import forms.TextExtensions;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Handles the JodiBulkActivity back and submit buttons; the action picks which one.
 */
public final class JodiBulkClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        JodiBulkActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default:
                ArrayList list = activity.jodis;
                String message;
                if (list.isEmpty()) {
                    message = "Please add at least one Jodi";
                } else {
                    String pointsText = TextExtensions.getText(activity.pointsInput);
                    // Points must be non-empty, pass toIntOrNull and parse above zero;
                    // Integer.parseInt runs only after both earlier checks succeed.
                    if (pointsText.length() != 0 && StringsKt.toIntOrNull(pointsText) != null && Integer.parseInt(pointsText) > 0) {
                        String mobile = activity.prefManager.getUserMobile();
                        String trimmedMobile;
                        if (mobile != null) {
                            trimmedMobile = StringsKt.trim(mobile).toString();
                        } else {
                            trimmedMobile = null;
                        }
                        if (trimmedMobile != null && trimmedMobile.length() != 0) {
                            int points = Integer.parseInt(pointsText);
                            // The total is the count times the points; for example, 3 Jodis at 20
                            // points give 60.
                            int totalPoints = list.size() * points;
                            // The button is disabled before the launch, so further taps cannot
                            // start a second submission while this one is pending.
                            activity.btnSubmit.setEnabled(false);
                            activity.btnSubmit.setText("Submitting...");
                            // Runs on the IO dispatcher in a newly created scope that is not bound
                            // to the activity's lifecycle.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                                    CoroutineStart.DEFAULT, new JodiBulkSubmitBlock(trimmedMobile, totalPoints, activity, points, null));
                            return;
                        }
                        message = "Missing user mobile, please re-login";
                    } else {
                        message = "Please enter valid points";
                    }
                }
                activity.showToast(message);
        }
    }

    public final JodiBulkActivity activity;

    /**
     * 0 selects the back button; any other value selects submit.
     */
    public final int action;

    public JodiBulkClickListener(JodiBulkActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

}
