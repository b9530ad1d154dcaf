package com.cyvenor.tv.loft.channel.data.bean.videocontent;

import com.cyvenor.tv.lib.reporter.ReportData;

/**
 * One short video of a clips module in the common form the channel views show and jump with.
 */
public interface IShortVideoContent extends ReportData {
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
