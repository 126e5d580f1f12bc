/*
 * Decides on launch whether the signup form is needed: a stored logged-in flag in PrefManager
 * sends the user straight to HomeActivity, and otherwise the signup layout and its views are bound
 * by resource name. Click handling is delegated to listener objects, each given this activity,
 * while setLoading and showToast are public helpers for toggling the busy state and showing short
 * messages.
 */
package com.bralelia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.listeners.ClickHandler;
import app.update.PrefManager;
import app.tasks.ClickDispatcher;

public final class SignupActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public android.widget.EditText etName;
    public android.widget.EditText etMobile;
    public android.widget.EditText etPin;
    public android.widget.Button btnSignup;
    public android.widget.TextView tvLogin;
    public android.widget.ProgressBar progressBar;
    public app.update.PrefManager prefManager;
    
    public SignupActivity() {
        super();
    }
    
    @java.lang.Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefManager = new PrefManager(this);
        // Already logged in: go straight to the home screen
        if (prefManager.preferences.getBoolean("is_logged_in", false)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returning here skips inflating the layout and binding views on an activity that is
            // already finishing.
            return;
        }
        // Layout and view ids are looked up by name at runtime; getIdentifier yields 0 for a name
        // it cannot find, so each name must match a resource in this package.
        setContentView(getResources().getIdentifier("activity_signup", "layout", getPackageName()));
        etName = findViewById(getResources().getIdentifier("etName", "id", getPackageName()));
        etMobile = findViewById(getResources().getIdentifier("etMobile", "id", getPackageName()));
        etPin = findViewById(getResources().getIdentifier("etPin", "id", getPackageName()));
        btnSignup = findViewById(getResources().getIdentifier("btnSignup", "id", getPackageName()));
        tvLogin = findViewById(getResources().getIdentifier("tvLogin", "id", getPackageName()));
        progressBar = findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
        // Listeners are attached only after every view field is assigned, and each receives this
        // activity together with a numeric argument.
        btnSignup.setOnClickListener(new ClickHandler(15, this));
        tvLogin.setOnClickListener(new ClickDispatcher(13, this));
    }
    
    /**
     * Views are only bound on the not-logged-in path of onCreate, so this must not be called
     * before that; true shows the progress bar and disables signup, false reverses both.
     */
    public final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnSignup.setEnabled(!loading);
    }
    
    public final void showToast(java.lang.String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
