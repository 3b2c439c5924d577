package com.dravanex.campsites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.dravanex.campsites.R;
import com.dravanex.campsites.event.CampgroundListEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the results of a campground search. The headless CampsiteSearchFragment runs the search,
 * CampgroundListFragment lists what it posts.
 */
public class CampgroundListActivity extends AppCompatActivity {

    /**
     * Lets a recreated activity find the search fragment it already has.
     */
    private static final String TAG_SEARCH = "campsite_search";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campground_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The search fragment is retained, so it is added only once; added first, it is resumed
        // and registered before the list fragment posts its request.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation both fragments are restored, so nothing is added again.
        if (fragmentManager.findFragmentByTag(TAG_SEARCH) == null) {
            fragmentManager.beginTransaction()
                    .add(new CampsiteSearchFragment(), TAG_SEARCH)
                    .add(R.id.container, new CampgroundListFragment())
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_campground_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_map:
                // The map shows the markers of the last search result, if there is one yet.
                CampgroundListEvent event =
                        EventBus.getDefault().getStickyEvent(CampgroundListEvent.class);
                // Before any result the tap is still consumed, and no map opens.
                if (event != null) {
                    Intent intent = new Intent(this, MapActivity.class);
                    // The markers travel in the intent; the sticky event stays for the list.
                    intent.putParcelableArrayListExtra("data", event.campgroundMarkers);
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
