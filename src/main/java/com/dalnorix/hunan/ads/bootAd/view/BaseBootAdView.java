/*
 * Shared base for the boot-ad views. It registers itself with XulMessageCenter and resolves its
 * root area and the logo view through a subclass-chosen id. It also drives a one-second countdown
 * that updates the skip and remaining-time labels from mDuration, mSkipAdTime and mCurShowAdNode,
 * which subclasses set before calling startAdTimer. When a countdown runs out, and on error, it
 * posts tagged messages, while its tagged subscriber methods show the detail tip and report user
 * skips. destroy is where the timer is cancelled and the view unregistered.
 */
package com.dalnorix.hunan.ads.bootAd.view;

import android.text.TextUtils;

import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.report.newreport.datanode.ad.AdTrackingReportHelper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.utils.CancellableRunnable;

/**
 * 开机广告Base实现
 */

public abstract class BaseBootAdView implements IBootAdView<XulDataNode> {
    public final String TAG = getClass().getSimpleName();

    protected XulArea mRootArea;
    protected XulView mQRCodeView;
    protected XulView mAdCountdownView;
    protected XulView mSkipAdTextView;
    protected XulView mSkipAdCountdownView;
    protected XulView mDefaultView;

    /**
     * Ad node currently on screen; subclasses assign it, and the click, close, impression and
     * detail-tip paths all read it.
     */
    protected XulDataNode mCurShowAdNode;

    protected CancellableRunnable adTimerRunnable;
    protected final int AD_TIMER_INTERVAL = 1000;
    /**
     * Display length and skip delay are whole seconds, because the countdown multiplies them by
     * 1000 and divides back; an mSkipAdTime of 0 means the skip labels are hidden from the first
     * tick.
     */
    protected int mDuration;
    protected int mSkipAdTime = 0;
    protected int mAdTimerCount = 0;

    /**
     * init is a virtual call made from this constructor, so subclass overrides run before the
     * subclass's own field initializers; any field they set must have no initializer, or it would
     * be overwritten.
     */
    public BaseBootAdView(XulRenderContext renderContext) {
        XulMessageCenter.getDefault().register(this);
        init(renderContext);
    }

    protected void init(XulRenderContext renderContext) {
        // A null render context, or an id not found, leaves the views null, and later code guards
        // on null.
        mRootArea = renderContext != null ? (XulArea) renderContext.findItemById(adViewRootId()) : null;
        mDefaultView = renderContext != null ? (XulArea) renderContext.findItemById("logo_ad") : null;
    }

    protected abstract String adViewRootId();

    @Override
    public void jumpAdDetail() {
        String uiAction = null;
        // The timer is cancelled and the play flag set in every case, but the page is opened and
        // the click reported only when ext_info carries a non-empty assetId.
        cancelAdTimer();
        AppKiller.setPlayFromBootAd(true);
        XulDataNode actionNode = mCurShowAdNode != null ? mCurShowAdNode.getChildNode("action") : null;
        XulDataNode extInfoNode = actionNode != null ? actionNode.getChildNode("ext_info") : null;
        String assetId = extInfoNode != null ? extInfoNode.getChildNodeValue("assetId") : "";
        if (actionNode != null) {
            uiAction = actionNode.getChildNode("act").getValue();
        }
        if (!TextUtils.isEmpty(assetId)) {
            UiManager.openUiPageByAction(uiAction, extInfoNode);
            AdTrackingReportHelper.notifyReportAdTackingEvent(mCurShowAdNode, AdTrackingReportHelper.AD_CLICK_EVENT_TYPE);
        }
    }

    /**
     * 当前广告是否允许跳转
     *
     * @return true-可以跳转； false-不能跳转
     */
    @Override
    public boolean isAllowJumpAdDetail() {
        // This uses the same lookup chain as jumpAdDetail, so true here means a jump would
        // actually open a page.
        XulDataNode actionNode = mCurShowAdNode != null ? mCurShowAdNode.getChildNode("action") : null;
        XulDataNode extInfoNode = actionNode != null ? actionNode.getChildNode("ext_info") : null;
        String assetId = extInfoNode != null ? extInfoNode.getChildNodeValue("assetId") : "";
        return !TextUtils.isEmpty(assetId);
    }

    @Override
    public void destroy() {
        Logger.i(TAG, "destroy");
        // Each view access elsewhere is null-guarded, so nulling these turns later countdown ticks
        // and subscriber calls into no-ops.
        mRootArea = null;
        mQRCodeView = null;
        mAdCountdownView = null;
        mSkipAdTextView = null;
        mSkipAdCountdownView = null;
        cancelAdTimer();
        XulMessageCenter.getDefault().unregister(this);
    }

    protected void showQRCodeView(XulDataNode adData) {
        // The QR image is replaced only when the view exists and qrCodeUrl is non-empty; otherwise
        // the view keeps its current image.
        String qrCodeUrl = adData != null ? adData.getAttributeValue("qrCodeUrl") : "";
        if (mQRCodeView != null && !TextUtils.isEmpty(qrCodeUrl)) {
            mQRCodeView.setAttr("img.0", qrCodeUrl);
            mQRCodeView.resetRender();
        }
    }

    protected void notifyAdShowFinished(boolean loadDefaultView) {
        Logger.i(TAG, "notifyAdShowFinished isShowLoading：" + loadDefaultView);
        XulMessageCenter.buildMessage().setTag(16777218)
                .setData(loadDefaultView).post();
    }

    protected void notifyShowAdOnError() {
        Logger.i(TAG, "notifyShowAdOnError ");
        // destroy runs first, cancelling the countdown and unregistering this view, and only then
        // is the error tag posted.
        destroy();
        XulMessageCenter.buildMessage().setTag(16777220).post();
    }

    private void notifyAllowSkipAd() {
        Logger.i(TAG, "notifyAllowSkipAd ");
        XulMessageCenter.buildMessage().setTag(16777221).post();
    }

    protected void startAdTimer(final int repeat) {
        // The runnable reposts itself (this) every AD_TIMER_INTERVAL ms while mAdTimerCount <=
        // repeat, and updateCountdownView increments the count. It therefore ticks repeat+1 times,
        // the first one synchronously from run(). Because the reposted object is the one stored in
        // adTimerRunnable, cancelling that reference is what stops the chain.
        mAdTimerCount = 0;
        if (adTimerRunnable != null) {
            adTimerRunnable.cancel();
        }
        adTimerRunnable = new CancellableRunnable() {
            @Override
            protected void doRun() {
                if (mAdTimerCount <= repeat) {
                    updateCountdownView();
                    App.getInstance().postDelayToMainLooper(this, AD_TIMER_INTERVAL);
                }
            }
        };
        adTimerRunnable.run();
    }

    protected void cancelAdTimer() {
        if (adTimerRunnable != null) {
            adTimerRunnable.cancel();
        }
    }

    private void updateCountdownView() {
        Logger.i(TAG, "updateCountdownView");
        if (mSkipAdCountdownView != null && mSkipAdTextView != null) {
            // Integer math reduces to mSkipAdTime - mAdTimerCount; for example, mSkipAdTime 3
            // gives 3, 2, 1 on ticks 0-2 and 0 on tick 3, when the skip labels are hidden.
            int curSkipSecond = (mSkipAdTime * 1000 - mAdTimerCount * AD_TIMER_INTERVAL) / 1000;
            if (curSkipSecond > 0) {
                mSkipAdCountdownView.setAttr("text", curSkipSecond + "秒");
                mSkipAdCountdownView.resetRender();
                mSkipAdTextView.setStyle("display", "block");
                mSkipAdTextView.resetRender();
            } else {
                mSkipAdCountdownView.setStyle("display", "none");
                mSkipAdCountdownView.resetRender();
                mSkipAdTextView.setStyle("display", "none");
                mSkipAdTextView.resetRender();
                // Once the skip countdown reaches zero this branch runs on every remaining tick,
                // so the ok tip is re-shown and the allow-skip message is posted again each
                // second.
                XulView okView = mRootArea != null ? mRootArea.findItemById("ok_tip") : null;
                if (okView != null && mSkipAdTime > 0) {
                    okView.setStyle("display", "block");
                    okView.resetRender();
                }
                if (mSkipAdTime > 0) {
                    notifyAllowSkipAd();
                }
            }
        }
        if (mAdCountdownView != null) {
            // Remaining seconds is mDuration - mAdTimerCount. The finished message is posted only
            // on the tick where it equals exactly 0 (tick 5 for mDuration 5), and later negative
            // ticks just leave the text empty.
            int curCountdown = (mDuration * 1000 - mAdTimerCount * AD_TIMER_INTERVAL) / 1000;
            mAdCountdownView.setStyle("display", "block");
            if (curCountdown > 0) {
                mAdCountdownView.setAttr("text", curCountdown + "");
                mAdCountdownView.resetRender();
            } else {
                mAdCountdownView.setAttr("text", "");
                mAdCountdownView.resetRender();
                if (curCountdown == 0) {
                    notifyAdShowFinished(true);
                }
            }
        }
        // The count increments after both views are updated, so the first tick shows the full
        // values.
        mAdTimerCount++;
    }

    @XulSubscriber(tag = 16777219)
    private void showLookDetailTip(Object message) {
        // The tip is shown only when the current ad has an assetId to jump to.
        XulView tipView = mRootArea != null ? mRootArea.findItemById("look_detail_tip") : null;
        if (tipView != null && isAllowJumpAdDetail()) {
            tipView.setStyle("display", "block");
            tipView.resetRender();
        }
    }

    /**
     * 记录用户跳过广告的事件
     *
     * @param message xul message
     */
    @XulSubscriber(tag = 16777223)
    private void userSkipAdReport(Object message) {
        Logger.i(TAG, "userSkipAdReport");
        // Cancelling the countdown here means no finished or allow-skip messages follow the user's
        // skip.
        cancelAdTimer();
        AdTrackingReportHelper.notifyReportAdTackingEvent(mCurShowAdNode, AdTrackingReportHelper.AD_CLOSE_EVENT_TYPE);
    }
}
