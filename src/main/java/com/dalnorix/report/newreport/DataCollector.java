/*
 * Turns app-wide bus events into analytics reports. One DataCollector is registered with
 * XulMessageCenter's default center, and each @XulSubscriber method receives the payloads posted
 * under one integer tag in ASYNC mode. Most handlers check the payload's runtime type, then do one
 * of three things: call report() on an object that is already built, build one from an
 * XulDataNode, or forward the node to a helper such as AdTrackingReportHelper or
 * PromitionReportHelper. When they build from a node, player events split by the player type
 * parsed from it, and CDN step events split on whether its playType attribute equals the
 * short-video value. Payloads of any other type are dropped, sometimes after a log line; only
 * onServiceError has a branch that logs the rejected payload. init() must run before events are
 * collected, and release() unregisters so the subscribers stop receiving them.
 */
package com.dalnorix.report.newreport;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.PromitionReportHelper;
import com.dalnorix.report.newreport.action.KumiaoReportData;
import com.dalnorix.report.newreport.datanode.ErrorReportData;
import com.dalnorix.report.newreport.datanode.ad.AdTrackingReportHelper;
import com.dalnorix.report.newreport.datanode.cdn.CDNIF1ReportData;
import com.dalnorix.report.newreport.datanode.cdn.CDNIF2ReportData;
import com.cyvenor.tv.lib.reporter.player.cdn.PlayStep;
import com.dalnorix.report.newreport.datanode.cdn.PlayType;
import com.dalnorix.report.newreport.datanode.cdn.ShortCDNIF1ReportData;
import com.dalnorix.report.newreport.datanode.cdn.ShortCDNIF2ReportData;
import com.dalnorix.report.newreport.datanode.cdn.ad.bootAd.BootAdCDNReportData;
import com.dalnorix.report.newreport.datanode.cdn.ad.brandAd.BrandAdCDNReportData;
import com.dalnorix.report.newreport.datanode.click.ClickEventReportData;
import com.dalnorix.report.newreport.datanode.discovery.ModuleContentClickReportData;
import com.dalnorix.report.newreport.datanode.discovery.ModuleContentShowReportData;
import com.dalnorix.report.newreport.datanode.discovery.ModuleRecomShortBaseReportData;
import com.dalnorix.report.newreport.datanode.exit.ExitAppReportData;
import com.dalnorix.report.newreport.datanode.login.click.DoLoginReportData;
import com.dalnorix.report.newreport.datanode.login.click.ForgetPwdReportData;
import com.dalnorix.report.newreport.datanode.login.click.GetLoginURLReportData;
import com.dalnorix.report.newreport.datanode.login.click.LogoutReportData;
import com.dalnorix.report.newreport.datanode.login.click.MgAccountRegReportData;
import com.dalnorix.report.newreport.datanode.login.click.RenderQRcodeReportData;
import com.dalnorix.report.newreport.datanode.login.click.SMSGetReportData;
import com.dalnorix.report.newreport.datanode.login.pv.EnterForgetPwdReportData;
import com.dalnorix.report.newreport.datanode.login.pv.EnterLoginReportData;
import com.dalnorix.report.newreport.datanode.login.pv.EnterRegReportData;
import com.dalnorix.report.newreport.datanode.login.pv.EnterThirdLoginReportData;
import com.dalnorix.report.newreport.datanode.page.CashierPageLoadReportData;
import com.dalnorix.report.newreport.datanode.PageLoadReportData;
import com.dalnorix.report.newreport.datanode.page.PageStayReportData;
import com.dalnorix.report.newreport.datanode.pay.BuyReportData;
import com.dalnorix.report.newreport.datanode.pay.ExchangeReportData;
import com.dalnorix.report.newreport.datanode.pay.OrderReportData;
import com.dalnorix.report.newreport.datanode.player.LiveHeartBeatReportData;
import com.dalnorix.report.newreport.datanode.player.LivePlayReportData;
import com.dalnorix.report.newreport.datanode.player.LiveSwitchReportData;
import com.dalnorix.report.newreport.datanode.player.PlayerSeedingRatioReportData;
import com.dalnorix.report.newreport.datanode.player.VodBufferReportData;
import com.dalnorix.report.newreport.datanode.player.VodDragReportData;
import com.dalnorix.report.newreport.datanode.player.VodHeartBeatReportData;
import com.dalnorix.report.newreport.datanode.player.VodPlayReportData;
import com.dalnorix.report.newreport.datanode.player.VodStopReportData;
import com.dalnorix.report.newreport.datanode.RecomClickReportData;
import com.dalnorix.report.newreport.datanode.RecomShowedReportData;
import com.dalnorix.report.newreport.datanode.search.SearchClickReportData;
import com.dalnorix.report.newreport.datanode.search.SearchReportData;
import com.dalnorix.report.newreport.datanode.search.SearchViewReportData;
import com.dalnorix.report.newreport.datanode.startup.StartUpAppReportData;
import com.dalnorix.report.newreport.datanode.thirdapp.ThirdAppListReportData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipActivityClickReportData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipActivityCloseReportData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipActivityShowReportData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipDialogPVData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipMessageClickReportData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipMessageShowReportData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipReachPVData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipTouchPVData;
import com.dalnorix.report.newreport.p2p.P2pSdkLoadReportData;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.message.XulThreadMode;

public final class DataCollector {

    /**
     * Simple class name used as the log tag by every log call here, including the static init and
     * release paths.
     */
    private static final String TAG = DataCollector.class.getSimpleName();

    @XulSubscriber(mode = XulThreadMode.ASYNC,
            tag = 9437185)
    private void onServiceError(Object error) {
        // Only an ErrorReportData payload is reported. Anything else, null included since
        // instanceof is false for null, goes to the else branch and is logged at error level
        // instead of being dropped silently.
        if (error instanceof ErrorReportData) {
            ErrorReportData reportData = (ErrorReportData) error;
            reportData.report();
        } else {
            Logger.e(TAG, "onServiceError invalid error data, somewhere passed invalid data. FIX ME!");
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 6291464)
    private void onPlay(Object data) {
        Logger.d(TAG, "report play.");

        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            // The parsed type alone decides which report class builds its payload from this node.
            ReportModelUtil.PlayerType playerType = ReportModelUtil.parsePlayerType(node);

            // Only LIVE is tested, so this else is the catch-all for every non-live type.
            if (playerType == ReportModelUtil.PlayerType.LIVE) {
                LivePlayReportData.newInstance(node).report();
            } else {
                VodPlayReportData.newInstance(node).report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 6291470)
    private void onPlayerStop(Object data) {
        Logger.d(TAG, "report stop.");

        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            ReportModelUtil.PlayerType playerType = ReportModelUtil.parsePlayerType(node);

            if (playerType == ReportModelUtil.PlayerType.VOD
                    || playerType == ReportModelUtil.PlayerType.CAROUSEL) {
                VodStopReportData.newInstance(node).report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 6291468)
    private void onPlayerDragEnd(Object data) {
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            ReportModelUtil.PlayerType playerType = ReportModelUtil.parsePlayerType(node);

            if (playerType == ReportModelUtil.PlayerType.VOD) {
                VodDragReportData.newInstance(node).report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 6291469)
    private void onPlayerBufferEnd(Object data) {
        Logger.d(TAG, "report buffer");
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            ReportModelUtil.PlayerType playerType = ReportModelUtil.parsePlayerType(node);
            if (playerType == ReportModelUtil.PlayerType.VOD
                    || playerType == ReportModelUtil.PlayerType.CAROUSEL) {
                VodBufferReportData.newInstance(node).report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 6291514)
    private void onPlayerHeartBeat(Object data) {
        Logger.d(TAG, "report heartbeat");
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            ReportModelUtil.PlayerType playerType = ReportModelUtil.parsePlayerType(node);

            if (playerType == ReportModelUtil.PlayerType.LIVE) {
                LiveHeartBeatReportData.newInstance(node).report();
            } else {
                VodHeartBeatReportData.newInstance(node).report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194323)
    private void onSwitchCamera(Object data) {
        Logger.d(TAG, "report switchCamera");

        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            LiveSwitchReportData.newInstance(node).report();
        }
    }

    // 广告
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194352)
    private void onPrepareAdApi(Object data) {
        // First of several CDNIF1 step handlers with the same shape. Each reads playType, picks
        // the short-video subclass when it matches and the general class otherwise, fills the
        // report from the node through buildExtras, and reports. This event passes an empty step
        // value to the constructor.
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            // The attribute is compared with the string form of SHORT_VIDEO's value. A missing
            // attribute gives equals(null), which is false, so such nodes take the general
            // CDNIF1ReportData branch.
            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            // Declared as the base type so that either subclass choice shares the buildExtras and
            // report calls below; both branches assign it, so those calls never see null.
            CDNIF1ReportData reportData = null;
            //判断是ShortCDNIF1ReportData还是CDNIF1ReportData
            if (match) {
                reportData = new ShortCDNIF1ReportData(
                        playType,
                        "");//开始时为空
            } else {
                reportData = new CDNIF1ReportData(
                        playType,
                        "");//开始时为空
            }
            // Node data is applied through buildExtras before report() is called, the same order
            // every CDN handler in this class follows.
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194324)
    private void onMediaApiFinish(Object data) {
        Logger.i(TAG, "report mediaApi finish");
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            CDNIF1ReportData reportData = null;
            //判断是ShortCDNIF1ReportData还是CDNIF1ReportData
            if (match) {
                reportData = new ShortCDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_CMS_ADSERVER.getValue()));
            } else {
                reportData = new CDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_CMS_ADSERVER.getValue()));
            }
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194325)
    private void onDispatcherFinish(Object data) {
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            CDNIF1ReportData reportData = null;
            //判断是ShortCDNIF1ReportData还是CDNIF1ReportData
            if (match) {
                reportData = new ShortCDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_DISPATCHER.getValue()));
            } else {
                reportData = new CDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_DISPATCHER.getValue()));
            }
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194326)
    private void onCDNCacheFinish(Object data) {
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            CDNIF1ReportData reportData = null;
            //判断是ShortCDNIF1ReportData还是CDNIF1ReportData
            if (match) {
                reportData = new ShortCDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_CACHE.getValue()));
            } else {
                reportData = new CDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_CACHE.getValue()));
            }
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194348)
    private void onPlayFirstFrameFinish(Object data) {
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            CDNIF1ReportData reportData = null;
            //判断是ShortCDNIF1ReportData还是CDNIF1ReportData
            if (match) {
                reportData = new ShortCDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_CACHE.getValue()));
            } else {
                reportData = new CDNIF1ReportData(
                        playType,
                        String.valueOf(PlayStep.ACCESS_CACHE.getValue()));
            }
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194349)
    private void onPlayLastFrontAdFinish(Object data) {
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            CDNIF1ReportData reportData = null;
            //判断是ShortCDNIF1ReportData还是CDNIF1ReportData
            if (match) {
                reportData = new ShortCDNIF1ReportData(
                        playType,
                        "");
            } else {
                reportData = new CDNIF1ReportData(
                        playType,
                        "");
            }
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194350)
    private void onPrepareToPlayVideo(Object data) {
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            CDNIF1ReportData reportData = null;
            //判断是ShortCDNIF1ReportData还是CDNIF1ReportData
            if (match) {
                reportData = new ShortCDNIF1ReportData(
                        playType,
                        "");
            } else {
                reportData = new CDNIF1ReportData(
                        playType,
                        "");
            }
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194351)
    private void reportStartToPlay(Object data) {
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            PlayerSeedingRatioReportData reportData = new PlayerSeedingRatioReportData();
            reportData.suuid = node.getAttributeValue("suuid");
            reportData.report();
        }
    }

    // CDNIF2：CDN播放到下载
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194327)
    private void onCDNPlayDownloadReport(Object data) {
        // CDNIF2 counterpart of the handlers above: the same short-video versus general choice,
        // but the constructors take only playType and no step value.
        if (data instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) data;
            String playType = node.getAttributeValue("playType");

            boolean match = String.valueOf(PlayType.SHORT_VIDEO.getValue()).equals(playType);
            CDNIF2ReportData reportData = null;
            //判断是ShortCDNIF2ReportData还是CDNIF2ReportData
            if (match) {
                reportData = new ShortCDNIF2ReportData(playType);
            } else {
                reportData = new CDNIF2ReportData(playType);
            }
            reportData.buildExtras(node);
            reportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194312)
    private void onPageLoad(Object data) {
        Logger.i(TAG, "report page load.");
        if (data instanceof PageLoadReportData || data instanceof CashierPageLoadReportData) {
            PageLoadReportData node = (PageLoadReportData) data;
            node.report();
        }
    }

    /**
     * 页面停留
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195104)
    private void reportStay(Object data) {
        // Only a prebuilt PageStayReportData is reported; any other payload is dropped after the
        // log line.
        Logger.i(TAG, "report page stay.");
        if (data instanceof PageStayReportData) {
            PageStayReportData node = (PageStayReportData) data;
            node.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194310)
    private void onRecommendClick(Object data) {
        if (data != null) {
            Logger.e(TAG, "report recommend click.");

            if (data instanceof RecomClickReportData) {
                RecomClickReportData node = (RecomClickReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194311)
    private void onRecommendShow(Object data) {
        if (data != null) {
            Logger.e(TAG, "report recommend show.");

            if (data instanceof RecomShowedReportData) {
                RecomShowedReportData node = (RecomShowedReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194313)
    private void reportBuy(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportBuy.");
            if (data instanceof BuyReportData) {
                BuyReportData node = (BuyReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194320)
    private void reportOrder(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportOrder.");
            if (data instanceof OrderReportData) {
                OrderReportData node = (OrderReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194321)
    private void reportExchange(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportExchange.");
            if (data instanceof ExchangeReportData) {
                ExchangeReportData node = (ExchangeReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194347)
    private void reportP2PSdkLoad(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportP2PSdkLoad.");
            if (data instanceof P2pSdkLoadReportData) {
                P2pSdkLoadReportData node = (P2pSdkLoadReportData) data;
                node.report();
            }
        }
    }

    // 此事件不做上报
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194322)
    private void reportResult(Object data) {
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194328)
    private void reportPlayListDisplay(Object data) {
        Logger.i(TAG, "reportPlayListDisplay");
        if (data != null) {
            Logger.i(TAG, "reportPlayListDisplay ：obj != null");
            if (data instanceof ClickEventReportData) {
                ClickEventReportData node = (ClickEventReportData) data;
                node.report();
            }
        }
    }


    /**
     * 搜索
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194329)
    private void reportSearch(Object data) {
        Logger.i(TAG, "reportSearch");
        // The null check adds nothing to the instanceof test, which already rejects null, so a
        // null payload only produces the log line above.
        if (data != null && data instanceof SearchReportData) {
            SearchReportData node = (SearchReportData) data;
            node.report();
        }
    }


    /**
     * 搜索键盘PV
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194330)
    private void reportSearchView(Object data) {
        // Keyboard-view events follow the same log-then-type-check pattern as reportSearch.
        Logger.i(TAG, "reportSearchView");

        if (data != null && data instanceof SearchViewReportData) {
            SearchViewReportData node = (SearchViewReportData) data;

            node.report();
        }
    }

    /**
     * 键盘CLICK
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194331)
    private void reportSearchClick(Object data) {
        // Keyboard-click events, same pattern; only SearchClickReportData is reported.
        Logger.i(TAG, "reportSearchClick");

        if (data != null && data instanceof SearchClickReportData) {

            SearchClickReportData node = (SearchClickReportData) data;
            node.report();

        }
    }

    /**
     * Maps null, the empty string and the literal text "null" or "NULL" to "". Other casings pass
     * through unchanged: "NULL" gives "", "Null" gives "Null", and "abc" gives "abc".
     */
    private String nullToString(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str) || "NULL".equals(str)) {
            return "";
        }
        return str;
    }

    /**
     * The login and registration handlers from here to reportLogoutReportData all have one shape:
     * skip null, log the method's name, and report only when the payload is the matching prebuilt
     * data class.
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194336)
    private void reportEnterReg(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportEnterReg.");
            if (data instanceof EnterRegReportData) {
                EnterRegReportData node = (EnterRegReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194337)
    private void reportEnterLogin(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportEnterLogin.");
            if (data instanceof EnterLoginReportData) {
                EnterLoginReportData node = (EnterLoginReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194338)
    private void reportEnterThirdLogin(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportEnterThirdLogin.");
            if (data instanceof EnterThirdLoginReportData) {
                EnterThirdLoginReportData node = (EnterThirdLoginReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194339)
    private void reportEnterForgetPwd(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportEnterForgetPwd.");
            if (data instanceof EnterForgetPwdReportData) {
                EnterForgetPwdReportData node = (EnterForgetPwdReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194340)
    private void reportGetLoginUrl(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportGetLoginUrl.");
            if (data instanceof GetLoginURLReportData) {
                GetLoginURLReportData node = (GetLoginURLReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194341)
    private void reportRenderQRcode(Object data) {
        if (data != null) {
            // The log text is the data class name rather than the method name, so search the logs
            // for that string when tracing this event.
            Logger.d(TAG, "RenderQRcodeReportData.");
            if (data instanceof RenderQRcodeReportData) {
                RenderQRcodeReportData node = (RenderQRcodeReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194342)
    private void reportDoLogin(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportDoLogin.");
            if (data instanceof DoLoginReportData) {
                DoLoginReportData node = (DoLoginReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194343)
    private void reportMgAccountRegReportData(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportMgAccountRegReportData.");
            if (data instanceof MgAccountRegReportData) {
                MgAccountRegReportData node = (MgAccountRegReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194344)
    private void reportSMSGetReportData(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportSMSGetReportData.");
            if (data instanceof SMSGetReportData) {
                SMSGetReportData node = (SMSGetReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194345)
    private void reportForgetPwdReportData(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportForgetPwdReportData.");
            if (data instanceof ForgetPwdReportData) {
                ForgetPwdReportData node = (ForgetPwdReportData) data;
                node.report();
            }
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4194346)
    private void reportLogoutReportData(Object data) {
        if (data != null) {
            Logger.d(TAG, "reportLogoutReportData.");
            if (data instanceof LogoutReportData) {
                LogoutReportData node = (LogoutReportData) data;
                node.report();
            }
        }
    }
    //--------------------------------------------会员事件-------------------------------

    /**
     * vipDialogPV
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195073)
    private void reportVipDialogPVData(Object data) {
        // The VIP page-view handlers below accept only their own prebuilt data classes and drop
        // other non-null payloads after logging.
        if (data != null) {
            Logger.d(TAG, "reportVipDialogPVData.");
            if (data instanceof VipDialogPVData) {
                VipDialogPVData node = (VipDialogPVData) data;
                node.report();
            }
        }
    }

    /***
     *  VIP页面到达pv
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195074)
    private void reportVipReachPVData(Object data) {
        // Same gate, for VipReachPVData.
        if (data != null) {
            Logger.d(TAG, "reportVipReachPVData.");
            if (data instanceof VipReachPVData) {
                VipReachPVData node = (VipReachPVData) data;
                node.report();
            }
        }
    }

    /***
     * VIP点击pv
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195075)
    private void reportVipTouchPVData(Object data) {
        // Same gate, for VipTouchPVData.
        if (data != null) {
            Logger.d(TAG, "reportVipTouchPVData.");
            if (data instanceof VipTouchPVData) {
                VipTouchPVData node = (VipTouchPVData) data;
                node.report();
            }
        }
    }

    /**
     * 轮询广告监控方的事件上报 (通用Event事件)
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195076)
    private void reportAdTackingEvent(Object data) {
        // No report object is built here. The whole node goes to AdTrackingReportHelper, which
        // decides what to send.
        if (data != null) {
            Logger.d(TAG, "reportAdTackingEvent.");
            if (data instanceof XulDataNode) {
                AdTrackingReportHelper.reportAdTackingEvent((XulDataNode) data);
            }
        }
    }

    /**
     * 轮询http请求的监控方的异常事件上报 (异常事件)
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195077)
    private void reportMonitorException(Object data) {
        // Like reportAdTackingEvent, the node is handed straight to AdTrackingReportHelper, here
        // through its exception entry point.
        if (data != null) {
            Logger.d(TAG, "reportMonitorException.");
            if (data instanceof XulDataNode) {
                AdTrackingReportHelper.reportMonitorException((XulDataNode) data);
            }
        }
    }

    /**
     * The one registered collector. It is null before init() and after release(), and those two
     * methods are the only code that writes it.
     */
    private static DataCollector instance;

    /**
     * Construction registers the object with the default message center at once, which is why
     * creation is kept private and goes through init().
     */
    private DataCollector() {
        Logger.d(TAG, "init");

        XulMessageCenter.getDefault().register(this);
    }

    /**
     * Creates and registers the collector only while none exists. A repeated init() is then a
     * no-op, so it never registers a second subscriber.
     */
    public static void init() {
        if (instance == null) {
            instance = new DataCollector();
        }
    }

    /**
     * Unregisters and clears the instance, so a later init() builds and registers a fresh
     * collector. When init() was never called, this does nothing.
     */
    public static void release() {
        if (instance != null) {
            Logger.d(TAG, "release");

            XulMessageCenter.getDefault().unregister(instance);
            instance = null;
        }
    }


    /**
     * 统计APP退出
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4137)
    private <T> void reportExitApp(T data) {
        // The generic parameter gives no typing here; the payload is narrowed only by the
        // instanceof check. The log line comes after report(), so it appears only once report()
        // returns.
        if (data != null) {
            if (data instanceof ExitAppReportData) {
                ExitAppReportData exitAppReportData = (ExitAppReportData) data;
                exitAppReportData.report();
                Logger.d(TAG, "reportExitApp.");
            }
        }
    }

    /**
     * 统计APP启动
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4147)
    private <T> void reportAppStartUp(T data) {
        // Same shape as reportExitApp: report first, then log, and only for a
        // StartUpAppReportData.
        if (data != null) {
            if (data instanceof StartUpAppReportData) {
                StartUpAppReportData reportData = (StartUpAppReportData) data;
                reportData.report();
                Logger.i(TAG, "reportAppStartUp.");
            }
        }
    }

    //第三方应用列表
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195088)
    public <T> void reportThirdAddList(T data) {
        // Public, unlike most handlers in this class, but gated the same way: non-null and a
        // ThirdAppListReportData.
        if (data != null) {
            if (data instanceof ThirdAppListReportData) {
                ThirdAppListReportData reportData = (ThirdAppListReportData) data;
                reportData.report();
                Logger.i(TAG, "reportThirdAddList: ");
            }
        }
    }

    //发现页展示(内容)
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195089)
    public <T> void reportDiscoveryShow(T data) {
        // Discovery-page content show; only ModuleContentShowReportData is reported.
        if (data != null) {
            if (data instanceof ModuleContentShowReportData) {
                ModuleContentShowReportData reportData = (ModuleContentShowReportData) data;
                reportData.report();
                Logger.i(TAG, "reportDiscoveryShow: ");
            }
        }
    }

    //发现页点击(内容)
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195090)
    public <T> void reportDiscoveryClick(T data) {
        // Discovery-page content click; only ModuleContentClickReportData is reported.
        if (data != null) {
            if (data instanceof ModuleContentClickReportData) {
                ModuleContentClickReportData reportData = (ModuleContentClickReportData) data;
                reportData.report();
                Logger.i(TAG, "reportDiscoveryClick: ");
            }
        }
    }

    //推荐页短视频点击
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195093)
    public <T> void reportRecomShortClick(T data) {
        // The five recommended-short handlers, for click, show, play end, refresh and play, all
        // accept the same ModuleRecomShortBaseReportData and call report(). Only the subscribed
        // tag and the log text differ, so the payload object itself must carry whatever tells the
        // events apart.
        if (data != null) {
            if (data instanceof ModuleRecomShortBaseReportData) {
                ModuleRecomShortBaseReportData reportData = (ModuleRecomShortBaseReportData) data;
                reportData.report();
                Logger.i(TAG, "reportRecomShortClick: ");
            }
        }
    }

    //推荐页短视频展示
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195094)
    public <T> void reportRecomShortShow(T data) {
        // Show event for recommended shorts; same base class and handling as the click handler.
        if (data != null) {
            if (data instanceof ModuleRecomShortBaseReportData) {
                ModuleRecomShortBaseReportData reportData = (ModuleRecomShortBaseReportData) data;
                reportData.report();
                Logger.i(TAG, "reportRecomShortShow: ");
            }
        }
    }

    //推荐页短视频播放完成
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195097)
    public <T> void reportRecomShortPlayend(T data) {
        // Play-end event for recommended shorts; same handling.
        if (data != null) {
            if (data instanceof ModuleRecomShortBaseReportData) {
                ModuleRecomShortBaseReportData reportData = (ModuleRecomShortBaseReportData) data;
                reportData.report();
                Logger.i(TAG, "reportRecomShortPlayend: ");
            }
        }
    }

    //推荐页短视频刷新按钮点击
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195095)
    public <T> void reportRecomShortRefresh(T data) {
        // Refresh-button event for recommended shorts; same handling.
        if (data != null) {
            if (data instanceof ModuleRecomShortBaseReportData) {
                ModuleRecomShortBaseReportData reportData = (ModuleRecomShortBaseReportData) data;
                reportData.report();
                Logger.i(TAG, "reportRecomShortRefresh: ");
            }
        }
    }

    //推荐页短视频播放
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195096)
    public <T> void reportRecomShortPlay(T data) {
        // Play event for recommended shorts; same handling.
        if (data != null) {
            if (data instanceof ModuleRecomShortBaseReportData) {
                ModuleRecomShortBaseReportData reportData = (ModuleRecomShortBaseReportData) data;
                reportData.report();
                Logger.i(TAG, "reportRecomShortPlay: ");
            }
        }
    }

    //服务端开机广告统计
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 6291522)
    private <T> void reportAdApiFinish(T data) {
        // Boot-ad CDN stats need no playType split: one BootAdCDNReportData is filled from the
        // node through buildExtras and then reported.
        if (null != data && data instanceof XulDataNode) {
            Logger.d(TAG, "reportAdApiFinish.");
            BootAdCDNReportData bootAdCDNReportData = new BootAdCDNReportData();
            bootAdCDNReportData.buildExtras((XulDataNode) data);
            bootAdCDNReportData.report();
        }
    }

    //服务端品牌广告统计
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 6291529)
    private <T> void reportBrandAdApiFinish(T data) {
        // Brand-ad counterpart of reportAdApiFinish, with the same build-then-report order.
        if (null != data && data instanceof XulDataNode) {
            Logger.d(TAG, "reportBrandAdApiFinish.");
            BrandAdCDNReportData brandAdCdnReportData = new BrandAdCDNReportData();
            brandAdCdnReportData.buildExtras((XulDataNode) data);
            brandAdCdnReportData.report();
        }
    }

    /**
     * 订购推荐上报 正常订购按钮点击情景
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195078)
    private void reportPromitionButtonClick(Object data) {
        // Splits the payload into its "promition" and "report" child nodes and passes both to the
        // helper as found. This method does not check that either child exists.
        if (null != data) {
            Logger.d(TAG, "reportPromitionButtonClick.");
            if (data instanceof XulDataNode) {
                XulDataNode promitionNode = ((XulDataNode) data).getChildNode("promition");
                XulDataNode reportDataNode = ((XulDataNode) data).getChildNode("report");

                PromitionReportHelper.reportPomitionClickEvent(promitionNode, reportDataNode);
            }
        }
    }

    /**
     * 订购推荐上报 正常订购按钮展现情景
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195079)
    private void reportPromitionButtonShow(Object data) {
        // Show counterpart of reportPromitionButtonClick, taking the same two child nodes.
        if (null != data) {
            Logger.d(TAG, "reportPromitionButtonShow.");
            if (data instanceof XulDataNode) {
                XulDataNode promitionNode = ((XulDataNode) data).getChildNode("promition");
                XulDataNode reportDataNode = ((XulDataNode) data).getChildNode("report");

                PromitionReportHelper.reportPomitionShowEvent(promitionNode, reportDataNode);
            }
        }
    }


    /**
     * 酷喵展示上报
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195080)
    public void reportKumiaoShow(Object data) {
        // No separate null check is needed, since instanceof already rejects null.
        if (data instanceof KumiaoReportData) {
            Logger.i(TAG, "reportKumiaoShow");
            KumiaoReportData kumiaoReportData = (KumiaoReportData) data;
            kumiaoReportData.report();
        }
    }

    /**
     * 酷喵点击上报
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195081)
    public void reportKumiaoClick(Object data) {
        // Uses the same data class as reportKumiaoShow; only the subscribed tag and the log text
        // tell click from show.
        if (data instanceof KumiaoReportData) {
            Logger.i(TAG, "reportKumiaoClick");
            KumiaoReportData kumiaoReportData = (KumiaoReportData) data;
            kumiaoReportData.report();
        }
    }

    /**
     * banner点击上报
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195092)
    public void reportVipActivityClick(Object data) {
        // Prefers the "click_report" child list and uses "click_report_urls" only when
        // "click_report" is absent. When "click_report" exists it alone is walked, even if it has
        // no children. One report is sent per child, each carrying the child's value as its URL
        // and the same clocation. For example, click_report with three children gives three
        // reports.
        if (data != null && data instanceof XulDataNode) {
            String clocation = ((XulDataNode) data).getAttributeValue("clocation");
            XulDataNode clickReport = ((XulDataNode) data).getChildNode("click_report");
            XulDataNode clickReportUrl = ((XulDataNode) data).getChildNode("click_report_urls");
            // This guard is what keeps clickReportUrl non-null when the else branch below reads
            // from it.
            if (clickReport != null || clickReportUrl != null) {
                XulDataNode urlNode;
                if (clickReport != null) {
                    urlNode = clickReport.getFirstChild();
                } else {
                    urlNode = clickReportUrl.getFirstChild();
                }
                Logger.i(TAG, "report vip activity banner click, clocation = " + clocation);
                // Walks the sibling chain through getNext() until it reaches null.
                for (; urlNode != null; urlNode = urlNode.getNext()) {
                    VipActivityClickReportData.newInstance()
                            .setClocation(clocation)
                            .setReportUrl(urlNode.getValue())
                            .report();
                }
            }
        }
    }

    /**
     * banner展示上报
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195091)
    public void reportVipActivityShow(Object data) {
        // Every direct child of the payload node is one report URL, and each one is sent as its
        // own report with no clocation. For example, a node with two children sends two show
        // reports.
        if (data != null && data instanceof XulDataNode) {
            Logger.i(TAG, "report vip activity banner show");
            XulDataNode node = ((XulDataNode) data).getFirstChild();
            for (; node != null; node = node.getNext()) {
                VipActivityShowReportData.newInstance()
                        .setReportUrl(node.getValue())
                        .report();
            }
        }
    }

    /**
     * banner关闭上报
     *
     * @param data
     */
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195105)
    public void reportVipActivityClose(Object data) {
        // Same per-child loop as reportVipActivityShow, using the close report class.
        if (data != null && data instanceof XulDataNode) {
            Logger.i(TAG, "report vip activity banner close");
            XulDataNode node = ((XulDataNode) data).getFirstChild();
            for (; node != null; node = node.getNext()) {
                VipActivityCloseReportData.newInstance()
                        .setReportUrl(node.getValue())
                        .report();
            }
        }
    }

    // 消息相关事件;
    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195106)
    public void reportMessageShow(Object data) {
        // The report is constructed with two fixed strings, and the whole node is attached through
        // setData before report() is called.
        if (data != null && data instanceof XulDataNode) {
            Logger.i(TAG, "reportMessageShow");
            VipMessageShowReportData showReportData = new VipMessageShowReportData("vms", "3.1.26");
            showReportData.setData((XulDataNode) data);
            showReportData.report();
        }
    }

    @XulSubscriber(mode = XulThreadMode.ASYNC, tag = 4195107)
    public void reportMessageClick(Object data) {
        // Same flow as reportMessageShow, but the click report uses a no-argument constructor.
        if (data != null && data instanceof XulDataNode) {
            Logger.i(TAG, "reportMessageClick");
            VipMessageClickReportData clickReportData = new VipMessageClickReportData();
            clickReportData.setData((XulDataNode) data);
            clickReportData.report();
        }
    }

}
