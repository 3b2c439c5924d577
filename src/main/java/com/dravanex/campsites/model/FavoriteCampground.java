package com.dravanex.campsites.model;

/**
 * One row of the favorites list, built from a Favorite with its distance and average rating.
 */
public final class FavoriteCampground {
    public String objectId;
    public String contractCode;
    public String parkId;
    public String facilityName;
    public boolean favorite;
    public Double latitude;
    public Double longitude;
    public String state;
    public int distance;
    public Double rating;

    public FavoriteCampground(String objectId, String contractCode, String parkId,
                              String facilityName, boolean favorite, double latitude,
                              double longitude, String state, int distance, Double rating) {
        this.objectId = objectId;
        this.contractCode = contractCode;
        this.parkId = parkId;
        this.facilityName = facilityName;
        this.favorite = favorite;
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
        this.distance = distance;
        this.rating = rating;
    }
}
