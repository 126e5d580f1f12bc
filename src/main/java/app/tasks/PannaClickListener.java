package app.tasks;

import android.view.View;
import android.widget.TextView;

import com.bralelia.ui.PannaActivity;

import app.update.PrefManager;
import app.dispatch.CoroutineLauncher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Type 0 closes the screen. Any other type validates the collected bids and submits them.
 */
public final class PannaClickListener implements View.OnClickListener {
    public final int type;
    public final PannaActivity activity;

    public PannaClickListener(PannaActivity pannaActivity, int i) {
        this.type = i;
        this.activity = pannaActivity;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PannaActivity pannaActivity = this.activity;
                Set<String> panaSet = PannaActivity.panaSet;
                Intrinsics.checkNotNullParameter(pannaActivity, "this$0");
                pannaActivity.finish();
                return;
            default:
                PannaActivity pannaActivity2 = this.activity;
                Set<String> panaSet2 = PannaActivity.panaSet;
                Intrinsics.checkNotNullParameter(pannaActivity2, "this$0");
                ArrayList<PanaBid> arrayList = pannaActivity2.bids;
                String str = "Please add at least one bid";
                // Checks run in order: no bids, then any bid in a closed session, then a missing
                // mobile. The first check that fails shows its toast, and nothing is submitted.
                if (!arrayList.isEmpty()) {
                    boolean containsClosedSession = false;
                    Iterator<PanaBid> it = arrayList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (!pannaActivity2.isSessionOpen(it.next().session)) {
                            str = "Some bids are for closed sessions. Please remove them.";
                            containsClosedSession = true;
                            break;
                        }
                    }
                    String mobile = null;
                    if (!containsClosedSession) {
                        PrefManager prefManager = pannaActivity2.prefManager;
                        if (prefManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefManager");
                            throw null;
                        }
                        String mobileRaw = prefManager.getMobile();
                        if (mobileRaw != null) {
                            // A whitespace-only mobile trims to empty and is rejected the same way
                            // as a missing one.
                            CharSequence trimmed = StringsKt.trim((CharSequence) mobileRaw);
                            mobile = trimmed.toString();
                        }
                        if (mobile == null || mobile.length() == 0) {
                            pannaActivity2.showToast("Missing user mobile, please re-login");
                            return;
                        }
                        int points = 0;
                        // Points are summed as int and only then widened to double for the
                        // request.
                        for (PanaBid bid : arrayList) {
                            points += bid.points;
                        }
                        double total = points;
                        View view2 = pannaActivity2.btnSubmit;
                        if (view2 != null) {
                            // The button is disabled and relabeled before the launch, so further
                            // taps are ignored while the submission runs on the worker dispatcher.
                            view2.setEnabled(false);
                            TextView textView = pannaActivity2.btnSubmit;
                            if (textView != null) {
                                textView.setText("Submitting...");
                                CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new SubmitBids(mobile, total, pannaActivity2, null), 3);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                        throw null;
                    }
                    pannaActivity2.showToast(str);
                    return;
                }
                pannaActivity2.showToast("Please add at least one bid");
                return;
        }
    }
}
