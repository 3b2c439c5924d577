// Stand-in for android-maps-utils' ClusterManager. Added items are kept; at every camera idle (and
// when a renderer is set) they are grouped by a grid whose cells are a quarter of the view's width
// at the camera's zoom, and the renderer makes the markers: item markers in getMarkerCollection(),
// cluster markers in getClusterMarkerCollection(). Marker and info window clicks are handed to the
// cluster or item listeners.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private final GoogleMap map;
    private final MarkerManager markerManager = new MarkerManager();
    private final MarkerManager.Collection markers = markerManager.newCollection();
    private final MarkerManager.Collection clusterMarkers = markerManager.newCollection();
    private final List<T> items = new ArrayList<>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> clusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> clusterItemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
        cluster();
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        clusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        clusterItemInfoWindowClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    private void cluster() {
        // This stub groups items on a grid in plain degrees, on the calling thread, unlike
        // android-maps-utils, whose default algorithm groups items by screen distance in the
        // background.
        double cellSize = 360 / Math.pow(2, map.getCameraPosition().zoom) / 4;
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            LatLng position = item.getPosition();
            String cell = Math.floor(position.latitude / cellSize) + "," + Math.floor(position.longitude / cellSize);
            StaticCluster<T> cluster = cells.get(cell);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(cell, cluster);
            }
            cluster.items.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<>(cells.values()));
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        if (clusterMarkers.getMarkers().contains(marker)) {
            return clusterClickListener != null && clusterClickListener.onClusterClick((Cluster<T>) marker.getTag());
        }
        if (markers.getMarkers().contains(marker)) {
            return clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick((T) marker.getTag());
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInfoWindowClick(Marker marker) {
        if (clusterMarkers.getMarkers().contains(marker)) {
            if (clusterInfoWindowClickListener != null) {
                clusterInfoWindowClickListener.onClusterInfoWindowClick((Cluster<T>) marker.getTag());
            }
        } else if (markers.getMarkers().contains(marker)) {
            if (clusterItemInfoWindowClickListener != null) {
                clusterItemInfoWindowClickListener.onClusterItemInfoWindowClick((T) marker.getTag());
            }
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    /** The items of one grid cell; its marker sits at their average position. */
    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        @Override
        public LatLng getPosition() {
            // This stub puts a cluster at the average of its items, unlike the default
            // android-maps-utils algorithm, which puts a cluster at the position of the first item
            // it started from.
            double latitude = 0;
            double longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
