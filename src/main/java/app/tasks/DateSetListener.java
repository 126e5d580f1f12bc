package app.tasks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bralelia.ui.BasePageActivity;
import com.bralelia.ui.PassbookActivity;
import com.bralelia.ui.WinningActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Date picker callback shared by two screens. Mode 0 casts the activity to PassbookActivity and
 * any other mode to WinningActivity, so a mismatched mode throws ClassCastException.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    // 0 = passbook, otherwise winnings
    public final int mode;
    public final BasePageActivity activity;

    public DateSetListener(BasePageActivity basePageActivity, int i5) {
        this.mode = i5;
        this.activity = basePageActivity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i5, int i6, int i7) {
        int i8 = this.mode;
        BasePageActivity basePageActivity = this.activity;
        switch (i8) {
            case 0:
                PassbookActivity passbookActivity = (PassbookActivity) basePageActivity;
                int i9 = PassbookActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(passbookActivity, "this$0");
                // The picker's month is zero-based, as Calendar.set expects, so it is passed
                // unchanged.
                passbookActivity.calendar.set(i5, i6, i7);
                passbookActivity.refreshDateLabel();
                break;
            default:
                WinningActivity winningActivity = (WinningActivity) basePageActivity;
                int i10 = WinningActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(winningActivity, "this$0");
                winningActivity.calendar.set(i5, i6, i7);
                winningActivity.onDateChanged();
                break;
        }
    }
}
