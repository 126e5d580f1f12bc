package app.tasks;

import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelia.ui.FullSangamActivity;

import java.util.Arrays;

/**
 * Ticks once per second and shows the time left as HH:MM:SS. When the timer finishes, it closes
 * the Full Sangam screen.
 */
public final class SessionCountdownTimer extends CountDownTimer {
    public final FullSangamActivity activity;

    public SessionCountdownTimer(long millisInFuture, FullSangamActivity activity) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Worked example: 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "01:02:05".
        // Hours are not capped, so 100 hours shows as three digits.
        long hours = millisUntilFinished / 3600000;
        long minutes = (millisUntilFinished % 3600000) / 60000;
        long seconds = (millisUntilFinished % 60000) / 1000;
        TextView textView = this.activity.tvTimer;
        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        textView.setText(format);
        // Highlight the timer during the last five minutes.
        if (millisUntilFinished < 300000) {
            TextView textView2 = this.activity.tvTimer;
            textView2.setTextColor(-769226);
            return;
        }
        TextView textView3 = this.activity.tvTimer;
        textView3.setTextColor(-5317);
    }

    @Override
    public final void onFinish() {
        TextView textView = this.activity.tvTimer;
        textView.setText("00:00:00");
        TextView textView2 = this.activity.tvTimer;
        textView2.setTextColor(-769226);
        Toast.makeText(this.activity, "Open session closed! Full Sangam is no longer available.", 1).show();
        this.activity.finish();
    }
}
