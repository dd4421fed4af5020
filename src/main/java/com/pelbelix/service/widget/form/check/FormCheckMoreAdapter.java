/*
 * Binds CheckMoreBean options as check boxes, each with an optional inline text field. Supports
 * single choice, multiple choice, and a mode that forbids unchecking the last single choice. Each
 * bind stores the check box in a map keyed by position and tags the box and text field with that
 * position. The change listener updates the bean, clears other options in single choice, reports
 * the checked set, then rebinds. Typing writes into the bean, and focusing the field checks its
 * option.
 */
package com.pelbelix.service.widget.form.check;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelbelix.service.R;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.widget.form.CustomEditext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormCheckMoreAdapter extends BaseRecycleViewAdapter_T<CheckMoreBean> {
    private boolean clickable = true;
    private boolean singleChoice = true;
    private boolean keepOneChecked = false;
    private OnCheckLinstener checkListener;
    /**
     * Maps a position to the check box last bound there. A recycled box can stay under an older
     * key, and its tag shows its current position.
     */
    private Map<Integer, CheckBox> checkBoxes = new HashMap<>();

    public FormCheckMoreAdapter(Context context, int layoutResId, List<CheckMoreBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final int pos, final CheckMoreBean item) {
        CheckBox checkBox = viewHolder.getView(R.id.checkBox);
        // Set before setChecked below, so a listener left on a recycled box reads the new
        // position.
        checkBox.setTag(pos);
        checkBoxes.put(pos, checkBox);
        checkBox.setText(item.getTitle());
        if (item.getNormalColor() != null) {
            checkBox.setTextColor(item.getNormalColor());
            if (item.getCheckedColor() != null) {
                // The checked colour is used only when a normal colour is also set.
                checkBox.setTextColor(item.isChecked() ? item.getCheckedColor() : item.getNormalColor());
            }
        }
        CustomEditext etOther = viewHolder.getView(R.id.et_other);
        etOther.setMaxWidth(CommonUtils.getScreenSize().x - CommonUtils.getDimensionPixelSize(R.dimen.qb_px_100));
        etOther.setTag(pos);
        // A bean icon wins. Otherwise a round marker is used in single choice and a square-style
        // one in multiple choice, both 16 px-dimension square.
        if (item.getIcon() != null) {
            Drawable drawable = CommonUtils.getDrawable(item.getIcon());
            drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
            checkBox.setCompoundDrawables(drawable, null, null, null);
        }else {
            if (singleChoice){
                Drawable drawable = CommonUtils.getDrawable(R.drawable.checkbos_circle_bg_blue_gou);
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
                checkBox.setCompoundDrawables(drawable, null, null, null);
            }else {
                Drawable drawable = CommonUtils.getDrawable(R.drawable.checkbos_bg_blue_gou);
                drawable.setBounds(0, 0, CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_16));
                checkBox.setCompoundDrawables(drawable, null, null, null);
            }
        }
        checkBox.setChecked(item.isChecked());
        checkBox.setClickable(clickable);
        etOther.setVisibility(item.isEditable() ? View.VISIBLE : View.GONE);
        etOther.setText(item.getText());

        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = (int) buttonView.getTag();
                // Returns when the bean already matches. That covers setChecked during binding and
                // boxes this listener changes itself, so those calls neither recurse nor notify.
                if (getData().get(pos).isChecked() == isChecked){
                    return;
                }
                // In single choice with keepOneChecked, unchecking is undone by re-checking the
                // box. The bean is still checked, so that nested callback returns at the check
                // above.
                if (!isChecked && keepOneChecked && singleChoice) {
                    checkBoxes.get(pos).setChecked(true);
                    return;
                }

                getData().get(pos).setChecked(isChecked);
                if (singleChoice) {
                    if (isChecked) {
                        // Only positions with a stored box have their beans cleared. A box is
                        // unchecked only if its tag still equals its key. If position 0 is checked
                        // while a box with tag 0 sits under key 3, bean 3 is cleared but that box
                        // is left alone.
                        for (Map.Entry<Integer, CheckBox> entry : checkBoxes.entrySet()) {
                            if (entry.getKey() != pos) {
                                getData().get(entry.getKey()).setChecked(false);
                                if ((int) entry.getValue().getTag() == entry.getKey()) {
                                    entry.getValue().setChecked(false);
                                }
                            }
                        }
                    }
                    notifyCheckChanged();
                } else {
                    notifyCheckChanged();
                }
                // Rebinds every row so colours and boxes match the updated beans.
                notifyDataSetChanged();
            }
        });
        etOther.setChangeListener(new CustomEditext.editChangeListener() {
            @Override
            public void onEditChanged(View view, String str) {
                int pos = (int) view.getTag();
                getData().get(pos).setText(str);
            }
        });
        etOther.setOnFocusChangeLintener(new CustomEditext.OnFocusLintener() {
            @Override
            public void onFocusChange(View view, boolean hasFoucs) {
                int pos = (int) view.getTag();
                if (hasFoucs){
                    // Focusing the text field checks its option, which runs the change listener
                    // above.
                    checkBoxes.get(pos).setChecked(true);
                }
            }
        });
    }

    /**
     * Scans every bean in order and builds three parallel lists of position, bean and box. The box
     * entry is null for a position that has never been bound.
     */
    public void notifyCheckChanged() {
        if (checkListener != null) {
            List<Integer> positions = new ArrayList<>();
            List<CheckMoreBean> moreBeans = new ArrayList<>();
            List<CheckBox> checkBoxes1 = new ArrayList<>();
            for (int i = 0; i < getData().size(); i++) {
                if (getData().get(i).isChecked()) {
                    positions.add(i);
                    moreBeans.add((getData().get(i)));
                    checkBoxes1.add(checkBoxes.get(i));
                }
            }
            checkListener.onCheckChanged(singleChoice, positions, moreBeans, checkBoxes1);
        }
    }

    public void setSingleChoice(boolean singleChoice){
        this.singleChoice = singleChoice;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setOnCheckListener(OnCheckLinstener checkListener) {
        this.checkListener = checkListener;
    }

    public void setKeepOneChecked(boolean keepOneChecked) {
        this.keepOneChecked = keepOneChecked;
    }

    public interface OnCheckLinstener {
        void onCheckChanged(boolean singleChoice, List<Integer> positions, List<CheckMoreBean> moreBeans, List<CheckBox> cbs);
    }
}
