/*
 * Counts down a market session for SingleDigitActivity. onTick writes the time left into timerView
 * as hh:mm:ss. onFinish moves from the open session to the close session when closeSessionActive
 * is still set, restarting through startTimer. Otherwise it shows a toast and finishes the
 * activity.
 */
package com.bralelia.ui;

import android.os.CountDownTimer;

import kotlin.jvm.internal.Ref;

public final class SingleDigitTimer extends CountDownTimer {
    public final com.bralelia.ui.SingleDigitActivity activity;
    
    public SingleDigitTimer(Ref.LongRef millisRemaining, com.bralelia.ui.SingleDigitActivity activity) {
        // The start value is read from the LongRef once here; changing the LongRef later has no
        // effect on this timer.
        super(millisRemaining.element, 1000L);
        this.activity = activity;
    }
    
    @java.lang.Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the partial second, so 59999 ms shows "00:00:59".
        long totalSeconds = millisUntilFinished / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        activity.timerView.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
    }
    
    @java.lang.Override
    public final void onFinish() {
        SingleDigitActivity activity = this.activity;
        activity.timerView.setText("00:00:00");
        String message;
        // The literal is compared first, so a null sessionStatus takes the else branch and ends
        // the close session.
        if ("Open".equals(activity.sessionStatus)) {
            activity.openSessionActive = false;
            // Move on to the close session if it is still running
            if (activity.closeSessionActive) {
                activity.sessionStatus = "Close";
                activity.setupSessionPill();
                activity.startTimer();
                activity.showToast("Open session closed! Switched to Close session.");
                return;
            }
            message = "Market is now fully closed!";
        } else {
            activity.closeSessionActive = false;
            message = "Close session closed! Market is now fully closed.";
        }
        activity.showToast(message);
        activity.finish();
    }
}
