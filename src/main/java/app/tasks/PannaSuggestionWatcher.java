package app.tasks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.PannaActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the pana suggestion list on every edit of the input field.
 */
public final class PannaSuggestionWatcher implements TextWatcher {
    public final PannaActivity activity;

    public PannaSuggestionWatcher(PannaActivity pannaActivity) {
        this.activity = pannaActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String str;
        if (editable == null || (str = editable.toString()) == null) {
            str = "";
        }
        PannaActivity pannaActivity = this.activity;
        ArrayList<String> arrayList = pannaActivity.suggestions;
        // The list is cleared up front, so every exit path below leaves the adapter with only the
        // current matches, or none.
        arrayList.clear();
        // Empty input hides both the label and the list instead of showing a "no match" message.
        if (str.length() == 0) {
            View view = pannaActivity.tvSuggestionsLabel;
            if (view != null) {
                view.setVisibility(8);
                View view2 = pannaActivity.rvSuggestions;
                if (view2 != null) {
                    view2.setVisibility(8);
                    RecyclerView.Adapter adapter = pannaActivity.suggestionAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        return;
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
        // validPanas must be set before the first non-empty edit, otherwise this throws.
        Iterable list = pannaActivity.validPanas;
        if (list != null) {
            ArrayList matches = new ArrayList();
            for (Object candidate : list) {
                // Only candidates that start with the typed text are kept.
                if (StringsKt.startsWith((String) candidate, str, false)) {
                    matches.add(candidate);
                }
            }
            List sorted = CollectionsKt.sorted(matches);
            arrayList.addAll(CollectionsKt.take(sorted, 30));
            if (!arrayList.isEmpty()) {
                View view3 = pannaActivity.tvSuggestionsLabel;
                if (view3 != null) {
                    view3.setVisibility(0);
                    TextView textView = pannaActivity.tvSuggestionsLabel;
                    if (textView != null) {
                        // For example, 12 entries shows "Suggestions (12):". The "+" is added only
                        // when more than 30 panas matched.
                        textView.setText("Suggestions (" + arrayList.size() + (sorted.size() > 30 ? "+" : "") + "):");
                        View view4 = pannaActivity.rvSuggestions;
                        if (view4 != null) {
                            view4.setVisibility(0);
                            RecyclerView.Adapter adapter2 = pannaActivity.suggestionAdapter;
                            if (adapter2 != null) {
                                adapter2.notifyDataSetChanged();
                                return;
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
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            // Nothing matched, so the label stays visible to explain why and the list itself is
            // hidden.
            View view5 = pannaActivity.tvSuggestionsLabel;
            if (view5 != null) {
                view5.setVisibility(0);
                TextView textView2 = pannaActivity.tvSuggestionsLabel;
                if (textView2 != null) {
                    textView2.setText("No valid pana found starting with '" + str + "'");
                    View view6 = pannaActivity.rvSuggestions;
                    if (view6 != null) {
                        view6.setVisibility(8);
                        RecyclerView.Adapter adapter3 = pannaActivity.suggestionAdapter;
                        if (adapter3 != null) {
                            adapter3.notifyDataSetChanged();
                            return;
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
            Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("validPanas");
        throw null;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
