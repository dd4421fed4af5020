/*
 * A form row that shows a title and a location, and fills it in three ways: from a device location
 * fix, from a picker screen, or from the centre of an embedded map. The constructor inflates the
 * layout and reads the styled attributes, then setupViews wires the click and text listeners, may
 * start locating, and builds the map control and marker drawer. Each path writes the shared
 * mapAxis and address fields, shows the address through setValueAndGravityByLine and passes both
 * to the OnSelectListener. The skipCameraChange flag links updateMapMarker to
 * onCameraChangeFinish, so that a camera move made from code is not reverse-geocoded again.
 */
package com.pelbelix.service.widget.form;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapControlt;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.DrawMarker;
import com.pelbelix.service.amap.imp.OnGeocoderSearchResult;
import com.pelbelix.service.model.location.LocationHistory;
import com.pelbelix.service.ui.locate.LocateSelectActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点选择
 */
public class FormSelectLocateView extends ConstraintLayout implements
		OnNoDoubleClickLisetener, AMapLocationListener, AMap.OnCameraChangeListener {
	/**
	 * Holds what inflate returns; with this view as the root that is the view itself, and it is
	 * the View handed to the select listener.
	 */
	private View rootView;
	private TextView titleView, valueView;
	private TextView switchMapView;
	/**
	 * Only one of editView and valueView is visible, depending on inputEnabled; the value setters
	 * write the same text to both so either can be read.
	 */
	private CustomEditext editView;
	private ImageView arrowView, lineView, locateIconView, moveLocateView;
	private View endPaddingView;
	private TextureMapView mapView;
	// skip the camera change caused by moving the map from code
	private boolean skipCameraChange = false;
	// locating
	private AMapLocation locationHelper;
	private DrawMarker drawMarker;
	/**
	 * When true, setupViews starts a location fix as soon as the view is built.
	 */
	private boolean initLocate = true;
	// locate callback
	private OnSelectListener locateListener;

	/**
	 * Receives the coordinate string (mapAxis) and the resolved address each time any of the three
	 * paths picks a location.
	 */
	public static interface OnSelectListener {
		void onSelected(View view, String latlng, String adress);
	}

	public void setOnSelectListener(OnSelectListener l) {
		this.locateListener = l;
	}

	private String title;
	private boolean required;
	private String requiredHint, hint;
	private boolean showUnderscore, showArrow, valueSet = false, showMap = false;
	private int markerIcon;

	private boolean inputEnabled;

	public void setHint(String hint) {
		editView.setHint(hint);
		valueView.setHint(hint);
	}

	/**
	 * The marker is created lazily by updateMapMarker, so only an existing marker is restyled; the
	 * centre pin always takes the new icon.
	 */
	public void setMarkerIcon(int markerIcon) {
		this.markerIcon = markerIcon;
		if (mapMarker != null) {
			drawMarker.setMarkerIcon(mapMarker, markerIcon);
		}
		locateIconView.setImageResource(markerIcon);
	}

	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
		arrowView.setVisibility(showArrow ? VISIBLE : GONE);
	}

	/**
	 * The centre pin needs both flags, so turning locateEnabled off hides it even when the map is
	 * shown.
	 */
	public void setShowMap(boolean showMap) {
		this.showMap = showMap;
		mapView.setVisibility(showMap ? VISIBLE : GONE);
		switchMapView.setVisibility(showMap ? VISIBLE : GONE);
		moveLocateView.setVisibility(showMap ? VISIBLE : GONE);
		locateIconView.setVisibility(showMap && locateEnabled ? VISIBLE : GONE);
	}

	public void setValue(String value) {
		this.valueSet = true;
		setValueAndGravityByLine(value);
	}

	/**
	 * The text is set right away, but the alignment is chosen in the next global layout, because
	 * editView has zero width until it has been measured. Each call adds its own one-shot
	 * listener; a null text returns without changing anything.
	 */
	public void setValueAndGravityByLine(String text) {
		if (text == null) {
			return;
		}
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 渲染完成之前调用为0
						if (editView.getWidth() == 0) {
							return;
						}
						// Measures the text as a single line, using the edit field's text size
						// with the default typeface.
						Paint paint = new Paint();
						paint.setTextSize(editView.getTextSize());
						Rect rect = new Rect();
						paint.getTextBounds(text, 0, text.length(), rect);
						// Text fits on one line: align right, otherwise align left.
						if (Math.abs(rect.right - rect.left) <= editView
								.getWidth()) {
							// Gravity is only set when it differs, which avoids needless relayouts
							// of both text views.
							if (editView.getGravity() != (Gravity.RIGHT | Gravity.TOP)) {
								editView.setGravity(Gravity.RIGHT | Gravity.TOP);
								valueView.setGravity(Gravity.RIGHT | Gravity.TOP);
							}
						} else {
							if (editView.getGravity() != (Gravity.LEFT | Gravity.TOP)) {
								editView.setGravity(Gravity.LEFT | Gravity.TOP);
								valueView.setGravity(Gravity.LEFT | Gravity.TOP);
							}
						}
						// Removed only after a measurement with a non-zero width, so a call made
						// before layout still takes effect once layout happens.
						getViewTreeObserver().removeOnGlobalLayoutListener(
								this);
					}
				});
		editView.setText(text);
		valueView.setText(text);
	}

	public FormSelectLocateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FormSelectLocateView(Context context) {
		this(context, null, 0);
	}

	public FormSelectLocateView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs, defStyleAttr);
	}

	private boolean locateEnabled = true;

	/**
	 * The layout must be inflated and bound first, because the attribute reads below write
	 * straight into child views; setupViews runs last and uses the fields read here.
	 */
	private void initAttributes(AttributeSet attrs, int defStyleAttr) {
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.road_view_form_select_locate_view, this);
		bindViews();
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.FormSelectLocateView, defStyleAttr, 0);
		title = a.getString(R.styleable.FormSelectLocateView_fslv_title);
		String value = a.getString(R.styleable.FormSelectLocateView_fslv_value);
		// A value from XML is set without going through the alignment logic that setValue uses.
		if (!TextUtils.isEmpty(value)) {
			editView.setText(value);
			valueView.setText(value);
		}
		hint = a.getString(R.styleable.FormSelectLocateView_fslv_hint);
		requiredHint = a
				.getString(R.styleable.FormSelectLocateView_fslv_requiredHint);
		required = a.getBoolean(
				R.styleable.FormSelectLocateView_fslv_isRequired, false);
		inputEnabled = a.getBoolean(
				R.styleable.FormSelectLocateView_fslv_isInput, false);
		initLocate = a.getBoolean(
				R.styleable.FormSelectLocateView_fslv_initLocate, true);
		showUnderscore = a.getBoolean(
				R.styleable.FormSelectLocateView_fslv_isShowUnderscore, true);
		showArrow = a.getBoolean(
				R.styleable.FormSelectLocateView_fslv_isShowArrow, true);
		showMap = a.getBoolean(R.styleable.FormSelectLocateView_fslv_showMap,
				false);
		markerIcon = a
				.getResourceId(R.styleable.FormSelectLocateView_fslv_markerIcon,
						R.mipmap.road_map_longclick_marker_icon);

		setBackgroundResource(a.getResourceId(
				R.styleable.FormSelectLocateView_fslv_bg, R.color.white));
		editView.setTextColor(CommonUtils.getColor(a.getResourceId(
				R.styleable.FormSelectLocateView_fslv_valueColor,
				R.color.black)));
		valueView.setTextColor(CommonUtils.getColor(a.getResourceId(
				R.styleable.FormSelectLocateView_fslv_valueColor,
				R.color.black)));
		arrowView.setImageTintList(ColorStateList.valueOf(CommonUtils.getColor(a
				.getResourceId(R.styleable.FormSelectLocateView_fslv_arrowColor,
						R.color.textcolor_9a9a9a))));
		// Start padding goes on the view itself; end padding is the width of endPaddingView, a
		// spacer that also opens the picker when tapped.
		setPadding(
				a.getDimensionPixelOffset(
						R.styleable.FormSelectLocateView_fslv_PaddingStart,
						CommonUtils.getDimen(R.dimen.qb_px_16)), 0, 0, 0);
		LayoutParams endPaddingParams;
		endPaddingParams = (LayoutParams) endPaddingView.getLayoutParams();
		endPaddingParams.width = a.getDimensionPixelOffset(
				R.styleable.FormSelectLocateView_fslv_PaddingEnd,
				CommonUtils.getDimen(R.dimen.qb_px_16));
		endPaddingView.setLayoutParams(endPaddingParams);
		// 1 and 2 match mapTypeStandard and mapTypeSatellite below; the value is passed to the
		// picker screen.
		mapType = a.getInt(R.styleable.FormSelectLocateView_fslv_map_type, 1);
		a.recycle();
		setupViews();
	}

	private void bindViews() {
		titleView = rootView.findViewById(R.id.tv_title);
		editView = rootView.findViewById(R.id.et_value);
		valueView = rootView.findViewById(R.id.tv_value);
		arrowView = rootView.findViewById(R.id.arrow);
		lineView = rootView.findViewById(R.id.line);
		locateIconView = rootView.findViewById(R.id.iv_locate);
		moveLocateView = rootView.findViewById(R.id.iv_move_locate);
		endPaddingView = rootView.findViewById(R.id.view_end_padding);
		mapView = rootView.findViewById(R.id.mapview);
		switchMapView = rootView.findViewById(R.id.tv_switch_map);
	}

	/**
	 * Applies the attribute fields to the child views, saves the normal hint, hint colour and
	 * underline so setHighlighted can restore them later, then creates the map objects.
	 */
	private void setupViews() {
		locateIconView.setImageResource(markerIcon);
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (TextUtils.isEmpty(hint)) {
			// With no hint attribute the generic "please choose" text is used, so highlightHint is
			// never empty.
			hint = CommonUtils.getString(R.string.please_choose);
		}
		editView.setHint(hint);
		valueView.setHint(hint);
		highlightHint = hint;
		highlightHintColor = valueView.getCurrentHintTextColor();
		highlightDrawable = lineView.getBackground();

		editView.setEnabled(inputEnabled);
		editView.setEdit(inputEnabled);
		valueView.setVisibility(inputEnabled ? GONE : VISIBLE);
		editView.setVisibility(inputEnabled ? VISIBLE : GONE);
		// In read-only mode, tapping the value opens the picker; in input mode the user types
		// instead.
		if (!inputEnabled) {
			valueView.setOnClickListener(new NoDoubleClickLisetener(this));
		}
		setRequiredIndicator(required);
		lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
		arrowView.setVisibility(showArrow ? VISIBLE : GONE);

		editView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before,
					int count) {
				editView.setHint(hint);
				valueView.setHint(hint);
				// Passing true clears the error look only if it is showing; if the row is not
				// highlighted, the call changes nothing.
				if (!TextUtils.isEmpty(charSequence.toString())) {
					setHighlighted(true, "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		switchMapView.setOnClickListener(new NoDoubleClickLisetener(this));
		arrowView.setOnClickListener(new NoDoubleClickLisetener(this));
		endPaddingView.setOnClickListener(new NoDoubleClickLisetener(this));
		moveLocateView.setOnClickListener(new NoDoubleClickLisetener(this));
		// startLocating creates locationHelper itself when needed, so the null check further down
		// only matters when initLocate is false.
		if (initLocate) {
			startLocating();
		}
		mapView.setVisibility(showMap ? VISIBLE : GONE);
		switchMapView.setVisibility(showMap ? VISIBLE : GONE);
		moveLocateView.setVisibility(showMap ? VISIBLE : GONE);
		locateIconView.setVisibility(showMap && locateEnabled ? VISIBLE : GONE);
		// Created with no saved state; onDetachedFromWindow destroys it.
		mapControl = new AMapControlt(getContext(), mapView);
		mapControl.onCreate(null);
		drawMarker = new DrawMarker(mapControl.getMap());
		if (locationHelper == null) {
			locationHelper = AMapLocation.create();
		}
	}

	private final int mapTypeStandard = 1;
	private final int mapTypeSatellite = 2;
	private int mapType = mapTypeStandard;

	/**
	 * Reads the type from the live map rather than from the mapType field, so each tap switches to
	 * whichever type is not showing.
	 */
	private void toggleMapType() {
		if (mapControl.getMap().getMapType() == mapControl.satelliteMapType) {
			applyMapType(mapTypeStandard);
		} else {
			applyMapType(mapTypeSatellite);
		}
	}

	/**
	 * Keeps mapType in step with the map, because openSelectPage passes it to the picker; the
	 * label and icon show the type now active.
	 */
	private void applyMapType(int type) {
		if (type == mapTypeSatellite) {
			mapType = mapTypeSatellite;
			mapControl.getMap().setMapType(mapControl.satelliteMapType);
			switchMapView.setText("卫星");
			switchMapView.setCompoundDrawablesWithIntrinsicBounds(null,
					CommonUtils.getDrawable(R.mipmap.icon_map_wx), null, null);
		} else {
			mapType = mapTypeStandard;
			mapControl.getMap().setMapType(mapControl.normalMapType);
			switchMapView.setText("标准");
			switchMapView.setCompoundDrawablesWithIntrinsicBounds(null,
					CommonUtils.getDrawable(R.mipmap.icon_map_bz), null, null);
		}
	}

	String address;
	private boolean locationFixed = false;
	private boolean autoLocating = false;

	public void relocate() {
		startLocating();
	}

	/**
	 * Clearing locationFixed lets the next successful fix be accepted; until a result arrives, the
	 * hint shows the "getting location" text.
	 */
	private void startLocating() {
		locationFixed = false;
		autoLocating = true;
		editView.setHint(CommonUtils.getString(R.string.getting_location));
		valueView.setHint(CommonUtils.getString(R.string.getting_location));
		if (locationHelper == null) {
			locationHelper = AMapLocation.create();
		}
		locationHelper.setupListener(getContext(), this).resetLocationMode()
				.start(0).self();
	}

	// highlight
	private boolean highlightEnabled = true;
	private boolean highlighted = false;
	private Integer highlightHintColor = null;
	private String highlightHint = null;
	private Drawable highlightDrawable = null;
	private NestedScrollView scrollView = null;

	/**
	 * Passing false shows the error look (red underline, red hint, customHint or the saved hint)
	 * only if it is not already showing; passing true restores the saved look only if the error
	 * look is showing. Calls that match the current state do nothing, and nothing happens until
	 * setupViews has saved the normal state.
	 */
	public void setHighlighted(boolean highlighted, String customHint) {
		if (!highlightEnabled || highlightDrawable == null
				|| highlightHintColor == null || highlightHint == null) {
			return;
		}
		// highlight currently, resume the current
		if (highlighted && this.highlighted) {
			this.highlighted = false;
			lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
			lineView.setBackground(highlightDrawable);
			editView.setHintTextColor(highlightHintColor);
			editView.setHint(highlightHint);
			valueView.setHintTextColor(highlightHintColor);
			valueView.setHint(highlightHint);
		} else
		// resume currently, highlight the current
		if (!highlighted && !this.highlighted) {
			this.highlighted = true;
			// Clears text made only of spaces so that the red hint can be seen; real text is kept.
			if (editView.getText().toString().replace(" ", "").isEmpty()) {
				editView.setText("");
				valueView.setText("");
			}
			lineView.setVisibility(VISIBLE);
			// FormUtils.errorColor is used both as the underline background and as the hint
			// colour.
			lineView.setBackgroundResource(FormUtils.errorColor);
			editView.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
			editView.setHint(TextUtils.isEmpty(customHint) ? highlightHint : customHint);
			valueView.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
			valueView.setHint(TextUtils.isEmpty(customHint) ? highlightHint : customHint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mapControl != null) {
			mapControl.onDestroy();
		}
	}

	private AMapControlt mapControl;
	private Marker mapMarker;
	/**
	 * Coordinate string in MapStringUtil's format. It is set by a location fix, by a picker result
	 * and by the map centre, and is parsed back with parseLatLng.
	 */
	private String mapAxis;

	public String getMapAxis() {
		return mapAxis;
	}

	public String getValue() {
		return editView.getText().toString();
	}

	/**
	 * Does nothing when the map is hidden, no map control exists or there are no coordinates.
	 * While locateEnabled is on, the marker stays hidden because the fixed centre pin marks the
	 * spot. The camera animates to zoom level 15.
	 */
	public void updateMapMarker() {
		if (!showMap || mapControl == null || TextUtils.isEmpty(mapAxis)) {
			return;
		}
		LatLng latLng = MapStringUtil.parseLatLng(mapAxis);
		if (mapMarker == null) {
			mapMarker = drawMarker.addIconMarker(latLng, markerIcon);
		} else {
			mapMarker.setPosition(latLng);
		}
		mapMarker.setVisible(!locateEnabled);
		mapControl.animateToLatLngZoom(latLng, 15);
		// The animation above will end in a camera-finish callback; this flag makes
		// onCameraChangeFinish skip it instead of reverse-geocoding the same point again.
		skipCameraChange = true;
	}

	@Override
	public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
		// Error code 0 means a fix was found. Only the first fix after startLocating is used,
		// because locationFixed then makes later updates return early. A null location is ignored,
		// and a failure only changes the hint.
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == 0) {
				if (locationFixed) {
					return;
				}
				locationFixed = true;
				// mapAxis is updated at once, before the address resolves, so getMapAxis can
				// return the new point while the old text is still showing.
				mapAxis = MapStringUtil.formatLocation(aMapLocation);
				locationHelper.resolveAddress(getContext(), aMapLocation,
						new OnGeocoderSearchResult() {
							@Override
							public void onGeocoderResult(String adress) {
								address = adress;
								lastAddress = address;
								setValueAndGravityByLine(address);
								updateMapMarker();
								if (locateListener != null) {
									locateListener.onSelected(rootView, mapAxis,
											address);
								}
							}
						});
			} else {
				editView.setHint(CommonUtils.getString(R.string.road_location_loser));
				valueView.setHint(CommonUtils.getString(R.string.road_location_loser));
			}
		}
	}

	/**
	 * ************************ 地点选择 ***************************
	 */
	private List<String> selectedNames;
	private List<Integer> selectedIds;
	private String lastAddress = "";

	/**
	 * Package-private so that the map click listener can call it. The context must be an Activity
	 * because of the cast. The picker opens with the current point, address, marker icon and map
	 * type.
	 */
	final void openSelectPage() {
		LocateSelectActivity.startWithListener((Activity) getContext(), false,
				"", mapAxis, address, "", markerIcon, mapType,
				(ArrayList<String>) selectedNames,
				(ArrayList<Integer>) selectedIds,
				new LocateSelectActivity.OnLocateSelectListener() {
					@Override
					public void onLocateSelected(LocationHistory location) {
						mapAxis = location.getLatlng();
						// Marking the location as fixed stops a pending device fix from
						// overwriting the place the user picked.
						locationFixed = true;
						address = locationHelper.pickAddress(location.getName(),
								location.getAdress());
						setValueAndGravityByLine(address);
						updateMapMarker();
						if (locateListener != null) {
							locateListener.onSelected(rootView, mapAxis,
									address);
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_value || id == R.id.view_end_padding
				|| id == R.id.arrow) {
			openSelectPage();
		} else if (id == R.id.tv_switch_map) {
			toggleMapType();
		} else if (id == R.id.iv_move_locate) {
			relocate();
		}
	}

	/**
	 * Slot 2 is the right-hand compound drawable; checking it keeps the indicator from being added
	 * twice. Turning the indicator off clears all of the title's compound drawables.
	 */
	public void setRequiredIndicator(boolean required) {
		if (required) {
			if (titleView.getCompoundDrawables()[2] == null) {
				Drawable requiredDrawable = ContextCompat.getDrawable(
						getContext(), R.mipmap.road_from_required);
				requiredDrawable.setBounds(
						0,
						0,
						CommonUtils.getDimen(R.dimen.qb_px_5),
						CommonUtils.getDimen(R.dimen.qb_px_5));
				titleView.setCompoundDrawables(null, null, requiredDrawable,
						null);
			}
		} else if (titleView.getCompoundDrawables()[2] != null) {
			titleView.setCompoundDrawables(null, null, null, null);
		}
	}

	public void setTitle(String title) {
		if (title != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Returns null when no point has been chosen yet; otherwise parses the stored string each time
	 * it is called.
	 */
	public LatLng getMapAxisLatlng() {
		if (TextUtils.isEmpty(mapAxis)) {
			return null;
		} else {
			return MapStringUtil.parseLatLng(mapAxis);
		}
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		if (skipCameraChange) {
			skipCameraChange = false;
			return;
		}
		if (!locateEnabled) {
			return;
		}
		refreshCenterAddress();
	}

	/**
	 * mapAxis becomes the visible map centre at once, and the address follows when the reverse
	 * geocode returns without extensions. The map is not moved, so no new camera callback is
	 * started.
	 */
	private void refreshCenterAddress() {
		LatLng latLng = mapControl.getVisibleCenter();
		FormUtils.bounceView(locateIconView);
		mapAxis = MapStringUtil.formatLatLng(latLng);
		mapControl.getAddressWithExtensions(false,
				new LatLonPoint(latLng.latitude, latLng.longitude),
				new GeocodeSearch.OnGeocodeSearchListener() {
					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {
						// If the call succeeds but has no address, the previous address is kept;
						// any failure empties it, and an empty result becomes the "no address"
						// text.
						if (rCode == AMapException.CODE_AMAP_SUCCESS) {
							if (result != null
									&& result.getRegeocodeAddress() != null) {
								address = result.getRegeocodeAddress()
										.getFormatAddress();
							}
						} else {
							address = "";
						}
						if (TextUtils.isEmpty(address)) {
							address = CommonUtils
									.getString(R.string.road_locate_no_adress);
						}
						setValueAndGravityByLine(address); // 滑动时不需要移动地图
						if (locateListener != null) {
							locateListener.onSelected(rootView, mapAxis, address);
						}
					}

					@Override
					public void onGeocodeSearched(GeocodeResult geocode,
							int rCode) {
					}
				});
	}
}
