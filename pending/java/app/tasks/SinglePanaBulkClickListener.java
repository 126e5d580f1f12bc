package app.tasks;

import android.view.View;

import com.bralelia.ui.SinglePanaBulkActivity;

import java.time.LocalTime;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import text.TextFieldUtils;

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
                ArrayList list = activity.addedPanas;
                String message;
                if (list.isEmpty()) {
                    message = "Please select at least one digit to add Panas";
                } else {
                    String pointsText = TextFieldUtils.readText(activity.etPoints);
                    // Points must be non-empty, pass b6.j_2.V and parse above zero before any
                    // session or mobile check.
                    if (pointsText.length() != 0 && b6.j_2.V(pointsText) != null && Integer.parseInt(pointsText) > 0) {
                        String session = activity.selectedSession;
                        LocalTime now = LocalTime.now();
                        // parseTime may return null; a null cutoff skips that session's time check
                        // instead of refusing the bid.
                        LocalTime openCutoff = activity.parseTime(activity.openTime);
                        LocalTime closeCutoff = activity.parseTime(activity.closeTime);
                        boolean canSubmit;
                        // Reaching the cutoff exactly counts as closed: with an Open cutoff of
                        // 11:30, a tap at 11:30:00 is refused.
                        if (b6.k_2.Y(session, "Open") && openCutoff != null
                                && (now.isAfter(openCutoff) || Intrinsics.areEqual(now, openCutoff))) {
                            activity.showToast("Open session is closed! Closed at " + activity.openTime);
                            activity.isOpenAvailable = false;
                            activity.updateSessionViews();
                            // The selection moves to Close when that session is still available,
                            // but this tap still submits nothing; the user must tap again.
                            if (activity.isCloseAvailable) {
                                activity.selectedSession = "Close";
                                activity.updateSessionViews();
                            }
                            canSubmit = false;
                        } else if (!b6.k_2.Y(session, "Close") || closeCutoff == null
                                || !now.isAfter(closeCutoff) && !Intrinsics.areEqual(now, closeCutoff)) {
                            // Both sessions may already have been marked unavailable by earlier
                            // taps; then the screen closes instead of submitting.
                            if (!activity.isOpenAvailable && !activity.isCloseAvailable) {
                                activity.showToast("Market is now fully closed!");
                                activity.finish();
                                canSubmit = false;
                            } else {
                                canSubmit = true;
                            }
                        } else {
                            activity.showToast("Close session is closed! Closed at " + activity.closeTime);
                            activity.isCloseAvailable = false;
                            activity.updateSessionViews();
                            canSubmit = false;
                        }
                        if (!canSubmit) {
                            return;
                        }
                        // The session cutoffs are checked before the mobile, so a missing mobile
                        // is reported only while a session is still open.
                        String mobile = activity.prefManager.getUserMobile();
                        String trimmedMobile;
                        if (mobile != null) {
                            trimmedMobile = b6.o.x0(mobile).toString();
                        } else {
                            trimmedMobile = null;
                        }
                        if (trimmedMobile != null && trimmedMobile.length() != 0) {
                            int points = Integer.parseInt(pointsText);
                            // Every pana gets the same stake, so four panas at 25 points give a
                            // total of 100.
                            int totalPoints = list.size() * points;
                            activity.btnSubmit.setEnabled(false);
                            activity.btnSubmit.setText("Submitting...");
                            a.c0_2.x(c6.w_2.a(c6.g0_2.b), null,
                                    new SinglePanaBulkSubmitBlock(trimmedMobile, totalPoints, activity, points, null), 3);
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

    public final int action;

    public SinglePanaBulkClickListener(SinglePanaBulkActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

}
