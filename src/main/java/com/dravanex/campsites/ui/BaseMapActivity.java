package com.dravanex.campsites.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Base of the map screens: shows a full-screen map and calls loadMap once the map is ready.
 */
public abstract class BaseMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady.
     */
    protected GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map fragment fills the content view; after a recreation the restored one is reused.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, mapFragment)
                    .commit();
        }
        // The map arrives later on the UI thread through onMapReady, after onCreate has returned.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        loadMap();
    }

    protected GoogleMap getMap() {
        return map;
    }

    /**
     * Called from onMapReady once map is set, so subclasses may use it from here on.
     */
    protected abstract void loadMap();
}
