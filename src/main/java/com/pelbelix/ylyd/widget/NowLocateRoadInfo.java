/*
 * Compound view that shows one PatrolRoad: its name, code, start-to-end pile range, grade, a pile
 * for a given location, and a status line with a colored icon. bindRoad fills the texts and asks
 * MapUtils for the location's pile, whose callback fills the pile text. setStatus rewrites the
 * status line and colors and reuses the road stored by the last bindRoad call, so calling it after
 * bindRoad keeps the route suffix.
 */
package com.pelbelix.ylyd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.maps.model.LatLng;
import com.pelbelix.service.amap.MapUtils;
import com.pelbelix.service.model.patrol.PatrolRoad;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.MapStringUtil;
import com.pelbelix.ylyd.R;

public class NowLocateRoadInfo extends ConstraintLayout {
    private View root, iconView;
    private TextView roadNameText, roadCodeText, pileText, gradeText, nowPileText, roadInfoText;
    private PatrolRoad road;

    public NowLocateRoadInfo(Context context) {
        this(context, null);
    }

    public NowLocateRoadInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowLocateRoadInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the parent attaches the layout to this view and returns this, so root is
        // the view itself and the lookups below search its inflated children.
        root = LayoutInflater.from(getContext()).inflate(R.layout.v_now_locate_road_info, this);

        roadNameText = root.findViewById(R.id.barrier_tv_near_mine_road_name);
        roadCodeText = root.findViewById(R.id.tv_near_mine_road_code);
        pileText = root.findViewById(R.id.barrier_tv_near_mine_road_pile);
        gradeText = root.findViewById(R.id.tv_near_mine_road_lv);
        nowPileText = root.findViewById(R.id.tv_near_mine_road_now_pile);
        roadInfoText = root.findViewById(R.id.tv1);
        iconView = root.findViewById(R.id.iv1);
    }

    /**
     * A null road only clears the stored road: texts already shown stay as they are and no pile
     * request is made.
     */
    public void bindRoad(String title, PatrolRoad road, LatLng location) {
        this.road = road;
        if (road != null) {
            roadInfoText.setText(title + "（所属路线：" + road.getRdPathCode() + "-" + road.getRdPathName() + ")");

            roadNameText.setText(road.getRoadName());
            pileText.setText(MapUtils.formatPile(road.getStartPile()) + " - " + MapUtils.formatPile(road.getEndPile()));
            roadCodeText.setText(road.getCode());
            gradeText.setText(road.getTechGrade());

            // The request tag joins this class's simple name and the title, so bindings with
            // different titles use different tags. The callback writes the returned pile into
            // nowPileText, and loading-state changes are ignored.
            MapUtils.requestPile(getContext(),
                    getClass().getSimpleName() + title,
                    MapStringUtil.formatLatLng(location), road, null, new MapUtils.OnPileListener() {
                        @Override
                        public void onPileResult(String mLoadTag, PatrolRoad mRoad, String pile, String cacheKey) {
                            nowPileText.setText(pile);
                        }

                        @Override
                        public void onLoading(boolean isLoading) {

                        }
                    });
        }
    }

    /**
     * With a road bound, the title gets the same route suffix that bindRoad builds; without one,
     * the title is shown alone. The one color resource both colors the text and fills the icon
     * background.
     */
    public void setStatus(String title, @ColorRes int bar_bg_color) {
        if (road != null) {
            roadInfoText.setText(title + "（所属路线：" + road.getRdPathCode() + "-" + road.getRdPathName() + ")");
        } else {
            roadInfoText.setText(title);
        }

        roadInfoText.setTextColor(CommonUtils.getColor(bar_bg_color));
        iconView.setBackgroundResource(bar_bg_color);
    }
}
