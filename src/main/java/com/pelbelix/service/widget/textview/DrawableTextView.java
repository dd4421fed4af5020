/*
 * Lays out up to four compound images, each given by a resource id and an explicit pixel size,
 * next to the text itself rather than at the view edges. The constructors read these attributes
 * into fields. On the first onDraw the text bounds and view size are known, so applyDrawables
 * computes each image's bounds from gravity and the image padding and installs them with
 * setCompoundDrawables. drawablesApplied limits this to one run, so later text or size changes do
 * not move the images.
 */
package com.pelbelix.service.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.R;

public class DrawableTextView extends AppCompatTextView {

    /**
     * A resource id of 0 means that side has no image.
     */
    private int 
			   leftImageId,
			   topImageId,
			   rightImageId,
			   bottomImageId,
    		   direction;
           
    /**
     * Pixel sizes and the gap between image and text, each defaulting to 0 when the attribute is
     * absent.
     */
    private float leftImageWidth, leftImageHeight,
	  			  topImageWidth, topImageHeight,
	  			  rightImageWidth, rightImageHeight,
	  			  bottomImageWidth, bottomImageHeight,
	  			  padding;
    
    
    private Context context;
    
    private boolean 
    				drawablesApplied = false;
    
    public DrawableTextView(Context context) {
        this(context,null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs,defStyleAttr);
    }

    private void applyDrawables(){


        // The flag is set before anything else, so the redraw that setCompoundDrawables triggers
        // does not rebuild the images again.
        drawablesApplied = true;
        
        Drawable 
        	   leftDrawable = null,
        	   topDrawable = null,
        	   rightDrawable = null,
        	   bottomDrawable = null;

        if(leftImageId != 0)  leftDrawable = ContextCompat.getDrawable(context,leftImageId);
        if(topImageId != 0)   topDrawable = ContextCompat.getDrawable(context,topImageId);
        if(rightImageId != 0) rightDrawable = ContextCompat.getDrawable(context,rightImageId);
        if(bottomImageId != 0) bottomDrawable = ContextCompat.getDrawable(context,bottomImageId);

        Rect rect = new Rect();

        Paint textPaint = getPaint();

        // The whole text is measured as one run, so multi-line text is treated as a single line
        // when the offsets are computed.
        textPaint.getTextBounds(getText().toString(),0,getText().toString().length(),rect);

        float textWidth = rect.width();
        float textHeight = rect.height();



        if (leftDrawable != null) {
            int leftOffset = computeLeftOffset(textWidth,textHeight);
            // Only the horizontal position is shifted. The bounds offset the image from where
            // TextView places its left compound drawable.
            leftDrawable.setBounds(leftOffset, 0, leftOffset + (int)leftImageWidth, (int)leftImageHeight);
        }
        if (topDrawable != null) {
            // Puts the image's bottom edge padding above the text's top edge. For height 100,
            // textHeight 20, padding 5 and image height 24, the top is 50-10-5-24=11.
            float offsetTop = (getHeight() / 2 - textHeight / 2 - padding - topImageHeight);
            topDrawable.setBounds(0, (int)offsetTop, (int)topImageWidth, (int)offsetTop + (int)topImageHeight);

        }
        if (rightDrawable != null) {
            int rightOffset = computeRightOffset(textWidth,textHeight);
            rightDrawable.setBounds(rightOffset, 0, rightOffset + (int)rightImageWidth, (int)rightImageHeight);
        }
        if (bottomDrawable != null) {
            // Places the image so that its top edge sits padding below the text's bottom edge.
            float offsetBottom = (getHeight() / 2 + textHeight / 2 + padding);
            // For height 100, textHeight 20 and padding 5, the image top is 50+10+5=65.
            bottomDrawable.setBounds(0, (int)offsetBottom, (int)bottomImageWidth, (int)offsetBottom + (int)bottomImageHeight);
        }

        // The bounds set above are used as they are, and any side left null shows no image.
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    }

    /**
     * Gravity is compared for exact equality, so any value not listed, such as START, gives 0. For
     * centred gravity with width 300, textWidth 100, padding 8 and left image width 24, the offset
     * is 150-50-8-24=68, so the image ends 8 px before the text starts at 100.
     */
    private int computeLeftOffset(float textWidth,float textHeight){
        int leftOffset = 0;
        if (getGravity() == Gravity.CENTER || getGravity() == Gravity.CENTER_HORIZONTAL || getGravity() == (Gravity.TOP | Gravity.CENTER_HORIZONTAL) || getGravity() == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            leftOffset = (int) (getWidth() / 2 - textWidth / 2 - padding - leftImageWidth);
        } else if (getGravity() == Gravity.LEFT || getGravity() == (Gravity.TOP | Gravity.LEFT) || getGravity() == (Gravity.BOTTOM | Gravity.LEFT) || getGravity() == (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
        } else if (getGravity() == Gravity.RIGHT || getGravity() == (Gravity.TOP | Gravity.RIGHT) || getGravity() == (Gravity.BOTTOM | Gravity.RIGHT) || getGravity() == (Gravity.CENTER_VERTICAL | Gravity.RIGHT)) {
            // Right gravity: the image sits left of the text, and the text sits left of the right
            // image. The padding after the right image counts only when that image has a width.
            // For width 300, no right image, textWidth 100, padding 8 and left width 24, the
            // offset is 168.
            leftOffset = (int) (getWidth() - rightImageWidth - (rightImageWidth != 0 ? padding : 0) - textWidth - padding - leftImageWidth);
        }
        return leftOffset;
    }

    private int computeRightOffset(float textWidth,float textHeight){
        int rightOffset = 0;
        if (getGravity() == Gravity.CENTER || getGravity() == Gravity.CENTER_HORIZONTAL || getGravity() == (Gravity.TOP | Gravity.CENTER_HORIZONTAL) || getGravity() == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            // The image starts padding past the text's right edge. For width 300, textWidth 100
            // and padding 8, that is 208.
            rightOffset = (int) (getWidth() / 2 + textWidth / 2 + padding);
        } else if (getGravity() == Gravity.LEFT || getGravity() == (Gravity.TOP | Gravity.LEFT) || getGravity() == (Gravity.BOTTOM | Gravity.LEFT) || getGravity() == (Gravity.CENTER_VERTICAL | Gravity.LEFT)) {
            // The image goes after the left image, its padding (only if that image has a width),
            // the text and the gap. For 24+8+100+8, the offset is 140.
            rightOffset = (int) (leftImageWidth + (leftImageWidth != 0 ? padding : 0) + textWidth + padding);
        } else if (getGravity() == Gravity.RIGHT || getGravity() == (Gravity.TOP | Gravity.RIGHT) || getGravity() == (Gravity.BOTTOM | Gravity.RIGHT)) {
        }
        // Right gravity and any gravity not listed keep the offset at 0.
        return rightOffset;
    }

    /**
     * 读取属性到本类字段
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr){
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView,defStyleAttr,0);

        leftImageId = typedArray.getResourceId(R.styleable.DrawableTextView_DrawableTextView_imgLeft,0);
        topImageId = typedArray.getResourceId(R.styleable.DrawableTextView_DrawableTextView_imgTop,0);
        rightImageId = typedArray.getResourceId(R.styleable.DrawableTextView_DrawableTextView_imgRight,0);
        bottomImageId = typedArray.getResourceId(R.styleable.DrawableTextView_DrawableTextView_imgBottom,0);

        direction = typedArray.getInteger(R.styleable.DrawableTextView_DrawableTextView_direction,0);

        leftImageWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgWidthLeft,0);
        leftImageHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgHeightLeft,0);

        topImageWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgWidthTop,0);
        topImageHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgHeightTop,0);

        rightImageWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgWidthRight,0);
        rightImageHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgHeightRight,0);

        bottomImageWidth = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgWidthBottom,0);
        bottomImageHeight = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_imgHeightBottom,0);

        // This padding is only the gap used by the offsets and is separate from the view's own
        // padding.
        padding = typedArray.getDimensionPixelSize(R.styleable.DrawableTextView_DrawableTextView_padding,0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This runs after super.onDraw, so the first frame draws without the images, and the
        // view's real size is known by now.
        if (!drawablesApplied) {
            applyDrawables();
        }

    }

}
