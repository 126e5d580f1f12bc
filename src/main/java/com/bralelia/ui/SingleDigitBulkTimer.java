package com.bralelia.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Ticks once per second until the current session's time. When the open session ends it moves on
 * to the close session; otherwise it ends the screen.
 */
public final class SingleDigitBulkTimer extends CountDownTimer {
    public final SingleDigitBulkActivity activity;


    public SingleDigitBulkTimer(Ref.LongRef longRef, SingleDigitBulkActivity activity) {
        // The duration is read from longRef once, here. Later changes to longRef do not affect a
        // running timer.
        super(longRef.element, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        TextView textView = activity.tvTimer;
        if (textView != null) {
            textView.setText("00:00:00");

            String message;
            if (Intrinsics.areEqual(activity.sessionState, "Open")) {
                activity.openSessionActive = false;
                // Move on to the close session if it is still running
                if (activity.closeSessionActive) {
                    activity.sessionState = "Close";
                    activity.updateSessionPill();
                    // sessionState is already "Close", so the new countdown targets closeTime. If
                    // that time has passed, only 00:00:00 is shown and the screen stays open.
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
    public final void onTick(long j) {
        // Example: 5,415,000 ms is 5415 s, shown as 01:30:15. Hours are not capped.
        long j2 = j / 1000;
        long j3 = 3600;
        long j4 = j2 / j3;
        long j5 = (j2 % j3) / 60;
        long j6 = j2 % 60;
        TextView textView = activity.tvTimer;
        if (textView != null) {
            String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(j4), Long.valueOf(j5), Long.valueOf(j6)}, 3));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            textView.setText(format);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
        throw null;
    }
}
