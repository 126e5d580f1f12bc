package app.tasks

import com.bralelia.network.RetrofitClient
import com.bralelia.ui.AddFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchContactInfo(activity: AddFundsActivity) {
    try {
        val response = RetrofitClient.apiService.getContact(emptyList())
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
