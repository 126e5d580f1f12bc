package app.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelia.ui.HomeActivity;

import app.core.Unit;
import app.functions.Function0;
import app.runtime.Intrinsics;
import app.runtime.Lambda;

/**
 * Stops the home screen's pull-to-refresh spinner. It touches a view, so it must run on the main
 * thread, and it throws if swipeRefresh was never assigned.
 */
public final class StopRefreshAction extends Lambda implements Function0 {
    public final HomeActivity activity;

    public StopRefreshAction(HomeActivity homeActivity) {
        super(0);
        this.activity = homeActivity;
    }

    @Override
    public final Object invoke() {
        SwipeRefreshLayout swipeRefreshLayout = this.activity.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout.setRefreshing(false);
        return Unit.INSTANCE;
    }
}
