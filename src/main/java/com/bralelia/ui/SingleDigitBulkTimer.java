/*
 * Counts down the current market session of SingleDigitBulkActivity and writes the remaining time
 * into its tvTimer once a second as hh:mm:ss. If the open session ends while the close session is
 * still active, it sets sessionState to "Close", refreshes the pill and asks the activity to start
 * a new countdown. Any other end shows a toast saying the market is closed and finishes the
 * activity. onFinish reads and writes the activity's session fields directly, so they must
 * describe the running session when the timer ends.
 */
package com.bralelia.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class SingleDigitBulkTimer extends CountDownTimer {
    public final SingleDigitBulkActivity activity;


    public SingleDigitBulkTimer(Ref.LongRef millisRemaining, SingleDigitBulkActivity activity) {
        // The duration is read from millisRemaining once, here. Later changes to millisRemaining
        // do not affect a running timer.
        super(millisRemaining.element, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // A null tvTimer makes both callbacks throw instead of updating the view.
        TextView timerView = activity.tvTimer;
        if (timerView != null) {
            timerView.setText("00:00:00");

            String message;
            if (Intrinsics.areEqual(activity.sessionState, "Open")) {
                // This is cleared before the close flag is checked, so the open session stays
                // closed even when the countdown switches.
                activity.openSessionActive = false;
                // Move on to the close session if it is still running
                if (activity.closeSessionActive) {
                    activity.sessionState = "Close";
                    activity.updateSessionPill();
                    // The countdown restarts through the activity, because this timer's duration
                    // cannot change after construction.
                    activity.startCountdown();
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

        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // For example, 3725500 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as
        // "01:02:05". Hours are not capped, so 100 or more hours print three digits.
        long totalSeconds = millisUntilFinished / 1000;
        long secondsPerHour = 3600;
        long hours = totalSeconds / secondsPerHour;
        long minutes = (totalSeconds % secondsPerHour) / 60;
        long seconds = totalSeconds % 60;
        TextView timerView = activity.tvTimer;
        if (timerView != null) {
            String formatted = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}, 3));
            Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
            timerView.setText(formatted);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
        throw null;
    }
}
