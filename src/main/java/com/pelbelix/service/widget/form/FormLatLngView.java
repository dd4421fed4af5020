/*
 * Shows a pair of start and end location rows, each with a title and a value hint, and opens
 * StartEndLatlngSelectActivity to pick them. Each constructor inflates a fixed layout into this
 * view, binds the children and reads the flv_ attributes. setupViews then fills in the titles,
 * hints, required mark and underline, and routes clicks on the hidden select icon and on both rows
 * to onClick. onClick launches the picker in both-points, start-only or end-only mode with the
 * current coordinates and addresses, and does nothing when the view is not editable.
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
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

/**
 * Needs an Activity as its context, because clicks cast getContext() to Activity.
 */
public class FormLatLngView extends ConstraintLayout implements OnNoDoubleClickLisetener {
	private View contentView;
	private ImageView selectIcon;
	private TextView titleView;
	private TextView valueView;
	private TextView titleView2;
	private TextView valueView2;
	private View startView;
	private View endView;
	private TextView addressView;
	private ImageView startArrow;
	private ImageView endArrow;
	private TextView addressView2;
	private ImageView underscoreLine;
	
	private String hint, hint2;
	private String title, title2;
	private boolean required;
	private boolean showUnderscore;
	/**
	 * Checked on every click; when false, no picker opens.
	 */
	private boolean editable = true;
	private OnLatlngListener latlngListener;
	/**
	 * Both points are null until set, and the string getters return null for a null point.
	 */
	private LatLng startLatLng, endLatLng;
	private String startAddress, endAddress;
	
	public FormLatLngView(Context context) {
		this(context, null);
	}
	
	public FormLatLngView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public FormLatLngView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs, defStyleAttr);
	}
	
	private void initViews() {
		titleView = (TextView) contentView.findViewById(R.id.tv_title);
		valueView = (TextView) contentView.findViewById(R.id.tv_value);
		addressView = (TextView) contentView.findViewById(R.id.tv_address);
		titleView2 = (TextView) contentView.findViewById(R.id.tv_title2);
		valueView2 = (TextView) contentView.findViewById(R.id.tv_value2);
		addressView2 = (TextView) contentView.findViewById(R.id.tv_address2);
		selectIcon = (ImageView) contentView.findViewById(R.id.iv_select);
		underscoreLine = (ImageView) contentView.findViewById(R.id.line);
		startView = contentView.findViewById(R.id.v_start);
		endView = contentView.findViewById(R.id.v_end);
		startArrow = (ImageView) contentView.findViewById(R.id.start_arrow);
		endArrow = (ImageView) contentView.findViewById(R.id.end_arrow);
		
	}
	
	private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_latlng_view, this);
		initViews();
		// Attributes come from the FormLatlngView styleable with no default style resource; the
		// array is recycled once all values are copied into fields.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormLatlngView, defStyleAttr, 0);
		title = typedArray.getString(R.styleable.FormLatlngView_flv_title);
		title2 = typedArray.getString(R.styleable.FormLatlngView_flv_title2);
		hint = typedArray.getString(R.styleable.FormLatlngView_flv_hint);
		hint2 = typedArray.getString(R.styleable.FormLatlngView_flv_hint2);
		required = typedArray.getBoolean(R.styleable.FormLatlngView_flv_isRequired, false);
		showUnderscore = typedArray.getBoolean(R.styleable.FormLatlngView_flv_isShowUnderscore, true);
		editable = typedArray.getBoolean(R.styleable.FormLatlngView_flv_isEdit, true);
		typedArray.recycle();
		
		setupViews();
	}
	
	private void setupViews() {
		
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		// A missing hint falls back to the shared please_choose string, and the same applies to
		// the second row below.
		if(TextUtils.isEmpty(hint)) {
			hint = CommonUtils.getString(R.string.please_choose);
		}
		valueView.setHint(hint);
		
		if (!TextUtils.isEmpty(title2)) {
			titleView2.setText(title2);
		}
		if(TextUtils.isEmpty(hint2)) {
			hint2 = CommonUtils.getString(R.string.please_choose);
		}
		valueView2.setHint(hint2);
		
		updateRequiredMark(required);
		underscoreLine.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
		
		// The select icon is hidden but still gets a click handler; all three click targets go
		// through the double-click guard to onClick.
		selectIcon.setVisibility(View.GONE);
		selectIcon.setOnClickListener(new NoDoubleClickLisetener(this));
		startView.setOnClickListener(new NoDoubleClickLisetener(this));
		endView.setOnClickListener(new NoDoubleClickLisetener(this));
	}
	
	/**
	 * 外部动态修改必填显示
	 *
	 * @param required 是否必填
	 */
	public void updateRequiredMark(boolean required) {
		if (required) {
			//必填看是否设置过
			if (titleView.getCompoundDrawables()[2] == null) {
				Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
				drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
				titleView.setCompoundDrawables(null, null, drawable, null);
				titleView2.setCompoundDrawables(null, null, drawable, null);
			}
		} else {
			if (titleView.getCompoundDrawables()[2] != null) {
				titleView.setCompoundDrawables(null, null, null, null);
				titleView2.setCompoundDrawables(null, null, null, null);
			}
		}
	}

	public String getEndLatlng() {
		if (endLatLng == null){
			return null;
		}
		// Formatting the point into text is left to MapStringUtil.
		return MapStringUtil.formatLatLng(endLatLng);
	}

	public LatLng getEnd(){
		return endLatLng;
	}

	public String getEndAddress(){
		return endAddress;
	}

	public String getStartLatlng() {
		if (startLatLng == null){
			return null;
		}
		return MapStringUtil.formatLatLng(startLatLng);
	}

	public LatLng getStart(){
		return startLatLng;
	}

	public String getStartAddress(){
		return startAddress;
	}
	
	public void setOnLatlngListener(OnLatlngListener latlngListener) {
		this.latlngListener = latlngListener;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_select){
			if (editable) {
				// MODE_BOTH passes the start and end points along with their addresses.
				StartEndLatlngSelectActivity.start((Activity) getContext(), startLatLng, startAddress, endLatLng, endAddress, StartEndLatlngSelectActivity.MODE_BOTH);
			}
		} else if (id == R.id.v_start){
			if (editable) {
				// Start-only mode passes null for the end point and address, so the picker
				// receives only the start.
				StartEndLatlngSelectActivity.start((Activity) getContext(), startLatLng, startAddress, null, null, StartEndLatlngSelectActivity.MODE_START);
			}
		} else if (id == R.id.v_end){
			if (editable) {
				// End-only mode passes null for the start point and address.
				StartEndLatlngSelectActivity.start((Activity) getContext(), null, null, endLatLng, endAddress, StartEndLatlngSelectActivity.MODE_END);
			}
		}
	}
	
	/**
	 * Declares no methods; an instance is only stored by setOnLatlngListener.
	 */
	public interface OnLatlngListener {
	}
}
