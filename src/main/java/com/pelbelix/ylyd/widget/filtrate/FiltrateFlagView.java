/*
 * Shows a list of string tags in a flow layout and tracks which ones are selected, either as one
 * index or as a list of indices. The tags list and both selection fields are shared state. The
 * adapter reads this state to mark each tag view whenever notifyDataChanged redraws the tags. The
 * tap handler updates the state and forwards it to an optional listener. The setters change the
 * same state from code and redraw, but they never call the listener.
 */
package com.pelbelix.ylyd.widget.filtrate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.ylyd.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FiltrateFlagView extends ConstraintLayout {

    /**
     * Selected index in single-select mode; null means nothing is selected.
     */
    private  Integer  selectPosition = null;
    /**
     * Selected indices in multi-select mode. Stays null until setSelectPositions supplies a list,
     * and taps then add to or remove from that same list object.
     */
    private List<Integer> selectPositions = null;
    /**
     * Backing list given to the adapter; setTagList and setTypes clear and refill it in place
     * rather than replacing it, then notify the adapter.
     */
    private List<String> tags = new ArrayList<>();
    private OnFiltrateLintener listener;
    private boolean multiSelect = false;

    public FiltrateFlagView(Context context) {
        this(context,null);
    }

    public FiltrateFlagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout and adapter exist before any setter can call
     * notifyDataChanged.
     */
    public FiltrateFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout directly into this view, and must find flowLayout before initAdapter,
     * whose getView and listener both use it.
     */
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_filtrate_flag, this);
        flowLayout = rootView.findViewById(R.id.flowlayout);
        initAdapter();
    }

    private TagAdapter<String> adapter;

    private void initAdapter() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each redraw builds a fresh TextView per tag, so the selected flag comes only from the
        // fields, never from the previous view.
        adapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.flag_filtrate_text, flowLayout, false);
                tv.setText(s);
                if (multiSelect){
                    // With no list set, the new view keeps its default, unselected state.
                    if (selectPositions != null) {
                        boolean isSel = false;
                        for (int i = 0; i < selectPositions.size(); i++) {
                            if (i==position){
                                isSel = true;
                                break;
                            }
                        }
                        tv.setSelected(isSel);
                    }
                }else {
                    // The null check runs before unboxing; a null selection marks no tag.
                    tv.setSelected(selectPosition != null && position == selectPosition);
                }
                return tv;
            }
        };
        flowLayout.setAdapter(adapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // In multi mode the tapped view's flag is toggled without a redraw, and the index
                // list is kept in step with it. remove(i) takes the loop position i, so the
                // matching entry is dropped rather than an element equal to some other index.
                if (multiSelect){
                    view.setSelected(!view.isSelected());
                    if (!view.isSelected()){
                        for (int i = 0; i < selectPositions.size(); i++) {
                            if (position == selectPositions.get(i)){
                                selectPositions.remove(i);
                                break;
                            }
                        }
                    }else{
                        selectPositions.add(position);
                    }
                }else {
                    // Replaces the selection and redraws every tag, so the old one is cleared; for
                    // example, tapping index 2 while 0 was selected leaves only tag 2 marked.
                    selectPosition = position;
                    adapter.notifyDataChanged();
                }
                if (listener != null) {
                    // Sends the single index, its tag text and the current index list together in
                    // one callback.
                    listener.onItemSelected(view, selectPosition, tags.get(selectPosition), selectPositions);
                }
                // Returning true consumes the tap.
                return true;
            }
        });
    }

    /**
     * Sets the selection from code, where null clears it; unlike a tap, this does not notify the
     * listener.
     */
    public void setSelectPosition(Integer  position) {
        selectPosition = position;
        adapter.notifyDataChanged();
    }

    /**
     * Keeps the caller's list itself, so later taps in multi mode modify that list.
     */
    public void setSelectPositions(List<Integer> positions) {
        selectPositions = positions;
        adapter.notifyDataChanged();
    }

    /**
     * Selection indices are not reset, so after this call they point at positions in the new tag
     * list.
     */
    public void setTagList(List<String> tagList){
        tags.clear();
        tags.addAll(tagList);
        adapter.notifyDataChanged();
    }

    /**
     * Same in-place refill as setTagList, built from an array.
     */
    public void setTypes(String[] types){
        List<String> tagList = new ArrayList<>();
        for (String s: types) {
            tagList.add(s);
        }
        tags.clear();
        tags.addAll(tagList);
        adapter.notifyDataChanged();
    }

    public Integer getSelectPosition() {
        return selectPosition;
    }

    /**
     * Returns the live list that taps modify, not a snapshot.
     */
    public List<Integer> getSelectsPosition() {
        return selectPositions;
    }

    public void setOnFiltrateLintener(OnFiltrateLintener lintener) {
        this.listener = lintener;
    }

    private View rootView;
    private TagFlowLayout flowLayout;

    public interface OnFiltrateLintener {
        void onItemSelected(View view, Integer select, String tag, List<Integer> selects);
    }

}
