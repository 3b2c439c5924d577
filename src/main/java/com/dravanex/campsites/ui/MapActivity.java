package com.dravanex.campsites.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.dravanex.campsites.R;
import com.dravanex.campsites.data.CampgroundData;
import com.dravanex.campsites.model.CampgroundItem;
import com.dravanex.campsites.util.ConnectionUtil;

import java.util.List;

public class MapActivity extends BaseMapActivity implements ClusterManager.OnClusterClickListener<CampgroundItem>,
        ClusterManager.OnClusterInfoWindowClickListener<CampgroundItem>, ClusterManager.OnClusterItemClickListener,
        ClusterManager.OnClusterItemInfoWindowClickListener {

    private ClusterManager<CampgroundItem> clusterManager;
    private CampgroundItem selectedCampground;   // Stores the item from the last marker click for the info window.


    @Override
    protected void loadMap() {
        // Set the map type and enable some controls.
        GoogleMap googleMap = getMap();
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        getMap().getUiSettings().setZoomControlsEnabled(true);
        // Create the campground marker cluster engine.
        clusterManager = new ClusterManager<>(this, getMap());
        CampgroundClusterRenderer campgroundRenderer = new CampgroundClusterRenderer();
        // Swap in the custom renderer, clearing the old renderer's listeners.
        clusterManager.setRenderer(campgroundRenderer);
        // The map is given the manager as its camera, marker click and info window listeners, so
        // the cluster engine gets those events.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnInfoWindowClickListener(clusterManager);
        // Set up the click listeners on the manager.
        clusterManager.setOnClusterClickListener(this);
        clusterManager.setOnClusterInfoWindowClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        // Hand the marker manager to the map.
        map.setInfoWindowAdapter(clusterManager.getMarkerManager());
        // Add a custom info view adapter
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MarkerInfoAdapter());

        /*
         * Load any data that came through the intent bundle and add it to the cluster manager.
         */
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            @SuppressWarnings("unchecked") List<CampgroundData> data = extras.getParcelableArrayList("data");

            LatLngBounds.Builder builder = LatLngBounds.builder();

            if (data != null && data.size() > 0) {
                for (CampgroundData campgroundData : data) {
                    CampgroundItem item = new CampgroundItem(campgroundData.facilityId, campgroundData.facilityName,
                            campgroundData.contractId, campgroundData.facilityId, campgroundData.latitude,
                            campgroundData.longitude, campgroundData.facilityType, campgroundData.rating);
                    clusterManager.addItem(item);
                    // Only points with a nonzero latitude and negative longitude widen the camera
                    // bounds; the rest are still added as markers.
                    if (campgroundData.latitude != 0.0 && campgroundData.longitude < 0.0) {
                        builder.include(new LatLng(campgroundData.latitude, campgroundData.longitude));
                    }
                }

                // Use the point bounds to zoom to the camera.
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;

                // With two or fewer campgrounds the bounds are tiny, so a second camera update
                // follows the fit; a failure from either is logged and the map keeps its view.
                if (data.size() > 2) {
                    try {
                        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width,
                                                                 height, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width,
                                                                 height, 0));
                        getMap().moveCamera(CameraUpdateFactory.zoomIn());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

	/*
     * =====================================
	 * EVENTS
	 * =====================================
	 */

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        // Remember the tapped item so the info window can show it.
        selectedCampground = (CampgroundItem) item;
        // Returning false keeps the default behaviour, so the marker's info window still opens.
        return false;
    }


    @Override
    public void onClusterItemInfoWindowClick(ClusterItem item) {
        // Open the details of the tapped campground.
        CampgroundItem cg = (CampgroundItem) item;
        Intent detailsIntent = new Intent(getApplicationContext(), CampgroundDetailActivity.class);
        // The detail screen gets contract code, park id and name of the tapped campground.
        detailsIntent.putExtra("contractCode", cg.contractCode);
        detailsIntent.putExtra("parkId", cg.parkId);
        detailsIntent.putExtra("facilityName", cg.facilityName);
        startActivity(detailsIntent);
    }


    @Override
    public boolean onClusterClick(Cluster<CampgroundItem> cluster) {
        // Zoom to the bounds of the clicked cluster.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // Fits the camera to every item in the cluster, splitting it apart on zoom.
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        LatLngBounds bounds = builder.build();
        try {
            getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True consumes the tap, so no default cluster handling runs after the zoom.
        return true;
    }


    /**
     * Implemented method from cluster manager interface. Tapping a cluster's info window is triggered here.
     *
     * @param campgroundItem The cluster that was tapped on.
     */
    @Override
    public void onClusterInfoWindowClick(Cluster<CampgroundItem> campgroundItem) {
    }


	/*
	 * =====================================
	 * HELPERS
	 * =====================================
	 */

    /**
     * Renders the campground markers, grouping them only when a cluster holds more than two items.
     */
    private final class CampgroundClusterRenderer extends DefaultClusterRenderer<CampgroundItem> {

        CampgroundClusterRenderer() {
            super(getApplicationContext(), getMap(), clusterManager);
        }


        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Render as a cluster only when it holds more than 2 items.
            return cluster.getSize() > 2;
        }
    }


    public final class MarkerInfoAdapter implements GoogleMap.InfoWindowAdapter {

        MarkerInfoAdapter() {

        }


        @Override
        public View getInfoWindow(Marker marker) {
            // Null keeps the default window frame; only the contents come from the other method.
            return null;
        }


        @Override
        public View getInfoContents(Marker marker) {
            // this method customizes the infowindow based on the selected marker in the cluster.
            View v = getLayoutInflater().inflate(R.layout.activity_map_infowindow, null);
            TextView iwName = (TextView)v.findViewById(R.id.cg_map_name);
            RatingBar iwRating = (RatingBar)v.findViewById(R.id.cg_map_rating);
            ConnectionUtil.setHtmlText(iwName, selectedCampground.facilityName);
            // A rating of zero or below hides the bar rather than show empty stars.
            if (selectedCampground.rating > 0){
                iwRating.setVisibility(View.VISIBLE);
                iwRating.setNumStars(5);
                iwRating.setMax(5);
                // Half-star steps on a five-star scale, e.g. 3.5 shows three and a half stars.
                iwRating.setStepSize(.5f);
                iwRating.setRating(selectedCampground.rating);
            } else {
                iwRating.setVisibility(View.GONE);
            }
            return v;
        }
    }
}
