/*
 * Handles SinglePanaBulkActivity clicks: action 0 finishes the screen, and any other value submits
 * all selectedPanas at one points value. The checks run in order: a non-empty selection, positive
 * points, the session cutoff, then a non-blank stored mobile. Here the session check comes before
 * the mobile check, the reverse of the group pana handler. On success the submit button is
 * disabled and a SinglePanaBulkSubmitBlock runs on the IO dispatcher with a total of count times
 * points.
 */
package app.tasks;

import android.view.View;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import com.bralelia.ui.SinglePanaBulkActivity;

import java.time.LocalTime;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import forms.TextExtensions;

/**
 * Handles the SinglePanaBulkActivity back and submit buttons; the action picks which one.
 */
public final class SinglePanaBulkClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        SinglePanaBulkActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            default:
                ArrayList list = activity.selectedPanas;
                String message;
                if (list.isEmpty()) {
                    message = "Please select at least one digit to add Panas";
                } else {
                    String pointsText = TextExtensions.getText(activity.pointsInput);
                    // Points must be non-empty, parse as a number and be above zero before any
                    // session or mobile check.
                    if (pointsText.length() != 0 && StringsKt.toIntOrNull(pointsText) != null && Integer.parseInt(pointsText) > 0) {
                        String session = activity.sessionName;
                        LocalTime now = LocalTime.now();
                        // Both cutoffs are parsed up front; a null from parseTime disables that
                        // session's cutoff check.
                        LocalTime openCutoff = activity.parseTime(activity.openTime);
                        LocalTime closeCutoff = activity.parseTime(activity.closeTime);
                        boolean canSubmit;
                        // Session names are compared ignoring case, so "open" also matches. A
                        // submit at or after the open cutoff is refused and the open session is
                        // marked unavailable. If close is still available, the session flips to
                        // "Close" for the next tap.
                        if (StringsKt.equals(session, "Open", true) && openCutoff != null
                                && (now.isAfter(openCutoff) || Intrinsics.areEqual(now, openCutoff))) {
                            activity.showToast("Open session is closed! Closed at " + activity.openTime);
                            activity.openSessionAvailable = false;
                            activity.updateSessionPill();
                            if (activity.closeSessionAvailable) {
                                activity.sessionName = "Close";
                                activity.updateSessionPill();
                            }
                            canSubmit = false;
                        } else if (!StringsKt.equals(session, "Close", true) || closeCutoff == null
                                || !now.isAfter(closeCutoff) && !Intrinsics.areEqual(now, closeCutoff)) {
                            if (!activity.openSessionAvailable && !activity.closeSessionAvailable) {
                                activity.showToast("Market is now fully closed!");
                                activity.finish();
                                canSubmit = false;
                            } else {
                                canSubmit = true;
                            }
                        } else {
                            // Reached only when the session is Close and the time is at or past a
                            // parsed close cutoff.
                            activity.showToast("Close session is closed! Closed at " + activity.closeTime);
                            activity.closeSessionAvailable = false;
                            activity.updateSessionPill();
                            canSubmit = false;
                        }
                        if (!canSubmit) {
                            return;
                        }
                        String mobile = activity.prefManager.getUserMobile();
                        String trimmedMobile;
                        if (mobile != null) {
                            trimmedMobile = StringsKt.trim(mobile).toString();
                        } else {
                            trimmedMobile = null;
                        }
                        if (trimmedMobile != null && trimmedMobile.length() != 0) {
                            int points = Integer.parseInt(pointsText);
                            // For example, 4 panas at 10 points send a total of 40.
                            int totalPoints = list.size() * points;
                            // The button is disabled before the launch, so further taps cannot
                            // start a second submission while this one is pending.
                            activity.submitButton.setEnabled(false);
                            activity.submitButton.setText("Submitting...");
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                                    CoroutineStart.DEFAULT, new SinglePanaBulkSubmitBlock(trimmedMobile, totalPoints, activity, points, null));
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

    public final SinglePanaBulkActivity activity;

    /**
     * 0 selects the back button; any other value selects submit.
     */
    public final int action;

    public SinglePanaBulkClickListener(SinglePanaBulkActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

}
