package app.tasks;

import com.bralelia.ui.MainStarlineActivity;

import app.continuations.ContinuationImpl;
import app.continuations.DebugMetadata;
import app.coroutines.Continuation;

/**
 * Holds the state of the suspending fetchStarlineGames. I$0 to I$2 keep int locals alive across
 * its four suspension points.
 */
@DebugMetadata(c = "com.bralelia.ui.MainStarlineActivity", f = "MainStarlineActivity.kt", l = {120, 128, 133, 139}, m = "fetchStarlineGames")
public final class FetchStarlineGamesContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public final MainStarlineActivity this$0;

    public FetchStarlineGamesContinuation(MainStarlineActivity $receiver, Continuation<? super FetchStarlineGamesContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchStarlineGames with this continuation, so it resumes from the stored label
        // instead of starting over.
        Object fetchStarlineGames = MainStarlineActivity.fetchStarlineGames(this.this$0, this);
        return fetchStarlineGames;
    }
}
