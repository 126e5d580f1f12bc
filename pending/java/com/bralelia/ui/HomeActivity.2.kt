package com.bralelia.ui

import android.content.Context
import android.util.Log
import com.bralelia.network.RetrofitClient
import com.bralelia.network.WalletResponse
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class HomeActivity {
    private suspend fun fetchSettings(attempt: Int, maxAttempts: Int, activity: HomeActivity) {
        try {
            val apiService = RetrofitClient.apiService
            val response = apiService.getSettings(emptyList())
            
            // Retries only when the call fails or the body's success flag is not true. Once
            // attempt reaches maxAttempts it stops quietly and the stored settings stay as they
            // were.
            if (response.isSuccessful && response.body()?.success == true) {
                val settings = response.body()?.data
                // A successful response without data is accepted as is and not retried
                if (settings != null) {
                    val prefs = activity.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
                    prefs.edit().apply {
                        // toIntOrNull also falls back on non-integer text, so "100.5" or "" stores
                        // the default 100.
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
                        // Written in the same edit as the values, so the timestamp only moves when
                        // new settings are saved.
                        putLong("last_fetch_time", System.currentTimeMillis())
                        apply()
                    }
                    
                    Log.d("HomeActivity", "Settings saved: minBid=${settings.minBid}, maxBid=${settings.maxBid}, minWithdraw=${settings.minWithdraw}")

                    // Update version status using current shareLink on the main thread
                    withContext(Dispatchers.Main) {
                        checkAndUpdateVersion(activity.packageManager, settings.shareLink)
                    }
                }
            } else {
                // Waits 1.5 s before each retry, so maxAttempts of 3 waits at most 3 s in total.
                if (attempt < maxAttempts) {
                    delay(1500)
                    withContext(Dispatchers.Main) {
                        fetchSettings(attempt + 1, maxAttempts, activity)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("HomeActivity", "Error fetching settings: ${e.message}")
            // Exceptions follow the same limit and delay as an unsuccessful response.
            if (attempt < maxAttempts) {
                delay(1500)
                withContext(Dispatchers.Main) {
                    fetchSettings(attempt + 1, maxAttempts, activity)
                }
            }
        }
    }

    private fun updateWalletBalance(response: WalletResponse, activity: HomeActivity, callback: (() -> Unit)?) {
        val balanceStr = response.data?.balance ?: "0"
        // Locale.US fixes the comma grouping and dot decimal on every device: "12345.5" shows as
        // "₹12,345.50", a missing balance as "₹0.00", and non-numeric text is shown unchanged
        // after the ₹ sign.
        activity.tvWalletBalance.text = try {
            val doubleVal = balanceStr.toDouble()
            String.format(Locale.US, "₹%,.2f", doubleVal)
        } catch (e: Exception) {
            "₹$balanceStr"
        }
        // Called after the text is set, on both the numeric and the fallback path.
        callback?.invoke()
    }

    // Retries the wallet fetch with the next attempt number
    private fun fetchWalletRetryOne(activity: HomeActivity, callback: (() -> Unit)?, attempt: Int) {
        activity.loadMobileData(callback, attempt + 1)
    }

    /**
     * Behaves the same as fetchWalletRetryOne.
     */
    private fun fetchWalletRetryTwo(activity: HomeActivity, callback: (() -> Unit)?, attempt: Int) {
        activity.loadMobileData(callback, attempt + 1)
    }

    private fun fetchWalletRetryThree(activity: HomeActivity, callback: (() -> Unit)?, attempt: Int) {
        activity.loadMobileData(callback, attempt + 1)
    }

    private fun invokeWalletCallbackA(callback: (() -> Unit)?) { callback?.invoke() }

    private fun invokeWalletCallbackB(callback: (() -> Unit)?) { callback?.invoke() }

    private fun invokeWalletCallbackC(callback: (() -> Unit)?) { callback?.invoke() }
}
