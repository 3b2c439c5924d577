package com.dravanex.campsites.data;

import java.util.ArrayList;

/**
 * The details of one campground, as the campground detail search returns them.
 */
public final class CampgroundDetail {
    public String facilityName;
    public String description;
    public String importantInfo;
    public String drivingDirections;
    public String reservationUrl;
    public String city;
    public String country;
    public String state;
    public String streetAddress;
    public String zip;
    public double latitude;
    public double longitude;
    public ArrayList<Amenity> amenities;
    public ArrayList<Contact> contacts;
    public ArrayList<InformationLink> links;
    public ArrayList<Photo> photos;

    /**
     * One amenity per line, its name followed by its distance, e.g. "Boat Ramp - Within Facility".
     */
    public String getAmenities() {
        StringBuilder builder = new StringBuilder();
        if (amenities != null) {
            for (Amenity amenity : amenities) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(amenity.name);
                if (amenity.distance != null && !amenity.distance.isEmpty()) {
                    builder.append(" - ").append(amenity.distance);
                }
            }
        }
        return builder.toString();
    }
}
