package com.dravanex.campsites.parse;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.ActivityLoginBinding;
import com.dravanex.campsites.ui.MainActivity;
import com.dravanex.campsites.util.ToastUtil;

/**
 * Logs in with email and password, or as a guest (anonymous Parse user). The username is the
 * email. Register is reached from the options menu.
 */
public class LoginActivity extends AppCompatActivity {

    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        setSupportActionBar(binding.toolbar);

        binding.btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParseUser.logInInBackground(binding.editUsername.getText().toString(),
                        binding.editPassword.getText().toString(), new LogInCallback() {
                            @Override
                            public void done(ParseUser user, ParseException e) {
                                loginDone(LoginActivity.this, e);
                            }
                        });
            }
        });

        binding.btnGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ParseAnonymousUtils.logIn(new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        loginDone(LoginActivity.this, e);
                    }
                });
            }
        });

        binding.btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * Shows the Parse error, or marks the first logon as done and opens the home screen.
     * RegisterActivity uses it after a sign up.
     */
    static void loginDone(AppCompatActivity activity, ParseException e) {
        if (e != null) {
            ParseErrorHandler.handle(activity, "login: Error logging in:", e);
            ToastUtil.showToast(activity, e.getMessage());
            return;
        }
        activity.getSharedPreferences("Preferences", MODE_PRIVATE).edit().putBoolean("firstLogon", false).apply();
        Intent intent = new Intent(activity, MainActivity.class);
        // Login screens are not kept behind the home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_register) {
            startActivity(new Intent(this, RegisterActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
