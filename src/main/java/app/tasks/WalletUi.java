/*
 * Extension helper that attaches an IndexedClickListener with index 19 to the wallet UPI icon when
 * the activity's layout has one; layouts without the icon are left untouched.
 */
package app.tasks;

import android.view.View;

import app.tasks.IndexedClickListener;
import com.bralelia.R;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

public final class WalletUi {
    public static final void setupUpiIcon(AppCompatActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        View upiIcon = activity.findViewById(R.id.walletUpiIcon);
        if (upiIcon != null) {
            upiIcon.setOnClickListener(new IndexedClickListener(19, activity));
        }
    }
}
