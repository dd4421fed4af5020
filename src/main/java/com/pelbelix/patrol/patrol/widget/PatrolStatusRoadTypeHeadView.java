/*
 * A header row with a type icon, a title and an expand/collapse text switch, forwarding clicks on
 * the switch or the title to a RoadTypeHeadListener together with the stored type string. The
 * switch's expanded state lives only in the switch view's selected flag, and its text is picked
 * from that flag: put_away when selected, expand_all otherwise. Call setTypeAndIcon or setType
 * before clicks arrive, or the listener receives a null type.
 */
package com.pelbelix.patrol.patrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelbelix.patrol.R;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;

import org.jetbrains.annotations.NotNull;

public class PatrolStatusRoadTypeHeadView extends ConstraintLayout implements OnNoDoubleClickLisetener {
    private View rootView;
    private String type;
    private TextView titleView;
    private TextView switchView;
    private ImageView iconView;
    private RoadTypeHeadListener headListener;

    public interface RoadTypeHeadListener {
        void onSwitchClick(View view, String type);


        void onTitleClick(View view, String type);
    }

    public void setHeadListener(RoadTypeHeadListener headListener) {
        this.headListener = headListener;
    }

    public PatrolStatusRoadTypeHeadView(Context context) {
        this(context, null);
    }

    public PatrolStatusRoadTypeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatrolStatusRoadTypeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Because this view is passed as the root, the layout's children are attached to this
        // view, and the returned rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.road_view_patrol_status_road_type_head, this);
        titleView = rootView.findViewById(R.id.title_x);
        switchView = rootView.findViewById(R.id.top_x_switch);
        iconView = rootView.findViewById(R.id.imageView69);
        // Both views get this view as the callback, so their clicks reach onClick, where the view
        // id tells them apart.
        switchView.setOnClickListener(new NoDoubleClickLisetener(this));
        titleView.setOnClickListener(new NoDoubleClickLisetener(this));
    }

    public void setTypeAndIcon(String type, int typeIcon) {
        this.type = type;
        iconView.setImageResource(typeIcon);
    }

    /**
     * 设置展开折叠按钮的显示状态和折叠状态
     *
     * @param isSwitchVisible 开关是否可见 true:可见 false:不可见
     * @param isSwitchOpen    折叠状态 true:展开 false:折叠
     */
    public void setSwitchVisibleExpanded(boolean isSwitchVisible, boolean isSwitchOpen) {
        // GONE also removes the switch from the layout. The expansion state is still applied when
        // the switch is hidden, so it is correct if the switch is shown later.
        switchView.setVisibility(isSwitchVisible ? View.VISIBLE : View.GONE);
        setExpanded(isSwitchOpen);
    }

    /**
     * 设置展开折叠按钮的显示状态
     *
     * @param isSwitchOpen 折叠状态 true:展开 false:折叠
     */
    public void setExpanded(boolean isSwitchOpen) {
        switchView.setSelected(isSwitchOpen);
        switchView.setText(CommonUtils.getString(isSwitchOpen ? R.string.put_away : R.string.expand_all));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_x_switch) {
            // The selected flag is flipped first and then read back to pick the text. The listener
            // gets no state argument, but the view it receives is the switch, so view.isSelected()
            // gives the new state.
            switchView.setSelected(!switchView.isSelected());
            switchView.setText(CommonUtils.getString(switchView.isSelected() ? R.string.put_away : R.string.expand_all));
            if (headListener != null)
                headListener.onSwitchClick(view, type);
        } else if (id == R.id.title_x) {
            if (headListener != null)
                headListener.onTitleClick(view, type);
        }
    }

    public void setSwitchVisible(boolean isVisible) {
        switchView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(@NotNull String title) {
        titleView.setText(title);
    }

    /**
     * Changes only the type reported to the listener; the icon stays as it was.
     */
    public void setType(String type) {
        this.type = type;
    }
}
