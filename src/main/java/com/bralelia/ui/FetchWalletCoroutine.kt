/*
 * Requests the wallet balance for a mobile number and sorts the outcome into success, a reply
 * whose success flag is not true, an HTTP error, or a thrown exception. Each failure kind waits
 * 1500 ms and hands the current attempt to its own retry helper while attempts remain, otherwise
 * calls its own give-up helper. All UI-facing calls run on the main dispatcher.
 */
package com.bralelia.ui

import com.bralelia.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun fetchWalletCoroutine(
    mobile: String,
    attempt: Int,
    maxAttempts: Int,
    activity: HomeActivity,
    onFinished: () -> Unit
) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful) {
            // A null body or a success flag that is false or null is treated as a failed reply,
            // not as an HTTP error.
            if (response.body()?.success == true) {
                withContext(Dispatchers.Main) {
                    updateWalletBalance(response.body()!!, activity, onFinished)
                }
                return
            }
            // With attempt 3 and maxAttempts 3 no retry happens and the failed-reply callback runs
            // instead.
            if (attempt < maxAttempts) {
                delay(1500L)
                withContext(Dispatchers.Main) {
                    fetchWalletRetryOnFailedReply(activity, onFinished, attempt)
                }
                return
            }
            withContext(Dispatchers.Main) {
                invokeWalletCallbackOnFailedReply(onFinished)
            }
            return
        }
        if (attempt < maxAttempts) {
            delay(1500L)
            withContext(Dispatchers.Main) {
                fetchWalletRetryOnHttpError(activity, onFinished, attempt)
            }
            return
        }
        withContext(Dispatchers.Main) {
            invokeWalletCallbackOnHttpError(onFinished)
        }
        return
    } catch (e: Exception) {
        if (attempt < maxAttempts) {
            delay(1500L)
            withContext(Dispatchers.Main) {
                fetchWalletRetryOnException(activity, onFinished, attempt)
            }
        } else {
            withContext(Dispatchers.Main) {
                invokeWalletCallbackOnException(onFinished)
            }
        }
    }
}
