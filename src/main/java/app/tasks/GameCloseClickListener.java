/*
 * Click handler for one game row in the Gali Disawar game adapter. When its flag is false, it
 * passes the row's game to the adapter's onItemClick callback, together with whether the market
 * state is CloseSessionOnly. When the flag is true, the tap is dropped.
 */
package app.tasks;

import android.view.View;

import com.bralelia.network.Game;
import com.bralelia.ui.MainGaliDisawarActivity;

public final class GameCloseClickListener implements View.OnClickListener {
    public final MainGaliDisawarActivity.GameAdapter owner;
    public final Game game;
    public final MarketState marketState;
    public final boolean isOpenSession;

    public GameCloseClickListener(boolean isOpenSession, MainGaliDisawarActivity.GameAdapter gameAdapter, Game game, MarketState marketState) {
        this.isOpenSession = isOpenSession;
        this.owner = gameAdapter;
        this.game = game;
        this.marketState = marketState;
    }

    @Override
    public final void onClick(View view) {
        MainGaliDisawarActivity.GameAdapter adapter = this.owner;
        Game game = this.game;
        MarketState marketState = this.marketState;
        boolean isOpenSession = this.isOpenSession;
        if (isOpenSession) {
            return;
        }
        // Only CloseSessionOnly gives true; Open, Closed or a null state give false.
        Boolean closeSessionOnly = Boolean.valueOf(marketState == MarketState.CloseSessionOnly);
        adapter.onItemClick.invoke(game, closeSessionOnly);
    }
}
