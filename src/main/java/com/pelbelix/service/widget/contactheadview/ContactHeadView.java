/*
 * Draws a circular avatar that shows either a bitmap cropped to a circle or text on a colored
 * background, chosen by displayMode (0 for image, 1 for text). Image setters turn drawables into a
 * bitmap and switch to mode 0, and text setters store text and color and switch to mode 1, each
 * invalidating only when something changed. onSizeChanged derives the circle's radius and center
 * from the padded area and sizes the text paint, and onDraw reads those values. A single character
 * is drawn directly, while longer text is rendered into a bitmap and shaded into the circle. An
 * optional border ring is drawn last.
 */
package com.pelbelix.service.widget.contactheadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelix.service.R;

public class ContactHeadView extends AppCompatImageView
{
    /**
     * Palette for text avatars; colorFor picks an entry by hashing a key, and index 0 is the
     * default background.
     */
    public static final int[] avatarColors = new int[]{
        0xff44bb66,
        0xff55ccdd,
        0xffbb7733,
        0xffff6655,
        0xffffbb44,
        0xff44aaff,
    };
    private static final int avatarColorCount = avatarColors.length;
    private String text = "";
    private int textColor = Color.WHITE, backgroundColor = avatarColors[0];
    private Paint textPaint;
    /**
     * Text size is this fraction of the circle's diameter: radius 50 gives 0.4 * 100 = 40 px.
     */
    private float textSizeRatio = 0.4f;
    private Paint backgroundPaint;
    private boolean showBorder;
    private Paint.FontMetrics fontMetrics;
    private Paint borderPaint;
    /**
     * Border stroke width in pixels; drawBorder insets the ring by half of it so the stroke stays
     * inside the radius.
     */
    private int borderWidth = 4;
    private int borderColor = Color.WHITE;
    private int radius;//根据view的大小动态计算
    private int centerX, centerY;//圆心坐标都会根据view的位置进行变化
    /**
     * Multi-character text is rendered into a bitmap of radius radius / textMaskRatio, larger than
     * the view circle, so only its middle shows: radius 50 gives a bitmap radius of 62.
     */
    private float textMaskRatio = 0.8f;
    private Paint imagePaint;
    private Bitmap bitmap;
    private Matrix matrix;
    private BitmapShader shader;
    /**
     * When set, single-character text gets a rounded rectangle background instead of a circle.
     */
    private boolean isRect;
    private static final Bitmap.Config argb8888Config = Bitmap.Config.ARGB_8888;
    private static final Bitmap.Config argb4444Config = Bitmap.Config.ARGB_4444;
    /**
     * 0 draws the bitmap and 1 draws text; any other value draws only the optional border.
     */
    private int displayMode = 0;
    
    public ContactHeadView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Attributes are read before init so the paints pick up textColor, borderColor and
        // borderWidth from XML.
        parseAttributes(context, attrs);
        init();
    }
    
    public ContactHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        parseAttributes(context, attrs);
        init();
    }
    
    public ContactHeadView(Context context)
    {
        super(context);
        // Without attributes every field keeps its declared default.
        init();
    }
    
    @Override
    public void setImageResource(@DrawableRes int resId)
    {
        // The drawable is not passed to the superclass; it is converted to a bitmap for this
        // view's own circle drawing.
        setDrawable(getContext().getDrawable(resId));
    }
    
    @Override
    public void setImageDrawable(Drawable drawable)
    {
        setDrawable(drawable);
    }
    
    public int colorFor(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            return avatarColors[0];
        }
        // For six colors the remainder of hashCode lies in -5..5, so abs gives a valid index: a
        // hash of -13 gives -1, which becomes index 1.
        return avatarColors[Math.abs(key.hashCode() % avatarColorCount)];
    }
    
    public void setTextAndColor(String text, int color)
    {
        // Redraws only if the mode, text or color changes, so repeated calls with the same values
        // do nothing.
        if (displayMode != 1 || !isSameText(text, this.text) || color != backgroundColor)
        {
            this.text = text;
            backgroundColor = color;
            this.displayMode = 1;
            invalidate();
        }
    }
    
    private boolean isSameText(String oldText, String newText)
    {
        // Null-aware equality: two nulls match, and a single null does not.
        if (oldText == null)
        {
            return newText == null;
        }
        else if (newText == null)
        {
            return false;
        }
        else
        {
            return oldText.equals(newText);
        }
    }
    
    public void setTextWithColorKey(String text, String key)
    {
        setTextAndColor(text, colorFor(key));
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // A mode-0 view with no bitmap, or a mode-1 view with null text, draws only the optional
        // border.
        if (bitmap != null && displayMode == 0)
        {
            drawImage(canvas);
        }
        else if (text != null && displayMode == 1)
        {
            drawContent(canvas);
        }
        if (showBorder)
        {
            drawBorder(canvas);
        }
    }
    private void drawBorder(Canvas canvas)
    {
        // Centering the stroke half a width inside the radius keeps the ring within the avatar:
        // width 4 on radius 50 strokes at 48.
        canvas.drawCircle(centerX, centerY, radius - borderWidth / 2, borderPaint);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = w - left - getPaddingRight();
        int height = h - top - getPaddingBottom();
        // The circle uses the shorter padded side and sits at the top-left of the padded area, so
        // a 100x60 content area gives radius 30 centered at (left + 30, top + 30).
        radius = width < height ? width / 2 : height / 2;
        centerX = left + radius;
        centerY = top + radius;
        // Text size depends on the radius, so it is recomputed on every resize.
        updateTextSize();
    }
    private void drawContent(Canvas canvas)
    {
        // A single character uses the shared paints and cached fontMetrics; empty or longer text
        // goes through the bitmap path.
        if (text.length() == 1)
        {
            drawText(canvas);
        } else {
            //多个字符时先绘制到位图上，再按圆形绘制
            drawBitmap(canvas, createTextBitmap((int) (radius / textMaskRatio)), false);
        }
    }
    
    private void drawImage(Canvas canvas)
    {
        if (bitmap == null)
        {
            return;
        }
        drawBitmap(canvas, bitmap, true);
    }
    
    private void drawBitmap(Canvas canvas, Bitmap bitmap, boolean needStretch)
    {
        // drawContent passes a newly created text bitmap on every frame, so the shader and matrix
        // are rebuilt on each draw.
        setupShader(bitmap, needStretch);
        imagePaint.setShader(shader);
        canvas.drawCircle(centerX, centerY, radius, imagePaint);
    }
    
    private Bitmap createTextBitmap(int targetRadius)
    {
        // The bitmap is a square with sides of twice targetRadius, filled with a background circle
        // of that full radius.
        int targetW = targetRadius * 2;
        Bitmap bitmap = Bitmap.createBitmap(targetW, targetW, argb4444Config);
        Canvas canvas = new Canvas(bitmap);
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(backgroundColor);
        canvas.drawCircle(targetRadius, targetRadius, targetRadius, textPaint);
        // Text size uses the view radius, not targetRadius, so glyphs match the single-character
        // size while the larger bitmap is cropped to the circle.
        textPaint.setTextSize(textSizeRatio * radius * 2);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        //文字垂直方向居中的方式
        canvas.drawText(text, 0, text.length(), targetRadius, targetRadius + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2, textPaint);
        return bitmap;
    }
    
    private void drawText(Canvas canvas)
    {
        // Colors may have changed through setTextAndColor or setTextColor since the paints were
        // last used.
        updatePaintColors();
        // The rounded rectangle spans the whole view width and height, centered on the circle's
        // center, with 6 px corners.
        if (isRect) 
            canvas.drawRoundRect(new RectF( centerX - getWidth()/2, centerY - getHeight()/2, centerX + getWidth()/2, centerY + getHeight()/2) , 6.0f , 6.0f , backgroundPaint);
        else
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        // Font top is negative and bottom positive, so with top -40 and bottom 10 the baseline
        // sits 15 below centerY and the glyph box spans centerY - 25 to centerY + 25.
        canvas.drawText(text, 0, text.length(), centerX, centerY + Math.abs(fontMetrics.top + fontMetrics.bottom) / 2, textPaint);
    }
    
    private void updatePaintColors()
    {
        if (backgroundColor != backgroundPaint.getColor())
        {
            backgroundPaint.setColor(backgroundColor);
        }
        if (textColor != textPaint.getColor())
        {
            textPaint.setColor(textColor);
        }
    }
    
    private void init()
    {
        matrix = new Matrix();
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        imagePaint.setStyle(Paint.Style.FILL);
        // The border paint takes borderColor and borderWidth only here, which is why attributes
        // are parsed before init.
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }
    
    private void parseAttributes(Context context, AttributeSet attrs)
    {
        if (attrs == null)
        {
            return;
        }
        // Iterating through getIndex visits only attributes actually set, so unset ones keep their
        // field initializers.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContactHeadView);
        if (null == typedArray)
        {
            return;
        }
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i)
        {
            int index = typedArray.getIndex(i);
            if (R.styleable.ContactHeadView_chv_TextSizeRatio == index)
            {
                textSizeRatio = typedArray.getFloat(index, 0.4f);
            } else if (R.styleable.ContactHeadView_chv_TextMaskRatio == index)
            {
                textMaskRatio = typedArray.getFloat(index, 0.8f);
            } else if (R.styleable.ContactHeadView_chv_BoarderWidth == index)
            {
                // Dimension attributes are converted to whole pixels.
                borderWidth = typedArray.getDimensionPixelSize(index, 4);
            } else if (R.styleable.ContactHeadView_chv_BoarderColor == index)
            {
                borderColor = typedArray.getColor(index, Color.WHITE);
            } else if (R.styleable.ContactHeadView_chv_TextColor == index)
            {
                textColor = typedArray.getColor(index, Color.WHITE);
            } else if (R.styleable.ContactHeadView_chv_ShowBoarder == index)
            {
                showBorder = typedArray.getBoolean(index, false);
            } else if (R.styleable.ContactHeadView_chv_IsRect == index)
            {
                isRect = typedArray.getBoolean(index, false);
            }
        }
        // The TypedArray is returned for reuse and must not be read after this.
        typedArray.recycle();
    }
    
    private void updateTextSize()
    {
        // fontMetrics is cached here and reused by drawText, so it must be refreshed after every
        // text size change.
        textPaint.setTextSize(2 * textSizeRatio * radius);
        fontMetrics = textPaint.getFontMetrics();
    }
    
    private void setupShader(Bitmap bitmap, boolean needStretch)
    {
        // CLAMP extends edge pixels, so parts of the circle outside the bitmap take its border
        // colors instead of tiling.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (needStretch)
        {
            // Stretching scales the shorter side to the diameter and centers the longer side: a
            // 200x100 bitmap on radius 50 scales by 1 and is shifted by (paddingLeft - 50,
            // paddingTop).
            int size = Math.min(w, h);
            float scale = radius * 2.0f / size;
            matrix.setScale(scale, scale);
            if (w > h)
            {
                matrix.postTranslate(-(scale * w / 2.0f - radius - getPaddingLeft()), getPaddingTop());
            } else
            {
                matrix.postTranslate(getPaddingLeft(), -(scale * h / 2.0f - radius - getPaddingTop()));
            }
        } else
        {
            // Unstretched, the bitmap keeps its size and its center lands on the circle's center:
            // a 124-px text bitmap on radius 50 shifts by paddingLeft - 12.
            matrix.postTranslate(-(w * 1 / 2 - radius - getPaddingLeft()), -(h * 1 / 2 - radius - getPaddingTop()));
        }
        shader.setLocalMatrix(matrix);
    }
    
    public void setDrawable(Drawable drawable)
    {
        // A drawable that cannot be converted yields null, which setBitmap ignores, so the
        // previous image stays.
        setBitmap(toBitmap(drawable));
    }
    public void setBitmap(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return;
        }
        // Switching back from text mode redraws even when the bitmap is unchanged.
        if (displayMode != 0 || bitmap != this.bitmap)
        {
            this.bitmap = bitmap;
            this.displayMode = 0;
            invalidate();
        }
    }
    private Bitmap toBitmap(Drawable drawable)
    {
        if (drawable == null)
        {
            return null;
        }
        // A BitmapDrawable hands back its bitmap directly; other drawables are rasterized below.
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try
        {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable)
            {
                // A ColorDrawable is rendered to one pixel, which the CLAMP shader spreads over
                // the whole circle.
                bitmap = Bitmap.createBitmap(1, 1, argb8888Config);
            } else
            {
                // Drawables without an intrinsic size report -1, which makes createBitmap throw;
                // the catch then leads to null.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), argb8888Config);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    public void setTextColor(int textColor)
    {
        // Updates the paint right away as well; the text bitmap path reads textColor directly.
        if (this.textColor != textColor)
        {
            this.textColor = textColor;
            textPaint.setColor(textColor);
            invalidate();
        }
    }
}
