// Stand-in for AMap's marker Animation (maps SDK): a duration and the start/end listener type; no rendering.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    long duration = 250;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public long getDuration() {
        return duration;
    }
}
