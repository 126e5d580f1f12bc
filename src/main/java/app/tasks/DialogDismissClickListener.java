/*
 * Closes the dialog on click. When the dismissActivity flag given to the constructor is true, it
 * also finishes the withdraw screen, so one listener type serves both a plain dismiss button and a
 * dismiss-and-leave button.
 */
package app.tasks;

import android.app.Dialog;
import android.view.View;

import com.bralelia.ui.WithdrawFundsActivity;

/**
 * Dismisses the result dialog and, if asked, finishes the activity.
 */
public final class DialogDismissClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.dismissActivity) {
            this.activity.finish();
        }
    }

    public final WithdrawFundsActivity activity;

    public final boolean dismissActivity;

    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, boolean dismissActivity, WithdrawFundsActivity activity) {
        this.dialog = dialog;
        this.dismissActivity = dismissActivity;
        this.activity = activity;
    }

}
