package app.tasks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralelia.ui.AddFundsActivity;
import com.bralelia.ui.SingleDigitActivity;

/**
 * Click listener of the bid screens' back button and UPI icon (merged click
 * lambdas): kind picks the action and the type target is cast to.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts target, so a kind constructed with the wrong target type throws
        // ClassCastException on click. Kinds other than 17 and 19 do nothing.
        switch (this.kind) {
            case 17: {
                // Single Digit: the back button.
                ((SingleDigitActivity) this.target).finish();
                return;
            }
            case 19: {
                // The UPI icon next to the wallet balance of any bid screen opens Add Funds.
                Activity activity = (Activity) this.target;
                activity.startActivity(new Intent(activity, AddFundsActivity.class));
                return;
            }
            default:
                return;
        }
    }
}
