/*
 * Handles the session popup menu on four betting screens, with kind choosing the type the stored
 * activity is cast to: 0 double pana bulk, 1 SPDPTPActivity, 2 single digit bulk, any other value
 * single pana bulk. In each branch, item id 1 picks Open and item id 2 picks Close, but only if
 * that session is still marked available; otherwise a toast shows its closing time. After a
 * switch, the screen resets or redraws its selection, redraws its session pill and restarts its
 * countdown. An unavailable or unknown item leaves everything unchanged.
 */
package app.tasks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import com.bralelia.ui.DoublePanaBulkActivity;
import com.bralelia.ui.SPDPTPActivity;
import com.bralelia.ui.SingleDigitBulkActivity;
import com.bralelia.ui.SinglePanaBulkActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Map;

public final class SessionMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final AppCompatActivity owner;

    public SessionMenuItemListener(AppCompatActivity owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 0:
                DoublePanaBulkActivity doublePanaActivity = (DoublePanaBulkActivity) this.owner;
                Map<Integer, List<String>> panasByDigit = DoublePanaBulkActivity.PANAS_BY_DIGIT;
                Intrinsics.checkNotNullParameter(doublePanaActivity, "this$0");
                int doublePanaItemId = item.getItemId();
                // The flag starts true and is cleared on every path that assigns no new session,
                // so the refresh below runs only after a switch.
                boolean doublePanaChanged = true;
                if (doublePanaItemId == 1) {
                    if (doublePanaActivity.openAvailable) {
                        // Picking the session already in use still counts as a change, so the
                        // selection is cleared and the countdown restarted anyway.
                        doublePanaActivity.session = "Open";
                    } else {
                        doublePanaActivity.showToast("Open session is closed. Closed at " + doublePanaActivity.openTime);
                        doublePanaChanged = false;
                    }
                } else if (doublePanaItemId == 2) {
                    if (doublePanaActivity.closeAvailable) {
                        doublePanaActivity.session = "Close";
                    } else {
                        doublePanaActivity.showToast("Close session is closed. Closed at " + doublePanaActivity.closeTime);
                        doublePanaChanged = false;
                    }
                } else {
                    // Item ids other than 1 and 2 are ignored but still reported as handled.
                    doublePanaChanged = false;
                }
                if (doublePanaChanged) {
                    // The selection is cleared before the pill, digit buttons and summary are
                    // redrawn, so they all reflect the emptied selection under the new session.
                    doublePanaActivity.clearSelection();
                    doublePanaActivity.updateSessionPill();
                    doublePanaActivity.refreshDigitButtons();
                    doublePanaActivity.updateSummary();
                    // startCountdown runs last, after all state for the new session is set.
                    doublePanaActivity.startCountdown();
                }
                // Returning true marks the click as consumed in every case, including refused or
                // unknown items.
                return true;
            case 1:
                SPDPTPActivity spdptpActivity = (SPDPTPActivity) this.owner;
                Map<Integer, List<String>> singlePanaMap = SPDPTPActivity.SINGLE_PANA_MAP;
                Intrinsics.checkNotNullParameter(spdptpActivity, "this$0");
                int spdptpItemId = item.getItemId();
                boolean spdptpChanged = true;
                if (spdptpItemId == 1) {
                    // This screen tracks availability in openSessionActive and closeSessionActive
                    // and stores the choice in sessionStatus.
                    if (spdptpActivity.openSessionActive) {
                        spdptpActivity.sessionStatus = "Open";
                    } else {
                        spdptpActivity.showToast("Open session is closed. Closed at " + spdptpActivity.openTime);
                        spdptpChanged = false;
                    }
                } else if (spdptpItemId == 2) {
                    if (spdptpActivity.closeSessionActive) {
                        spdptpActivity.sessionStatus = "Close";
                    } else {
                        spdptpActivity.showToast("Close session is closed. Closed at " + spdptpActivity.closeTime);
                        spdptpChanged = false;
                    }
                } else {
                    spdptpChanged = false;
                }
                // Unlike the other screens, this branch keeps any existing selection and only
                // redraws the pill and restarts the countdown.
                if (spdptpChanged) {
                    spdptpActivity.updateSessionPill();
                    spdptpActivity.startCountdown();
                }
                return true;
            case 2:
                SingleDigitBulkActivity singleDigitActivity = (SingleDigitBulkActivity) this.owner;
                int defaultValue = SingleDigitBulkActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(singleDigitActivity, "this$0");
                // Only this branch null-checks the item before reading its id.
                Intrinsics.checkNotNullParameter(item, "item");
                int singleDigitItemId = item.getItemId();
                boolean singleDigitChanged = true;
                if (singleDigitItemId == 1) {
                    if (singleDigitActivity.openSessionActive) {
                        singleDigitActivity.sessionState = "Open";
                    } else {
                        singleDigitActivity.showToast("Open session is closed. Closed at " + singleDigitActivity.openTime);
                        singleDigitChanged = false;
                    }
                } else if (singleDigitItemId == 2) {
                    if (singleDigitActivity.closeSessionActive) {
                        singleDigitActivity.sessionState = "Close";
                    } else {
                        singleDigitActivity.showToast("Close session is closed. Closed at " + singleDigitActivity.closeTime);
                        singleDigitChanged = false;
                    }
                } else {
                    singleDigitChanged = false;
                }
                if (singleDigitChanged) {
                    // The selected digits are emptied, and the digit buttons and totals are
                    // refreshed both before and after the pill update, so they are redrawn twice
                    // per switch.
                    singleDigitActivity.selectedDigits.clear();
                    singleDigitActivity.refreshDigitButtons();
                    singleDigitActivity.updateTotals();
                    singleDigitActivity.updateSessionPill();
                    singleDigitActivity.refreshDigitButtons();
                    singleDigitActivity.updateTotals();
                    singleDigitActivity.startCountdown();
                }
                return true;
            default:
                SinglePanaBulkActivity singlePanaActivity = (SinglePanaBulkActivity) this.owner;
                Map<Integer, List<String>> panaGroups = SinglePanaBulkActivity.panaGroups;
                Intrinsics.checkNotNullParameter(singlePanaActivity, "this$0");
                int singlePanaItemId = item.getItemId();
                boolean singlePanaChanged = true;
                if (singlePanaItemId == 1) {
                    if (singlePanaActivity.openSessionAvailable) {
                        singlePanaActivity.sessionName = "Open";
                    } else {
                        singlePanaActivity.showToast("Open session is closed. Closed at " + singlePanaActivity.openTime);
                        singlePanaChanged = false;
                    }
                } else if (singlePanaItemId == 2) {
                    if (singlePanaActivity.closeSessionAvailable) {
                        singlePanaActivity.sessionName = "Close";
                    } else {
                        singlePanaActivity.showToast("Close session is closed. Closed at " + singlePanaActivity.closeTime);
                        singlePanaChanged = false;
                    }
                } else {
                    singlePanaChanged = false;
                }
                // Same order as the double pana branch, using updateDigitButtons for this screen.
                if (singlePanaChanged) {
                    singlePanaActivity.clearSelection();
                    singlePanaActivity.updateSessionPill();
                    singlePanaActivity.updateDigitButtons();
                    singlePanaActivity.updateSummary();
                    singlePanaActivity.startCountdown();
                }
                return true;
        }
    }
}
