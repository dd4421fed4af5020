// Stand-in for AMap's TextureMapView (maps SDK): a plain FrameLayout holding an AMap stand-in; no map tiles are drawn.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private AMap map;
    private GestureDetector gestures;

    public TextureMapView(Context context) {
        super(context);
        init(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        MapsInitializer.remember(context);
        setClickable(true);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                getMap().tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                getMap().longPress(e.getX(), e.getY());
            }
        });
    }

    public AMap getMap() {
        if (map == null) map = new AMap(this);
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public void onDestroy() {
        if (map != null) map.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The map counts as loaded once the view is attached and has had its first layout.
        post(() -> getMap().mapLoaded());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drags and pinches only reach the touch listener and never move the camera here. In AMap,
        // gestures pan, zoom and rotate the map.
        getMap().touch(event);
        gestures.onTouchEvent(event);
        return true;
    }
}
