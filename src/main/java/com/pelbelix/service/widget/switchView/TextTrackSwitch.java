/*
 * Draws a pill-shaped switch track with two text labels and a round thumb, all driven by one float
 * progress value where 0 is off and 1 is on. setChecked jumps progress to 0 or 1 and picks the
 * track color. As an animator update listener, the view instead takes progress from the animated
 * value and redraws each frame. The Animator callbacks only toggle the animating flag. onMeasure
 * forces the height to 0.38 of the width, and onSizeChanged stores the size that both drawing
 * methods read.
 */
package com.pelbelix.service.widget.switchView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelix.service.R;

public class TextTrackSwitch extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    private String openText;
    private String closeText;
    private int openColor=0xff00ff00;
    private int closeColor=Color.GRAY;
    /**
     * Package-private so TextTrackSwitchUpdateListener can write it directly; drawTrackAndLabels
     * reads it on every draw.
     */
    int trackColor=Color.GRAY;
    private OnCheckedChangeListener checkedChangeListener;
    private Paint trackPaint;
    private Paint openTextPaint;
    private Paint closeTextPaint;
    private Paint thumbPaint;
    private int width;
    private int height;
    private boolean checked;
    /**
     * Set true on animation start or repeat and false on end or cancel.
     */
    private boolean animating;

    public TextTrackSwitch(Context context) {
        this(context,null);
    }

    public TextTrackSwitch(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TextTrackSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With the one-argument constructor attrs is null, so every lookup falls back to the
        // defaults given here, and both texts stay null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextTrackSwitch);
        openText=ta.getString(R.styleable.TextTrackSwitch_tts_openText);
        closeText=ta.getString(R.styleable.TextTrackSwitch_tts_closeText);
        openColor=ta.getColor(R.styleable.TextTrackSwitch_tts_openColor,0xff00ff00);
        // The track starts in the close color, matching the unchecked state with progress 0.
        closeColor=trackColor=ta.getColor(R.styleable.TextTrackSwitch_tts_closeColor,Color.GRAY);
        ta.recycle();
        initPaints();
    }

    /**
     * Jumps straight to the end state with no animation: progress 1 puts the thumb at the right
     * end, shows the open label fully and hides the close label.
     */
    public void setChecked(boolean checked){
        this.checked=checked;
        if(checked){
            trackColor=openColor;
            progress=1;
        }else {
            trackColor=closeColor;
            progress=0;
        }
        invalidate();
    }

    /**
     * The left semicircle sweeps 180 degrees from the bottom (90) through the left side, and the
     * right one sweeps from the top (270) through the right side. close() joins them into a
     * stadium whose end radius is height/2. For width 200 and height 76, the arc boxes are x 0..76
     * and 124..200.
     */
    private void drawTrackAndLabels(Canvas canvas) {
        Path path = new Path();
        int h = height;
        RectF rectF = new RectF(0, 0, h, h);
        path.arcTo(rectF,90,180);
        rectF.left=width-height;
        rectF.right=width;
        path.arcTo(rectF,270,180);
        path.close();

        trackPaint.setColor(trackColor);
        canvas.drawPath(path,trackPaint);//绘制背景

        openTextPaint.setTextSize(height/2);//字体大小
        closeTextPaint.setTextSize(height/2);//字体大小
        Paint.FontMetrics fm = openTextPaint.getFontMetrics();
        float fontHeight=fm.bottom-fm.top;
        // Moves the baseline below the vertical centre by 0.3 of the font's full height, so the
        // glyphs sit roughly centred in the track.
        int y = (int) (( height / 2) + ((fontHeight)*0.3));
        if(openText!=null && !"".equals(openText)){
            // The open label fades in as progress rises, while the close label below fades out by
            // the complement. At progress 0.5 both get alpha 127. With CENTER alignment the labels
            // centre at 40% and 60% of the width.
            openTextPaint.setAlpha((int) (progress*255));
            canvas.drawText(openText,width*0.4f, y, openTextPaint);
        }
        if(closeText!=null && !"".equals(closeText)){
            closeTextPaint.setAlpha((int) ((1-progress)*255));
            canvas.drawText(closeText,width*0.6f, y, closeTextPaint);
        }
    }

    private void drawThumb(Canvas canvas) {
        int w = width;
        int h = height;
        // The thumb centre moves from h/2 at progress 0 to w-h/2 at progress 1, with radius h/3
        // (integer division). For w=200 and h=76, x runs from 38 to 162 and the radius is 25.
        canvas.drawCircle(h/2+(w-h)*progress,h/2,h/3,thumbPaint);
    }

    public interface OnCheckedChangeListener{}

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private void initPaints(){
        trackPaint=new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);
        trackPaint.setColor(Color.GRAY);

        openTextPaint=new Paint();
        openTextPaint.setAntiAlias(true);
        openTextPaint.setDither(true);
        openTextPaint.setStyle(Paint.Style.STROKE);
        openTextPaint.setColor(Color.WHITE);
        openTextPaint.setTextAlign(Paint.Align.CENTER);

        closeTextPaint=new Paint();
        closeTextPaint.setAntiAlias(true);
        closeTextPaint.setDither(true);
        closeTextPaint.setStyle(Paint.Style.STROKE);
        closeTextPaint.setColor(Color.WHITE);
        closeTextPaint.setTextAlign(Paint.Align.CENTER);

        thumbPaint=new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
    }


    private float progress;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float-valued animator such as ValueAnimator.ofFloat. Values outside
        // 0..1 would push the thumb off the track and the alpha out of range.
        this.progress=(float) animation.getAnimatedValue();
        invalidate();
    }


    @Override
    public void onAnimationStart(Animator animation) {
        animating=true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating=false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animating=false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        animating=true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track and labels are drawn first so the thumb is painted over them.
        super.onDraw(canvas);
        drawTrackAndLabels(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height comes only from the width, and heightMeasureSpec is ignored. A width of 200
        // gives a height of 76, and a width of 0 gives a height of 0.
        int height =(int) (0.38f*width);
        setMeasuredDimension(width,height);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change both fields are 0, so any earlier draw produces nothing
        // visible.
        this.width=w;
        this.height=h;
    }
}
