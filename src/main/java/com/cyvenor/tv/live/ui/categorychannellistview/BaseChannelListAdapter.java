/*
 * Shared base for the channel list adapters. The constructor loads the status strings, the
 * playing-icon and live-mark drawables and the three text colours once per adapter, and subclasses
 * use them when binding rows. currentChannelId is set by the owning list view to pick the row
 * drawn as playing; the setter does not notify, so callers refresh the adapter themselves. The
 * style helpers only set text colour, and sizes are left to the subclass.
 */
package com.cyvenor.tv.live.ui.categorychannellistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

/**
 * What the channel lists share: the channel now playing (currentChannelId), the text sizes and
 * colours of a row with and without focus, the playing icon and live mark of both states, the
 * live status texts and the VIP tag.
 */
public abstract class BaseChannelListAdapter
        extends TvRecyclerAdapter<BaseViewHolder, CategoryChannelListModel.CategoryBean.ChannelsBean> {

    /**
     * Null when no row should be marked as playing, as the list views set it.
     */
    protected String currentChannelId;
    protected int textSize;
    protected int playingTextSize;
    protected String notStartText;
    protected String endText;
    protected Drawable playingIconNormalDrawable;
    protected Drawable playingIconFocusDrawable;
    protected Drawable liveMarkNormalDrawable;
    protected Drawable liveMarkFocusDrawable;

    /**
     * Resolved once in the constructor: black for the text of a focused row, white for a normal
     * row, and a lighter white for a row's secondary text.
     */
    private final int focusedColor;
    private final int normalColor;
    private final int normalSubColor;

    public BaseChannelListAdapter(Context context,
            List<CategoryChannelListModel.CategoryBean.ChannelsBean> list) {
        super(context, list);
        notStartText = context.getString(R.string.ottlive_live_not_start);
        endText = context.getString(R.string.ottlive_live_end);
        playingIconNormalDrawable = context.getResources().getDrawable(R.drawable.ottlive_playbill_playing_icon);
        playingIconFocusDrawable = context.getResources().getDrawable(R.drawable.ottlive_play_current_time_white);
        liveMarkNormalDrawable = context.getResources().getDrawable(R.drawable.ottlive_playbill_live_icon);
        liveMarkFocusDrawable = context.getResources().getDrawable(R.drawable.ottlive_playbill_live_icon_focus);
        focusedColor = context.getResources().getColor(R.color.ottlive_black);
        normalColor = context.getResources().getColor(R.color.ottlive_white);
        normalSubColor = context.getResources().getColor(R.color.ottlive_shallow_white);
    }

    /**
     * Only stores the id; rows already bound change only after the caller calls
     * notifyDataSetChanged or updateData.
     */
    public void setCurrentChannelId(String channelId) {
        currentChannelId = channelId;
    }

    public String getCurrentChannelId() {
        return currentChannelId;
    }

    protected void applyFocusedStyle(TextView textView) {
        textView.setTextColor(focusedColor);
    }

    protected void applyNormalStyle(TextView textView) {
        textView.setTextColor(normalColor);
    }

    protected void applyNormalSubStyle(TextView textView) {
        textView.setTextColor(normalSubColor);
    }

    /**
     * A paid channel (pay icon other than "0") shows its charge info as the VIP tag; a free one
     * hides the tag.
     */
    protected void bindVipTag(TextView vipText, String chargeInfo, String payIcon) {
        // A row layout without a VIP text view is allowed and left untouched.
        if (vipText == null) {
            return;
        }
        // For example, chargeInfo "VIP" with payIcon "1" shows "VIP". The same with payIcon "0",
        // an empty icon or empty charge info hides the view.
        if (StringUtils2.isEmpty(chargeInfo) || StringUtils2.isEmpty(payIcon) || "0".equals(payIcon)) {
            vipText.setVisibility(View.GONE);
        } else {
            vipText.setText(chargeInfo);
            vipText.setVisibility(View.VISIBLE);
        }
    }
}
