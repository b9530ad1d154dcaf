/*
 * Keeps one visibility flag per player overlay and switches those overlays through the wrapped
 * Player. Each show method compares the request with its flag and looks up the named component
 * with getUiComponent. It then adds or removes a style class or calls showUI, re-renders, and
 * records the new state. When the lookup returns null the flag stays unchanged, so a later call
 * tries again. The toast methods share one "toast" component: they clear the old image and
 * position classes from its "info" child and that child's parent before applying new ones.
 */
package com.dalnorix.behavior.player;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulSubscriber;

import java.text.DecimalFormat;

public class PlayerUiSwitcher {
    /**
     * Prompt text asking the user to press Back again to leave the current playback.
     */
    public static final String EXIT_TIP = "再按一次\"返回\"键退出当前播放";
    private static final String TAG = PlayerUiSwitcher.class.getSimpleName();

    /**
     * Each flag mirrors the last state applied to its component; a show method does nothing when
     * the request equals the flag.
     */
    boolean menuVisible = false;
    boolean playlistVisible = false;
    boolean playbillVisible = false;
    boolean titleVisible = false;
    public boolean loadingVisible = false;
    boolean _playInfoVisible = false;
    public boolean _toastVisible = false;
    boolean _controlBarVisible = false;
    public boolean quitVisible = false;
    boolean bootTipVisible = false;
    boolean navigationTipVisible = false;
    public boolean floatVisible = false;
    boolean _adImgVisible = false;
    /**
     * Gates opening in showMenu; closing the menu is allowed whatever its value.
     */
    boolean isMenuInit = false;
    boolean _exToastVisible = false;
    boolean playingTipVisible = false;
    boolean previewVisible = false;
    boolean exitPageVisible = false;
    boolean pauseAdVisible = false;
    boolean mIsPullEpisodeVisible = false;
    /**
     * Supplies component lookup, showUI, message building and the controller used by
     * togglePlayPause.
     */
    Player mp;

    public boolean isFull = true;

    public PlayerUiSwitcher(Player mp) {
        this.mp = mp;
    }

    public void destroy() {

    }

    /**
     * Forwards seek keys straight to the player.
     */
    protected boolean dispatchSeekControllerEvents(KeyEvent keyEvent) {
        return mp.dispatchSeekControllerEvents(keyEvent);
    }

    /**
     * Synthesizes a full key press, ACTION_DOWN then ACTION_UP, so an overriding onKeyEvent sees
     * both halves in order.
     */
    protected void fireKeyEvent(int keyCode) {
        onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        onKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Returns false, meaning the event is not consumed; subclasses override this and
     * onTouchKeyEvent to handle input.
     */
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public boolean onTouchKeyEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Slides the episode tip by moving its y to 900 when shown and 2085 when hidden. The animation
     * attribute is applied and rendered first so that the move either animates or jumps. The flag
     * changes only when show_episode exists.
     */
    public void showEpisodeTip(boolean isVisible, boolean animEnable) {
        if (mIsPullEpisodeVisible != isVisible) {
            XulView show_episode = mp.getUiComponent("show_episode");
            if (show_episode != null) {
                XulView episode_tip = show_episode.findItemById("episode_tip");
                mIsPullEpisodeVisible = isVisible;
                Logger.d("show episode tip : " + isVisible);
                if (animEnable) {
                    episode_tip.setAttr("animation", "enabled");
                } else {
                    episode_tip.setAttr("animation", "disabled");
                }
                episode_tip.resetRender();
                if (isVisible) {
                    episode_tip.setAttr("y", "900");
                } else {
                    episode_tip.setAttr("y", "2085");
                }
                episode_tip.resetRender();
            }
        }
    }

    /**
     * When showing, the message is posted after the class is added. When hiding, it is posted
     * before the class is removed, and showUI runs last in both cases.
     */
    public void showPlayList(boolean enabled) {
        if (playlistVisible != enabled) {
            XulView xView = mp.getUiComponent("PlayList");
            if (xView != null) {
                playlistVisible = enabled;
                if (enabled) {
                    xView.addClass("playlist-show");
                    mp.buildMessage().setTag(6291517).post();
                } else {
                    mp.buildMessage().setTag(6291539).post();
                    xView.removeClass("playlist-show");
                }
                xView.resetRender();

                mp.showUI("PlayList", enabled);
            }
        }
    }

    /**
     * Same ordering as showPlayList, but it toggles "component_show" and does not call showUI.
     */
    public void showPlaybill(boolean enabled) {
        if (playbillVisible != enabled) {
            XulView xView = mp.getUiComponent("Playbill");
            if (xView != null) {
                playbillVisible = enabled;
                if (enabled) {
                    xView.addClass("component_show");
                    mp.buildMessage().setTag(6291517).post();
                } else {
                    mp.buildMessage().setTag(6291539).post();
                    xView.removeClass("component_show");
                }
                xView.resetRender();
            }
        }
    }

    /**
     * Opening is refused until isMenuInit is true and leaves menuVisible false, so a later call
     * can retry; closing only needs the component to exist.
     */
    public void showMenu(boolean enabled) {
        Logger.i(TAG, "showMenu isMenuInit=" + isMenuInit + ",show=" + enabled);
        if (menuVisible != enabled) {
            XulView xView = mp.getUiComponent("Menu");
            if (xView != null && (isMenuInit || !enabled)) {
                mp.showUI("Menu", enabled);
                menuVisible = enabled;
            }
        }
    }

    public void showTitle(boolean enabled) {
        if (titleVisible != enabled) {
            XulView xView = mp.getUiComponent("TitleFrame");
            if (xView != null) {
                mp.showUI("TitleFrame", enabled);
                titleVisible = enabled;
            }
        }
    }

    public void showPlayInfo(boolean enabled) {
        if (_playInfoVisible != enabled) {
            XulView xView = mp.getUiComponent("PlayInfo");
            if (xView != null) {
                mp.showUI("PlayInfo", enabled);
                _playInfoVisible = enabled;
            }
        }
    }

    public void showPlayingTip(boolean enabled) {
    }

    /**
     * Toggles "player-ui-shown" on the loading view and re-renders; loadingVisible updates only
     * when the view is found.
     */
    public void showVideoLoading(boolean enabled) {
        if (loadingVisible != enabled) {
            Logger.d("really showVideoLoading :" + enabled);
            XulView xView = mp.getUiComponent("videoLoading");
            if (mp.getUiComponent("videoLoading") != null) {

                if (enabled == true) {

                    if (xView.addClass("player-ui-shown")) {
                        xView.resetRender();
                    }
                } else {
                    if (xView.removeClass("player-ui-shown")) {
                        xView.resetRender();
                    }
                }
                xView.resetRender();
                loadingVisible = enabled;
            }
        }
    }

    /**
     * 显示加载视图的下载速度
     */
    public void showVideoLoading(double downloadSpeed) {
        XulArea splashFrame = (XulArea) mp.getUiComponent("videoLoading");
        if (splashFrame == null) {
            Logger.e(TAG, "splashFrame is null.");
            return;
        }
        XulView speedView = splashFrame.findItemById("speed");
        if (speedView == null) {
            Logger.e(TAG, "speedView is null.");
            return;
        }

        if (downloadSpeed > 1024) {
            double speedFormat = downloadSpeed / 1024;
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            decimalFormat.format(speedFormat);
            speedView.setAttr(XulPropNameCache.TagId.TEXT, decimalFormat.format(speedFormat) + "MB/S");
            speedView.resetRender();
        } else {
            speedView.setAttr(XulPropNameCache.TagId.TEXT, downloadSpeed + "KB/S");
            speedView.resetRender();
        }
    }

    /**
     * Beyond showVideoLoading, this also toggles the "loading_bkg_show" background. It does
     * nothing further unless both the loading_bkg and speed children exist.
     */
    public void showPageLoading(boolean show) {
        showVideoLoading(show);
        XulView xView = mp.getUiComponent("videoLoading");
        if (xView == null) {
            return;
        }
        XulView loadingBkg = xView.findItemById("loading_bkg");
        XulView speed = xView.findItemById("speed");
        if (loadingBkg == null || speed == null) {
            return;
        }
        if (show) {
            if (loadingBkg.addClass("loading_bkg_show")) {
                loadingBkg.resetRender();
            }
        } else {
            if (loadingBkg.removeClass("loading_bkg_show")) {
                loadingBkg.resetRender();
            }
        }

    }

    /**
     * Strips every toast image and style class so none carries over from the previous toast.
     */
    private void clearToastPicture(XulView infoView) {
        infoView.removeClass("toast_img");
        infoView.removeClass("toast_pause_img");
        infoView.removeClass("toast_skip_ad_style_1");
        infoView.removeClass("toast_skip_ad_style_2");
    }

    /**
     * Nothing happens for an empty vipType or "0". Type "1" or "2" selects a style class, and any
     * other value shows plain text. The text is written even when hiding, and the toast visibility
     * is switched whether or not info exists.
     */
    public void showSkipAdToast(boolean show, String text, String vipType) {
        if (TextUtils.isEmpty(vipType) || vipType.equals("0")) {
            return;
        }

        if (mp.getUiComponent("toast") != null) {
            XulView infoView = mp.getUiComponent("toast").findItemById("info");
            if (null != infoView) {
                clearToastPicture(infoView);
                XulView parent = infoView.getParent();
                clearToastPosition(parent);
                if (show) {
                    updateToastPosition(parent, text);
                    if ("1".equals(vipType)) {
                        infoView.addClass("toast_skip_ad_style_1");
                    } else if ("2".equals(vipType)) {
                        infoView.addClass("toast_skip_ad_style_2");
                    }
                }
                infoView.setAttr(XulPropNameCache.TagId.TEXT, text);
                infoView.resetRender();
            }
            mp.showUI("toast", show);
            _toastVisible = show;
        }
    }

    /**
     * Every shown toast gets "toast_img"; the pause prompt also gets "toast_pause_img" through
     * setToastImg.
     */
    public void showToast(boolean show, String text) {
        if (mp.getUiComponent("toast") != null) {
            XulView infoView = mp.getUiComponent("toast").findItemById("info");
            if (null != infoView) {
                clearToastPicture(infoView);
                XulView parent = infoView.getParent();
                infoView.addClass("toast_img");
                clearToastPosition(parent);
                if (show) {
                    updateToastPosition(parent, text);
                    setToastImg(infoView, text);
                }
                infoView.setAttr(XulPropNameCache.TagId.TEXT, text);
                infoView.resetRender();
            }
            mp.showUI("toast", show);
            _toastVisible = show;
        }
    }

    /**
     * text must not be null. The ad-in-progress text, or any text containing the video-offline
     * message, centres the toast with "toast_middle". The exact pause prompt adds "toast_pause",
     * and any other text keeps the default position.
     */
    private void updateToastPosition(XulView parent, String text) {
        if ("广告播放中无法进行设置操作".equals(text) || text.contains("抱歉！该视频已下线")) {
            if (parent != null) {
                parent.addClass("toast_middle");
            }
        } else if ("已暂停，按\"ok\"键继续播放".equals(text)) {
            if (parent != null) {
                parent.addClass("toast_pause");
            }
        }
    }

    /**
     * Reads the text currently held by the toast's info view, which keeps its last value after
     * hiding, and reports whether it contains the video-offline message.
     */
    public boolean isShowOfflineTips() {
        boolean isShowCdnError = false;
        if (mp.getUiComponent("toast") != null) {
            XulView infoView = mp.getUiComponent("toast").findItemById("info");
            if (null != infoView) {
                String currentText = infoView.getAttrString(XulPropNameCache.TagId.TEXT);
                if (!TextUtils.isEmpty(currentText)) {
                    if (currentText.contains("抱歉！该视频已下线")) {
                        isShowCdnError = true;
                    }
                }
            }
        }
        return isShowCdnError;
    }

    /**
     * Removes both position classes so only the one chosen for the new text applies.
     */
    private void clearToastPosition(XulView parent) {
        if (parent != null && parent.hasClass("toast_middle")) {
            parent.removeClass("toast_middle");
        }

        if (parent != null && parent.hasClass("toast_pause")) {
            parent.removeClass("toast_pause");
        }
    }

    private void setToastImg(XulView infoView, String text) {

        if ("已暂停，按\"ok\"键继续播放".equals(text)) {
            // The pause image is kept only for the exact pause prompt and removed for every other
            // text.
            infoView.addClass("toast_pause_img");
        } else {
            infoView.removeClass("toast_pause_img");
        }
    }

    /**
     * Calls showUI for all components first, then runs the individual toggles, which update their
     * own classes and flags. Opening the menu this way still requires isMenuInit.
     */
    public void showAllUI(boolean enabled) {
        mp.showUI("[ALL]", enabled);
        showControlBar(enabled);
        showPlaybill(enabled);
        showMenu(enabled);
    }

    /**
     * Same class-toggle pattern as showVideoLoading, using "component_show" on the control bar.
     */
    public void showControlBar(boolean enabled) {
        if (_controlBarVisible != enabled) {
            XulView xView = mp.getUiComponent("ControlBar");
            if (xView != null) {
                if (enabled == true) {
                    if (xView.addClass("component_show")) {
                        xView.resetRender();
                    }
                } else {
                    if (xView.removeClass("component_show")) {
                        xView.resetRender();
                    }
                }
                xView.resetRender();
                _controlBarVisible = enabled;
            }
        }
    }

    /**
     * Toggles "player-ui-shown" on the boot tip; showNavigationTip and showFloatView follow the
     * same pattern for their components.
     */
    public void showBootTips(boolean enabled) {
        if (bootTipVisible != enabled) {
            XulView xView = mp.getUiComponent("boot");
            if (xView != null) {
                if (enabled) {
                    xView.addClass("player-ui-shown");
                } else {
                    xView.removeClass("player-ui-shown");
                }
                xView.resetRender();
                bootTipVisible = enabled;
            }
        }
    }

    public void showNavigationTip(boolean enabled) {
        if (navigationTipVisible != enabled) {
            XulView xView = mp.getUiComponent("channelNavigation");
            if (xView != null) {
                if (enabled) {
                    xView.addClass("player-ui-shown");
                } else {
                    xView.removeClass("player-ui-shown");
                }
                xView.resetRender();
                navigationTipVisible = enabled;
            }
        }
    }

    public void showFloatView(boolean enabled) {
        if (floatVisible != enabled) {
            XulView xView = mp.getUiComponent("floatView");
            if (xView != null) {
                if (enabled) {
                    xView.addClass("player-ui-shown");
                } else {
                    xView.removeClass("player-ui-shown");
                }
                xView.resetRender();
                floatVisible = enabled;
            }
        }
    }

    /**
     * Tracked by quitVisible; it changes the class and then calls showUI.
     */
    public void showConPlayView(boolean enable) {
        if (quitVisible != enable) {
            XulView xView = mp.getUiComponent("conPlayView");
            if (xView != null) {
                if (enable) {
                    xView.addClass("component_show");
                } else {
                    xView.removeClass("component_show");
                }
                xView.resetRender();
                quitVisible = enable;
                mp.showUI("conPlayView", enable);
            }
        }
    }

    /**
     * Refreshes the playing_tips text from GlobalTipsHelper on both show and hide, before
     * re-rendering the parent.
     */
    public void showPreviewView(boolean enable) {
        if (previewVisible != enable) {
            XulView playingTipXul = mp.getUiComponent("Preview");
            if (playingTipXul != null) {
                if (enable) {
                    playingTipXul.addClass("player-ui-shown");
                } else {
                    playingTipXul.removeClass("player-ui-shown");
                }
                XulView info = playingTipXul.findItemById("playing_tips");
                if (info != null) {
                    info.setAttr("text", GlobalTipsHelper.getTrySeePlayingTip());
                    info.resetRender();
                }
                playingTipXul.resetRender();

                mp.showUI("Preview", enable);
                previewVisible = enable;
            }
        }
    }

    /**
     * Delegates to the player's controller, which must be available.
     */
    public void togglePlayPause() {
        PlayerController controller = mp.getController();
        controller.doTogglePlayPause();
    }

    /**
     * Calls showUI before changing the class, which is the reverse of showConPlayView.
     */
    public void showExit(boolean show) {
        Logger.i(TAG, "showExit show=" + show);
        if (exitPageVisible != show) {
            XulView xView = mp.getUiComponent("exit_page");
            if (xView != null) {
                mp.showUI("exit_page", show);
                exitPageVisible = show;
                if (show) {
                    xView.addClass("component_show");
                } else {
                    xView.removeClass("component_show");
                }
                xView.resetRender();
            }
        }
    }

    public void showPauseAd(boolean show) {
        Logger.i(TAG, "showPauseAd show=" + show);

        if (pauseAdVisible != show) {
            XulView xView = mp.getUiComponent("adView");
            if (xView != null) {
                if (show) {
                    xView.addClass("component_show");
                } else {
                    xView.removeClass("component_show");
                    // Hiding the pause ad also hides the toast and sets its text to the pause
                    // prompt.
                    showToast(false, "已暂停，按\"ok\"键继续播放");
                }

                xView.resetRender();
                pauseAdVisible = show;
            }
        }

    }

    public void showSubjectList(boolean show) {

    }

    /**
     * Receives messages with this tag. A null payload shows the exit page, a Boolean payload
     * chooses, and any other type throws ClassCastException.
     */
    @XulSubscriber(tag = 6291518)
    private void showExit(Object data) {
        boolean show = true;
        if (data != null) {
            show = (Boolean) data;
        }
        showExit(show);
    }
}
