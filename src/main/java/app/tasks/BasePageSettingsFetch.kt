package app.tasks

import android.content.Context
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.BasePageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Loads get_settings.php for a page screen the way HomeActivity does: the values go to
 * app_settings_prefs and the share link to the page's Share action. Until the reply arrives the
 * page shares the link saved by the last fetch. Retries 1.5 s apart, up to maxAttempts.
 */
suspend fun basePageSettingsFetch(activity: BasePageActivity, attempt: Int = 0, maxAttempts: Int = 2) {
    val prefs = activity.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
    if (attempt == 0) {
        val savedLink = prefs.getString("share_link", "") ?: ""
        withContext(Dispatchers.Main) { if (activity.shareLink.isBlank()) activity.shareLink = savedLink }
    }
    try {
        val response = RetrofitClient.apiService.getSettings(emptyMap())
        if (response.isSuccessful && response.body()?.success == true) {
            val settings = response.body()?.data ?: return
            prefs.edit().apply {
                putInt("min_deposit", settings.minDeposit?.toIntOrNull() ?: 100)
                putInt("max_deposit", settings.maxDeposit?.toIntOrNull() ?: 50000)
                putInt("min_withdraw", settings.minWithdraw?.toIntOrNull() ?: 500)
                putInt("max_withdraw", settings.maxWithdraw?.toIntOrNull() ?: 50000)
                putInt("min_transfer", settings.minTransfer?.toIntOrNull() ?: 100)
                putInt("max_transfer", settings.maxTransfer?.toIntOrNull() ?: 10000)
                putInt("min_bid", settings.minBid?.toIntOrNull() ?: 10)
                putInt("max_bid", settings.maxBid?.toIntOrNull() ?: 10000)
                putInt("welcome_bonus", settings.welcomeBonus?.toIntOrNull() ?: 0)
                putString("withdraw_open_time", settings.withdrawOpenTime ?: "09:00")
                putString("withdraw_close_time", settings.withdrawCloseTime ?: "18:00")
                putString("share_link", settings.shareLink ?: "")
                putString("website", settings.website ?: "")
                putLong("last_fetch_time", System.currentTimeMillis())
                apply()
            }
            withContext(Dispatchers.Main) { activity.shareLink = settings.shareLink ?: "" }
            return
        }
    } catch (_: Exception) {
        // Network and parse errors retry like an unsuccessful reply.
    }
    if (attempt < maxAttempts) {
        delay(1500)
        basePageSettingsFetch(activity, attempt + 1, maxAttempts)
    }
}
