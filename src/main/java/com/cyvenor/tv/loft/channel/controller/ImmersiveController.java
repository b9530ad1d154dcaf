package com.cyvenor.tv.loft.channel.controller;

import com.cyvenor.tv.loft.channel.callback.FlashFocusListener;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;

import java.util.List;

/**
 * The immersive player of a flash (banner) card: it plays the focused banner's video behind the
 * page.
 */
public interface ImmersiveController {
    boolean isEntered();

    void enter(List<ChannelVideoModel> list, boolean resumeEnter, String classId);

    void exit();

    void startPlayer(FlashFocusListener listener, int index);

    void stopPlayer(boolean release);

    void releasePages(boolean paused);

    boolean isPaused();
}
