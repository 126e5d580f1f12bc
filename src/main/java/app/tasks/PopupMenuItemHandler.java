/*
 * Handles session popups for four betting screens, chosen by the selector: 0 for group pana, 1 for
 * half sangam, 2 for motor and any other value for single digit. Menu item 1 means the open
 * session and item 2 the close session. In the group pana, motor and single-digit cases, a closed
 * session shows its closing time and leaves state unchanged; otherwise the session value is stored
 * and the pill and countdown are refreshed. Every branch returns true, so the menu treats each
 * click as handled.
 */
package app.tasks;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.bralelia.ui.GroupPanaActivity;
import com.bralelia.ui.HalfSangamActivity;
import com.bralelia.ui.MotorActivity;
import com.bralelia.ui.SingleDigitActivity;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PopupMenuItemHandler implements PopupMenu.OnMenuItemClickListener {
    /**
     * Declared as AppCompatActivity and cast in each case, so a handler built with the wrong
     * activity for its selector fails with ClassCastException on its first click.
     */
    public final AppCompatActivity activity;
    public final int type;

    public PopupMenuItemHandler(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.type) {
            case 0:
                GroupPanaActivity groupPanaActivity = (GroupPanaActivity) this.activity;
                int groupDefaultFlag = GroupPanaActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(groupPanaActivity, "this$0");
                int itemId = menuItem.getItemId();
                // Defaults to "close" so item 2 reaches the assignment without setting it; group
                // pana stores lower-case values, while the motor and single-digit screens store
                // "Open" and "Close".
                String newMode = "close";
                if (itemId == 1) {
                    if (!groupPanaActivity.openSessionActive) {
                        String message = "Open session is closed. Closed at " + groupPanaActivity.openTime;
                        groupPanaActivity.showToast(message);
                        return true;
                    }
                    newMode = "open";
                } else if (itemId != 2) {
                    // Item ids other than 1 and 2 return without changing the mode.
                    return true;
                } else {
                    if (!groupPanaActivity.closeSessionActive) {
                        String message = "Close session is closed. Closed at " + groupPanaActivity.closeTime;
                        groupPanaActivity.showToast(message);
                        return true;
                    }
                }
                // Stored before the pill and countdown are refreshed, so both refresh with the new
                // mode in place.
                groupPanaActivity.sessionMode = newMode;
                groupPanaActivity.updateSessionPill();
                groupPanaActivity.startCountdown();
                return true;
            case 1:
                HalfSangamActivity halfSangamActivity = (HalfSangamActivity) this.activity;
                int halfSangamInitial = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                Intrinsics.checkNotNullParameter(menuItem, "item");
                // Half sangam checks only the Open betting window, and it does so before looking
                // at the item, so while it is closed neither session can be picked; item ids other
                // than 1 and 2 do nothing.
                if (!halfSangamActivity.isBettingOpen("Open")) {
                    Toast.makeText(halfSangamActivity, "Half Sangam betting is closed", Toast.LENGTH_SHORT).show();
                } else {
                    int halfSangamItemId = menuItem.getItemId();
                    if (halfSangamItemId == 1) {
                        // Unlike the other cases, the choice goes straight to showSession and no
                        // session field is stored here.
                        halfSangamActivity.showSession("Open");
                    } else if (halfSangamItemId == 2) {
                        halfSangamActivity.showSession("Close");
                    }
                }
                return true;
            case 2:
                MotorActivity motorActivity = (MotorActivity) this.activity;
                int motorDefaultFlag = MotorActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(motorActivity, "this$0");
                int motorItemId = menuItem.getItemId();
                String newSessionName = "Close";
                if (motorItemId == 1) {
                    // An unavailable session returns early, keeping the previous sessionName and
                    // leaving the countdown as it was.
                    if (!motorActivity.openAvailable) {
                        String message = "Open session is closed. Closed at " + motorActivity.openTime;
                        motorActivity.showToast(message);
                        return true;
                    }
                    newSessionName = "Open";
                } else if (motorItemId != 2) {
                    return true;
                } else {
                    if (!motorActivity.closeAvailable) {
                        String message = "Close session is closed. Closed at " + motorActivity.closeTime;
                        motorActivity.showToast(message);
                        return true;
                    }
                }
                motorActivity.sessionName = newSessionName;
                motorActivity.updateSessionPill();
                motorActivity.startCountdown();
                return true;
            default:
                SingleDigitActivity singleDigitActivity = (SingleDigitActivity) this.activity;
                int firstIndex = SingleDigitActivity.FIRST_INDEX;
                Intrinsics.checkNotNullParameter(singleDigitActivity, "this$0");
                int singleDigitItemId = menuItem.getItemId();
                String newStatus = "Close";
                if (singleDigitItemId == 1) {
                    if (!singleDigitActivity.openSessionActive) {
                        String message = "Open session is closed. Closed at " + singleDigitActivity.openTimeRaw;
                        singleDigitActivity.showToast(message);
                        return true;
                    }
                    newStatus = "Open";
                } else if (singleDigitItemId != 2) {
                    return true;
                } else {
                    if (!singleDigitActivity.closeSessionActive) {
                        String message = "Close session is closed. Closed at " + singleDigitActivity.closeTimeRaw;
                        singleDigitActivity.showToast(message);
                        return true;
                    }
                }
                // Single digit also recalculates totals between the pill and timer updates, which
                // the other cases do not do here.
                singleDigitActivity.sessionStatus = newStatus;
                singleDigitActivity.setupSessionPill();
                singleDigitActivity.updateTotals();
                singleDigitActivity.startTimer();
                return true;
        }
    }
}
