/*
 * Counts down to the close of the open session on the jodi screen, writing the remaining time as
 * hours, minutes and seconds on each tick. At zero it shows a closing toast and finishes the
 * activity.
 */
package app.tasks;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bralelia.ui.JodiActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

public final class JodiCountdownTimer extends CountDownTimer {

    public final JodiActivity activity;

    public JodiCountdownTimer(LongRef remainingMillis, JodiActivity activity) {
        // The starting duration is read from the LongRef once, so later changes to that ref do not
        // affect this timer; ticks come every 1000 ms.
        super(remainingMillis.element, 1000L);
        this.activity = activity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        JodiActivity jodiActivity = this.activity;
        TextView timerView = jodiActivity.timerView;
        if (timerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        timerView.setText("00:00:00");
        jodiActivity.showToast("Open session closed! Jodi betting is no longer available.");
        jodiActivity.finish();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        long millisPerSecond = 1000;
        // Example: 3,725,400 ms gives 3725 seconds, which is 1 hour, 2 minutes and 5 seconds,
        // shown as 01:02:05; hours are not capped at 24.
        long totalSeconds = millisUntilFinished / millisPerSecond;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        JodiActivity jodiActivity = this.activity;
        TextView timerView = jodiActivity.timerView;
        if (timerView != null) {
            String timeText = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
            Intrinsics.checkNotNullExpressionValue(timeText, "format(format, *args)");
            timerView.setText(timeText);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }
}
