package com.cyvenor.tv.sdk.voice.xdzj;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

import java.util.List;

/**
 * The XDZJ channel's voice handler. The XDZJ voice program of the box is not had here: the handler
 * keeps the page's voice words and the player's listener for it.
 */
public class XDZJVoiceHandler extends BaseVoiceHandler {
    private static final String TAG = "XDZJVoiceHandler";
    private XDZJPlayerListener mVoiceListener;
    private List<String> mContents;

    public void updateUIController(String pageId, List<String> contents, boolean needOrder,
            boolean needConfirm) {
        Logger.i(TAG, "updateUIController pageId=" + pageId + " contents=" + contents);
        setCurrentPage(pageId);
        mContents = contents;
    }

    public void setVoiceListener(XDZJPlayerListener voiceListener) {
        mVoiceListener = voiceListener;
    }
}
