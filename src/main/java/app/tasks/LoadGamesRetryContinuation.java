package app.tasks;

import com.bralelia.ui.ChartsListActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.bralelia.ui.ChartsListActivity", f = "ChartsListActivity.kt", l = {79, 91}, m = "loadGamesWithRetry")
public final class LoadGamesRetryContinuation extends ContinuationImpl {
    // Holds the suspended state of fetchGamesWithRetry between resumptions: attempt count, retry
    // index, last result and resume label.
    public final ChartsListActivity chartsActivity;
    public int attempts;
    public Object result;
    public int retryIndex;
    public int label;

    public LoadGamesRetryContinuation(ChartsListActivity activity, Continuation<? super LoadGamesRetryContinuation> continuation) {
        super((Continuation) continuation);
        this.chartsActivity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The high bit of label tells fetchGamesWithRetry that it is being resumed with this object
        // rather than called fresh.
        this.label |= Integer.MIN_VALUE;
        return ChartsListActivity.Companion.fetchGamesWithRetry(this.chartsActivity, this);
    }
}
