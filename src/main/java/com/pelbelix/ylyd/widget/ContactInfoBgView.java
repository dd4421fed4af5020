/*
 * Draws a header background in colorPrimary: a rectangle one ninth of the screen height tall, with
 * a filled half-ellipse hanging below it.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;

public class ContactInfoBgView extends View {


    private float topHeight = CommonUtils.getScreenSize().y / 9.0f;
    private float arcRadius = 200;

    public ContactInfoBgView(Context context) {
        super(context);
        initView();
    }

    public ContactInfoBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContactInfoBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.colorPrimary));

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0,0, CommonUtils.getScreenSize().x,topHeight, mPaint);

        float left = -50;
        // The oval spans topHeight-202 to topHeight+200, so its center sits 1 pixel above the
        // rectangle's bottom and the two shapes overlap. On an 1800-pixel-tall screen, topHeight
        // is 200 and the curve reaches 400.
        float top = topHeight - arcRadius - 2;
        float right = getWidth() + 50;
        float bottom = topHeight + arcRadius;

        RectF rectF = new RectF(left,top,right,bottom);
        // Starting at 360 degrees (the rightmost point) and sweeping 180 degrees clockwise draws
        // the lower half. The 50-pixel insets on each side push the steep ends of the curve
        // outside the view.
        canvas.drawArc(rectF,360,180,false,mPaint);

    }
}
