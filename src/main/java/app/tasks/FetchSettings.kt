package app.tasks

import android.widget.TextView
import com.bralelia.R
import com.bralelia.ui.WithdrawFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun fetchSettings(activity: WithdrawFundsActivity) {
    activity.settingsManager.load()
    val prefs = activity.settingsManager.prefs
    activity.rootView?.findViewById<TextView>(R.id.tvMinWithdraw)?.text = "₹%,d".format(prefs.getInt("min_withdraw", 500))
    activity.rootView?.findViewById<TextView>(R.id.tvMaxWithdraw)?.text = "₹%,d".format(prefs.getInt("max_withdraw", 50000))
    activity.rootView?.findViewById<TextView>(R.id.tvWithdrawTime)?.text = activity.settingsManager.withdrawTimeText()
}

/**
 * The block WithdrawFundsActivity launches on create: runs fetchSettings.
 */
class FetchSettings(val activity: WithdrawFundsActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchSettings(activity)
}
