package com.cyvenor.tv.loft.channel.data.bean.videocontent;

/**
 * One short video of a clips module in the common form the channel views show and jump with.
 */
public interface IShortVideoContent {
    String getClipId();

    String getJumpKind();

    String getName();

    String getPlId();

    String getVideoId();

    String getShowName();

    String getShowImage();

    String getCid();

    String getFpos();

    String getFpa();

    String getVid();
}
