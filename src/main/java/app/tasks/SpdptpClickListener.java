/*
 * Shared click listener for the SP DP TP screen: actionId 0 closes the screen, and every other id
 * clears all collected panas.
 */
package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.SPDPTPActivity;

public final class SpdptpClickListener implements View.OnClickListener {
    public final SPDPTPActivity activity;
    public final int actionId;

    public SpdptpClickListener(SPDPTPActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        SPDPTPActivity activity = this.activity;
        switch (actionId) {
            case 0:
                activity.finish();
                return;
            default:
                // After the list is emptied, notifyDataSetChanged redraws every row at once and
                // updateSummary refreshes the summary, so the screen matches the empty list.
                activity.panas.clear();
                RecyclerView.Adapter adapter = activity.panaAdapter;
                adapter.notifyDataSetChanged();
                activity.updateSummary();
                return;
        }
    }
}
