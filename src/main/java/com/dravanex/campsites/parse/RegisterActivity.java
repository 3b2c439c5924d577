/*
 * Shows the registration form and signs up a new Parse user from its email and password fields.
 * The register button builds the user with the email as both username and email, then hands the
 * sign-up result to LoginActivity.loginDone: a null exception on success, or the failure. The
 * toolbar's up arrow acts as back.
 */
package com.dravanex.campsites.parse;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;
import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.ActivityRegisterBinding;

/**
 * Signs up a new user whose username is the email.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the click listener reads the form fields through it.
     */
    ActivityRegisterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is read once and used for both username and email, so the two always
                // match.
                String email = binding.editEmail.getText().toString();
                ParseUser user = new ParseUser();
                user.setUsername(email);
                user.setEmail(email);
                user.setPassword(binding.editPassword.getText().toString());
                // Sign-up runs in the background; the callback passes this activity as the context
                // for loginDone.
                user.signUpInBackground(new SignUpCallback() {
                    @Override
                    public void done(ParseException e) {
                        LoginActivity.loginDone(RegisterActivity.this, e);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button rather than opening a parent screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
