/*
 * Lets the user enter a start pile and an end pile, each as separate km and metre fields, and
 * reports them as "K12+300"-style text or as metres. Construction inflates the layout, finds the
 * four CustomEditext fields and reads the FormPileView attributes. initListeners then wires a
 * change listener on every field to notifyPileChange and a focus listener to
 * validateWhenUnfocused. Edits therefore push start, end and distance to an OnPileChangeListener,
 * while the start-before-end check and its toast run only once focus has left all four fields.
 * Callers may also call validateRange directly.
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
import androidx.core.content.ContextCompat;

import com.pelbelix.common.utils.ToastUtil;
import com.pelbelix.service.R;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

public class FormStartEndPileView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    /**
     * May be null, in which case hint icon clicks are ignored.
     */
    private OnHintListener hintListener;//提示点击
    private View rootView;
    private TextView titleView;
    private CustomEditext startKmEdit;
    private CustomEditext startMEdit;
    private CustomEditext endKmEdit;
    private CustomEditext endMEdit;
    private ImageView hintView;

    private String title;
    private boolean required;

    /**
     * 是否显示下划线
     */
    private boolean showUnderscore;
    private ImageView lineView;
    private String startMin;
    private String endMax;
    private String placeholder="";

    public FormStartEndPileView(Context context) {
        this(context, null);
    }

    public FormStartEndPileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormStartEndPileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
    }



    public interface OnHintListener {
        void onHintClick();
    }

    public void setOnHintListener(OnHintListener hintListener){
        this.hintListener = hintListener;
    }
    public void setStartMin(String startMin) {
        this.startMin = startMin;
    }

    public void setEndMax(String endMax) {
        this.endMax = endMax;
    }

    /**
     * Fails only when both piles are filled and the start metres are greater than or equal to the
     * end metres, e.g. K5+200 against K5+200. An empty side passes. A failure also shows a toast,
     * so each call can be seen by the user.
     */
    public boolean validateRange() {
        if (!TextUtils.isEmpty(getStartPile()) && !TextUtils.isEmpty(getEndPile()) && MapUtils.parsePileToMeters(getStartPile()) >= MapUtils.parsePileToMeters(getEndPile())){
            ToastUtil.showToast(getContext(), CommonUtils.getString(R.string.start_no_more_than_the_end));
            return false;
        }
        return true;
    }

    public interface OnPileChangeListener {
        void onPileChanged(Integer startM, Integer endM, Integer distance);
    }

    private OnPileChangeListener pileChangeListener;

    public void setOnPileChangeListener(OnPileChangeListener listener) {
        this.pileChangeListener = listener;
    }

    /**
     * Nothing is computed without a listener. A pile is null when its fields are empty, and then
     * distance is null too. Otherwise distance is end minus start: start 12300 and end 13500 give
     * 1200, and an end before the start gives a negative value.
     */
    private void notifyPileChange() {
        if (pileChangeListener != null) {
            Integer startM = getStartPileM();
            Integer endM = getEndPileM();
            Integer distance = (startM != null && endM != null) ? (endM - startM) : null;
            pileChangeListener.onPileChanged(startM, endM, distance);
        }
    }

    /**
     * While any of the four fields still has focus this returns true and skips the check, so
     * moving between them shows no toast. The range is checked only once focus leaves the whole
     * group. Callers ignore the return value.
     */
    private boolean validateWhenUnfocused() {
        if(startKmEdit.hasFocus() || startMEdit.hasFocus() || endKmEdit.hasFocus() || endMEdit.hasFocus()) {
            return true;
        }
        validateRange();
        return false;
    }


    /**
     * Empty when both end fields are empty. Otherwise it is "K" plus the km text (empty becomes
     * "0"), plus "+" and the metre text as typed when that text has a non-zero digit. Examples: km
     * 13, m 050 gives "K13+050"; empty km, m 300 gives "K0+300"; km 13, m 000 gives "K13".
     */
    public String getEndPile  (){
        return (endKmEdit.getText().toString().isEmpty() && endMEdit.getText().toString().isEmpty()) ? "" : "K"+(endKmEdit.getText().toString().isEmpty()?"0":endKmEdit.getText().toString())+ (endMEdit.getText().toString().isEmpty() || endMEdit.getText().toString().replace("0","").isEmpty()?"":"+"+endMEdit.getText().toString());
    }
    /**
     * Metres come from MapUtils.parsePileToMeters on the text above; an empty pile gives null
     * without parsing.
     */
    public Integer getEndPileM  (){
        return TextUtils.isEmpty(getEndPile())?null:MapUtils.parsePileToMeters(getEndPile());
    }
    /**
     * Same rules as getEndPile, applied to the start fields.
     */
    public String getStartPile (){
        return (startKmEdit.getText().toString().isEmpty() && startMEdit.getText().toString().isEmpty()) ? "" : "K"+(startKmEdit.getText().toString().isEmpty()?"0":startKmEdit.getText().toString())+ (startMEdit.getText().toString().isEmpty() || startMEdit.getText().toString().replace("0","").isEmpty()?"":"+"+startMEdit.getText().toString());
    }
    public Integer getStartPileM (){
        return TextUtils.isEmpty(getStartPile())?null:MapUtils.parsePileToMeters(getStartPile());
    }

    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        startKmEdit = (CustomEditext) rootView.findViewById(R.id.et_pile_km);
        startMEdit = (CustomEditext) rootView.findViewById(R.id.et_pile_m);
        endKmEdit = (CustomEditext) rootView.findViewById(R.id.et_e_pile_km);
        endMEdit = (CustomEditext) rootView.findViewById(R.id.et_e_pile_m);
        lineView = rootView.findViewById(R.id.line);
        hintView = rootView.findViewById(R.id.iv_hint);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // Views are found before the attributes are read, because initListeners at the end uses
        // every one of them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_start_end_pile_view, this);
        findViews();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormPileView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.FormPileView_fpv_title);
        required = typedArray.getBoolean(R.styleable.FormPileView_fpv_isRequired, false);
        showUnderscore = typedArray.getBoolean(R.styleable.FormPileView_fpv_isShowUnderscore, true);
        // The background defaults to white. The padding attributes are applied as left and right
        // padding, each qb_px_16 by default, with zero top and bottom.
        setBackgroundResource(typedArray.getResourceId(R.styleable.FormPileView_fpv_bg, R.color.white));

        setPadding(typedArray.getDimensionPixelOffset(R.styleable.FormPileView_fpv_PaddingStart, CommonUtils.getDimenPx(R.dimen.qb_px_16)),
                0,
                typedArray.getDimensionPixelOffset(R.styleable.FormPileView_fpv_PaddingEnd, CommonUtils.getDimenPx(R.dimen.qb_px_16)),
                0);
        typedArray.recycle();
        initListeners();
    }

    private void initListeners() {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);

        if (required){
            Drawable drawable= ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to a
            // qb_px_5 square first.
            drawable.setBounds(0, 0, CommonUtils.getDimenPx(R.dimen.qb_px_5), CommonUtils.getDimenPx(R.dimen.qb_px_5));
            titleView.setCompoundDrawables(null,null,drawable,null);
        }else titleView.setCompoundDrawables(null,null,null,null);

        lineView.setVisibility(showUnderscore 
                ? View.VISIBLE : View.GONE);
        // Hint icon clicks reach onClick below through the NoDoubleClickLisetener wrapped around
        // this view.
        hintView.setOnClickListener(new NoDoubleClickLisetener(this));
        
        // All four fields report edits the same way, so a change in any part recomputes both piles
        // and the distance.
        startKmEdit.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String hint) {
                notifyPileChange();
            }
        });
        startMEdit.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String hint) {
                notifyPileChange();
            }
        });
        endKmEdit.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String hint) {
                notifyPileChange();
            }
        });
        endMEdit.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View v, String hint) {
                notifyPileChange();
            }
        });

        // Every focus change, whether focus is gained or lost, goes through validateWhenUnfocused,
        // which decides whether focus has left the whole group.
        startKmEdit.setOnFocusChangeLintener(new CustomEditext.OnFocusLintener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateWhenUnfocused();
            }
        });
        startMEdit.setOnFocusChangeLintener(new CustomEditext.OnFocusLintener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateWhenUnfocused();
            }
        });
        endKmEdit.setOnFocusChangeLintener(new CustomEditext.OnFocusLintener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateWhenUnfocused();
            }
        });
        endMEdit.setOnFocusChangeLintener(new CustomEditext.OnFocusLintener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                validateWhenUnfocused();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Forwards only hint icon clicks, and only when a hint listener is set.
        if (i == R.id.iv_hint && hintListener != null) {
            hintListener.onHintClick();
        }
    }

    /**
     * Enables or disables the four input fields together; the hint icon and the listeners are not
     * touched.
     */
    public void setEnter(boolean isEnable){
        startKmEdit.setEnabled(isEnable);
        startMEdit.setEnabled(isEnable);
        endKmEdit.setEnabled(isEnable);
        endMEdit.setEnabled(isEnable);
    }

    /**
     * A null resource hides the icon; any other value shows it with that image.
     */
    public void setIvHint(Integer rsid){
        if (rsid != null){
            hintView.setImageResource(rsid);
            hintView.setVisibility(VISIBLE);
        }else hintView.setVisibility(GONE);
    }
}
