package com.dravanex.campsites.data;

/**
 * One photo of a campground; url is a path without the host.
 */
public final class Photo {
    public String url;
}
