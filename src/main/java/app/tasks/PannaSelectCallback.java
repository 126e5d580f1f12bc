/*
 * Applies a chosen suggestion on the panna screen: it writes the pana into the input with the
 * cursor at its end, clears and hides the suggestion list, then moves focus to the points field.
 * Each view and adapter is checked in turn. The first one not yet set raises an
 * uninitialized-property exception, and the steps before it stay applied.
 */
package app.tasks;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.PannaActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class PannaSelectCallback extends Lambda implements Function1 {
    public final PannaActivity activity;

    public PannaSelectCallback(PannaActivity pannaActivity) {
        super(1);
        this.activity = pannaActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        String selected = (String) obj;
        Intrinsics.checkNotNullParameter(selected, "pana");
        PannaActivity pannaActivity = this.activity;
        EditText editText = pannaActivity.etPana;
        if (editText != null) {
            editText.setText(selected);
            EditText panaInput = pannaActivity.etPana;
            if (panaInput != null) {
                // Setting the selection to the text length puts the cursor after the last
                // character, e.g. position 3 for "123".
                panaInput.setSelection(selected.length());
                // Clearing the shared suggestions list empties the adapter's data, which the
                // notify call further down reports.
                pannaActivity.suggestions.clear();
                View label = pannaActivity.tvSuggestionsLabel;
                if (label != null) {
                    label.setVisibility(View.GONE);
                    View suggestionList = pannaActivity.rvSuggestions;
                    if (suggestionList != null) {
                        suggestionList.setVisibility(View.GONE);
                        RecyclerView.Adapter adapter = pannaActivity.suggestionAdapter;
                        if (adapter != null) {
                            // notifyDataSetChanged is used because the backing list was cleared in
                            // bulk, without per-item notices.
                            adapter.notifyDataSetChanged();
                            View pointsField = pannaActivity.etPoints;
                            if (pointsField != null) {
                                // Focus moves to points so the amount can be typed next.
                                pointsField.requestFocus();
                                return Unit.INSTANCE;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("etPoints");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("suggestionAdapter");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("rvSuggestions");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("etPana");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("etPana");
        throw null;
    }
}
