/*
 * Drives the player overlay views in a XUL render context. Each call looks its view up by id,
 * shows or hides it by adding or removing a class or by setting the display style, then re-renders
 * it. init must supply the render context first; until then every lookup returns null and each
 * method changes no view, though showTitle still updates titleVisible. Visibility flags record the
 * last applied state, and several methods return early when a request matches it; these are the
 * inherited loadingVisible, titleVisible and _toastVisible plus the local mask, error-page and
 * full-tip flags. Showing the error page hides the channel page, and hiding it shows the channel
 * page again.
 */
package com.dalnorix.behavior.player;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;

import java.text.DecimalFormat;

public class MgtvUiSwitcher extends PlayerUiSwitcher {
    private final static String TAG = PlayerUiSwitcher.class.getSimpleName();
    private XulRenderContext renderContext;
    /**
     * Compared by showMask to skip repeated requests; it changes only when the mask view exists.
     */
    public boolean maskVisible = false;
    /**
     * Set by showPlayErrorPage whenever the view exists, even if the class was already present.
     */
    public boolean errorPageVisible = false;
    private boolean fullTipVisible = false;

    public MgtvUiSwitcher(Player mp){
        super(mp);
    }
    public void init(XulRenderContext renderContext) {
        this.renderContext = renderContext;
    }

    @Override
    public void showPageLoading(boolean show) {
        // Panel visibility is delegated first. The code below toggles only the background class
        // and needs all three child views to be present.
        showVideoLoading(show);
        XulView loadingPanel = getView("loading_panel");
        if(loadingPanel!=null){
            XulView loadingBkg = loadingPanel.findItemById("loading_bkg");
            XulView loadingImgView = loadingPanel.findItemById("loading_img_view");
            XulView speedView = loadingPanel.findItemById("speed");
            if(loadingBkg!=null && loadingImgView!=null && speedView!=null){
                if (show) {
                    // Re-renders only when addClass or removeClass returns true.
                    if (loadingBkg.addClass("loading_bkg_show")) {
                        loadingBkg.resetRender();
                    }
                } else {
                    if (loadingBkg.removeClass("loading_bkg_show")) {
                        loadingBkg.resetRender();
                    }
                }
            }
        }
    }

    private XulView getView(String id) {
        return renderContext != null ? renderContext.findItemById(id) : null;
    }
    @Override
    public void showVideoLoading(double kb) {
        XulView splashFrame = getView("loading_panel");
        if(splashFrame!= null){
            XulView speedView = splashFrame.findItemById("speed");
            if(speedView!=null){
                // Rates above 1024 are shown in MB with two decimals: 2560 gives 2560/1024 = 2.5,
                // formatted as "2.50MB/S". Rates up to 1024 print the raw double, so 800 becomes
                // "800.0KB/S".
                if(kb>1024){
                    double speed =  kb/1024;
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    decimalFormat.format(speed);
                    speedView.setAttr(XulPropNameCache.TagId.TEXT, decimalFormat.format(speed) + "MB/S");
                    speedView.resetRender();
                }
                else{
                    speedView.setAttr(XulPropNameCache.TagId.TEXT, kb + "KB/S");
                    speedView.resetRender();
                }
            }
        }

    }

    @Override
    public void showVideoLoading(boolean show) {
        // Returns early when the inherited loadingVisible already matches. The flag changes only
        // if the panel exists, so a call made before init takes effect when repeated later.
        if (loadingVisible == show) {
            return;
        }
        Logger.d(TAG, "showVideoLoading:" + show);
        XulView splashFrame = getView("loading_panel");
        if (splashFrame != null) {
            if (show) {
                if (splashFrame.addClass("loading_panel_show")) {
                    splashFrame.resetRender();
                }
            } else {
                if (splashFrame.removeClass("loading_panel_show")) {
                    splashFrame.resetRender();
                }
            }
            loadingVisible = show;
        }
    }
    public boolean isProgressVisible() {
        XulView progress = getView("player_progress");
        if (progress == null) {
            return false;
        }
        return progress.isVisible();
    }

    public void showProgress(boolean show, int progress) {
        XulView progressView = getView("player_progress");
        if (progressView == null) {
            return;
        }
        Logger.d(TAG, "showProgress:" + show + "," + progress);
        if (show) {
            // The progress value is applied as the image width attribute. The class is then added
            // and the view re-rendered unconditionally, unlike the hide branch.
            progressView.setAttr(XulPropNameCache.TagId.IMAGE_0_WIDTH, String.valueOf(progress));
            progressView.addClass("display_block");
            progressView.resetRender();
        } else {
            if (progressView.removeClass("display_block")) {
                progressView.resetRender();
            }
        }
    }
    @Override
    public void showToast(boolean show, String info) {
        XulView logo = getView("toast_info");
        if (logo == null) {
            return;
        }
        Logger.d(TAG, "showToast:" + show + "," + info);
        if (show) {
            // Text is written in both branches, so hiding also replaces the shown text with info.
            logo.setAttr("text", info);
            logo.setStyle("display", "block");
            logo.resetRender();
        } else {
            logo.setAttr("text", info);
            logo.setStyle("display", "none");
            logo.resetRender();
        }
        // Updated only when the toast view exists, because of the early return above.
        _toastVisible = show;
    }
    public XulView getTvChannelDesc() {
        return getView("tv_channel_desc");
    }
    private XulView getTvChannelName() {
        return getView("tv_channel_name");
    }

    public void showTitle(boolean show, String channelName, String channelDesc) {
        XulView channelNameView = getTvChannelName();
        if (channelNameView != null) {
            // Hiding clears both texts to empty strings rather than hiding the views.
            channelNameView.setAttr("text", show ? channelName : "");
            channelNameView.resetRender();
        }
        XulView channelDescView = getTvChannelDesc();
        if (channelDescView != null) {
            channelDescView.setAttr("text", show ? channelDesc : "");
            channelDescView.resetRender();
        }
        titleVisible = show;
    }

    public void showFullTip(boolean show) {
        // Returns early on a repeated request; the flag changes only when the view exists.
        if (fullTipVisible == show) {
            return;
        }
        XulView view = getView("full_tip");
        if (view != null) {
            if (show) {
                view.setStyle("display", "block");
                view.resetRender();
            } else {
                view.setStyle("display", "none");
                view.resetRender();
            }
            fullTipVisible = show;
        }
    }


    public void showMask(boolean show, boolean vipMask) {
        if (maskVisible == show) {
            return;
        }
        XulView view = getView("mask_view");
        if (view != null) {
            if (show) {
                if(view.addClass("show")) {
                    view.resetRender();
                }
                // VIP and regular masks use different fixed clip rectangles. The rectangle is
                // applied after the class change, and the view is re-rendered again.
                if (vipMask) {
                    view.setAttr("clip-rect", "264,753,1852,887");
                } else {
                    view.setAttr("clip-rect", "258,748,1858,998");
                }
                view.resetRender();
            } else {
                if(view.removeClass("show")) {
                    view.resetRender();
                }
            }
            maskVisible = show;
        }
    }
    public void showPlayErrorPage(boolean show) {

        XulView view = getView("error_tip");
        if(view!=null){
            if(show) {
                // The channel page is hidden only when the class was newly added, so repeated show
                // calls leave it alone.
                if(view.addClass("display_block")){
                    showMgtvPage(false);
                    view.resetRender();
                }

            }
            else{
                if(view.removeClass("display_block")){
                    // Likewise, the channel page is restored only when the class was actually
                    // removed.
                    showMgtvPage(true);
                    view.resetRender();
                }
            }
            errorPageVisible = show;
        }
    }

    /**
     * Toggles the display style directly, with no state check, so every call re-renders.
     */
    public void showMgtvPage(boolean show) {
        XulView view = getView("mgtv_channel");
        if (view != null) {
            if (show) {
                view.setStyle("display", "block");
                view.resetRender();
            } else {
                view.setStyle("display", "none");
                view.resetRender();
            }

        }
    }


}
