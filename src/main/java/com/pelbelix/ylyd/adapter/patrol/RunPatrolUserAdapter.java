/*
 * Binds RunPatrolUser rows showing the display name, town, mobile number and distance, with phone
 * and locate icons that report taps to a single listener. The currentLocation set through
 * setCurrentLocation is used only as a switch: when it is empty the distance text is cleared,
 * otherwise the item's own distance is shown. Click handlers are re-created on every bind, and
 * they read the listener field when the tap happens.
 */
package com.pelbelix.ylyd.adapter.patrol;

import android.text.TextUtils;
import android.view.View;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.patrol.RunPatrolUser;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.ylyd.R;

/**
 *     联系人列表Adapter
 *
 */
public class RunPatrolUserAdapter extends BaseRecycleViewAdapter_T<RunPatrolUser> {

    /**
     * Protected, so only this package or subclasses can create instances.
     */
    protected RunPatrolUserAdapter(){
        super(null,null);
    }

    private String currentLocation;

    private OnItemClickListener itemClickListener;

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final int position, final RunPatrolUser item) {

        holder.setTextString(R.id.tv_nickname,item.getDisplayName());

        holder.setTextString(R.id.tv_xiangzhen,item.getTowmName());

        holder.setTextString(R.id.tv_phone,item.getMobile());

        // TextUtils.isEmpty treats null and "" alike, and clearing the text stops a reused row
        // from showing an old distance.
        if(TextUtils.isEmpty(currentLocation))
            holder.setTextString(R.id.tv_distance,"");
        else
            holder.setTextString(R.id.tv_distance,item.getDistanceToMyLocate()+CommonUtils.getString(R.string.kilometers));


        // Each bind captures the current position and item for the phone tap; a null listener
        // makes the tap do nothing.
        holder.getView(R.id.iv_phone).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null)
                    itemClickListener.onPhoneClick(view,position,item);

            }
        }));


        holder.getView(R.id.iv_locate).setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null)
                    itemClickListener.onLocateClick(view,position,item);

            }
        }));
    }

    /**
     * Callbacks for the two icons in a row, each receiving the tapped view, the row position and
     * the bound user.
     */
    public interface OnItemClickListener{

        void onPhoneClick(View view, int position, RunPatrolUser item);
        void onLocateClick(View view, int position, RunPatrolUser item);
    }
}
