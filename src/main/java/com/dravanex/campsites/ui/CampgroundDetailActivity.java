package com.dravanex.campsites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dravanex.campsites.R;
import com.dravanex.campsites.event.CampgroundDetailLoadedEvent;
import com.dravanex.campsites.event.CampsitesLoadedEvent;
import com.dravanex.campsites.event.NoteListVisibleEvent;
import com.dravanex.campsites.event.ReviewFabEvent;
import com.dravanex.campsites.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * One campground in four pages: details, campsites, reviews and notes. The headless
 * CampsiteSearchFragment fetches the details and campsites; the reviews and notes pages take over
 * the shared floating action button.
 */
public class CampgroundDetailActivity extends AppCompatActivity {

    /**
     * The search fragment is found again by this tag after a recreation, so only one is ever
     * added.
     */
    private static final String TAG_SEARCH = "campsite_search";

    private ViewPager viewPager;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contractCode and parkId may be null; the pages receive them as they are.
        String contractCode = getIntent().getStringExtra("contractCode");
        if (contractCode == null && getIntent().getStringExtra("objectId") != null) {
            // A campground submitted through the form has no reservation codes: open it to edit.
            startActivity(new Intent(this, CampgroundNewActivity.class).putExtras(getIntent()));
            // Finished, so Back from the edit form does not land on this blank screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_campground_detail);

        String parkId = getIntent().getStringExtra("parkId");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(StringUtil.toTitleCase(getIntent().getStringExtra("facilityName")));

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(TAG_SEARCH) == null) {
            // A new screen: results left from another campground must not be shown here.
            EventBus.getDefault().removeStickyEvent(CampgroundDetailLoadedEvent.class);
            EventBus.getDefault().removeStickyEvent(CampsitesLoadedEvent.class);
            // Added before the pages, so it is resumed and registered before they post requests.
            fragmentManager.beginTransaction()
                    .add(new CampsiteSearchFragment(), TAG_SEARCH)
                    .commit();
        }

        // The details and campsites pages read contractCode and parkId. The reviews and notes
        // pages read the same two values as contractId and facilityId.
        Bundle campsiteArgs = new Bundle();
        campsiteArgs.putString("contractCode", contractCode);
        campsiteArgs.putString("parkId", parkId);
        Bundle campgroundArgs = new Bundle();
        campgroundArgs.putString("contractId", contractCode);
        campgroundArgs.putString("facilityId", parkId);

        ManageCampgroundListActivity.TabsAdapter tabsAdapter =
                new ManageCampgroundListActivity.TabsAdapter(fragmentManager);
        tabsAdapter.addFragment(withArguments(new CampgroundDetailFragment(), campsiteArgs),
                "Details");
        tabsAdapter.addFragment(withArguments(new CampsiteListFragment(), campsiteArgs),
                "Campsites");
        tabsAdapter.addFragment(withArguments(new ReviewListFragment(), campgroundArgs),
                "Reviews");
        tabsAdapter.addFragment(withArguments(new NoteListFragment(), campgroundArgs), "Notes");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(tabsAdapter);
        // Only page changes update the button here; the first page shown is handled in
        // onResumeFragments.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateFab(position);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        fab = (FloatingActionButton) findViewById(R.id.fab);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The pages are resumed now, so the one shown can take over the button.
        updateFab(viewPager.getCurrentItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back, so it returns to whichever screen opened the campground.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the same fragment, so addFragment can take it inline.
     */
    private static Fragment withArguments(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The reviews and notes pages set up the button on their events; the other pages hide it. A
     * page posts its event itself when it becomes visible, but only a resumed page receives it.
     */
    private void updateFab(int position) {
        switch (position) {
            // Positions follow the order the pages are added in onCreate: 2 is Reviews, 3 is
            // Notes.
            case 2:
                EventBus.getDefault().post(new ReviewFabEvent());
                break;
            case 3:
                EventBus.getDefault().post(new NoteListVisibleEvent());
                break;
            default:
                // Details and Campsites have no action for the button.
                fab.hide();
                break;
        }
    }
}
