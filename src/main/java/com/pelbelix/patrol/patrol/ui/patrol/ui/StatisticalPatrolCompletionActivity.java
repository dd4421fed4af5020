/*
 * Shows one user's inspection completion split into seven road categories, either from a
 * PerformanceGroup passed in the intent or from one fetched with
 * PatrolServiceManager.getInspectDocList. showPerformanceGroup copies the group into seven lists
 * and fills one PatrolStatusView section per category inside a scroll view, hiding empty sections.
 * Each section has a matching floating PatrolStatusRoadTypeHeadView, and all of them start hidden.
 * onScrollChanged compares the scroll offset with cumulative section heights to reveal the header
 * of each section scrolled past, while header taps come back through onSwitchClick and
 * onTitleClick. init expects initFindView to have bound the view fields, and it reads the extras
 * before initView passes userName and userId to each section.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.network.request.patrol.PatrolServiceManager;
import com.pelbelix.patrol.patrol.ui.patrol.model.statistical.StatisticalZGYPatrol;
import com.pelbelix.patrol.patrol.widget.PatrolStatusRoadTypeHeadView;
import com.pelbelix.patrol.patrol.widget.PatrolStatusView;
import com.pelbelix.service.base.BaseActivity;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.patrol.PerformanceGroup;
import com.pelbelix.service.model.patrol.PerformanceInfo;
import com.pelbelix.service.network.ExceptionHandle;
import com.pelbelix.service.network.callback.HttpResultSubscriber;
import com.pelbelix.service.network.model.HttpResult;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StatusLayoutManageUtils;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.scroll.ScrollChanggedScrollView;
import com.pelbelix.service.widget.statuslayout.StatusLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;

/**
 * Implements three listener interfaces: initView registers the activity on the scroll view, and on
 * each floating header through setHeadListener.
 */
public class StatisticalPatrolCompletionActivity extends BaseActivity implements ScrollChanggedScrollView.ScrollViewListener, OnNoDoubleClickLisetener, PatrolStatusRoadTypeHeadView.RoadTypeHeadListener {


    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * The seven sections, stacked in this order in the scroll view. Each one's type string pairs
     * it with one header below.
     */
    private PatrolStatusView nationalRoadStatus, countyRoadStatus, provincialRoadStatus, townRoadStatus,
            villageRoadStatus, municipalRoadStatus,naturalVillageGroupStatus;
    private ScrollChanggedScrollView scrollView;
    /**
     * Floating headers, one per section and set up with the same type string, so a header's
     * callback can be matched to its section.
     */
    private PatrolStatusRoadTypeHeadView countyRoadHead, provincialRoadHead, nationalRoadHead, townRoadHead, villageRoadHead, municipalRoadHead,naturalVillageGroupHead;

    /**
     * Built in initView around R.id.statuslayout. It switches between loading, content, empty and
     * error states during a fetch.
     */
    private StatusLayoutManager statusLayoutManager;

    /**
     * Starts as the intent extra. If that extra is absent it stays null until a successful fetch
     * replaces it.
     */
    private PerformanceGroup performanceGroup;
    private String userName;
    /**
     * userId, areaId and areaLevel fall back to 0 when their extras are missing, and 0 is then
     * sent to the request as is.
     */
    private int userId;
    private int areaId;
    private String selectTime;
    private int areaLevel;

    /**
     * Extra keys must match the sender's spelling exactly, including the lowercase "areaid".
     * Missing string extras leave userName and selectTime null.
     */
    private void loadIntentExtras() {
        performanceGroup = (PerformanceGroup) getIntent().getSerializableExtra("performanceGroup");
        userName = getIntent().getStringExtra("userName");
        userId = getIntent().getIntExtra("userId", 0);
        areaId = getIntent().getIntExtra("areaid", 0);
        selectTime = getIntent().getStringExtra("selectTime");
        areaLevel = getIntent().getIntExtra("areaLevel", 0);
    }

    /**
     * Shows the loading state, then requests the inspection documents. This runs from init when no
     * group was passed, and again from any child click on the status layout. The request tag is
     * the class's simple name with userId appended, e.g. "StatisticalPatrolCompletionActivity42"
     * for user 42.
     */
    private void loadInspectDocs() {
        statusLayoutManager.showLoading();
        PatrolServiceManager.getInspectDocList(getClass().getSimpleName() + userId, (long) userId, areaId, selectTime, areaLevel, null, new HttpResultSubscriber<HttpResult<List<StatisticalZGYPatrol>>>() {
            @Override
            public void error(ExceptionHandle.ResponeThrowable responeThrowable) {
                // The base subscriber's error handling runs first, then the page switches to its
                // error state so the user can tap to retry.
                super.error(responeThrowable);
                statusLayoutManager.showError();
            }

            @Override
            public void onSucceed(HttpResult<List<StatisticalZGYPatrol>> result) {
                // Only the first list element's road map is used. A null list, an empty list or a
                // null map shows the empty state instead; the null check comes before isEmpty so
                // short-circuiting avoids a NullPointerException.
                if(result.getData()!=null&&!result.getData().isEmpty()&&result.getData().get(0).getRoadInspectDocMap()!=null){
                    statusLayoutManager.showContent();
                    // Overwrites the field with the fetched group before rendering, so
                    // performanceGroup always holds what is on screen.
                    performanceGroup = result.getData().get(0).getRoadInspectDocMap();
                    showPerformanceGroup(performanceGroup);
                }else{
                    statusLayoutManager.showEmpty();
                }
            }
        });
    }

    private void initView() {
        // Title is userName followed by two spaces and the completion label, or the label alone
        // when userName is null or empty.
        initToolbar(toolbar, toolbarTitle, (TextUtils.isEmpty(userName) ? "" : userName + "  ") + CommonUtils.getString(R.string.inspection_completion));
        // Every child-click callback (custom, error, empty) simply repeats the fetch, which acts
        // as retry.
        statusLayoutManager = StatusLayoutManageUtils.createEmptyLayout(findView(R.id.statuslayout)).setChildClickListener(new OnStatusChildClickListener() {
            @Override
            public void onCustomerChildClick(View view) {
                loadInspectDocs();
            }

            @Override
            public void onErrorChildClick(View view) {
                loadInspectDocs();
            }

            @Override
            public void onEmptyChildClick(View view) {
                loadInspectDocs();
            }
        }).build();

        ((ImageView) findView(R.id.iv170)).setImageResource(UserHelper.getCompletionSpeedIcon());
        // The type string set here is what getType returns later. onSwitchClick and onTitleClick
        // match the header's type against these values, so each section and its header must
        // receive the same string resource.
        nationalRoadStatus.setTypeAndIcon(CommonUtils.getString(R.string.national_road), R.mipmap.icon_line_type_g);
        provincialRoadStatus.setTypeAndIcon(CommonUtils.getString(R.string.provincial_road), R.mipmap.icon_line_type_s);
        countyRoadStatus.setTypeAndIcon(CommonUtils.getString(R.string.county_road), R.mipmap.icon_line_type_x);
        townRoadStatus.setTypeAndIcon(CommonUtils.getString(R.string.town_road), R.mipmap.icon_line_type_y);
        villageRoadStatus.setTypeAndIcon(CommonUtils.getString(R.string.vill_road), R.mipmap.icon_line_type_c);
        municipalRoadStatus.setTypeAndIcon(CommonUtils.getString(R.string.municipal_road), R.mipmap.icon_line_type_d);
        naturalVillageGroupStatus.setTypeAndIcon(CommonUtils.getString(R.string.natural_village_group), R.mipmap.icon_line_type_d);

        nationalRoadHead.setTypeAndIcon(CommonUtils.getString(R.string.national_road), R.mipmap.icon_line_type_g);
        provincialRoadHead.setTypeAndIcon(CommonUtils.getString(R.string.provincial_road), R.mipmap.icon_line_type_s);
        countyRoadHead.setTypeAndIcon(CommonUtils.getString(R.string.county_road), R.mipmap.icon_line_type_x);
        townRoadHead.setTypeAndIcon(CommonUtils.getString(R.string.town_road), R.mipmap.icon_line_type_y);
        villageRoadHead.setTypeAndIcon(CommonUtils.getString(R.string.vill_road), R.mipmap.icon_line_type_c);
        municipalRoadHead.setTypeAndIcon(CommonUtils.getString(R.string.municipal_road), R.mipmap.icon_line_type_d);
        naturalVillageGroupHead.setTypeAndIcon(CommonUtils.getString(R.string.natural_village_group), R.mipmap.icon_line_type_d);
        //悬浮标题默认隐藏
        nationalRoadHead.setVisibility(View.GONE);
        provincialRoadHead.setVisibility(View.GONE);
        countyRoadHead.setVisibility(View.GONE);
        townRoadHead.setVisibility(View.GONE);
        villageRoadHead.setVisibility(View.GONE);
        municipalRoadHead.setVisibility(View.GONE);
        naturalVillageGroupHead.setVisibility(View.GONE);
        // Routes switch and title taps from every header to onSwitchClick and onTitleClick on this
        // activity.
        nationalRoadHead.setHeadListener(this);
        provincialRoadHead.setHeadListener(this);
        countyRoadHead.setHeadListener(this);
        townRoadHead.setHeadListener(this);
        villageRoadHead.setHeadListener(this);
        municipalRoadHead.setHeadListener(this);
        naturalVillageGroupHead.setHeadListener(this);

        // Every section gets the same user name and id read from the intent, so loadIntentExtras
        // must already have run.
        nationalRoadStatus.setUserContext(userName, userId);
        provincialRoadStatus.setUserContext(userName, userId);
        countyRoadStatus.setUserContext(userName, userId);
        townRoadStatus.setUserContext(userName, userId);
        villageRoadStatus.setUserContext(userName, userId);
        municipalRoadStatus.setUserContext(userName, userId);
        naturalVillageGroupStatus.setUserContext(userName, userId);
        // Registered last, once the headers are configured and hidden, because onScrollChanged
        // immediately changes their visibility and switches.
        scrollView.setScrollViewListener(this);
    }

    /**
     * Matches the tapped header's type against the sections in stacking order and toggles the
     * first match; an unmatched type does nothing. type must be non-null because equals is called
     * on it.
     */
    @Override
    public void onSwitchClick(View view, String type) {
        if (type.equals(nationalRoadStatus.getType())) {
            nationalRoadStatus.toggleExpand();
        } else if (type.equals(provincialRoadStatus.getType())) {
            provincialRoadStatus.toggleExpand();
        } else if (type.equals(countyRoadStatus.getType())) {
            countyRoadStatus.toggleExpand();
        } else if (type.equals(townRoadStatus.getType())) {
            townRoadStatus.toggleExpand();
        } else if (type.equals(villageRoadStatus.getType())) {
            villageRoadStatus.toggleExpand();
        } else if (type.equals(municipalRoadStatus.getType())) {
            municipalRoadStatus.toggleExpand();
        } else if (type.equals(naturalVillageGroupStatus.getType())) {
            naturalVillageGroupStatus.toggleExpand();
        }
    }

    /**
     * The scroll target adds the full heights of all sections above the previous one, plus the
     * previous section's getHightNoTitle. For example, with a national section 500 high and a
     * provincial getHightNoTitle of 300, tapping the county header scrolls to 800. The national
     * header always scrolls to the top.
     */
    @Override
    public void onTitleClick(View view, String type) {
        if (type.equals(nationalRoadStatus.getType())) {
            scrollView.smoothScrollTo(0, 0);
        } else if (type.equals(provincialRoadStatus.getType())) {
            scrollView.smoothScrollTo(0,nationalRoadStatus.getHightNoTitle());
        } else if (type.equals(countyRoadStatus.getType())) {
            scrollView.smoothScrollTo(0,nationalRoadStatus.getHeight()+provincialRoadStatus.getHightNoTitle());
        } else if (type.equals(townRoadStatus.getType())) {
            scrollView.smoothScrollTo(0,nationalRoadStatus.getHeight()+provincialRoadStatus.getHeight()+countyRoadStatus.getHightNoTitle());
        } else if (type.equals(villageRoadStatus.getType())) {
            scrollView.smoothScrollTo(0,nationalRoadStatus.getHeight()+provincialRoadStatus.getHeight()+countyRoadStatus.getHeight()+townRoadStatus.getHightNoTitle());
        } else if (type.equals(municipalRoadStatus.getType())) {
            scrollView.smoothScrollTo(0,nationalRoadStatus.getHeight()+provincialRoadStatus.getHeight()+countyRoadStatus.getHeight()+townRoadStatus.getHeight()+villageRoadStatus.getHightNoTitle());
        } else if (type.equals(naturalVillageGroupStatus.getType())) {
            scrollView.smoothScrollTo(0,nationalRoadStatus.getHeight()+provincialRoadStatus.getHeight()+countyRoadStatus.getHeight()+
                    townRoadStatus.getHeight()+villageRoadStatus.getHeight()+municipalRoadStatus.getHightNoTitle());
        }
    }

    /**
     * Each getter's result is copied into a new list with addAll, which throws if a getter returns
     * null. Each title is the category label, a space, the entry count and the article string; for
     * 12 entries it reads label, " 12", then the article text. The section and its header share
     * that title.
     */
    public void showPerformanceGroup(PerformanceGroup performanceGroup) {
        List<PerformanceInfo> gList = new ArrayList<>();
        List<PerformanceInfo> sList = new ArrayList<>();
        List<PerformanceInfo> xList = new ArrayList<>();
        List<PerformanceInfo> yList = new ArrayList<>();
        List<PerformanceInfo> cList = new ArrayList<>();
        List<PerformanceInfo> dList = new ArrayList<>();
        List<PerformanceInfo> wList = new ArrayList<>();
        gList.addAll(performanceGroup.getG());
        sList.addAll(performanceGroup.getS());
        xList.addAll(performanceGroup.getX());
        yList.addAll(performanceGroup.getY());
        cList.addAll(performanceGroup.getC());
        dList.addAll(performanceGroup.getD());
        wList.addAll(performanceGroup.getW());



        String title_g = CommonUtils.getString(R.string.national_road) + " " + gList.size() + CommonUtils.getString(R.string.article);
        String title_s = CommonUtils.getString(R.string.provincial_road) + " " + sList.size() + CommonUtils.getString(R.string.article);
        String title_x = CommonUtils.getString(R.string.county_road) + " " + xList.size() + CommonUtils.getString(R.string.article);
        String title_y = CommonUtils.getString(R.string.town_road) + " " + yList.size() + CommonUtils.getString(R.string.article);
        String title_c = CommonUtils.getString(R.string.vill_road) + " " + cList.size() + CommonUtils.getString(R.string.article);
        String title_d = CommonUtils.getString(R.string.municipal_road) + " " + dList.size() + CommonUtils.getString(R.string.article);
        String title_w = CommonUtils.getString(R.string.natural_village_group) + " " + wList.size() + CommonUtils.getString(R.string.article);

        nationalRoadStatus.setData(gList, title_g);
        provincialRoadStatus.setData(sList, title_s);
        countyRoadStatus.setData(xList, title_x);
        townRoadStatus.setData(yList, title_y);
        villageRoadStatus.setData(cList, title_c);
        municipalRoadStatus.setData(dList, title_d);
        naturalVillageGroupStatus.setData(wList,title_w);

        nationalRoadHead.setTitle(title_g);
        provincialRoadHead.setTitle(title_s);
        countyRoadHead.setTitle(title_x);
        townRoadHead.setTitle(title_y);
        villageRoadHead.setTitle(title_c);
        municipalRoadHead.setTitle(title_d);
        naturalVillageGroupHead.setTitle(title_w);
        // Sections with no entries are hidden. onScrollChanged skips hidden sections, so their
        // headers never appear.
        nationalRoadStatus.setVisibility(gList.isEmpty() ? View.GONE : View.VISIBLE);
        provincialRoadStatus.setVisibility(sList.isEmpty() ? View.GONE : View.VISIBLE);
        countyRoadStatus.setVisibility(xList.isEmpty() ? View.GONE : View.VISIBLE);
        townRoadStatus.setVisibility(yList.isEmpty() ? View.GONE : View.VISIBLE);
        villageRoadStatus.setVisibility(cList.isEmpty() ? View.GONE : View.VISIBLE);
        municipalRoadStatus.setVisibility(dList.isEmpty() ? View.GONE : View.VISIBLE);
        naturalVillageGroupStatus.setVisibility(wList.isEmpty()?View.GONE:View.VISIBLE);

        // Only the national header is shown or hidden here; the other headers stay as the scroll
        // handler last left them.
        nationalRoadHead.setVisibility(gList.isEmpty() ? View.GONE : View.VISIBLE);
        // The switch appears only with more than 8 entries: 9 shows it, 8 hides it.
        nationalRoadHead.setSwitchVisible(gList.size()>8);
    }


    /**
     * The order matters: extras are read before initView uses userName and userId, and the status
     * layout is built before a fetch calls showLoading.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        loadIntentExtras();
        initView();
        // A group passed in the intent is rendered directly, with no network call. Otherwise the
        // group is fetched and rendered on success.
        if (performanceGroup == null) {
            loadInspectDocs();
        } else {
            showPerformanceGroup(performanceGroup);
        }

    }

    /**
     * Binds every view field that initView dereferences, so it must complete before init runs.
     */
    @Override
    public void initFindView() {
        toolbar = findView(R.id.toolbar_activity);
        toolbarTitle = findView(R.id.toolbar_title);
        nationalRoadStatus = findView(R.id.statusViewG);
        provincialRoadStatus = findView(R.id.statusViewS);
        countyRoadStatus = findView(R.id.statusViewX);
        townRoadStatus = findView(R.id.statusViewY);
        villageRoadStatus = findView(R.id.statusViewC);
        municipalRoadStatus = findView(R.id.statusViewD);
        naturalVillageGroupStatus = findView(R.id.statusViewW);
        scrollView = findView(R.id.scrollView);

        nationalRoadHead = findView(R.id.headG);
        provincialRoadHead = findView(R.id.headS);
        countyRoadHead = findView(R.id.headX);
        townRoadHead = findView(R.id.headY);
        villageRoadHead = findView(R.id.headC);
        municipalRoadHead = findView(R.id.headD);
        naturalVillageGroupHead = findView(R.id.headW);
    }

    /**
     * Each threshold adds the next section's getHightNoTitle to the previous one, starting from
     * the full national height. For example, with a national height of 400 and a provincial
     * getHightNoTitle of 250, h2 is 650, so scrolling to 700 shows the county header. Blocks run
     * in stacking order, and each one can override the switch the previous block just set on the
     * header above.
     */
    @Override
    public void onScrollChanged(ScrollChanggedScrollView scrollView, int x, int scrollY, int oldX, int oldY) {
        int h1 = nationalRoadStatus.getHeight();
        int h2 = h1 + provincialRoadStatus.getHightNoTitle();
        int h3 = h2 + countyRoadStatus.getHightNoTitle();
        int h4 = h3 + townRoadStatus.getHightNoTitle();
        int h5 = h4 + villageRoadStatus.getHightNoTitle();
        int h6 = h5 + municipalRoadStatus.getHightNoTitle();
        int h7 = h6 + naturalVillageGroupStatus.getHightNoTitle();
        if (nationalRoadStatus.getVisibility() != View.GONE) {
            // Any offset past the top shows the national header, with its switch matching its
            // section's expandable and open state.
            if (scrollY > 0) {
                nationalRoadHead.setVisibility(View.VISIBLE);
                nationalRoadHead.setSwitchVisibleExpanded(nationalRoadStatus.canExpand(), nationalRoadStatus.getOpenStatus());
            } else {
                nationalRoadHead.setVisibility(View.GONE);
            }
        }
        if (provincialRoadStatus.getVisibility() != View.GONE) {
            // A threshold of 0 means the heights are not laid out yet, so that section's header is
            // left unchanged.
            if (h1 != 0) {
                if (scrollY > h1) {
                    provincialRoadHead.setVisibility(View.VISIBLE);
                    provincialRoadHead.setSwitchVisibleExpanded(provincialRoadStatus.canExpand(), provincialRoadStatus.getOpenStatus());
                    // Once a later header shows, the switch moves to it and the header above loses
                    // its switch. Scrolling back above the threshold hides the later header and
                    // restores the previous header's switch from its section's state.
                    nationalRoadHead.setSwitchVisible(false);
                } else {
                    provincialRoadHead.setVisibility(View.GONE);
                    nationalRoadHead.setSwitchVisibleExpanded(nationalRoadStatus.canExpand(), nationalRoadStatus.getOpenStatus());
                }
            }
        }
        if (countyRoadStatus.getVisibility() != View.GONE) {
            if (h2 != 0) {
                if (scrollY > h2) {
                    countyRoadHead.setVisibility(View.VISIBLE);
                    countyRoadHead.setSwitchVisibleExpanded(countyRoadStatus.canExpand(), countyRoadStatus.getOpenStatus());
                    provincialRoadHead.setSwitchVisible(false);
                } else {
                    countyRoadHead.setVisibility(View.GONE);
                    provincialRoadHead.setSwitchVisibleExpanded(provincialRoadStatus.canExpand(), provincialRoadStatus.getOpenStatus());
                }
            }
        }
        if (townRoadStatus.getVisibility() != View.GONE) {
            if (h3 != 0) {
                if (scrollY > h3) {
                    townRoadHead.setVisibility(View.VISIBLE);
                    townRoadHead.setSwitchVisibleExpanded(townRoadStatus.canExpand(), townRoadStatus.getOpenStatus());
                    countyRoadHead.setSwitchVisible(false);
                } else {
                    townRoadHead.setVisibility(View.GONE);
                    countyRoadHead.setSwitchVisibleExpanded(countyRoadStatus.canExpand(), countyRoadStatus.getOpenStatus());
                }
            }
        }
        if (villageRoadStatus.getVisibility() != View.GONE) {
            if (h4 != 0) {
                if (scrollY > h4) {
                    villageRoadHead.setVisibility(View.VISIBLE);
                    villageRoadHead.setSwitchVisibleExpanded(villageRoadStatus.canExpand(), villageRoadStatus.getOpenStatus());
                    townRoadHead.setSwitchVisible(false);
                } else {
                    villageRoadHead.setVisibility(View.GONE);
                    townRoadHead.setSwitchVisibleExpanded(townRoadStatus.canExpand(), townRoadStatus.getOpenStatus());
                }
            }
        }
        if (municipalRoadStatus.getVisibility() != View.GONE) {
            if (h5 != 0) {
                if (scrollY > h5) {
                    municipalRoadHead.setVisibility(View.VISIBLE);
                    municipalRoadHead.setSwitchVisibleExpanded(municipalRoadStatus.canExpand(), municipalRoadStatus.getOpenStatus());
                    villageRoadHead.setSwitchVisible(false);
                } else {
                    municipalRoadHead.setVisibility(View.GONE);
                    villageRoadHead.setSwitchVisibleExpanded(villageRoadStatus.canExpand(), villageRoadStatus.getOpenStatus());
                }
            }
        }
        if (naturalVillageGroupStatus.getVisibility() != View.GONE) {
            if (h6 != 0) {
                if (scrollY > h6) {
                    naturalVillageGroupHead.setVisibility(View.VISIBLE);
                    naturalVillageGroupHead.setSwitchVisibleExpanded(naturalVillageGroupStatus.canExpand(), naturalVillageGroupStatus.getOpenStatus());
                    municipalRoadHead.setSwitchVisible(false);
                } else {
                    naturalVillageGroupHead.setVisibility(View.GONE);
                    municipalRoadHead.setSwitchVisibleExpanded(municipalRoadStatus.canExpand(), municipalRoadStatus.getOpenStatus());
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
    }

    /**
     * The layout resource must contain every id looked up in initFindView and R.id.statuslayout,
     * or findView has nothing to bind.
     */
    @Override
    public int setContentViewId() {
        return R.layout.road_activity_statistical_patrol_completion;
    }

}
