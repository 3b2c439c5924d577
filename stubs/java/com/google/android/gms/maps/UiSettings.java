// Stand-in for Google Maps' UiSettings (play-services-maps). The stand-in map draws no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    /**
     * Ignored here; the real setting shows or hides the zoom buttons.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
