/*
 * Shows a titled field with a value text and a flow layout of tags that the user toggles on and
 * off, keeping the names of the chosen tags. Construction inflates the layout, reads the
 * FormTagView attributes, then either loads tags from a string-array resource or builds an empty
 * adapter, so tagAdapter and its click listener exist before any setter runs. items holds one
 * FlowBean per tag with its checked state, and selectNames lists the checked names in tag order.
 * setData replaces the tags, setSelectData marks a selection and writes it as joined text into the
 * value view, and tag clicks flip one tag at a time.
 */
package com.pelbelix.service.widget.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.cunstomView.model.FlowBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FormTagView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    private  View rootView;
    private TextView titleView;
    private TextView valueView;
    private TextView redHintView;
    private String title;
    private boolean required;
    /**
     * 是否显示下划线
     */
    private boolean showUnderscore;

    private int dataArrayId;

    private ImageView lineView;
    private ConstraintLayout contentLayout;
    private TagFlowLayout flowLayout;
    private TagAdapter<FlowBean> tagAdapter;
    /**
     * The ftv_split attribute overrides this; a missing or empty value falls back to "、".
     */
    private String splitter = "、";

    private List<FlowBean> items = new ArrayList<>();
    /**
     * Checked names in tag order. setSelectData replaces this list, while tag clicks refill the
     * same list object.
     */
    private List<String> selectNames = new ArrayList<>();
    /**
     * A copy of selectNames taken in setSelectData; tag clicks do not change it.
     */
    private List<String> selectNamesSnapshot = new ArrayList<>();
    private boolean visible = true;
    private boolean selectable = false;
    private Drawable iconDrawable = null;
    private NestedScrollView scrollView = null;

    public FormTagView(Context context) {
        this(context, null);
    }

    public FormTagView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FormTagView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        initAttrs(attributeSet, defStyleAttr);
    }


    public  void setRequiredIcon(boolean isShow){
        //当前和设置一样，不重新设置
        if (isShow){//设置图标
            // Index 2 of getCompoundDrawables is the right-hand drawable. A new icon is made only
            // when none is there, so repeated calls keep the existing one.
            Drawable drawable =titleView.getCompoundDrawables()[2];
            if (null==drawable) {
                drawable= ContextCompat.getDrawable(getContext(), R.mipmap.road_from_required);
                drawable.setBounds(0, 0, CommonUtils.getDimenPx(R.dimen.qb_px_5), CommonUtils.getDimenPx(R.dimen.qb_px_5));
                titleView.setCompoundDrawables(null,null,drawable,null);
            }
            return;
        }else {//去掉设置的图标
            // Clearing sets all four compound drawables to null, not just the right one.
            Drawable drawable =titleView.getCompoundDrawables()[2];
            if (null!=drawable) {
                titleView.setCompoundDrawables(null,null,null,null);
            }
            return;
        }
    }

    private void findViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        lineView = rootView.findViewById(R.id.line);
        valueView = rootView.findViewById(R.id.tv_value);
        flowLayout = rootView.findViewById(R.id.flowlayout);
        contentLayout = rootView.findViewById(R.id.content);
        redHintView = rootView.findViewById(R.id.tv_red_hint);
    }

    private void initAttrs(AttributeSet attr, int defStyleAttr){
        // The inflated layout is attached to this view, which findViews and refreshView below
        // depend on.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.road_view_form_tag_view, this, true);
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.FormTagView, defStyleAttr, 0);
        title = typedArray.getString(R.styleable.FormTagView_ftv_title);
        splitter = typedArray.getString(R.styleable.FormTagView_ftv_split);
        if (TextUtils.isEmpty(splitter)) {
            splitter = "、";
        }
        required = typedArray.getBoolean(R.styleable.FormTagView_ftv_isRequired, false);

        showUnderscore = typedArray.getBoolean(R.styleable.FormTagView_ftv_isShowUnderscore, true);

        // 0 means no tag resource was given, and refreshView then starts with no tags.
        dataArrayId = typedArray.getResourceId(R.styleable.FormTagView_ftv_datas, 0);

        // The padding attributes are applied as left and right padding, each qb_px_16 by default,
        // with zero top and bottom.
        setPadding(typedArray.getDimensionPixelOffset(R.styleable.FormTagView_ftv_PaddingStart, CommonUtils.getDimenPx(R.dimen.qb_px_16)),
                0,
                typedArray.getDimensionPixelOffset(R.styleable.FormTagView_ftv_PaddingEnd, CommonUtils.getDimenPx(R.dimen.qb_px_16)),
                0);
        typedArray.recycle();

        findViews();
        refreshView();
    }

    private void refreshView() {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);

        setRequiredIcon(required);

        lineView.setVisibility(showUnderscore ? View.VISIBLE : View.GONE);
        // Both branches end in buildTagAdapter, because setData calls it itself.
        if (dataArrayId != 0) {
            setData(getContext().getResources().getStringArray(dataArrayId));
        } else {
            buildTagAdapter();
        }
    }

    public void setData(String[] strings) {
        if (strings == null)
            strings = new String[0];

        // This is a new list, so buildTagAdapter must run again to show it. Each FlowBean gets its
        // index as a string and its name, e.g. {"A", "B"} gives "0"/A and "1"/B. selectNames is
        // left as it was.
        items = new ArrayList<>();
        for (int j = 0; j < strings.length; j++) {
            items.add(new FlowBean(j + "", strings[j], false, false));
        }
        buildTagAdapter();
    }

    public void setSelectData(List<String> strings) {
        if (strings == null) strings = new ArrayList<>();
        // Checks each tag whose name is in strings and collects the names in tag order, at most
        // once per tag; names that match no tag are dropped. Example: tags A, B, C with strings
        // [C, X, A] check A and C, give selectNames [A, C] and, with the default splitter, value
        // text "A、C".
        selectNames = new ArrayList<>();
        for (FlowBean bean : items){
            bean.setChecked(false);
            for (String str : strings){
                if (bean.getName().equals(str)){
                    bean.setChecked(true);
                    selectNames.add(str);
                    break;
                }
            }
        }
        selectNamesSnapshot = new ArrayList<>();
        selectNamesSnapshot.addAll(selectNames);

        // The value text is set first, then the adapter is rebuilt so the tags redraw with their
        // new checked state.
        setValueAndGravityByLine(getSelectNameSplice());

        buildTagAdapter();
    }

    /**
     * 文本一行能放下时右上对齐，换行时左上对齐
     */
    public void setValueAndGravityByLine(String value) {
        // A null value leaves the text and the gravity unchanged.
        if (value == null) return;
        // Alignment needs the view's laid-out width, so it waits for a global layout pass. Passes
        // where the width is still 0 return early and keep the listener; the first measured pass
        // removes it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //calc the total length of text
                if(valueView.getWidth() == 0){
                    return;
                }
                // Measures the text as one line with a Paint at the value view's text size.
                // Example: with width 300, text 420 wide gives LEFT|TOP and text 250 wide gives
                // RIGHT|TOP.
                Paint paint = new Paint();
                paint.setTextSize(valueView.getTextSize());
                Rect bounds = new Rect();
                paint.getTextBounds(value, 0, value.length(), bounds);

                if(Math.abs(bounds.right - bounds.left) <= valueView.getWidth()){
                    if(valueView.getGravity() != (Gravity.RIGHT | Gravity.TOP))
                        valueView.setGravity(Gravity.RIGHT | Gravity.TOP);
                }else{
                    if(valueView.getGravity() != (Gravity.LEFT | Gravity.TOP))
                        valueView.setGravity(Gravity.LEFT | Gravity.TOP);
                }

                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The text is set at once; the listener only adjusts the gravity later.
        valueView.setText(value);
    }

    private void buildTagAdapter() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each call builds a new adapter over the current items list, which is why setData and
        // setSelectData call this after changing items.
        tagAdapter = new TagAdapter<FlowBean>(items) {
            @Override
            public View getView(FlowLayout parent, int position, FlowBean s) {
                TextView view = (TextView) inflater.inflate(R.layout.view_form_tag_view, flowLayout, false);
                view.setText(s.getName());

                // Checked tags get the highlight background and the primary text colour, unchecked
                // ones the other pair; the selected state follows checked.
                view.setBackgroundResource(s.isChecked() ? R.drawable.bg_roud4_d0e4ff : R.drawable.text_bg_round4_f5f5f5 );
                view.setTextColor(CommonUtils.getColor(s.isChecked() ? R.color.colorPrimary : R.color.textcolor_404040));
                view.setSelected(s.isChecked());
                return view;
            }
        };
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Flips one tag, rebuilds selectNames from all tags and redraws. The value text is
                // not touched here, but getSelectNames and getSelectNameSplice reflect the new
                // selection at once.
                boolean checked = !items.get(position).isChecked();
                items.get(position).setChecked(checked);
                collectSelectNames();
                tagAdapter.notifyDataChanged();
                return true;
            }
        });
    }

    /**
     * Clears and refills the same list object, so a list obtained earlier from getSelectNames sees
     * the change.
     */
    private void collectSelectNames() {
        selectNames.clear();
        for (FlowBean bean : items){
            if (bean.isChecked()) selectNames.add(bean.getName());
        }
    }

    /**
     * Takes a colour resource id resolved through CommonUtils.getColor, not a colour value.
     */
    public void setValueColor(int rscolor) {
        valueView.setTextColor(CommonUtils.getColor(rscolor));
    }

    /**
     * A null title is ignored, but an empty one still replaces the text.
     */
    public void setTitle(String mTitle) {
        if (null!=mTitle) {
            titleView.setText(mTitle);
        }
    }

    public List<String> getSelectNames() {
        // Returns the field itself, not a copy.
        return selectNames;
    }

    /**
     * Each name is prefixed by the splitter and the leading splitter is dropped: "、A、B" becomes
     * "A、B". No selection gives "".
     */
    public String getSelectNameSplice() {
        StringBuilder s = new StringBuilder();
        for (String str : selectNames) {
            s.append(splitter + str);
        }
        if (s.length() > 0) {
            s.delete(0, splitter.length());
        }
        return s.toString();
    }

    @Override
    public void onClick(View view) {

    }

    public interface SelectListener {
    }
}
