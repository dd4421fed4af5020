package com.pelbelix.service.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 下载进度按钮：底色(background)上按 progress/max 的比例画出前景色(foreground)，文字居中显示在最上层。
 */
public class ProgressButton extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backgroundColor = Color.LTGRAY;
    private int foregroundColor = Color.BLUE;
    private float max = 100;
    private float progress;
    private OnProgressButtonClickListener clickListener;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onButtonClick();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth() * Math.min(progress / max, 1f), getHeight());
            paint.setColor(foregroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    public void setForeground(int color) {
        this.foregroundColor = color;
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setOnProgressButtonClickListener(OnProgressButtonClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnProgressButtonClickListener {
        void onButtonClick();
    }
}
