/*
 * An entry row for a road stake number, split into a kilometre field and a metre field and read
 * back as text such as K12+345 or as a count of meters. A refresh click spins the refresh icon and
 * starts a location fix. A good fix stores the coordinate and asks the server for the nearest
 * section; the view turns that into the current roadLine, computes the stake from the coordinate
 * and fills the fields. It then loads all sections of that road and hands the line to the
 * OnLineListener. Once roadLine has sections, each edit is range-checked against them, and only
 * values that pass reach the OnPileChangeListener.
 */
package com.pelbelix.service.widget.form;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationListener;
import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.AMapLocation;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.amap.imp.OnGeocoderSearchResult;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.road.RoadServiceManage;
import com.pelbelix.service.network.rxjava.RxApiManager;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class TablePileView extends ConstraintLayout implements OnNoDoubleClickLisetener, AMapLocationListener {

    private View rootView;
    private TextView titleView;
    private CustomEditext kmEditText;
    private CustomEditext mEditText;
    private ImageView lineView;
    private ImageView refreshView;

    private String title;
    private boolean required;
    private boolean showUnderscore;
    private boolean refresh;

    /**
     * Location wrapper created on the first refresh and reused for later ones, with this view as
     * its listener.
     */
    private AMapLocation aMapLocation;
    private ObjectAnimator refreshAnimator;
    /**
     * Last good fix as formatted by MapStringUtil, used both by the nearest-section request and by
     * the stake calculation.
     */
    private String coordinate;
    /**
     * Place name of the last fix, replaced by the reverse-geocoding result once that callback
     * fires.
     */
    private String poiName;

    //当前路线
    private PatrolRoadLine roadLine;

    //路线监听
    private OnLineListener lineListener;

    //桩号发生变化
    private OnPileChangeListener pileChangeListener;

    public TablePileView(Context context) {
        this(context, null);
    }

    public TablePileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TablePileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttributes(attrs, defStyleAttr);

    }

    private void parseAttributes(AttributeSet attrs, int defStyleAttr) {
        // The layout must be inflated into this view before bindViews looks up the children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_table_pile_view, this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TablePileView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.TablePileView_tpv_title);
        required = typedArray.getBoolean(R.styleable.TablePileView_tpv_isRequired, false);
        refresh = typedArray.getBoolean(R.styleable.TablePileView_tpv_refresh, false);
        showUnderscore = typedArray.getBoolean(R.styleable.TablePileView_tpv_isShowUnderscore, false);
        typedArray.recycle();

        // The attributes are read first because setupViews applies them to the views bound here.
        bindViews();
        setupViews();
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        kmEditText = rootView.findViewById(R.id.et_pile_km);
        mEditText = rootView.findViewById(R.id.et_pile_m);
        lineView = rootView.findViewById(R.id.line);
        refreshView = rootView.findViewById(R.id.iv_refersh);
    }

    private void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (required) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            titleView.setCompoundDrawables(null, null, null, null);
        }
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);

        // The range check runs only once roadLine has sections and the edited field is non-empty,
        // and it tests the pile built from both fields. An out-of-range value shows a toast and
        // returns before the listener. A cleared field is always forwarded, with a null value when
        // both fields are empty.
        kmEditText.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String editStr) {
                if (roadLine != null && !roadLine.getChildSection().isEmpty()) {
                    int[] pileInts = MapUtils.getPileRangeInts(roadLine);
                    if (!editStr.isEmpty() && !checkPileRange(MapUtils.formatPileInteger(pileInts[0]), MapUtils.formatPileInteger(pileInts[1]))) {
                        return;
                    }
                }
                if (pileChangeListener != null) {
                    pileChangeListener.onPileChanged(kmEditText, getPileM());
                }
            }
        });

        // Same rule as the kilometre field, with mEditText reported as the source view.
        mEditText.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String editStr) {
                if (roadLine != null && !roadLine.getChildSection().isEmpty()) {
                    int[] pileInts = MapUtils.getPileRangeInts(roadLine);
                    if (!editStr.isEmpty() && !checkPileRange(MapUtils.formatPileInteger(pileInts[0]), MapUtils.formatPileInteger(pileInts[1]))) {
                        return;
                    }
                }
                if (pileChangeListener != null) {
                    pileChangeListener.onPileChanged(mEditText, getPileM());
                }
            }
        });

        refreshView.setVisibility(refresh ? VISIBLE : GONE);
        // One full turn per second, linear and endlessly repeating, so the icon spins until one of
        // the cancel calls in the request or location callbacks stops it.
        refreshAnimator = ObjectAnimator.ofFloat(refreshView, "rotation", 0, 360);
        refreshAnimator.setInterpolator(new LinearInterpolator());
        refreshAnimator.setRepeatCount(Animation.INFINITE);
        refreshAnimator.setDuration(1000);

        // The no-double-click wrapper routes the tap to this view's onClick.
        refreshView.setOnClickListener(new NoDoubleClickLisetener(this));

    }

    /**
     * Last request of the refresh chain. It marks loading, fetches the sections of the road whose
     * code is sectionId and stores them on roadLine, which turns on the range checks in the field
     * listeners. roadLine must already be set, as loadNearestSection does just before calling
     * this.
     */
    private void loadRoadSection(Integer countyId, String sectionId) {
        if (lineListener != null) {
            lineListener.onLoading(true);
        }
        RoadServiceManage.getRoadSectionByPathCode(getClass().getSimpleName(), countyId, null, sectionId, false, false, true, new HttpResultSubscriber<HttpResult<List<PatrolRoad>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                ToastUtil.showStyledToast(getContext(), "获取当前位置所在路线失败");
                refreshAnimator.cancel();
                if (lineListener != null) {
                    lineListener.onLoading(false);
                }
            }

            @Override
            public void onSucceed(HttpResult<List<PatrolRoad>> listHttpResult) {
                // The fetched list replaces any sections the line held before; the animation is
                // stopped only here or in error.
                roadLine.setChildSection(listHttpResult.getData());
                refreshAnimator.cancel();
                if (lineListener != null) {
                    lineListener.onRoadLineLoaded(roadLine);
                    lineListener.onLoading(false);
                }
            }
        });
    }

    /**
     * The wrapper is created once and restarted on each refresh.
     */
    private void startLocation() {
        if (aMapLocation == null) {
            aMapLocation = AMapLocation.create().setupListener(getContext(), this).self();
        }
        aMapLocation.start(0);
    }

    /**
     * Needs coordinate from a good fix, so it is only called from onLocationChanged.
     */
    private void loadNearestSection() {
        // The user's county id, or the user's area id when the county id is empty.
        RoadServiceManage.getNearestSection(getClass().getSimpleName(), coordinate, TextUtils.isEmpty(UserHelper.getCountyId()) ? UserHelper.getAreaid() : Integer.valueOf(UserHelper.getCountyId()), null, new HttpResultSubscriber<UploadHttpResult<PatrolRoad>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                super.error(responeThrowable);
                ToastUtil.showStyledToast(getContext(), "获取当前位置桩号失败");
                refreshAnimator.cancel();
            }

            @Override
            public void onSucceed(UploadHttpResult<PatrolRoad> httpResult) {
                // A null payload means there is no section near the coordinate; the chain ends
                // here and roadLine is left as it was.
                if (httpResult.getData() == null) {
                    ToastUtil.showStyledToast(getContext(), "附近没有所属路段");
                    refreshAnimator.cancel();
                } else {
                    PatrolRoad patrolLine = httpResult.getData();
                    // A fresh line is built from the section's path code and name. Until
                    // loadRoadSection fills its sections, the stake is computed from a one-item
                    // list holding just the nearest section.
                    roadLine = new PatrolRoadLine(patrolLine.getRdPathCode(), patrolLine.getRdPathName());
                    List<PatrolRoad> patrolRoads = new ArrayList<>();
                    patrolRoads.add(patrolLine);
                    fetchCurrentPile(patrolRoads);
                    loadRoadSection(patrolLine.getAreaid(), roadLine.getCode());
                }
            }
        });
    }

    /**
     * Computes the stake for coordinate over the given sections and writes it into both fields.
     * The subscription is registered with RxApiManager under the activity's class name and the tag
     * getNowPile. An empty list, a result of "-1" or an empty result only shows a toast.
     */
    private void fetchCurrentPile(final List<PatrolRoad> patrolRoads) {
        if (patrolRoads.isEmpty()) {
            ToastUtil.showStyledToast(getContext(), "该路线没有路段信息，无法获取桩号");
            return;
        }
        // Observable.just evaluates getPileOfNearestRoads right away on the calling thread; only the
        // delivery of the result goes through io_main. The context must be an Activity or the cast
        // throws.
        RxApiManager.get().add(((Activity) getContext()).getLocalClassName(), "getNowPile", Observable.just(MapUtils.getPileOfNearestRoads(MapStringUtil.parseLatLng(coordinate), patrolRoads, null))
                .compose(TransformUtils.io_main())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if ("-1".equals(s) || TextUtils.isEmpty(s)) {
                            ToastUtil.showStyledToast(getContext(), "获取当前位置桩号失败");
                        } else {
                            // Both fields are emptied before the new value is written, and they
                            // are left enabled.
                            TablePileView.this.setPileText(null, true);
                            TablePileView.this.setPileText(s, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showStyledToast(getContext(), "获取当前位置桩号失败");
                    }
                }));
    }

    /**
     * 校验范围
     */
    public boolean checkPileRange(String start, String end) {
        // isPileOutOfRange is true when the current pile lies outside start..end; the toast then
        // names both ends formatted by MapUtils.formatPile, and false is returned.
        boolean check = MapUtils.isPileOutOfRange(start, end, getPile());
        if (check) {
            ToastUtil.showToastWithDuration(getContext(), CommonUtils.getString(R.string.stake_number_is_out_of_range_the_chain_number_range_of_the_selected_road_section_is_in) + MapUtils.formatPile(start) + CommonUtils.getString(R.string.to)
                    + MapUtils.formatPile(end) + CommonUtils.getString(R.string.between), Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Public entry to the refresh chain, also reached by tapping the refresh icon.
     */
    public void refreshPile() {
        refreshAnimator.start();
        startLocation();
    }

    /**
     * Non-empty text must split through MapUtils.splitPile into kilometre then metre parts. Empty
     * text clears both fields but leaves their enabled state alone; only non-empty text applies
     * canEnable.
     */
    public void setPileText(String text, boolean canEnable) {
        if (TextUtils.isEmpty(text)) {
            kmEditText.setText("");
            mEditText.setText("");
        } else {
            String[] piles = MapUtils.splitPile(text);
            kmEditText.setText(piles[0]);
            mEditText.setText(piles[1]);
            kmEditText.setEnabled(canEnable);
            mEditText.setEnabled(canEnable);
        }
    }

    /*获取桩号 K123+345*/
    public String getPile() {
        // Examples: km "12" and m "345" give "K12+345"; km "12" with m empty gives "K12"; km empty
        // with m "50" gives "K0+50"; both empty give "".
        if (kmEditText.getText().toString().isEmpty() && mEditText.getText().toString().isEmpty()) {
            return "";
        }
        return "K" + (kmEditText.getText().toString().isEmpty() ? "0" : kmEditText.getText().toString()) +
                (mEditText.getText().toString().isEmpty() ? "" : ("+" + mEditText.getText().toString()));
    }

    /**
     * 获取桩号对应的米数
     */
    public Integer getPileM() {
        // Null when both fields are empty; otherwise the getPile text, such as K12+345, is
        // converted by MapUtils.parsePileToMeters.
        if (TextUtils.isEmpty(getPile())) {
            return null;
        } else {
            return MapUtils.parsePileToMeters(getPile());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refersh:
                refreshPile();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                coordinate = MapStringUtil.formatLocation(aMapLocation);
                poiName = aMapLocation.getPoiName();
                loadNearestSection();

                // this.aMapLocation is the wrapper field, used here to reverse-geocode the same
                // fix.
                this.aMapLocation.resolveAddress(getContext(), aMapLocation, new OnGeocoderSearchResult() {
                    @Override
                    public void onGeocoderResult(String result) {
                        poiName = result;
                    }
                });
            } else {
                ToastUtil.showStyledToast(getContext(), CommonUtils.getString(R.string.get_locate_error_examine_locate_or_net_permission));
                refreshAnimator.cancel();
            }
        }
    }

    public void setEtEnable(boolean enable) {
        kmEditText.setEnabled(enable);
        mEditText.setEnabled(enable);
    }

    /**
     * Replaces the current line and recomputes the stake from the last coordinate over the line's
     * sections; if the line has no sections, only a toast is shown.
     */
    public void setRoadLine(PatrolRoadLine line) {
        this.roadLine = line;
        fetchCurrentPile(line.getChildSection());
    }

    public PatrolRoadLine getRoadLine() {
        return roadLine;
    }

    public void setOnLineListener(OnLineListener lineListener) {
        this.lineListener = lineListener;
    }

    public void setOnPileChangeListener(OnPileChangeListener pileChangeListener) {
        this.pileChangeListener = pileChangeListener;
    }

    @Override
    public void setTag(Object value) {
        kmEditText.setTag(value);
        mEditText.setTag(value);
    }

    /**
     * onLoading(true) comes before the section request and onLoading(false) after its success or
     * error. onRoadLineLoaded fires once the sections are stored on the line.
     */
    public interface OnLineListener {
        void onRoadLineLoaded(PatrolRoadLine line);

        void onLoading(boolean load);
    }

    /**
     * newPile is the pile in meters, or null when both fields are empty.
     */
    public interface OnPileChangeListener {
        void onPileChanged(View view, Integer newPile);
    }
}
