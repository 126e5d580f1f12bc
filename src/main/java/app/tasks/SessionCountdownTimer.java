/*
 * Countdown shown on the Full Sangam screen. It ticks once per second and writes the remaining
 * time as HH:MM:SS into the activity's timer view, recolouring it in the last five minutes. When
 * it finishes, it shows zero, tells the user the open session closed and finishes the activity.
 */
package app.tasks;

import android.os.CountDownTimer;
import android.widget.TextView;
import android.widget.Toast;

import com.bralelia.ui.FullSangamActivity;

import java.util.Arrays;

public final class SessionCountdownTimer extends CountDownTimer {
    public final FullSangamActivity activity;

    public SessionCountdownTimer(long millisInFuture, FullSangamActivity activity) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Example: 3,725,400 ms gives 1 h, 2 min and 5 s, shown as 01:02:05. Hours are not capped,
        // so 100 h or more prints three digits.
        long hours = millisUntilFinished / 3600000;
        long minutes = (millisUntilFinished % 3600000) / 60000;
        long seconds = (millisUntilFinished % 60000) / 1000;
        TextView timerView = this.activity.tvTimer;
        String formatted = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        timerView.setText(formatted);
        // Highlight the timer during the last five minutes.
        if (millisUntilFinished < 300000) {
            TextView urgentTimer = this.activity.tvTimer;
            urgentTimer.setTextColor(-769226);
            return;
        }
        TextView normalTimer = this.activity.tvTimer;
        normalTimer.setTextColor(-5317);
    }

    @Override
    public final void onFinish() {
        TextView timerView = this.activity.tvTimer;
        timerView.setText("00:00:00");
        TextView finishedTimer = this.activity.tvTimer;
        finishedTimer.setTextColor(-769226);
        Toast.makeText(this.activity, "Open session closed! Full Sangam is no longer available.", Toast.LENGTH_LONG).show();
        this.activity.finish();
    }
}
