/*
 * Boot-ad view that shows a list of image ads one after another inside the image_ad root area.
 * showAd turns the ad node's children into an ImgAdSwitchRunnable and runs it once, which makes
 * the first child current and copies its duration and allowClose into the shared base fields. That
 * run then loads the child's local image file, or reports failure and posts the error message. The
 * tagged load-ok message reveals the layout, starts the base countdown and schedules the runnable
 * to advance to the next image after the current duration, while the load-fail message only sends
 * a CDN failure report.
 */
package com.dalnorix.hunan.ads.bootAd.view;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.report.ad.AdMonitorErrorCode;
import com.dalnorix.report.newreport.datanode.ad.AdTrackingReportHelper;
import com.dalnorix.report.newreport.datanode.cdn.ad.bootAd.BootAdCDNReportHelper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.CancellableRunnable;

import java.io.File;
import java.util.ArrayList;

/**
 * ImageBootAdView的实现
 */

public class ImageBootAdView extends BaseBootAdView {
    private XulView mTopComponent;
    private XulView mBottomComponent;

    private XulView mBootAdImgView;
    private ImgAdSwitchRunnable mAdSwitchRunnable;

    public ImageBootAdView(XulRenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected void init(XulRenderContext renderContext) {
        // This runs from the base constructor, before this class's field initializers; the view
        // fields above have none, so the lookups stored here survive. All lookups are skipped when
        // the root area was not found.
        super.init(renderContext);
        if (mRootArea != null) {
            mQRCodeView = mRootArea.findItemById("qr_code_vew");
            mSkipAdTextView = mRootArea.findItemById("skip_ad_text");
            mSkipAdCountdownView = mRootArea.findItemById("skip_ad_countdown_tip");
            mAdCountdownView = mRootArea.findItemById("ad_countdown");
            mBootAdImgView = mRootArea.findItemById("ad_img_view");

            mTopComponent = mRootArea.findItemById("top_component");
            mBottomComponent = mRootArea.findItemById("bottom_component");
        }
    }

    @Override
    protected String adViewRootId() {
        return BootAdViewFactory.IMAGE_AD_VIEW_ID;
    }

    @Override
    public void showAd(XulDataNode adData) {
        Logger.d(TAG, "start show image ad.");
        loadImageAd(adData);
        // The runnable has already run once, so mLoadFailed tells whether the first image loaded.
        // The impression is reported, on a clone of the node, only for a loaded image, and not at
        // all when the list was empty and no node became current.
        if (mCurShowAdNode != null && !mAdSwitchRunnable.mLoadFailed){
            AdTrackingReportHelper.notifyReportAdTackingEvent(mCurShowAdNode.makeClone(), AdTrackingReportHelper.AD_IMPRESSION_EVENT_TYPE);
        }
    }

    @Override
    public void hideAd() {
        if (mRootArea != null) {
            mRootArea.setStyle("display", "none");
            mRootArea.resetRender();
        }
        if (mAdSwitchRunnable != null){
            mAdSwitchRunnable.cancel();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    private void loadImageAd(XulDataNode imgAdList) {
        /*显示 图片刷新*/
        mAdSwitchRunnable = new ImgAdSwitchRunnable(imgAdList);
        mAdSwitchRunnable.run();
    }

    private int getImgAdShowTime(XulDataNode imgAdData) {
        // Both times are whole seconds read from the image node's attributes; a null node gives 0,
        // which for allowClose hides the skip countdown.
        return imgAdData != null ? XulUtils.tryParseInt(imgAdData.getAttributeValue("duration")) : 0;
    }

    private int getImgAdSkipTime(XulDataNode imgAdData) {
        return imgAdData != null ? XulUtils.tryParseInt(imgAdData.getAttributeValue("allowClose")) : 0;
    }

    @XulSubscriber(tag = 16777225)
    private void bootAdLoadOK(Object message) {
        Logger.i(TAG, "bootAdLoadOK");
        if (mDefaultView != null) {
            mDefaultView.setStyle("display", "none");
            mDefaultView.resetRender();
        }

        if (mRootArea != null) {
            mRootArea.setAttr("width", "1920");
            mRootArea.setAttr("height", "1080");
            mRootArea.setStyle("display", "block");
            mRootArea.resetRender();
        }

        if (mTopComponent != null) {
            mTopComponent.setStyle("display", "block");
            mTopComponent.resetRender();
        }
        if (mBottomComponent != null) {
            mBottomComponent.setStyle("display", "block");
            mBottomComponent.resetRender();
        }

        showQRCodeView(mCurShowAdNode);
        // The timer runs one tick past the longer countdown so both reach zero: duration 5 and
        // allowClose 3 give repeat 6, ticks 0 to 6. The switch runnable is posted only here, so
        // each later image advances only when this message arrives again.
        startAdTimer(Math.max(mDuration, mSkipAdTime) + 1);
        App.getInstance().postDelayToMainLooper(mAdSwitchRunnable, mDuration * 1000);
        BootAdCDNReportHelper.notifyAdShow(true,
                mAdSwitchRunnable.getImgAdSrcUrl(mCurShowAdNode),
                mAdSwitchRunnable.getImgAdSessionId(mCurShowAdNode),
                null);
    }

    @XulSubscriber(tag = 16777232)
    private void bootAdLoadFail(Object message) {
        // Only a CDN failure report with its fixed code is sent for the current image; no error
        // message is posted here.
        BootAdCDNReportHelper.notifyAdShow(false,
                mAdSwitchRunnable.getImgAdSrcUrl(mCurShowAdNode),
                mAdSwitchRunnable.getImgAdSessionId(mCurShowAdNode),
                "302000");
    }

    /*图片广告刷新*/
    private class ImgAdSwitchRunnable extends CancellableRunnable {
        private final ArrayList<XulDataNode> mImgAdNodeList;
        int mShowImgAdIdx = 0;
        boolean mLoadFailed = false;

        public ImgAdSwitchRunnable(XulDataNode imgAdList) {
            mImgAdNodeList = init(imgAdList);
        }

        private ArrayList<XulDataNode> init(XulDataNode imgAdNode) {
            // Children are collected in document order through getFirstChild/getNext; a null or
            // childless node gives an empty list, and then doRun does nothing.
            ArrayList<XulDataNode> imgAdNodeList = new ArrayList<>();
            XulDataNode childNode = imgAdNode != null ? imgAdNode.getFirstChild() : null;
            while (childNode != null) {
                imgAdNodeList.add(childNode);
                childNode = childNode.getNext();
            }
            return imgAdNodeList;
        }

        private String getImgAdNativePath(XulDataNode imgItemNode){
            return imgItemNode != null ? imgItemNode.getChildNodeValue("native_url") : null;
        }

        private String getImgAdSrcUrl(XulDataNode imgItemNode){
            return imgItemNode != null ? imgItemNode.getChildNodeValue("src_url") : null;
        }

        private String getImgAdSessionId(XulDataNode imgItemNode){
            return imgItemNode != null ? imgItemNode.getAttributeValue("suuid") : null;
        }

        @Override
        public void doRun() {
            // Once the index passes the last image, a run does nothing, so an extra scheduled run
            // leaves the last image in place.
            if (mImgAdNodeList != null && !mImgAdNodeList.isEmpty() && mShowImgAdIdx < mImgAdNodeList.size()) {
                /*初始化各种时长*/
                mCurShowAdNode = mImgAdNodeList.get(mShowImgAdIdx);
                mDuration = getImgAdShowTime(mCurShowAdNode);
                mSkipAdTime = getImgAdSkipTime(mCurShowAdNode);

                String adNativePath = getImgAdNativePath(mCurShowAdNode);
                Logger.d(TAG, "ImgAdSwitchRunnable doRun adNativePath:" + adNativePath + ", mBootAdImgView:" + mBootAdImgView);

                if (!TextUtils.isEmpty(adNativePath)
                        && new File(adNativePath).exists()
                        && mBootAdImgView != null){
                    // The image always comes from the existing local native_url file, wrapped in
                    // the app's file URL scheme; src_url is used only in reports.
                    mBootAdImgView.setAttr("img.0", "file:///.app/" + "native_file:" + adNativePath);
                    mBootAdImgView.resetRender();
                } else {
                    AdTrackingReportHelper.notifyReportMonitorException(mCurShowAdNode,
                            AdMonitorErrorCode.LOAD_PIC_FAIL.getValue(),
                            "图片文件无法加载",
                            getImgAdSrcUrl(mCurShowAdNode));
                    BootAdCDNReportHelper.notifyAdShow(false,
                            getImgAdSrcUrl(mCurShowAdNode),
                            getImgAdSessionId(mCurShowAdNode),
                            "301002");

                    // The flag is set before posting so that showAd skips the impression;
                    // notifyShowAdOnError destroys the view, and cancel stops this runnable.
                    mLoadFailed = true;
                    notifyShowAdOnError();
                    cancel();
                }
                // The index advances on both success and failure.
                mShowImgAdIdx++;
            }
        }
    }

}
