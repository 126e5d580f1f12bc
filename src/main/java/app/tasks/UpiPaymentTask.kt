package app.tasks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.update.SettingsManager
import com.bralelia.ui.AddFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun upiPaymentTask(
    activity: AddFundsActivity,
    amount: Int,
    amountText: String
) {

    // Refresh app settings first.
    activity.settingsManager.refreshSettings()

    // Each limit is reread from prefs, with defaults of 100 and 50000. The bounds are inclusive:
    // 100 and 50000 pass, while 99 and 50001 are rejected.
    val prefs = activity.settingsManager.prefs

    // Validate entered amount.
    val lookupResult =
        if (amount < prefs.getInt(
                "min_deposit",
                100
            )
        ) {

            // The message includes the limit that failed, e.g. amount 50 gives Minimum deposit is
            // ₹100.
            SettingsManager.LookupResult(
                "Minimum deposit is ₹" +
                        prefs.getInt(
                            "min_deposit",
                            100
                        ),
                false
            )

        } else if (
            amount > prefs.getInt(
                "max_deposit",
                50000
            )
        ) {

            SettingsManager.LookupResult(
                "Maximum deposit is ₹" +
                        prefs.getInt(
                            "max_deposit",
                            50000
                        ),
                false
            )

        } else {

            SettingsManager.LookupResult(
                "Valid deposit amount",
                true
            )
        }

    // An invalid amount stops here, before the login, receiver or app checks run.
    if (!lookupResult.isValid) {

        activity.showToast(
            lookupResult.message
        )

        return
    }

    // Saved UPI app preference.
    val preferredApp =
        activity.selectedUpiApp!!

    // Ensure user is logged in.
    if (
        activity.prefManager
            .getMobile() == null
    ) {

        activity.showToast(
            "User not logged in"
        )

        return
    }

    // Ensure UPI receiver is configured.
    if (
        activity.upiReceiverId.isBlank()
    ) {

        activity.showToast(
            "UPI receiver not configured yet."
        )

        return
    }

    // Generate transaction id.
    val txnId =

        ("DM" +
                System
                    .currentTimeMillis()
                    .toString() +
                (100000..999999).random()
                ).take(30)

    // Store pending deposit info.
    activity.pendingTxnId =
        txnId

    // The id is DM, then the millisecond clock (13 digits), then a six-digit random number, which
    // is 21 characters, so take(30) leaves it whole. The same id goes into both tn and tr.
    // amountText, not the Int amount, is stored here and sent as am.
    activity.pendingAmount =
        amountText

    // Build UPI payment URI.
    val upiUri =

        "upi://pay" +
                "?pa=${activity.upiReceiverId}" +
                "&pn=${Uri.encode(activity.payeeName)}" +
                "&tn=${Uri.encode("Deposit $txnId")}" +
                "&am=$amountText" +
                "&cu=INR" +
                "&tr=$txnId"

    // This generic intent is used both to look up the preferred app's package and to build the
    // chooser fallback.
    val upiIntent =

        Intent(
            Intent.ACTION_VIEW
        ).apply {

            data = Uri.parse(upiUri)
        }

    // Stays true unless no activity can handle the link or the launch throws
    // ActivityNotFoundException.
    var launched = true

    // Launch selected saved UPI app.
    try {

        // A null or blank package from findPackageForApp sends control to the chooser branch.
        val pkg =

            activity
                .findPackageForApp(
                    upiIntent,
                    preferredApp
                )

        if (!pkg.isNullOrBlank()) {

            // Open saved preferred app.
            val payIntent =

                Intent(
                    Intent.ACTION_VIEW
                ).apply {

                    data =
                        Uri.parse(upiUri)

                    // Setting the package opens the payment directly in that app, with no chooser.
                    setPackage(pkg)
                }

            // Both launch paths use request code 1001, so results from either arrive under the
            // same code.
            activity
                .startActivityForResult(
                    payIntent,
                    1001
                )

        } else {

            // Fallback chooser if preferred app missing.
            val resolveList =

                activity.packageManager
                    .queryIntentActivities(
                        upiIntent,
                        0
                    )

            // queryIntentActivities with flags 0 lists the activities that can handle the upi
            // link. When the list is empty, no chooser is shown.
            if (resolveList.isNotEmpty()) {

                activity.showToast(
                    "Selected UPI app not found. Showing available apps."
                )

                activity
                    .startActivityForResult(

                        Intent.createChooser(
                            upiIntent,
                            "Pay with UPI"
                        ),

                        1001
                    )

            } else {

                activity.showToast(
                    "No UPI app found"
                )

                launched = false
            }
        }

    } catch (e: ActivityNotFoundException) {

        // Reached when startActivityForResult finds no activity for the intent; it is reported
        // like the empty-list case.
        activity.showToast(
            "No UPI app found"
        )

        launched = false
    }

    // Runs after either failure path, so this toast follows No UPI app found.
    if (!launched) {

        activity.showToast(
            "Could not launch UPI app"
        )
    }
}

/**
 * The add-funds submit block that ActionClickListener launches: runs upiPaymentTask.
 */
class UpiPaymentBlock(
    val activity: AddFundsActivity,
    val amount: Int,
    val amountText: String,
    c: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Forwards the values given to the constructor to upiPaymentTask.
     */
    override suspend fun invoke(scope: CoroutineScope) = upiPaymentTask(activity, amount, amountText)
}
