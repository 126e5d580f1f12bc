/*
 * Runs one of several small UI actions, choosing it by kind and casting target to the type that
 * action needs. The branches share no state beyond the two final fields, and a target of the wrong
 * type fails with ClassCastException at its cast. Kind 14 also posts work to the main looper, so
 * those children keep animating after run returns.
 */
package app.dispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.card.MaterialCardView;
import com.bralelia.ui.GameRatesActivity;
import com.bralelia.ui.HomeActivity;
import com.bralelia.ui.WithdrawFundsActivity;

import reveal.StatsRevealRunnable;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run; 1, 3, 14 and 15 have their own cases, and 7 or any other value
     * falls into the card animation of the default branch.
     */
    public final int kind;

    /**
     * Cast in run to the type the chosen kind expects: Toolbar, Activity, MaterialCardView,
     * GameRatesActivity or ImageView.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int index = 0;
        switch (this.kind) {
            case 1:
                ((Toolbar) this.target).collapseActionView();
                return;
            case 3:
                Activity activity = (Activity) this.target;
                // A finishing activity is left alone, so recreation is only requested for one that
                // is still running.
                if (!activity.isFinishing()) {
                    ActivityCompat.recreate(activity);
                }
                return;
            case 7:
            default:
                View card = (MaterialCardView) this.target;
                int withdrawDefault = WithdrawFundsActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(card, "$card");
                // Returns the card to full size over 150 ms from whatever scale it holds now.
                card.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            case 14:
                GameRatesActivity gameRatesActivity = (GameRatesActivity) this.target;
                int ratesDefault = GameRatesActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(gameRatesActivity, "this$0");
                ViewGroup statsRow = gameRatesActivity.statsRow;
                if (statsRow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                    throw null;
                }
                // Each child is hidden, shrunk to half size and pushed 30 px down, then its reveal
                // is posted with a delay of index times 120 ms, so index 0 starts at once and
                // index 3 at 360 ms.
                int childCount = statsRow.getChildCount();
                while (index < childCount) {
                    // The field is read again on every pass, and the loop throws if it is null at
                    // that point.
                    ViewGroup currentRow = gameRatesActivity.statsRow;
                    if (currentRow == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                        throw null;
                    }
                    View child = currentRow.getChildAt(index);
                    child.setAlpha(0.0f);
                    child.setScaleX(0.5f);
                    child.setScaleY(0.5f);
                    child.setTranslationY(30.0f);
                    new Handler(Looper.getMainLooper()).postDelayed(new StatsRevealRunnable(child), index * 120);
                    index++;
                }
                // After scheduling, the row itself is made fully opaque and unshifted; its
                // children stay hidden until their posted reveals run.
                View fadedRow = gameRatesActivity.statsRow;
                if (fadedRow != null) {
                    fadedRow.setAlpha(1.0f);
                    View shiftedRow = gameRatesActivity.statsRow;
                    if (shiftedRow != null) {
                        shiftedRow.setTranslationY(0.0f);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("statsRow");
                throw null;
            case 15:
                View logo = (ImageView) this.target;
                int homeDefault = HomeActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(logo, "$logo");
                // A zero width or height means the logo has no size yet, so nothing changes; with
                // the pivot at the left edge and vertical centre, the 0.96 scale shrinks it toward
                // its left side.
                if (logo.getWidth() != 0 && logo.getHeight() != 0) {
                    logo.setPivotX(0.0f);
                    logo.setPivotY(logo.getHeight() / 2.0f);
                    logo.setScaleX(0.96f);
                    logo.setScaleY(0.96f);
                    return;
                }
                return;
        }
    }
}
