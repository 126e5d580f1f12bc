/*
 * Counts down the group jodi betting window on the activity's timer TextView, one tick per second.
 * Each tick shows the time left as hours, minutes and seconds, and turns it to the error colour
 * once less than five minutes remain. On finish it shows zeros in the error colour, toasts that
 * betting is closed and finishes the activity. The start length is read from the LongRef only
 * once, in the constructor, so later changes to that ref do not affect this timer.
 */
package app.tasks;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bralelia.R;
import com.bralelia.ui.GroupJodiActivity;

import java.util.Arrays;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

public final class GroupJodiCountdownTimer extends CountDownTimer {

    public final GroupJodiActivity activity;

    public GroupJodiCountdownTimer(LongRef remainingMillis, GroupJodiActivity activity) {
        super(remainingMillis.element, 1000L);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        GroupJodiActivity groupJodiActivity = this.activity;
        TextView timerView = groupJodiActivity.timerView;
        if (timerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        // This is set here because the last onTick call does not always land on zero.
        timerView.setText("00:00:00");
        TextView finishedTimerView = groupJodiActivity.timerView;
        if (finishedTimerView != null) {
            finishedTimerView.setTextColor(ContextCompat.getColor(groupJodiActivity, R.color.error));
            groupJodiActivity.showToast("Jodi betting is now closed!");
            // The activity is finished right after the toast is queued, which closes the betting
            // screen.
            groupJodiActivity.finish();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        long millisPerSecond = 1000;
        // Worked example: 3,725,400 ms left gives 3725 whole seconds, that is 1 hour, (3725 %
        // 3600) / 60 = 2 minutes and 5 seconds, shown as 01:02:05. Parts of a second are dropped,
        // so the display rounds down.
        long totalSeconds = millisUntilFinished / millisPerSecond;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        GroupJodiActivity groupJodiActivity = this.activity;
        TextView timerView = groupJodiActivity.timerView;
        if (timerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        // %02d pads each part to two digits. Hours have no cap, so 100 hours or more shows three
        // digits.
        String timeText = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        Intrinsics.checkNotNullExpressionValue(timeText, "format(format, *args)");
        timerView.setText(timeText);
        // At 299 seconds or fewer the text turns to the error colour and the method returns at
        // once. At 300 or more the other branch sets the fixed colour value on every tick.
        if (totalSeconds < 300) {
            TextView urgentTimerView = groupJodiActivity.timerView;
            if (urgentTimerView != null) {
                urgentTimerView.setTextColor(ContextCompat.getColor(groupJodiActivity, R.color.error));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
        }
        TextView normalTimerView = groupJodiActivity.timerView;
        if (normalTimerView != null) {
            normalTimerView.setTextColor(-5317);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }
}
