/*
 * Drives the countdown shown in a MotorActivity's tvTimer. Each one-second tick writes the time
 * left as HH:MM:SS and sets the text color to -769226 below 300 seconds, or -5317 otherwise. The
 * timer shares state with the activity through its public fields. When time runs out it reads
 * sessionName and clears openAvailable or closeAvailable. An ended Open session switches the
 * activity to Close when Close is still available, and every other ending finishes the activity.
 */
package com.bralelia.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Arrays;

public final class MotorTimer extends CountDownTimer {
    public final MotorActivity activity;


    public MotorTimer(long millisInFuture, MotorActivity activity) {
        super(millisInFuture, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {

        // Integer division drops the partial second: 3725400 ms gives 3725 s, which splits into 1
        // h, 2 min and 5 s and shows as 01:02:05.
        long totalSeconds = millisUntilFinished / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        TextView timerView = activity.tvTimer;
        String formatted = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
        timerView.setText(formatted);
        // Turn red during the last five minutes
        if (totalSeconds < 300L) {
            timerView = activity.tvTimer;
            timerView.setTextColor(-769226);
        } else {
            TextView normalView = activity.tvTimer;
            normalView.setTextColor(-5317);
        }
    }

    @Override
    public final void onFinish() {
        TextView timerView = activity.tvTimer;
        timerView.setText("00:00:00");
        timerView = activity.tvTimer;
        timerView.setTextColor(-769226);
        // Any sessionName other than "Open" takes the else branch and is handled as Close.
        if ("Open".equals(activity.sessionName)) {
            activity.openAvailable = false;
            if (activity.closeAvailable) {
                activity.sessionName = "Close";
                activity.updateSessionPill();
                activity.startCountdown();
                activity.showToast("Open session closed! Switched to Close session.");
                return;
            } else {
                activity.showToast("Market is now fully closed!");
                activity.finish();
                return;
            }
        } else {
            activity.closeAvailable = false;
            activity.showToast("Close session closed! Market is now fully closed.");
            activity.finish();
        }
    }
}
