package app.tasks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.dispatch.CoroutineLauncher;
import com.bralelia.ui.HalfSangamActivity;
import com.bralelia.ui.HalfSangamSubmitBids;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Click handler on the half sangam screen. Mode 0 opens the session picker; any other mode
 * validates and submits the bid list.
 */
public final class HalfSangamClickListener implements View.OnClickListener {
    // 0 = session picker, otherwise submit the bids
    public final int mode;
    public final HalfSangamActivity activity;

    public HalfSangamClickListener(HalfSangamActivity halfSangamActivity, int i5) {
        this.mode = i5;
        this.activity = halfSangamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i5 = this.mode;
        final HalfSangamActivity halfSangamActivity = this.activity;
        switch (i5) {
            case 0:
                int i6 = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                PopupMenu popupMenu = new PopupMenu(halfSangamActivity, view);
                // Item ids 1 and 2 identify Open and Close. The choice is handled by
                // PopupMenuItemHandler with mode 1.
                popupMenu.getMenu().add(0, 1, 0, "Open");
                popupMenu.getMenu().add(0, 2, 0, "Close");
                popupMenu.setOnMenuItemClickListener(new PopupMenuItemHandler(halfSangamActivity, 1));
                popupMenu.show();
                break;
            default:
                int i7 = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                ArrayList arrayList = halfSangamActivity.bids;
                String str = null;
                if (arrayList.isEmpty()) {
                    Toast.makeText(halfSangamActivity, "Please add at least one bid", 0).show();
                    break;
                } else {
                    // Sums the points of all bids before anything is sent. For example, bids of 50
                    // and 30 need 80.
                    Iterator it = arrayList.iterator();
                    int iIntValue = 0;
                    while (it.hasNext()) {
                        iIntValue += ((HalfSangamActivity.HalfSangamBid) it.next()).getPoints();
                    }
                    // A total equal to the balance is allowed; only a larger total is refused.
                    if (iIntValue > halfSangamActivity.walletBalance) {
                        Toast.makeText(halfSangamActivity, "Insufficient balance! Need ₹" + iIntValue + " but have ₹" + halfSangamActivity.walletBalance, 1).show();
                        break;
                    } else {
                        SharedPreferences sharedPreferences = halfSangamActivity.getSharedPreferences("janta555_prefs", 0);
                        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
                        // The stored mobile is trimmed, so a whitespace-only value counts as
                        // missing and asks for a new login.
                        String string = sharedPreferences.getString("user_mobile", null);
                        if (string != null) {
                            str = StringsKt.trim(string).toString();
                        }
                        if (str == null || str.length() == 0) {
                            Toast.makeText(halfSangamActivity, "Missing user mobile, please re-login", 0).show();
                            break;
                        } else {
                            TextView submitButton = halfSangamActivity.submitButton;
                            if (submitButton == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            // The button is disabled and relabelled before the launch, so another
                            // tap cannot start a second submission while the request runs.
                            submitButton.setEnabled(false);
                            TextView submitButton2 = halfSangamActivity.submitButton;
                            if (submitButton2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                                throw null;
                            }
                            submitButton2.setText("Submitting...");
                            // Submission runs on the IO dispatcher, off the main thread, with the
                            // trimmed mobile.
                            CoroutineLauncher.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), null, new HalfSangamSubmitBids(halfSangamActivity, str, null), 3);
                            break;
                        }
                    }
                }
        }
    }
}
