package com.dravanex.campsites.parse;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.ActivityChangePasswordBinding;

/**
 * Checks the old password by logging in with it, then saves the new one.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    ActivityChangePasswordBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_password);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String newPassword = binding.editNewPassword.getText().toString();
                ParseUser.logInInBackground(ParseUser.getCurrentUser().getUsername(),
                        binding.editOldPassword.getText().toString(), new LogInCallback() {
                            @Override
                            public void done(ParseUser user, ParseException e) {
                                if (e != null) {
                                    showError(e);
                                    return;
                                }
                                user.setPassword(newPassword);
                                user.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            binding.changeMessage.setText(R.string.change_password_done);
                                        } else {
                                            showError(e);
                                        }
                                    }
                                });
                            }
                        });
            }
        });

        binding.btnForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ChangePasswordActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    private void showError(ParseException e) {
        ParseErrorHandler.handle(this, "changePassword: Error changing password:", e);
        binding.changeMessage.setText(e.getMessage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
