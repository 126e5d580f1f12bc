/*
 * Runs a once-a-second countdown for DoublePanaBulkActivity and shows the time left as HH:MM:SS in
 * its tvTimer. The start length is read once from the LongRef in the constructor, so later changes
 * to that ref have no effect. When the countdown ends, the activity's session state is updated.
 * Open moves to close when close is still available, and the countdown restarts through the
 * activity. In every other case the activity is finished.
 */
package com.bralelia.ui;

import android.os.CountDownTimer;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;

public final class DoublePanaBulkTimer extends CountDownTimer {

    @Override
    public final void onFinish() {
        this.bulkActivity.tvTimer.setText("00:00:00");
        this.bulkActivity.tvTimer.setTextColor(-769226);

        if (Intrinsics.areEqual(this.bulkActivity.session, "Open")) {
            this.bulkActivity.openAvailable = false;
            // With close still available: switch the session, refresh the pill, then call the
            // activity's startCountdown for the new session.
            if (this.bulkActivity.closeAvailable) {

                this.bulkActivity.session = "Close";

                this.bulkActivity.updateSessionPill();

                this.bulkActivity.startCountdown();

                this.bulkActivity.showToast("Open session closed! Switched to Close session.");
            } else {

                this.bulkActivity.showToast("Market is now fully closed!");
                this.bulkActivity.finish();
            }
        } else {

            // Close ending always finishes the screen, as there is no later session.
            this.bulkActivity.closeAvailable = false;

            this.bulkActivity.showToast("Close session closed! Market is now fully closed.");
            this.bulkActivity.finish();
        }

    }

    @Override
    public final void onTick(long millisUntilFinished) {
        long totalSeconds = millisUntilFinished / 1000L;
        long hours = totalSeconds / 3600L;
        // Worked example: 3725000 ms gives 3725 s, so 1 h, 2 min and 5 s, shown as 01:02:05.
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;
        this.bulkActivity.tvTimer.setText(String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, seconds}, 3)));
        // Under 300 seconds, or five minutes, the text takes the same colour that onFinish sets at
        // zero.
        if (totalSeconds < 300L) {
            this.bulkActivity.tvTimer.setTextColor(-769226);
        } else {
            this.bulkActivity.tvTimer.setTextColor(-5317);
        }

    }

    public DoublePanaBulkTimer(LongRef millisUntilFinished, DoublePanaBulkActivity bulkActivity) {
        super(millisUntilFinished.element, 1000L);
        this.bulkActivity = bulkActivity;
    }


    public final DoublePanaBulkActivity bulkActivity;
}
