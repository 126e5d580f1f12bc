/*
 * One click listener class serves several screens: kind selects which types the stored host and
 * payload are cast to, and so which action runs. Kinds 0, 1 and the default case forward a string
 * or a bid id to a callback held by a list adapter. Kind 2 dismisses a dialog and finishes the
 * login activity along with the activities below it that share its affinity. A kind that does not
 * match the objects it was built with fails with a ClassCastException on click.
 */
package app.tasks;

import android.app.Dialog;
import android.view.View;

import com.bralelia.ui.GroupPanaActivity;
import com.bralelia.ui.JodiBulkActivity;
import com.bralelia.ui.LoginActivity;
import com.bralelia.ui.MotorActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object payload;

    public DialogActionClickListener(Object host, int kind, Object payload) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any kind other than 0, 1 or 2 falls to the default branch, which expects a motor bids
        // adapter and a MotorBid.
        switch (this.kind) {
            case 0:
                GroupPanaActivity.PanaGridAdapter panaGridAdapter = (GroupPanaActivity.PanaGridAdapter) this.host;
                String pana = (String) this.payload;
                Intrinsics.checkNotNullParameter(panaGridAdapter, "this$0");
                Intrinsics.checkNotNullParameter(pana, "$pana");
                panaGridAdapter.onCellClick.invoke(pana);
                return;
            case 1:
                JodiBulkActivity.JodiAdapter jodiAdapter = (JodiBulkActivity.JodiAdapter) this.host;
                String jodi = (String) this.payload;
                int colors = JodiBulkActivity.JodiAdapter.JodiViewHolder.COLORS;
                Intrinsics.checkNotNullParameter(jodiAdapter, "this$0");
                Intrinsics.checkNotNullParameter(jodi, "$jodi");
                jodiAdapter.onRemoveClick.invoke(jodi);
                return;
            case 2:
                Dialog dialog = (Dialog) this.host;
                LoginActivity loginActivity = (LoginActivity) this.payload;
                int loginState = LoginActivity.STATE_CONTINUE;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // The dialog is dismissed before finishAffinity closes this activity and those
                // beneath it in the task.
                dialog.dismiss();
                loginActivity.finishAffinity();
                return;
            default:
                MotorActivity.BidsAdapter bidsAdapter = (MotorActivity.BidsAdapter) this.host;
                MotorBid bid = (MotorBid) this.payload;
                int bidItemType = MotorActivity.BidsAdapter.BidViewHolder.ITEM_TYPE;
                Intrinsics.checkNotNullParameter(bidsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(bid, "$bid");
                bidsAdapter.onDelete.invoke(bid.id);
                return;
        }
    }
}
