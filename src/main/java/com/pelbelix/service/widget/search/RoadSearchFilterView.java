/*
 * Builds a road search bar that combines a debounced text field, a filter popup whose
 * single-choice selections appear as removable tags, an optional area picker and a row of
 * selectable road grade types. Typed text flows from afterTextChanged into a PublishSubject and
 * reaches SearchChangeListener only after a pause. Popup confirm/reset and tag removal all rebuild
 * or edit flowBeans and end in notifyFilterChanged. Grade types load asynchronously into
 * gradeTypes, which the adapter, tap listener, scroll listener and selection getters all share.
 * showAreaSelect must run before the area label is tapped, since onClick uses areaPopUtil
 * directly.
 */
package com.pelbelix.service.widget.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.pelbelix.service.R;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.other.GradeTypeInfo;
import com.pelbelix.service.network.rxjava.TransformUtils;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.DateTimeUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.preferencesUtil.GradeTypePublicSpHelper;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.pop.area.AreaSelectPopUtil;
import com.pelbelix.service.widget.pop.area.AreaSelectPopupwindow;
import com.pelbelix.service.widget.search.cunstomView.FilterPop;
import com.pelbelix.service.widget.search.cunstomView.adapter.RoadTypeAdapter;
import com.pelbelix.service.widget.search.cunstomView.model.FilterBean;
import com.pelbelix.service.widget.search.cunstomView.model.FlowBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 *  路政搜索型自定义View(筛选+收索+等级)
 *
 */
public class RoadSearchFilterView extends ConstraintLayout implements OnNoDoubleClickLisetener {

    protected Context context;

    /**
     * Holds this view itself, because inflate with a root attaches the layout to it and returns
     * that root.
     */
    protected View rootView;

    protected EditText searchEdit;

    protected ImageView searchIcon;

    protected ImageView searchClean;

    protected ImageView divider;

    protected View bottomLine;

    protected TagFlowLayout flowLayout;

    protected TagAdapter<FlowBean> tagAdapter;

    protected TextView filterText;

    protected TextView areaText;

    protected TextView totalText;

    /**
     * 筛选动态部分容器 约束其子view
     */
    protected ConstraintLayout contextLayout;

    /**
     * Raw-typed subject fed by emitSearchValue; it is replaced with a fresh one if the stream
     * errors.
     */
    protected PublishSubject searchSubject;

    protected FilterPop filterPop;

    /**
     * Also handed to the filter popup; setFilterBeans replaces the reference wholesale.
     */
    protected List<FilterBean> filterBeans = new ArrayList<>();

    /**
     * Backing list of tagAdapter; it is cleared and refilled in place so the adapter keeps seeing
     * the same list object.
     */
    protected List<FlowBean> flowBeans = new ArrayList<>();

    protected OnFilterListener filterListener;

    protected OnFilterClickListener filterClickListener;

    protected SearchChangeListener searchChangeListener;

    protected OnSearchFocusChangeListener searchFocusChangeListener;

    /**
     * Last text handled by the watcher; used to skip callbacks whose text has not changed, so no
     * duplicate search is emitted.
     */
    protected String lastSearchValue = "";

    /**
     * When non-null, overrides the computed popup offset in onClick.
     */
    protected Integer viewHeight;

    /**
     * Their heights, summed at click time plus extraOffset, form the popup offset when viewHeight
     * is null.
     */
    protected View[] extraViews;

    protected int extraOffset;

    protected OnAreaListener areaListener;

    protected AreaSelectPopUtil areaPopUtil;

    protected RecyclerView roadTypeRecycler;

    protected ImageView roadTypeMore;

    protected OnRoadTypeSelectListener roadTypeSelectListener;

    /**
     * When true a tap leaves at most one grade type selected; otherwise taps toggle items
     * independently.
     */
    protected boolean roadTypeSingleSelect;

    public RoadSearchFilterView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RoadSearchFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RoadSearchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setAreaVisible(boolean visible) {
        areaText.setVisibility(visible ? VISIBLE : GONE);
    }

    public interface OnAreaListener {
        void onAreaSelected(List<List<TownInfo>> areas, List<TownInfo> list);

        void onTownSelected(TownInfo townInfo);

        void onLoading(boolean refresh);
    }

    /**
     * Used when the area label is tapped: after a pick the label shows the picker's current town
     * name, not a value from the returned lists, and the lists are forwarded to areaListener.
     */
    AreaSelectPopupwindow.AreaSelectListner areaSelectListener = new AreaSelectPopupwindow.AreaSelectListner() {
        @Override
        public void onSelect(List<List<TownInfo>> list, List<TownInfo> list1) {
            areaText.setText(areaPopUtil.getCurrentTown().getName());
            if (areaListener != null) {
                areaListener.onAreaSelected(list, list1);
            }
        }
    };

    /**
     * Creates a new picker on every call and shows the label. onEmpty reports loading(true),
     * onReady reports loading(false), and each town change updates the label and calls
     * onTownSelected. The listener is also stored, so later picks made by tapping the label reach
     * onAreaSelected.
     */
    public void showAreaSelect(int areaLevelFrom, int areaLevelTo, long defaultArea, int cacheArea, OnAreaListener listener) {
        this.areaListener = listener;
        setAreaVisible(true);
        areaPopUtil = new AreaSelectPopUtil(getContext());

        areaPopUtil.setLevelLimits(areaLevelFrom, areaLevelTo);
        areaPopUtil.show(defaultArea, cacheArea, new AreaSelectPopUtil.InitListener() {
            @Override
            public void onEmpty() {
                if (listener != null) {
                    listener.onLoading(true);
                }
            }

            @Override
            public void onTownChanged(TownInfo townInfo) {
                areaText.setText(areaPopUtil.getCurrentTown().getName());
                if (listener != null) {
                    listener.onTownSelected(townInfo);
                }
            }

            @Override
            public void onReady() {
                if (listener != null) {
                    listener.onLoading(false);
                }
            }
        });
    }

    /**
     * Order matters: inflation must precede bindViews, and bindViews must precede
     * initTagFlowLayout and the listener setup, since they use the bound views.
     */
    protected void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.road_searchview_filter, this);

        // 绑定view
        bindViews();

        initTagFlowLayout();

        initSearchSubject();

        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (searchFocusChangeListener != null) {
                    searchFocusChangeListener.onFocusChanged(hasFocus);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText with the current value, or a watcher re-fire, ends here without touching
                // the clean icon or emitting a search.
                if(s.toString().equals(lastSearchValue)){
                    return;
                }
                lastSearchValue = s.toString();
                // 检测输入
                if (TextUtils.isEmpty(s.toString())) {
                    // Empty text hides the clean icon and narrows right padding to qb_px_8;
                    // non-empty text shows it and widens padding to qb_px_32 so text does not run
                    // under the icon.
                    searchClean.setVisibility(GONE);
                    searchEdit.setPadding(searchEdit.getPaddingLeft(), searchEdit.getPaddingTop(),
                            CommonUtils.getDimensionPixelSize(R.dimen.qb_px_8), searchEdit.getPaddingBottom());
                } else {
                    searchClean.setVisibility(VISIBLE);
                    searchEdit.setPadding(searchEdit.getPaddingLeft(), searchEdit.getPaddingTop(),
                            CommonUtils.getDimensionPixelSize(R.dimen.qb_px_32), searchEdit.getPaddingBottom());
                }
                // Clearing the field also emits, so listeners receive the empty string after the
                // debounce.
                emitSearchValue(s.toString()); // 输入搜索
            }
        });
        searchClean.setOnClickListener(new NoDoubleClickLisetener(this));
        filterText.setOnClickListener(new NoDoubleClickLisetener(this));
        areaText.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    /**
     * 设置区域选择是否可点击
     *
     * @param clickable 是否可点击
     */
    public void setAreaClickable(boolean clickable) {
        // Passing false removes the click handler and the arrow drawable together, so the label
        // neither reacts nor shows the arrow.
        areaText.setOnClickListener(clickable ? new NoDoubleClickLisetener(this) : null);
        areaText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                clickable ? CommonUtils.getDrawable(R.mipmap.down__arrow) : null,
                null);
    }


    /**
     * Resets gradeTypes, then loads from GradeTypePublicSpHelper under a key of class name plus
     * current time. Selections are applied first by matching type values, then by index, skipping
     * indexes past the end, so both lists can mark items in the same load.
     */
    protected void loadGradeTypes(final List<Integer> selectedTypes, final List<Integer> selectIndexes) {
        this.gradeTypes = new ArrayList<>();
        GradeTypePublicSpHelper.loadGradeTypes(getClass().getSimpleName()+ DateTimeUtil.getCurrentTimeMillis(), false,new GradeTypePublicSpHelper.OnGradeListener() {
            @Override
            public void onLoading(boolean loading) {
            }
            @Override
            public void onLoaded(List<GradeTypeInfo> gradelTypes) {
                if (gradelTypes != null && !gradelTypes.isEmpty()) {
                    gradeTypes = gradelTypes;
                    if (selectedTypes != null && !selectedTypes.isEmpty()) {
                        for (Integer type : selectedTypes) {
                            for (GradeTypeInfo info : gradeTypes) {
                                if (type.intValue() == info.getType().intValue()) {
                                    info.setSelect(true);
                                    break;
                                }
                            }
                        }
                    }
                    if (selectIndexes != null) {
                        for (Integer index : selectIndexes) {
                            if (index != null && index < gradeTypes.size()) {
                                gradeTypes.get(index).setSelect(true);
                            }
                        }
                    }
                    roadTypeRecycler.setVisibility(VISIBLE);
                    if (roadTypeAdapter == null) {
                        // More than 5 or at most 1 types use a horizontal scrolling list that
                        // scrolls to the start after its first layout; 2 to 5 types use a grid
                        // with one column per type, so 3 types fill one row of 3 cells.
                        if (gradeTypes.size() > 5 || gradeTypes.size() <= 1) {
                            roadTypeAdapter = new RoadTypeAdapter(getContext(), R.layout.road_recycle_item_filtrate_tag3, gradeTypes);
                            LinearLayoutManager manager = new LinearLayoutManager(getContext());
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            roadTypeRecycler.setLayoutManager(manager);

                            roadTypeRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed on first call so the scroll to position 0 happens
                                    // once, after items are laid out.
                                    roadTypeRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    roadTypeRecycler.scrollToPosition(0);
                                }
                            });
                        } else {
                            roadTypeAdapter = new RoadTypeAdapter(getContext(), R.layout.road_recycle_item_filtrate_tag2, gradeTypes);
                            GridLayoutManager manager = new GridLayoutManager(getContext(), gradeTypes.size());
                            roadTypeRecycler.setLayoutManager(manager);
                            // Shown in grid mode; the scroll listener may later change it.
                            roadTypeMore.setVisibility(VISIBLE);
                        }
                        roadTypeAdapter.setOnSelectListener(roadTypeItemListener);
                        roadTypeRecycler.setAdapter(roadTypeAdapter);
                    } else {
                        // With an adapter already installed, such as by bindRoadTypeListener, only
                        // the data is replaced and the existing layout manager and item layout are
                        // kept.
                        roadTypeAdapter.setData(gradeTypes);
                    }
                    if (null!=roadTypeSelectListener){
                        roadTypeSelectListener.onRoadTypesLoaded(gradelTypes);
                    }

                } else {
                    // A null or empty result still notifies the listener, with that same list, and
                    // hides the row.
                    if (null!=roadTypeSelectListener) {
                        roadTypeSelectListener.onRoadTypesLoaded(gradelTypes);
                    }
                    roadTypeRecycler.setVisibility(GONE);
                }
            }
        });

    }

    /**
     * Collects selected entries into four parallel lists in gradeTypes order, so index i in each
     * list describes the same item.
     */
    protected void notifyRoadTypeSelected() {
        if (roadTypeSelectListener != null) {
            if (gradeTypes == null) {
                gradeTypes = new ArrayList<>();
            }
            List<GradeTypeInfo> select = new ArrayList<>();
            List<Integer> selectTypes = new ArrayList<>();
            List<String> selectRoadTypes = new ArrayList<>();
            List<String> selectRoadNames = new ArrayList<>();
            for (GradeTypeInfo info : gradeTypes) {
                if (info.isSelect()) {
                    select.add(info);
                    selectTypes.add(info.getType());
                    selectRoadTypes.add(info.getRoadType());
                    selectRoadNames.add(info.getName());
                }
            }
            roadTypeSelectListener.onRoadTypeSelected(select, selectTypes, selectRoadTypes,selectRoadNames);
        }
    }

    /**
     * Heights are not read here; onClick reads them when the filter label is tapped.
     */
    public void setFilterExtraViews(int offset, View... views) {
        this.extraViews = views;
        this.extraOffset = offset;
    }


    public interface OnRoadTypeSelectListener {
        void onRoadTypeSelected(List<GradeTypeInfo> list,List<Integer> selectTypes, List<String> selectRoadTypes, List<String> selectRoadNames);
        void onRoadTypesLoaded(List<GradeTypeInfo> list);
    }

    protected RoadTypeAdapter roadTypeAdapter;

    /**
     * In single-select mode every other entry is cleared, so tapping the selected item deselects
     * it and leaves none selected; in multi-select mode only the first entry with the tapped type
     * flips. The adapter is then refreshed and the listener receives the new selection.
     */
    protected RoadTypeAdapter.OnSelectListener roadTypeItemListener = new RoadTypeAdapter.OnSelectListener() {
        @Override
        public void onSelect(View view, int position, GradeTypeInfo gradeInfo) {
            for (GradeTypeInfo info : gradeTypes) {
                if (roadTypeSingleSelect) {
                    if (info.getType() == gradeInfo.getType()) {
                        info.setSelect(!info.isSelect());
                    } else {
                        info.setSelect(false);
                    }
                } else {
                    if (info.getType() == gradeInfo.getType()) {
                        info.setSelect(!info.isSelect());
                        break;
                    }
                }
            }
            roadTypeAdapter.setData(gradeTypes);
            notifyRoadTypeSelected();
        }
    };

    protected List<GradeTypeInfo> gradeTypes = new ArrayList<>();

    public void bindRoadTypeListener(OnRoadTypeSelectListener listener) {
        this.roadTypeSelectListener = listener;
        // Installs the tag3 adapter on the current list before loading, so loadGradeTypes later
        // takes the setData branch instead of choosing a layout by item count.
        roadTypeAdapter = new RoadTypeAdapter(getContext(), R.layout.road_recycle_item_filtrate_tag3, gradeTypes);
        roadTypeAdapter.setOnSelectListener(roadTypeItemListener);
        roadTypeRecycler.setAdapter(roadTypeAdapter);

        addRoadTypeScrollListener();
        // 自动加载路段等级
        loadGradeTypes(null, null);
    }

    /**
     * Unlike bindRoadTypeListener, no adapter is installed here, so loadGradeTypes picks the
     * layout from the item count.
     */
    public void initRoadTypes(List<Integer> selectedTypes, List<Integer> selectedIndexes, OnRoadTypeSelectListener listener) {
        this.roadTypeSelectListener = listener;
        addRoadTypeScrollListener();
        // 自动加载路段等级
        loadGradeTypes(selectedTypes, selectedIndexes);
    }

    /**
     * Only filters that have a selection and do not allow multiple values become tags; multi-value
     * filters are reflected only inside the popup.
     */
    protected void updateFlowTags(List<FilterBean> fitlerBeans) {
        List<FlowBean> tags = new ArrayList<>();
        for (FilterBean fbean : fitlerBeans) {
            if (fbean.hasSelection() && !fbean.allowsMultiple()) {
                tags.addAll(fbean.toFlowBeans());
            }
        }
        flowBeans.clear();
        flowBeans.addAll(tags);
        tagAdapter.notifyDataChanged();
    }

    /**
     * Created once and reused; both confirm and reset rebuild tags from the popup's list and then
     * notify listeners.
     */
    protected FilterPop getFilterPop() {
        if (filterPop == null) {
            filterPop = new FilterPop(getContext(), filterBeans).
                    createPopup().setOnFilterListener(new FilterPop.OnFilterListener() {
                @Override
                public void onConfirm(View pop, List<FilterBean> list) {
                    updateFlowTags(list);
                    notifyFilterChanged();
                }

                @Override
                public void onReset(View pop, List<FilterBean> list) {
                    updateFlowTags(list);
                    notifyFilterChanged();
                }
            });

        }
        return filterPop;
    }

    /**
     * 设置筛选项
     *
     * @param beans
     */
    public synchronized void setFilterBeans(List<FilterBean> beans) {
        // Replaces the list reference, rebuilds the tags, then passes the same list to the popup,
        // creating the popup if needed.
        this.filterBeans = beans;

        updateFlowTags(beans);

        getFilterPop().setFilterBeans(beans);
    }

    public List<FilterBean> getFilterBeans() {
        // Never returns null: a null field yields a new empty list that is not stored back.
        return filterBeans == null ? new ArrayList<FilterBean>() : filterBeans;
    }

    /**
     * 通知筛选变化
     */
    public void notifyFilterChanged() {
        // The filter label's selected state mirrors whether any tag remains; the listener then
        // receives the full filter list.
        setFilterSelect(flowBeans != null && !flowBeans.isEmpty());
        if (filterListener != null) {
            filterListener.filter(filterBeans);
        }
    }

    protected void bindViews() {
        searchEdit = rootView.findViewById(R.id.et_search_value);
        searchIcon = rootView.findViewById(R.id.iv_search_icon);
        searchClean = rootView.findViewById(R.id.iv_search_clean);
        contextLayout = rootView.findViewById(R.id.pll_context);
        filterText = rootView.findViewById(R.id.tv_screen);
        divider = rootView.findViewById(R.id.iv_line);
        bottomLine = rootView.findViewById(R.id.line_bottom);
        flowLayout = rootView.findViewById(R.id.flowlayout);
        areaText = rootView.findViewById(R.id.tv_area);
        roadTypeRecycler = rootView.findViewById(R.id.rv_roadtype);
        roadTypeMore = rootView.findViewById(R.id.iv_roadtype_more); // 显示更多
        totalText = rootView.findViewById(R.id.tv_total);
    }

    public interface OnFilterListener {
        /**
         * 筛选
         *
         * @param filters
         */
        void filter(List<FilterBean> filters);
    }

    public interface OnSearchFocusChangeListener {
        void onFocusChanged(boolean focus);
    }

    public interface OnFilterClickListener {
        /**
         * 点击筛选项检测
         */
        void onFilterClick();
    }

    public String getSearchValue() {
        return searchEdit.getText().toString();
    }

    public void setSearchFocus(boolean focus) {
        if (focus) {
            searchEdit.requestFocus();
        } else {
            searchEdit.clearFocus();
        }
    }

    public interface SearchChangeListener {
        void onSearchChanged(String value);
    }

    /**
     * Each call adds one more listener. The cast works for both the linear and grid managers,
     * since GridLayoutManager extends LinearLayoutManager.
     */
    protected void addRoadTypeScrollListener() {
        roadTypeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    int first = manager.findFirstVisibleItemPosition();
                    int last = manager.findLastVisibleItemPosition();
                    // The more icon shows while items remain past the last visible one: with 8
                    // types and positions 0 to 4 visible, 4 < 7 so it shows; once position 7 is
                    // visible it hides.
                    if (gradeTypes != null && last - first < gradeTypes.size() && last < gradeTypes.size() - 1) {
                        roadTypeMore.setVisibility(VISIBLE);
                    } else {
                        roadTypeMore.setVisibility(GONE);
                    }
                }
            }
        });
    }

    protected void emitSearchValue(String value) {
        // The value reaches searchChangeListener asynchronously after the debounce, not during
        // this call.
        searchSubject.onNext(value);
    }

    /**
     * 设置筛选是否显示
     *
     * @param filter
     */
    public void setFilter(boolean filter) {
        filterText.setVisibility(filter ? VISIBLE : GONE);
    }

    /**
     * 是否显示共 XX 条
     *
     * @param visible
     */
    public void setTotalVisible(boolean visible) {
        totalText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFilterSelect(boolean selected) {
        filterText.setSelected(selected);
    }

    public void setFilterText(String filterText) {
        this.filterText.setText(filterText);
    }

    public void setHintText(String hintText) {
        searchEdit.setHint(hintText);
    }

    public void setOnFilterClickListener(OnFilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    public void setOnFilterListener(OnFilterListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setOnAreaListener(OnAreaListener areaListener) {
        this.areaListener = areaListener;
    }

    public void setOnSearchFocusChangeListener(OnSearchFocusChangeListener searchFocusChangeListener) {
        this.searchFocusChangeListener = searchFocusChangeListener;
    }

    public void setSearchChangeListener(SearchChangeListener searchChangeListener) {
        this.searchChangeListener = searchChangeListener;
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public void setTagBg(int background) {
        flowLayout.setBackgroundResource(background);
    }

    public void setTotal(int total) {
        String totalLabel = "共 " + total + " 条";
        // The number inside the label is highlighted in colorPrimary.
        SpannableStringUtils.highlightText(totalLabel, total + "", totalText, R.color.colorPrimary);
    }

    /**
     * A fixed popup offset; null restores the offset computed from the extra views.
     */
    public void sethViewHight(Integer height) {
        this.viewHeight = height;
    }

    public void setRoadTypeSignleSelect(boolean roadTypeSignleSelect) {
        this.roadTypeSingleSelect = roadTypeSignleSelect;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_clean: {
                // Setting empty text fires the watcher, which also resets the padding and emits
                // the empty search.
                searchEdit.setText("");
                searchClean.setVisibility(GONE);
                break;
            }
            case R.id.tv_screen: {
                if (filterClickListener != null) {
                    filterClickListener.onFilterClick();
                }

                // 弹窗位置偏移：额外视图与等级列表的高度之和
                int offset = 0;
                if (extraViews != null) {
                    for (View v2 : extraViews) {
                        if (v2 != null) {
                            offset += v2.getHeight();
                        }
                    }
                }
                // A visible grade row adds its own height below the extra views.
                if (roadTypeRecycler.getVisibility() == VISIBLE) {
                    offset += roadTypeRecycler.getHeight();
                }

                // viewHeight wins when set; with no extra views the offset is null; otherwise the
                // sum plus extraOffset is used: views of 40 and 60 px, a visible 50 px grade row
                // and extraOffset 10 give 160.
                getFilterPop().showPopup(contextLayout,
                        viewHeight == null ? (extraViews == null ? null : offset + extraOffset) : viewHeight);
                break;
            }
            case R.id.tv_area:
                // Uses the picker created by showAreaSelect, with the shared selection listener.
                areaPopUtil.open(areaSelectListener);
                break;

        }
    }

    /**
     * The three area getters return null until a picker exists and has a current town.
     */
    public Integer getSelectAreaId() {
        if (getAreaPopUtil() != null && getAreaPopUtil().getCurrentTown() != null) {
            return getAreaPopUtil().getCurrentTown().getAreaid();
        }
        return null;
    }

    public Integer getSelectAreaLevel() {
        if (getAreaPopUtil() != null && getAreaPopUtil().getCurrentTown() != null) {
            return  getAreaPopUtil().getCurrentTown().getLevel();
        }
        return null;
    }

    public String getSelectAreaName() {
        if (getAreaPopUtil() != null && getAreaPopUtil().getCurrentTown() != null) {
            return getAreaPopUtil().getCurrentTown().getName();
        }
        return null;
    }

    public List<Integer> getSelectGradeTypes() {
        List<Integer> results = new ArrayList<>();
        for (GradeTypeInfo info : gradeTypes) {
            if (info.isSelect()) {
                results.add(info.getType());
            }
        }
        // Returns null, not an empty list, when nothing is selected.
        return results.isEmpty() ? null : results;
    }

    public AreaSelectPopUtil getAreaPopUtil() {
        return this.areaPopUtil;
    }

    /**
     * All four flags move together so the field can neither take focus nor be edited when
     * disabled.
     */
    public void setEditextEnableClick(boolean isEnableClick) {
        searchEdit.setEnabled(isEnableClick);
        searchEdit.setClickable(isEnableClick);
        searchEdit.setFocusable(isEnableClick);
        searchEdit.setFocusableInTouchMode(isEnableClick);
    }

    /**
     * Builds a new adapter over the same flowBeans list and attaches it, with tag click handling,
     * to the given layout.
     */
    public void setFlowlayout(TagFlowLayout flowlayout) {
        this.flowLayout = flowlayout;
        initTagFlowLayout();
    }

    protected void initTagFlowLayout() {
        //流式布局
        final LayoutInflater inflaterCache = LayoutInflater.from(getContext());
        tagAdapter = new TagAdapter<FlowBean>(flowBeans) {
            @Override
            public View getView(FlowLayout parent, int position, FlowBean t) {
                TextView mTv = (TextView) inflaterCache
                        .inflate(R.layout.view_search_tag_filtrate_text, flowLayout, false);
                mTv.setText(t.getLabel());
                // Tags not marked selected get a colorPrimary-tinted 10 dp clean icon at the end
                // with 4 dp padding; selected tags show plain text.
                if (!t.isSelected()) {
                    Drawable drawable = CommonUtils.getDrawable(R.mipmap.road_search_clean);
                    drawable.setTint(CommonUtils.getColor(R.color.colorPrimary));
                    drawable.setBounds(0, 0, CommonUtils.dp2px(getContext(), 10), CommonUtils.dp2px(getContext(), 10));
                    mTv.setCompoundDrawablePadding(CommonUtils.dp2px(getContext(), 4));
                    mTv.setCompoundDrawables(null, null, drawable, null);
                }
                return mTv;
            }
        };
        flowLayout.setAdapter(tagAdapter);

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                FlowBean clickData = flowBeans.get(position);
                // Selected tags are not removable; the click is consumed with no change.
                if (clickData.isSelected()) {
                    return true;
                }
                // Finds the filter whose name equals the tag id and deselects the tag's value
                // there, then removes the tag and syncs the popup, so filter list, tags and popup
                // stay consistent before listeners are notified.
                for (FilterBean filterBean : filterBeans) {
                    if (filterBean.getName().equals(clickData.getId())) {
                        filterBean.deselect(clickData.getName());
                        break;
                    }
                }
                flowBeans.remove(position);
                tagAdapter.notifyDataChanged();
                getFilterPop().setFilterValue(clickData.getId(), clickData.getName());
                notifyFilterChanged();
                return true;
            }
        });
    }

    /**
     * The null check makes this a no-op once a subject exists; the error handler nulls the field
     * first so this call can recreate it.
     */
    protected void initSearchSubject() {
        if (searchSubject == null) {
            searchSubject = PublishSubject.create();
            // Only the last value after 300 ms without input is delivered. Typing "a" then "b"
            // within 200 ms yields one callback with "ab". After an error, a new subject is
            // created and subscribed, so later values still arrive.
            searchSubject.debounce(300, TimeUnit.MILLISECONDS)
                    .compose(TransformUtils.io_main())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String value) {
                            // Logs each delivered value with a timestamp before forwarding it.
                            LogUtils.i(DateTimeUtil.getCurrentTimeMillis() + "------ value = " + value);
                            if (searchChangeListener != null) {
                                searchChangeListener.onSearchChanged(value); // 检测输入
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            error.printStackTrace();
                            searchSubject = null;
                            initSearchSubject();
                        }
                    });
        }
    }
}
