/*
 * Builds a titled multi-line text entry row by inflating its own layout into this ConstraintLayout
 * and then applying FormDepictView attributes for the title, hint, required mark, title hint text
 * and hint icon visibility. All constructors end in initView, which finds the child views before
 * any attribute is applied, because setupViews writes straight into them. Taps on the hint icon
 * pass through a NoDoubleClickLisetener wrapper and come back into onClick. After construction,
 * callers read and change the text, hint and title through getValue and the public setters.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.dialog.HintDialog;

import java.util.ArrayList;
import java.util.List;

public class FormDepictNewView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private List<HintBean> hintBeans = new ArrayList<>();
    private HintDialog hintDialog;
    float hintDialogOffset = 0;
    //内容 view
    private View contentView;
    private TextView titleView;
    private TextView maxNumView;
    private CustomEditext editText;
    private ImageView hintIconView;
    private TextView hintView;
    private String title;
    private String hint;
    private boolean required;
    private String titleHint;
    private boolean showHint;

    public FormDepictNewView(Context context) {
        this(context, null);
    }

    private void findViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        maxNumView = (TextView) contentView.findViewById(R.id.tv_detail_maxnum);
        editText = (CustomEditext) contentView.findViewById(R.id.et_detail);
        hintView = (TextView) contentView.findViewById(R.id.tv_hint);
        hintIconView = (ImageView) contentView.findViewById(R.id.iv_hint);
    }

    public FormDepictNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormDepictNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Passing this as the root attaches the layout's children here and returns this same view,
        // so contentView is the container itself and findViews searches its own children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_depict_new_view, this);
        findViews();
        // Attributes can only be read between here and recycle below, so every value the later
        // steps need is copied into a field first.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FormDepictView, defStyle, 0);
        this.title = a.getString(R.styleable.FormDepictView_fdv_title);
        this.hint = a.getString(R.styleable.FormDepictView_fdv_hint);
        this.required = a.getBoolean(R.styleable.FormDepictView_fdv_isRequired, false);
        this.titleHint = a.getString(R.styleable.FormDepictView_fdv_titleHint);
        this.showHint = a.getBoolean(R.styleable.FormDepictView_fdv_showHint, false);
        // Start padding comes from fdv_titlePaddingStart (default qb_px_16) and end padding from
        // fdv_titlePaddingEnd (default 0); top and bottom padding are fixed at qb_px_8.
        this.titleView.setPadding(a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_titlePaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8), a.getDimensionPixelOffset(R.styleable.FormDepictView_fdv_titlePaddingEnd, 0), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8));
        a.recycle();
        setupViews();
    }

    private void setupViews() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // A missing or empty hint falls back to the please_choose string, so the field never shows
        // a blank hint.
        if (TextUtils.isEmpty(hint)) {
            hint = CommonUtils.getString(R.string.please_choose);
        }
        editText.setHint(hint);
        // Lets text taller than the field be scrolled inside it instead of being cut off.
        editText.setMovementMethod(new ScrollingMovementMethod());
        editText.setShowMaxNumView(maxNumView);
        updateRequiredIcon(required);

        if (!TextUtils.isEmpty(this.titleHint)) {
            hintView.setText(this.titleHint);
        }
        hintIconView.setVisibility(this.showHint ? View.VISIBLE : View.GONE);
        hintIconView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 更新是否必传要的图片
     *
     * @param required true就显示 红色的必传icon项图片, false就隐藏
     */
    public void updateRequiredIcon(boolean required) {
        if (required) {
            // Slot 2 is the right-hand compound drawable; checking it first means repeated calls
            // with true add the mark only once.
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first; here they are a square of qb_px_5 on each side.
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                // Passing null for the other three slots also clears any left, top or bottom
                // drawable on the title.
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (titleView.getCompoundDrawables()[2] != null) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One listener may serve several views, so only the hint icon's id is acted on.
        if (view.getId() == R.id.iv_hint) {
            // The builder gets the hintBeans list and hintDialogOffset as they are at the moment
            // of the tap.
            hintDialog = new HintDialog.Builder(this.getContext(), hintBeans, hintDialogOffset)
                    .build();
        }
    }

    public String getValue() {
        return editText.getText().toString();
    }


    /**
     * Only the edit text is enabled or disabled; the title and hint icon keep their state.
     */
    public void setEnter(boolean enter) {
        editText.setEnabled(enter);
    }


    public void setValue(String value) {
        editText.setText(value);

    }

    public void setHintText(String value) {
        this.hint = value;
        editText.setHint(hint);
    }
    public void setTilte(String value) {
        this.title = value;
        titleView.setText(title);
    }
}
