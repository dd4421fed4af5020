/*
 * Base fragment that keeps filter state and shows each active filter as a tag in a flow layout.
 * The filter state covers a town, an admin user, a time range and a single date. A popup builder
 * gathers the user's choices. applyFilter rebuilds all tags from the current state, and tag clicks
 * reset one filter at a time. Subclasses react through onFilterChanged and can lock tags through
 * isTagRemovable. initViews uses the popup builder that initFilterTags creates, so initFilterTags
 * must run first.
 */
package com.pelbelix.patrol.patrol.ui.patrol.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelix.patrol.R;
import com.pelbelix.patrol.patrol.widget.PatrolRecordFiltrateView;
import com.pelbelix.patrol.patrol.widget.pop.PatrolRecordFiltratePopupwindow;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.model.UserHelper;
import com.pelbelix.service.model.area.TownInfo;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.rxbus.RxBus;
import com.pelbelix.service.widget.search.filter.FilterTag;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选框使用fragment
 */
public class BaseFilterFragment extends BaseSingleLodingFragment {
    //条件框主体
    protected PatrolRecordFiltratePopupwindow.Builder filterPopupBuilder;
    /**
     * Null means no town has been chosen yet; initFilterTags then sets the user's whole area,
     * without adding a tag.
     */
    protected TownInfo town;
    //条件筛选项 已选择
    protected AdminUserVOS adminUser;
    /**
     * After applyFilter these hold full timestamps, with a start-of-day or end-of-day time
     * appended, or "" when unset.
     */
    protected String startTime = "";
    protected String endTime = "";
    protected String singleDate = "";
    protected String filterKeyword = "";

    protected TagFlowLayout flowLayout;
    protected TagAdapter<FilterTag> tagAdapter;
    /**
     * Backs tagAdapter; a tag's name identifies which filter it represents, and its value is the
     * displayed text.
     */
    protected List<FilterTag> filterTags = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turns filter values already set on the fields into initial tags, and seeds the popup
        // with the same town and admin user.
        filterPopupBuilder = new PatrolRecordFiltratePopupwindow
                .Builder(activity)
                .createView();
        if (town == null) {
            town = new TownInfo(UserHelper.getAreaid(), UserHelper.getLevel(),
                    CommonUtils.getString(R.string.entire) + "（" + UserHelper.getAreaName() + "）");
        } else {
            filterTags.add(new FilterTag(CommonUtils.getString(R.string.town), town.getName()));
            filterPopupBuilder.setTownInfo(town);
        }
        if (adminUser != null) {
            filterTags.add(new FilterTag(CommonUtils.getString(R.string.zgy), adminUser.getDisplayName()));
            filterPopupBuilder.setAdminUsers(adminUser);
        }
        // A null or empty single date adds no tag.
        if (singleDate != null && !singleDate.isEmpty()) {
            filterTags.add(new FilterTag(CommonUtils.getString(R.string.single_time), singleDate));
        }
    }

    @Override
    public void initData() {
        flowLayout = findViewInRoot(R.id.flowlayout);
        tagAdapter = new TagAdapter<FilterTag>(filterTags) {
            LayoutInflater inflater = activity.getLayoutInflater();

            @Override
            public View getView(FlowLayout parent, int position, FilterTag item) {
                TextView tv = (TextView) inflater.inflate(R.layout.filtrate_text, flowLayout, false);
                if (isTagRemovable()) {
                    Drawable drawable = activity.getResources().getDrawable(R.mipmap.clean_white);
                    // The bounds make a square of qb_px_8 shifted 10dp right, which leaves a gap
                    // between the text and the clear icon.
                    drawable.setBounds(CommonUtils.dp2px(activity, 10), 0, (int) getResources().getDimension(R.dimen.qb_px_8) + CommonUtils.dp2px(activity, 10), (int) getResources().getDimension(R.dimen.qb_px_8));
                    tv.setCompoundDrawables(null, null, drawable, null);    //画在右边
                }
                tv.setText(item.getValue());
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Returning true consumes the click, so locked tags never change.
                if (!BaseFilterFragment.this.isTagRemovable()) {
                    return true;
                }
                String name = filterTags.get(position).getName();
                // Tags are matched by comparing their name with localized resource strings. The
                // town is reset to the user's area using the two-argument constructor.
                if (CommonUtils.getString(R.string.town).equals(name)) {
                    town = new TownInfo(UserHelper.getAreaid(), UserHelper.getAreaName());
                    filterPopupBuilder.setTownInfo(town);
                } else if (CommonUtils.getString(R.string.time).equals(name)) {
                    filterPopupBuilder.clearFiltrate();
                    filterPopupBuilder.resetFiltrate();
                    startTime = "";
                    endTime = "";
                } else if (CommonUtils.getString(R.string.single_time).equals(name)) {
                    filterPopupBuilder.confirmFiltrate();
                    singleDate = "";
                } else if (name.equals(CommonUtils.getString(R.string.zgy))) {
                    adminUser = null;
                    filterPopupBuilder.setAdminUsers(null);
                }
                // Removal goes by position, after the matching filter field has been reset;
                // subclasses are then notified.
                filterTags.remove(position);
                tagAdapter.notifyDataChanged();
                onFilterChanged();
                return true;
            }
        });

        //条件栏点击事件
        filterPopupBuilder.setDateListenerImp(new PatrolRecordFiltrateView.OnDateLintenerImp() {

            @Override
            public void onRawTouch(float x, float y) {
                filterPopupBuilder.dismiss();
                // Posts the touched column index as a string on the "filterTab" channel; the value
                // is "-1" when the touch lies outside every column.
                RxBus.get().post("filterTab", "" + findColumnAt(x, y));
            }

            @Override
            public void onTownSelected(TownInfo town) {
                // Only stores the town; its tag appears later, in applyFilter.
                BaseFilterFragment.this.town = town;
            }

            @Override
            public void onZgyClick() {
            }

            @Override
            public void onSingleDateSelected(String dateString) {
                // Scans from the end and removes the first single-date tag found, so at most one
                // single-date tag exists after the new one is added.
                for (int i = filterTags.size() - 1; i >= 0; i--) {
                    if (CommonUtils.getString(R.string.single_time).equals(filterTags.get(i).getName())) {
                        filterTags.remove(i);
                        break;
                    }
                }
                singleDate = dateString;
                filterTags.add(new FilterTag(CommonUtils.getString(R.string.single_time), singleDate));
            }

            @Override
            public void onFiltrateSubmit(View view, String startTime, String endTime, TownInfo town) {
                applyFilter(startTime, endTime, town);
            }

            @Override
            public void onDismiss(View view) {
                filterPopupBuilder.dismiss();
            }
        });
    }


    /**
     * Splits the screen width into columnCount equal columns. With width 1080 and 2 columns, x=600
     * falls in [540,1080) and gives 1. A hit counts only when y is below the status bar plus the
     * action bar height; otherwise the result is -1.
     */
    protected int findColumnAt(float x, float y) {
        float columnWidth = CommonUtils.getScreenSize().x / (float) columnCount;
        List<Float[]> items = new ArrayList<>();
        for (int i = 0; i < columnCount; i++) {
            items.add(new Float[]{i * columnWidth, i * columnWidth + columnWidth});
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i)[0] <= x && x < items.get(i)[1] && y > CommonUtils.getStatusBarHeight(activity) + getResources().getDimension(R.dimen.action_bar_height)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Subclasses return false to hide the clear icon and ignore tag clicks.
     */
    public boolean isTagRemovable() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onFirstHide() {

    }

    protected void onFilterChanged() {

    }

    /**
     * Rebuilds every tag from scratch. A null town resets to the user's area and adds no tag.
     * Otherwise the town tag is built from this.town, the value set by onTownSelected, and is
     * added only when its name does not contain the user's area name.
     */
    protected void applyFilter(String startTime, String endTime, TownInfo town) {
        filterPopupBuilder.dismiss();
        filterTags.clear();
        if (town == null) {
            this.town = new TownInfo(UserHelper.getAreaid(), UserHelper.getAreaName());
        } else if (this.town != null && !this.town.getName().contains(UserHelper.getAreaName())) {
            filterTags.add(new FilterTag(CommonUtils.getString(R.string.town), this.town.getName()));
        }
        if (adminUser != null) {
            filterTags.add(new FilterTag(CommonUtils.getString(R.string.zgy), adminUser.getDisplayName()));
        }
        if (singleDate != null && !singleDate.isEmpty()) {
            filterTags.add(new FilterTag(CommonUtils.getString(R.string.single_time), singleDate));
        }
        // Dates gain " 00:00:00" and " 23:59:59" so the range covers whole days.
        this.startTime = startTime == null || startTime.isEmpty() ? "" : startTime + " 00:00:00";
        this.endTime = endTime == null || endTime.isEmpty() ? "" : endTime + " 23:59:59";
        if (!this.startTime.isEmpty() || !this.endTime.isEmpty()) {
            // The label uses the raw dates. Both present gives "S-E". Only the end gives E
            // followed by the prior_to text. Only the start gives S followed by the after_that
            // text. Equal dates give just S.
            String timeRangeLabel = startTime + "-" + endTime;
            if (this.startTime.isEmpty()) {
                timeRangeLabel = endTime + CommonUtils.getString(R.string.prior_to);
            }
            if (this.endTime.isEmpty()) {
                timeRangeLabel = startTime + CommonUtils.getString(R.string.after_that);
            }
            if (startTime != null && endTime != null && startTime.equals(endTime)) {
                timeRangeLabel = startTime;
            }
            filterTags.add(new FilterTag(CommonUtils.getString(R.string.time), timeRangeLabel));
        }
        tagAdapter.notifyDataChanged();
        onFilterChanged();
    }

    private float tagSpacing = 0;
    /**
     * Number of equal-width columns findColumnAt divides the screen into.
     */
    private int columnCount = 2;

}
