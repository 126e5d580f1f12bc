/*
 * Requests up to 200 results and applies a successful reply on the main thread. An HTTP error, a
 * reply whose success flag is not true, or an exception each waits 1.5 s. Each then retries
 * through its own helper, and every helper passes attempt plus one to HomeActivity.fetchResults.
 */
package com.bralelia.ui

import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// On failure, waits 1.5 s and retries on the main thread until maxAttempts is reached.
internal suspend fun resultsFetch(activity: HomeActivity, attempt: Int, maxAttempts: Int) {
    try {
        val response = RetrofitClient.apiService.getResults(mapOf("limit" to "200"))
        if (response.isSuccessful) {
            val body = response.body()
            if (body?.success == true) {
                // resultsApply runs on the main thread because it updates the games adapter.
                withContext(Dispatchers.Main) { resultsApply(activity, body) }
                return
            }
            if (attempt >= maxAttempts) return
            delay(1500)
            withContext(Dispatchers.Main) { resultsRetryOnFailedReply(activity, attempt) }
        } else {
            if (attempt >= maxAttempts) return
            delay(1500)
            withContext(Dispatchers.Main) { resultsRetryOnHttpError(activity, attempt) }
        }
    } catch (e: Exception) {
        if (attempt >= maxAttempts) return
        delay(1500)
        withContext(Dispatchers.Main) { resultsRetryOnException(activity, attempt) }
    }
}
