package com.dravanex.campsites.data;

/**
 * One contact of a campground: a name and a phone number.
 */
public final class Contact {
    public String name;
    public String number;
}
