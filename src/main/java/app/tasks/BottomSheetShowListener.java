/*
 * When its BottomSheetDialog is shown, clears the background of the sheet's outer container so
 * only the inflated content's own background is drawn.
 */
package app.tasks;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bralelia.R;
import com.bralelia.ui.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;

    public BottomSheetShowListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface shownDialog) {
        int homeInit = HomeActivity.initialValue;
        BottomSheetDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // make the sheet container transparent
        View sheetContainer = dialog.findViewById(R.id.design_bottom_sheet);
        // findViewById may return null here; the background is then left as it is rather than
        // failing.
        if (sheetContainer != null) {
            sheetContainer.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
