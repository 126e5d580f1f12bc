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

    public GroupJodiCountdownTimer(LongRef longRef, GroupJodiActivity groupJodiActivity) {
        super(longRef.element, 1000L);
        this.activity = groupJodiActivity;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        GroupJodiActivity groupJodiActivity = this.activity;
        TextView textView = groupJodiActivity.timerView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        textView.setText("00:00:00");
        TextView textView2 = groupJodiActivity.timerView;
        if (textView2 != null) {
            textView2.setTextColor(ContextCompat.getColor(groupJodiActivity, R.color.error));
            groupJodiActivity.showToast("Jodi betting is now closed!");
            groupJodiActivity.finish();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long millisUntilFinished) {
        long millisPerSecond = 1000;
        long totalSeconds = millisUntilFinished / millisPerSecond;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        GroupJodiActivity groupJodiActivity = this.activity;
        TextView textView = groupJodiActivity.timerView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        textView.setText(format);
        if (totalSeconds < 300) {
            TextView textView2 = groupJodiActivity.timerView;
            if (textView2 != null) {
                textView2.setTextColor(ContextCompat.getColor(groupJodiActivity, R.color.error));
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
        }
        TextView textView3 = groupJodiActivity.timerView;
        if (textView3 != null) {
            textView3.setTextColor(-5317);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }
}
