/*
 * Passes the click to WithdrawFundsActivity.selectPaymentOption with this card, the full list of
 * option cards and the method key "upi". The activity then decides how this card is marked among
 * the others.
 */
package app.tasks;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.WithdrawFundsActivity;

import java.util.List;

/**
 * Selects the UPI payment option card.
 */
public final class UpiCardClickListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        this.activity.selectPaymentOption(this.card, this.cards, "upi");
    }

    public final List cards;

    public final MaterialCardView card;

    public final WithdrawFundsActivity activity;

    public UpiCardClickListener(WithdrawFundsActivity activity, MaterialCardView card, List cards) {
        this.activity = activity;
        this.card = card;
        this.cards = cards;
    }

}
