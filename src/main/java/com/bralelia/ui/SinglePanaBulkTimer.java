/*
 * Drives the countdown of SinglePanaBulkActivity. Each tick writes hh:mm:ss to timerView and picks
 * the text colour by how much time is left, and the finish shows zeros in the warning colour. If
 * the open session ends while closeSessionAvailable is still set, it switches sessionName to
 * "Close", updates the pill and calls startCountdown. Otherwise it shows a toast saying the market
 * is closed and finishes the activity.
 */
package com.bralelia.ui;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

public final class SinglePanaBulkTimer extends CountDownTimer {
    public final SinglePanaBulkActivity activity;

    public SinglePanaBulkTimer(LongRef remainingMillis, SinglePanaBulkActivity activity) {
        super(remainingMillis.element, 1000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long totalSeconds = millisUntilFinished / 1000;
        long hours = totalSeconds / 3600;
        // Minutes come from the seconds left after whole hours: 3725 s leaves 125 s, which is 2
        // minutes. totalSeconds % 60 gives the same seconds as remSeconds % 60.
        long remSeconds = totalSeconds % 3600;
        long minutes = remSeconds / 60;
        long seconds = totalSeconds % 60;

        TextView textView = activity.timerView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        String timeStr = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3));
        Intrinsics.checkNotNullExpressionValue(timeStr, "format(format, *args)");
        textView.setText(timeStr);

        // Last five minutes are highlighted in red.
        if (totalSeconds < 300) {
            TextView view = activity.timerView;
            if (view != null) {
                view.setTextColor(-769226);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
                throw null;
            }
        }

        TextView view = activity.timerView;
        if (view != null) {
            // The normal colour is set again on every tick outside the last five minutes, so a
            // later countdown with more time left recolours the text.
            view.setTextColor(-5317);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
    }

    @Override
    public void onFinish() {
        TextView textView = activity.timerView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }
        textView.setText("00:00:00");

        TextView view = activity.timerView;
        if (view != null) {
            // The zero display keeps the warning colour until a new countdown's first tick
            // recolours it.
            view.setTextColor(-769226);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvTimer");
            throw null;
        }

        String message;
        // areEqual accepts null, so a null sessionName counts as the close session.
        if (Intrinsics.areEqual(activity.sessionName, "Open")) {
            activity.openSessionAvailable = false;
            if (activity.closeSessionAvailable) {
                activity.sessionName = "Close";
                activity.updateSessionPill();
                activity.startCountdown();
                activity.showToast("Open session closed! Switched to Close session.");
                return;
            }
            message = "Market is now fully closed!";
        } else {
            activity.closeSessionAvailable = false;
            message = "Close session closed! Market is now fully closed.";
        }

        activity.showToast(message);
        activity.finish();
    }
}
