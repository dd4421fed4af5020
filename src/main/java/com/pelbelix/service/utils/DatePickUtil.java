/*
 * Adjusts Android date and time picker widgets from outside: it hides the day or month column,
 * resizes the NumberPicker columns and recolours their selection divider. Columns are found in one
 * of three ways: by the framework's own view ids looked up through Resources.getSystem(), by a
 * recursive walk of child views, or by fixed child positions. The divider colour is written by
 * reflection into NumberPicker's private mSelectionDivider field. Every method is static and
 * stands alone, taking the app context from Utils.getApp() for dimension and colour lookups.
 */
package com.pelbelix.service.utils;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.pelbelix.service.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DatePickUtil {

    /**
     * Collects NumberPicker children in order and descends only into LinearLayout children. As
     * soon as a nested LinearLayout yields any pickers, that nested list is returned at once, so
     * pickers already gathered at this level and siblings after it are dropped. A null group gives
     * an empty list.
     */
    private static List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
        List<NumberPicker> pickers = new ArrayList<>();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                if (child instanceof NumberPicker) {
                    pickers.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPickers((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return pickers;
    }

    public static void setDayHidden(DatePicker hiddenMonth, boolean hidden) {
        try {
            // getIdentifier returns 0 when the framework has no view id named day, so the lookup
            // is skipped rather than searching for id 0.
            int idDayOfMonth = Resources.getSystem().getIdentifier("day", "id", "android");
            if (idDayOfMonth != 0) {
                View monthView = hiddenMonth.findViewById(idDayOfMonth);
                if (monthView != null) {
                    // GONE also frees the column's layout space so the remaining columns close up;
                    // passing false makes it visible again.
                    monthView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideMonth(DatePicker hiddenMonth) {
        try {
            // Unlike setDayHidden, this only hides; nothing here shows the month column again.
            int idMonth = Resources.getSystem().getIdentifier("month", "id", "android");
            if (idMonth != 0) {
                View monthView = hiddenMonth.findViewById(idMonth);
                if (monthView != null) {
                    monthView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyPickerLayout(NumberPicker picker) {
        // Each column gets a fixed width of 36dp, converted to pixels for the current density, and
        // wraps its height; the margins set next are raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dp2px(Utils.getApp(), 36.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(6, 0, 10, 6);
        picker.setLayoutParams(params);
    }

    public static void adjustPickerLayouts(FrameLayout dateTimeLayout) {
        // Because findNumberPickers stops at the first LinearLayout that contains pickers, only
        // that group's columns are resized.
        List<NumberPicker> pickers = findNumberPickers(dateTimeLayout);
        for (NumberPicker picker : pickers) {
            applyPickerLayout(picker);
        }
    }


    public static void setDatePickerDividerColor(DatePicker datePicker, @ColorRes int color) {
        // Assumes a spinner-mode layout whose first child is a LinearLayout, and whose grandchild
        // LinearLayout holds only NumberPickers. Any other structure throws ClassCastException,
        // which is not caught here.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        // 获取 mSpinners
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            // The declared fields are scanned by name, and the break stops at the first
            // mSelectionDivider match; each picker gets its own new ColorDrawable built from the
            // colour resource.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(ContextCompat.getColor(Utils.getApp(), color)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }


    public static void setTimePickerDividerColor(TimePicker timePicker, @ColorRes int color) {
        Resources system = Resources.getSystem();
        int hourId = system.getIdentifier("hour", "id", "android");
        int minuteId = system.getIdentifier("minute", "id", "android");
        // 得到 hour NumberPicker
        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourId);
        // 得到 minute NumberPicker
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteId);
        // 设置分割线颜色
        setPickerDividerColor(hourNumberPicker, color);
        setPickerDividerColor(minuteNumberPicker, color);
    }


    /**
     * getDeclaredField looks only at the runtime class itself, so a NumberPicker subclass does not
     * find the field, and the NoSuchFieldException is ignored. The same assignment runs once per
     * child view, and a picker with zero children is left unchanged.
     */
    private static void setPickerDividerColor(NumberPicker picker, @ColorRes int color) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                Field dividerField = picker.getClass().getDeclaredField("mSelectionDivider");
                dividerField.setAccessible(true);
                dividerField.set(picker, new ColorDrawable(ContextCompat.getColor(Utils.getApp(), color)));
                // invalidate() requests a redraw so the new divider appears without waiting for
                // another change.
                picker.invalidate();
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
