package com.dravanex.campsites.event;

import com.dravanex.campsites.data.Campsite;

import java.util.List;

/**
 * Sticky result of a campsite search.
 */
public final class CampsitesLoadedEvent {
    public final List<Campsite> campsites;
    public final boolean connectionFailed;

    public CampsitesLoadedEvent(List<Campsite> campsites, boolean connectionFailed) {
        this.campsites = campsites;
        this.connectionFailed = connectionFailed;
    }
}
