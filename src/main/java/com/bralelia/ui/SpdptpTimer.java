/*
 * Counts down a market session for SPDPTPActivity. Every tick writes hh:mm:ss to timerText and
 * switches between two text colours at the five-minute mark. On finish it shows zeros in the
 * warning colour. It then either moves from the open session to the close session and restarts
 * through the activity's startCountdown, or shows a toast saying the market has closed and
 * finishes the activity.
 */
package com.bralelia.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.internal.Ref.LongRef;

public final class SpdptpTimer extends CountDownTimer {
    public final SPDPTPActivity hostActivity;

    public SpdptpTimer(LongRef remainingMs, SPDPTPActivity activity) {
        // With a 1000 ms interval, onTick fires about once a second, and CountDownTimer skips a
        // tick when a callback runs late.
        super(remainingMs.element, 1000);
        this.hostActivity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        long secondsLeft = millisUntilFinished / 1000;
        long hours = secondsLeft / 3600;
        long minutes = (secondsLeft % 3600) / 60;
        long seconds = secondsLeft % 60;

        TextView tvTimer = hostActivity.timerText;
        String timeFormat = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
        tvTimer.setText(timeFormat);

        // Highlight the last five minutes
        if (secondsLeft < 300) {
            TextView warningView = hostActivity.timerText;
            warningView.setTextColor(-769226);
        } else {
            TextView normalView = hostActivity.timerText;
            normalView.setTextColor(-5317);
        }
    }

    @Override
    public final void onFinish() {
        TextView tvTimer = hostActivity.timerText;
        tvTimer.setText("00:00:00");

        TextView redView = hostActivity.timerText;
        redView.setTextColor(-769226);

        String sessionToastMessage;

        // equals is called on sessionStatus, so it must not be null when the timer finishes.
        if (hostActivity.sessionStatus.equals("Open")) {
            hostActivity.openSessionActive = false;

            // openSessionActive is already false here, so after the switch only closeSessionActive
            // marks a running session.
            if (hostActivity.closeSessionActive) {
                hostActivity.sessionStatus = "Close";
                hostActivity.updateSessionPill();
                hostActivity.startCountdown();
                sessionToastMessage = "Open session closed! Switched to Close session.";
                hostActivity.showToast(sessionToastMessage);
                return;
            } else {
                sessionToastMessage = "Market is now fully closed!";
            }
        } else {
            hostActivity.closeSessionActive = false;
            sessionToastMessage = "Close session closed! Market is now fully closed.";
        }

        hostActivity.showToast(sessionToastMessage);
        hostActivity.finish();
    }
}
