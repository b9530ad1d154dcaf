/*
 * Lists a user's remaining tickets as one focusable, scaled row per UserTicketsBean. Each row
 * shows a type label, the date range and a flag image that depends on the ticket's source. On
 * focus, a row scales up and its no-focus overlay is hidden; losing focus scales it back and shows
 * the overlay again. The two label strings are read once in the constructor, after the base
 * constructor has set context.
 */
package com.cyvenor.tv.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsBean;

import java.util.List;

public class RemainTicketAdapter extends BaseRecyclerAdapter {
    /**
     * Read from resources once in the constructor and reused on every bind.
     */
    private String universalTicketName ;
    private String specialTicketName;

    /**
     * Scale applied on focus: 1.13 makes the row 13% larger in each direction.
     */
    private final float focusScale = 1.13f;
    /**
     * Animation length in milliseconds, used for both growing and shrinking.
     */
    private final int animDuration = 100;

    public RemainTicketAdapter(OttPersonalBaseRecyclerview recyclerView, List items) {
        super(recyclerView, items);
        this.universalTicketName = this.context.getResources().getString(R.string.ott_personal_ticket_universal);
        this.specialTicketName = this.context.getResources().getString(R.string.ott_personal_ticket_special);

    }


    @Override
    protected void onItemFocusChanged(View v, boolean hasFocus) {
        // The base handler reports the focused view to the recycler view.
        super.onItemFocusChanged(v, hasFocus);

        // Cancelling a running animation first means a quick focus change starts from the current
        // scale instead of two animations competing.
        v.animate().cancel();
        // The overlay is looked up on every focus change, so the row layout must contain it, or
        // the visibility calls below throw.
        View noFocusView =  v.findViewById(R.id.ott_personal_ticket_remain_item_no_focus_view);

        if (hasFocus) {
            this.recyclerView.setCurView(v);

            v.animate().cancel();
            v.animate().scaleX(focusScale).scaleY(focusScale).setDuration(animDuration).start();
            noFocusView.setVisibility(View.GONE);
        } else {
            v.animate().cancel();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(animDuration).start();
            noFocusView.setVisibility(View.VISIBLE);
        }
    }

    public RemainTicketViewHolder createRemainHolder(ViewGroup parent, int viewType) {
        ScaleRelativeLayout view = (ScaleRelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.ott_personal_ticket_remain_item, parent, false);
        ScaleManager.getInstance().scaleView((View) view);
        return new RemainTicketViewHolder(view);
    }

    /**
     * Type "1" maps to the universal label and "2" to the special label; any other value,
     * including null, clears the text so a recycled row does not keep an old label.
     */
    private void bindTypeLabel(String type, RemainTicketViewHolder holder){
        if ("1".equals(type)) {
            holder.typeText.setText(universalTicketName);
        } else if ("2".equals(type)) {
            holder.typeText.setText(specialTicketName);
        } else {
            holder.typeText.setText("");
        }
    }

    // Shows only the date part of each time, with "_" turned into "."
    private void bindTimeRange(String createTime, String expiredTime, RemainTicketViewHolder holder){
        String start = "";
        String end = "";
        boolean isEmpty = StringUtils2.isEmpty(createTime);
        if (!isEmpty) {
            // Only the text before the first space is kept, so "x_y z" ends up as "x.y".
            String[] parts = createTime.split(" ");
            if (parts != null) start += parts[0];
        }
        // An empty or null time leaves start as "", which clears the field on a recycled row.
        holder.getTimeText.setText(start.replace("_", "."));
        isEmpty = StringUtils2.isEmpty(expiredTime);
        if (!isEmpty) {
            String[] parts = expiredTime.split(" ");
            if (parts != null) end += parts[0];
        }

        holder.expiredTimeText.setText(end.replace("_", "."));
    }

    /**
     * Only source "2" shows the send image; every other value clears the image, so recycled rows
     * do not keep a stale flag.
     */
    private void bindFlag(String from, RemainTicketViewHolder holder){
        if ("2".equals(from)) {
            holder.flagImage.setImageResource(R.drawable.ott_personal_ticket_remain_item_send);
        } else {
            holder.flagImage.setImageBitmap(null);
        }
    }

    public void bindRemainItem(RemainTicketViewHolder holder, int position) {
        UserTicketsBean bean = (UserTicketsBean) this.items.get(position);
        // A null entry returns early, leaving the recycled row's previous content in place.
        if (bean == null) {
            return;
        }

        // Each helper sets its view on every branch, so a bound row carries no values from a
        // previous item.
        bindTypeLabel(bean.getType(), holder);
        bindTimeRange(bean.getCreateTime(), bean.getExpireTime(), holder);
        bindFlag(bean.getFrom(), holder);
    }


    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return this.createRemainHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        this.bindRemainItem((RemainTicketViewHolder) holder, position);
    }



    /**
     * The child views are found once per holder; the no-focus overlay is still looked up again in
     * onItemFocusChanged.
     */
    class RemainTicketViewHolder extends BaseViewHolder {
        View noFocusView;
        TextView remainText;
        ImageView flagImage;
        TextView typeText;
        TextView getTimeText;
        TextView expiredTimeText;

        public RemainTicketViewHolder(View itemView) {
            super(itemView);
            this.noFocusView =  itemView.findViewById(R.id.ott_personal_ticket_remain_item_no_focus_view);
            this.remainText = (TextView) itemView.findViewById(R.id.ott_personal_ticket_remain_item_tv);
            this.flagImage = (ImageView) itemView.findViewById(R.id.ott_personal_ticket_remain_item_flag_iv);
            this.typeText = (TextView) itemView.findViewById(R.id.ott_personal_ticket_remain_item_type_tv);
            this.getTimeText = (TextView) itemView.findViewById(R.id.ott_personal_ticket_remain_item_get_time_tv);
            this.expiredTimeText = (TextView) itemView.findViewById(R.id.ott_personal_ticket_remain_item_expired_time_tv);
        }

    }

}
