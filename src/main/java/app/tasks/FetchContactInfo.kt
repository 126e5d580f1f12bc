package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.AddFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchContactInfo(activity: AddFundsActivity) {
    try {
        val response = RetrofitClient.apiService.getContact(emptyMap())
        withContext(Dispatchers.Main) {
            if (response.isSuccessful && response.body()?.success == true) {
                val data = response.body()?.data
                data?.let {
                    activity.supportPhone = it.whatsapp ?: ""
                }
            }
        }
    } catch (e: Exception) { }
}

/**
 * The block AddFundsActivity launches on create: runs fetchContactInfo.
 */
class FetchContactInfo(val activity: AddFundsActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchContactInfo(activity)
}
