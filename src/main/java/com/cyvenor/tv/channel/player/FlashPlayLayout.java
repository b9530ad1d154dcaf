package com.cyvenor.tv.channel.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.cyvenor.tv.loft.vod.data.model.videoInfo.VideoInfoDataModel;

/**
 * The layer that a card's small player sits in: it fills the card, and the player inside takes
 * the bounds of the card's picture.
 */
public class FlashPlayLayout extends FrameLayout {
    private final ChannelPlayerView playerView;

    public FlashPlayLayout(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerView = new ChannelPlayerView(context);
        addView(playerView, new LayoutParams(0, 0));
    }

    public ChannelPlayerView getPlayerView() {
        return playerView;
    }

    public void setPlayerBounds(int left, int top, int width, int height) {
        LayoutParams params = (LayoutParams) playerView.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        params.width = width;
        params.height = height;
        playerView.setLayoutParams(params);
    }

    /**
     * Told about the video info the layer shows.
     */
    public interface Callback {
    }

    /**
     * The card's video info arrived: its player area shows over the card.
     */
    public void showVideoInfo(VideoInfoDataModel model, Callback callback) {
        playerView.setVisibility(VISIBLE);
    }

    /**
     * Back to no player area until the next bounds are set.
     */
    public void reset() {
        setPlayerBounds(0, 0, 0, 0);
    }
}
