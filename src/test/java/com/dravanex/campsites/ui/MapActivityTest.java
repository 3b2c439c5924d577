/*
 * Checks the map screen, opened from search results or directly with a list of campgrounds. It
 * covers which campgrounds get markers, what taps on a marker and its info window do, and how
 * close campgrounds cluster. Every test runs as an anonymous guest. MapActivity receives its
 * campgrounds as a parcelable list under the extra "data". The tests reach its private
 * clusterManager by reflection and identify markers by their CampgroundItem tags.
 */
package com.dravanex.campsites.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravanex.campsites.AppTestBase;
import com.dravanex.campsites.R;
import com.dravanex.campsites.data.CampgroundData;
import com.dravanex.campsites.model.CampgroundItem;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The results' map and the map screen: markers, info windows and clusters,
 * through the stand-ins for Google Maps and its clustering (stubs/java/com/google).
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest extends AppTestBase {

    /** A new user who went on as a guest. */
    @Before
    public void guest() throws Exception {
        ParseAnonymousUtils.logInInBackground();
        // Waits until the anonymous user is current rather than on the login task itself.
        waitFor("guest", () -> ParseUser.getCurrentUser() != null);
    }

    /** The results' map shows the listed campgrounds that have coordinates. */
    @Test
    public void resultsMapShowsTheListedCampgrounds() throws Exception {
        // The search is passed as an options string for Oregon with availability turned off.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CampgroundListActivity.class)
                .putExtra("options", "&pstate=OR").putExtra("availability", false);
        CampgroundListActivity list = Robolectric.buildActivity(CampgroundListActivity.class, search).setup().get();
        // The progress bar going away marks the results as loaded, so the map is opened only after
        // the list has them.
        waitFor("results", () -> list.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // The map menu item must start MapActivity; that same intent is then used to build the map
        // screen.
        shadowOf(list).clickMenuItem(R.id.menu_map);
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Hidden Valley Group Camp has no coordinates: it is listed, but has no marker.
        assertEquals(new HashSet<>(Arrays.asList("COASTAL DUNES STATE PARK", "CRATER VIEW CAMPGROUND")),
                names(clusters(Robolectric.buildActivity(MapActivity.class, map).setup().get())
                        .getMarkerCollection().getMarkers()));
    }

    /** The given campgrounds are cluster items; a tap on one's info window opens it. */
    @Test
    public void tapOnAnItemsInfoWindowOpensItsDetails() throws Exception {
        MapActivity map = given(campground("CA", "120001", "PINE LAKE CAMPGROUND", 38.9412, -120.0436),
                campground("CA", "120002", "REDWOOD HOLLOW STATE PARK", 41.2132, -124.0046),
                campground("OR", "402001", "CRATER VIEW CAMPGROUND", 42.8684, -122.1685));
        // Three campgrounds degrees apart stay unclustered, so each one gets its own marker.
        Collection<Marker> markers = clusters(map).getMarkerCollection().getMarkers();
        assertEquals(3, markers.size());
        Marker crater = null;
        for (Marker marker : markers) {
            // Picks the Crater View marker by the park id on its tag, since the collection has no
            // fixed order.
            if (((CampgroundItem) marker.getTag()).parkId.equals("402001")) {
                crater = marker;
            }
        }
        // A marker tap shows the info view with the campground's name. A click on the name's
        // parent view stands for the tap on the info window.
        map.getMap().performMarkerClick(crater);
        TextView name = map.findViewById(R.id.cg_map_name);
        assertEquals("CRATER VIEW CAMPGROUND", name.getText().toString());
        ((View) name.getParent()).performClick();

        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(CampgroundDetailActivity.class.getName(), details.getComponent().getClassName());
        // The details intent must carry the item's contract code, park id and facility name.
        assertEquals("OR", details.getStringExtra("contractCode"));
        assertEquals("402001", details.getStringExtra("parkId"));
        assertEquals("CRATER VIEW CAMPGROUND", details.getStringExtra("facilityName"));
    }

    /** More than two campgrounds close together show as one cluster; a tap on it zooms them apart. */
    @Test
    public void closeCampgroundsClusterUntilTheClusterIsTapped() throws Exception {
        // A, B and C lie within 0.02 degrees of each other; D lies several degrees away from them.
        MapActivity map = given(campground("CA", "1", "A", 38.91, -120.01), campground("CA", "2", "B", 38.92, -120.02),
                campground("CA", "3", "C", 38.93, -120.03), campground("OR", "4", "D", 43.9, -124.1));
        ClusterManager<CampgroundItem> clusters = clusters(map);
        // Only D gets its own marker, while A, B and C share a single cluster marker.
        assertEquals(new HashSet<>(Arrays.asList("D")), names(clusters.getMarkerCollection().getMarkers()));
        assertEquals(1, clusters.getClusterMarkerCollection().getMarkers().size());
        // After a tap on the cluster marker, all four campgrounds have their own markers and no
        // cluster marker is left.
        map.getMap().performMarkerClick(clusters.getClusterMarkerCollection().getMarkers().iterator().next());
        assertEquals(new HashSet<>(Arrays.asList("A", "B", "C", "D")), names(clusters.getMarkerCollection().getMarkers()));
        assertTrue(clusters.getClusterMarkerCollection().getMarkers().isEmpty());
    }

    /**
     * Sets only the contract, facility id, name and coordinates; every other field keeps its
     * default.
     */
    private static CampgroundData campground(String contract, String facility, String name, double latitude,
                                             double longitude) {
        CampgroundData data = new CampgroundData();
        data.contractId = contract;
        data.facilityId = facility;
        data.facilityName = name;
        data.latitude = latitude;
        data.longitude = longitude;
        return data;
    }

    private static MapActivity given(CampgroundData... campgrounds) {
        // Passes the campgrounds as a parcelable ArrayList under "data" and runs setup, so the map
        // and its clusters are built before it returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putParcelableArrayListExtra("data", new ArrayList<>(Arrays.asList(campgrounds)));
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static ClusterManager<CampgroundItem> clusters(MapActivity map) throws Exception {
        // Reads the private clusterManager field by name; renaming that field makes
        // getDeclaredField throw NoSuchFieldException here.
        java.lang.reflect.Field field = MapActivity.class.getDeclaredField("clusterManager");
        field.setAccessible(true);
        return (ClusterManager<CampgroundItem>) field.get(map);
    }

    private static Set<String> names(Collection<Marker> markers) {
        // A set, so the checks ignore marker order and compare names only.
        Set<String> names = new HashSet<>();
        for (Marker marker : markers) {
            names.add(((CampgroundItem) marker.getTag()).facilityName);
        }
        return names;
    }
}
