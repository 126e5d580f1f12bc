/*
 * A standalone screen, not a base page, that holds the password-change form. onCreate sets the
 * layout, binds the views and makes Back finish the screen. It gives the change button a
 * ClickHandler with code 4 and this activity. The view fields and showToast are public so that
 * code given this activity can reach them.
 */
package com.bralelia.ui

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.ui.listeners.ClickHandler
import com.bralelia.R

/**
 * The drawer's "Change MPIN" form: current, new and confirmed password. ClickHandler 4 checks the
 * fields and launches ChangePasswordTask, which sends the change to change_password.php.
 */
class ChangePasswordActivity : AppCompatActivity() {

    lateinit var btnBack: ImageView
    lateinit var etCurrentPassword: EditText
    lateinit var etNewPassword: EditText
    lateinit var etConfirmPassword: EditText
    lateinit var progressBar: ProgressBar
    lateinit var btnChangePassword: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        btnBack = findViewById(R.id.btnBack)
        etCurrentPassword = findViewById(R.id.etCurrentPassword)
        etNewPassword = findViewById(R.id.etNewPassword)
        etConfirmPassword = findViewById(R.id.etConfirmPassword)
        progressBar = findViewById(R.id.progressBar)
        btnChangePassword = findViewById(R.id.btnChangePassword)

        btnBack.setOnClickListener { finish() }
        btnChangePassword.setOnClickListener(ClickHandler(4, this))
    }

    /**
     * Short toast on this activity; the function returns whatever show() returns.
     */
    fun showToast(message: String) =
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
