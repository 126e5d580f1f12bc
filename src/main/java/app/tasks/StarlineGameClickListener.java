/*
 * Click handler for one Starline game slot. When its flag is false, it passes the slot's game to
 * the adapter's onGameClick callback; when the flag is true, the tap is ignored.
 */
package app.tasks;

import android.view.View;

import com.bralelia.network.Game;
import com.bralelia.ui.MainStarlineActivity;

public final class StarlineGameClickListener implements View.OnClickListener {
    public final MainStarlineActivity.GameSlotAdapter owner;
    public final Game game;
    public final boolean isOpenSession;

    public StarlineGameClickListener(boolean isOpenSession, MainStarlineActivity.GameSlotAdapter owner, Game game) {
        this.isOpenSession = isOpenSession;
        this.owner = owner;
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        MainStarlineActivity.GameSlotAdapter adapter = this.owner;
        Game game = this.game;
        boolean isOpenSession = this.isOpenSession;
        // The flag is final, fixed when the listener is built.
        if (isOpenSession) {
            return;
        }
        adapter.onGameClick.invoke(game);
    }
}
