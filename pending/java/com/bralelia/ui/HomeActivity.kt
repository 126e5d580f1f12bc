package com.bralelia.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : AppCompatActivity() {
    private lateinit var gamesAdapter: ShimmerGameAdapter
    private var marketType: String = ""

    /**
     * Makes at most two attempts. The first call passes 0 and the one retry passes 1. If both
     * fail, the list keeps its current contents and shimmer state.
     */
    private fun fetchGamesFromApi(toAttempt: Int = 0) {
        val MAX_RETRIES = 1

        lifecycleScope.launch {
            try {
                val params = mapOf("market_type" to marketType)
                val response = RetrofitClient.apiService.getGames(params)
                val body = response.body()

                if (!response.isSuccessful || body == null || !body.success || body.data == null) {
                    // treat as failure and retry if allowed
                    if (toAttempt < MAX_RETRIES) {
                        // Each retry launches a fresh coroutine in lifecycleScope, so a pending
                        // retry stops when the activity is destroyed.
                        delay(1500L)
                        withContext(Dispatchers.Main) { fetchGamesFromApi(toAttempt + 1) }
                    }
                    return@launch
                }

                // success -> update UI on main
                withContext(Dispatchers.Main) {
                    val mapped = body.data.games

                    // Cancel & clear shimmer animators safely on the main thread
                    gamesAdapter.shimmerAnimators.forEach { it.cancel() }
                    gamesAdapter.shimmerAnimators.clear()
                    gamesAdapter.shimmerMode = false

                    // Replaces rather than appends, so repeated or retried fetches never duplicate
                    // games.
                    gamesAdapter.items.clear()
                    gamesAdapter.items.addAll(mapped)
                    gamesAdapter.refreshItems()
                }

            } catch (e: Exception) {
                // retry logic
                if (toAttempt < MAX_RETRIES) {
                    delay(1500L)
                    withContext(Dispatchers.Main) { fetchGamesFromApi(toAttempt + 1) }
                }
            }
        }
    }

    private var whatsappNumber: String = ""
    private var telegramUsername: String = ""

    private fun fetchContactInfo(toAttempt: Int = 0) {
        val MAX_RETRIES = 1

        lifecycleScope.launch {
            try {
                val resp = RetrofitClient.apiService.getContact(emptyMap())
                val body = resp.body()

                if (!resp.isSuccessful || body == null || !body.success) {
                    if (toAttempt < MAX_RETRIES) {
                        delay(1500L)
                        withContext(Dispatchers.Main) { fetchContactInfo(toAttempt + 1) }
                    }
                    return@launch
                }

                // store contact info on main
                withContext(Dispatchers.Main) {
                    // A successful response without data leaves the previous contact values
                    // untouched. Missing fields are stored as empty strings.
                    body.data?.let { data ->
                        whatsappNumber = data.whatsapp ?: ""
                        telegramUsername = data.telegram ?: ""
                    }
                }

            } catch (e: Exception) {
                if (toAttempt < MAX_RETRIES) {
                    delay(1500L)
                    withContext(Dispatchers.Main) { fetchContactInfo(toAttempt + 1) }
                }
            }
        }
    }

    private fun fetchNotificationCount(toAttempt: Int = 0) {
        val MAX_RETRIES = 1
        lifecycleScope.launch {
            try {
                // The token is read on each attempt, so a retry uses the value current at that
                // time.
                val count = SupabaseProvider.getNotificationUnreadCount(authViewModel.token.value)

                // Null means the count could not be fetched and triggers a retry. Zero is a valid
                // result that hides the badge.
                if (count == null) {
                    if (toAttempt < MAX_RETRIES) {
                        delay(1500)
                        withContext(Dispatchers.Main) { fetchNotificationCount(toAttempt + 1) }
                    }
                    return@launch
                }

                // update badge on Main
                withContext(Dispatchers.Main) {
                    if (count > 0) {
                        tvNotificationBadge.visibility = View.VISIBLE
                        // Caps the badge text, e.g. 7 shows "7" and 150 shows "99+".
                        tvNotificationBadge.text = if (count > 99) "99+" else count.toString()
                    } else {
                        tvNotificationBadge.visibility = View.GONE
                    }
                }

            } catch (e: Exception) {
                if (toAttempt < MAX_RETRIES) {
                    delay(1500)
                    withContext(Dispatchers.Main) { fetchNotificationCount(toAttempt + 1) }
                }
            }
        }
    }

}
