/*
 * Caps a NestedScrollView's height at a fraction of the screen height, read from the
 * maxHeightPercent XML attribute, and forwards every scroll-position change to one optional
 * listener. Measuring and scroll reporting are independent; the only shared state is the
 * percentage read once at construction.
 */
package com.pelbelix.service.widget.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;

/**
 * 监听滚动
 */
public class ScrollChanggedScrollView extends NestedScrollView {


    /**
     * Single listener slot; null means scroll changes are not reported to anyone.
     */
    private ScrollViewListener scrollViewListener = null;

    //最大高度的屏幕比例
    private float maxHeightPercent;
    private Context context;


    public ScrollChanggedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public ScrollChanggedScrollView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }


    /**
     * Reads maxHeightPercent with a default of 0, which disables the height cap; with null attrs
     * the field keeps its Java default of 0.
     */
    private void readAttributes(Context context,AttributeSet attrs) {

        this.context = context;

        //read typed array
        if (attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.MaxHeightScrollViewPercent);

            //get maxHeightPercent
            maxHeightPercent = a.getFloat(R.styleable.MaxHeightScrollViewPercent_maxHeightPercent,0);

            //recycle attr
            a.recycle();
        }
    }

    /**
     * With a positive percent the parent's height spec is replaced, not combined: a 2000 px screen
     * and 0.6 give AT_MOST 1200, so shorter content wraps and taller content scrolls within 1200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取屏幕高度像素
        int height = 0;
        if (maxHeightPercent > 0) {
            //乘以要划分高度的百分比
            height =   (int) (CommonUtils.getScreenSize().y*maxHeightPercent);
            height =  View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);//设置为限制大小
        } else {
            height = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first so the view's own scroll handling finishes before the listener sees the
        // new x/y.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollChanggedScrollView scrollView, int x, int y,
                             int oldx, int oldy);
    }


    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
