/*
 * Builds a titled form row around a CustomEditext. Each constructor inflates a fixed layout into
 * this view, binds the child views, reads the fev_ attributes into fields, and then setupViews
 * pushes those fields into the children and installs the focus, text-change and icon-click
 * listeners. Edits flow from the edit field's change listener into the error and hint state, the
 * alignment logic and the caller's OnTextChangeLintener. validate, updateErrorState and
 * updateHintState share hintShowing and the cached normal look, which validate fills on its first
 * failure; before that, both update methods do nothing.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

/**
 * description: 封装TextView+EditText 自定义控件 <br/>
 * 输入框带有文字 <br/>
 * 在xml中使用：fev_title 表示需要显示的文字 fev_hint 表示输入框内默认显示的浅色提示文字 <br/>
 */
public class FormEditextView extends ConstraintLayout implements OnNoDoubleClickLisetener {
	private View contentView;
	private ImageView rightIconView;
	private TextView titleView;
	private CustomEditext editText;
	private TextView startStrView;
	private View editLineView;
	private TextView endStrView;
	private ImageView underscoreLine;
	private TextView redHintView;
	private String endStr;
	private String startStr;
	private String hint;
	private String title;
	private String requiredHint;
	private boolean required;
	/**
	 * Chooses the keyboard type in updateInputType; a value of 1 also turns on the decimal-point
	 * cleanup when focus is lost, and null behaves like 0.
	 */
	private @FormEditextInput Integer inputType;
	/**
	 * Length limit handed to the edit field; it stays null when the attribute is negative, and
	 * then no limit is passed on.
	 */
	private Integer maxNum;
	/**
	 * Numeric bounds handed to the edit field; each is null when its attribute is negative or
	 * absent (the default is -1), so a bound of 0 is still applied.
	 */
	private Double minNumber;
	private Double maxNumber;
	private boolean showUnderscore;
	private OnTextChangeLintener textChangeListener;
	private OnFocusChangeLintener focusChangeListener;
	private OnRightIconClickLintener rightIconClickListener;
	
	/**
	 * 是否修改过值
	 */
	private boolean valueDirty = false;
	/**
	 * 记录edittext内容
	 */
	private String valueText = "";
	/**
	 * 跳过下次内容变化时的修改标记
	 */
	private boolean skipNextChange = false;
	
	/**
	 * 是否支持提示文字切换
	 */
	private boolean hintSwitchEnabled = true;
	/**
	 * 是否处于错误提示状态
	 */
	private boolean hintShowing = false;
	/**
	 * 默认文字颜色
	 */
	private Integer normalHintColor = null;
	/**
	 * 默认文字
	 */
	private String normalHint = null;
	/**
	 * 默认线条背景
	 */
	private Drawable normalLineBackground = null;
	/**
	 * 滚动布局
	 */
	private NestedScrollView scrollView = null;
	
	
	public FormEditextView(Context context) {
		this(context, null);
	}
	
	public FormEditextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	
	/**
	 * All constructors chain to this one, so inflation and attribute reading run once per
	 * instance, and the children can only be used after applyAttributes returns.
	 */
	public FormEditextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(attrs, defStyleAttr);
	}
	
	/**
	 * Must run after inflation, because the lookups search contentView, which holds the inflated
	 * layout.
	 */
	private void initViews() {
		titleView = contentView.findViewById(R.id.tv_title);
		endStrView = (TextView) contentView.findViewById(R.id.tv_end_str);
		editText = (CustomEditext) contentView.findViewById(R.id.et_value);
		underscoreLine = (ImageView) contentView.findViewById(R.id.line);
		startStrView = (TextView) contentView.findViewById(R.id.tv_start_str);
		editLineView = contentView.findViewById(R.id.v_edit_line);
		rightIconView = (ImageView) contentView.findViewById(R.id.iv_r_icon);
		redHintView = (TextView) contentView.findViewById(R.id.tv_red_hint);
	}
	
	private void applyAttributes(AttributeSet attrs, int defStyleAttr) {
		// Inflating with this as the root attaches the layout's views to this ConstraintLayout and
		// returns the root, so contentView is the control itself.
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_editext_view, this);
		initViews();
		// defStyleAttr is passed through and no default style resource is used; the array is
		// recycled below, once every value has been read.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormEditextView, defStyleAttr, 0);
		//标题
		title = typedArray.getString(R.styleable.FormEditextView_fev_title);
		titleView.setTextColor(CommonUtils.getColor(typedArray.getResourceId(R.styleable.FormEditextView_fev_title_color, R.color.textcolor_131313)));
		//输入框提示文字
		hint = typedArray.getString(R.styleable.FormEditextView_fev_hint);
		//尾部字样与头部字样
		endStr = typedArray.getString(R.styleable.FormEditextView_fev_end_str);
		startStr = typedArray.getString(R.styleable.FormEditextView_fev_start_str);
		requiredHint = typedArray.getString(R.styleable.FormEditextView_fev_requiredHint);
		required = typedArray.getBoolean(R.styleable.FormEditextView_fev_isRequired, false);
		// Defaults to 0 when absent, which updateInputType maps to multi-line text.
		inputType = typedArray.getInteger(R.styleable.FormEditextView_fev_input_type, 0);
		editText.setFormatType(typedArray.getInteger(R.styleable.FormEditextView_fev_formatType, 0));
		// Defaults to 250; a negative value turns the limit off by leaving maxNum null. For
		// example, fev_maxNum=-1 gives null, and setupViews then skips setMaxNum.
		int maxNumI = typedArray.getInteger(R.styleable.FormEditextView_fev_maxNum, 250);
		if(maxNumI < 0){
			maxNum = null;
		}else{
			maxNum = maxNumI;
		}
		// Read as a float and widened to a double; -1 marks the bound as not set, so any negative
		// bound is dropped, while 0 is kept as a real minimum.
		double min = typedArray.getFloat(R.styleable.FormEditextView_fev_minNumber, -1);
		if(min < 0){
			minNumber = null;
		}else{
			minNumber = min;
		}
		double max = typedArray.getFloat(R.styleable.FormEditextView_fev_maxNumber, -1);
		if(max < 0){
			maxNumber = null;
		}else{
			maxNumber = max;
		}
		setBackgroundResource(typedArray.getResourceId(R.styleable.FormEditextView_fev_bg, R.color.white));
		//是否显示右icon
		boolean showRightIcon = typedArray.getBoolean(R.styleable.FormEditextView_fev_showRightIcon, false);
		rightIconView.setVisibility(showRightIcon ? View.VISIBLE : View.GONE);
		//右icon
		int rightIcon = typedArray.getResourceId(R.styleable.FormEditextView_fev_rightIcon, R.color.transparent);
		rightIconView.setImageResource(rightIcon);
		//尾部字样颜色
		int endStrColor = typedArray.getResourceId(R.styleable.FormEditextView_fev_end_str_color, R.color.textcolor_404040);
		endStrView.setTextColor(CommonUtils.getColor(endStrColor));
		//下划线是否显示
		showUnderscore = typedArray.getBoolean(R.styleable.FormEditextView_fev_isShowUnderscore, true);
		//左内边距
		int paddingStart = typedArray.getDimensionPixelOffset(R.styleable.FormEditextView_fev_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
		//右内边距
		int paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.FormEditextView_fev_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
		// Vertical padding is forced to 0; only the horizontal padding comes from attributes, and
		// both sides default to the qb_px_16 dimension.
		setPadding(paddingStart, 0, paddingEnd, 0);
		//是否可以编辑
		boolean edit = typedArray.getBoolean(R.styleable.FormEditextView_fev_edit, true);
		// The start and end texts are set before setEnter, because setEnter decides its padding
		// from whether these views hold any text.
		startStrView.setText(startStr);
		endStrView.setText(endStr);
		setEnter(edit);
		//文字颜色
		int valuecolor = typedArray.getResourceId(R.styleable.FormEditextView_fev_value_color, R.color.black);
		editText.setTextColor(CommonUtils.getColor(valuecolor));
		//hint颜色
		int hintcolor = typedArray.getResourceId(R.styleable.FormEditextView_fev_value_hint_color, R.color.textcolor_757575);
		editText.setHintTextColor(CommonUtils.getColor(hintcolor));
		//输入框属性
		int doubleType = typedArray.getInteger(R.styleable.FormEditextView_fev_double_type, -1);
		editText.setDoubleType(doubleType);
		typedArray.recycle();
		
		// Runs after recycle and uses only the values already copied into fields.
		setupViews();
		
	}
	
	private void setupViews() {
		// Only the limits that were actually set are passed on; otherwise the edit field keeps its
		// own defaults.
		if(maxNum != null){
			editText.setMaxNum(maxNum);
		}
		if(minNumber != null){
			editText.setMinNumber(minNumber);
		}
		if(maxNumber != null){
			editText.setMaximum(maxNumber);
		}
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		if (!TextUtils.isEmpty(endStr)) {
			endStrView.setText(endStr);
			endStrView.setVisibility(View.VISIBLE);
		} else {
			endStrView.setVisibility(View.GONE);
		}
		// Goes through setStartStr so that a non-empty prefix also switches the edit field to
		// wrap_content width.
		setStartStr(startStr);
		updateRequiredMark(required);
		underscoreLine.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
		updateInputType();
		// When focus is lost, this listener tidies decimal input and validates again, which shows
		// a toast and the red error text but does not scroll. The caller's focus listener runs
		// afterwards, for both gaining and losing focus.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, inputType 1 mends one leading and trims one trailing '.': ".5"
				// becomes "0.5", "12." becomes "12", and "." becomes "".
				if (!hasFocus){
					if (inputType!=null && inputType == 1){
						String price = editText.getText().toString();
						if (price.startsWith(".") || price.endsWith(".")){
							if (price.startsWith(".")){
								price = price.length() > 1 ? "0" + price : "";
							}
							if (price.endsWith(".")){
								price = price.substring(0,price.length()-1);
							}
							// Alignment is scheduled for the next layout before the text is
							// replaced, so it is measured against the cleaned text.
							setValueAndGravityByLine(price);
							editText.setText(price);
						}
					}
					// validate only checks format type 6, so for every other type this returns
					// true at once.
					validate(title + "校验不通过" , true, false);
				}
				if (focusChangeListener != null) {
					focusChangeListener.onFocusChange(v, hasFocus);
				}
			}
		});
		// Every edit reaches this listener, which clears any error or hint state, marks the value
		// dirty, realigns the text and notifies the caller.
		editText.setChangeListener(new CustomEditext.editChangeListener() {
			@Override
			public void onEditChanged(View v, String s) {
				// The red error text only becomes visible through a failed validation, so typing
				// undoes that error straight away.
				if (redHintView.getVisibility() == VISIBLE){
					//恢复错误状态
					updateErrorState(true, "");
				}
				if (!TextUtils.isEmpty(s)){
					//有文字时，恢复hint状态
					updateHintState(true, "");
				}
				// skipNextChange lets exactly one change pass without setting valueDirty, and the
				// flag clears itself on that change.
				if(!skipNextChange){
					valueDirty = true;
				}else{
					skipNextChange = false;
				}
				// A width of 0 means the field has not been laid out yet, so its line count cannot
				// be used; alignment then waits for the timer below instead.
				if (editText.getWidth() != 0) {
					updateGravity();
				}
				if (textChangeListener != null) {
					textChangeListener.onTextChanged(editText, s);
				}
				if (editText.getWidth() == 0) {
					// Retries the alignment once after 500 ms, delivered through
					// TransformUtils.io_main, which gives layout a chance to run first.
					Observable.timer(500, TimeUnit.MILLISECONDS).compose(TransformUtils.io_main()).subscribe(new Action1<Long>() {
						@Override
						public void call(Long aLong) {
							updateGravity();
						}
					});
				}
			}
		});
		// The NoDoubleClickLisetener wrapper is given this view as its click target, so clicks end
		// up in onClick below.
		rightIconView.setOnClickListener(new NoDoubleClickLisetener(this));
	}

	/**
	 * Aligns by the laid-out line count: zero or one line gives top-right, and two or more give
	 * top-left. The gravity checks skip setGravity when the value would not change.
	 */
	private void updateGravity() {
		if (editText.getLineCount() <= 1) {
			//单行，右上对齐
			if (editText.getGravity() != (Gravity.TOP | Gravity.RIGHT)) {
				editText.setGravity(Gravity.TOP | Gravity.RIGHT);
			}
		} else if (editText.getLineCount() > 1) {
			//多行，左上对齐
			if (editText.getGravity() != (Gravity.TOP | Gravity.LEFT)) {
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
			}
		}
	}
	
	/**
	 * Maps inputType to Android input flags: 0, null and any unknown value give multi-line text, 1
	 * gives decimal numbers, 2 whole numbers and 3 phone digits. For example, inputType 1 gives
	 * TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL.
	 */
	private void updateInputType() {
		if (inputType == null || inputType == 0) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		} else if (inputType == 1) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else if (inputType == 2) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (inputType == 3) {
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
	}
	
	/**
	 * 更新提示文字
	 *
	 * @param restore    是否恢复
	 * @param errorText 错误文字
	 */
	public void updateHintState(boolean restore, String errorText) {
		// Nothing happens until validate has cached the normal hint, hint color and line
		// background, so calls made before the first failed validation are ignored.
		if(hintSwitchEnabled &&
		   normalLineBackground != null &&
		   normalHintColor != null &&
		   normalHint != null){
			// hintShowing is shared with updateErrorState, so a restore here also clears an error
			// shown there, including hiding the red text.
			if(restore && hintShowing){
				hintShowing = false;
				underscoreLine.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
				underscoreLine.setBackground(normalLineBackground);
				editText.setHintTextColor(normalHintColor);
				editText.setHint(normalHint);
				redHintView.setVisibility(View.GONE);
			}else if(!restore && !hintShowing){
				hintShowing = true;
				// Text made only of spaces is cleared so that the error text, shown as the hint,
				// becomes visible; for example, "  " becomes "" and the field is set empty.
				String text = editText.getText().toString().replace(" ", "");
				if(text.isEmpty()){
					editText.setText("");
				}
				underscoreLine.setVisibility(View.VISIBLE);
				// FormUtils.errorColor is used both as a background resource and as a color
				// resource id.
				underscoreLine.setBackgroundResource(FormUtils.errorColor);
				editText.setHintTextColor(CommonUtils.getColor(FormUtils.errorColor));
				editText.setHint(errorText);
			}
		}
	}
	
	/**
	 * 更新错误提示文字
	 *
	 * @param valid    true 恢复到控件默认  false 恢复到错误提示效果
	 * @param errorText 错误文字
	 */
	public void updateErrorState(boolean valid, String errorText) {
		if(hintSwitchEnabled &&
		   normalLineBackground != null &&
		   normalHintColor != null &&
		   normalHint != null){
			// A restore puts back the cached hint, hint color and line background and hides the
			// red text.
			if(valid && hintShowing){
				hintShowing = false;
				underscoreLine.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
				underscoreLine.setBackground(normalLineBackground);
				editText.setHintTextColor(normalHintColor);
				editText.setHint(normalHint);
				redHintView.setVisibility(View.GONE);
			}else if(!valid && !hintShowing){
				// Unlike updateHintState, this shows the error in the red text view and leaves the
				// hint alone. The underline is shown even when showUnderscore is false.
				hintShowing = true;
				underscoreLine.setVisibility(View.VISIBLE);
				underscoreLine.setBackgroundResource(FormUtils.errorColor);
				redHintView.setText(errorText);
				redHintView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 校验输入
	 *
	 * @param message    校验失败时的提示文字
	 * @param switchHint 是否切换提示
	 * @param scroll     校验失败是否滚动
	 * @return true表示正确 false表示错误
	 */
	public boolean validate(String message, boolean switchHint, boolean scroll) {
		// Only format type 6 is checked, using the edit field's own isInputValid; every other
		// format type passes.
		if (editText.getFormatType() == 6){
			if (!editText.isInputValid()) {
				ToastUtil.showStyledToast(getContext(),message);
				if (switchHint) {
					// Each normal value is captured once, just before the first error is applied,
					// so every restore returns to that look, and later setHint calls are not
					// picked up by it.
					if(normalHintColor == null){
						normalHintColor = editText.getCurrentHintTextColor();
					}
					if(normalHint == null){
						normalHint = editText.getHint() == null ? "" : editText.getHint().toString();
					}
					if(normalLineBackground == null){
						normalLineBackground = underscoreLine.getBackground();
					}
					// Does nothing when an error is already showing, so the red text keeps the
					// first message until it is cleared.
					updateErrorState(false, message);
					if(scroll){
						// The enclosing NestedScrollView is looked up once and cached for later
						// failures.
						if(scrollView == null){
							//查找外层的NestedScrollView
							scrollView = FormUtils.findNestedScrollView(this);
						}
						if(scrollView != null){
							scrollToSelf(scrollView);
						}
					}
				}
				return false;
			} else {
				return true;
			}
		}else {
			return true;
		}
	}
	
	/**
	 * 输入框提示全文本
	 *
	 * @param text 提示文字
	 */
	public void setLimitMaxMinHintText(String text) {
		editText.setLimitMaxMinHintText(text);
	}
	
	/**
	 * 外部动态修改必填显示
	 *
	 * @param required 是否必填
	 */
	public void updateRequiredMark(boolean required) {
		// Index 2 of the compound drawables is the right-hand one. The mark is added only when
		// none is there, so repeated calls do not replace it.
		if (required) {
			//必填看是否设置过
			if (titleView.getCompoundDrawables()[2] == null) {
				Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
				// setCompoundDrawables needs the bounds set beforehand; the mark is a square of
				// qb_px_5 on each side.
				drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
				titleView.setCompoundDrawables(null, null, drawable, null);
			}
		} else {
			if (titleView.getCompoundDrawables()[2] != null) {
				// Clears all four compound drawables, not just the right-hand one.
				titleView.setCompoundDrawables(null, null, null, null);
			}
		}
	}
	
	/**
	 * Empty text returns null, and so does text that Double cannot parse; for example, "12.5"
	 * gives 12.5 and "abc" gives null.
	 */
	public Double getValueNumber(){
		if(TextUtils.isEmpty(getValue())){
			return null;
		}
		try {
			return Double.valueOf(getValue());
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Integer.valueOf rejects decimals, so "12.5" gives null while "12" gives 12.
	 */
	public Integer getValueNumberInt(){
		if(TextUtils.isEmpty(getValue())){
			return null;
		}
		try {
			return Integer.valueOf(getValue());
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public void onClick(View v) {
		// Only the right icon is wired to this handler, and its listener is optional.
		if(v.getId() == R.id.iv_r_icon){
			if(rightIconClickListener!=null){
				rightIconClickListener.onRightIconClick(v);
			}
		}
	}
	
	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Schedules alignment for the current text on the next layout, then sets the same text
		// again.
		setValueAndGravityByLine(editText.getText().toString());
		String s = editText.getText().toString();
		editText.setText(s);
	}
	
	/**
	 * Use this rather than setInputType to change the type, because it also updates the field that
	 * turns on the decimal cleanup when focus is lost.
	 */
	public void setCustomInputType(@FormEditextInput Integer inputType) {
		this.inputType = inputType;
		updateInputType();
	}
	
	public void setEditVWidth(int width){
		// The edit field sits in this layout, so its params are ConstraintLayout ones; the width
		// is in pixels or is a LayoutParams constant.
		ConstraintLayout.LayoutParams lp = (LayoutParams) editText.getLayoutParams();
		lp.width = width;
		editText.setLayoutParams(lp);
	}

	public void setEndStr(String str) {
		endStr = str;
		// Only null hides the view; an empty string leaves it visible with no text.
		if (endStr != null) {
			endStrView.setText(endStr);
			endStrView.setVisibility(View.VISIBLE);
		} else {
			endStrView.setVisibility(View.GONE);
		}
	}

	/**
	 * 是否可输入
	 *
	 * @param enter true可输入，false不可输入
	 */
	public void setEnter(boolean enter) {
		// Editable fields are single-line, while read-only fields may wrap over several lines.
		editText.setEnabled(enter);
		editText.setSingleLine(enter);
		editText.setEdit(enter);
		// Padding only changes when a prefix is shown: a qb_px_4 gap when editable and none when
		// not. The field also switches to wrap_content so it sits next to the prefix.
		if(!TextUtils.isEmpty(startStrView.getText().toString())){
			editText.setPadding(enter ? CommonUtils.getDimensionPixelSize(R.dimen.qb_px_4) : 0,editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
			LayoutParams lp = (LayoutParams) editText.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			editText.setLayoutParams(lp);
			startStrView.setPadding(enter ? CommonUtils.getDimensionPixelSize(R.dimen.qb_px_4) : 0,editText.getPaddingTop(), 0, editText.getPaddingBottom());
		}
		if(!TextUtils.isEmpty(endStrView.getText().toString())){
			endStrView.setPadding(enter ? CommonUtils.getDimensionPixelSize(R.dimen.qb_px_4) : 0,editText.getPaddingTop(), 0, editText.getPaddingBottom());
		}
		
	}

	/**
	 * 设置下划线显示，用于外部动态改变下划线显示 与 隐藏
	 *
	 * @param showUnderscore 是否显示
	 */
	public void setShowUnderscore(boolean showUnderscore) {
		// The field is kept so that restores in updateHintState and updateErrorState return the
		// line to this visibility.
		this.showUnderscore = showUnderscore;
		underscoreLine.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
	}

	public void setStartStr(String startStr) {
		this.startStr = startStr;
		if (!TextUtils.isEmpty(startStr)) {
			startStrView.setText(startStr);
			startStrView.setVisibility(View.VISIBLE);
			// With a prefix, the field wraps its content to stay next to the prefix text; clearing
			// the prefix later does not reset this width.
			LayoutParams lp = (LayoutParams) editText.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
			editText.setLayoutParams(lp);
		} else {
			startStrView.setVisibility(View.GONE);
		}
	}

	public void setValue(String value){
		// Values set in code count as changes and set valueDirty; alignment is scheduled first so
		// that the next layout measures the new text.
		valueDirty = true;
		setValueAndGravityByLine(value);
		editText.setText(value);
	}

	private void scrollToSelf(NestedScrollView scrollView) {
		//滚动到自身顶端
		scrollView.smoothScrollTo(0, getTop());
	}

	public String getEndStr() {
		return endStr == null ? "" : endStr;
	}

	public CustomEditext getEtValue() {
		return editText;
	}

	/**
	 * A null prefix or suffix becomes an empty string; for example, prefix "A", value "12" and
	 * suffix "B" give "A12B".
	 */
	public String getStartAndValueAndEnd() {
		return getStartStr() + getValue() + getEndStr();
	}

	public String getStartStr() {
		return startStr == null ? "" : startStr;
	}

	public TextView getTvTitle() {
		return titleView;
	}

	public String getValue() {
		return editText.getText().toString();
	}

	/**
	 * 设置控件背景
	 *
	 * @param value 背景资源id
	 */
	public void setBg(int value) {
		setBackgroundResource(value);
	}

	/**
	 * 设置控件尾部字样颜色
	 * @param colorResId 资源id
	 */
	public void setEndStrColor(@ColorRes int colorResId) {
		endStrView.setTextColor(CommonUtils.getColor(colorResId));
	}

	/**
	 * 输入框默认显示文字
	 *
	 * @param value 提示文字
	 */
	public void setHint(String value) {
		editText.setHint(value);
	}

	/**
	 * 输入框输入类型
	 *
	 * @param fromEditextInput 输入类型
	 */
	public void setInputType(int fromEditextInput) {
		// Passes raw InputType flags straight to the edit field and leaves the inputType field
		// alone, so the decimal cleanup on focus loss does not follow this change.
		editText.setInputType(fromEditextInput);
	}

	/**
	 * 输入框焦点监听
	 *
	 * @param onFocusLintener 监听器
	 */
	public void setOnFocusLintener(OnFocusChangeLintener onFocusLintener) {
		focusChangeListener = onFocusLintener;
	}
	
	/**
	 * 右边图标点击监听
	 *
	 * @param listener 监听器
	 */
	public void setOnRightIconClickLintener(OnRightIconClickLintener listener) {
		rightIconClickListener = listener;
	}

	/**
	 * 设置标题显示内容
	 *
	 * @param value 标题
	 */
	public void setTitle(String value) {
		// A null title is ignored and the previous text stays.
		if (value != null) {
			titleView.setText(value);
		}
	}

	/**
	 * Chooses alignment from the text's pixel width rather than its line count, running on the
	 * next global layout, when sizes are known; null text schedules nothing.
	 */
	public void setValueAndGravityByLine(String text){
		if (text == null){
			return;
		}
		// Each call registers a new one-shot listener. It stays registered through any layouts in
		// which the field has no width, and removes itself once it has aligned the text.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (editText.getWidth() == 0){
					return;
				}
				// A fresh Paint with only the field's text size measures the raw text. For
				// example, text 180 px wide in a 200 px field fits and gets top-right, while text
				// 260 px wide gets top-left.
				Paint paint = new Paint();
				paint.setTextSize(editText.getTextSize());
				Rect bounds = new Rect();
				paint.getTextBounds(text, 0, text.length(), bounds);
				if (Math.abs(bounds.right - bounds.left) <= editText.getWidth()) {
					//内容一行能放下，右上对齐
					if (editText.getGravity() != (Gravity.TOP | Gravity.RIGHT)) {
						editText.setGravity(Gravity.TOP | Gravity.RIGHT);
					}
				} else {
					//左上对齐
					if (editText.getGravity() != (Gravity.TOP | Gravity.LEFT)) {
						editText.setGravity(Gravity.TOP | Gravity.LEFT);
					}
				}
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

	}

	/**
	 * 设置文字颜色
	 *
	 * @param colorResId 资源id
	 */
	public void setValueColor(@ColorRes int colorResId) {
		editText.setTextColor(CommonUtils.getColor(colorResId));
	}

	// 输入框的输入类型
	@Retention(RetentionPolicy.SOURCE)
	public @interface FormEditextInput {
	}

	/**
	 * Called for both gaining and losing focus, after the control's own focus handling.
	 */
	public interface OnFocusChangeLintener {
		void onFocusChange(View v, boolean hasFocus);
	}
	
	/**
	 * Called when the right icon is clicked, through the double-click guard.
	 */
	public interface OnRightIconClickLintener {
		void onRightIconClick(View v);
	}

	/**
	 * Receives the edit field and its new text after the error state and the dirty flag have been
	 * updated.
	 */
	public interface OnTextChangeLintener {
		void onTextChanged(View textView, String value);
	}
}
