// Stand-in for AMap's AMap controller (maps SDK): keeps overlays, camera, map type and listeners; draws nothing.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    // overlays may be added from worker threads (the cluster overlay does), as the SDK allows
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10f, 0f, 0f);
    private LatLngBounds statusLimits;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded;
    private OnMapLoadedListener onMapLoadedListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMapTouchListener onMapTouchListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private OnCameraChangeListener onCameraChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(View view) {
        this.view = view;
    }

    int viewWidth() {
        int w = view.getWidth();
        if (w > 0) return w;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    int viewHeight() {
        int h = view.getHeight();
        if (h > 0) return h;
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options == null ? new MarkerOptions() : options);
        markers.add(marker);
        return marker;
    }

    /**
     * This map keeps no list of polylines or circles, so clear() never reaches them. AMap's
     * clear() removes every overlay, circles and polylines included.
     */
    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(this, options == null ? new PolylineOptions() : options);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options == null ? new CircleOptions() : options);
    }

    /** Called by an overlay's remove(). */
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
    }

    public void clear() {
        markers.clear();
    }

    /** Called by Marker.showInfoWindow(): builds the window through the adapter, as the map does. */
    public void showInfoWindowOf(Marker marker) {
        if (infoWindowAdapter != null) {
            if (infoWindowAdapter.getInfoWindow(marker) == null) infoWindowAdapter.getInfoContents(marker);
        }
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    /**
     * Both animateCamera forms jump straight to the new camera and ignore durationMs, so
     * onCameraChange fires once with the end position. AMap instead moves the camera over the
     * duration and reports positions along the way.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    /** The camera takes its new place at once; listeners and the callback hear of it on the main looper. */
    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        if (update == null) return;
        CameraPosition next = update.change.apply(this, camera);
        if (next == null || next.target == null) return;
        camera = limit(next);
        final CameraPosition now = camera;
        main.post(() -> {
            if (onCameraChangeListener != null) {
                onCameraChangeListener.onCameraChange(now);
                onCameraChangeListener.onCameraChangeFinish(now);
            }
            if (callback != null) callback.onFinish();
        });
    }

    private CameraPosition limit(CameraPosition p) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom));
        LatLng t = p.target;
        if (statusLimits != null && !statusLimits.contains(t)) {
            t = new LatLng(Math.max(statusLimits.southwest.latitude, Math.min(statusLimits.northeast.latitude, t.latitude)),
                    Math.max(statusLimits.southwest.longitude, Math.min(statusLimits.northeast.longitude, t.longitude)));
        }
        return new CameraPosition(t, zoom, p.tilt, p.bearing);
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        statusLimits = bounds;
        if (bounds != null) camera = limit(camera);
    }

    /** Metres per pixel at the camera's target and zoom. */
    public float getScalePerPixel() {
        double metersPerPixelAtEquator = 2 * Math.PI * AMapUtils.EARTH_RADIUS / Projection.worldSize(camera.zoom);
        return (float) (metersPerPixelAtEquator * Math.cos(Math.toRadians(camera.target.latitude)));
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    /** Draws the map view into a bitmap; status 1 means the map had finished loading. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        if (listener == null) return;
        main.post(() -> {
            // The bitmap holds only what the FrameLayout itself draws, since no map tiles are
            // drawn here. AMap's screenshot shows the rendered map.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, viewWidth()), Math.max(1, viewHeight()), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            listener.onMapScreenShot(bitmap);
            listener.onMapScreenShot(bitmap, loaded ? 1 : 0);
        });
    }

    // ---- listeners ----

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (loaded && listener != null) main.post(listener::onMapLoaded);
    }

    /** Called by the view once it is attached and laid out. */
    void mapLoaded() {
        if (loaded) return;
        loaded = true;
        if (onMapLoadedListener != null) onMapLoadedListener.onMapLoaded();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        onMarkerDragListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // ---- touch, from the view ----

    /** Every touch goes to the touch listener. */
    void touch(MotionEvent event) {
        if (onMapTouchListener != null) onMapTouchListener.onTouch(event);
    }

    /** A tap: the topmost clickable marker under it gets the marker listener, else the map listener gets the point. */
    void tap(float x, float y) {
        Marker hit = markerAt(x, y);
        if (hit != null) {
            boolean handled = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(hit);
            if (!handled) hit.showInfoWindow();
            return;
        }
        if (onMapClickListener != null) onMapClickListener.onMapClick(projection.fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
    }

    void longPress(float x, float y) {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(projection.fromScreenLocation(new android.graphics.Point((int) x, (int) y)));
    }

    private Marker markerAt(float x, float y) {
        Marker best = null;
        for (Marker m : markers) {
            if (!m.isVisible() || !m.isClickable() || m.getPosition() == null) continue;
            android.graphics.PointF p = projection.toScreenLocationF(m.getPosition());
            int w = 48, h = 48;
            java.util.List<com.amap.api.maps.model.BitmapDescriptor> icons = m.getIcons();
            if (!icons.isEmpty() && icons.get(0) != null && icons.get(0).getWidth() > 0) {
                w = icons.get(0).getWidth();
                h = icons.get(0).getHeight();
            }
            float left = p.x - w * m.getAnchorU(), top = p.y - h * m.getAnchorV();
            if (x >= left && x <= left + w && y >= top && y <= top + h && (best == null || m.getZIndex() >= best.getZIndex())) best = m;
        }
        return best;
    }
}
