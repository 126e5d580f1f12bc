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

/**
 * One session popup listener serves four bulk screens, chosen by kind. Item id 1 means Open and 2
 * means Close. Any other id, or a session that has already closed, changes nothing.
 */
public final class SessionMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int kind;
    public final AppCompatActivity owner;

    public SessionMenuItemListener(AppCompatActivity themedActivity, int i) {
        this.kind = i;
        this.owner = themedActivity;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.kind) {
            case 0:
                DoublePanaBulkActivity this$0 = (DoublePanaBulkActivity) this.owner;
                Map<Integer, List<String>> map = DoublePanaBulkActivity.PANAS_BY_DIGIT;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // item is used here without a null check; only kind 2 checks it.
                int itemId = item.getItemId();
                boolean z = true;
                if (itemId == 1) {
                    if (this$0.openAvailable) {
                        this$0.session = "Open";
                    } else {
                        this$0.showToast("Open session is closed. Closed at " + this$0.openTime);
                        z = false;
                    }
                } else if (itemId == 2) {
                    if (this$0.closeAvailable) {
                        this$0.session = "Close";
                    } else {
                        this$0.showToast("Close session is closed. Closed at " + this$0.closeTime);
                        z = false;
                    }
                } else {
                    z = false;
                }
                // Only a successful switch clears the selection, so picks made for one session
                // never carry over to the other. The countdown is restarted for the new session.
                if (z) {
                    this$0.clearSelection();
                    this$0.updateSessionPill();
                    this$0.refreshDigitButtons();
                    this$0.updateSummary();
                    this$0.startCountdown();
                }
                // true is returned even when the switch was refused, so the click always counts as
                // handled.
                return true;
            case 1:
                SPDPTPActivity this$02 = (SPDPTPActivity) this.owner;
                Map<Integer, List<String>> map2 = SPDPTPActivity.SINGLE_PANA_MAP;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                int itemId2 = item.getItemId();
                boolean z2 = true;
                if (itemId2 == 1) {
                    if (this$02.openSessionActive) {
                        this$02.sessionStatus = "Open";
                    } else {
                        this$02.showToast("Open session is closed. Closed at " + this$02.openTime);
                        z2 = false;
                    }
                } else if (itemId2 == 2) {
                    if (this$02.closeSessionActive) {
                        this$02.sessionStatus = "Close";
                    } else {
                        this$02.showToast("Close session is closed. Closed at " + this$02.closeTime);
                        z2 = false;
                    }
                } else {
                    z2 = false;
                }
                // This screen keeps its selection on a switch and only updates the pill and the
                // countdown.
                if (z2) {
                    this$02.updateSessionPill();
                    this$02.startCountdown();
                }
                return true;
            case 2:
                SingleDigitBulkActivity this$03 = (SingleDigitBulkActivity) this.owner;
                int i = SingleDigitBulkActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intrinsics.checkNotNullParameter(item, "item");
                int itemId3 = item.getItemId();
                boolean z3 = true;
                if (itemId3 == 1) {
                    if (this$03.openSessionActive) {
                        this$03.sessionState = "Open";
                    } else {
                        this$03.showToast("Open session is closed. Closed at " + this$03.openTime);
                        z3 = false;
                    }
                } else if (itemId3 == 2) {
                    if (this$03.closeSessionActive) {
                        this$03.sessionState = "Close";
                    } else {
                        this$03.showToast("Close session is closed. Closed at " + this$03.closeTime);
                        z3 = false;
                    }
                } else {
                    z3 = false;
                }
                // Selected digits are cleared before the buttons and totals are redrawn, so the
                // redraw shows an empty selection.
                if (z3) {
                    this$03.selectedDigits.clear();
                    this$03.refreshDigitButtons();
                    this$03.updateTotals();
                    this$03.updateSessionPill();
                    this$03.refreshDigitButtons();
                    this$03.updateTotals();
                    this$03.startCountdown();
                }
                return true;
            default:
                SinglePanaBulkActivity this$04 = (SinglePanaBulkActivity) this.owner;
                Map<Integer, List<String>> map3 = SinglePanaBulkActivity.panaGroups;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                int itemId4 = item.getItemId();
                boolean z4 = true;
                if (itemId4 == 1) {
                    // This screen uses the ...Available flags rather than ...Active, but the rule
                    // is the same.
                    if (this$04.openSessionAvailable) {
                        this$04.sessionName = "Open";
                    } else {
                        this$04.showToast("Open session is closed. Closed at " + this$04.openTime);
                        z4 = false;
                    }
                } else if (itemId4 == 2) {
                    if (this$04.closeSessionAvailable) {
                        this$04.sessionName = "Close";
                    } else {
                        this$04.showToast("Close session is closed. Closed at " + this$04.closeTime);
                        z4 = false;
                    }
                } else {
                    z4 = false;
                }
                if (z4) {
                    this$04.clearSelection();
                    this$04.updateSessionPill();
                    this$04.updateDigitButtons();
                    this$04.updateSummary();
                    this$04.startCountdown();
                }
                return true;
        }
    }
}
