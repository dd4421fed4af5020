// Stand-in for ENPlayView (moe.codeest.enviews): a play/pause button that keeps its state, without animation.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only stores state and redraws; it draws nothing, and setDuration drives no animation as in
 * ENPlayView.
 */
public class ENPlayView extends View {
    private boolean playing;
    private int duration;

    public ENPlayView(Context context) {
        super(context);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }
}
