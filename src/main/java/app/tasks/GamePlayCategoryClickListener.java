/*
 * Shared click listener for the game-type tiles of the play screen, with actionId picking the
 * tile. Each accepted tap animates the view, then opens the matching game screen with a title, a
 * numeric type code and an activity class. Two tiles first check whether their game is closed and
 * show a toast instead.
 */
package app.tasks;

import android.view.View;

import com.bralelia.ui.GamePlayActivity;
import com.bralelia.ui.GroupPanaActivity;
import com.bralelia.ui.HalfSangamActivity;
import com.bralelia.ui.JodiBulkActivity;
import com.bralelia.ui.PannaActivity;
import com.bralelia.ui.SPDPTPActivity;
import com.bralelia.ui.SingleDigitActivity;

public final class GamePlayCategoryClickListener implements View.OnClickListener {
    public final GamePlayActivity activity;
    public final int actionId;

    public GamePlayCategoryClickListener(GamePlayActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        GamePlayActivity activity = this.activity;
        // Ids 0 to 4 map to fixed tiles; any other id, including negatives, falls to the SP DP TP
        // case.
        switch (actionId) {
            case 0:
                // On the Gali Disawar variant this tile becomes Left Digit, launched through
                // launchSingleDigitGame with code 8. It is refused with a toast while only the
                // close session is available.
                if (activity.isGaliDisawar) {
                    if (activity.closeSessionOnly) {
                        activity.showClosedToast("Left Digit");
                        return;
                    }
                    GamePlayActivity.animateClick(view);
                    GamePlayActivity.launchSingleDigitGame(activity, "Left Digit", 8, true, false);
                    return;
                }
                GamePlayActivity.animateClick(view);
                activity.openGameScreen("Single Digit", 1, SingleDigitActivity.class);
                return;
            case 1:
                GamePlayActivity.animateClick(view);
                activity.openGameScreen("Half Sangam", 6, HalfSangamActivity.class);
                return;
            case 2:
                GamePlayActivity.animateClick(view);
                activity.openGameScreen("Group Pana", 3, GroupPanaActivity.class);
                return;
            case 3:
                // The check runs before the animation, so a disabled tile gives only the toast.
                if (activity.isGameDisabled("Jodi Bulk")) {
                    activity.showClosedToast("Jodi Bulk");
                    return;
                }
                GamePlayActivity.animateClick(view);
                // The type code depends on the variant: 10 on Gali Disawar, 2 otherwise.
                activity.openGameScreen("Jodi Bulk", activity.isGaliDisawar ? 10 : 2, JodiBulkActivity.class);
                return;
            case 4:
                GamePlayActivity.animateClick(view);
                activity.openGameScreen("Double Panna", 4, PannaActivity.class);
                return;
            default:
                GamePlayActivity.animateClick(view);
                activity.openGameScreen("SP DP TP", 3, SPDPTPActivity.class);
                return;
        }
    }
}
