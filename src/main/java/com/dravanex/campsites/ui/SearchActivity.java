/*
 * Places the search fragment, built by its factory method, in the container when the activity
 * starts fresh.
 */
package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravanex.campsites.R;

/**
 * Hosts SearchFragment; the toolbar is part of the fragment's layout.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Skipped on recreation, when the fragment manager has already restored the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SearchFragment.newInstance())
                    .commit();
        }
    }
}
