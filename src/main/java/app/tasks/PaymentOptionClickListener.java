/*
 * Handles a click on one of the withdraw screen's payment option cards by passing the chosen
 * method to the activity. One listener class serves both cards: optionType 0 selects the card as
 * "phonepe", and any other value selects it as "bank". The activity receives the card together
 * with the whole list of option cards.
 */
package app.tasks;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.WithdrawFundsActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentOptionClickListener implements View.OnClickListener {

    public final int optionType;
    public final WithdrawFundsActivity activity;
    public final MaterialCardView card;
    public final List allCards;

    public PaymentOptionClickListener(WithdrawFundsActivity activity, MaterialCardView card, List allCards, int optionType) {
        this.optionType = optionType;
        this.activity = activity;
        this.card = card;
        this.allCards = allCards;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked View argument is not used. The card set at construction is the one that gets
        // selected.
        int type = this.optionType;
        MaterialCardView card = this.card;
        List allCards = this.allCards;
        WithdrawFundsActivity activity = this.activity;
        // Only 0 is tested, so 1 or any other value goes to the bank branch.
        switch (type) {
            case 0: {
                int initialValue = WithdrawFundsActivity.initialValue;
                // These checks throw on a null activity, list or card before selectPaymentOption
                // is reached.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(allCards, "$allCards");
                Intrinsics.checkNotNullExpressionValue(card, "optionPhonepe");
                activity.selectPaymentOption(card, allCards, "phonepe");
                break;
            }
            default: {
                int initialValue = WithdrawFundsActivity.initialValue;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(allCards, "$allCards");
                Intrinsics.checkNotNullExpressionValue(card, "optionBank");
                activity.selectPaymentOption(card, allCards, "bank");
                break;
            }
        }
    }
}
