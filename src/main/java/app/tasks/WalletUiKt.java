package app.tasks;

import android.view.View;

import app.tasks.IndexedClickListener;
import com.bralelia.R;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

public final class WalletUiKt {
    /**
     * Extension for any themed activity. A layout without walletUpiIcon is skipped with no error,
     * and no listener is attached.
     */
    public static final void setupUpiIcon(AppCompatActivity $this$setupUpiIcon) {
        Intrinsics.checkNotNullParameter($this$setupUpiIcon, "<this>");
        View findViewById = $this$setupUpiIcon.findViewById(R.id.walletUpiIcon);
        if (findViewById != null) {
            findViewById.setOnClickListener(new IndexedClickListener(19, $this$setupUpiIcon));
        }
    }
}
