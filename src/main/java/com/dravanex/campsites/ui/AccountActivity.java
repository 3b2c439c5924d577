/*
 * Shows who is signed in. A guest sees a guest label and no change-password button. A registered
 * user sees a username cut from the email, plus the full email. The button opens
 * ChangePasswordActivity, and the up arrow acts as back.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;
import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.ChangePasswordActivity;

/**
 * Shows the signed-in account and opens the change password screen.
 */
public class AccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView username = (TextView) findViewById(R.id.account_username);
        TextView email = (TextView) findViewById(R.id.account_email);
        Button changePassword = (Button) findViewById(R.id.btn_change_password);

        // Filled as the drawer header in MainActivity is; a guest has no password to change.
        ParseUser currentUser = ParseUser.getCurrentUser();
        // isLinked is true for an anonymous user; in that case the username view keeps whatever
        // the layout gives it.
        if (ParseAnonymousUtils.isLinked(currentUser)) {
            email.setText(R.string.account_guest);
            changePassword.setVisibility(View.GONE);
        } else {
            // Shorten email to extract username.
            String usernameString = currentUser.getEmail();
            // Only the part before the first @ is kept: for an email of the form name@host, "name"
            // is shown. An email with no @ is shown whole, and one starting with @ gives an empty
            // name.
            if (usernameString.contains("@")) {
                usernameString = usernameString.split("@")[0];
            }
            username.setText(usernameString);
            email.setText(currentUser.getEmail());
        }

        // Set even for a guest; there the button is gone, so it cannot be tapped.
        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AccountActivity.this, ChangePasswordActivity.class));
            }
        });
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
