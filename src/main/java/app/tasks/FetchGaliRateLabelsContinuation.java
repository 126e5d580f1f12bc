package app.tasks;

import com.bralelia.ui.MainGaliDisawarActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation that resumes loadGameRates after its suspension point. It stores the resumed
 * value and state label between calls.
 */
@DebugMetadata(c = "com.bralelia.ui.MainGaliDisawarActivity", f = "MainGaliDisawarActivity.kt", l = 182, m = "fetchGaliRateLabels")
public final class FetchGaliRateLabelsContinuation extends ContinuationImpl {
    public final MainGaliDisawarActivity activity;
    public Object result;
    public int label;
    public Object rawResult;

    public FetchGaliRateLabelsContinuation(MainGaliDisawarActivity activity, Continuation<? super FetchGaliRateLabelsContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resumed value is stored before calling the function again, so that function can read
        // it.
        this.result = result;
        // Flags the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        return MainGaliDisawarActivity.loadGameRates(this);
    }
}
