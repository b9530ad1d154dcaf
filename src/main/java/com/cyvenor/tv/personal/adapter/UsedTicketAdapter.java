/*
 * Lists a user's used or expired tickets as one scaled row per UserTicketsBean. Each row shows the
 * ticket's status, date range, how it was obtained, and the name of the asset it was exchanged
 * for. The base adapter's create and bind hooks route to createUsedHolder and bindUsedItem, so the
 * items list must hold UserTicketsBean objects. Rows use only the base adapter's focus handling,
 * with no scaling animation.
 */
package com.cyvenor.tv.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsBean;

import java.util.List;

public class UsedTicketAdapter extends BaseRecyclerAdapter {

    public UsedTicketAdapter(OttPersonalBaseRecyclerview recyclerView, List items) {
        super(recyclerView, items);
    }

    public UsedTicketViewHolder createUsedHolder(ViewGroup parent, int viewType) {
        ScaleLinearLayout view = (ScaleLinearLayout) LayoutInflater.from(this.context).inflate(R.layout.ott_personal_ticket_used_item_layout, parent, false);
        ScaleManager.getInstance().scaleView((View) view);
        return new UsedTicketViewHolder(view);
    }

    /**
     * Status "1" and "2" pick their strings; any other value, including null, gets the fallback
     * text, so every bind overwrites the field.
     */
    private void bindStatus(String status, UsedTicketViewHolder holder){
        if ("1".equals(status)) {
            holder.statusText.setText(this.context.getResources().getString(R.string.ott_personal_ticked_used_status_used));
        } else if ("2".equals(status)) {
            holder.statusText.setText(this.context.getResources().getString(R.string.ott_personal_ticked_used_status_expired));
        } else {
            // This uses TextView's resource-id overload, so no getString call is needed on this
            // branch.
            holder.statusText.setText(R.string.ott_personal_ticked_used_from_null);
        }
    }

    // Shows only the date part of each time, with "_" turned into "."
    private void bindTimeRange(String createTime, String expiredTime, UsedTicketViewHolder holder){
        String start = "";
        String end = "";
        boolean isEmpty = StringUtils2.isEmpty(createTime);
        if (!isEmpty) {
            // Only the text before the first space is kept, so "x_y z" is shown as "x.y".
            String[] parts = createTime.split(" ");
            if (parts != null) start += parts[0];
        }
        // An empty or null time yields "", which clears the field on a recycled row.
        holder.createTimeText.setText(start.replace("_", "."));
        isEmpty = StringUtils2.isEmpty(expiredTime);
        if (!isEmpty) {
            String[] parts = expiredTime.split(" ");
            if (parts != null) end += parts[0];
        }

        holder.expiredTimeText.setText(end.replace("_", "."));
    }

    /**
     * Source codes "1", "2" and "3" map to their strings and anything else falls back, so the
     * source text is always rewritten.
     */
    private void bindSource(String from, UsedTicketViewHolder holder) {
        if ("1".equals(from)) {
            holder.getMethodText.setText(R.string.ott_personal_ticked_used_from_bug);
        } else if ("2".equals(from)) {
            holder.getMethodText.setText(R.string.ott_personal_ticked_used_from_send);
        } else if ("3".equals(from)) {
            holder.getMethodText.setText(R.string.ott_personal_ticked_used_from_exchange);
        } else {
            holder.getMethodText.setText(R.string.ott_personal_ticked_used_from_null);
        }
    }

    public void bindUsedItem(UsedTicketViewHolder holder, int position) {
        UserTicketsBean bean = (UserTicketsBean) this.items.get(position);
        // A null entry returns early, so the recycled row keeps its earlier texts.
        if (bean == null) {
            return;
        }
        bindStatus(bean.getStatus(), holder);
        bindTimeRange(bean.getCreateTime(), bean.getExpireTime(), holder);
        bindSource(bean.getFrom(), holder);

        String name = bean.getAssetName();
        // A missing asset name shows the not-exchanged string instead of leaving the field blank
        // or stale.
        if (StringUtils2.isEmpty(name)) {
            holder.changeMovieText.setText(R.string.ott_personal_ticked_used_not_exchange);
        } else {
            holder.changeMovieText.setText(name);
        }
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return this.createUsedHolder(parent,viewType);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        this.bindUsedItem((UsedTicketViewHolder) holder, position);
    }

    /**
     * Child views are looked up once when the holder is created and reused for each bound item.
     */
    class UsedTicketViewHolder extends BaseViewHolder {
        ScaleTextView getMethodText;
        ScaleTextView createTimeText;
        ScaleTextView expiredTimeText;
        ScaleTextView statusText;
        ScaleTextView changeMovieText;

        public UsedTicketViewHolder(View itemView) {
            super(itemView);

            this.getMethodText = (ScaleTextView) itemView.findViewById(R.id.ott_personal_ticked_uerd_item_getmethod_tv);
            this.createTimeText = (ScaleTextView) itemView.findViewById(R.id.ott_personal_ticked_uerd_item_create_time_tv);
            this.expiredTimeText = (ScaleTextView) itemView.findViewById(R.id.ott_personal_ticked_uerd_item_expired_time_tv);
            this.statusText = (ScaleTextView) itemView.findViewById(R.id.ott_personal_ticked_uerd_item_status_tv);
            this.changeMovieText = (ScaleTextView) itemView.findViewById(R.id.ott_personal_ticked_uerd_item_change_movie_tv);
        }

    }

}
