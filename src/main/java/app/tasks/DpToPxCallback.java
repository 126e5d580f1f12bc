/*
 * Converts a dp value to whole pixels using the withdraw screen's display metrics, for callers
 * that hold it as a one-argument Kotlin function.
 */
package app.tasks;

import android.util.TypedValue;

import com.bralelia.ui.WithdrawFundsActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class DpToPxCallback extends Lambda implements Function1 {
    public final WithdrawFundsActivity activity;

    public DpToPxCallback(WithdrawFundsActivity withdrawFundsActivity) {
        super(1);
        this.activity = withdrawFundsActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int dp = ((Number) obj).intValue();
        WithdrawFundsActivity withdrawFundsActivity = this.activity;
        // applyDimension returns a float and the cast truncates it; for example, 10 dp at density
        // 2.75 gives 27.5, returned as 27.
        return Integer.valueOf((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, withdrawFundsActivity.getResources().getDisplayMetrics()));
    }

    /**
     * The same conversion under the name the result dialog calls it by.
     */
    public final Object convert(int dp) {
        return invoke(Integer.valueOf(dp));
    }
}
