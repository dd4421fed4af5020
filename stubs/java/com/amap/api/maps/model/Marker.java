// Stand-in for AMap's Marker (maps SDK): a point overlay kept by the map stand-in; no rendering.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;

public final class Marker {
    private static int nextId;
    private final AMap map;
    private final String id;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU, anchorV;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean infoWindowEnable;
    private float zIndex;
    private float alpha = 1f;
    private float rotateAngle;
    private Object object;
    private Animation animation;
    private Animation.AnimationListener animationListener;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.id = "Marker" + (nextId++);
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        infoWindowEnable = options.infoWindowEnable;
        zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> list = new ArrayList<>();
        if (icon != null) list.add(icon);
        return list;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setInfoWindowEnable(boolean enable) {
        this.infoWindowEnable = enable;
    }

    /** When enabled, the map builds the info window view through its InfoWindowAdapter. */
    public void showInfoWindow() {
        if (!infoWindowEnable) return;
        if (map != null) map.showInfoWindowOf(this);
    }

    /**
     * This does nothing in this stub, unlike AMap, where it hides the info window the marker is
     * showing.
     */
    public void hideInfoWindow() {
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Runs the set animation: start is reported now, end after the animation's duration, on the main looper. */
    public boolean startAnimation() {
        if (animation == null) return false;
        final Animation.AnimationListener l = animationListener;
        if (animation instanceof com.amap.api.maps.model.animation.AlphaAnimation) {
            // Only an AlphaAnimation changes anything here, and it sets the end alpha at once,
            // whereas AMap animates the marker over the duration.
            alpha = ((com.amap.api.maps.model.animation.AlphaAnimation) animation).toAlpha;
        }
        if (l != null) {
            l.onAnimationStart();
            new Handler(Looper.getMainLooper()).postDelayed(l::onAnimationEnd, animation.getDuration());
        }
        return true;
    }

    public void remove() {
        hideInfoWindow();
        if (map != null) map.removeOverlay(this);
    }

    public void destroy() {
        remove();
        icon = null;
        object = null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Marker && ((Marker) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
