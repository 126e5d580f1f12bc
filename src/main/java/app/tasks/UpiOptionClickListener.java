/*
 * Marks one UPI option card as chosen on the add-funds screen. It stores the option's code in the
 * activity, then walks each card in upiViews: the tapped card gets the highlighted style and a
 * brief scale-up, and all the others go back to the plain white style.
 */
package app.tasks;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.AddFundsActivity;

import app.dispatch.UiRunnable;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class UpiOptionClickListener implements View.OnClickListener {
    public final AddFundsActivity activity;
    public final String code;
    /**
     * Holds Pairs whose first element is a MaterialCardView; only that element is read here.
     */
    public final List upiViews;
    public final MaterialCardView card;

    public UpiOptionClickListener(AddFundsActivity activity, String code, List upiViews, MaterialCardView card) {
        this.activity = activity;
        this.code = code;
        this.upiViews = upiViews;
        this.card = card;
    }

    @Override
    public final void onClick(View it) {
        int defaultCount = AddFundsActivity.defaultCount;
        AddFundsActivity activity = this.activity;
        String code = this.code;
        List upiViews = this.upiViews;
        MaterialCardView tappedCard = this.card;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(code, "$code");
        Intrinsics.checkNotNullParameter(upiViews, "$upiViews");
        // This is stored before restyling. A non-null selectedUpiApp is what lets the amount
        // submit get past "Select a UPI app".
        activity.selectedUpiApp = code;
        Intrinsics.checkNotNullExpressionValue(tappedCard, "viewRef");
        // Stroke widths are turned from dp into pixels with the screen density; e.g. a density of
        // 3.0 gives 6 px for the chosen card and 3 px for the rest.
        int strokePx = (int) (2.0f * activity.getResources().getDisplayMetrics().density);
        for (Pair option : (Iterable<Pair>) upiViews) {
            MaterialCardView card = (MaterialCardView) option.getFirst();
            // Cards are compared with the tapped card, so each click restyles the whole list and
            // the earlier choice is reset in the same loop.
            if (Intrinsics.areEqual(card, tappedCard)) {
                card.setCardBackgroundColor(-1838339);
                card.setCardElevation(6.0f);
                card.setStrokeWidth(strokePx);
                card.setStrokeColor(-15058064);
                // Scales to 105% over 100 ms, with a UiRunnable built on the card as the end
                // action.
                card.animate().scaleX(1.05f).scaleY(1.05f).setDuration(100).withEndAction(new UiRunnable(7, card)).start();
            } else {
                card.setCardBackgroundColor(Color.WHITE);
                card.setCardElevation(0.0f);
                card.setStrokeWidth((int) (((float) 1) * activity.getResources().getDisplayMetrics().density));
                card.setStrokeColor(-3811093);
            }
        }
    }
}
