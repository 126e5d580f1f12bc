package app.tasks;

import android.view.View;

import com.bralelia.ui.GroupJodiActivity;

/**
 * Click listener of Group Jodi's "select all" (a merged click lambda): kind picks the action and the type target is cast to.
 */
public final class CaseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CaseClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 9: {
                // Group Jodi: every jodi of the grid is selected, the grid redrawn and the totals
                // recomputed.
                GroupJodiActivity activity = (GroupJodiActivity) this.target;
                activity.selectedJodis.addAll(activity.allJodis);
                activity.jodiGridAdapter.notifyDataSetChanged();
                activity.updateSummary();
                return;
            }
            default:
                return;
        }
    }
}
