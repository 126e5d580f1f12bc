/*
 * Shared click listener for the SP DP TP screen, selected by actionId: 0 opens a session picker,
 * and every other id submits the collected panas. Submission checks, in order, that panas exist,
 * that the points are a positive int, that the chosen session is still open at the current time,
 * and that a user mobile is stored. Only then does it lock the submit button and launch
 * SpdptpSubmitBids on the IO dispatcher with the mobile, total points and per-pana points. Any
 * failed check shows a toast and stops.
 */
package app.tasks;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bralelia.ui.SPDPTPActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.update.PrefManager;
import forms.TextExtensions;

import java.time.LocalTime;
import java.util.ArrayList;

import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class SpdptpActionClickListener implements View.OnClickListener {
    public final SPDPTPActivity activity;
    public final int actionId;

    public SpdptpActionClickListener(SPDPTPActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        SPDPTPActivity activity = this.activity;
        switch (actionId) {
            case 0:
                // When forceOpenSessionOnly is set, the picker never appears and the tap does
                // nothing.
                if (!activity.forceOpenSessionOnly) {
                    PopupMenu popupMenu = new PopupMenu(activity, view);
                    // Item ids 1 and 2 are Open and Close; each is enabled only while its session
                    // is active, and SessionMenuItemListener with id 1 handles the choice.
                    MenuItem openItem = popupMenu.getMenu().add(0, 1, 0, "Open");
                    MenuItem closeItem = popupMenu.getMenu().add(0, 2, 0, "Close");
                    openItem.setEnabled(activity.openSessionActive);
                    closeItem.setEnabled(activity.closeSessionActive);
                    popupMenu.setOnMenuItemClickListener(new SessionMenuItemListener(activity, 1));
                    popupMenu.show();
                    return;
                }
                return;
            default:
                ArrayList panas = activity.panas;
                if (panas.isEmpty()) {
                    String message = "Please fetch panas first";
                    activity.showToast(message);
                    return;
                }
                EditText pointsInput = activity.pointsInput;
                String points = TextExtensions.getText(pointsInput);
                // Points must be non-empty, parse as a number, and be greater than zero.
                if (points.length() != 0 && StringsKt.toIntOrNull(points) != null && Integer.parseInt(points) > 0) {
                    String session = activity.sessionStatus;
                    LocalTime now = LocalTime.now();
                    LocalTime openCutoff = activity.parseTime(activity.openTime);
                    LocalTime closeCutoff = activity.parseTime(activity.closeTime);
                    boolean proceed = false;
                    // An Open selection at or after the open cutoff is refused: the open session
                    // is marked inactive and, if close is still active, the selection moves to
                    // Close. proceed stays false, so the user must tap submit again.
                    if (StringsKt.equals(session, "Open", true) && openCutoff != null && (now.isAfter(openCutoff) || now.equals(openCutoff))) {
                        String openClosedMessage = "Open session is closed! Closed at " + activity.openTime;
                        activity.showToast(openClosedMessage);
                        activity.openSessionActive = false;
                        activity.updateSessionPill();
                        if (activity.closeSessionActive) {
                            activity.sessionStatus = "Close";
                            activity.updateSessionPill();
                        }
                    } else if (!StringsKt.equals(session, "Close", true) || closeCutoff == null || (!now.isAfter(closeCutoff) && !now.equals(closeCutoff))) {
                        if (activity.openSessionActive || activity.closeSessionActive) {
                            proceed = true;
                        } else {
                            String message = "Market is now fully closed!";
                            activity.showToast(message);
                            activity.finish();
                        }
                    } else {
                        // Close was selected at or after the close cutoff, so the close session is
                        // marked inactive and nothing is submitted.
                        String closeClosedMessage = "Close session is closed! Closed at " + activity.closeTime;
                        activity.showToast(closeClosedMessage);
                        activity.closeSessionActive = false;
                        activity.updateSessionPill();
                    }
                    if (!proceed) {
                        return;
                    }
                    PrefManager prefManager = activity.prefManager;
                    String userMobile = prefManager.getUserMobile();
                    String trimmedMobile = userMobile != null ? StringsKt.trim(userMobile).toString() : null;
                    if (trimmedMobile == null || trimmedMobile.length() == 0) {
                        String message = "Missing user mobile, please re-login";
                        activity.showToast(message);
                        return;
                    }
                    int pointsValue = Integer.parseInt(points);
                    // Every pana carries the same stake, so 4 panas at 10 points total 40.
                    int totalPoints = panas.size() * pointsValue;
                    View submitView = activity.submitButton;
                    // Disabling the button stops further taps from starting a second submission
                    // while the coroutine runs.
                    submitView.setEnabled(false);
                    TextView submitButton = activity.submitButton;
                    submitButton.setText("Submitting...");
                    // Launched in a new scope on Dispatchers.IO with default start, so the work
                    // begins at once off the main thread.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpdptpSubmitBids(trimmedMobile, totalPoints, activity, pointsValue, null));
                    return;
                }
                String message = "Please enter valid points";
                activity.showToast(message);
                return;
        }
    }
}
