package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap, as a SupportMapFragment hands it out. It draws nothing and
 * keeps the markers, lines and tile overlays the app gives it. Like a map it:
 * - moves the camera in animateCamera and then (on the main looper) calls the
 *   OnCameraChangeListener with the new position;
 * - shows a marker's info window on Marker.showInfoWindow(): the InfoWindowAdapter's
 *   getInfoWindow, else its getInfoContents (no window when both give null or there is no
 *   adapter) is put into the fragment's view, and a click on that view calls the
 *   OnInfoWindowClickListener with the marker.
 * For tests: getMarkers(), getPolylines(), getTileOverlays() and getInfoWindowView().
 * showInfoWindow(Marker) and removeMarker(Marker) serve Marker.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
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

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final List<TileOverlay> mTileOverlays = new ArrayList<>();

    private ViewGroup mView;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2f);

    private OnCameraChangeListener mOnCameraChangeListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;

    private Marker mInfoWindowMarker;
    private View mInfoWindowView;

    GoogleMap() {
    }

    void setView(ViewGroup view) {
        mView = view;
    }

    /**
     * Map taps are never reported in this stub, so the listener is dropped. A real map calls it on
     * each tap.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /**
     * Marker clicks are never reported here either. On a real map this listener's result decides
     * whether the default marker behaviour follows.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The style is never applied and true comes back for any input, whereas the real map returns
     * false when the style cannot be parsed.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    public void setMapType(int type) {
    }

    /**
     * Ignored here. The real map shows its location layer and throws SecurityException without
     * location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * The position changes at once rather than over an animation. Only the change listener sees
     * it, one main-looper turn later.
     */
    public void animateCamera(CameraUpdate update) {
        final CameraPosition position = update.applyTo(mCameraPosition);
        mCameraPosition = position;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        mPolylines.add(polyline);
        return polyline;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay tileOverlay = new TileOverlay(options);
        mTileOverlays.add(tileOverlay);
        return tileOverlay;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(mPolylines);
    }

    public List<TileOverlay> getTileOverlays() {
        return Collections.unmodifiableList(mTileOverlays);
    }

    public View getInfoWindowView() {
        return mInfoWindowView;
    }

    public void showInfoWindow(final Marker marker) {
        if (!mMarkers.contains(marker)) {
            return;
        }
        hideInfoWindow();
        View window = null;
        if (mInfoWindowAdapter != null) {
            window = mInfoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window == null) {
            return;
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInfoWindowClickListener != null) {
                    mOnInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mInfoWindowMarker = marker;
        mInfoWindowView = window;
        if (mView != null) {
            mView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void removeMarker(Marker marker) {
        mMarkers.remove(marker);
        if (marker == mInfoWindowMarker) {
            hideInfoWindow();
        }
    }

    private void hideInfoWindow() {
        if (mInfoWindowView != null && mInfoWindowView.getParent() != null) {
            ((ViewGroup) mInfoWindowView.getParent()).removeView(mInfoWindowView);
        }
        mInfoWindowMarker = null;
        mInfoWindowView = null;
    }
}
