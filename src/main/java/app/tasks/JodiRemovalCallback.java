package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.JodiBulkActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/**
 * Removes one jodi from the activity's list and keeps the adapter in step with the list.
 */
public final class JodiRemovalCallback extends Lambda implements Function1 {
    public final JodiBulkActivity activity;

    public JodiRemovalCallback(JodiBulkActivity jodiBulkActivity) {
        super(1);
        this.activity = jodiBulkActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String it = (String) obj;
        Intrinsics.checkNotNullParameter(it, "jodi");
        JodiBulkActivity jodiBulkActivity = this.activity;
        ArrayList jodis = jodiBulkActivity.jodis;
        // Only the first equal entry is removed. An unknown jodi is a no-op, and in that case the
        // adapter is never touched.
        int indexOf = jodis.indexOf(it);
        if (indexOf != -1) {
            jodis.remove(indexOf);
            RecyclerView.Adapter adapter = jodiBulkActivity.jodiAdapter;
            if (adapter != null) {
                adapter.notifyItemRemoved(indexOf);
                jodiBulkActivity.refreshSummary();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("jodiAdapter");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
