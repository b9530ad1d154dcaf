package com.cyvenor.tv.sdk.voice.ch;

import com.cyvenor.tv.sdk.voice.base.handler.BaseVoiceHandler;

import java.util.List;

/**
 * The CH channel's voice handler: a Xiri voice scene (CHRemoteController) that lives from bind to
 * unbind and gets the page's voice words.
 */
public class CHVoiceHandler extends BaseVoiceHandler {
    private CHRemoteController mRemoteController;

    @Override
    public void bindVoiceService() {
        mRemoteController = new CHRemoteController();
        mRemoteController.init();
    }

    @Override
    public void unbindVoiceService() {
        if (mRemoteController != null) {
            mRemoteController.release();
            mRemoteController = null;
        }
    }

    @Override
    public void onNonsupportOperation() {
        if (mRemoteController != null) {
            mRemoteController.onNonsupportOperation();
        }
    }

    @Override
    public void setCurrentPage(String pageId) {
        super.setCurrentPage(pageId);
        if (mRemoteController != null) {
            mRemoteController.setCurrentPage(pageId);
        }
    }

    /** The page's words of one type ("0" tabs, "1" videos, ...); isClearAllData empties them. */
    public void updateVoiceData(String type, List<String> jumpUrlList, boolean packageTabData,
            boolean isClearAllData) {
        if (mRemoteController != null) {
            mRemoteController.updateVoiceData(type, jumpUrlList, packageTabData, isClearAllData);
        }
    }
}
