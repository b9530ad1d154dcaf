/*
 * Limits the on-demand UI switcher when the player is not full screen (isFull false). In that
 * case, requests to show the playlist, menu, pause ad, pause image, control bar and title are
 * dropped, and hide requests mostly pass through. Toasts and skip-ad toasts are posted as
 * data-node messages instead of drawn. Showing the continue-play view hands off to
 * controller.goToConPlayer.
 */
package com.dalnorix.behavior.player;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;

/**
 * 点播Ui切换逻辑
 * <p/>
 */
public class VodSmallUiSwitcher extends VodPlayerUiSwitcher {

    private static final String TAG = VodSmallUiSwitcher.class.getSimpleName();


    public VodSmallUiSwitcher(Player mp) {
        super(mp);
    }

    @Override
    public void showEpisodeTip(boolean show, boolean animate) {
        super.showEpisodeTip(show, animate);
    }

    @Override
    public void showPauseAd(boolean show) {
        // A hide always passes, so an overlay opened in full screen can still be closed after
        // leaving it.
        if (!show || isFull) {
            super.showPauseAd(show);
        }
    }

    @Override
    public void showPlayList(boolean show) {
        // In the small window the continue toast is shown on any playlist call, once per entry or
        // resume, because the list itself cannot open there.
        if(!isFull && getController().isFirstOrResumeIn){
            getController().showContinueToast();
            getController().isFirstOrResumeIn = false;
        }
        if (!show || isFull) {
            super.showPlayList(show);
        }
    }

    @Override
    public void showMenu(boolean show) {
        if (!show || isFull) {
            super.showMenu(show);
        }
    }

    @Override
    public void showAdImg(boolean show) {
        if (!show || isFull) {
            super.showAdImg(show);
        }
    }

    @Override
    public void showConPlayView(boolean show) {
        if (show) {
            if (isFull) {
                super.showConPlayView(show);
            }else{
                Logger.i(TAG,"goToConPlayer.....");
                getController().goToConPlayer();
            }
        } else {
            super.showConPlayView(show);
        }
    }

    @Override
    public void showToast(boolean show, String msg) {
        // The message carries show as "true" or "false" plus msg; _toastVisible is set in both
        // modes so the inherited back-key logic sees the toast state.
        if(!isFull) {
            XulDataNode node = XulDataNode.obtainDataNode("item");
            node.setAttribute("show", show ? "true" : "false");
            node.setAttribute("msg", msg);
            XulMessageCenter.buildMessage().setTag(6291528).setData(node).post();
        }else{
            super.showToast(show, msg);
        }
        Logger.i(TAG,"showToast:"+show+","+msg);
        _toastVisible = show;
    }

    @Override
    public void showPreviewView(boolean show) {
        super.showPreviewView(show);
    }

    @Override
    public void showExtToast(boolean show, String msg) {
        super.showExtToast(show, msg);
    }

    @Override
    public void showVideoLoading(double flow) {
        super.showVideoLoading(flow);
    }

    @Override
    public void showPageLoading(boolean show) {
        super.showPageLoading(show);
    }

    @Override
    public void showControlBar(boolean show) {
        // Both show and hide calls are dropped in the small window, unlike the other overrides.
        if (isFull) {
            super.showControlBar(show);
        }
    }

    @Override
    public void showTitle(boolean show) {
        if (isFull) {
            super.showTitle(show);
        }
    }

    @Override
    public void showFloatView(boolean show){
        super.showFloatView(show);
        // Float-view state is posted under its own tag in both modes, after the base class has
        // handled it.
        XulDataNode node = XulDataNode.obtainDataNode("item");
        node.setAttribute("show",show?"true":"false");
        XulMessageCenter.buildMessage().setTag(6291536).setData(node).post();
    }

    @Override
    public void showSkipAdToast(boolean show, String msg,String vipType){
        if(isFull){
            super.showSkipAdToast(show,msg,vipType);
        }else{
            // Uses the same message tag as showToast, with an extra vipType attribute.
            XulDataNode node = XulDataNode.obtainDataNode("item");
            node.setAttribute("show", show ? "true" : "false");
            node.setAttribute("vipType", vipType);
            node.setAttribute("msg", msg);
            XulMessageCenter.buildMessage().setTag(6291528).setData(node).post();
        }
    }

}
