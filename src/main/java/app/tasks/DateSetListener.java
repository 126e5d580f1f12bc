/*
 * Receives the date picked in a dialog and writes it into the calendar of one of two screens,
 * chosen by mode. Mode 0 casts the activity to the passbook screen and refreshes its date label.
 * Any other mode casts it to the winnings screen and calls that screen's date-change handler.
 */
package app.tasks;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.bralelia.ui.BasePageActivity;
import com.bralelia.ui.PassbookActivity;
import com.bralelia.ui.WinningActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    // 0 = passbook, otherwise winnings
    public final int mode;
    /**
     * Held as the common base type. The cast in onDateSet throws ClassCastException if the mode
     * does not match the activity's real class.
     */
    public final BasePageActivity activity;

    public DateSetListener(BasePageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        int mode = this.mode;
        BasePageActivity basePageActivity = this.activity;
        switch (mode) {
            case 0:
                PassbookActivity passbookActivity = (PassbookActivity) basePageActivity;
                int passbookDefault = PassbookActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(passbookActivity, "this$0");
                // DatePicker gives a zero-based month, and Calendar.set expects the same, so the
                // month is passed through unchanged.
                passbookActivity.calendar.set(year, month, dayOfMonth);
                passbookActivity.refreshDateLabel();
                break;
            default:
                WinningActivity winningActivity = (WinningActivity) basePageActivity;
                int winningDefault = WinningActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(winningActivity, "this$0");
                winningActivity.calendar.set(year, month, dayOfMonth);
                winningActivity.onDateChanged();
                break;
        }
    }
}
