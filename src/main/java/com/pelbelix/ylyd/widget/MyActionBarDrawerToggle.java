package com.pelbelix.ylyd.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;

/**
 * Relays each drawer slide offset to an optional listener, after the base toggle has handled it.
 */
public class MyActionBarDrawerToggle extends ActionBarDrawerToggle {

    private onDrawerListener listener;

    public void setOnDrawerListener(onDrawerListener listener) {
        this.listener = listener;
    }

    protected MyActionBarDrawerToggle() {
        super(null, null, 0, 0);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // The base toggle updates its indicator first, then the listener, if present, gets the
        // same offset.
        super.onDrawerSlide(drawerView, slideOffset);
        if (listener != null) listener.onDrawerSlide(drawerView, slideOffset);
    }

    public interface onDrawerListener {
        void onDrawerSlide(@NonNull View drawerView, float slideOffset);
    }
}
