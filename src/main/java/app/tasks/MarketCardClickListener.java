/*
 * One listener class shared by two screens, with kind deciding how its three untyped fields are
 * cast. For kind 0 the owner is the market's MarketState, the target a HomeActivity and the
 * payload the market's game: a closed market shows a bottom sheet with its name and bid times, and
 * any other state starts GamePlayActivity with the game's details as extras. Any other kind reads
 * owner as a WithdrawFundsActivity, target as the tapped card and payload as the list of all
 * option cards, and selects that payment option. Fields that do not match the kind throw
 * ClassCastException on click.
 */
package app.tasks;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.GamePlayActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.WithdrawFundsActivity;

import app.ui.listeners.ClickHandler;
import kotlin.jvm.internal.Intrinsics;

public final class MarketCardClickListener implements View.OnClickListener {
    /**
     * Holds either an activity or a view depending on kind; KeyEvent.Callback is a type that both
     * Activity and View implement.
     */
    public final KeyEvent.Callback target;
    /**
     * MarketState for kind 0, WithdrawFundsActivity for any other kind.
     */
    public final Object owner;
    /**
     * The market's game for kind 0, the list of all payment option cards otherwise.
     */
    public final Object payload;

    // 0: market card on the home screen; otherwise the Paytm option on the withdraw screen
    public final int kind;

    public MarketCardClickListener(Object owner, KeyEvent.Callback target, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                MarketState marketState = (MarketState) owner;
                HomeActivity activity = (HomeActivity) target;
                com.bralelia.network.Game game = (com.bralelia.network.Game) payload;

                Intrinsics.checkNotNullParameter(marketState, "$actualMarketState");
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(game, "$game");

                // Stays false for Open, becomes true only for CloseSessionOnly, and is never used
                // for Closed, which returns first.
                boolean closeSessionOnly = false;
                // A closed market never reaches GamePlayActivity; the tap only shows the
                // closed-market sheet.
                if (marketState == MarketState.Closed) {
                    int homeInit = HomeActivity.initialValue;
                    BottomSheetDialog dialog = new BottomSheetDialog(activity);
                    // Inflated without a parent because setContentView places the view inside the
                    // dialog's own container.
                    android.view.View sheetView = activity.getLayoutInflater().inflate(com.bralelia.R.layout.dialog_closed_market_bottom_sheet, null);
                    dialog.setContentView(sheetView);
                    // Clears the sheet container's background once the dialog is on screen.
                    dialog.setOnShowListener(new BottomSheetShowListener(dialog));

                    android.widget.TextView marketNameView = sheetView.findViewById(com.bralelia.R.id.tvMarketName);
                    String gameName = game.getGameName();
                    java.util.Locale locale = java.util.Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");

                    // Upper-cased with the device's default locale, so casing follows that
                    // locale's rules; for example "day market" becomes "DAY MARKET".
                    String baseText = gameName.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(baseText, "this as java.lang.String).toUpperCase(locale)");
                    marketNameView.setText(baseText);
                    ((android.widget.TextView) sheetView.findViewById(com.bralelia.R.id.tvOpenBidTime)).setText(game.getOpenTime());
                    ((android.widget.TextView) sheetView.findViewById(com.bralelia.R.id.tvCloseBidTime)).setText(game.getCloseTime());
                    ((android.widget.Button) sheetView.findViewById(com.bralelia.R.id.btnClosedMarketOkay)).setOnClickListener(new ClickHandler(7, dialog));
                    dialog.show();
                    return;
                }

                if (marketState == MarketState.CloseSessionOnly) {
                    closeSessionOnly = true;
                }

                int homeInit = HomeActivity.initialValue;
                // GamePlayActivity receives the game through these extra keys, so renaming one
                // here makes it arrive there as a missing extra.
                Intent intent = new Intent(activity, GamePlayActivity.class);
                intent.putExtra("game_id", game.getId());
                intent.putExtra("game_name", game.getGameName());
                intent.putExtra("open_time", game.getOpenTime());
                intent.putExtra("close_time", game.getCloseTime());
                intent.putExtra("close_session_only", closeSessionOnly);
                activity.startActivity(intent);
                return;
            }

            default: {
                WithdrawFundsActivity activity = (WithdrawFundsActivity) owner;
                MaterialCardView clickedCard = (MaterialCardView) target;
                java.util.List allCards = (java.util.List) payload;

                int withdrawInit = WithdrawFundsActivity.initialValue;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(allCards, "$allCards");
                Intrinsics.checkNotNullExpressionValue(clickedCard, "optionPaytm");
                // Passes the tapped card, all cards and a fixed option key to selectPaymentOption,
                // which applies the selection across the list.
                activity.selectPaymentOption(clickedCard, allCards, "paytm");
                return;
            }
        }
    }
}
