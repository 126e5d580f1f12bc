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
    public final MainStarlineActivity this$0;

    public FetchStarlineRateLabelsContinuation(MainStarlineActivity $receiver, Continuation<? super FetchStarlineRateLabelsContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters loadRates with this continuation, and the marked label makes it
        // resume where it stopped.
        Object fetchStarlineRateLabels = MainStarlineActivity.loadRates(this.this$0, this);
        return fetchStarlineRateLabels;
    }
}
