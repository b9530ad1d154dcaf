/*
 * Extends the flash module with a VIP user info panel. initView inflates the panel and adds it
 * with scaled size and margins before the base initView runs. After that, animation progress fades
 * the panel, VIP entries set its tag text, setData refreshes it and passes the channel code, and
 * release resets it.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.views.vip.ChannelVipUserInfoContainerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

import java.util.List;

public class ChannelVipFlashView extends CommonFlashView {
    private ChannelVipUserInfoContainerView vipInfoView;

    public ChannelVipFlashView(Context context) {
        super(context);
    }

    public ChannelVipFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVipFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        int vipInfoWidth = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_user_info_view_width);
        int vipInfoHeight =
                ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_user_info_view_height);
        vipInfoView = (ChannelVipUserInfoContainerView) LayoutInflater.from(context)
                .inflate(R.layout.channel_vip_user_info_container, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(vipInfoWidth, vipInfoHeight);
        layoutParams.leftMargin = ViewHelper2.getScaledDimenByHeight(getContext(),
                R.dimen.channel_vip_user_info_view_bg_margin_left);
        layoutParams.bottomMargin = ViewHelper2.getScaledDimenByHeight(getContext(),
                R.dimen.channel_vip_user_info_view_margin_bot);
        layoutParams.topMargin = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.channel_vip_user_info_view_margin_top);
        addView(vipInfoView, layoutParams);
        // The panel is added before super.initView, so it comes ahead of any children the base
        // class adds.
        super.initView(context);
    }

    @Override
    protected void onAnimationProgress(float progress) {
        if (vipInfoView != null && vipInfoView.isShown()) {
            // When collapsed, alpha follows progress; when expanded, it runs the other way.
            // Progress 0.25 gives alpha 0.25 collapsed and 0.75 expanded. Only a shown panel is
            // faded.
            vipInfoView.setAlpha(!expanded ? progress : 1 - progress);
        }
    }

    @Override
    public void setVipEntries(List<VipDynamicEntryNewBean> vipFlashEntries) {
        // A null panel, a null list or an empty list leaves the tag text unchanged.
        if (null == vipInfoView || null == vipFlashEntries || vipFlashEntries.size() <= 0) {
            return;
        }

        for (VipDynamicEntryNewBean item : vipFlashEntries) {
            // A null entry ends the whole loop, so entries after it are not read.
            if (null == item) {
                return;
            }

            String place = item.getPlace();
            // Only entries whose place is "11" set the tag text; with several such entries, the
            // last one read wins.
            if ("11".equals(place) && vipInfoView != null) {
                vipInfoView.setTagText(item.getBtnText());
            }
        }
    }

    @Override
    public void setData(List<ChannelVideoModel> data, String matrix, Fragment fragment, ModuleAdapter moduleAdapter,
            FixScrollRecyclerView.FocusRecord focusRecord) {
        // Base data is bound first, then the panel refreshes its state.
        super.setData(data, matrix, fragment, moduleAdapter, focusRecord);
        if (vipInfoView != null) {
            vipInfoView.refreshState();
            // The channel code is passed only when the adapter and its channel host both exist.
            if (moduleAdapter != null && moduleAdapter.getChannelHost() != null) {
                vipInfoView.setCpn(moduleAdapter.getChannelHost().getChannelCode());
            }
        }
    }

    @Override
    public void release(Fragment fragment) {
        super.release(fragment);
        if (vipInfoView != null) {
            vipInfoView.reset();
        }
    }
}
