package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.GroupPanaActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the group pana screen. Type 0 switches the game type code to 3, and any other
 * type selects every pana.
 */
public final class GroupPanaSelectClickListener implements View.OnClickListener {
    public final int type;
    public final GroupPanaActivity activity;

    public GroupPanaSelectClickListener(GroupPanaActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                GroupPanaActivity groupPanaActivity = this.activity;
                int i = GroupPanaActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(groupPanaActivity, "this$0");
                // The type buttons and grid are refreshed after the code changes so both reflect
                // it.
                groupPanaActivity.gameTypeCode = 3;
                groupPanaActivity.updateTypeButtons();
                groupPanaActivity.updateGrid();
                return;
            default:
                GroupPanaActivity groupPanaActivity2 = this.activity;
                int i2 = GroupPanaActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(groupPanaActivity2, "this$0");
                // Clearing before addAll leaves the selection exactly equal to panas, with no
                // leftovers or duplicates from an earlier selection.
                groupPanaActivity2.selectedPanas.clear();
                groupPanaActivity2.selectedPanas.addAll(groupPanaActivity2.panas);
                RecyclerView.Adapter adapter = groupPanaActivity2.panaGridAdapter;
                // If the adapter is unset, this throws an uninitialized-property exception instead
                // of skipping the redraw.
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panaGridAdapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                groupPanaActivity2.updateSummary();
                return;
        }
    }
}
