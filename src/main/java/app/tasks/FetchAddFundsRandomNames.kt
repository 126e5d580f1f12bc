package app.tasks

import com.bralelia.ui.AddFundsActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import java.net.URL
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun fetchRandomNames(activity: AddFundsActivity) {
    try {
        val url = System.getProperty("names.url") ?: "https://random-indian-name-generator.vercel.app/api/random_names/30"
        val response = URL(url).readText()
        val arr = JSONArray(response)
        val names = mutableListOf<String>()

        for (i in 0 until arr.length()) {
            val person = arr.getJSONObject(i)
            val first = person.optString("firstName", "")
            val last = person.optString("lastName", "")

            if (first.isNotEmpty()) {
                // Randomly shorten the last name to its initial
                val name = if (Random.nextBoolean() && last.isNotEmpty()) {
                    "$first ${last.first()}."
                } else {
                    "$first $last".trim()
                }
                names.add(name)
            }
        }

        withContext(Dispatchers.Main) {
            activity.notifNames.clear()
            activity.notifNames.addAll(names)
            activity.clearFakeNotifications()
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            // Fallback names when the request fails
            activity.notifNames.addAll(
                listOf(
                    "Rahul S.", "Priya Patel", "Amit K.", "Sneha Gupta", "Vikram Singh",
                    "Anjali V.", "Rajesh Y.", "Pooja Joshi", "Suresh R.", "Kavita M.",
                    "Deepak Nair", "Meera D.", "Rohit Sharma", "Neha G.", "Arjun P.",
                    "Divya Kapoor", "Karan M.", "Ritu Singh", "Manish T.", "Swati Jain"
                )
            )
            activity.clearFakeNotifications()
        }
    }
}

/**
 * The block AddFundsActivity launches for the live ticker: runs fetchRandomNames.
 */
class FetchAddFundsRandomNames(val activity: AddFundsActivity, c: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fetchRandomNames(activity)
}
