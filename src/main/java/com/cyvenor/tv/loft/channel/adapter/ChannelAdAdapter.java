/*
 * Shows a row of ad banners in a five-column grid. Each banner view comes from a
 * ChannelAdVideoModel and is placed inside the fixed-size FrameLayout held by AdViewHolder. On
 * bind the container is emptied and the banner is detached from any earlier parent, then re-added.
 * Focus scales the banner by the holder's factor, and a click records report data and replays a
 * D-pad center press into the banner. The holder empties its container whenever a fragment or
 * union view is bound.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.ad.api.impl.callback.BannerView;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelAdVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportManager;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

import java.util.List;

public class ChannelAdAdapter extends GridModuleAdapter<ChannelVideoModel> {

    private final int spanCount = 5;
    private int itemWidth;
    private int itemHeight;

    public ChannelAdAdapter(Context context, List<ChannelVideoModel> videos,
            ChannelModuleListBean bean) {
        super(context, videos, bean);
        itemWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_home_ad_item_width);
        itemHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_ad_item_height);
    }

    @Override
    public int getDataCount() {
        if (dataList == null || dataList.isEmpty()) {
            return 0;
        }
        // the first item must be an ad model
        if (!(dataList.get(0) instanceof ChannelAdVideoModel)) {
            return 0;
        }
        // Only the first entry is checked. Later entries that are not ad models still count here
        // and are skipped one by one in bindViewHolder.
        return super.getDataCount();
    }

    @Override
    protected int getItemWidth() {
        return itemWidth;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof AdViewHolder)) {
            return;
        }
        ChannelVideoModel videoModel = getItem(position);
        if (!(videoModel instanceof ChannelAdVideoModel)) {
            return;
        }
        ChannelAdVideoModel model = (ChannelAdVideoModel) videoModel;
        final AdViewHolder adHolder = (AdViewHolder) holder;
        adHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, ChannelAdAdapter.this);
            }
        });
        adHolder.container.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemHeight));
        // The container is cleared on each bind so a recycled holder does not keep the banner of
        // another position. When the model has no banner view, the container stays empty.
        adHolder.container.removeAllViews();
        final BannerView bannerView = model.getAdBannerView();
        if (bannerView == null || bannerView.getView() == null) {
            return;
        }
        final View adView = bannerView.getView();
        adView.setFocusable(true);
        // In debug mode the banner cannot take focus from a touch.
        if(GlobalConfig.getDebugMode()) {
            adView.setFocusableInTouchMode(false);
        }
        adView.setClickable(true);
        // The focused banner is enlarged by the holder's scale, drawn past the container.
        adView.setOnFocusChangeListener((v, hasFocus) -> {
            v.setScaleX(hasFocus ? adHolder.focusScale : 1f);
            v.setScaleY(hasFocus ? adHolder.focusScale : 1f);
        });
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click first records the model's fpa and fpos for the reporter. It then sends a
                // full DPAD_CENTER down and up pair to the banner, so the banner handles it as a
                // remote center press.
                ChannelReportManager.INSTANCE.getReporter().setData(model.getFpa(), model.getFpos(),"");
                bannerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                bannerView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            }
        });
        // A View can have only one parent, and addView throws if it already has one. A banner
        // still attached elsewhere, such as an older holder, is therefore detached first.
        if (adView.getParent() instanceof ViewGroup) {
            Logger.d("AdSDKBannerSection", "banner ad got parent is not null,try to remove it."
                    + adView.getParent());
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // A parent that is not a ViewGroup cannot be removed here. In that case the banner is
        // skipped and a warning is logged, rather than letting addView throw.
        if (adView.getParent() == null) {
            adHolder.container.addView(adView);
        } else {
            Logger.w("AdSDKBannerSection", "banner ad got parent is not null:" + adView.getParent());
        }
    }

    /**
     * The FrameLayout is unfocusable so that focus lands on the banner itself. It does not clip
     * children, so the scaled-up banner can draw beyond its bounds.
     */
    public static class AdViewHolder extends UnionElementHolder {

        /**
         * A focused banner is drawn at 1.1 times its size in each direction.
         */
        private float focusScale = 1.1f;
        private FrameLayout container;

        public AdViewHolder(FrameLayout itemView) {
            super(itemView);
            container = itemView;
            itemView.setFocusable(false);
            itemView.setClipChildren(false);
        }

        /**
         * Binding a fragment drops any banner left in the container.
         */
        @Override
        public void bindFragment(Fragment fragment) {
            container.removeAllViews();
        }

        @Override
        protected void bindUnionView(UnionElementView elementView, Fragment fragment) {
            super.bindUnionView(elementView, fragment);
            container.removeAllViews();
        }
    }

    @Override
    public int getColumnCount() {
        return spanCount;
    }

    @Override
    public int getItemSpan(int position) {
        return 29;
    }
}
