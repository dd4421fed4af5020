/*
 * A form row that shows a chosen administrative area and opens an area picker when its value text
 * is tapped. Construction reads XML attributes, inflates the row and can immediately build a
 * picker for the current user's area. Picks made in the popup, an initial area reported by the
 * picker, or a call to setData all end in setValueAndGravityByLine and usually in OnSelectListener
 * callbacks. The displayed text is either the area's own name or its ancestor names joined by
 * spliceStr, optionally without the first segment. setHintMode switches the value field between
 * its normal look and a required-field error look.
 */
package com.pelbelix.service.widget.form;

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

import com.pelbelix.service.R;
import com.pelbelix.service.database.room.ServiceDataManage;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.pop.area.AreaSelectPopUtil;
import com.pelbelix.service.widget.pop.area.AreaSelectPopupwindow;

import java.util.ArrayList;
import java.util.List;

public class FormSelectAreaView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    /**
     * The inflate call in initAttributes passes this as root, so it returns this widget; listener
     * callbacks therefore receive the widget itself.
     */
    private View rootView;
    /**
     * Stays null until setupAreaPicker runs, and each rebuild replaces it with a new instance;
     * getSelectAreas, getSpliceAreaName and getSelectCountyArea use it without a null check.
     */
    private AreaSelectPopUtil popUtil;
    private OnSelectListener onSelectListener;
    private boolean showUnderscore;
    private boolean isRequired;
    private boolean spliceAreaName;
    private boolean spliceAreaByLocate;
    private boolean spliceAreaNameRemoveFirst;
    private String title;
    private String hint;
    private String requiredHint;
    /**
     * initAttributes makes this a single space when the attribute is missing or empty, so later
     * joins always have a separator.
     */
    private String spliceStr;
    /**
     * Java runs these initializers before the constructor body, so both limits are already set
     * when initView calls initDefaultArea.
     */
    private int maxSelectLevel = AreaSelectPopUtil.getTopLevelIndex();
    private int minSelectLevel = AreaSelectPopUtil.getDefaultTabIndex();
    private boolean showArrow;
    private boolean initArea;
    private boolean valueSet = false;
    /**
     * levelLimit, applyInitArea and enableLevelLimit are saved by initAreaPicker so
     * applySelectedArea can rebuild the picker with the same settings; until then they are null,
     * false and false.
     */
    private Integer levelLimit;
    private boolean applyInitArea;
    private boolean enableLevelLimit;

    /**
     * Drops everything up to and including the first separator; "-" is used when no separator is given.
     */
    public static String removeFirstSegment(String str, String spliceStr) {
        try {
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            if (TextUtils.isEmpty(spliceStr)) {
                spliceStr = "-";
            }
            if (!str.contains(spliceStr)) {
                return str;
            }
            // Example: "A-B-C" with "-" gives indexOf 1 plus length 1, so substring from 2 returns
            // "B-C"; on any exception the input comes back unchanged.
            return str.substring(str.indexOf(spliceStr) + spliceStr.length(), str.length());
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Shows the given area in the value field and, when an area results, rebuilds the picker
     * around it; isValid becomes the new picker's applyInitArea.
     */
    public void applySelectedArea(TownInfo townInfo, boolean isValid) {
        if (townInfo != null) {
            TownInfo storedTown = ServiceDataManage.get().getAreaDataUtil().selectWhereAreaid(townInfo.getAreaid());
            if (storedTown == null) {
                selectedArea = storedTown;
            } else {
                selectedArea = townInfo;
            }
        } else {
            selectedArea = townInfo;
        }
        // Splicing only happens when enabled and an area was resolved; otherwise spliceName stays
        // empty and is not used.
        String spliceName = "";
        if (spliceAreaName && selectedArea != null) {
            if (spliceAreaByLocate) {
                if (popUtil != null) {
                    spliceName = popUtil.joinNames(ServiceDataManage.get()
                                    .getAreaDataUtil().getAreaTreeByArea(new ArrayList<>(), selectedArea),
                            TextUtils.isEmpty(spliceStr) ? " " : spliceStr);
                } else {
                    spliceName = selectedArea.getName();
                }
            } else {
                if (popUtil != null) {
                    // This builds the name from the new area's ancestor tree, since the picker
                    // still holds the previous selection until it is rebuilt below.
                    spliceName = popUtil.joinNames(ServiceDataManage.get()
                                    .getAreaDataUtil().getAreaTreeByArea(new ArrayList<>(), selectedArea),
                            spliceStr);
                } else {
                    spliceName = selectedArea.getName();
                }
            }
            // Example with spliceStr " ": "North East Town" becomes "East Town".
            if (spliceAreaNameRemoveFirst) {
                spliceName = removeFirstSegment(spliceName, spliceStr);
            }
        }

        // With no area the value is "", which is not null, so the field's text is cleared rather
        // than left alone.
        String value = "";
        if (selectedArea != null) {
            if (spliceAreaName) {
                value = spliceName;
            } else {
                value = selectedArea.getName();
            }
        }
        setValueAndGravityByLine(value);

        if (selectedArea != null) {
            // A new picker opened on this area; if isValid is true its onTownChanged callback can
            // replace selectedArea again and notify the listener.
            setupAreaPicker(
                    selectedArea.getAreaid(),
                    selectedArea.getLevel(),
                    levelLimit,
                    maxSelectLevel,
                    minSelectLevel,
                    isValid,
                    enableLevelLimit
            );
        }
    }

    /**
     * Returns the first selected town whose level equals 2, or null when none has that level.
     */
    public TownInfo getSelectCountyArea() {
        List<TownInfo> selectAreas = popUtil.getSelectedTowns();
        for (TownInfo townInfo : selectAreas) {
            if (townInfo.getLevel() == 2) {
                return townInfo;
            }
        }
        return null;
    }

    /**
     * onLoading gets true from the picker's onEmpty callback and false from onReady; onSelect
     * follows a user pick or an applied initial area.
     */
    public interface OnSelectListener {
        void onLoading(View view, boolean show);
        void onSelect(View view, TownInfo selectArea);
    }

    private TownInfo selectedArea;
    /**
     * Passed to popUtil.open from onClick; the two list arguments are ignored and the picker's
     * current town is read instead.
     */
    AreaSelectPopupwindow.AreaSelectListner areaSelectListener = new AreaSelectPopupwindow.AreaSelectListner() {
        @Override
        public void onSelect(List<List<TownInfo>> areaInfos, List<TownInfo> selectAreas) {
            valueSet = true;
            selectedArea = popUtil.getCurrentTown();
            String spliceName = selectedArea.getName();
            if (spliceAreaName) {
                if (TextUtils.isEmpty(spliceStr)) {
                    spliceStr = " ";
                }
                spliceName = popUtil.joinSelectedNames(spliceStr);
            }
            // Unlike applySelectedArea, the first-segment removal here runs whether or not names
            // were spliced.
            if (spliceAreaNameRemoveFirst) {
                spliceName = removeFirstSegment(spliceName, spliceStr);
            }
            setValueAndGravityByLine(spliceName);

            if (onSelectListener != null) {
                onSelectListener.onSelect(rootView, popUtil.getCurrentTown());
            }
        }
    };
    private NestedScrollView scrollView = null;

    public FormSelectAreaView(Context context) {
        this(context, null, 0);
    }

    public FormSelectAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so all setup goes through initAttributes.
     */
    public FormSelectAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private ImageView arrowView;
    private ImageView lineView;
    private TextView titleView;
    private TextView valueView;

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        valueView = rootView.findViewById(R.id.tv_value);
        arrowView = rootView.findViewById(R.id.arrow);
        lineView = rootView.findViewById(R.id.line);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // Inflating must come first so bindViews can find the child views before any attribute is
        // applied to them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_select_area_view, this);
        bindViews();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.FormSelectAreaView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.FormSelectAreaView_fsav_title);
        // A non-empty fsav_value is written straight into the value view without the gravity
        // adjustment of setValueAndGravityByLine.
        String text = typedArray.getString(R.styleable.FormSelectAreaView_fsav_value);
        if (!TextUtils.isEmpty(text)) {
            valueView.setText(text);
        }
        hint = typedArray.getString(R.styleable.FormSelectAreaView_fsav_hint);
        requiredHint = typedArray.getString(R.styleable.FormSelectAreaView_fsav_requiredHint);
        spliceStr = typedArray.getString(R.styleable.FormSelectAreaView_fsav_spliceStr);
        if (TextUtils.isEmpty(spliceStr)) {
            spliceStr = " ";
        }
        isRequired = typedArray.getBoolean(R.styleable.FormSelectAreaView_fsav_isRequired, false);
        showUnderscore = typedArray.getBoolean(R.styleable.FormSelectAreaView_fsav_isShowUnderscore, true);
        spliceAreaName = typedArray.getBoolean(R.styleable.FormSelectAreaView_fsav_isSpliceAreaName, true);
        spliceAreaByLocate = typedArray.getBoolean(R.styleable.FormSelectAreaView_fsav_isSpliceAreaByLocate, false);
        spliceAreaNameRemoveFirst = typedArray.getBoolean(R.styleable.FormSelectAreaView_fsav_spliceAreaNameRemoveFirst, false);
        showArrow = typedArray.getBoolean(R.styleable.FormSelectAreaView_fsav_isShowArrow, true);
        initArea = typedArray.getBoolean(R.styleable.FormSelectAreaView_fsav_initArea, true);

        // Defaults are white background, black value text and a grey arrow tint when the
        // attributes are absent.
        setBackgroundResource(typedArray.getResourceId(R.styleable.FormSelectAreaView_fsav_bg, R.color.white));
        valueView.setTextColor(CommonUtils.getColor(typedArray.getResourceId(R.styleable.FormSelectAreaView_fsav_valueColor, R.color.black)));
        arrowView.setImageTintList(ColorStateList.valueOf(CommonUtils.getColor(typedArray.getResourceId(R.styleable.FormSelectAreaView_fsav_arrowColor, R.color.textcolor_9a9a9a))));

        // Only horizontal padding comes from attributes, defaulting to qb_px_16 on both sides;
        // vertical padding is forced to 0.
        setPadding(typedArray.getDimensionPixelOffset(R.styleable.FormSelectAreaView_fsav_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), 0,
                typedArray.getDimensionPixelOffset(R.styleable.FormSelectAreaView_fsav_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), 0);
        // The typed array is recycled before initView, which reads only the fields copied out
        // above.
        typedArray.recycle();
        initView();
    }

    /**
     * Builds a fresh picker, applies the optional levelLimit and the max/min limits, then starts
     * loading at the given area and level.
     */
    private void setupAreaPicker(long areaId, int level, Integer levelLimit, int maxSelectLevel,
                                 int minSelectLevel, boolean applyInitArea, boolean enableLimit) {
        popUtil = new AreaSelectPopUtil(getContext());
        if (levelLimit != null) {
            popUtil.setMinLevel(levelLimit);
        }
        popUtil.setLevelLimits(maxSelectLevel, minSelectLevel);
        popUtil.show(areaId, level, new AreaSelectPopUtil.InitListener() {
            @Override
            public void onEmpty() {
                if (onSelectListener != null) {
                    onSelectListener.onLoading(rootView, true);
                }
            }

            @Override
            public void onTownChanged(TownInfo clickArea) {
                // When applyInitArea is false the town reported at startup is ignored, so neither
                // the text nor selectedArea changes and no callback fires.
                if (applyInitArea) {
                    if (enableLimit) {
                        // only apply the initial area when its level lies within the selectable range
                        if (level < minSelectLevel || level > maxSelectLevel) {
                            // The check uses the level passed to setupAreaPicker, not clickArea's
                            // level, and returning leaves the current value untouched.
                            return;
                        }
                    }
                    selectedArea = clickArea;
                    String spliceName = "";
                    if (spliceAreaName) {
                        if (spliceAreaByLocate) {
                            // By-locate builds the name from clickArea's ancestor tree; the other
                            // branch asks the picker to join its own selected names.
                            spliceName = popUtil.joinNames(ServiceDataManage.get()
                                            .getAreaDataUtil().getAreaTreeByArea(new ArrayList<>(), clickArea),
                                    TextUtils.isEmpty(spliceStr) ? " " : spliceStr);
                        } else {
                            spliceName = popUtil.joinSelectedNames(spliceStr);
                        }
                        if (spliceAreaNameRemoveFirst) {
                            spliceName = removeFirstSegment(spliceName, spliceStr);
                        }
                    }
                    String value = "";
                    // A null clickArea clears the text and leaves selectedArea null, yet onSelect
                    // below still fires with null.
                    if (clickArea != null) {
                        if (spliceAreaName) {
                            value = spliceName;
                        } else {
                            value = clickArea.getName();
                        }
                    }
                    setValueAndGravityByLine(value);
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(rootView, clickArea);
                    }
                }
            }

            @Override
            public void onReady() {
                if (onSelectListener != null) {
                    onSelectListener.onLoading(rootView, false);
                }
            }
        });
    }

    /**
     * Stores the settings in fields first so later setData calls rebuild the picker the same way,
     * then builds it.
     */
    private void initAreaPicker(long areaId, int level, Integer levelLimit, int maxSelectLevel,
                                int minSelectLevel, boolean applyInitArea, boolean enableLevelLimit) {
        this.maxSelectLevel = maxSelectLevel;
        this.minSelectLevel = minSelectLevel;
        this.applyInitArea = applyInitArea;
        this.enableLevelLimit = enableLevelLimit;
        this.levelLimit = levelLimit;
        setupAreaPicker(areaId, level, levelLimit, maxSelectLevel, minSelectLevel, applyInitArea, enableLevelLimit);
    }

    /**
     * Starts at the user's area with no levelLimit, applies the reported initial town and skips
     * the level range check, so that town is always shown.
     */
    public void initDefaultArea() {
        initAreaPicker(
                UserHelper.getAreaid(),
                UserHelper.getLevel(),
                null,
                maxSelectLevel,
                minSelectLevel,
                true,
                false
        );
    }

    private void initView() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Falls back to the please_choose string resource when no hint attribute was given.
        if (TextUtils.isEmpty(hint)) {
            hint = CommonUtils.getString(R.string.please_choose);
        }
        valueView.setHint(hint);
        // Snapshots the normal hint text, hint colour and underline background so setHintMode can
        // restore them after showing an error.
        hintText = hint;
        hintColor = valueView.getCurrentHintTextColor();
        hintBackground = lineView.getBackground();

        setRequiredIndicator(isRequired);

        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);

        arrowView.setVisibility(showArrow ? VISIBLE : GONE);

        // Clicks arrive in onClick through NoDoubleClickLisetener, which is given this widget as
        // its callback.
        valueView.setOnClickListener(new NoDoubleClickLisetener(this));

        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text ends the error state; clearing the text does not bring the
                // error back.
                if (!TextUtils.isEmpty(s.toString())) {
                    setHintMode(true, "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // With fsav_initArea false, popUtil stays null and tapping does nothing until setData
        // resolves an area.
        if (initArea) {
            initDefaultArea();
        }
    }

    private boolean hintEnabled = true;
    private boolean hintShown = false;
    private Integer hintColor = null;
    private String hintText = null;
    private Drawable hintBackground = null;

    /**
     * shown true restores the normal look and shown false shows the error look; hintShown makes
     * each switch happen once, and nothing happens if the snapshots from initView are missing, for
     * example a line view without a background.
     */
    public void setHintMode(boolean shown, String text) {
        if (hintEnabled && hintBackground != null && hintColor != null && hintText != null) {
            if (shown && hintShown) {
                hintShown = false;
                lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
                lineView.setBackground(hintBackground);
                valueView.setHintTextColor(hintColor);
                valueView.setHint(hintText);
            } else if (!shown && !hintShown) {
                hintShown = true;
                // Whitespace-only text is cleared so the red error hint becomes visible.
                if (valueView.getText().toString().replace(" ", "").isEmpty()) {
                    valueView.setText("");
                }
                // The underline is forced visible in the error state even when showUnderscore is
                // false; restoring re-applies showUnderscore.
                lineView.setVisibility(VISIBLE);
                lineView.setBackgroundResource(FormUtils.errorColor);
                valueView.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
                if (TextUtils.isEmpty(text)) {
                    valueView.setHint(hintText);
                } else {
                    valueView.setHint(text);
                }
            }
        }
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand drawable; checking it first keeps repeated
     * calls from replacing the icon, which is sized qb_px_5 square.
     */
    public void setRequiredIndicator(boolean required) {
        if (required) {
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable requiredIcon = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                requiredIcon.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5),
                        CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null, null, requiredIcon, null);
            }
        } else {
            if (titleView.getCompoundDrawables()[2] != null) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public TownInfo getSelectArea() {
        return selectedArea;
    }

    /**
     * Both this and getSpliceAreaName read from the current popUtil, so they need a picker to have
     * been set up.
     */
    public List<TownInfo> getSelectAreas() {
        return popUtil.getSelectedTowns();
    }

    public String getSpliceAreaName() {
        return popUtil.getSelectedNames();
    }

    /**
     * Only the value view's id opens the popup; picks return through areaSelectListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_value:
                if (popUtil != null) {
                    popUtil.open(areaSelectListener);
                }
                break;
        }
    }

    /**
     * Reuses the stored applyInitArea, so after initDefaultArea the rebuilt picker may report a
     * town that replaces this one.
     */
    public void setData(TownInfo data) {
        applySelectedArea(data, applyInitArea);
    }

    public void setHint(String text) {
        valueView.setHint(text);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Applies only to the current popUtil; any later rebuild creates a new picker without this
     * message.
     */
    public void setSelectMinLevelHint(String selectMinLevelHint) {
        if (popUtil != null) {
            popUtil.setLimitMessage(selectMinLevelHint);
        }
    }

    public void setTitle(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(showArrow ? VISIBLE : GONE);
    }

    public void setValue(String value) {
        // Plain text set here bypasses the picker, so selectedArea and the picker's selection keep
        // their previous values.
        valueSet = false;
        setValueAndGravityByLine(value);
    }

    /**
     * Sets the text now and picks the gravity on the next layout pass, when the view's width is
     * known; a null value changes nothing.
     */
    public void setValueAndGravityByLine(final String value) {
        if (value == null) {
            return;
        }
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A width of 0 means no layout yet; the listener stays registered and tries again
                // on the next layout pass.
                if (valueView.getWidth() == 0) {
                    return;
                }
                Paint paint = new Paint();
                paint.setTextSize(valueView.getTextSize());
                Rect rect = new Rect();
                paint.getTextBounds(value, 0, value.length(), rect);
                // Example: text measuring 120px in a 200px field is right-aligned; 260px exceeds
                // the width, so it is left-aligned and wraps from the start.
                if (Math.abs(rect.right - rect.left) <= valueView.getWidth()) {
                    if (valueView.getGravity() != (Gravity.RIGHT | Gravity.TOP)) {
                        valueView.setGravity(Gravity.RIGHT | Gravity.TOP);
                    }
                } else {
                    if (valueView.getGravity() != (Gravity.LEFT | Gravity.TOP)) {
                        valueView.setGravity(Gravity.LEFT | Gravity.TOP);
                    }
                }
                // Removing the listener after one measurement stops each call from leaving a
                // listener that keeps re-aligning on later layouts.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Setting the text triggers a layout pass, which runs the listener registered above.
        valueView.setText(value);
    }

    public String getValue() {
        return valueView.getText().toString();
    }
}
