/*
 * One listener class serves several game tiles on GamePlayActivity, the option index fixed at
 * construction choosing which. Each branch that opens a screen first plays animateClick on the
 * tapped view, then calls openGameScreen with a title, a number and a target activity. Option 1
 * checks isGameDisabled first and only shows a closed toast when it is disabled; option 2 reads
 * the activity's isGaliDisawar flag to pick between two screens. Indexes other than 0 to 3 all act
 * as the Double Pana Bulk tile.
 */
package app.tasks;

import android.view.View;

import com.bralelia.ui.DoublePanaBulkActivity;
import com.bralelia.ui.FullSangamActivity;
import com.bralelia.ui.GamePlayActivity;
import com.bralelia.ui.MotorActivity;
import com.bralelia.ui.PannaActivity;
import com.bralelia.ui.SingleDigitBulkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GamePlayMenuClickListener implements View.OnClickListener {
    public final GamePlayActivity activity;
    /**
     * Fixed per instance; 0 to 3 pick specific tiles and every other value takes the default
     * branch.
     */
    public final int option;

    public GamePlayMenuClickListener(GamePlayActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int option = this.option;
        GamePlayActivity gamePlayActivity = this.activity;
        switch (option) {
            case 0: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                // The animation is started before openGameScreen, so tap feedback begins before
                // the next screen is launched.
                GamePlayActivity.animateClick(v);
                gamePlayActivity.openGameScreen("SP Motor", 3, MotorActivity.class);
                return;
            }
            case 1: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                // A disabled Full Sangam only shows the closed toast: the tile is neither animated
                // nor opened.
                if (gamePlayActivity.isGameDisabled("Full Sangam")) {
                    gamePlayActivity.showClosedToast("Full Sangam");
                } else {
                    Intrinsics.checkNotNullExpressionValue(v, "it");
                    GamePlayActivity.animateClick(v);
                    gamePlayActivity.openGameScreen("Full Sangam", 7, FullSangamActivity.class);
                }
                return;
            }
            case 2: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                // Read at click time, so a change to the flag after this listener is built still
                // takes effect.
                boolean alternateMode = gamePlayActivity.isGaliDisawar;
                Intrinsics.checkNotNullExpressionValue(v, "it");
                GamePlayActivity.animateClick(v);
                // Alternate mode swaps Single Digit Bulk for the Right Digit screen opened through
                // launchSingleDigitGame. The click animation runs in both cases.
                if (alternateMode) {
                    GamePlayActivity.launchSingleDigitGame(gamePlayActivity, "Right Digit", 9, false, true);
                } else {
                    gamePlayActivity.openGameScreen("Single Digit Bulk", 1, SingleDigitBulkActivity.class);
                }
                return;
            }
            case 3: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                GamePlayActivity.animateClick(v);
                // Opens the same PannaActivity as Triple Panna in GamePlayOptionClickListener,
                // differing only in title and number.
                gamePlayActivity.openGameScreen("Single Panna", 3, PannaActivity.class);
                return;
            }
            // Reached for option 4 and for any other unmatched index.
            default: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                GamePlayActivity.animateClick(v);
                gamePlayActivity.openGameScreen("Double Pana Bulk", 4, DoublePanaBulkActivity.class);
                return;
            }
        }
    }
}
