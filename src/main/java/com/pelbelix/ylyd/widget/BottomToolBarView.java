/*
 * A bottom toolbar item made of an icon, a label and a numeric badge inflated from a layout, with
 * separate selected and unselected looks. Every constructor runs initAttributes, which reads the
 * icons, colors, text size and label from XML, then starts the item unselected with the badge
 * hidden. updateSelectState then swaps the icon and text color, and setBadgeNum shows or hides the
 * badge.
 */
package com.pelbelix.ylyd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbelix.ylyd.R;

public class BottomToolBarView extends RelativeLayout {

    private Context context;
    private View rootView;
    private TextView nameView;
    private ImageView iconView;
    private TextView badgeView;

    private int selectedIconRes;
    private int unselectedIconRes;
    private int selectedTextColor;
    private int unselectedTextColor;
    private float textSize;
    private String toolbarText;


    public BottomToolBarView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null, 0);
    }

    public BottomToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs, 0);
    }

    public BottomToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs, defStyle);
    }

    @SuppressLint("ResourceAsColor")
    public void initAttributes(AttributeSet rootAttrs, int defStyle) {
        // Inflated with this view as parent, so the layout's children attach directly here and the
        // lookups below find them.
        rootView = LayoutInflater.from(context).inflate(R.layout.bottom_toolbar_view, this);
        nameView = rootView.findViewById(R.id.tv_name);
        iconView = rootView.findViewById(R.id.iv_icon);
        badgeView = rootView.findViewById(R.id.tv_badge);

        // With null attributes, as from the one-argument constructor, every read below falls back
        // to its default.
        final TypedArray attributes = context.obtainStyledAttributes(rootAttrs, R.styleable.bottomToolbarView, defStyle, 0);

        // Values are read by raw index into R.styleable.bottomToolbarView, so each index must
        // match the styleable's attribute order. Indexes 3 and 1 are the selected and unselected
        // icons, 4 and 2 their text colors, 0 the text size and 5 the label.
        selectedIconRes = attributes.getResourceId(3, R.mipmap.ic_launcher);
        unselectedIconRes = attributes.getResourceId(1, R.mipmap.ic_launcher);
        selectedTextColor = attributes.getColor(4, context.getResources().getColor(R.color.textcolor_404040));
        unselectedTextColor = attributes.getColor(2, context.getResources().getColor(R.color.color_40B3FD));
        // getDimension returns pixels, and the 10sp default is converted to pixels as well, which
        // is why the size is applied with COMPLEX_UNIT_PX below.
        textSize = attributes.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10F, context.getResources().getDisplayMetrics()));
        toolbarText = attributes.getString(5);
        // Recycled only after every read, because the TypedArray must not be used afterwards.
        attributes.recycle();

        nameView.setTextColor(unselectedTextColor);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nameView.setText(toolbarText);
        iconView.setImageResource(unselectedIconRes);
        badgeView.setVisibility(GONE);
    }

    public void updateSelectState(boolean selectState) {
        if (selectState) {
            nameView.setTextColor(selectedTextColor);
            iconView.setImageResource(selectedIconRes);
        } else {
            nameView.setTextColor(unselectedTextColor);
            iconView.setImageResource(unselectedIconRes);
        }
    }

    public String getToolbarName() {
        if (nameView != null) {
            return nameView.getText().toString();
        }
        return "";
    }

    public void setBadgeNum(int badgeNum){
        // Zero or a negative number hides the badge. For example, 5 shows the text "5".
        if (badgeNum <= 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText(badgeNum + "");
        }
    }
}
