package app.tasks;

import com.bralelia.ui.MainGaliDisawarActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation that resumes fetchGames after a suspension point. It carries the label
 * and the saved int locals between steps.
 */
@DebugMetadata(c = "com.bralelia.ui.MainGaliDisawarActivity", f = "MainGaliDisawarActivity.kt", l = {126, 134, 138, 144}, m = "fetchGaliDisawarGames")
public final class FetchGaliDisawarGamesContinuation extends ContinuationImpl {
    public final MainGaliDisawarActivity activity;
    // These three fields keep int locals alive across suspensions.
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;

    public FetchGaliDisawarGamesContinuation(MainGaliDisawarActivity activity, Continuation<? super FetchGaliDisawarGamesContinuation> continuation) {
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
        return this.activity.fetchGames(this);
    }
}
