/*
 * Shows a user's purchase orders as rows, each inflated from a scaled layout and filled from a
 * UserOrderItemBean. The base adapter's create and bind hooks delegate to createPurchaseHolder and
 * bindPurchaseItem. Because the items list is raw, it must hold UserOrderItemBean objects, or
 * binding fails with a cast error. Only the focus handling inherited from the base adapter applies
 * to these rows.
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
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserOrderItemBean;

import java.util.List;

public class PurchaseAdapter extends BaseRecyclerAdapter {

    public PurchaseAdapter(OttPersonalBaseRecyclerview recyclerView, List items) {
        super(recyclerView, items);
    }

    public PurchaseViewHolder createPurchaseHolder(ViewGroup parent, int viewType) {
        // The layout root must be a ScaleLinearLayout or the cast fails; it is passed to
        // ScaleManager before the holder looks up its child views.
        ScaleLinearLayout view = (ScaleLinearLayout) LayoutInflater.from(this.context).inflate(R.layout.ott_personal_purchase_item_layout, parent, false);
        ScaleManager.getInstance().scaleView((View) view);
        return new PurchaseViewHolder(view);
    }

    public void bindPurchaseItem(PurchaseViewHolder holder, int position) {
        UserOrderItemBean bean = (UserOrderItemBean) this.items.get(position);
        // A null entry returns early, so a recycled row keeps the texts it last showed.
        if (bean == null) {
            return;
        }
        holder.proNameView.setText(bean.getpName());
        holder.priceView.setText(bean.getPrice());
        holder.payChannelView.setText(bean.getcName());
        String buyTime = bean.getPayTime();
        // Underscores become dots, so "x_y_z" is shown as "x.y.z"; an empty time skips the replace
        // and is set as it is.
        if (!StringUtils2.isEmpty(buyTime)) buyTime = buyTime.replace("_", ".");
        holder.buyTimeView.setText(buyTime);

    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return this.createPurchaseHolder(parent, viewType);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        this.bindPurchaseItem((PurchaseViewHolder) holder, position);
    }

    /**
     * Child views are looked up once per holder and reused on every bind.
     */
    class PurchaseViewHolder extends BaseViewHolder {
        ScaleTextView proNameView;
        ScaleTextView priceView;
        ScaleTextView payChannelView;
        ScaleTextView buyTimeView;

        public PurchaseViewHolder(View itemView) {
            super(itemView);

            this.proNameView = (ScaleTextView) itemView.findViewById(R.id.ott_personal_purchase_item_proname_tv);
            this.priceView = (ScaleTextView) itemView.findViewById(R.id.ott_personal_purchase_item_price_tv);
            this.payChannelView = (ScaleTextView) itemView.findViewById(R.id.ott_personal_purchase_item_pay_channel_tv);
            this.buyTimeView = (ScaleTextView) itemView.findViewById(R.id.ott_personal_purchase_item_buy_time_tv);
        }

    }

}
