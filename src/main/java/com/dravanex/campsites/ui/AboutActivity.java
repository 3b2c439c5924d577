/*
 * Shows the about screen with a toolbar whose up arrow goes back. Its legal notices button starts
 * a LegalNoticesTask for the open-source licences.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dravanex.campsites.R;
import com.dravanex.campsites.util.LegalNoticesTask;

/**
 * About the app; its button shows the open-source licences.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This shows the arrow that onOptionsItemSelected handles as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btn_legal_notices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created here, on the UI thread, since the task shows its progress dialog at once.
                new LegalNoticesTask(AboutActivity.this).execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, so the screen returns to whichever one opened it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
