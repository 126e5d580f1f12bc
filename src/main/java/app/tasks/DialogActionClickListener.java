package app.tasks;

import android.app.Dialog;
import android.view.View;

import com.bralelia.ui.GroupPanaActivity;
import com.bralelia.ui.JodiBulkActivity;
import com.bralelia.ui.LoginActivity;
import com.bralelia.ui.MotorActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves four screens. The runtime types of host and payload depend on kind,
 * and a mismatch throws ClassCastException.
 */
public final class DialogActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object payload;

    public DialogActionClickListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.host = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                GroupPanaActivity.PanaGridAdapter this$0 = (GroupPanaActivity.PanaGridAdapter) this.host;
                String pana2 = (String) this.payload;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(pana2, "$pana");
                this$0.onCellClick.invoke(pana2);
                return;
            // The click is forwarded to the adapter's remove callback with the jodi string.
            case 1:
                JodiBulkActivity.JodiAdapter this$02 = (JodiBulkActivity.JodiAdapter) this.host;
                String jodi = (String) this.payload;
                int colors = JodiBulkActivity.JodiAdapter.JodiViewHolder.COLORS;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(jodi, "$jodi");
                this$02.onRemoveClick.invoke(jodi);
                return;
            case 2:
                Dialog dialog = (Dialog) this.host;
                LoginActivity this$03 = (LoginActivity) this.payload;
                int i = LoginActivity.STATE_CONTINUE;
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                // The dialog is dismissed before finishAffinity, which finishes this activity and
                // the ones below it in the task that share its affinity.
                dialog.dismiss();
                this$03.finishAffinity();
                return;
            default:
                MotorActivity.BidsAdapter this$04 = (MotorActivity.BidsAdapter) this.host;
                MotorBid bid = (MotorBid) this.payload;
                int i2 = MotorActivity.BidsAdapter.BidViewHolder.ITEM_TYPE;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                Intrinsics.checkNotNullParameter(bid, "$bid");
                // Only the bid's id is passed on, not the bid object itself.
                this$04.onDelete.invoke(bid.id);
                return;
        }
    }
}
