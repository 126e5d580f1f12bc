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

    public JodiBulkCountdownTimer(Ref.LongRef longRef, JodiBulkActivity jodiBulkActivity) {
        super(longRef.element, 1000L);
        this.activity = jodiBulkActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        // onTick may not run for the last partial second, so the display is set to 00:00:00 here
        // explicitly before the screen closes.
        JodiBulkActivity jodiBulkActivity = this.activity;
        TextView textView = jodiBulkActivity.tvTimer;
        if (textView != null) {
            textView.setText("00:00:00");
            TextView textView2 = jodiBulkActivity.tvTimer;
            if (textView2 != null) {
                textView2.setTextColor(-769226);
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
    public final void onTick(long j) {
        // For example, 3,725,000 ms becomes 3725 s and shows 01:02:05. Hours are not wrapped at
        // 24, so 90,000 s shows 25:00:00.
        long j2 = j / 1000;
        long j3 = j2 / 3600;
        long j4 = j2 % 3600;
        long j5 = 60;
        long j6 = j4 / j5;
        long j7 = j2 % j5;
        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(j3), Long.valueOf(j6), Long.valueOf(j7)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        JodiBulkActivity jodiBulkActivity = this.activity;
        TextView textView = jodiBulkActivity.tvTimer;
        if (textView != null) {
            textView.setText(format);
            // Highlight the timer during the last five minutes
            if (j2 < 300) {
                TextView textView2 = jodiBulkActivity.tvTimer;
                if (textView2 != null) {
                    textView2.setTextColor(-769226);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
            TextView textView3 = jodiBulkActivity.tvTimer;
            if (textView3 != null) {
                textView3.setTextColor(-5317);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
        throw null;
    }
}
