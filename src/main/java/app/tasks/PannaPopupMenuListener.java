/*
 * Handles the session popup on the panna screen: item 1 picks the Open session and item 2 the
 * Close session, each only while that session is enabled; otherwise a toast shows its closing
 * time. A chosen session is stored, and then the bid list, add button and session pill are
 * refreshed.
 */
package app.tasks;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.bralelia.ui.PannaActivity;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PannaPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final PannaActivity activity;

    public PannaPopupMenuListener(PannaActivity pannaActivity) {
        this.activity = pannaActivity;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        String session = "Close";
        Set<String> panaSet = PannaActivity.panaSet;
        PannaActivity pannaActivity = this.activity;
        Intrinsics.checkNotNullParameter(pannaActivity, "this$0");
        int itemId = menuItem.getItemId();
        if (itemId == 1) {
            if (!pannaActivity.openEnabled) {
                pannaActivity.showToast("Open session is closed. Closed at " + pannaActivity.openTime);
                return true;
            }
            session = "Open";
        } else if (itemId != 2) {
            // Any other item id is ignored but still reported as handled by returning true.
            return true;
        } else {
            if (!pannaActivity.closeEnabled) {
                pannaActivity.showToast("Close session is closed. Closed at " + pannaActivity.closeTime);
                return true;
            }
        }
        pannaActivity.sessionName = session;
        pannaActivity.updateBidList();
        pannaActivity.updateAddButton();
        pannaActivity.updateSessionPill();
        return true;
    }
}
