package com.dravanex.campsites.data;

/**
 * One information link of a campground.
 */
public final class InformationLink {
    public String url;
    public String title;
}
