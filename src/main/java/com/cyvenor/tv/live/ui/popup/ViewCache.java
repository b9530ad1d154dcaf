/*
 * Keeps at most one lazily created instance of each popup type, keyed by ViewTag, so the
 * controller reuses the same view objects across shows. getOrCreateView builds an instance on
 * first request, while peekView only returns what already exists; both return null once context is
 * null. Callers cast the result to the class that matches the tag.
 */
package com.cyvenor.tv.live.ui.popup;

import android.content.Context;

import com.cyvenor.tv.live.ui.ChannelInfoView;
import com.cyvenor.tv.live.ui.ChannelTipView;
import com.cyvenor.tv.live.ui.LiveImageTipView;
import com.cyvenor.tv.live.ui.TouchBackView;
import com.cyvenor.tv.live.ui.categorychannellistview.CategoryChannelListView;
import com.cyvenor.tv.live.ui.playbillview.PlayBillView;

public class ViewCache {

    /**
     * One tag per cached popup type; the controller casts results by tag, so each tag must keep
     * returning its own class.
     */
    public enum ViewTag {
        TAG_CATEGORY_CHANNEL_LIST_VIEW,
        TAG_PLAY_BILL_VIEW,
        TAG_CHANNEL_INFO_VIEW,
        TAG_CHANNEL_TIP_VIEW,
        TAG_IMAGE_TIP,
        TAG_TOUCH_BACK
    }

    private Context context;
    private CategoryChannelListView categoryChannelListView;
    private PlayBillView playBillView;
    private ChannelInfoView channelInfoView;
    private ChannelTipView channelTipView;
    private LiveImageTipView imageTipView;
    private TouchBackView touchBackView;

    public ViewCache(Context context) {
        this.context = context;
    }

    /**
     * Builds the instance with the stored context on first request and returns the same object
     * afterwards; for example, two calls with TAG_PLAY_BILL_VIEW give one PlayBillView.
     */
    public PopupView getOrCreateView(ViewTag tag) {
        if (context == null) {
            return null;
        }

        switch (tag) {
            case TAG_CATEGORY_CHANNEL_LIST_VIEW:
                if (categoryChannelListView == null) {
                    categoryChannelListView = new CategoryChannelListView(context);
                }
                return categoryChannelListView;
            case TAG_PLAY_BILL_VIEW:
                if (playBillView == null) {
                    playBillView = new PlayBillView(context);
                }
                return playBillView;
            case TAG_CHANNEL_INFO_VIEW:
                if (channelInfoView == null) {
                    channelInfoView = new ChannelInfoView(context);
                }
                return channelInfoView;
            case TAG_CHANNEL_TIP_VIEW:
                if (channelTipView == null) {
                    channelTipView = new ChannelTipView(context);
                }
                return channelTipView;
            case TAG_IMAGE_TIP:
                if (imageTipView == null) {
                    imageTipView = new LiveImageTipView(context);
                }
                return imageTipView;
            case TAG_TOUCH_BACK:
                if (touchBackView == null) {
                    touchBackView = new TouchBackView(context);
                }
                return touchBackView;
            default:
                return null;
        }
    }

    /**
     * Never creates a view and returns null for a type not yet requested, which lets the hide
     * paths skip popups that were never built.
     */
    public PopupView peekView(ViewTag tag) {
        if (context == null) {
            return null;
        }

        switch (tag) {
            case TAG_CATEGORY_CHANNEL_LIST_VIEW:
                return categoryChannelListView;
            case TAG_PLAY_BILL_VIEW:
                return playBillView;
            case TAG_CHANNEL_INFO_VIEW:
                return channelInfoView;
            case TAG_CHANNEL_TIP_VIEW:
                return channelTipView;
            case TAG_IMAGE_TIP:
                return imageTipView;
            case TAG_TOUCH_BACK:
                return touchBackView;
            default:
                return null;
        }
    }

    /**
     * Drops five of the six references so the next getOrCreateView builds new views; touchBackView
     * is kept and reused.
     */
    public void clear() {
        categoryChannelListView = null;
        channelInfoView = null;
        channelTipView = null;
        imageTipView = null;
        playBillView = null;
    }
}
