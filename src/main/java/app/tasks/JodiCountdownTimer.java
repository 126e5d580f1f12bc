package app.tasks;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.bralelia.ui.JodiActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

public final class JodiCountdownTimer extends CountDownTimer {

    public final JodiActivity activity;

    public JodiCountdownTimer(LongRef longRef, JodiActivity jodiActivity) {
        super(longRef.element, 1000L);
        this.activity = jodiActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        JodiActivity jodiActivity = this.activity;
        TextView textView = jodiActivity.timerView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        textView.setText("00:00:00");
        jodiActivity.showToast("Open session closed! Jodi betting is no longer available.");
        jodiActivity.finish();
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        long millisPerSecond = 1000;
        long totalSeconds = millisUntilFinished / millisPerSecond;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        JodiActivity jodiActivity = this.activity;
        TextView textView = jodiActivity.timerView;
        if (textView != null) {
            String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            textView.setText(format);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }
}
