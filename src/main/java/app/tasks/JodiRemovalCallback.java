/*
 * Removes a jodi string from the bulk jodi screen's list when invoked, notifies the adapter of the
 * removed row and refreshes the summary; an unknown jodi leaves everything unchanged.
 */
package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.JodiBulkActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class JodiRemovalCallback extends Lambda implements Function1 {
    public final JodiBulkActivity activity;

    public JodiRemovalCallback(JodiBulkActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String jodi = (String) obj;
        Intrinsics.checkNotNullParameter(jodi, "jodi");
        JodiBulkActivity activity = this.activity;
        ArrayList jodis = activity.jodis;
        // indexOf finds only the first equal entry, so with duplicates one call removes one copy.
        int index = jodis.indexOf(jodi);
        if (index != -1) {
            jodis.remove(index);
            RecyclerView.Adapter adapter = activity.jodiAdapter;
            if (adapter != null) {
                // The index was taken before removal, so it is the position the row held on
                // screen.
                adapter.notifyItemRemoved(index);
                activity.refreshSummary();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("jodiAdapter");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
