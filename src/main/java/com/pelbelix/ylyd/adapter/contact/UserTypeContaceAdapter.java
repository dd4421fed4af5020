/*
 * Lists user types, each with its name and an icon chosen from that name. The name is compared
 * with string resources one after another. One entry is built from the country_road string plus
 * Constant.getRoleName(). Several types share an icon.
 */
package com.pelbelix.ylyd.adapter.contact;

import com.pelbelix.service.Constant;
import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.contact.UserTypeContact;
import com.pelbelix.service.utils.CommonUtils;
import com.pelbelix.ylyd.R;

public class UserTypeContaceAdapter extends BaseRecycleViewAdapter_T<UserTypeContact> {


    @Override
    protected void convert(BaseViewHolder holder, int position, UserTypeContact data) {
        holder.setTextString(R.id.tv_name, data.getUserTypeName());
        holder.setImageResource(R.id.iv_icon, getIconRes(data.getUserTypeName()));
    }


    /**
     * The first matching comparison wins. The resource strings sit on the left of equals, so a
     * null type matches nothing. Like any unknown name, it falls back to fz_5, the same icon as
     * putongyonghu.
     */
    public int getIconRes(String type) {
        if (context.getString(R.string.guanliyuan).equals(type)) {
            return R.mipmap.fz_1;
        } else if (context.getString(R.string.putongyonghu).equals(type)) {
            return R.mipmap.fz_5;
        } else if ((CommonUtils.getString(R.string.country_road) + Constant.getRoleName()).equals(type)) {
            return R.mipmap.fz_1;
        } else if (context.getString(R.string.xiangzhenluzhangbangongs).equals(type)) {
            return R.mipmap.fz_2;
        } else if (context.getString(R.string.gongluyanghusuo).equals(type)) {
            return R.mipmap.fz_3;
        } else if (context.getString(R.string.gongluzhifaju).equals(type)) {
            return R.mipmap.fz_4;
        } else if (context.getString(R.string.zongluzhangbangongshi).equals(type)) {
            return R.mipmap.fz_6;
        } else if (context.getString(R.string.yunguansuo).equals(type)) {
            return R.mipmap.fz_7;
        } else if (context.getString(R.string.renbaocaixian).equals(type)) {
            return R.mipmap.fz_4;
        } else if (context.getString(R.string.yanghugongs).equals(type)) {
            return R.mipmap.fz_8;
        }
        return R.mipmap.fz_5;
    }

    protected UserTypeContaceAdapter() {
        super(null, null);
    }
}
