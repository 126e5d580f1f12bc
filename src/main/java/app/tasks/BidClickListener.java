package app.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bralelia.ui.HalfSangamActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import forms.TextExtensions;

import java.util.ArrayList;

/**
 * Click handler on the half sangam screen. Mode 0 validates the inputs and adds an open-session
 * bid; any other mode finishes the activity.
 */
public final class BidClickListener implements View.OnClickListener {
    // 0 = add an open bid, otherwise close the screen
    public final int mode;
    public final HalfSangamActivity activity;

    public BidClickListener(HalfSangamActivity halfSangamActivity, int i5) {
        this.mode = i5;
        this.activity = halfSangamActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i5 = this.mode;
        HalfSangamActivity halfSangamActivity = this.activity;
        switch (i5) {
            case 0:
                int i6 = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                EditText editText = halfSangamActivity.openDigitInput;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etOpenDigit");
                    throw null;
                }
                // All three fields are read first. Checks then run in order: digit, panna, points,
                // session. The first failure shows a toast and stops.
                String strInvoke = TextExtensions.getText(editText);
                EditText editText2 = halfSangamActivity.closePannaInput;
                if (editText2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etClosePanna");
                    throw null;
                }
                String strInvoke2 = TextExtensions.getText(editText2);
                EditText editText3 = halfSangamActivity.openPointsInput;
                if (editText3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etOpenPoints");
                    throw null;
                }
                String string = TextExtensions.getText(editText3);
                if (strInvoke.length() == 0) {
                    Toast.makeText(halfSangamActivity, "Please enter open digit", 0).show();
                    break;
                } else if (strInvoke.length() != 1) {
                    Toast.makeText(halfSangamActivity, "Digit must be 0-9", 0).show();
                    break;
                } else {
                    Integer intOrNull = StringsKt.toIntOrNull(strInvoke);
                    // A non-numeric character such as "a" parses to null and gets the same 0-9
                    // message.
                    if (intOrNull == null || !new IntRange(0, 9).contains(intOrNull.intValue())) {
                        Toast.makeText(halfSangamActivity, "Digit must be 0-9", 0).show();
                        break;
                    } else {
                        if (strInvoke2.length() == 0) {
                            Toast.makeText(halfSangamActivity, "Please enter close panna", 0).show();
                            break;
                        } else {
                            // The close panna must be exactly three characters.
                            if (strInvoke2.length() != 3) {
                                Toast.makeText(halfSangamActivity, "Panna must be 3 digits", 0).show();
                                break;
                            } else if (string.length() == 0) {
                                Toast.makeText(halfSangamActivity, "Please enter points", 0).show();
                                break;
                            } else {
                                Integer intOrNull2 = StringsKt.toIntOrNull(string);
                                // Points must parse as an int of at least 1. Zero, negatives, and
                                // values beyond int range (which parse to null) are refused.
                                if (intOrNull2 == null || intOrNull2.intValue() < 1) {
                                    Toast.makeText(halfSangamActivity, "Please enter valid points", 0).show();
                                    break;
                                } else {
                                    // The open session is checked last, only after all inputs
                                    // pass.
                                    if (!halfSangamActivity.isBettingOpen("Open")) {
                                        Toast.makeText(halfSangamActivity, "Open session is closed", 0).show();
                                        break;
                                    } else {
                                        // The session is always "Open" here. Digit and panna are
                                        // kept as typed strings, and points as the parsed value.
                                        HalfSangamActivity.HalfSangamBid halfSangamBid = new HalfSangamActivity.HalfSangamBid("Open", strInvoke, strInvoke2, intOrNull2);
                                        ArrayList arrayList = halfSangamActivity.bids;
                                        arrayList.add(halfSangamBid);
                                        RecyclerView.Adapter adapter = halfSangamActivity.bidsAdapter;
                                        if (adapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                                            throw null;
                                        }
                                        // The list refreshes before the totals, so the shown total
                                        // includes the new bid.
                                        adapter.notifyDataSetChanged();
                                        halfSangamActivity.refreshTotals();
                                        EditText editText4 = halfSangamActivity.openDigitInput;
                                        if (editText4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("etOpenDigit");
                                            throw null;
                                        }
                                        // Inputs are cleared only after a successful add. On any
                                        // failure they keep their text for correction.
                                        editText4.getText().clear();
                                        EditText editText5 = halfSangamActivity.closePannaInput;
                                        if (editText5 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("etClosePanna");
                                            throw null;
                                        }
                                        editText5.getText().clear();
                                        EditText editText6 = halfSangamActivity.openPointsInput;
                                        if (editText6 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("etOpenPoints");
                                            throw null;
                                        }
                                        editText6.getText().clear();
                                        Toast.makeText(halfSangamActivity, "Bid added!", 0).show();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            default:
                int i7 = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                halfSangamActivity.finish();
                break;
        }
    }
}
