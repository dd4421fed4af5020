// Stand-in for AMap's UiSettings (maps SDK): the map's control and gesture switches, kept as plain values.
package com.amap.api.maps;

public final class UiSettings {
    private boolean rotateGestures = true, tiltGestures = true, zoomControls = true, scaleControls;
    private int logoBottomMargin;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }
}
