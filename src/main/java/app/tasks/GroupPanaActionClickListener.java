/*
 * Handles three GroupPanaActivity clicks, chosen by the action code fixed at construction: 0 opens
 * an Open/Close session menu, 1 selects option 5 and reloads the panas, and any other value
 * validates and submits the selected panas. It keeps no state of its own and reads and writes the
 * activity's public fields, such as sessionMode, openSessionActive and closeSessionActive. The
 * submit path checks, in this order, that at least one pana is selected, that the points are a
 * positive number, that a mobile is stored and that the chosen session's cutoff has not passed.
 * Only when all of these pass does it launch a GroupPanaSubmitBlock coroutine.
 */
package app.tasks;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.bralelia.ui.GroupPanaActivity;

import java.time.LocalTime;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import forms.TextExtensions;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Handles the GroupPanaActivity session pill, option and submit buttons; the action picks which one.
 */
public final class GroupPanaActionClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        GroupPanaActivity activity = this.activity;
        switch (this.action) {
            case 0:
                // While sessionLocked is true the menu never opens, so the session cannot be
                // changed.
                if (!activity.sessionLocked) {
                    PopupMenu menu = new PopupMenu(activity, view);
                    // Item ids 1 for Open and 2 for Close identify the choice to the handler. Each
                    // item is enabled only while its session is still active, so a session that
                    // has passed shows greyed out.
                    MenuItem openItem = menu.getMenu().add(0, 1, 0, "Open");
                    MenuItem closeItem = menu.getMenu().add(0, 2, 0, "Close");
                    openItem.setEnabled(activity.openSessionActive);
                    closeItem.setEnabled(activity.closeSessionActive);
                    menu.setOnMenuItemClickListener(new PopupMenuItemHandler(activity, 0));
                    menu.show();
                }
                return;
            case 1:
                activity.selectedOption = 5;
                activity.updateOptionButtons();
                activity.loadPanas();
                return;
            default:
                String message;
                if (activity.selectedPanas.isEmpty()) {
                    message = "Please select at least one Pana";
                } else {
                    String pointsText = TextExtensions.getText(activity.etPoints);
                    // The conditions short-circuit, so Integer.parseInt only sees text that
                    // toIntOrNull has already accepted and cannot throw here. "0" or "-5" fail the
                    // greater-than-zero test and produce the points message.
                    if (pointsText.length() != 0 && StringsKt.toIntOrNull(pointsText) != null && Integer.parseInt(pointsText) > 0) {
                        String mobile = activity.prefManager.getUserMobile();
                        String trimmedMobile;
                        // A null mobile stays null and a blank one trims to empty; both fall
                        // through to the re-login message.
                        if (mobile != null) {
                            trimmedMobile = StringsKt.trim(mobile).toString();
                        } else {
                            trimmedMobile = null;
                        }
                        if (trimmedMobile != null && trimmedMobile.length() != 0) {
                            String session = activity.sessionMode;
                            LocalTime now = LocalTime.now();
                            boolean canSubmit = true;
                            LocalTime openCutoff;
                            // An open-session submit at or after the open cutoff is refused, with
                            // isAfter or equality covering the exact minute. For example, if
                            // openTime parses to 11:00, a tap at 11:00 is refused. The open
                            // session is then marked inactive, and if close is still active the
                            // mode switches to "close" so the next tap targets it. A null from
                            // parseTime skips this check.
                            if (Intrinsics.areEqual(session, "open")
                                    && (openCutoff = activity.parseTime(activity.openTime)) != null
                                    && (now.isAfter(openCutoff) || Intrinsics.areEqual(now, openCutoff))) {
                                activity.showToast("Open session is closed! Closed at " + activity.openTime);
                                activity.openSessionActive = false;
                                activity.updateSessionViews();
                                if (activity.closeSessionActive) {
                                    activity.sessionMode = "close";
                                    activity.updateSessionViews();
                                }
                                canSubmit = false;
                            } else {
                                LocalTime closeCutoff;
                                // The close check mirrors the open one but has no fallback
                                // session. If neither cutoff applies and both sessions are already
                                // inactive, the market counts as fully closed and the screen
                                // finishes.
                                if (Intrinsics.areEqual(session, "close")
                                        && (closeCutoff = activity.parseTime(activity.closeTime)) != null
                                        && (now.isAfter(closeCutoff) || Intrinsics.areEqual(now, closeCutoff))) {
                                    activity.showToast("Close session is closed! Closed at " + activity.closeTime);
                                    activity.closeSessionActive = false;
                                    activity.updateSessionViews();
                                    canSubmit = false;
                                } else if (!activity.openSessionActive && !activity.closeSessionActive) {
                                    activity.showToast("Market is now fully closed!");
                                    activity.finish();
                                    canSubmit = false;
                                }
                            }
                            if (!canSubmit) {
                                return;
                            }
                            // Re-parses the text that was already validated above. The submit
                            // block then receives the activity, the per-pana points and the
                            // trimmed mobile.
                            int points = Integer.parseInt(pointsText);
                            // Launched on the main dispatcher in a newly created scope, so it is
                            // not tied to the activity's lifecycle scope.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                                    CoroutineStart.DEFAULT, new GroupPanaSubmitBlock(activity, points, trimmedMobile, null));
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

    public final GroupPanaActivity activity;

    /**
     * 0 selects the session menu, 1 the option 5 button, and any other value the submit button.
     */
    public final int action;

    public GroupPanaActionClickListener(GroupPanaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

}
