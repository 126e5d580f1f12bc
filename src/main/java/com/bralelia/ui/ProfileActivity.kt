/*
 * Builds a profile page inside the base page's content container, fills its header and edit fields
 * from stored preferences, and hands saving to a dispatcher. onCreate reads the stored name and
 * mobile once, shows them, and checks the edited name before the save click goes to
 * ClickDispatcher with code 11 and this activity. Separately, a background fetch for the stored
 * mobile number starts on the IO dispatcher. The non-private lateinit views are assigned only when
 * contentContainer is non-null, so any code reading them needs that container to have existed.
 */
package com.bralelia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.bralelia.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.update.PrefManager
import app.tasks.ClickDispatcher
import app.tasks.fetchProfileTask

class ProfileActivity : BasePageActivity() {

    override val pageTitle = "My Profile"
    override val subtitle = "View and edit your details"
    override val selectedNavId = R.id.nav_settings
    override val defaultBottomItemId = R.id.bottom_home

    companion object {
        // Read (and unused) by ClickDispatcher's save branch.
        const val DEFAULT_VALUE = 0
    }

    lateinit var prefManager: PrefManager
    lateinit var tvProfileInitial: TextView
    lateinit var tvProfileName: TextView
    private lateinit var tvProfileMobile: TextView
    lateinit var etProfileName: EditText
    lateinit var etProfileEmail: EditText
    private lateinit var etProfileMobile: EditText
    lateinit var tvJoinedDate: TextView
    lateinit var tvAccountStatus: TextView
    lateinit var btnSaveProfile: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefManager = PrefManager(this)

        // When contentContainer is null nothing is inflated and every view field stays
        // uninitialised; removeAllViews clears what the base page put there so only this layout
        // shows.
        contentContainer?.let { container ->
            container.removeAllViews()
            // attachToRoot is false because addView attaches the view on the next line; the
            // container still supplies layout params.
            val view = LayoutInflater.from(this).inflate(R.layout.activity_profile, container, false)
            container.addView(view)
            tvProfileInitial = view.findViewById(R.id.tvProfileInitial)
            tvProfileName = view.findViewById(R.id.tvProfileName)
            tvProfileMobile = view.findViewById(R.id.tvProfileMobile)
            etProfileName = view.findViewById(R.id.etProfileName)
            etProfileEmail = view.findViewById(R.id.etProfileEmail)
            etProfileMobile = view.findViewById(R.id.etProfileMobile)
            tvJoinedDate = view.findViewById(R.id.tvJoinedDate)
            tvAccountStatus = view.findViewById(R.id.tvAccountStatus)
            btnSaveProfile = view.findViewById(R.id.btnSaveProfile)

            // Load actual user data from PrefManager
            val userName = prefManager.prefs.getString("user_name", null) ?: "User"
            // A missing mobile becomes an empty string, so the header then shows "+91 " alone.
            val mobileNumber = prefManager.getMobile() ?: ""

            // For example, "asha" gives "A"; a stored empty name gives no first character, so the
            // initial falls back to "U" while the name line stays blank.
            tvProfileInitial.text = userName.firstOrNull()?.toString()?.uppercase() ?: "U"
            tvProfileName.text = userName
            tvProfileMobile.text = "+91 $mobileNumber"

            etProfileName.setText(userName)
            etProfileMobile.setText(mobileNumber)

            btnSaveProfile.setOnClickListener {
                // Trimming makes a name of only spaces count as empty, so it gets the field error
                // and nothing is dispatched.
                val newName = etProfileName.text.toString().trim()
                if (newName.isEmpty()) {
                    etProfileName.error = "Name cannot be empty"
                    return@setOnClickListener
                }

                // The save goes to profile.php (ClickDispatcher 11 -> SaveProfileCoroutine), which
                // stores the name locally and refreshes the header once the server accepts it.
                ClickDispatcher(11, this).onClick(it)
            }
        }

        // Refresh the profile details in the background
        prefManager.getMobile()?.let { mobile ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Skipped entirely when no mobile is stored; the coroutine belongs to
                // lifecycleScope, which is cancelled when the activity is destroyed.
                fetchProfileTask(mobile, this@ProfileActivity)
            }
        }
    }
}
