/*
 * A second per-index listener for GamePlayActivity's tiles, covering six actions. Indexes 0 to 4
 * play the click animation and open a game screen through openGameScreen; every other index starts
 * NotificationsActivity directly. Group Jodi and Jodi check isGameDisabled first and, when
 * disabled, only show a closed toast. Jodi alone varies its number with the activity's
 * isGaliDisawar flag.
 */
package app.tasks;

import android.content.Intent;
import android.view.View;

import com.bralelia.ui.GamePlayActivity;
import com.bralelia.ui.GroupJodiActivity;
import com.bralelia.ui.JodiActivity;
import com.bralelia.ui.MotorActivity;
import com.bralelia.ui.NotificationsActivity;
import com.bralelia.ui.PannaActivity;
import com.bralelia.ui.SinglePanaBulkActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GamePlayOptionClickListener implements View.OnClickListener {
    public final GamePlayActivity activity;
    /**
     * 0 to 4 pick a game tile; any other value opens notifications.
     */
    public final int option;

    public GamePlayOptionClickListener(GamePlayActivity activity, int option) {
        this.option = option;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int option = this.option;
        // Number passed for Jodi when isGaliDisawar is false.
        int jodiType = 2;
        GamePlayActivity gamePlayActivity = this.activity;
        switch (option) {
            case 0: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                GamePlayActivity.animateClick(v);
                gamePlayActivity.openGameScreen("DP Motor", 4, MotorActivity.class);
                return;
            }
            case 1: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                // When disabled only the toast appears: no animation and no screen.
                if (gamePlayActivity.isGameDisabled("Group Jodi")) {
                    gamePlayActivity.showClosedToast("Group Jodi");
                } else {
                    Intrinsics.checkNotNullExpressionValue(v, "it");
                    GamePlayActivity.animateClick(v);
                    gamePlayActivity.openGameScreen("Group Jodi", 2, GroupJodiActivity.class);
                }
                return;
            }
            case 2: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                if (gamePlayActivity.isGameDisabled("Jodi")) {
                    gamePlayActivity.showClosedToast("Jodi");
                } else {
                    Intrinsics.checkNotNullExpressionValue(v, "it");
                    GamePlayActivity.animateClick(v);
                    // The flag is read at click time: with isGaliDisawar true the call becomes
                    // openGameScreen("Jodi", 10, JodiActivity.class), otherwise it passes
                    // jodiType, which is 2.
                    gamePlayActivity.openGameScreen("Jodi", gamePlayActivity.isGaliDisawar ? 10 : jodiType, JodiActivity.class);
                }
                return;
            }
            case 3: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                GamePlayActivity.animateClick(v);
                gamePlayActivity.openGameScreen("Single Pana Bulk", 3, SinglePanaBulkActivity.class);
                return;
            }
            case 4: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(v, "it");
                GamePlayActivity.animateClick(v);
                // Shares PannaActivity with Single Panna in GamePlayMenuClickListener; only the
                // title and number differ.
                gamePlayActivity.openGameScreen("Triple Panna", 5, PannaActivity.class);
                return;
            }
            // Any option outside 0 to 4 lands here; it skips the disabled check and the click
            // animation and starts the screen with a plain Intent carrying no extras.
            default: {
                int initialValue = GamePlayActivity.initialValue;
                Intrinsics.checkNotNullParameter(gamePlayActivity, "this$0");
                gamePlayActivity.startActivity(new Intent(gamePlayActivity, NotificationsActivity.class));
                return;
            }
        }
    }
}
