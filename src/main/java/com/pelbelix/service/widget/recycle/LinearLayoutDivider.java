package com.pelbelix.service.widget.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：orientation 为线的方向(LinearLayout.HORIZONTAL 画在上下两项之间的横线，VERTICAL 画在左右两项之间的竖线)，
 * dividerSize 为线宽(px)，startMargin/endMargin 为线两端的缩进(px)。最后一项之后不画。
 */
public class LinearLayoutDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int dividerSize;
    private final int startMargin;
    private final int endMargin;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearLayoutDivider(Context context, int orientation, int dividerSize, int dividerColor, int startMargin, int endMargin) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.startMargin = startMargin;
        this.endMargin = endMargin;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayout.HORIZONTAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayout.HORIZONTAL) {
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(parent.getPaddingLeft() + startMargin, top,
                        parent.getWidth() - parent.getPaddingRight() - endMargin, top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop() + startMargin,
                        left + dividerSize, parent.getHeight() - parent.getPaddingBottom() - endMargin, paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}
