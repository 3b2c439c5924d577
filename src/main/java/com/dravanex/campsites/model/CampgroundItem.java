package com.dravanex.campsites.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One campground marker on the map.
 */
public final class CampgroundItem implements ClusterItem {
    public String facilityId;
    public String facilityName;
    public String contractCode;
    public String parkId;
    public double latitude;
    public double longitude;
    public String facilityType;
    public float rating;

    public CampgroundItem(String facilityId, String facilityName, String contractCode, String parkId,
                          double latitude, double longitude, String facilityType, float rating) {
        this.facilityId = facilityId;
        this.facilityName = facilityName;
        this.contractCode = contractCode;
        this.parkId = parkId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.facilityType = facilityType;
        this.rating = rating;
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
