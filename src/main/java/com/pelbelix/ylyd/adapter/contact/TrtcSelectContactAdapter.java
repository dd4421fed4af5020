/*
 * Shows groups and users for selection, with a checkbox on each user row and a selected/total
 * count on each group row. Row type follows getContactType the same way in getItemViewType and
 * convert: 1 is a group and anything else is a user. Each user's selection lives in its
 * AdminUserVOS select flag, and a tap asks the listener before that flag changes. Group counts are
 * read from MailGroupBackParams, so the listener has to keep that model current.
 */
package com.pelbelix.ylyd.adapter.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class TrtcSelectContactAdapter extends BaseRecycleViewAdapter_T<ContactType> {

    private String searchKey;
    private OnItemClickListener itemClickListener;

    @Override
    public int getItemViewType(int position) {
        // Types other than 1 and 2 fall back to 2, so an unknown type gets the user layout.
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
            view = LayoutInflater.from(context).inflate(R.layout.road_recycle_item_select_usertypecontact, parent, false);
            holder = new BaseViewHolder(view, context);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.road_recycle_item_select_contact, parent, false);
            holder = new BaseViewHolder(view, context);
        }
        return holder;
    }


    @Override
    protected void convert(BaseViewHolder holder, int position, ContactType data) {
        if (getData().get(position).getContactType() == 1) {
            bindMailGroup(holder, position, getData().get(position).getMailGroupBackParams());
        } else {
            bindUser(holder, position, getData().get(position).getAdminUserVOS());
        }
    }

    protected void bindUser(BaseViewHolder holder, int position, AdminUserVOS adminUserVOS) {
        CheckBox ck = (CheckBox) holder.getView(R.id.checkBox);
        // The checkbox is set from the model on each bind, because a reused holder would otherwise
        // keep the previous row's check.
        ck.setChecked(adminUserVOS.isSelect());
        holder.setTextString(R.id.tv_name, adminUserVOS.getDisplayName());
        if (adminUserVOS.getMobile().isEmpty()) {
            holder.setTextString(R.id.tv_phone, adminUserVOS.getMobile()).setVisibility(View.GONE);
        } else {
            holder.setTextString(R.id.tv_phone, adminUserVOS.getMobile()).setVisibility(View.VISIBLE);
        }
        // An empty town or village part is skipped with its space. For example, area "A", town "T"
        // and an empty village give "A T".
        String address = adminUserVOS.getAreaName()
                + (adminUserVOS.getTowmName().isEmpty() ? "" : " " +adminUserVOS.getTowmName())
                + (adminUserVOS.getVillageName().isEmpty() ? "" : " " + adminUserVOS.getVillageName());
        holder.setTextString(R.id.tv_adress, address);
        holder.setTextString(R.id.tv_type, adminUserVOS.getJob());

        ContactHeadView headView = (ContactHeadView) holder.getView(R.id.iv_head);
        // Without a picture, the head gets the name's first character plus the full name. An empty
        // name passes "未知" for both.
        if (adminUserVOS.getFacePicture().isEmpty()) {
            headView.setTextWithColorKey("".equals(adminUserVOS.getDisplayName()) ? "未知":(adminUserVOS.getDisplayName().substring(0, 1)),"".equals(adminUserVOS.getDisplayName()) ? "未知":adminUserVOS.getDisplayName());
        } else {
            ImageLoader.imgLoaderRound(context, headView, adminUserVOS.getFacePicture());
        }
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The listener gets the proposed new state, and only a true return flips the
                    // model and the checkbox. For example, an unselected user passes true, and a
                    // false return changes nothing. With no listener, a tap does nothing.
                    if (itemClickListener.onUserCheckChange(view, position, adminUserVOS, !adminUserVOS.isSelect())){
                        adminUserVOS.setSelect(!adminUserVOS.isSelect());
                        ck.setChecked(adminUserVOS.isSelect());
                    }
                }
            }
        }));

        // Applied after the plain texts are set so the highlighted versions replace them.
        if (searchKey != null && !searchKey.isEmpty()){
            SpannableStringUtils.highlightSearchText(adminUserVOS.getDisplayName(), searchKey, (TextView) holder.getView(R.id.tv_name));
            SpannableStringUtils.highlightSearchText(address, searchKey, (TextView) holder.getView(R.id.tv_adress));
            SpannableStringUtils.highlightSearchText(adminUserVOS.getJob(), searchKey, (TextView) holder.getView(R.id.tv_type));
            SpannableStringUtils.highlightSearchText(adminUserVOS.getMobile(), searchKey, (TextView) holder.getView(R.id.tv_phone));
        }
    }

    protected void bindMailGroup(BaseViewHolder holder, int position, MailGroupBackParams mailGroupBackParams) {
        holder.setTextString(R.id.tv_name, mailGroupBackParams.getMailGroupName());
        // The select count is highlighted inside "select/total". For example, 2 selected out of 10
        // shows "2/10" with "2" in the primary color.
        SpannableStringUtils.highlightText(mailGroupBackParams.getSelectCount() + "/" + mailGroupBackParams.getMailCount(), mailGroupBackParams.getSelectCount() + "", (TextView) holder.getView(R.id.tv_total), R.color.colorPrimary);
        TextView cancelView = (TextView) holder.getView(R.id.tv_cancle);
        // The cancel control is visible only while at least one member is selected.
        if (mailGroupBackParams.getSelectCount() > 0){
            cancelView.setVisibility(View.VISIBLE);
        }else {
            cancelView.setVisibility(View.GONE);
        }
        holder.setImageResource(R.id.iv_icon, getGroupIcon(mailGroupBackParams.getMailGroupName()));
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onGroupClick(view, position, mailGroupBackParams);
                }
            }
        }));

        cancelView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View view) {
                // The view is reset to "0/total" at once, but the model's select count is not
                // changed here. The listener must clear it, or the next bind shows the old count
                // again.
                cancelView.setVisibility(View.GONE);
                SpannableStringUtils.highlightText("0/" + mailGroupBackParams.getMailCount(), "0", (TextView) holder.getView(R.id.tv_total), R.color.colorPrimary);
                if (itemClickListener != null) {
                    itemClickListener.onGroupCancel(view, position, mailGroupBackParams);
                }
            }
        }));
    }


    public TrtcSelectContactAdapter(Context context, List<ContactType> list) {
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

    /**
     * Click handlers read this field when tapped, so a listener set after binding still receives
     * events.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        boolean onUserCheckChange(View v, int position, AdminUserVOS userVOS, boolean isCheck);

        void onGroupClick(View v, int position, MailGroupBackParams mailGroupBackParams);

        void onGroupCancel(View v, int position, MailGroupBackParams mailGroupBackParams);
    }
}
