/*
 * Extends the AppCompat drawer toggle so that each drawer slide is handled by the toggle as usual
 * and is also passed to one optional listener set through setOnDrawerListener.
 */
package com.pelbelix.ylyd.widget;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public class MyActionBarDrawerToggle extends ActionBarDrawerToggle {

    private onDrawerListener listener;

    public void setOnDrawerListener(onDrawerListener listener) {
        this.listener = listener;
    }

    public MyActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        // Super runs first, so the toggle's own slide handling finishes before the listener gets
        // the same view and offset; with no listener set, only super runs.
        if (listener != null) listener.onDrawerSlide(drawerView, slideOffset);
    }

    public interface onDrawerListener {
        void onDrawerSlide(@NonNull View drawerView, float slideOffset);
    }
}
