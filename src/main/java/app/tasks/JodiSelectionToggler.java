package app.tasks;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.GroupJodiActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class JodiSelectionToggler extends Lambda implements Function1 {

    public final GroupJodiActivity activity;

    public JodiSelectionToggler(GroupJodiActivity groupJodiActivity) {
        super(1);
        this.activity = groupJodiActivity;
    }

    @Override
    public final Object invoke(Object value) {
        String jodiNumber = (String) value;
        Intrinsics.checkNotNullParameter(jodiNumber, "jodi");
        GroupJodiActivity groupJodiActivity = this.activity;
        if (groupJodiActivity.selectedJodis.contains(jodiNumber)) {
            groupJodiActivity.selectedJodis.remove(jodiNumber);
        } else {
            groupJodiActivity.selectedJodis.add(jodiNumber);
        }
        int indexOf = groupJodiActivity.allJodis.indexOf(jodiNumber);
        if (indexOf >= 0) {
            RecyclerView.Adapter adapter = groupJodiActivity.jodiGridAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("jodiGridAdapter");
                throw null;
            }
            adapter.notifyItemChanged(indexOf);
        }
        groupJodiActivity.updateSummary();
        return Unit.INSTANCE;
    }
}
