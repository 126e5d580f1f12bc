/*
 * Rebuilds the panna screen's suggestion list after each edit of the watched text. Empty input
 * hides the label and list. Otherwise every valid pana starting with the typed text is collected
 * and sorted, and the first 30 are shown under a count label; when none match, a "no valid pana"
 * message takes the list's place. The shared suggestions list is cleared first on every edit, and
 * each path that completes ends by telling the adapter its data changed.
 */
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

public final class PannaSuggestionWatcher implements TextWatcher {
    public final PannaActivity activity;

    public PannaSuggestionWatcher(PannaActivity pannaActivity) {
        this.activity = pannaActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String typed;
        // A null Editable or null string is treated as empty text, which takes the hide path.
        if (editable == null || (typed = editable.toString()) == null) {
            typed = "";
        }
        PannaActivity pannaActivity = this.activity;
        ArrayList<String> suggestions = pannaActivity.suggestions;
        // Clearing before any branch means stale entries never remain, including when the text
        // becomes empty.
        suggestions.clear();
        if (typed.length() == 0) {
            View label = pannaActivity.tvSuggestionsLabel;
            if (label != null) {
                label.setVisibility(View.GONE);
                View suggestionList = pannaActivity.rvSuggestions;
                if (suggestionList != null) {
                    suggestionList.setVisibility(View.GONE);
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
        // validPanas must be set before typing; if it is null, an uninitialized-property exception
        // is thrown after the suggestions were already cleared.
        Iterable validPanas = pannaActivity.validPanas;
        if (validPanas != null) {
            ArrayList matches = new ArrayList();
            for (Object candidate : validPanas) {
                // Only candidates that start with the typed text are kept.
                if (StringsKt.startsWith((String) candidate, typed, false)) {
                    matches.add(candidate);
                }
            }
            // Sorting uses natural String order, so digit strings of equal length sort
            // numerically, e.g. "120" before "128". The cap of 30 is applied after sorting, so the
            // shown entries are the 30 smallest matches.
            List sorted = CollectionsKt.sorted(matches);
            suggestions.addAll(CollectionsKt.take(sorted, 30));
            // The capped list is empty exactly when no pana matched at all.
            if (!suggestions.isEmpty()) {
                View label = pannaActivity.tvSuggestionsLabel;
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                    TextView labelText = pannaActivity.tvSuggestionsLabel;
                    if (labelText != null) {
                        // For example, 12 entries shows "Suggestions (12):". The "+" is added only
                        // when more than 30 panas matched.
                        labelText.setText("Suggestions (" + suggestions.size() + (sorted.size() > 30 ? "+" : "") + "):");
                        View suggestionList = pannaActivity.rvSuggestions;
                        if (suggestionList != null) {
                            suggestionList.setVisibility(View.VISIBLE);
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
                Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
                throw null;
            }
            // Reached when no pana matched: the label stays visible with the message while the
            // list itself is hidden.
            View label = pannaActivity.tvSuggestionsLabel;
            if (label != null) {
                label.setVisibility(View.VISIBLE);
                TextView labelText = pannaActivity.tvSuggestionsLabel;
                if (labelText != null) {
                    // The typed text is echoed in quotes, e.g. "No valid pana found starting with
                    // '9'".
                    labelText.setText("No valid pana found starting with '" + typed + "'");
                    View suggestionList = pannaActivity.rvSuggestions;
                    if (suggestionList != null) {
                        suggestionList.setVisibility(View.GONE);
                        RecyclerView.Adapter adapter = pannaActivity.suggestionAdapter;
                        if (adapter != null) {
                            // The adapter is still notified so it drops the rows of the now empty
                            // list.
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
            Intrinsics.throwUninitializedPropertyAccessException("tvSuggestionsLabel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("validPanas");
        throw null;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
