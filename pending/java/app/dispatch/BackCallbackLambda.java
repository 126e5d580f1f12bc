package app.dispatch;

import java.util.ListIterator;

import base.Unit;
import collections.ListDeque;
import functions.UnaryFunction;
import runtime.Intrinsics;
import runtime.LambdaBase;

public final class BackCallbackLambda extends LambdaBase implements UnaryFunction {

    public final BackDispatcher dispatcher;

    public BackCallbackLambda(BackDispatcher dispatcher) {
        super(1);
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke(Object backEvent) {
        Intrinsics.checkNotNullParameter((BackEvent) backEvent, "backEvent");
        BackDispatcher backDispatcher = this.dispatcher;
        ListDeque<OnBackCallback> callbackDeque = backDispatcher.callbacks;
        // The deque is walked from the end, so the last enabled callback wins. If none is enabled,
        // inProgressCallback becomes null.
        ListIterator<OnBackCallback> listIterator = callbackDeque.listIterator(callbackDeque.size());
        Object found;
        while (true) {
            if (!listIterator.hasPrevious()) {
                found = null;
                break;
            }
            found = listIterator.previous();
            if (((OnBackCallback) found).enabled) {
                break;
            }
        }
        backDispatcher.inProgressCallback = (OnBackCallback) found;
        return Unit.INSTANCE;
    }
}
