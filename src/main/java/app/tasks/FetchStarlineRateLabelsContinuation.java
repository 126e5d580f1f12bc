package app.tasks;

import com.bralelia.ui.MainStarlineActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the state of the suspending loadRates. L$0 keeps one object local across its
 * single suspension point.
 */
@DebugMetadata(c = "com.bralelia.ui.MainStarlineActivity", f = "MainStarlineActivity.kt", l = 177, m = "fetchStarlineRateLabels")
public final class FetchStarlineRateLabelsContinuation extends ContinuationImpl {
    public Object L$0;
    public Object result;
    public int label;
    public final MainStarlineActivity activity;

    public FetchStarlineRateLabelsContinuation(MainStarlineActivity activity, Continuation<? super FetchStarlineRateLabelsContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters loadRates with this continuation, and the marked label makes it
        // resume where it stopped.
        return MainStarlineActivity.loadRates(this.activity, this);
    }
}
