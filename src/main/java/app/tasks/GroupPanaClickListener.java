/*
 * On click, action 0 finishes GroupPanaActivity. Action 1 sets selectedOption to 4 and reloads the
 * pana list. Any other value clears selectedPanas, tells panaGridAdapter to redraw and refreshes
 * the summary.
 */
package app.tasks;

import android.view.View;

import com.bralelia.ui.GroupPanaActivity;

/**
 * Handles the GroupPanaActivity buttons; the action picks which one.
 */
public final class GroupPanaClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        GroupPanaActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.selectedOption = 4;
                activity.updateOptionButtons();
                activity.loadPanas();
                return;
            default:
                // After clearing, the adapter and summary are refreshed so the grid and totals
                // match the now-empty selection.
                activity.selectedPanas.clear();
                activity.panaGridAdapter.notifyDataSetChanged();
                activity.updateSummary();
        }
    }

    public final GroupPanaActivity activity;

    public final int action;

    public GroupPanaClickListener(GroupPanaActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

}
