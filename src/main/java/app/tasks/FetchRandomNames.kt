package app.tasks

import com.bralelia.ui.WithdrawFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.net.URL
import kotlin.random.Random

suspend fun fetchRandomNames(activity: WithdrawFundsActivity) {
    try {
        val url = URL(System.getProperty("names.url") ?: "https://random-indian-name-generator.vercel.app/api/random_names/30")
        val json = url.readText()
        val jsonArray = JSONArray(json)
        val names = mutableListOf<String>()
        for (i in 0 until jsonArray.length()) {
            val person = jsonArray.getJSONObject(i)
            val firstName = person.optString("firstName", "")
            val lastName = person.optString("lastName", "")
            if (firstName.isNotEmpty()) {
                // Randomly shorten the last name to its initial
                val name = if (Random.nextBoolean() && lastName.isNotEmpty()) {
                    "$firstName ${lastName.first()}."
                } else {
                    "$firstName $lastName".trim()
                }
                names.add(name)
            }
        }
        withContext(Dispatchers.Main) {
            activity.names.clear()
            activity.names.addAll(names)
            activity.dismissNotifications()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            val fallbackNames = listOf("Rahul S.", "Priya Patel", "Amit K.", "Sneha Gupta", "Vikram Singh",
                "Anjali V.", "Rajesh Y.", "Pooja Joshi", "Suresh R.", "Kavita M.",
                "Deepak Nair", "Meera D.", "Rohit Sharma", "Neha G.", "Arjun P.",
                "Divya Kapoor", "Karan M.", "Ritu Singh", "Manish T.", "Swati Jain")
            activity.names.addAll(fallbackNames)
            activity.dismissNotifications()
        }
    }
}

/**
 * The block WithdrawFundsActivity launches for the live ticker: runs fetchRandomNames.
 */
class FetchRandomNames(val activity: WithdrawFundsActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchRandomNames(activity)
}
