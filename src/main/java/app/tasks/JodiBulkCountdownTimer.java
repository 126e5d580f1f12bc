package app.tasks;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bralelia.ui.JodiBulkActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Arrays;

/**
 * Counts down from longRef.element milliseconds with a one-second tick.
 */
public final class JodiBulkCountdownTimer extends CountDownTimer {
    public final JodiBulkActivity activity;

    public JodiBulkCountdownTimer(Ref.LongRef remainingMillis, JodiBulkActivity activity) {
        // longRef.element is read once here. Changing it later does not change this timer.
        super(remainingMillis.element, 1000L);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // onTick may not run for the last partial second, so the display is set to 00:00:00 here
        // explicitly before the screen closes.
        JodiBulkActivity jodiBulkActivity = this.activity;
        TextView timerView = jodiBulkActivity.tvTimer;
        // tvTimer is a late-initialised property. Reading it before it is set throws
        // UninitializedPropertyAccessException, not a NullPointerException.
        if (timerView != null) {
            timerView.setText("00:00:00");
            TextView finishedTimerView = jodiBulkActivity.tvTimer;
            if (finishedTimerView != null) {
                // This is the same colour as the last-five-minutes highlight in onTick.
                finishedTimerView.setTextColor(-769226);
                // The toast is shown before finish so it stays visible after the screen closes.
                jodiBulkActivity.showToast("Jodi betting is now closed!");
                jodiBulkActivity.finish();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
        throw null;
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        // For example, 3,725,000 ms becomes 3725 s and shows 01:02:05. Hours are not wrapped at
        // 24, so 90,000 s shows 25:00:00.
        long totalSeconds = millisUntilFinished / 1000;
        long hours = totalSeconds / 3600;
        long secondsInHour = totalSeconds % 3600;
        long secondsPerMinute = 60;
        long minutes = secondsInHour / secondsPerMinute;
        // Taking totalSeconds modulo 60 equals secondsInHour modulo 60, because 3600 is a multiple
        // of 60. For 3725 s this gives 5.
        long seconds = totalSeconds % secondsPerMinute;
        String timeText = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        Intrinsics.checkNotNullExpressionValue(timeText, "format(format, *args)");
        JodiBulkActivity jodiBulkActivity = this.activity;
        TextView timerView = jodiBulkActivity.tvTimer;
        if (timerView != null) {
            timerView.setText(timeText);
            // Highlight the timer during the last five minutes
            if (totalSeconds < 300) {
                TextView urgentTimerView = jodiBulkActivity.tvTimer;
                if (urgentTimerView != null) {
                    urgentTimerView.setTextColor(-769226);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
            // The normal colour is set again on every tick above the threshold.
            TextView normalTimerView = jodiBulkActivity.tvTimer;
            if (normalTimerView != null) {
                normalTimerView.setTextColor(-5317);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
        throw null;
    }
}
