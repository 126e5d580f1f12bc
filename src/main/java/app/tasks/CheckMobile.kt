package app.tasks

import android.view.View
import com.bralelia.network.RetrofitClient
import com.bralelia.ui.LoginActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkMobileAndProceed(mobile: String, activity: LoginActivity) {

    try {

        val response =
            RetrofitClient.apiService
                .checkMobile(
                    mapOf(
                        "mobile" to mobile
                    )
                )

        // View changes must run on the main thread; the request above runs in the caller's
        // context.
        withContext(Dispatchers.Main) {

            // Loading is cleared before the checks, so a failed response also ends the loading
            // state.
            activity.setLoading(
                false
            )

            val body =
                response.body()

            if (!response.isSuccessful ||
                body == null
            ) {

                activity.showToast(
                    "Check failed: ${response.code()}"
                )

                return@withContext
            }

            // Missing data reads as not existing, which leads to the sign-up form.
            val exists =
                body.data
                    ?.exists == true

            // A missing status counts as inactive, so an existing account without one gets the
            // support toast instead of the password step.
            val status =
                body.data
                    ?.status
                    ?: "Inactive"

            val isActive =
                status.equals(
                    "Active",
                    ignoreCase = true
                )

            if (exists && isActive) {

                activity.mode = 2

                activity.passwordSection
                    .visibility =
                    View.VISIBLE

                activity.signupSection
                    .visibility =
                    View.GONE

                activity.btnAction.text =
                    "LOGIN"

                activity.etPassword
                    .requestFocus()

            } else if (!exists) {

                activity.mode = 3

                activity.passwordSection
                    .visibility =
                    View.GONE

                activity.signupSection
                    .visibility =
                    View.VISIBLE

                activity.btnAction.text =
                    "SIGN UP"

                activity.etName
                    .requestFocus()

            } else {

                // Reached only when the account exists but is not Active; mode and sections stay
                // unchanged.
                activity.showToast(
                    "Account inactive. Contact support."
                )
            }
        }

    } catch (e: Exception) {

        // A thrown request also clears loading.
        withContext(Dispatchers.Main) {

            activity.setLoading(
                false
            )

            activity.showToast(
                "Network error: ${e.message}"
            )
        }
    }
}

/**
 * The block the login screen launches for step 1: runs checkMobileAndProceed.
 */
class CheckMobile(val mobile: String, val activity: LoginActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = checkMobileAndProceed(mobile, activity)
}
