/*
 * Places the favorites list fragment, built by its factory method, in the container on a fresh
 * start.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravanex.campsites.R;

/**
 * Hosts FavoriteListFragment, which sets this layout's toolbar as the action bar.
 */
public class FavoriteListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        // Skipped on recreation, so the restored fragment is kept and no duplicate is added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FavoriteListFragment.newInstance())
                    .commit();
        }
    }
}
