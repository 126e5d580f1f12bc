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

    public PaymentOptionClickListener(WithdrawFundsActivity withdrawFundsActivity, MaterialCardView materialCardView, List list, int optionType) {
        this.optionType = optionType;
        this.activity = withdrawFundsActivity;
        this.card = materialCardView;
        this.allCards = list;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.optionType;
        MaterialCardView materialCardView = this.card;
        List list = this.allCards;
        WithdrawFundsActivity withdrawFundsActivity = this.activity;
        switch (type) {
            case 0: {
                int i = WithdrawFundsActivity.initialValue;
                Intrinsics.checkNotNullParameter(withdrawFundsActivity, "this$0");
                Intrinsics.checkNotNullParameter(list, "$allCards");
                Intrinsics.checkNotNullExpressionValue(materialCardView, "optionPhonepe");
                withdrawFundsActivity.selectPaymentOption(materialCardView, list, "phonepe");
                break;
            }
            default: {
                int i = WithdrawFundsActivity.initialValue;
                Intrinsics.checkNotNullParameter(withdrawFundsActivity, "this$0");
                Intrinsics.checkNotNullParameter(list, "$allCards");
                Intrinsics.checkNotNullExpressionValue(materialCardView, "optionBank");
                withdrawFundsActivity.selectPaymentOption(materialCardView, list, "bank");
                break;
            }
        }
    }
}
