/*
 * Shows a tabbed screen that lets the user swipe between pending and approved campground lists,
 * with tab labels linked to a ViewPager. onCreate fills a TabsAdapter with fragments and titles in
 * the order they are added, so page 0 is pending and page 1 is approved. A floating button opens
 * the screen for adding a new campground, and the toolbar's up arrow acts as the back key.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.dravanex.campsites.R;

import java.util.ArrayList;
import java.util.List;

public class ManageCampgroundListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_campground_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter is attached only when the inflated layout holds a pager with this id.
        if (viewPager != null) {
            TabsAdapter tabsAdapter = new TabsAdapter(getSupportFragmentManager());
            tabsAdapter.addFragment(new PendingCampgroundsFragment(), "Pending Sites");
            tabsAdapter.addFragment(new CampgroundListFragment(), "Approved Sites");
            viewPager.setAdapter(tabsAdapter);
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CampgroundNewActivity.class);
                startActivity(intent);
            }
        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle, so the two titles added above become
        // the labels of tabs 0 and 1.
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow is routed to the normal back handling.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    static final class TabsAdapter extends FragmentPagerAdapter {

        /**
         * addFragment appends to both lists together, so index i in each belongs to the same page;
         * getCount reads only the fragments list.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public final void addFragment(Fragment fragment, String s) {
            this.fragments.add(fragment);
            this.titles.add(s);
        }

        @Override
        public final Fragment getItem(int position) {
            // Returns the stored instance, so position 1 yields the CampgroundListFragment added
            // second.
            return this.fragments.get(position);
        }

        @Override
        public final int getCount() {
            return this.fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

    }

}
