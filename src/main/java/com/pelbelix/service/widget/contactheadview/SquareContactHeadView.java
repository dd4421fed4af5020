/*
 * Draws a bitmap into the padded area of the view as a rounded rectangle, scaling it to cover that
 * area and cropping the overflow equally from both sides. Setters turn any drawable into a bitmap
 * and record its width and height for scaling, invalidating when the bitmap changes, while null
 * drawables clear the image. onSizeChanged stores the padded size and rectangle that setupShader
 * and drawBitmap read on each draw. The corner radius comes from XML or defaults to 6 dp.
 */
package com.pelbelix.service.widget.contactheadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelbelix.service.R;

public class SquareContactHeadView extends AppCompatImageView
{
    private Bitmap bitmap;
    /**
     * Padded view size comes from onSizeChanged and image size from toBitmap; setupShader compares
     * their aspect ratios.
     */
    private float viewHeight, viewWidth, imageWidth, imageHeight;
    private BitmapShader shader;
    /**
     * -1 means not set from XML, and init then applies the 6 dp default.
     */
    private int cornerRadius = -1;
    private Matrix matrix = new Matrix();
    private RectF rect = new RectF();
    private Paint paint = new Paint();
    private static final Bitmap.Config argb8888Config = Bitmap.Config.ARGB_8888;
    public SquareContactHeadView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
        // parseAttributes runs first so init can tell whether XML supplied a radius.
        init();
    }
    
    public SquareContactHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        parseAttributes(context, attrs);
        init();
    }
    
    public SquareContactHeadView(Context context)
    {
        super(context);
        init();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (bitmap != null)
        {
            drawContent(canvas);
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH)
    {
        super.onSizeChanged(w, h, oldW, oldH);
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        // The drawing rectangle is the content area inside the padding.
        rect.set(getPaddingLeft(), getPaddingTop() , w - getPaddingRight(), h - getPaddingBottom());
    }
    private void drawContent(Canvas canvas)
    {
        if (bitmap == null)
        {
            return;
        }
        drawBitmap(canvas, bitmap, true);
    }
    
    private void drawBitmap(Canvas canvas, Bitmap bitmap, boolean stretch)
    {
        setupShader(bitmap, stretch);
        paint.setShader(shader);
        // The rectangle and corner radius clip the shaded bitmap; areas outside the scaled image
        // repeat it because the shader tiles.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius , paint);
    }
    
    private void init()
    {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (cornerRadius < 0)
        {
            // The default depends on display density: 6 dp at density 2.625 becomes 16 px.
            cornerRadius = dpToPx(getContext(), 6);
        }
    }
    
    private void parseAttributes(Context context, AttributeSet attrs)
    {
        if (attrs == null)
        {
            return;
        }
        // Reads the same ContactHeadView styleable as the circular view, but uses only the corner
        // radius.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContactHeadView);
        if (null == typedArray)
        {
            return;
        }
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; ++i)
        {
            int index = typedArray.getIndex(i);
            if (R.styleable.ContactHeadView_chv_CornerRadius == index)
            {
                cornerRadius = typedArray.getDimensionPixelSize(index, dpToPx(getContext(), 6));
            }
        }
        typedArray.recycle();
    }
    
    public static int dpToPx(Context context, float dp)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 6 * 2.625 = 15.75, plus 0.5
        // gives 16.25, so 16.
        return (int) (0.5f + dp * context.getResources().getDisplayMetrics().density);
    }
    
    //按图片与视图的宽高比缩放并居中裁剪
    private void setupShader(Bitmap bitmap, boolean stretch)
    {
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        matrix.reset();
        // With stretch false the matrix stays identity and the bitmap draws at its own size from
        // the canvas origin.
        if (stretch)
        {
            // Cross-multiplication compares aspect ratios without division; for a 100x100 view and
            // a 200x100 image, height is matched at scale 1 and the x shift is paddingLeft - 50.
            if(viewHeight * imageWidth > imageHeight * viewWidth)
            {
                float scale =  viewHeight / imageHeight;
                matrix.setScale(scale, scale);
                matrix.postTranslate(- ((imageWidth * scale - viewWidth) / 2) + getPaddingLeft() , getPaddingTop() + 0);
            }
            else
            {
                // Otherwise width is matched: a 100x300 image on a 100x100 view scales by 1 and
                // shifts up by 100, less the top padding, to center it.
                float scale =  viewWidth / imageWidth;
                matrix.setScale(scale, scale);
                matrix.postTranslate(getPaddingLeft() + 0 , - ((imageHeight * scale - viewHeight) / 2) + getPaddingTop());
            }
            
            
        }
        shader.setLocalMatrix(matrix);
    }
    @Override
    public void setImageBitmap( Bitmap bm) {
        // Wraps the bitmap so it takes the drawable path, where a null bitmap clears the view.
        setDrawable(new BitmapDrawable(bm));
    }
    
    public void setDrawable(Drawable drawable)
    {
        // Null drawables and BitmapDrawables without a bitmap clear the image, whereas a failed
        // conversion below leaves the current bitmap in place.
        if (drawable == null || (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null))
        {
            this.bitmap = null;
            invalidate();
            return;
        }
        setBitmap(toBitmap(drawable));
    }
    @Override
    public void setImageDrawable(Drawable drawable) {
        setDrawable(drawable);
    }
    
    private void setBitmap(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return;
        }
        // Identity comparison: setting the same bitmap object again does not redraw.
        if (bitmap != this.bitmap)
        {
            this.bitmap = bitmap;
            invalidate();
        }
    }
    private Bitmap toBitmap(Drawable drawable)
    {
        if (drawable == null)
        {
            return null;
        }
        if (drawable instanceof BitmapDrawable)
        {
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            // Image size is recorded here, before setBitmap, so setupShader scales with the new
            // dimensions on the next draw.
            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();
            return bm;
        }
        try
        {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable)
            {
                // A ColorDrawable becomes one pixel, which the repeating shader fills across the
                // rectangle.
                bitmap = Bitmap.createBitmap(1, 1, argb8888Config);
            } else
            {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), argb8888Config);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            // Canvas size equals the new bitmap's size, so these match the drawable's intrinsic
            // dimensions.
            imageWidth = canvas.getWidth();
            imageHeight = canvas.getHeight();
            return bitmap;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public void setImageResource(@DrawableRes int resId)
    {
        // Resources go through setDrawable rather than the superclass, so this view draws them
        // itself.
        setDrawable(getContext().getDrawable(resId));
    }
}
