/*
 * Paints the text glyphs with a horizontal linear gradient between two colors taken from XML,
 * defaulting to the field values. The colors are read once in the constructor. Each size change
 * with a positive width builds a gradient from x 0 to that width and sets it as the text paint's
 * shader.
 */
package com.pelbelix.service.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelbelix.service.R;

public class GradientTextView extends AppCompatTextView {

    private int startColor=0xff0066ff;
    private int endColor=0xffff6600;

    public GradientTextView(Context context) {
        this(context,null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs,defStyleAttr);
    }


    /**
     * 读取属性到本类字段
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr){

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);

        startColor = ta.getColor(R.styleable.GradientTextView_gt_startColor,startColor);
        endColor = ta.getColor(R.styleable.GradientTextView_gt_endColor,endColor);

        ta.recycle();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width of 0 is skipped, which leaves any earlier shader in place. For w=400 the start
        // color is at x 0 and the end color at x 400, with CLAMP holding the end colors beyond.
        // The gradient spans the view, not the text, so short text shows only part of the range.
        if(w>0){
        	//创建一个横向渲染器，改变文字的颜色
            LinearGradient gradient=new LinearGradient(0, 0, w, 0, startColor, endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }
    
}
