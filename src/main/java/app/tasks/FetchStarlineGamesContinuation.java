package app.tasks;

import com.bralelia.ui.MainStarlineActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Holds the state of the suspending fetchGamesWithRetry. I$0 to I$2 keep int locals alive across
 * its four suspension points.
 */
@DebugMetadata(c = "com.bralelia.ui.MainStarlineActivity", f = "MainStarlineActivity.kt", l = {120, 128, 133, 139}, m = "fetchStarlineGames")
public final class FetchStarlineGamesContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final MainStarlineActivity activity;

    public FetchStarlineGamesContinuation(MainStarlineActivity activity, Continuation<? super FetchStarlineGamesContinuation> continuation) {
        super((Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchGamesWithRetry with this continuation, so it resumes from the stored label
        // instead of starting over.
        return MainStarlineActivity.fetchGamesWithRetry(this.activity, this);
    }
}
