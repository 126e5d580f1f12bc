package app.dispatch;

import java.util.ArrayList;
import java.util.Iterator;

import base.Unit;
import functions.Action;

public final class PendingActions {

    public final Action<Unit> onDrain;

    public final Object lock;

    public final ArrayList actions;

    public boolean drained;

    public PendingActions(HostComponent.DrawnExecutor drawnExecutor, DrainCallback drainCallback) {
        this.onDrain = drainCallback;
        this.lock = new Object();
        this.actions = new ArrayList();
    }

    /**
     * Sets drained, then runs every action in list order under the lock and clears the list. If an
     * action throws, the list is left uncleared.
     */
    public final void runAll() {
        synchronized (this.lock) {
            this.drained = true;
            Iterator it = this.actions.iterator();
            while (it.hasNext()) {
                ((Action) it.next()).invoke();
            }
            this.actions.clear();
            Unit unit = Unit.INSTANCE;
        }
    }
}
