package com.dravanex.campsites.data;

/**
 * One campsite of a campground, with the attributes of the campsite search.
 */
public final class Campsite {
    public String loop;
    public String maxEquipmentLength;
    public String maxPeople;
    public String site;
    public String reserveType;
    public String siteType;
    public String photoUrl;
    public String amps;
    public String petsAllowed;
    public String sewerHookup;
    public String waterHookup;
    public String waterfront;

    public String getMaxEquipmentLength() {
        return maxEquipmentLength;
    }
}
