/*
 * Shows a mixed list of contact groups and individual users, each with its own row layout.
 * getItemViewType and convert both decide by getContactType: 1 means a group and every other value
 * means a user, so the inflated layout and the bind method agree. Taps are forwarded to
 * OnItemClickListener, which is read at click time, so it can be set after rows are bound. A
 * search key set through setSearchKey makes later binds highlight matches in user rows.
 */
package com.pelbelix.ylyd.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.contact.AdminUserVOS;
import com.pelbelix.service.model.contact.ContactType;
import com.pelbelix.service.model.contact.MailGroupBackParams;
import com.pelbelix.service.network.ImageLoader;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.service.widget.contactheadview.ContactHeadView;
import com.pelbelix.ylyd.R;

import java.util.List;

public class ContactAdapter extends BaseRecycleViewAdapter_T<ContactType> {

    private String searchKey;
    private OnItemClickListener itemClickListener;

    @Override
    public int getItemViewType(int position) {
        // Types other than 1 and 2 fall back to 2, so a type of 3 gets the user layout.
        if (getData().get(position).getContactType() == 1) {
            return 1;
        } else if (getData().get(position).getContactType() == 2) {
            return 2;
        }
        return 2;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder holder;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.recycle_item_usertypecontact, parent, false);
            holder = new BaseViewHolder(view, context);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.road_recycle_item_contact, parent, false);
            holder = new BaseViewHolder(view, context);
        }
        return holder;
    }


    @Override
    protected void convert(BaseViewHolder holder, int position, ContactType data) {
        // Reads the row again from getData() by position. The branch mirrors getItemViewType, so a
        // group is never bound into a user layout.
        if (getData().get(position).getContactType() == 1) {
            bindMailGroup(holder, position, getData().get(position).getMailGroupBackParams());
        } else {
            bindUser(holder, position, getData().get(position).getAdminUserVOS());
        }
    }

    protected void bindUser(BaseViewHolder holder, int position, AdminUserVOS adminUserVOS) {
        holder.setTextString(R.id.tv_name, adminUserVOS.getDisplayName());
        // Both branches set the phone view's visibility so a reused holder does not keep the
        // previous row's state.
        if (adminUserVOS.getMobile().isEmpty()) {
            holder.setTextString(R.id.tv_phone, adminUserVOS.getMobile()).setVisibility(View.GONE);
        } else {
            holder.setTextString(R.id.tv_phone, adminUserVOS.getMobile()).setVisibility(View.VISIBLE);
        }
        // An empty town or village part is skipped together with its space. For example, area "A",
        // empty town and village "V" give "A V".
        String address = adminUserVOS.getAreaName()
                + (adminUserVOS.getTowmName().isEmpty() ? "" : " " +adminUserVOS.getTowmName())
                + (adminUserVOS.getVillageName().isEmpty() ? "" : " " + adminUserVOS.getVillageName());
        holder.setTextString(R.id.tv_adress, address);
        holder.setTextString(R.id.tv_type, adminUserVOS.getJob());

        ContactHeadView headView = (ContactHeadView) holder.getView(R.id.iv_head);
        // Without a picture, the head gets the first character of the display name plus the full
        // name. An empty name passes "未知" for both.
        if (adminUserVOS.getFacePicture().isEmpty()) {
            headView.setTextWithColorKey("".equals(adminUserVOS.getDisplayName()) ? "未知":(adminUserVOS.getDisplayName().substring(0, 1)),"".equals(adminUserVOS.getDisplayName()) ? "未知":adminUserVOS.getDisplayName());
        } else {
            ImageLoader.imgLoaderRound(context, headView, adminUserVOS.getFacePicture());
        }

        // position and adminUserVOS are captured at each bind, so a click reports the row as it
        // was when last bound.
        holder.getView(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onPhoneClick(view, position, adminUserVOS);
                }
            }
        });

        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onUserClick(view, position, adminUserVOS);
                }
            }
        }));

        // Runs after the plain texts are set, so the highlighted versions replace them. With no
        // key, the plain texts stay.
        if (searchKey != null && !searchKey.isEmpty()){
            SpannableStringUtils.highlightSearchText(adminUserVOS.getDisplayName(), searchKey, (TextView) holder.getView(R.id.tv_name));
            SpannableStringUtils.highlightSearchText(address, searchKey, (TextView) holder.getView(R.id.tv_adress));
            SpannableStringUtils.highlightSearchText(adminUserVOS.getJob(), searchKey, (TextView) holder.getView(R.id.tv_type));
            SpannableStringUtils.highlightSearchText(adminUserVOS.getMobile(), searchKey, (TextView) holder.getView(R.id.tv_phone));
        }
    }

    protected void bindMailGroup(BaseViewHolder holder, int position, MailGroupBackParams mailGroupBackParams) {
        holder.setTextString(R.id.tv_name, mailGroupBackParams.getMailGroupName());
        // The count is wrapped in full-width parentheses with the 人 suffix, so 12 shows as
        // "（12人）".
        holder.setTextString(R.id.tv_total, "（" + mailGroupBackParams.getMailCount() + "人）");
        holder.setImageResource(R.id.iv_icon, getGroupIcon(mailGroupBackParams.getMailGroupName()));
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onGroupClick(view, position, mailGroupBackParams);
                }
            }
        }));
    }


    public ContactAdapter(Context context, List<ContactType> list) {
        super(context, list);
    }


    // 获取分组图标
    public int getGroupIcon(String s) {
        // s must be non-null. A name containing 路长办 gets fz_21, and every other name gets fz_12.
        if (s.contains("路长办")) {
            return R.mipmap.fz_21;
        }
        return R.mipmap.fz_12;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onPhoneClick(View v, int position, AdminUserVOS userVOS);

        void onUserClick(View v, int position, AdminUserVOS userVOS);

        void onGroupClick(View v, int position, MailGroupBackParams mailGroupBackParams);
    }

    /**
     * Only stores the key. Rows already on screen keep their old highlighting until they are bound
     * again.
     */
    public void setSearchKey(String key){
        this.searchKey = key;
    }
}
