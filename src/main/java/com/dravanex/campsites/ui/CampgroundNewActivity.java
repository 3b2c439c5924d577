/*
 * Places the new-campground fragment in the container when the activity first starts, and makes
 * the action bar's home button act as a back press.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.dravanex.campsites.R;

/**
 * Hosts CampgroundNewFragment; the toolbar and save button it looks up are in this layout.
 */
public class CampgroundNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campground_new);

        // A null bundle means a fresh start; after recreation the fragment manager has already
        // restored the fragment, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CampgroundNewFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
