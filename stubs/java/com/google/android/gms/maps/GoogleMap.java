// Stand-in for Google Maps' GoogleMap (play-services-maps). It draws no tiles or markers; it keeps
// the camera and the listeners, tells the camera-idle listener after every camera move, and shows
// a marker's info window in the map view. performMarkerClick stands in for a tap on a marker,
// which the real map view gets from the touch screen.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    // The view the map is shown in (set by SupportMapFragment), and the info window shown there.
    ViewGroup mapView;
    private View infoWindow;

    GoogleMap() {
    }

    public void setMapType(int type) {
        // There are no tiles, so every type looks the same.
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            // Zoom so that the larger side of the bounds spans the view.
            double span = Math.max(update.bounds.northeast.latitude - update.bounds.southwest.latitude,
                    update.bounds.northeast.longitude - update.bounds.southwest.longitude);
            // The view size and padding are ignored, which the real map fits to. A 10° span gives
            // zoom log2(36), about 5.2.
            float zoom = (float) Math.min(21, Math.log(360 / Math.max(span, 1e-6)) / Math.log(2));
            cameraPosition = new CameraPosition(update.bounds.getCenter(), zoom);
        } else {
            cameraPosition = new CameraPosition(cameraPosition.target, cameraPosition.zoom + update.zoomBy);
        }
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once, unlike the real map, which animates before the camera goes
        // idle.
        moveCamera(update);
    }

    /**
     * A tap on the marker: the marker-click listener comes first; unless it consumes the tap, the
     * marker's info window opens, from the adapter's window or else its contents.
     */
    public void performMarkerClick(final Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        // Without an adapter nothing opens, and the camera never moves to the marker. The real map
        // shows its default window and centres the marker.
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (mapView != null && infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = window;
        if (window != null && mapView != null) {
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
            mapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
