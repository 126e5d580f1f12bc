/*
 * Handles two buttons on the double pana bulk screen, chosen by kind: kind 0 closes the screen,
 * and every other kind validates and submits the bid. Submission checks, in order, that a digit is
 * selected, that points parse as a positive integer, that the chosen session has not closed, that
 * some session is still open and that a stored mobile number exists. The first failed check shows
 * a toast or closes the screen. When all pass, the submit button is disabled and a coroutine on
 * the IO dispatcher sends the bids.
 */
package app.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.update.PrefManager;
import forms.TextExtensions;
import com.bralelia.ui.DoublePanaBulkActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.time.LocalTime;
import java.util.Set;
import java.util.List;
import java.util.Map;

public final class DoublePanaClickListener implements View.OnClickListener {
    public final int kind;
    public final DoublePanaBulkActivity activity;

    public DoublePanaClickListener(DoublePanaBulkActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DoublePanaBulkActivity closingActivity = this.activity;
                Map<Integer, List<String>> panasByDigit = DoublePanaBulkActivity.PANAS_BY_DIGIT;
                Intrinsics.checkNotNullParameter(closingActivity, "this$0");
                closingActivity.finish();
                return;
            default:
                DoublePanaBulkActivity activity = this.activity;
                Map<Integer, List<String>> digitPanas = DoublePanaBulkActivity.PANAS_BY_DIGIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Set<Integer> selectedDigits = activity.selectedDigits;
                String message;
                if (selectedDigits.isEmpty()) {
                    message = "Please select at least one digit to add Double Panas";
                } else {
                    EditText pointsInput = activity.etPoints;
                    if (pointsInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                        throw null;
                    }
                    String pointsText = TextExtensions.getText(pointsInput);
                    // The length and toIntOrNull checks run before parseInt, so text such as "" or
                    // "abc" yields the points toast instead of a NumberFormatException; "0" or
                    // "-5" fail the greater-than-zero test.
                    if (pointsText.length() != 0 && StringsKt.toIntOrNull(pointsText) != null && Integer.parseInt(pointsText) > 0) {
                        String session = activity.session;
                        // now is read once and compared with both closing times; equality is
                        // tested along with isAfter, so a tap exactly at a closing time counts as
                        // closed.
                        LocalTime now = LocalTime.now();
                        // A null result from parseTime skips that session's cut-off check below.
                        LocalTime openClosesAt = activity.parseTime(activity.openTime);
                        LocalTime closeClosesAt = activity.parseTime(activity.closeTime);
                        boolean allowed;
                        // Reject bets placed after the selected session has closed
                        if (StringsKt.equals(session, "Open", true) && openClosesAt != null
                                && (now.isAfter(openClosesAt) || Intrinsics.areEqual(now, openClosesAt))) {
                            // After the Open deadline, openAvailable is cleared and, if Close is
                            // still available, the session switches to Close so the user can retry
                            // there; no bid is sent either way.
                            activity.showToast("Open session is closed! Closed at " + activity.openTime);
                            activity.openAvailable = false;
                            activity.updateSessionPill();
                            if (activity.closeAvailable) {
                                activity.session = "Close";
                                activity.updateSessionPill();
                            }
                            allowed = false;
                        } else if (!StringsKt.equals(session, "Close", true) || closeClosesAt == null
                                || !now.isAfter(closeClosesAt) && !Intrinsics.areEqual(now, closeClosesAt)) {
                            // Reached when the session is not Close, the close time is null, or
                            // now is still before it; the bid is still refused, and the screen
                            // finished, if both sessions were already marked unavailable.
                            if (!activity.openAvailable && !activity.closeAvailable) {
                                activity.showToast("Market is now fully closed!");
                                activity.finish();
                                allowed = false;
                            } else {
                                allowed = true;
                            }
                        } else {
                            // Close deadline passed: closeAvailable is cleared and nothing
                            // switches back to Open.
                            activity.showToast("Close session is closed! Closed at " + activity.closeTime);
                            activity.closeAvailable = false;
                            activity.updateSessionPill();
                            allowed = false;
                        }
                        if (!allowed) {
                            return;
                        }
                        PrefManager prefManager = activity.prefManager;
                        if (prefManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            throw null;
                        }
                        String mobile = prefManager.getMobile();
                        String trimmedMobile;
                        if (mobile != null) {
                            // Surrounding whitespace is trimmed, so a mobile made only of spaces
                            // counts as missing.
                            trimmedMobile = StringsKt.trim(mobile).toString();
                        } else {
                            trimmedMobile = null;
                        }
                        if (trimmedMobile != null && trimmedMobile.length() != 0) {
                            int points = Integer.parseInt(pointsText);
                            // The total is the pana count times the points per pana. For
                            // example, 3 digits of 9 panas at 10 points gives 270.
                            int totalPoints = activity.panas.size() * points;
                            // The button is disabled before launching, so repeated taps cannot
                            // start a second submission while the first runs.
                            View submitView = activity.btnSubmit;
                            if (submitView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            submitView.setEnabled(false);
                            TextView submitText = activity.btnSubmit;
                            if (submitText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            submitText.setText("Submitting...");
                            // The coroutine receives the mobile, the total, the activity and the
                            // per-pana points; it runs in a fresh scope, so finishing the activity
                            // does not cancel it.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DoublePanaBulkSubmitBids(trimmedMobile, totalPoints, activity, points, null));
                            return;
                        }
                        message = "Missing user mobile, please re-login";
                    } else {
                        message = "Please enter valid points";
                    }
                }
                // Every validation failure that did not return earlier ends here, with its message
                // shown in a toast.
                activity.showToast(message);
                return;
        }
    }
}
