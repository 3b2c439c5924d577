package com.dravanex.campsites.event;

import com.dravanex.campsites.data.Campsite;

import java.util.List;

/**
 * Sticky result of a campsite search.
 */
public final class CampsitesLoadedEvent {
    public final List<Campsite> campsites;
    public final boolean fromCache;

    public CampsitesLoadedEvent(List<Campsite> campsites, boolean fromCache) {
        this.campsites = campsites;
        this.fromCache = fromCache;
    }
}
