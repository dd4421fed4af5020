/*
 * Collects a pile value from two fields, a kilometre part and a metre part, and renders it as a
 * "K<km>+<m>" string that MapUtils converts to metres. Construction inflates the layout, binds the
 * views and captures the underline's original background. It then reads the attributes, including
 * background and side padding, and setupListeners wires the text and focus callbacks. Text edits
 * clear any error styling and report metres to OnPileChangeListener; focus changes in either field
 * report both fields' focus to OnFoucsChangeListener. showError switches between normal and error
 * styling of the underline and red hint, and setPileScopeHint shows or hides a range hint.
 */
package com.pelbelix.service.widget.form;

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
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.pelbelix.service.R;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

public class FormPileView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private TextView titleView;
    private CustomEditext kmEdit, mEdit;
    private ImageView lineView;
    private boolean required;
    private boolean showUnderscore;
    private String title;
    private String emptyText = "";
    /**
     * Never changed in this class, so only a null normalBackground disables showError.
     */
    private boolean errorEnabled = true;
    /**
     * Lets showError act only on a real change of state.
     */
    private boolean errorShowing = false;
    private View rootView;
    private Drawable normalBackground = null;
    private NestedScrollView scrollView = null;

    private OnFoucsChangeListener focusChangeListener;
    private OnPileChangeListener pileChangeListener;
    private TextView valueView;
    private TextView scopeHintView;
    private TextView redHintView;
    private Group group;

    public FormPileView(Context context) {
        this(context, null);
    }

    private void bindViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        kmEdit = rootView.findViewById(R.id.et_pile_km);
        mEdit = rootView.findViewById(R.id.et_pile_m);
        lineView = rootView.findViewById(R.id.line);
        // Captured before any error styling so that showError can restore it; if the layout's line
        // has no background, showError does nothing.
        normalBackground = lineView.getBackground();
        valueView = rootView.findViewById(R.id.tv_value);
        group = rootView.findViewById(R.id.group_pile);
        scopeHintView = rootView.findViewById(R.id.tv_scope_hint);
        redHintView = rootView.findViewById(R.id.tv_red_hint);
    }

    private void initFromAttributes(AttributeSet attrs, int defStyleAttr) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_pile_view, this);
        bindViews();
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FormPileView, defStyleAttr, 0);
        title = ta.getString(R.styleable.FormPileView_fpv_title);
        required = ta.getBoolean(R.styleable.FormPileView_fpv_isRequired, false);
        showUnderscore = ta.getBoolean(R.styleable.FormPileView_fpv_isShowUnderscore, true);
        this.setBackgroundResource(ta.getResourceId(R.styleable.FormPileView_fpv_bg, R.color.white));
        // The start and end attributes, each defaulting to qb_px_16, are applied as left and right
        // padding; top and bottom padding are forced to 0.
        this.setPadding(ta.getDimensionPixelOffset(R.styleable.FormPileView_fpv_PaddingStart, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), 0, ta.getDimensionPixelOffset(R.styleable.FormPileView_fpv_PaddingEnd, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16)), 0);
        ta.recycle();
        setupListeners();
    }

    private void setupListeners() {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
        setRequiredIndicator(required);
        lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
        kmEdit.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String text) {
                // Any non-empty text clears error styling, since showError(true, ...) restores the
                // normal style.
                if (!text.isEmpty())
                    showError(true, "");

                // Reported even when the kilometre field is empty: metre text alone yields
                // "K0+<m>", and both fields empty yields null.
                if (pileChangeListener != null)
                    pileChangeListener.onPileChanged(kmEdit, getPileM());

            }
        });
        mEdit.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String text) {
                if (!text.isEmpty())
                    showError(true, "");
                //公里数为空时不回调
                if (kmEdit.getText().toString().isEmpty())
                    return;

                if (pileChangeListener != null)
                    pileChangeListener.onPileChanged(mEdit, getPileM());
            }
        });
        kmEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null)
                    focusChangeListener.onFocusChanged(v, hasFocus, mEdit.hasFocus(), hasFocus || mEdit.hasFocus());
            }
        });
        mEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null)
                    focusChangeListener.onFocusChanged(v, kmEdit.hasFocus(), hasFocus, kmEdit.hasFocus() || hasFocus);
            }
        });

    }

    public void showError(boolean error, String message) {
        if (!errorEnabled || normalBackground == null)
            return;
        // error true restores the normal style and error false shows the message. Calls that match
        // the current state are ignored, so a second false call keeps the first message.
        if (error && errorShowing) {
            errorShowing = false;
            //设置普通样式
            lineView.setVisibility(showUnderscore ? VISIBLE : GONE);
            lineView.setBackground(normalBackground);
            redHintView.setVisibility(GONE);
        } else if (!error && !errorShowing) {
            errorShowing = true;
            //设置错误样式
            lineView.setVisibility(VISIBLE);
            redHintView.setText(message);
            redHintView.setVisibility(VISIBLE);
            lineView.setBackgroundResource(FormUtils.errorColor);
        }
    }


    public void setRequiredIndicator(boolean show) {
        if (show) {
            if (titleView.getCompoundDrawables()[2] == null) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            if (titleView.getCompoundDrawables()[2] != null) {
                titleView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public String getPile() {
        // Empty kilometres become "0", and a metre part made only of zeros is dropped. For
        // example, km "12" with m "050" gives "K12+050", km "12" with m "000" gives "K12", and km
        // "" with m "30" gives "K0+30". Both empty gives "".
        return (kmEdit.getText().toString().isEmpty() && mEdit.getText().toString().isEmpty()) ? "" : "K" + (kmEdit.getText().toString().isEmpty() ? "0" : kmEdit.getText().toString()) + ((mEdit.getText().toString().isEmpty() || mEdit.getText().toString().replace("0", "").isEmpty()) ? "" : ("+" + mEdit.getText().toString()));
    }

    public String getPileKMStr() {
        // Returns null rather than an empty string when both fields are empty; otherwise the metre
        // value from getPileM goes through MapUtils.numberToString.
        if (TextUtils.isEmpty(getPile()))
            return null;
        else {
            return MapUtils.numberToString(getPileM());
        }
    }

    // M数（转换为整型）
    public Integer getPileM() {
        // Metres come from parsing the string that getPile builds, so both fields feed one
        // conversion path.
        String pile = getPile();
        if (TextUtils.isEmpty(pile))
            return null;
        else
            return MapUtils.parsePileToMeters(pile);
    }

    public FormPileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormPileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs, defStyleAttr);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
        }
    }

    public void setOnFoucsChangeListener(OnFoucsChangeListener listener) {
        this.focusChangeListener = listener;
    }
    public void setOnPileChangeListener(OnPileChangeListener listener) {
        this.pileChangeListener = listener;
    }

    public void setEnter(boolean enter) {
        // Both fields are toggled together.
        kmEdit.setEnabled(enter);
        mEdit.setEnabled(enter);
    }

    public void setPileScopeHint(int[] scop) {
        // A null array or one shorter than two hides the hint. Otherwise the first two entries are
        // formatted with formatPileInteger and joined as "<start> 至 <end>"; any further entries
        // are ignored.
        if (scop == null || scop.length < 2)
            setPileScopeHint("");
        else
            setPileScopeHint(MapUtils.formatPileInteger(Integer.valueOf(scop[0])) + " 至 " + MapUtils.formatPileInteger(Integer.valueOf(scop[1])));
    }

    public void setPileScopeHint(String hint) {
        // Null or empty text clears the view and hides it, so no stale hint remains.
        if (TextUtils.isEmpty(hint)) {
            scopeHintView.setText("");
            scopeHintView.setVisibility(GONE);
        } else {
            scopeHintView.setText(hint);
            scopeHintView.setVisibility(VISIBLE);
        }
    }

    public interface OnPileChangeListener {
        void onPileChanged(View v, Integer pile);
    }

    public interface OnFoucsChangeListener {
        /**
         * kmHasFocus and mHasFocus describe both fields at the moment of the change;
         * eitherHasFocus is their OR.
         */
        void onFocusChanged(View v, boolean kmHasFocus, boolean mHasFocus, boolean eitherHasFocus);
    }


}
