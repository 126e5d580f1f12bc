/*
 * Stores the signed-in user in one private SharedPreferences file: saveUser writes the user fields
 * in one edit, and every mobile getter reads user_mobile back, giving null before any save.
 */
package app.update

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in user's preferences (the prefs file that BasePageActivity reads): user_id, user_name,
 * user_mobile, is_logged_in and firebase_token.
 */
class PrefManager(context: Context) {

    /**
     * The three prefs properties hold one object, so an edit made through any of them is seen by
     * all.
     */
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmField
    val preferences: SharedPreferences = prefs

    val sharedPreferences: SharedPreferences get() = prefs

    fun saveUser(userId: Int, name: String?, mobile: String?, balance: String?) {
        // A null name, mobile or balance removes that key.
        prefs.edit()
            .putInt("user_id", userId)
            .putString("user_name", name)
            .putString("user_mobile", mobile)
            .putString("user_balance", balance)
            .apply()
    }

    fun getMobile(): String? = prefs.getString("user_mobile", null)

    fun getUserMobile(): String? = getMobile()

    fun getSavedNumber(): String? = getMobile()

    fun getMobileNumber(): String? = getMobile()

    companion object {
        const val PREFS_NAME = "janta555_prefs"
    }
}
