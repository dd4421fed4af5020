/*
 * Shows one labelled row. The constructors chain into inflateLayout, which inflates the row layout
 * into this view and caches its child views. setInfo stores an InfoItemBean and copies its name,
 * value, colors and flags onto those views. refreshInfo reads the bean without a null check, so
 * setInfo expects a non-null bean and must come after construction.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.service.R;
import com.pelbelix.service.widget.form.model.InfoItemBean;

public class InfoItemView extends ConstraintLayout {
    private View rootView;
    private TextView nameView;
    private TextView valueView;
    private TextView unitView;
    private View lineView;
    private InfoItemBean info;

    public InfoItemView(Context context) {
        this(context, null, 0);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(attrs, defStyleAttr);
    }

    private void findViews() {
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        valueView = (TextView) rootView.findViewById(R.id.tv_value);
        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        lineView = rootView.findViewById(R.id.iv_line);
    }

    private void inflateLayout(AttributeSet attrs, int defStyleAttr) {
        // With this view as root, the layout is attached to it and inflate returns this view, so
        // findViews searches the newly added children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_recycle_item_info_item, this);
        findViews();
        setListeners();
    }

    private void setListeners() {
    }

    private void refreshInfo() {
        nameView.setText(info.getName());
        // A null color leaves the view's current text color in place.
        if (info.getNameColor() != null)
            nameView.setTextColor(info.getNameColor());
        valueView.setText(info.getValue());
        if (info.getValueColor() != null)
            valueView.setTextColor(info.getValueColor());
        // The unit view's visibility follows the hint, not a unit field: a null or empty hint
        // hides it.
        unitView.setVisibility(TextUtils.isEmpty(info.getHint()) ? GONE : VISIBLE);
        lineView.setVisibility(info.isRequired() ? VISIBLE : GONE);
    }

    public void setInfo(InfoItemBean info) {
        this.info = info;
        refreshInfo();
    }

}
