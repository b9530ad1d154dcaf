/*
 * Activity banner item with a fixed scaled size. bind stores the banner and its row position,
 * loads the banner image and sets the view as its own click listener. A click dispatches the
 * banner's jump URL with a location code derived from the position. It then reports the banner's
 * click URLs when there are any.
 */
package com.cyvenor.tv.channel.views.item;

import android.content.Context;
import android.view.View;

import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.ActBannerBean;

/**
 * 我的-活动 Banner Item
 */
public class ChannelMineActItemView extends SimpleView implements View.OnClickListener{
    private ActBannerBean banner;
    private int position;

    public ChannelMineActItemView(Context context) {
        super(context);
        // Width and height come from dimension resources scaled to the screen, so every banner
        // item has the same size.
        setLayoutParams(DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_act_item_width),
                DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_act_item_height));
        setRadius();
    }

    public void bind(ActBannerBean myBanner,int pos) {
        banner = myBanner;
        this.position = pos;
        // A null banner is still stored, so a later click on this view does nothing. No image is
        // loaded and no listener is set in that case.
        if (myBanner == null) return;
        ChannelUtils.loadImage(getContext(),this,myBanner.getImg_url());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        if (banner == null){
            return;
        }
        SchemaJumpDispatcher.dispatch(banner.getJump_url(),getPayClocationByPos(),"1");
        //上报活动点击
        if (banner.getClick_report_urls() != null && banner.getClick_report_urls().size() > 0) {
            ChannelReportController.getInstance().reportUrls(banner.getClick_report_urls());
        }
    }

    /**
     * Maps row positions 0, 1 and 2 to fixed location codes; for example position 1 yields
     * "10103". Any other position, such as a fourth banner, yields an empty string.
     */
    private String getPayClocationByPos(){
        switch (position){
            case 0:
                return "10102";
            case 1:
                return "10103";
            case 2:
                return "10104";
            default:
                return  "";
        }
    }
}
