/*
 * Wraps a search EditText with a clean button and a filter label, and turns typing into debounced
 * search callbacks. Each text change first passes a duplicate check against lastText, then updates
 * the clean button and right padding, then is pushed into querySubject. After 500 ms with no newer
 * value, the subscriber calls onSearch, or onSearchCleared for empty text. Every constructor
 * stores the context and calls initViews, which inflates the layout, looks up the children and
 * creates the subject before any text can be typed. Filter-label clicks and focus changes go
 * straight to their listeners, and an EditTextChangeListener must be set before the first
 * debounced value arrives.
 */
package com.pelbelix.service.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class RoadSearchView  extends RelativeLayout{
    private View rootView;
    private Context context;
    private EditText searchEditText;
    private ImageView searchIcon;
    private ImageView cleanButton;
    private ConstraintLayout contextLayout;
    private TextView filterText;
    private ImageView lineView;
    private View bottomLine;
    private EditTextChangeListener changeListener;
    private OnSearchFocusChangeListener focusChangeListener;
    /**
     * Last text handled by the watcher; setting the same text again, such as setText("") on an
     * empty field, is ignored.
     */
    private String lastText = "";

    private void initSearchSubject() {

        // Builds only when querySubject is null, so repeated calls do not add extra subscriptions.
        if (querySubject == null) {
            querySubject = PublishSubject.create();
            // Debounce example: pushes of "r", "ro" and "roa" 100 ms apart emit only "roa", 500 ms
            // after the last push.
            querySubject.debounce(500, TimeUnit.MILLISECONDS)
                    .compose(TransformUtils.io_main()).subscribe(new Action1<String>() {
                @Override
                public void call(final String value) {

                    LogUtils.i(DateTimeUtil.getCurrentTimeMillis() + "------ value = " + value);

                    // Empty text, from deleting everything or from the clean button, becomes
                    // onSearchCleared instead of a search for an empty string.
                    if (TextUtils.isEmpty(value)) {
                        changeListener.onSearchCleared();
                    } else {
                        changeListener.onSearch(value);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // In RxJava an error ends the stream, so a new subject is created and
                    // subscribed to keep later queries flowing.
                    throwable.printStackTrace();
                    querySubject = null;
                    initSearchSubject();
                }
            });
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.road_searchview, this);
        searchEditText = rootView.findViewById(R.id.et_search_value);
        searchIcon = rootView.findViewById(R.id.iv_search_icon);
        cleanButton = rootView.findViewById(R.id.iv_search_clean);
        contextLayout = rootView.findViewById(R.id.pll_context);
        filterText = rootView.findViewById(R.id.tv_screen);
        lineView = rootView.findViewById(R.id.iv_line);
        bottomLine = rootView.findViewById(R.id.line_bottom);
        // The subject is created before the text watcher is attached, because pushQuery
        // dereferences querySubject on the first change.
        initSearchSubject();
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChanged(hasFocus);
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips repeat calls with unchanged text, so the padding update and the query push
                // happen once per distinct value.
                if (s.toString().equals(lastText)){
                    return;
                }
                lastText = s.toString();
                if (TextUtils.isEmpty(s.toString())) {
                    cleanButton.setVisibility(GONE);
                    // Right padding is qb_px_8 while the clean button is hidden and qb_px_32 while
                    // it is visible; the other three paddings are kept as they are.
                    searchEditText.setPadding(searchEditText.getPaddingLeft(), searchEditText.getPaddingTop(), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8), searchEditText.getPaddingBottom());
                } else {
                    cleanButton.setVisibility(VISIBLE);
                    searchEditText.setPadding(searchEditText.getPaddingLeft(), searchEditText.getPaddingTop(), CommonUtils.getDimensionPixelSize(R.dimen.qb_px_32), searchEditText.getPaddingBottom());
                }

                pushQuery(s.toString());
            }
        });

        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also runs afterTextChanged, which hides the button and pushes
                // an empty query that ends in onSearchCleared.
                searchEditText.setText("");
                cleanButton.setVisibility(GONE);
            }
        });


        // NoDoubleClickLisetener wraps the handler, and onFilterClick is skipped when no listener
        // is set.
        filterText.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                if (changeListener != null) {
                    changeListener.onFilterClick();
                }
            }
        }));
    }

    /**
     * Sets enabled, clickable and both focus flags together, so with false the field can be
     * neither typed in nor focused.
     */
    public void setEditextEnableClick(boolean clickEnable) {
        searchEditText.setEnabled(clickEnable);
        searchEditText.setClickable(clickEnable);
        searchEditText.setFocusable(clickEnable);
        searchEditText.setFocusableInTouchMode(clickEnable);
    }

    public void setSearchFocus(boolean hasFocus){
        if (hasFocus){
            searchEditText.requestFocus();
        }else {
            searchEditText.clearFocus();
        }
    }

    public RoadSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is stored before initViews because the layout inflation there reads it.
        this.context=context;
        initViews();
    }

    public RoadSearchView(Context context) {
        super(context);
        this.context=context;
        initViews();
    }

    public RoadSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initViews();
    }

    private PublishSubject querySubject;

    /**
     * Requires initViews to have run, since querySubject is null until then.
     */
    private void pushQuery(String query) {
        querySubject.onNext(query);
    }

    public String getSearchValue() {
        return searchEditText.getText().toString();

    }

    public void setEditTextChangeListener(EditTextChangeListener editTextChangeListener) {
        this.changeListener = editTextChangeListener;
    }

    public void setFilter(boolean visiable) {
        filterText.setVisibility(visiable ? VISIBLE : GONE);
    }

    public void setFilterSelect(boolean selected) {
        filterText.setSelected(selected);
    }

    public void setHintText(String hint) {
        searchEditText.setHint(hint);
    }

    public void setOnSearchFocusChangeListener(OnSearchFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    /**
     * Passes through the text watcher, so a new value is also debounced and reported as a search.
     */
    public void setText(String s) {
        searchEditText.setText(s);
    }

    public interface EditTextChangeListener {
        void onSearchCleared();

        void onSearch(String keyWord);

        void onFilterClick();
    }

    public interface OnSearchFocusChangeListener {
        void onFocusChanged(boolean state);
    }
}
