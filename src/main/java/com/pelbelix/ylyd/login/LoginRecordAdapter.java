/*
 * Shows saved login records as rows with the account (highlighted against keyword), the display
 * name, a divider and a delete icon. Taps on a row or its delete icon go through
 * NoDoubleClickLisetener, read the row position back from the view tag, and pass the view, the
 * position and the record at that position to the OnSelectListener set by the caller.
 */
package com.pelbelix.ylyd.login;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelix.service.adapter.base.BaseRecycleViewAdapter_T;
import com.pelbelix.service.adapter.base.BaseViewHolder;
import com.pelbelix.service.model.user.UserRecord;
import com.pelbelix.service.utils.onclick.NoDoubleClickLisetener;
import com.pelbelix.service.utils.onclick.OnNoDoubleClickLisetener;
import com.pelbelix.service.utils.spannableString.SpannableStringUtils;
import com.pelbelix.ylyd.R;

import java.util.List;

public class LoginRecordAdapter extends BaseRecycleViewAdapter_T<UserRecord> {

    private OnSelectListener onSelectListener;
    /**
     * Passed with the account text to highlightSearchText on every bind, so a rebind shows
     * whatever value this holds at that moment.
     */
    private String keyword; // 搜索关键字
    @Override
    protected void convert(BaseViewHolder holder, int position, UserRecord item) {
        TextView tv_account = (TextView) holder.getView(R.id.tv_account);
        SpannableStringUtils.highlightSearchText(item.getAccount(), keyword, tv_account);
        // 名称
        holder.setTextString(R.id.tv_name, item.getDisplayName());

        // Only the last row hides its divider: with 3 records, position 2 equals size - 1 and gets
        // GONE, while positions 0 and 1 stay VISIBLE.
        holder.setVisibility(R.id.v_line, position == getData().size() - 1 ? View.GONE : View.VISIBLE);
        // The position is stored again on every bind, so a recycled view reports the row it
        // currently shows and not the one it was first created for.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                // This local shadows the convert parameter; a view with no tag ends the click
                // quietly, and the record is looked up in getData() at click time.
                Integer position = (Integer) v.getTag();
                if (position == null) return; // 防止无效点击
                if (onSelectListener != null) {
                    onSelectListener.onItemClick(v, position, getData().get(position));
                }
            }
        }));

        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
        // Uses the same tag scheme as the row, so a delete forwards the current position and the
        // record at that position.
        iv_delete.setTag(position);
        iv_delete.setOnClickListener(new NoDoubleClickLisetener(new OnNoDoubleClickLisetener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag();
                if (position == null) return; // 防止无效点击
                if (onSelectListener != null) {
                    onSelectListener.onDelete(v, position, getData().get(position));
                }
            }
        }));
    }

    public LoginRecordAdapter(Context context, int layoutResId, List<UserRecord> data) {
        super(context, layoutResId, data);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * Both callbacks receive the clicked view, the adapter position and the record found at that
     * position in getData().
     */
    public interface OnSelectListener {
        void onItemClick(View view, int position, UserRecord item);

        void onDelete(View view, int position, UserRecord item);
    }

}
