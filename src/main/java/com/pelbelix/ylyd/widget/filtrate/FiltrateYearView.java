/*
 * Provides a year-only filter panel. Tapping the year text opens a DatePicker panel, and
 * confirming that panel copies the picker's year into the text. The ok button parses the text and
 * passes the year, or null, to an OnDateLintener. Reset and the clean icon clear the text, and the
 * outside area and filter icon only ask the listener to dismiss. Every click from the child views
 * reaches one onClick switch keyed by view id.
 */
package com.pelbelix.ylyd.widget.filtrate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelbelix.service.utils.DatePickUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;

/**
 * Implements the no-double-click interface, so each child's click wrapper can forward into the
 * single onClick below.
 */
public class FiltrateYearView extends RelativeLayout implements OnNoDoubleClickLisetener, View.OnTouchListener {
    private OnDateLintener dateListener;
    private TextView yearText;
    private View rootView;
    private DatePicker datePicker;
    private ConstraintLayout searchLayout;
    private Button resetButton, okButton;
    private ConstraintLayout timeLayout;
    private String filtrateKey = "yearFiltrate";
    private ImageView filtrateIcon,cleanIcon;
    /**
     * Stored before initViews, which inflates with it, and reused for the text colour lookups in
     * onClick.
     */
    private Context context;
    public FiltrateYearView(Context context) {
        super(context);
        // context must be assigned before initViews, or inflation would get a null context.
        this.context = context;
        initViews();
    }

    public FiltrateYearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Despite the name, this overload takes an OnDateLintener and sets the same field as
     * setOnDateLintener, so calling either one replaces the other's listener.
     */
    public void setOnClickListener(OnDateLintener lintener) {
        this.dateListener = lintener;
    }

    public void setOnDateLintener(OnDateLintener lintener) {
        this.dateListener = lintener;
    }

    /**
     * Empty text yields null, meaning no year filter; otherwise the text is parsed back to an int.
     * In this class the text is only ever "" or a number from getYear or setFiltrate, so the parse
     * gets digits.
     */
    private void onConfirm(View view) {
        if (dateListener != null) {
            Integer date = null;
            if(!TextUtils.isEmpty(yearText.getText())){
                date = Integer.valueOf(yearText.getText().toString());
            }

            dateListener.onDateSelected(view, date);
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.road_view_filtrate_year, this);
        yearText = rootView.findViewById(R.id.tv_year);
        datePicker = rootView.findViewById(R.id.datePicker_start);
        filtrateIcon = rootView.findViewById(R.id.iv_filtrate);
        searchLayout = rootView.findViewById(R.id.cl_search);
        okButton = rootView.findViewById(R.id.tv_ok);
        resetButton = rootView.findViewById(R.id.tv_reset);
        timeLayout = rootView.findViewById(R.id.cl_time);
        cleanIcon = rootView.findViewById(R.id.iv_year_clean);
        // Each tappable child gets its own NoDoubleClickLisetener that wraps this view, and
        // onClick tells the children apart by id.
        rootView.findViewById(R.id.ll_outside).setOnClickListener(new NoDoubleClickLisetener(this));
        rootView.findViewById(R.id.cl_top).setOnClickListener(new NoDoubleClickLisetener(this));
        rootView.findViewById(R.id.tv_time_ok).setOnClickListener(new NoDoubleClickLisetener(this));
        yearText.setOnClickListener(new NoDoubleClickLisetener(this));
        filtrateIcon.setOnClickListener(new NoDoubleClickLisetener(this));
        okButton.setOnClickListener(new NoDoubleClickLisetener(this));
        resetButton.setOnClickListener(new NoDoubleClickLisetener(this));
        cleanIcon.setOnClickListener(new NoDoubleClickLisetener(this));

        // The picker's appearance is set once here; onClick later reads only getYear from it.
        DatePickUtil.setDatePickerDividerColor(datePicker, R.color.color_00B4FF);
        DatePickUtil.setDayHidden(datePicker, true);
        DatePickUtil.hideMonth(datePicker);
    }

    /**
     * Clears the year so that onConfirm reports null, restores the plain background and hides the
     * clean icon; the picker value and the text colour stay as they were.
     */
    public void reset() {
        yearText.setText("");
        yearText.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
        cleanIcon.setVisibility(GONE);

    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        // Ids that are not listed here are ignored.
        switch (view.getId()) {
            case R.id.tv_ok:
                onConfirm(view);
                break;
            case R.id.tv_reset:
                reset();
                break;
            // Opens the picker panel and switches the year text to its highlighted background and
            // colour.
            case R.id.tv_year:
                datePicker.setVisibility(VISIBLE);
                timeLayout.setVisibility(VISIBLE);
                yearText.setBackgroundResource(R.drawable.road_shaixuan_time_bg_y);
                yearText.setTextColor(getResources().getColor(R.color.color_00B4FF));
                break;
            // The view does not hide itself here; it only asks the listener to dismiss it.
            case R.id.ll_outside:
                if (dateListener != null) {
                    dateListener.onDismiss(view);
                }
                break;
            case R.id.iv_year_clean:
                reset();
                break;
            case R.id.iv_filtrate:
                if (dateListener != null) {
                    dateListener.onDismiss(view);
                }
                break;
            // Confirming in the picker fills the text and hides the panel, but nothing reaches the
            // listener until tv_ok is tapped. The text set from a year is never empty, so the else
            // colour is the one applied.
            case R.id.tv_time_ok:
                timeLayout.setVisibility(GONE);
                yearText.setText(""+datePicker.getYear());
                cleanIcon.setVisibility(VISIBLE);
                yearText.setBackgroundResource(R.drawable.road_shaixuan_time_bg);
                if (TextUtils.isEmpty(yearText.getText()))
                {
                    yearText.setTextColor(ContextCompat.getColor(context,R.drawable.road_shaixuan_time_textcolor_no));
                }else {
                    yearText.setTextColor(ContextCompat.getColor(context,R.drawable.road_shaixuan_time_textcolor));
                }
                break;
        }

    }

    /**
     * Only the top_margin id requests dismissal, yet true is returned for every touch, so any view
     * using this listener consumes all its touches.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.top_margin:
                if (dateListener != null) {
                    dateListener.onDismiss(view);
                }
                break;
        }
        return true;
    }

    /**
     * A year fills the text and shows the clean icon without moving the picker or changing the
     * background; null falls back to reset.
     */
    public void setFiltrate(Integer year) {
        if (year != null) {
            yearText.setText(year+"");
            cleanIcon.setVisibility(VISIBLE);
        }else {
            reset();
        }
    }

    public void setSearchShow(boolean isShow) {
        if (isShow) {
            searchLayout.setVisibility(VISIBLE);
        } else {
            searchLayout.setVisibility(GONE);
        }
    }

    /**
     * onDateSelected receives null when no year is set; onDismiss comes from the outside area, the
     * filter icon and top_margin touches.
     */
    public interface OnDateLintener {
        void onDateSelected(View view, Integer iYear);
        void onDismiss(View view);
    }
}
