/*
 * Two button handlers for the group pana screen share this class. Selector 0 sets the game type
 * code to 3 and redraws the type buttons and grid; any other value selects every pana in the
 * screen's list.
 */
package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.GroupPanaActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GroupPanaSelectClickListener implements View.OnClickListener {
    public final int type;
    public final GroupPanaActivity activity;

    public GroupPanaSelectClickListener(GroupPanaActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                GroupPanaActivity groupPanaActivity = this.activity;
                int typeFlag = GroupPanaActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(groupPanaActivity, "this$0");
                // The code is written before the two updates so that both see the new type.
                groupPanaActivity.gameTypeCode = 3;
                groupPanaActivity.updateTypeButtons();
                groupPanaActivity.updateGrid();
                return;
            default:
                GroupPanaActivity selectingActivity = this.activity;
                int selectFlag = GroupPanaActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(selectingActivity, "this$0");
                // Clearing before addAll makes selectedPanas match panas exactly, dropping any
                // earlier selection that is not in the list.
                selectingActivity.selectedPanas.clear();
                selectingActivity.selectedPanas.addAll(selectingActivity.panas);
                RecyclerView.Adapter adapter = selectingActivity.panaGridAdapter;
                // Throws before the summary update if the grid adapter is not yet set, with
                // selectedPanas already filled.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panaGridAdapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                selectingActivity.updateSummary();
                return;
        }
    }
}
