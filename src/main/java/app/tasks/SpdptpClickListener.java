package app.tasks;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.SPDPTPActivity;

/**
 * Handler for the SP DP TP screen. Action 0 closes the screen, and any other action clears the
 * selected panas.
 */
public final class SpdptpClickListener implements View.OnClickListener {
    public final SPDPTPActivity activity;
    public final int actionId;

    public SpdptpClickListener(SPDPTPActivity sPDPTPActivity, int i) {
        this.actionId = i;
        this.activity = sPDPTPActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        SPDPTPActivity this$0 = this.activity;
        switch (i) {
            case 0:
                this$0.finish();
                return;
            default:
                // The list is cleared first, then the adapter is refreshed, and then the summary
                // is recomputed. This order keeps the totals matching the now-empty list.
                this$0.panas.clear();
                RecyclerView.Adapter adapter = this$0.panaAdapter;
                adapter.notifyDataSetChanged();
                this$0.updateSummary();
                return;
        }
    }
}
