/*
 * Copies each animated value into the owner switch's trackColor. owner must be set first, and the
 * animator must produce Integer values.
 */
package com.pelbelix.service.widget.switchView;

import android.animation.ValueAnimator;

class TextTrackSwitchUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    TextTrackSwitch owner;
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        owner.trackColor=(int) animation.getAnimatedValue();
    }
}
