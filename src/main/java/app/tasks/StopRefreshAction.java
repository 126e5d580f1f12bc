/*
 * Callback that stops HomeActivity's pull-to-refresh spinner by setting its SwipeRefreshLayout to
 * not refreshing; called before the layout is assigned, it throws the late-init exception instead.
 */
package app.tasks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bralelia.ui.HomeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StopRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final HomeActivity activity;

    public StopRefreshAction(HomeActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        SwipeRefreshLayout swipeRefreshLayout = this.activity.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout.setRefreshing(false);
        return Unit.INSTANCE;
    }
}
