/*
 * Shows one coordinate-pick field in a form, made of a title, the coordinate text and an optional
 * address line. Construction inflates the layout, binds its child views and reads the
 * FormLatlngView attributes. It then applies the title, hint, required marker, underline and
 * select-icon visibility. When the row is editable, tapping the select icon opens
 * LocateSelectActivity seeded with the current coordinate and address. AddressRegeocodeListener
 * later fills the package-visible address and calls refreshDisplay to redraw.
 */
package com.pelbelix.service.widget.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.ui.locate.LocateSelectActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

public class FormLatlngSingleView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private TextView titleView;
    private TextView valueView;

    private ImageView selectIcon;
    private ImageView lineView;
    private String title;
    private String hint;
    private boolean required;
    private boolean showUnderscore;
    private boolean editable = true;
    private View rootView;
    private LatLng latlng;
    private TextView addressView;
    /**
     * Package-visible so AddressRegeocodeListener can write the reverse-geocoded text before
     * calling refreshDisplay; a null or empty value hides the address row.
     */
    String address;

    public FormLatlngSingleView(Context context) {
        this(context, null);
    }

    public FormLatlngSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every shorter constructor ends here; with a null AttributeSet, each styled attribute falls
     * back to the default given in initFromAttributes.
     */
    public FormLatlngSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, defStyleAttr);
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        valueView = rootView.findViewById(R.id.tv_value);
        addressView = rootView.findViewById(R.id.tv_address);
        selectIcon = rootView.findViewById(R.id.iv_select);
        lineView = rootView.findViewById(R.id.line);
    }

    private void initFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as root attaches the layout, so bindViews can find the children
        // straight away; applyViewState must run after both.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_latlng_single_view, this);
        bindViews();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormLatlngView, defStyleAttr, 0);
        title = ta.getString(R.styleable.FormLatlngView_flv_title);
        hint = ta.getString(R.styleable.FormLatlngView_flv_hint);
        required = ta.getBoolean(R.styleable.FormLatlngView_flv_isRequired, false);
        showUnderscore = ta.getBoolean(R.styleable.FormLatlngView_flv_isShowUnderscore, true);
        editable = ta.getBoolean(R.styleable.FormLatlngView_flv_isEdit, true);
        // Recycled only after every attribute has been copied into a field.
        ta.recycle();
        applyViewState();
    }

    private void applyViewState() {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        if (TextUtils.isEmpty(hint)) {
            // A missing or empty hint attribute falls back to the please_choose string.
            hint = CommonUtils.getString(R.string.please_choose);
        }
        valueView.setHint(hint);
        setRequiredIndicator(required);
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        selectIcon.setVisibility(editable ? VISIBLE : GONE);
        // Taps reach onClick through NoDoubleClickLisetener, not directly.
        selectIcon.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    final void refreshDisplay() {
        // Icon visibility and value styling both follow editable. Editable rows get the spannable
        // built at the title's text size; read-only rows get plain formatted text in the primary
        // color.
        selectIcon.setVisibility(editable ? VISIBLE : GONE);
        if (editable) {
            valueView.setTextColor(CommonUtils.getColor(R.color.textcolor_404040));
            valueView.setText(MapUtils.buildCoordinateSpannable((int) titleView.getTextSize(), latlng, 4));
        } else {
            valueView.setTextColor(CommonUtils.getColor(R.color.colorPrimary));
            valueView.setText(MapUtils.formatCoordinates(latlng, 4, true));
        }
        addressView.setText(address);
        addressView.setVisibility(TextUtils.isEmpty(address) ? GONE : VISIBLE);
    }

    public void setRequiredIndicator(boolean show) {
        if (show) {
            // Index 2 is the right-hand compound drawable; the marker is only created when none is
            // present, so repeated calls do not rebuild it.
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                // setCompoundDrawables draws nothing without bounds, so the size is set explicitly
                // from qb_px_5 in both directions.
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (titleView.getCompoundDrawables()[2] != null) {
                // Clearing removes all four compound drawables, not only the marker.
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public String getLatlngStr() {
        if (this.latlng == null) return null;
        return MapStringUtil.formatLatLng(this.latlng);
    }

    public LatLng getLatlng() {
        if (this.latlng == null) return null;
        return this.latlng;
    }


    public String getAddress() {
        return this.address;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_select) {
            // getContext() must be an Activity here or the cast throws ClassCastException;
            // read-only rows ignore the tap.
            if (editable)
                LocateSelectActivity.start((Activity) getContext(), false, "", MapStringUtil.formatLatLng(latlng), this.address, "");
        }

    }
}
