/*
 * Keeps a list of Function0 actions and, when runAll is called, runs them in list order under one
 * lock and then empties the list.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PendingActions {

    public final Function0<Unit> onDrain;

    public final Object lock;

    public final ArrayList actions;

    public boolean drained;

    public PendingActions(Executor drawnExecutor, Function0<Unit> drainCallback) {
        this.onDrain = drainCallback;
        this.lock = new Object();
        this.actions = new ArrayList();
    }

    public final void runAll() {
        synchronized (this.lock) {
            // Set inside the lock before any action runs; an action that throws stops the loop and
            // leaves the list uncleared.
            this.drained = true;
            Iterator it = this.actions.iterator();
            while (it.hasNext()) {
                ((Function0) it.next()).invoke();
            }
            this.actions.clear();
        }
    }
}
