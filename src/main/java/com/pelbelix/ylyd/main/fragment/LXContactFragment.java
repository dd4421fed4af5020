/*
 * Shows two contact lists in tabs, tagged with the codes 012 and 011, and sends every search,
 * clear and reload to both lists at once. initData finds the views, and initViews then wires the
 * toolbar, search box and tab switching, so initData has to run first. The toolbar's add icon
 * opens a popup menu built on the first click. Its three entries start the scanner, or a video or
 * audio call screen for the group of the selected tab.
 */
package com.pelbelix.ylyd.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.base.BaseSingleLodingFragment;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.StringUtil;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.widget.search.RoadSearchView;
import com.pelbelix.ylyd.R;
import com.pelbelix.ylyd.main.activity.trtc.LXTrtcContactActivity;
import com.pelbelix.ylyd.main.fragment.contact.ContactView;
import com.pelbelix.ylyd.scan.CustomCaptureActivity;
import com.pelbelix.ylyd.widget.popupwindow.MenuPopupwindow;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LXContactFragment extends BaseSingleLodingFragment implements OnNoDoubleClickLisetener, RoadSearchView.EditTextChangeListener {
    private ContactView contactOne;
    private ContactView contactTwo;
    private RoadSearchView searchView;

    private Toolbar toolbar;
    private ImageView scanView;
    private TextView titleView;
    private TabLayout tabLayout;
    /**
     * The builder is created lazily on the first click and reused afterwards, so the popup
     * position is measured only once.
     */
    private MenuPopupwindow.Builder menuBuilder;

    /**
     * Asks both lists to push their groups again; onReload uses this.
     */
    private void refreshContacts() {
        contactOne.pushGroup();
        contactTwo.pushGroup();
    }


    private void initView() {

        // The toolbar's own title is blanked so that only titleView shows text. The host activity
        // must be an AppCompatActivity for the cast below to succeed.
        toolbar.setTitle("");
        titleView.setText(CommonUtils.getString(R.string.actionbar_contact));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        scanView.setImageResource(R.mipmap.add);
        scanView.setOnClickListener(new NoDoubleClickLisetener(this));
        searchView.setHintText("搜索关键字");
        searchView.setEditTextChangeListener(this);
        searchView.setFilter(false);
        // These codes must match those passed to LXTrtcContactActivity in itemClickListener: 012
        // for tab 0 and 011 for tab 1.
        contactOne.setScodeno("012");
        contactTwo.setScodeno("011");
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only one list is shown at a time, and tab positions other than 0 and 1 change
                // nothing.
                if (tab.getPosition() == 0) {
                    contactOne.setVisibility(View.VISIBLE);
                    contactTwo.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
                    contactTwo.setVisibility(View.VISIBLE);
                    contactOne.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    @Override
    public void onFilterClick() {

    }

    /**
     * Clears the search in both lists, including the hidden one.
     */
    @Override
    public void onSearchCleared() {
        contactOne.clearSearch();
        contactTwo.clearSearch();
    }


    /**
     * Both lists are searched, so switching tabs keeps the same query applied.
     */
    @Override
    public void onSearch(String content) {
        contactOne.searchContacts(content);
        contactTwo.searchContacts(content);
    }


    @Override
    public void initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initView();
    }

    @Override
    public void initData() {
        // Assigns the views that initView later uses. searchView is looked up on rootView directly
        // rather than through findViewInRoot.
        toolbar = (Toolbar) findViewInRoot(R.id.toolbar);
        scanView = (ImageView) findViewInRoot(R.id.toolbar_scan);
        titleView = (TextView) findViewInRoot(R.id.toolbar_title);
        tabLayout = (TabLayout) findViewInRoot(R.id.tablayout);
        contactOne = (ContactView) findViewInRoot(R.id.contact_one);
        contactTwo = (ContactView) findViewInRoot(R.id.contact_two);
        searchView = (RoadSearchView) rootView.findViewById(R.id.search_view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.toolbar_scan){

            if (menuBuilder == null) {
                // The popup sits just below the icon: y is the icon's top in the window minus the
                // status bar height plus the icon's height. For example, top 100, status bar 24
                // and height 48 give 124.
                int[] loc = CommonUtils.getLocationInWindow(scanView);
                int x = CommonUtils.getDimensionPixelSize(R.dimen.qb_px_12);
                int y = loc[1] - CommonUtils.getStatusBarHeight(activity) + scanView.getHeight();
                // The icon order must follow the contact_menu string array and the positions
                // handled in itemClickListener.
                List<Integer> icons = new ArrayList<>();
                icons.add(R.mipmap.saoma);
                icons.add(R.mipmap.icon_video_mult);
                icons.add(R.mipmap.icon_audio_mult);
                menuBuilder = new MenuPopupwindow.Builder(activity, StringUtil.asList(getResources().getStringArray(R.array.contact_menu)), icons, null)
                        .setMargins(x, y)
                        .setItemClickListener(itemClickListener);

            }
            menuBuilder.show();
        }
    }

    BaseRecycleViewAdapter_T.OnItemClickListner itemClickListener = new BaseRecycleViewAdapter_T.OnItemClickListner() {
        @Override
        public void onItemClick(View view, int position, Object data) {
            // Positions 0, 1 and 2 are scan, video and audio. The popup is dismissed after any
            // click, including a position that is not handled.
            switch (position) {
                case 0://扫一扫
                    navigateTo(activity, CustomCaptureActivity.class);
                    break;
                case 1://视频
                    LXTrtcContactActivity.start(activity, "video", tabLayout.getSelectedTabPosition() == 0 ? "012" : "011");
                    break;
                case 2://语音
                    LXTrtcContactActivity.start(activity, "audio", tabLayout.getSelectedTabPosition() == 0 ? "012" : "011");
                    break;
            }
            if (menuBuilder != null)
                menuBuilder.dismiss();
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.road_fragment_contactfragment_lx;
    }

    @Override
    public void onInitComplete() {

    }

    @Override
    public void onFirstHide() {

    }

    @Override
    public void onReload() {
        refreshContacts();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    /**
     * The fragment's view takes focus on each resume, and each list then installs its back key
     * listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        contactOne.initBackKeyListener();
        contactTwo.initBackKeyListener();
    }
}
