/*
 * A form row that shows a title and lets the user pick a patrol line and road, showing the choice
 * as text. XML attributes are read once at construction into flags, and those flags decide which
 * value view is visible, what taps do and how the chosen line or road is worded. Taps on the value
 * text, arrow or end padding open one of five selector activities chosen by selectType. Each
 * selector callback stores the line and road, writes the display text and notifies the
 * OnSelectListener. A road lookup subscriber instead feeds onRoadResult, which builds a
 * provisional line from the road, fetches the full line by code through getLineInfo and then
 * follows the same display-and-notify path, while setHintState switches an error look on and off.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.pelbelix.service.R;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.model.patrol.PatrolRoadLine;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.UploadHttpResult;
import com.pelbelix.service.network.request.road.RoadServiceManage;
import com.pelbelix.service.ui.select.road.SelectLineRoadPage2Activity;
import com.pelbelix.service.ui.select.road.SelectLineRoadPage3Activity;
import com.pelbelix.service.ui.select.road.SelectLineRoadPage4Activity;
import com.pelbelix.service.ui.select.road.SelectLineRoadPageActivity;
import com.pelbelix.service.ui.select.road.SelectMyLineRoadPageActivity;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

/**
 * onClick here is the target of the NoDoubleClickLisetener wrappers attached to the value text,
 * arrow and end padding.
 */
public class FormSelectRoadView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private View rootView;

    private TextView titleView;
    /**
     * Package-private, so the nested subscriber classes read it directly.
     */
    CustomEditext valueEditText;
    private ImageView arrowView;
    /**
     * Shown instead of the edit text when input is false, and it is then the tap target that opens
     * a selector.
     */
    TextView valueTextView;
    private ImageView lineView;

    private String title;
    /**
     * Replaced by the please_choose string when empty. onTextChanged, onRoadResult and the
     * subscribers write it back into both value views.
     */
    String hint;
    private String requiredHint;
    private boolean required; // 是否为必填字段
    /**
     * Decides which value view is visible, whether the edit text is enabled, and whether tapping
     * the value text opens a selector.
     */
    private boolean input; // 是否可输入
    private boolean nearOne;
    private boolean showUnderscore;//是否显示下划线
    private boolean showArrow;//是否显示箭头
    private View endPaddingView;

    // 选择器配置项
    private Integer lineFilter = null;
    private Integer roadFilter = null;
    /**
     * Works with selectRoadOnly: the road name alone is shown only when selectRoadOnly is true and
     * this is false. Otherwise the line text is shown.
     */
    private boolean selectRoadShowLine = false;
    private boolean selectLineNear = true;

    private PatrolRoadLine selectLine;
    private PatrolRoad selectRoad;
    /**
     * Values 1 to 5 each pick a selector activity. Any other value, including the XML default 0,
     * makes openRoadSelector do nothing.
     */
    private int selectType = 0;
    private boolean selectRoadOnly;

    private OnSelectListener onSelectListener;

    /**
     * When true, line text is code, one space, then name; for example code "G15" and name "Coast"
     * give "G15 Coast". When false, the name alone is shown.
     */
    private boolean showLineNameAndCode;

    /**
     * When false, setHintState returns without changing anything.
     */
    private boolean enabled = true;

    /**
     * Captured from lineView at the end of initAttributes and put back when the error look is
     * cleared. While it is null, setHintState is a no-op.
     */
    private Drawable normalBackground;
    /**
     * True while the error look is shown, so repeated setHintState calls with the same validity
     * change nothing.
     */
    private boolean hintShowing = false;
    /**
     * Hint colour of the edit text as it was after setup, restored when the error look is cleared.
     */
    private Integer hintColor;

    /**
     * Copied from hint after updateViews, so it already includes the please_choose fallback.
     */
    private String defaultHint = null;

    private boolean valueSet = false;

    private NestedScrollView scrollView = null;

    public FormSelectRoadView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FormSelectRoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttributes has to run after super, because it inflates the layout into this view.
     */
    public FormSelectRoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.normalBackground = null;
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Needs rootView to be inflated first; every later step writes into these child views.
     */
    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        valueEditText = (CustomEditext) rootView.findViewById(R.id.et_value);
        arrowView = (ImageView) rootView.findViewById(R.id.arrow);
        valueTextView = (TextView) rootView.findViewById(R.id.tv_value);
        lineView = (ImageView) rootView.findViewById(R.id.line);
        endPaddingView = rootView.findViewById(R.id.view_end_padding);
    }

    /**
     * Only the getLineInfo callbacks write this. The selector callbacks and setValue leave it
     * unchanged.
     */
    private String lastValue = "";

    /**
     * The order matters: views are inflated and found before attributes write into them, and
     * updateViews runs only after every flag is read. normalBackground, hintColor and defaultHint
     * are captured last, so they reflect the configured state.
     */
    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_select_line_view, this);
        initViews();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormSelectRoadView, defStyleAttr, 0);
        title = ta.getString(R.styleable.FormSelectRoadView_fsrv_title);
        String value = ta.getString(R.styleable.FormSelectRoadView_fsrv_value);
        if (!TextUtils.isEmpty(value)) {
            valueEditText.setText(value);
            valueTextView.setText(value);
        }
        hint = ta.getString(R.styleable.FormSelectRoadView_fsrv_hint);
        requiredHint = ta.getString(R.styleable.FormSelectRoadView_fsrv_requiredHint);
        required = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isRequired, false);
        input = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isInput, false);
        nearOne = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isNearOne, false);
        showUnderscore = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isShowUnderscore, true);
        selectLineNear = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isSelectLineNear, true);
        showArrow = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isShowArrow, true);
        selectRoadOnly = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isSelectRoad, false);
        selectRoadShowLine = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isSelectRoadShowLine, true);
        showLineNameAndCode = ta.getBoolean(R.styleable.FormSelectRoadView_fsrv_isShowLineNameAndCode, true);
        selectType = ta.getInt(R.styleable.FormSelectRoadView_fsrv_selectType, 0);
        setBackgroundResource(ta.getResourceId(R.styleable.FormSelectRoadView_fsrv_bg, R.color.white));
        valueEditText.setTextColor(CommonUtils.getColor(ta.getResourceId(R.styleable.FormSelectRoadView_fsrv_valueColor, R.color.black)));
        valueTextView.setTextColor(CommonUtils.getColor(ta.getResourceId(R.styleable.FormSelectRoadView_fsrv_valueColor, R.color.black)));
        arrowView.setImageTintList(ColorStateList.valueOf(CommonUtils.getColor(ta.getResourceId(R.styleable.FormSelectRoadView_fsrv_arrowColor, R.color.textcolor_9a9a9a))));
        // Only start padding is applied, and the other three sides are zeroed. The end spacing
        // comes from the width of endPaddingView instead.
        setPadding(ta.getDimensionPixelOffset(R.styleable.FormSelectRoadView_fsrv_PaddingStart, CommonUtils.getDimen(R.dimen.qb_px_16)), 0, 0, 0);

        // LayoutParams here resolves to ConstraintLayout.LayoutParams, so the cast needs
        // endPaddingView to carry that type.
        ViewGroup.MarginLayoutParams lp = (LayoutParams) endPaddingView.getLayoutParams();
        lp.width = ta.getDimensionPixelOffset(R.styleable.FormSelectRoadView_fsrv_PaddingEnd, CommonUtils.getDimen(R.dimen.qb_px_16));
        endPaddingView.setLayoutParams(lp);
        // Recycled only after the last attribute read; reading after this point is not allowed.
        ta.recycle();
        updateViews();
        normalBackground = lineView.getBackground();
        hintColor = valueEditText.getCurrentHintTextColor();
        defaultHint = hint;
    }

    /**
     * Every call adds another TextWatcher and new click listeners. Here it runs once, from
     * initAttributes.
     */
    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if(TextUtils.isEmpty(hint)){
            hint = CommonUtils.getString(R.string.please_choose);
        }

        valueEditText.setHint(hint);
        valueTextView.setHint(hint);
        setRequiredIcon(required);
        lineView.setVisibility(showUnderscore ? VISIBLE:GONE);
        arrowView.setVisibility(showArrow ? VISIBLE:GONE);
        // The edit text is made INVISIBLE, not GONE, when not in input mode. INVISIBLE keeps its
        // width, which setValueAndGravityByLine measures before choosing a gravity.
        valueEditText.setEnabled(input);
        valueEditText.setEdit(input);
        valueTextView.setVisibility(input?GONE:VISIBLE);
        valueEditText.setVisibility(input?VISIBLE:INVISIBLE);

        // In input mode the text view is hidden, so only the arrow and end padding open a
        // selector.
        if (!input) {
            valueTextView.setOnClickListener(new NoDoubleClickLisetener(this));
        }

        // 添加输入监听
        valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing non-empty text clears the error look through setHintState(true, ""). That
                // call only acts while hintShowing is true.
                valueEditText.setHint(hint);
                valueTextView.setHint(hint);
                if (!TextUtils.isEmpty(s.toString()))
                    setHintState(true, "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Attached whether or not input is set, so these two views always open the selector.
        arrowView.setOnClickListener(new NoDoubleClickLisetener(this));
        endPaddingView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * Called by both subscriber classes. Null data just restores the hint. Otherwise it builds a
     * provisional line from the road's path code and name, then getLineInfo replaces it. Any
     * exception is printed and swallowed, and fields already assigned keep their new values.
     */
    final void onRoadResult(UploadHttpResult<PatrolRoad> result) {
        try {
            if (result.getData() == null) {
                valueEditText.setHint(hint);
                valueTextView.setHint(hint);
            } else {
                selectLine = new PatrolRoadLine(result.getData().getRdPathCode(), result.getData().getRdPathName());
                selectRoad = result.getData();
                getLineInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getContext() must be an Activity, or the cast throws. Every branch does the same thing in
     * its callback: store the line and road, choose the display text, show it, then notify the
     * listener. Type 2 receives only selectRoadOnly, while the other types also receive the title,
     * the near flag and the filters.
     */
    private void openRoadSelector() {
        if (selectType == 2) {
            SelectLineRoadPage2Activity.start((Activity) getContext(),selectRoadOnly, new SelectLineRoadPage2Activity.OnSelectListener() {
                @Override
                public void onRoadSelected(View view, PatrolRoadLine line, PatrolRoad road) {
                    FormSelectRoadView.this.selectLine = line;
                    FormSelectRoadView.this.selectRoad = road;

                    // Example: with selectRoadOnly true and selectRoadShowLine false, the road
                    // name is shown. In every other case the line text follows
                    // showLineNameAndCode.
                    setValueAndGravityByLine(selectRoadOnly && !selectRoadShowLine?
                            selectRoad.getRoadName():
                            showLineNameAndCode ? selectLine.getCode() + " " + selectLine.getName():selectLine.getName());
                    if(onSelectListener != null)
                        onSelectListener.onSelect(rootView,selectLine,selectRoad);
                }
            });
        } else if (selectType == 1) {
            SelectLineRoadPageActivity.start((Activity) getContext(),
                    "选择路线", selectLineNear, selectRoadOnly, true, lineFilter, roadFilter,
                    new SelectLineRoadPageActivity.OnSelectListener() {
                        @Override
                        public void onSelect(View view, PatrolRoadLine line, PatrolRoad road) {
                            FormSelectRoadView.this.selectLine = line;
                            FormSelectRoadView.this.selectRoad = road;

                            setValueAndGravityByLine(selectRoadOnly && !selectRoadShowLine?
                                    selectRoad.getRoadName():
                                    showLineNameAndCode ? selectLine.getCode()+" "+selectLine.getName():selectLine.getName());
                            if(onSelectListener != null)
                                onSelectListener.onSelect(rootView,selectLine,selectRoad);
                        }
                    });
        } else if (selectType == 3) {
            // Types 3 and 4 use startForResult and reuse the listener interface of
            // SelectLineRoadPageActivity.
            SelectLineRoadPage3Activity.startForResult((Activity) getContext(),
                    "选择路线", selectLineNear, selectRoadOnly, true, lineFilter, roadFilter,
                    new SelectLineRoadPageActivity.OnSelectListener() {
                        @Override
                        public void onSelect(View view, PatrolRoadLine line, PatrolRoad road) {
                            FormSelectRoadView.this.selectLine = line;
                            FormSelectRoadView.this.selectRoad = road;

                            setValueAndGravityByLine(selectRoadOnly && !selectRoadShowLine?
                                    selectRoad.getRoadName():
                                    showLineNameAndCode ? selectLine.getCode()+" "+selectLine.getName():selectLine.getName());
                            if(onSelectListener != null)
                                onSelectListener.onSelect(rootView,selectLine,selectRoad);
                        }
                    });
        } else if (selectType == 4) {
            SelectLineRoadPage4Activity.startForResult((Activity) getContext(),
                    "选择路线", selectLineNear, selectRoadOnly, true, lineFilter, roadFilter,
                    new SelectLineRoadPageActivity.OnSelectListener() {
                        @Override
                        public void onSelect(View view, PatrolRoadLine line, PatrolRoad road) {
                            FormSelectRoadView.this.selectLine = line;
                            FormSelectRoadView.this.selectRoad = road;

                            setValueAndGravityByLine(selectRoadOnly && !selectRoadShowLine ?
                                    selectRoad.getRoadName()
                                    :showLineNameAndCode ? selectLine.getCode()+" "+selectLine.getName():selectLine.getName());
                            if(onSelectListener != null)
                                onSelectListener.onSelect(rootView,selectLine,selectRoad);
                        }
                    });
        } else if (selectType == 5) {
            // Type 5's listener method is onSelected, unlike onSelect in types 1, 3 and 4 and
            // onRoadSelected in type 2.
            SelectMyLineRoadPageActivity.start(
                    (Activity) getContext(),
                    "选择路线", selectLineNear, selectRoadOnly, true, lineFilter, roadFilter,
                    new SelectMyLineRoadPageActivity.OnSelectListener() {
                        @Override
                        public void onSelected(View view, PatrolRoadLine line, PatrolRoad road) {
                            FormSelectRoadView.this.selectLine = line;
                            FormSelectRoadView.this.selectRoad = road;

                            setValueAndGravityByLine(selectRoadOnly && !selectRoadShowLine ?
                                    selectRoad.getRoadName()
                                    :showLineNameAndCode ? selectLine.getCode()+" "+selectLine.getName():selectLine.getName());
                            if(onSelectListener != null)
                                onSelectListener.onSelect(rootView,selectLine,selectRoad);

                        }
                    });
        }
    }

    /**
     * Needs both selectRoad and selectLine to be non-null; onRoadResult sets them just before
     * calling this. The loading hint stays until the text is set. On error or null data the
     * provisional line is kept, and on success the fetched line replaces it. All three paths then
     * show the text, store it in lastValue and notify the listener.
     */
    private void getLineInfo() {
        valueEditText.setHint("获取附近路线中...");
        valueTextView.setHint("获取附近路线中...");
        RoadServiceManage.getLineByCode(getClass().getSimpleName(),selectRoad.getRdPathCode(),selectRoad.getAreaid(), new HttpResultSubscriber<UploadHttpResult<PatrolRoadLine>>() {

            @Override
            public void error(ExceptionHandle.ResponeThrowable throwable) {
                super.error(throwable);
                String  value = selectRoadOnly && !selectRoadShowLine ? selectRoad.getRoadName()
                        : showLineNameAndCode ? selectLine.getCode() + " " + selectLine.getName()
                        : selectLine.getName();
                lastValue = value;
                setValueAndGravityByLine(value);
                if (onSelectListener != null)
                    onSelectListener.onSelect(rootView, selectLine, selectRoad);
            }

            @Override
            public void onSucceed(UploadHttpResult<PatrolRoadLine> result) {
                if (result.getData() == null){
                    String value = selectRoadOnly && !selectRoadShowLine ? selectRoad.getRoadName()
                            : showLineNameAndCode ? selectLine.getCode() + " " + selectLine.getName()
                            : selectLine.getName();
                    lastValue = value;
                    setValueAndGravityByLine(value);
                    if (onSelectListener != null)
                        onSelectListener.onSelect(rootView, selectLine, selectRoad);
                    return;
                }
                FormSelectRoadView.this.selectLine = result.getData();
                String value = selectRoadOnly && !selectRoadShowLine ? selectRoad.getRoadName()
                        : showLineNameAndCode ? selectLine.getCode() + " " + selectLine.getName()
                        : selectLine.getName();
                lastValue = value;
                setValueAndGravityByLine(value);
                if (onSelectListener != null)
                    onSelectListener.onSelect(rootView, selectLine, selectRoad);
            }
        });
    }

    /**
     * Only two transitions act: valid while the error is shown, and invalid while it is not. Other
     * combinations, and any of the three guards failing, leave the view unchanged.
     */
    public void setHintState(boolean valid, String hint) {
        if (!enabled)
            return;
        if (normalBackground == null)
            return;
        if (hintColor == null || defaultHint == null)
            return;

        if (valid && hintShowing) {
            hintShowing = false;
            lineView.setVisibility(showUnderscore ? VISIBLE:GONE);
            lineView.setBackground(normalBackground);
            valueEditText.setHintTextColor(hintColor);
            valueEditText.setHint(defaultHint);

            valueTextView.setHintTextColor(hintColor);
            valueTextView.setHint(defaultHint);
        } else if (!valid && !hintShowing) {
            hintShowing = true;

            // Whitespace-only text such as "  " becomes empty after the spaces are removed, so it
            // is cleared and the error hint can show. Setting "" fires onTextChanged with empty
            // text, which does not call setHintState back.
            if (valueEditText.getText().toString().replace(" ", "").isEmpty()) {
                valueEditText.setText("");
                valueTextView.setText("");
            }

            // Shown even when showUnderscore is false. The valid branch hides it again in that
            // case.
            lineView.setVisibility(VISIBLE);
            lineView.setBackgroundResource(FormUtils.errorColor);
            valueEditText.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
            // A non-empty argument is used as the error hint, and an empty or null one falls back
            // to defaultHint.
            valueEditText.setHint(TextUtils.isEmpty(hint) ? defaultHint : hint);

            valueTextView.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
            valueTextView.setHint(TextUtils.isEmpty(hint) ? defaultHint : hint);
        }
    }

    /**
     * Index 2 of getCompoundDrawables is the right-hand slot. The marker is added only if that
     * slot is empty, and removal clears all four slots.
     */
    public void setRequiredIcon(boolean isShow) {
        if (isShow) {
            //给请选择加的 *号
            if (this.titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                drawable.setBounds(0, 0, CommonUtils.getDimen(R.dimen.qb_px_5), CommonUtils.getDimen(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (this.titleView.getCompoundDrawables()[2] != null) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * A null line is ignored. Only selectLine changes: selectRoad is left alone and the road-only
     * flags are not consulted.
     */
    public void setData(PatrolRoadLine line) {
        if (line == null)
            return;
        this.selectLine = line;
        setValueAndGravityByLine(showLineNameAndCode ? line.getCode()+" "+line.getName():line.getName());
    }

    /**
     * Leaves the hint and defaultHint fields unchanged, so onTextChanged and clearing the error
     * look later bring back the earlier hint.
     */
    public void setHint(String hint) {
        valueEditText.setHint(hint);
        valueTextView.setHint(hint);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        arrowView.setVisibility(showArrow ? VISIBLE:GONE);
    }

    /**
     * Marks valueSet and shows the text through the same gravity logic as a selection.
     */
    public void setValue(String v) {
        this.valueSet = true;
        setValueAndGravityByLine(v);
    }

    /**
     * A null text is ignored. A layout listener is registered before the text is set, so the
     * layout that the new text triggers runs it. Every call adds its own listener.
     */
    public void setValueAndGravityByLine(final String text) {
        if(text == null)
            return;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //计算内容宽度
                if(valueEditText.getWidth() == 0){
                    return;
                }
                Paint paint = new Paint();
                paint.setTextSize(valueEditText.getTextSize());
                Rect rect = new Rect();
                paint.getTextBounds(text, 0, text.length(), rect);
                //内容宽度不超过输入框宽度时居右，否则居左
                if(Math.abs(rect.right - rect.left) <= valueEditText.getWidth()){
                    // The check skips setting a gravity that is already in place.
                    if (valueEditText.getGravity() != (Gravity.TOP | Gravity.RIGHT)) {
                        valueEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
                    }
                }else{
                    if (valueEditText.getGravity() != (Gravity.TOP | Gravity.LEFT)) {
                        valueEditText.setGravity(Gravity.TOP | Gravity.LEFT);
                    }
                }
                // Removed after gravity is applied, so each listener acts once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        valueEditText.setText(text);
        valueTextView.setText(text);
    }

    public PatrolRoadLine getSelectLine() {
        return selectLine;
    }

    public PatrolRoad getSelectRoad() {
        return selectRoad;
    }

    public String getSelectLineCode() {
        if (selectLine == null)
            return "";
        return selectLine.getCode();
    }

    public String getSelectLineName() {
        if (selectLine == null)
            return "";
        return selectLine.getName();
    }

    public String getSelectRoadCode() {
        if (selectRoad == null)
            return "";
        return selectRoad.getCode();
    }

    public String getSelectRoadStartName() {
        if (selectRoad == null)
            return "";
        return selectRoad.getStartPosition();
    }

    public String getSelectRoadEndName() {
        if (selectRoad == null)
            return "";
        return selectRoad.getEndPosition();
    }

    /**
     * Returns null, not a number, when no road is selected, and widens getId to a Long otherwise.
     */
    public Long getSelectRoadId() {
        if (selectRoad == null)
            return null;
        return (long) selectRoad.getId();
    }

    /**
     * Reads the edit text. In input mode it holds what the user typed; otherwise it holds the text
     * that setValueAndGravityByLine also placed in the text view.
     */
    public String getValue(){
        return valueEditText.getText().toString();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * Both branches open the same selector, and clicks on any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_value) {
            openRoadSelector();
        } else if (id == R.id.view_end_padding || id == R.id.arrow) {
            openRoadSelector();
        }
    }

    /**
     * The view argument is rootView. inflate with a root and no attach flag returns that root, so
     * this is the form view itself.
     */
    public interface OnSelectListener {
        void onSelect(View view, PatrolRoadLine line, PatrolRoad road);
    }

    public void setTitle(String title) {
        if (title != null)
            this.titleView.setText(title);
    }

    /**
     * Takes effect the next time a selector opens or text is chosen; the text already shown is not
     * redrawn.
     */
    public void setSelectRoad(boolean selectRoadOnly) {
        this.selectRoadOnly = selectRoadOnly;
    }

    public void setSelectRoadShowLine(boolean selectRoadShowLine) {
        this.selectRoadShowLine = selectRoadShowLine;
    }

    /**
     * owner must be assigned before any callback arrives, because both callbacks dereference it. A
     * failure restores the hint in both value views, and a success goes through onRoadResult.
     */
    static class RoadLookupSubscriber extends HttpResultSubscriber<UploadHttpResult<PatrolRoad>> {
        FormSelectRoadView owner;

        @Override
        public void error(ExceptionHandle.ResponeThrowable throwable) {
            super.error(throwable);
            owner.valueEditText.setHint(owner.hint);
            owner.valueTextView.setHint(owner.hint);
        }

        @Override
        public void onSucceed(UploadHttpResult<PatrolRoad> result) {
            owner.onRoadResult(result);
        }
    }

    /**
     * Same as RoadLookupSubscriber, except that exceptions while restoring the hint on failure are
     * printed and swallowed instead of propagating.
     */
    static class GuardedRoadLookupSubscriber extends HttpResultSubscriber<UploadHttpResult<PatrolRoad>> {
        FormSelectRoadView owner;

        @Override
        public void error(ExceptionHandle.ResponeThrowable throwable) {
            super.error(throwable);
            try {
                owner.valueEditText.setHint(owner.hint);
                owner.valueTextView.setHint(owner.hint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSucceed(UploadHttpResult<PatrolRoad> result) {
            owner.onRoadResult(result);
        }
    }
}
