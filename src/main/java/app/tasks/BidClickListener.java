/*
 * Handles two kinds of click on the half sangam bidding screen, chosen by the mode set at
 * construction. Mode 0 reads the open digit, close panna and points fields and checks them in a
 * fixed order, stopping at the first failure with a short toast. When all checks pass it appends a
 * bid to the activity's bids list, refreshes the adapter and totals, and clears the three fields.
 * Any other mode closes the screen. The activity's input fields and adapter must be assigned
 * before a click arrives, or reading them throws.
 */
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

public final class BidClickListener implements View.OnClickListener {
    // 0 = add an open bid, otherwise close the screen
    public final int mode;
    /**
     * The screen whose input fields, bids list and adapter each click reads and changes.
     */
    public final HalfSangamActivity activity;

    public BidClickListener(HalfSangamActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // One class serves both buttons through the mode. Every path inside case 0 ends in break,
        // so a rejected bid never falls through to finishing the screen.
        int mode = this.mode;
        HalfSangamActivity halfSangamActivity = this.activity;
        switch (mode) {
            case 0:
                int halfSangamInit = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                // Each field is checked before use. A field that was never assigned throws an
                // exception naming that field instead of failing later with a plain null pointer.
                EditText openDigitInput = halfSangamActivity.openDigitInput;
                if (openDigitInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etOpenDigit");
                    throw null;
                }
                String openDigit = TextExtensions.getText(openDigitInput);
                EditText closePannaInput = halfSangamActivity.closePannaInput;
                if (closePannaInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etClosePanna");
                    throw null;
                }
                String closePanna = TextExtensions.getText(closePannaInput);
                EditText openPointsInput = halfSangamActivity.openPointsInput;
                if (openPointsInput == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etOpenPoints");
                    throw null;
                }
                String pointsText = TextExtensions.getText(openPointsInput);
                // The checks run in this order: empty digit, digit length, digit range, empty
                // panna, panna length, empty points, points value, then whether the session is
                // open. Only the first failing check shows its toast.
                if (openDigit.length() == 0) {
                    Toast.makeText(halfSangamActivity, "Please enter open digit", Toast.LENGTH_SHORT).show();
                    break;
                } else if (openDigit.length() != 1) {
                    Toast.makeText(halfSangamActivity, "Digit must be 0-9", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // toIntOrNull returns null for a non-numeric character, so "a" fails here
                    // while "7" passes the 0..9 range test. The length check above already limits
                    // the input to one character.
                    Integer digitValue = StringsKt.toIntOrNull(openDigit);
                    if (digitValue == null || !new IntRange(0, 9).contains(digitValue.intValue())) {
                        Toast.makeText(halfSangamActivity, "Digit must be 0-9", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        if (closePanna.length() == 0) {
                            Toast.makeText(halfSangamActivity, "Please enter close panna", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            // The panna is accepted on its length: "123" passes, while "12" or
                            // "1234" gets the three-digit message.
                            if (closePanna.length() != 3) {
                                Toast.makeText(halfSangamActivity, "Panna must be 3 digits", Toast.LENGTH_SHORT).show();
                                break;
                            } else if (pointsText.length() == 0) {
                                Toast.makeText(halfSangamActivity, "Please enter points", Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                // Points must parse and be at least 1. "0" and "-5" fail the
                                // comparison. "abc", or a value beyond the Int range, parses to
                                // null and fails the same way.
                                Integer points = StringsKt.toIntOrNull(pointsText);
                                if (points == null || points.intValue() < 1) {
                                    Toast.makeText(halfSangamActivity, "Please enter valid points", Toast.LENGTH_SHORT).show();
                                    break;
                                } else {
                                    // The bid is added only when the activity reports the Open
                                    // session as accepting bets. The session name passed here is
                                    // the same one stored in the bid.
                                    if (!halfSangamActivity.isBettingOpen("Open")) {
                                        Toast.makeText(halfSangamActivity, "Open session is closed", Toast.LENGTH_SHORT).show();
                                        break;
                                    } else {
                                        // The new bid is always tagged with the Open session. It
                                        // pairs the single digit with the three-character close
                                        // panna and the parsed points.
                                        HalfSangamActivity.HalfSangamBid bid = new HalfSangamActivity.HalfSangamBid("Open", openDigit, closePanna, points);
                                        ArrayList bids = halfSangamActivity.bids;
                                        // The bid is appended to the activity's list, then the
                                        // adapter is notified and the totals are recomputed. This
                                        // keeps the displayed rows and totals in step with the
                                        // same list.
                                        bids.add(bid);
                                        RecyclerView.Adapter bidsAdapter = halfSangamActivity.bidsAdapter;
                                        if (bidsAdapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("bidsAdapter");
                                            throw null;
                                        }
                                        bidsAdapter.notifyDataSetChanged();
                                        halfSangamActivity.refreshTotals();
                                        EditText openDigitClear = halfSangamActivity.openDigitInput;
                                        if (openDigitClear == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("etOpenDigit");
                                            throw null;
                                        }
                                        // The fields are cleared only after a successful add, so
                                        // whenever a check fails the user's input stays in place
                                        // to be corrected.
                                        openDigitClear.getText().clear();
                                        EditText closePannaClear = halfSangamActivity.closePannaInput;
                                        if (closePannaClear == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("etClosePanna");
                                            throw null;
                                        }
                                        closePannaClear.getText().clear();
                                        EditText openPointsClear = halfSangamActivity.openPointsInput;
                                        if (openPointsClear == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("etOpenPoints");
                                            throw null;
                                        }
                                        openPointsClear.getText().clear();
                                        Toast.makeText(halfSangamActivity, "Bid added!", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            default:
                int finishInit = HalfSangamActivity.INITIAL_INT;
                Intrinsics.checkNotNullParameter(halfSangamActivity, "this$0");
                // Any mode other than 0 simply closes the activity.
                halfSangamActivity.finish();
                break;
        }
    }
}
