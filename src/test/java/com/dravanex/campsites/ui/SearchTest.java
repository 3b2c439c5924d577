package com.dravanex.campsites.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravanex.campsites.AppTestBase;
import com.dravanex.campsites.R;
import com.dravanex.campsites.databinding.IncludeCardSearchBinding;
import com.dravanex.campsites.event.CampgroundListEvent;
import com.dravanex.campsites.event.LocationEvent;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search form, filled as a user fills it, and the results screen it opens, against
 * the reservation service replacement (stubs/reservation/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {

    /**
     * Kept so the form can be paused while results show and restarted by back().
     */
    private ActivityController<SearchActivity> searchController;
    private ActivityController<CampgroundListActivity> listController;
    private SearchActivity search;
    private IncludeCardSearchBinding form;

    /** A new user who went on as a guest. */
    @Before
    public void guest() throws Exception {
        // The guest sign-in runs in the background, so the current user is waited for.
        ParseAnonymousUtils.logInInBackground();
        waitFor("guest", () -> ParseUser.getCurrentUser() != null);
    }

    /** Job: a search by name lists the matching campground only (a name also drops the state). */
    @Test
    public void nameSearchListsTheMatchingCampgroundOnly() {
        openForm();
        select(form.stateSpinner, "Oregon");
        form.campgroundNameEditText.setText("Pine Lake");
        // The keyboard's search action sends the search without the menu item.
        form.campgroundNameEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("Pine Lake Campground"), listed(results()));
        // No review rates it: its rating is 0, not 0/0.
        assertEquals(0.0, EventBus.getDefault().getStickyEvent(CampgroundListEvent.class).campgrounds.get(0)
                .getDouble("rating"), 0.0);
    }

    /** Job: a search by state with filters lists the matching campgrounds only. */
    @Test
    public void stateSearchWithFiltersListsTheMatchingCampgroundsOnly() {
        openForm();
        select(form.stateSpinner, "Oregon");
        select(form.campgroundTypeSpinner, "RV Sites");
        select(form.electricSpinner, "50 Amps or more");
        form.petsAllowedCheckBox.setChecked(true);
        shadowOf(search).clickMenuItem(R.id.menu_search);
        assertEquals(Arrays.asList("Coastal Dunes State Park"), listed(results()));
    }

    /** Job: "available only" lists only the campgrounds with a free site (Desert Palms is full). */
    @Test
    public void availableOnlyListsOnlyAvailableCampgrounds() {
        openForm();
        select(form.stateSpinner, "California");
        form.availabilityCheckBox.setChecked(true);
        // Checking this shows more of the form, so the form is laid out again before the search is
        // sent, as select does.
        layout(search);
        waitFor("selection", () -> true);
        shadowOf(search).clickMenuItem(R.id.menu_search);
        assertEquals(Arrays.asList("Pine Lake Campground", "Redwood Hollow State Park",
                "Silver Creek Campground"), listed(results()));
    }

    /** With Canada chosen the province filters, not the state still chosen in the hidden spinner. */
    @Test
    public void canadaSearchesByProvince() {
        openForm();
        select(form.stateSpinner, "Oregon");
        select(form.countrySpinner, "Canada");
        assertEquals(View.VISIBLE, form.provinceLayout.getVisibility());
        select(form.provinceSpinner, "British Columbia");
        shadowOf(search).clickMenuItem(R.id.menu_search);
        assertEquals(Arrays.asList("Okanagan Ridge Provincial Park"), listed(results()));
    }

    /**
     * The picked arrival date and the length of stay reach the availability search: Maple Bay is
     * booked from 26 June 2027, so two nights from the 24th fit and three do not.
     */
    @Test
    public void arrivalDateAndStayLengthDecideAvailability() {
        openForm();
        select(form.countrySpinner, "Canada");
        select(form.provinceSpinner, "Ontario");
        form.availabilityCheckBox.setChecked(true);
        assertEquals(View.VISIBLE, form.availabilityLayout.getVisibility());
        form.tvArrivalDate.performClick();
        waitFor("date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 5 is June and the label reads 6/24/2027.
        picker.updateDate(2027, 5, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("date", () -> true);
        assertEquals("6/24/2027", form.tvArrivalDate.getText().toString());

        // The nights of the 24th and 25th end before the booking on the 26th. A third night would
        // be the 26th.
        select(form.lengthOfStaySpinner, "2 Nights");
        shadowOf(search).clickMenuItem(R.id.menu_search);
        assertEquals(Arrays.asList("Maple Bay Provincial Park"), listed(results()));
        // The results screen is destroyed, so the next search must start a new one from the form.
        back();
        select(form.lengthOfStaySpinner, "3 Nights");
        shadowOf(search).clickMenuItem(R.id.menu_search);
        assertEquals(0, listed(results()).size());
    }

    /** The form starts at the state the device is in, and results show their distance from it. */
    @Test
    public void formStartsAtTheDevicesStateAndResultsShowDistance() {
        // Posted sticky before the form is created, so the event is already there when the form
        // starts.
        EventBus.getDefault().postSticky(new LocationEvent(43.97, -124.10, "Oregon"));
        openForm();
        assertEquals("Oregon", form.stateSpinner.getSelectedItem());
        shadowOf(search).clickMenuItem(R.id.menu_search);
        CampgroundListActivity list = results();
        assertEquals(Arrays.asList("Hidden Valley Group Camp", "Coastal Dunes State Park",
                "Crater View Campground"), listed(list));
        // The first row's distance view is hidden, which texts() reports as "".
        assertEquals(Arrays.asList("", "Distance: 6 miles", "Distance: 123 miles"), texts(list, R.id.distance));
    }

    /** The name filter of the results narrows the list as the user types and restores it. */
    @Test
    public void nameFilterNarrowsTheResults() {
        openForm();
        select(form.stateSpinner, "California");
        shadowOf(search).clickMenuItem(R.id.menu_search);
        CampgroundListActivity list = results();
        assertEquals(4, listed(list).size());
        MenuItem item = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        assertTrue(item.isVisible());
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setQuery("LAKE", false);
        // The list changes after setQuery returns, so the test waits for it instead of asserting
        // at once.
        waitFor("filter", () -> listed(list).size() == 1);
        assertEquals(Arrays.asList("Pine Lake Campground"), listed(list));
        searchView.setQuery("", false);
        waitFor("filter cleared", () -> listed(list).size() == 4);
        // The results' own filter matches whatever the case of the text.
        filter(list.findViewById(R.id.recyclerview), "Lake");
        assertEquals(Arrays.asList("Pine Lake Campground"), listed(list));
    }

    /** No match says so; a service that cannot be reached says the connection failed. */
    @Test
    public void emptyAndFailedSearchesSaySo() {
        openForm();
        form.campgroundNameEditText.setText("No Such Campground");
        shadowOf(search).clickMenuItem(R.id.menu_search);
        TextView empty = results().findViewById(R.id.empty);
        assertEquals("No campgrounds found.", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        back();
        // commit() writes the setting before the next search reads it. The address is one where no
        // service is expected to answer.
        android.preference.PreferenceManager.getDefaultSharedPreferences(search).edit()
                .putString("pref_reservation_url", "http://127.0.0.1:9").commit();
        shadowOf(search).clickMenuItem(R.id.menu_search);
        assertEquals("Connection failed.", ((TextView) results().findViewById(R.id.empty)).getText().toString());
    }

    private void openForm() {
        searchController = Robolectric.buildActivity(SearchActivity.class).setup();
        search = searchController.get();
        form = ((SearchFragment) search.getSupportFragmentManager().findFragmentById(R.id.container))
                .binding.includeSearch;
        layout(search);
        waitFor("selection", () -> true);
    }

    /** Picks the entry a user sees as text in a spinner of the form. */
    private void select(Spinner spinner, String text) {
        // No match leaves the spinner as it was, so a misspelt text fails only at the assertions.
        // If several entries match, the last one wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(text)) {
                spinner.setSelection(i);
            }
        }
        layout(search);
        waitFor("selection", () -> true);
    }

    /** The results screen the search opened, once its search has finished. */
    private CampgroundListActivity results() {
        // Each call takes the started intent off the shadow's queue. If no screen was started, the
        // result is null and the next line fails.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(CampgroundListActivity.class.getName(), next.getComponent().getClassName());
        // The form is stopped as it would be under the results screen. back() restarts it.
        searchController.pause().stop();
        listController = Robolectric.buildActivity(CampgroundListActivity.class, next).setup();
        CampgroundListActivity list = listController.get();
        // The progress bar goes away when the search ends, with results, "no campgrounds" or a
        // failure.
        waitFor("results", () -> list.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return list;
    }

    /** Back from the results to the form. */
    private void back() {
        // Mirrors pressing back: the results screen goes and the form comes to the front again.
        listController.pause().stop().destroy();
        searchController.restart().resume();
    }

    /** Lays the window out on a tall screen, so every row of a list is bound. */
    private static void layout(Activity activity) {
        waitFor("idle", () -> true);
        View root = activity.getWindow().getDecorView();
        // A RecyclerView binds only the rows that fit. At 4000 px tall, every result in these
        // tests gets a row.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** The names the results list shows. */
    private static List<String> listed(Activity list) {
        return texts(list, R.id.facilityName);
    }

    /** The shown text of one view of each row of the results, "" where it is hidden. */
    private static List<String> texts(Activity list, int id) {
        layout(list);
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<>();
        // A hidden list, as after an empty or failed search, gives an empty list. That is how a
        // size of 0 is asserted.
        for (int i = 0; recycler.getVisibility() == View.VISIBLE && i < recycler.getChildCount(); i++) {
            TextView text = recycler.getChildAt(i).findViewById(id);
            texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
        }
        return texts;
    }
}
