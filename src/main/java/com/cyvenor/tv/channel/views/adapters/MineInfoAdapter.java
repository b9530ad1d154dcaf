/*
 * Binds one full-width card made of a login/profile view, an open-VIP view, ticket and voucher
 * tiles with counts, and card purchase and exchange tiles. Coupon and redeem counts come from the
 * module's user-assets model at construction and are shown only while UserPayManager reports a
 * login; otherwise zeros are shown. The pay type and status then select one of two layout changes:
 * a message entry in place of the voucher count, or widened ticket and exchange tiles with voucher
 * and purchase tiles hidden.
 */
package com.cyvenor.tv.channel.views.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.channel.helper.MineTicketTextHelper;
import com.cyvenor.tv.channel.views.ChannelMineTicketView;
import com.cyvenor.tv.channel.views.item.ChannelMineInfoView2;
import com.cyvenor.tv.channel.views.item.ChannelMineOneTextView;
import com.cyvenor.tv.channel.views.item.ChannelOpenVipView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

import java.util.List;

/**
 * 用户中心 会员信息模块
 */
public class MineInfoAdapter extends GridModuleAdapter {

    /**
     * These are snapshots taken in the constructor. They stay 0 when the module or its user-assets
     * model is missing and are not updated by later binds.
     */
    private int couponCount;
    private int redeemCount;

    public MineInfoAdapter(Context context, List dataList, ChannelModuleListBean moduleBean) {
        super(context, dataList, moduleBean);
        if (null != moduleBean && null != moduleBean.getUserAssetsModel()) {
            couponCount = moduleBean.getUserAssetsModel().getOttcoupon();
            redeemCount = moduleBean.getUserAssetsModel().getRedeem();
        }
        // Only the big margin is overridden here; the normal item margin is left as the base class
        // set it.
        itemMarginBig = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_fragment_mine_info_margin_bottom);
    }

    @Override
    protected int getItemWidth() {
        // The card spans the whole content width, which matches the single column.
        return contentWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof MineInfoViewHolder)) {
            return;
        }

        final MineInfoViewHolder holderItem = (MineInfoViewHolder) holder;

        // Clicks are re-enabled on every bind because bindFragment disables the VIP click.
        holderItem.infoView.enableLoginClick();

        holderItem.openVipView.enableClick();

        // When logged out, the counts are forced to 0 even if the snapshots hold real values; for
        // example, a coupon count of 3 still shows 0.
        if (!UserPayManager.getInstance().isLoggedIn()) {
            bindCounts(0, 0, holderItem);

            holderItem.infoView.setLoggedIn(false);
            holderItem.openVipView.refreshVipState();
        } else {
            bindCounts(couponCount, redeemCount, holderItem);

            holderItem.infoView.setLoggedIn(true);
            holderItem.openVipView.refreshVipState();
        }

        // Pay type 1 or status 1 is checked first, so a status of 2 widens the tiles only when
        // neither of those holds.
        if (UserPayManager.getInstance().getPayType() == 1 || UserPayManager.getInstance().getStatus() == 1) {
            bindMessageView(holderItem);
        } else if (UserPayManager.getInstance().getStatus() == 2) {
            bindDoubleWidth(holderItem);
        }
    }

    /**
     * Turns the voucher tile into a message entry: its count is hidden, its label text is replaced
     * and its type is set to -1.
     */
    private void bindMessageView(MineInfoViewHolder holder) {
        holder.voucherCountText.setVisibility(View.GONE);
        holder.voucherText.setText(R.string.channel_mine_message);
        holder.voucherView.setType(-1);
    }

    /**
     * Hides the voucher and card-purchase tiles, then stretches the ticket and card-exchange tiles
     * to the scaled double width through their RelativeLayout params and the exchange view's own
     * item width.
     */
    private void bindDoubleWidth(MineInfoViewHolder holder) {
        holder.voucherView.setVisibility(View.GONE);
        int doubleWidth = DisplayUtils.toScaledWidth(AppContext.getContext(), R.dimen.channel_fragment_mine_view_double_width);
        RelativeLayout.LayoutParams ticketLayoutParams = (RelativeLayout.LayoutParams) holder.ticketView.getLayoutParams();
        ticketLayoutParams.width = doubleWidth;
        holder.ticketView.setLayoutParams(ticketLayoutParams);

        holder.voucherView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams cardPurchaseLayoutParams = (RelativeLayout.LayoutParams) holder.cardExchangeView.getLayoutParams();
        cardPurchaseLayoutParams.width = doubleWidth;
        holder.cardExchangeView.setLayoutParams(cardPurchaseLayoutParams);

        holder.cardExchangeView.setItemWidth(doubleWidth);
        holder.cardPurchaseView.setVisibility(View.GONE);
    }

    private void bindCounts(int couponCount, int redeemCount, MineInfoViewHolder holder) {
        // Both counts are skipped if either count text view is absent from the layout.
        if (holder.ticketCountText == null || holder.voucherCountText == null) {
            return;
        }
        MineTicketTextHelper.showTicketCount(couponCount, holder.ticketCountText);
        MineTicketTextHelper.showTicketCount(redeemCount, holder.voucherCountText);
    }

    /**
     * Holds the card's subviews, each looked up once by id when the holder is created; a lookup
     * yields null if the layout lacks that id.
     */
    public static class MineInfoViewHolder extends UnionElementHolder {
        ChannelMineInfoView2 infoView;
        ChannelMineTicketView ticketView;
        ChannelMineTicketView voucherView;
        ChannelMineOneTextView cardPurchaseView;
        ChannelMineOneTextView cardExchangeView;
        TextView ticketCountText;
        TextView voucherCountText;
        TextView voucherText;
        ChannelOpenVipView openVipView;

        public MineInfoViewHolder(View itemView) {
            super(itemView);
            ticketCountText = (TextView) itemView.findViewById(R.id.channel_fragment_mine_ticket_count_tv);
            voucherCountText = (TextView) itemView.findViewById(R.id.channel_fragment_mine_voucher_count_tv);

            ticketView = ((ChannelMineTicketView) itemView.findViewById(R.id.channel_fragment_mine_ticket_view));
            voucherView = ((ChannelMineTicketView) itemView.findViewById(R.id.channel_fragment_mine_voucher_view));
            cardPurchaseView = ((ChannelMineOneTextView) itemView.findViewById(R.id.channel_fragment_mine_card_purchase_view));
            cardExchangeView = ((ChannelMineOneTextView) itemView.findViewById(R.id.channel_fragment_mine_card_exchange_view));
            infoView = ((ChannelMineInfoView2) itemView.findViewById(R.id.channel_fragment_mine_info_view));
            openVipView = ((ChannelOpenVipView) itemView.findViewById(R.id.channel_fragment_mine_open_vip_view));
            voucherText = ((TextView) itemView.findViewById(R.id.channel_fragment_mine_voucher_tv));
        }

        @Override
        public void bindFragment(Fragment fragment) {
            if (infoView != null) {
                infoView.clearLoginState();
            }

            if (openVipView != null) {
                openVipView.disableClick();
            }
        }

    }
    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemSpan(int position) {
        return 1002;
    }

    @Override
    public int getDataCount() {
        // There is always exactly one card, whatever dataList holds; the factory passes an empty
        // list.
        return 1;
    }
}
