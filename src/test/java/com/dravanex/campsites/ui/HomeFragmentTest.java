/*
 * Checks the home screen's search and favorites cards under Robolectric. The test signs in through
 * the inherited helpers and then checks one of two outcomes: the activity each card click starts,
 * or, with no active network, the toast shown in its place.
 */
package com.dravanex.campsites.ui;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dravanex.campsites.R;
import com.dravanex.campsites.parse.AccountScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AccountScreens {

    /** Home's cards open search and, for a signed-in user, favorites. */
    @Test
    public void homeCardsOpenSearchAndFavorites() throws Exception {
        signedIn("secret1");
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.ll_search_campgrounds).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
        // Takes the search intent off the shadow's queue of started activities, so the favorites
        // click below is checked on its own.
        shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.ll_favorite_campgrounds).performClick();
        assertEquals(FavoriteListActivity.class.getName(), started(main));
    }

    /** Without a network the cards stay on home and say so. */
    @Test
    public void offlineCardsOnlySayThereIsNoConnection() throws Exception {
        signedIn("secret1");
        MainActivity main = open(MainActivity.class, null);
        // A null active network is what the app sees as offline; it is set after the activity
        // opens and before the click, so only the click sees it.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.findViewById(R.id.ll_search_campgrounds).performClick();
        assertEquals(main.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
        // Null means the click started no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
