package app.update

import android.content.Context
import android.content.SharedPreferences
import com.bralelia.network.RetrofitClient

/**
 * The app settings from get_settings.php, kept in the prefs file that HomeActivity writes
 * (app_settings_prefs): bid, deposit and withdraw limits, the withdraw hours and links.
 * A failed load keeps the values stored before, and missing keys read as the defaults.
 */
class SettingsManager(context: Context) {

    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getMinBid(): Int = prefs.getInt("min_bid", 10)

    fun getMaxBid(): Int = prefs.getInt("max_bid", 10000)

    /** Fetches the settings and stores them with the same keys and defaults as HomeActivity. */
    suspend fun load() {
        try {
            val response = RetrofitClient.apiService.getSettings(emptyMap())
            val settings = response.body()?.data
            if (response.isSuccessful && response.body()?.success == true && settings != null) {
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
            }
        } catch (e: Exception) {
            // The stored settings stay as they were
        }
    }

    suspend fun loadSettings() = load()

    suspend fun refreshSettings() = load()

    suspend fun fetchSettings() = load()

    /** Loads the settings only when they were never fetched. */
    suspend fun ensureLoaded() {
        if (prefs.getLong("last_fetch_time", 0L) == 0L) {
            load()
        }
    }

    /** Checks bid points against min_bid and max_bid, e.g. 5 with a minimum of 10 gives "Minimum bid is ₹10". */
    fun lookup(points: Int): LookupResult = when {
        points < getMinBid() -> LookupResult("Minimum bid is ₹" + getMinBid(), false)
        points > getMaxBid() -> LookupResult("Maximum bid is ₹" + getMaxBid(), false)
        else -> LookupResult("Valid bid amount", true)
    }

    fun validateBid(points: Int): LookupResult = lookup(points)

    fun checkLimit(points: Int): LookupResult = lookup(points)

    /** The withdraw hours, e.g. "09:00 - 18:00". */
    fun withdrawTimeText(): String =
        prefs.getString("withdraw_open_time", "09:00") + " - " + prefs.getString("withdraw_close_time", "18:00")

    class LookupResult(val message: String, val isValid: Boolean) {
        val success: Boolean get() = isValid
        val ok: Boolean get() = isValid
    }

    companion object {
        const val PREFS_NAME = "app_settings_prefs"
    }
}
