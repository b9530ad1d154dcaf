/*
 * Runs the main page of a XUL-based TV interface. It fetches the channel list, binds it to a
 * navigation bar and a horizontal page slider, and on each page change, debounced through a
 * Handler, asks presenters for that channel's static and dynamic modules, or starts embedded
 * playback for the channel types "3" (Mgtv) and "9999" (detail). The class is the view for every
 * module presenter it creates: presenters call back with (channel node, module data) pairs, which
 * are rebound into the matching views once the channel's static module binding has finished. Key,
 * touch and drag input goes first to the active player presenter, then to the base behavior.
 * Exposure and click reports are collected one second after scrolling stops and flushed on page
 * change and on stop.
 */
package com.dalnorix.behavior;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.behavior.mvp.presenter.mainPage.BasePlayerModule;
import com.dalnorix.behavior.mvp.presenter.mainPage.BrandAdModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.DetailPlayPresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.DiscoveryContentModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.LibraryModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.MgtvPresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.PlayListModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.PlayRecordPresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.RecommendModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.RecommendationShortVideoPresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.SearchModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.StarModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.StaticModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.UserModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.VipMessagePresenter;
import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.UserCenterLogin;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.net.NetTools;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.helper.GlobalPlayerConfig;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.helper.player.GlobalQualityHelper;
import com.dalnorix.helper.player.GlobalTipsHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.BehaviorContent;
import com.dalnorix.hunan.ExXulBaseActivity;
import com.dalnorix.hunan.R;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.dialog.ExitDialog;
import com.dalnorix.hunan.dialog.KumiaoDialog;
import com.dalnorix.hunan.msgsys.widget.VipMessageDialog;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.hunan.widget.RollSCrollBar;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.hunan.widget.XulExt_Mask;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.render.MGTVPlayerBkgRender;
import com.dalnorix.report.PageLoadOtherInfo;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportArea;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.action.KumiaoReportHelper;
import com.dalnorix.report.newreport.datanode.click.ClickEventReportData;
import com.dalnorix.report.newreport.datanode.click.ClickEventReportDataHelper;
import com.dalnorix.report.newreport.datanode.discovery.ModuleContentReportHelper;
import com.dalnorix.report.newreport.datanode.discovery.ModuleRecomShortReportHelper;
import com.dalnorix.report.page.PageReportHelper;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.report.newreport.datanode.RecomClickReportData;
import com.dalnorix.report.newreport.datanode.RecomShowedReportData;
import com.dalnorix.report.newreport.datanode.vipBehavior.VipActivityShowReportHelper;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.Prop.XulPropNameCache;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Wrapper.XulPageSliderAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulLayout;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.utils.XulTime;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each presenter built in initData receives this instance, so the contract methods below are the
 * only way module data reaches the page; most of them check that the data still belongs to the
 * current channel before rebinding anything.
 */
public class MainPageBehavior extends XulExUiBehavior implements
		ChannelContract.IStaticModuleView, ChannelContract.IStarModuleView,
		ChannelContract.ILibraryModuleView, ChannelContract.IRecommendModuleView,
		ChannelContract.IPlayListModuleView, ChannelContract.ISearchModuleView,
		ChannelContract.IPlayRecordModuleView, ChannelContract.IUserModuleView,
		ChannelContract.IPlayerModuleView, ChannelContract.IBrandAdModuleView,
        ChannelContract.IDiscoveryContentModuleView, ChannelContract.IRecommendationShortVideoModuleView,
        ChannelContract.IVipMessageView {
	/**
	 * Key under which register() installs the factory with XulBehaviorManager; updateDomain also
	 * uses it as its log tag.
	 */
	public static final String NAME = "MainPageBehavior";
	/**
	 * Layout file loaded on the "load" action, but only when XulManager reports it is not already
	 * loaded, so repeated loads do nothing.
	 */
	private static final String channelModuleFile = "xul_layouts/pages/channel_module_component.xml";
	/**
	 * Scratch values for onUpdateMainPageTime: the split formatter output, the text built from it,
	 * and the text the clock view currently shows.
	 */
	private String[] format;
	private String currentTime;
	private String bindedTime;
	/**
	 * Read from the behavior params in xulOnRenderCreated. When it parses as a vod id, a detail
	 * channel of type "9999" is inserted into the channel list and selected first.
	 * notifyHideDetailModule sets it to "".
	 */
	private String mediaId;
	/**
	 * Debounce window in milliseconds for MESSAGE_CHANGE_PAGE; switchChannel runs only after this
	 * long with no newer page change queued.
	 */
	private static final int CHANGE_PAGE_DELAY = 300;
	/**
	 * Page-mode values. isReLoadMainPage and setPageMode compare curPageMode with != (reference
	 * equality), so assign only these two constants to it.
	 */
	private static final String NORMAL_MODE = "normal_mode";
	private static final String BACK_GARDEN_MODE = "back_garden_mode";
	private String curPageMode = NORMAL_MODE;
	/**
	 * Set by exitApp and cleared by the dialog's dismiss listener, so a non-null value means an
	 * exit dialog exists.
	 */
	private XULDialog exitDialog;
	/**
	 * Root node whose children are channel nodes carrying channelId and channelType attributes.
	 * The lookup helpers walk it by child order, and that order is also the page index used by the
	 * page slider. It is null after a failed fetch.
	 */
	private XulDataNode channelList;
	/**
	 * Created in initData for every start-up; it serves channel type "3".
	 */
	private BasePlayerModule mgtvPresenter;
	/**
	 * Created only when mediaId is a valid vod id, so most code checks it for null before use.
	 */
	private BasePlayerModule detailPresenter;
	private LibraryModulePresenter libraryModulePresenter;
    private DiscoveryContentModulePresenter discoveryContentModulePresenter;
	private RecommendModulePresenter recommendModulePresenter;
	private PlayListModulePresenter playListModulePresenter;
	private StaticModulePresenter staticModulePresenter;
	private StarModulePresenter starModulePresenter;
	private UserModulePresenter userModulePresenter;
	private PlayRecordPresenter playRecordPresenter;
	private SearchModulePresenter searchModulePresenter;
	private BrandAdModulePresenter brandAdModulePresenter;
    private RecommendationShortVideoPresenter recommendationShortVideoPresenter;
	private VipMessageDialog vipMessageDialog;
	private VipMessagePresenter mVipMessagePresenter;
	private ModuleContentReportHelper mDiscoveryReportHelper;
	private ModuleRecomShortReportHelper mRecomShortReportHelper;
	/**
	 * Page slider that holds one page per channel; getContentArea looks it up again by id if it is
	 * null.
	 */
	private XulArea contentArea;
	private XulArea mKumiaoChannelArea;
	private KumiaoReportHelper mKumiaoReportHelper;
	private KumiaoDialog mKumiaoDialog;
	private XulPageSliderAreaWrapper contentAreaSliderWrapper;
	/**
	 * Vertical slider of the page shown before the latest page change; cmd_change_page scrolls it
	 * back to the top and then replaces it with the new page's slider.
	 */
	private XulView lastChannelContentView;
	/**
	 * Becomes true when the user page component reports it was instanced;
	 * updateUserChannelModuleAreaFocus does nothing until then. initData resets it.
	 */
	private boolean isUserTemplateInstanced = false;
	private XulView mgtvBkgView;
	/**
	 * Off and on labels; setSetting marks the option_item whose text equals one of these, and
	 * saveSetting compares received values against TURN_ON.
	 */
	private static final String TURN_OFF = "关闭";
	private static final String TURN_ON = "开启";
	/**
	 * View classes that getChannelDynamicView searches, in this order, for a view whose binding
	 * has the same dataMode and moduleId as incoming dynamic data.
	 */
	private static final String[] DYNAMIC_MODULE_VIEW_CLASS = { "star_module", "library_module",
            "category_recommend_module", "playlist_module", "brand_ad_module",
            "discovery_content_module", "recommend_short_module" };
	/**
	 * Runnable that hides the return-to-navigation tip after five seconds; it is cancelled when
	 * the tip is hidden early or shown again.
	 */
	private RemoveAbleRunnable delayHideReturnNavigationTip;
	private XulArea returnNavigationTip;
	/**
	 * Once true, showReturnNavigationTip does nothing, so the tip appears at most once between
	 * calls of initData.
	 */
	private boolean isShowedReturnNavigationTip = false;
	/**
	 * Scroll position of the vertical page slider at or beyond which an up key shows the return
	 * tip; for example, a scroll position of 1600 shows it and 1500 does not.
	 */
	private static final int RETURN_NAVIGATION_TIP_Y = 1587;

	/**
	 * The one message code used by both scroll-stop handlers.
	 */
	private static final int SCROLL_STOP = 0;
	/**
	 * Milliseconds to wait after the last scroll or page event before collecting visible items;
	 * each new event re-posts and so restarts this wait.
	 */
	private static final long SCROLL_STOP_REPORT_DELAY_TIME = 1000;

	/**
	 * Minutes between domain refreshes when no positive value is configured: 1440 gives 1440 * 60
	 * * 1000 = 86,400,000 ms.
	 */
	public static final int UPDATA_DOMAIN_INTERVAL = 1440;
	/**
	 * Seconds, compared against timestamps divided by 1000 in intervalUpdatePromition.
	 */
	public static final int INTERVAL_REFRESH_PROMITION = 300;
	/**
	 * Reused by the clock updater so each tick does not create a new Date or formatter;
	 * onUpdateMainPageTime rebuilds either one if it is null.
	 */
	private Date date;
	private SimpleDateFormat sdf;
	private XulView navigationSlider;
	private XulView topUserButton;
	private XulView topLoginButton;
	private XulView topPromotionView;
	private XulView topBuyVipButton;
	private XulView topRenewButton;
	private XulView time;
	private RemoveAbleRunnable externalDialogRunnable;
	/**
	 * The two message codes handled by mHandler: the debounced page switch and the delayed VIP
	 * message fetch.
	 */
	private static final int MESSAGE_CHANGE_PAGE = 1001;
    private static final int MESSAGE_GET_VIP_MESSAGE = 1002;
	private Handler mHandler;
	/**
	 * Time in seconds of the last promotion query. 0 means no query yet, and
	 * intervalUpdatePromition never refreshes while it is 0.
	 */
	private long preRefreshPromitionTime = 0l;
	/**
	 * Latest promotion response that has a non-empty showImg; clicks and reports read their action
	 * and report fields from it.
	 */
	private XulDataNode promitionData;
	/**
	 * Set by xulOnPause and cleared by xulOnResume, so the resume work runs only after a real
	 * pause.
	 */
	private boolean pagePause = false;

	/**
	 * Builds the clock formatter and the main-thread message handler; the presenters are created
	 * later, in initData.
	 */
	public MainPageBehavior(XulPresenter presenter) {
		super(presenter);
        date = new Date();
        sdf = new SimpleDateFormat("hh:mm a", Locale.US);
		// A Handler built with no arguments binds to the looper of the constructing thread, so
		// both messages are handled on the thread that created the behavior.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_CHANGE_PAGE:
					// Debounce step. If another page change is still queued, that message is
					// dropped and a fresh one is posted. Example: changes at t=0 and t=100 ms
					// queue messages due at 300 and 400; at 300 the pending one is removed and a
					// new one is posted for 600, where switchChannel finally runs once.
					if (mHandler.hasMessages(MESSAGE_CHANGE_PAGE)) {
						mHandler.removeMessages(MESSAGE_CHANGE_PAGE);
						mHandler.sendEmptyMessageDelayed(MESSAGE_CHANGE_PAGE, CHANGE_PAGE_DELAY);
					} else {
						switchChannel();
					}
					break;
                // Fetches VIP messages for the channel current when the message fires, not the one
                // current when it was posted.
                case MESSAGE_GET_VIP_MESSAGE:
                    XulDataNode curChannel = getCurChannelNode();
                    if (curChannel != null) {
                        String id = curChannel.getAttributeValue("channelId");
                        if (mVipMessagePresenter != null) {
                            mVipMessagePresenter.fetchVipMessageData(id);
                        }
                    }
                    break;
				default:
					break;
				}
			};
		};
	}

	static {
		// Runs once, when the class is first loaded, before any instance exists.
		RollSCrollBar.register();
	}

	/**
	 * Installs a factory that builds a new behavior per presenter and signals the carousel player
	 * start each time one is built.
	 */
	public static void register() {
		XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
			@Override
			public XulUiBehavior createBehavior(XulPresenter presenter) {
				AppKiller.getInstance().notifyCarouselPlayerStart();
				return new MainPageBehavior(presenter);
			}

			@Override
			public Class getBehaviorClass() {
				return MainPageBehavior.class;
			}
		});
	}

	/**
	 * The mediaId captured here decides, in initData and the channel fetch, whether a detail
	 * channel and its presenter are set up.
	 */
	@Override
	public void xulOnRenderCreated() {
		super.xulOnRenderCreated();
		Bundle bundle = _presenter.xulGetBehaviorParams();
        if (bundle != null) {
            mediaId = bundle.getString("mediaId");
            Logger.i(TAG, "xulOnRenderCreated mediaId:" + mediaId +","+bundle.toString());
        }
    }

	/**
	 * Start-up order matters: the token check may log the user out before initData fetches user
	 * info, and initData must find the views and create the presenters that the channel-list
	 * callback and later bindings rely on.
	 */
	@Override
	protected void appOnStartUp(boolean isFirstStartUp) {
		checkUserTokenKicked();
		initActionHandler();
		initData();
		fetchChannelListData();
		updatePormitionButton();
		delayUpdateDomain();
	}

	/**
	 * May run more than once (also from xulOnNewIntent). View references are looked up again each
	 * time, while presenters and report helpers are created only when still null, so existing ones
	 * are kept.
	 */
	private void initData() {
		isUserTemplateInstanced = false;
		// Cached so the Kumiao scroll-stop handler need not search for it; that handler looks it
		// up itself if this is null.
		mKumiaoChannelArea = (XulArea) xulGetRenderContext().findItemById("kumiao_slider");
		contentArea = (XulArea) xulGetRenderContext().findItemById("content-area");
		contentAreaSliderWrapper = XulPageSliderAreaWrapper.fromXulView(contentArea);
		returnNavigationTip = (XulArea) xulGetRenderContext().findItemById("return_navigation_tip");
		isShowedReturnNavigationTip = false;
		topLoginButton = xulGetRenderContext().findItemById("top_login_button");
		topUserButton = xulGetRenderContext().findItemById("top_user_button");
		topPromotionView = xulGetRenderContext().findItemById("top_promotion_button");
		topBuyVipButton = xulGetRenderContext().findItemById("top_buy_vip_button");
		topRenewButton = xulGetRenderContext().findItemById("top_renew_button");
		mgtvBkgView = xulGetRenderContext().findItemById("mgtv_bkg");
		if (starModulePresenter == null) {
			starModulePresenter = new StarModulePresenter(this);
		}
		if (userModulePresenter == null) {
			userModulePresenter = new UserModulePresenter(this);
		}
		if (playRecordPresenter == null) {
			playRecordPresenter = new PlayRecordPresenter(this);
		}
		if (searchModulePresenter == null) {
			searchModulePresenter = new SearchModulePresenter(this);
		}
		if (staticModulePresenter == null) {
			staticModulePresenter = new StaticModulePresenter(this);
		}
		if (libraryModulePresenter == null) {
			libraryModulePresenter = new LibraryModulePresenter(this);
		}
        if (discoveryContentModulePresenter == null) {
            discoveryContentModulePresenter = new DiscoveryContentModulePresenter(this);
        }
        if (recommendationShortVideoPresenter == null) {
			recommendationShortVideoPresenter = new RecommendationShortVideoPresenter(this);
        }
		if (recommendModulePresenter == null) {
			recommendModulePresenter = new RecommendModulePresenter(this);
		}
		if (playListModulePresenter == null) {
			playListModulePresenter = new PlayListModulePresenter(this);
		}
		if (brandAdModulePresenter == null) {
			brandAdModulePresenter = new BrandAdModulePresenter(this);
		}
		if (mgtvPresenter == null) {
			mgtvPresenter = new MgtvPresenter(this);
		}
        if (mVipMessagePresenter == null) {
            mVipMessagePresenter = new VipMessagePresenter(this);
        }
		// The detail presenter exists only for a vod mediaId, and it takes its id from mediaId at
		// creation time.
		if(detailPresenter == null && isValidVodMediaId(mediaId)) {
			detailPresenter = new DetailPlayPresenter(this);
			detailPresenter.setId(mediaId);
		}
		if (mKumiaoReportHelper == null) {
			mKumiaoReportHelper = new KumiaoReportHelper();
		}
        if (mDiscoveryReportHelper == null) {
            mDiscoveryReportHelper = new ModuleContentReportHelper();
        }
        if (mRecomShortReportHelper == null) {
            mRecomShortReportHelper = new ModuleRecomShortReportHelper();
        }
		// Starts a user info fetch on every init, so the top user area and user channel get fresh
		// data.
		userModulePresenter.fetchUserInfo();
		if (mgtvPresenter != null){
			mgtvPresenter.reset();
		}
	}

	/**
	 * Picks the module items whose shortType is not "recomShort" and whose focus rectangle
	 * overlaps the band between the scaled 233 line and the screen height. Each picked item is
	 * tagged with the current page name and channel id. On the channel of type "6" only the first
	 * visible item goes to the VIP activity helper, and only while it still needs a report; on
	 * every other channel all visible items go to the discovery helper.
	 */
	private void collectModuleContentData(XulArrayList<XulView> moduleContentList) {

        if (moduleContentList == null || moduleContentList.isEmpty()) {
			return;
		}
		Logger.i(TAG, "mScrollStopHandler: posterList == null || posterList.isEmpty()");
		List<XulView> visiblePosterList = new ArrayList<>();
		for (XulView view : moduleContentList) {
			if (view != null) {
                String shortType = view.getAttrString("shortType");
                if("recomShort".equals(shortType)) {
                    continue;
                }
				RectF rect = view.getFocusRc();
				// An item counts as visible when its bottom is below the scaled 233 line and its
				// top is above the screen bottom, so partly shown items are included.
				if (rect != null && (rect.bottom > App.OperationHeight(233)) && (rect.top < App.SCREEN_HEIGHT)) {
                    view.setAttr("cpn", getCurPageName());
                    view.setAttr("cpid", getChannelId(getCurChannelNode()));
					visiblePosterList.add(view);
				}
			}
		}
		if (visiblePosterList == null || visiblePosterList.isEmpty()) {
			return;
		}
        if(isSameChannel(getCurChannelNode(), getChannelNodeByChannelType(channelList, "6"))) {
            if (VipActivityShowReportHelper.getInstance().isNeedReport()) {
                VipActivityShowReportHelper.getInstance().collectShowUrl(visiblePosterList.get(0));
            }
        } else {
            mDiscoveryReportHelper.collectDiscoveryData(visiblePosterList);
        }
	}

    /**
     * Counterpart of collectModuleContentData for items whose shortType is "recomShort";
     * ScrollStopHandler passes both methods the same list and each keeps only its own kind. Each
     * visible item is stamped with the server date and time as vtime before reporting.
     */
    private void collectRecomShortData(XulArrayList<XulView> recomShortList) {

        if (recomShortList == null || recomShortList.isEmpty()) {
            return;
        }
        Logger.i(TAG, "mScrollStopHandler: posterList == null || posterList.isEmpty()");
        List<XulView> visiblePosterList = new ArrayList<>();
        for (XulView view : recomShortList) {
            if (view != null) {
                String shortType = view.getAttrString("shortType");
                if(!"recomShort".equals(shortType)) {
                    continue;
                }
                RectF rect = view.getFocusRc();
                if (rect != null && (rect.bottom > App.OperationHeight(233)) && (rect.top < App.SCREEN_HEIGHT)) {
                    view.setAttr("vtime", SystemTimeManager.getCurrentServerDate() +
                            SystemTimeManager.getCurrentServerTimeHMS());
                    visiblePosterList.add(view);
                }
            }
        }
        if (visiblePosterList == null || visiblePosterList.isEmpty()) {
            return;
        }
        if(isSameChannel(getCurChannelNode(), getChannelNodeByChannelType(channelList, "6"))) {
            if (VipActivityShowReportHelper.getInstance().isNeedReport()) {
                VipActivityShowReportHelper.getInstance().collectShowUrl(visiblePosterList.get(0));
            }
        } else {
            if(mRecomShortReportHelper != null) {
                mRecomShortReportHelper.collectRecommendShortData("1",
                        getChannelId(getCurChannelNode()), visiblePosterList);
            }
        }
    }

    /**
     * True only when the parsed id is valid and its main asset type is one of the three vod kinds;
     * the same three types choose the query in fetchVodInfo.
     */
    private boolean isValidVodMediaId(String mediaId) {
		DataModelUtils.MgtvMediaId mgtvId = DataModelUtils.parseMgtvMediaId(mediaId);
		return mgtvId.isValid() && ("vod_playList".equals(mgtvId.mainAssetType)
				|| "vod_singleVideo".equals(mgtvId.mainAssetType)
				|| "vod_collVideo".equals(mgtvId.mainAssetType));
	}

	/**
	 * Returns false when the last reported page is "IX" or contains "IA" or "IB", and true when
	 * there is no last page; switchChannel saves page info only on true.
	 */
	private boolean isDealUpdatePage() {
		PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
		if (lastPageInfo != null) {
			String page = lastPageInfo.getPage();
			if ("IX".equals(lastPageInfo.getPage())
					|| page.contains("IA")
					|| page.contains("IB")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds the Kumiao, exit and logout dialogs of this page to the dialogs the base class already
	 * checks.
	 */
	@Override
	protected boolean anyDialogShowing() {
		if (isKuMiaoDialogShowing() || isExitDialogShowing() || isUserExitDialogShowing()) {
			return true;
		}
		return super.anyDialogShowing();
	}

    /**
     * Messages are suppressed while the detail player is full screen. On the Mgtv channel they
     * need both the player behavior and this page to be free of dialogs, and they are refused when
     * the player has no behavior content.
     */
    @Override
    protected boolean needShowMessage() {
        if (isDetailChannel(getCurChannelNode()) && detailPresenter != null &&detailPresenter.isFullScreen()) {
            return false;
        }
        if (isMgtvChannel(getCurChannelNode()) && mgtvPresenter != null) {
            BehaviorContent behaviorContent = mgtvPresenter.getBehaviorContent();
            if (behaviorContent != null) {
                // The cast assumes the player presenter's behavior content is a
                // MediaPlayerBehavior.
                MediaPlayerBehavior behavior = (MediaPlayerBehavior) behaviorContent.uiBehavior;
                return behavior != null ? !behavior.anyDialogShowing() && !anyDialogShowing() : false;
            }
			return false;
        }
        return !anyDialogShowing();
    }

	/**
	 * Runs once the page change debounce has settled. It stops players, updates page reporting,
	 * and then loads what the channel type needs.
	 */
	private void switchChannel() {
		XulDataNode curChannel = getCurChannelNode();
		// Called before the null check, so a stale focus request is handled even when no channel
		// is bound yet.
		requestFocusOnChangePage(curChannel, false);
		if (curChannel == null) {
			return;
		}
		String channelType = curChannel.getAttributeValue("channelType");
		if (TextUtils.isEmpty(channelType)) {
			return;
		}
		Logger.i(TAG, "switchChannel: channel name="+ curChannel.getAttributeValue("name") +", channel type="+channelType);
		hideReturnNavigationTip();
		// Stops both players before the new channel decides whether to start one again, so only
		// the new channel's player can be running.
		hidePlay();
		notifyPvPageChanged();
		if (!isMgtvChannel(curChannel)) {
			displayMgtvBkg(false);
		}

		// Player channels report the end of the previous page's stay instead of a new page load.
		// Every other channel obtains fresh page info for the current page id and reports a load
		// with the channel id as page id.
		if (isMgtvChannel(curChannel) || isDetailChannel(curChannel)) {
			PageStayCollector.reportStayEvent(pageStayCollector);
			if (isDealUpdatePage()) {
				savePageInfo();
			}
		} else {
			curPageInfo = PageReportInfo.obtain(ReportArea.getValue(xulGetCurPageId()));
			updateCurPageInfoId(curChannel);
			reportLoadPage();
		}

        if (playRecordPresenter != null) {
            playRecordPresenter.updatePlayHistory(curChannel);
        }

		// Only channel type "3" counts as the carousel player running.
		if ("3".equals(channelType)) {
			AppKiller.getInstance().notifyCarouselPlayerStart();
		} else {
			AppKiller.getInstance().notifyCarouselPlayerStop();
		}
		String mode;
		// For the static-module types (Kumiao and default), mode "0" with a locking loading
		// indicator is used while the channel's static binding is unfinished, and mode "2" once it
		// is done. Type "2" fetches hot search data only while its binding is unfinished. Type "6"
		// refreshes user info, "4" refreshes the settings area, and "3" and "9999" start their
		// players only when the component is ready.
		switch (channelType) {
			case "ott-app-kumiao":
				if (staticModulePresenter != null) {
					if (!staticModulePresenter.isStaticModuleBindingFinished(curChannel)) {
						showLoading(true);//绑定未完成
						mode = "0";
					} else {
						mode = "2";
					}
					staticModulePresenter.fetchKuMiaoModule(curChannel, mode);
				}
				break;
			case "3":
				if (mgtvPresenter != null && mgtvPresenter.isComponentReady()) {
					AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("首页切换芒果电视播放"));
					dismissLoading();
					playVideo(false);
					displayMgtvBkg(true);
				}
				break;
			case "2":
				if (searchModulePresenter != null) {
					if (staticModulePresenter != null && !staticModulePresenter.isStaticModuleBindingFinished(curChannel)) {
						searchModulePresenter.fetchChannelHotSearchData(curChannel);
					}
				}
				break;
			case "6":
				if (userModulePresenter != null) {
					userModulePresenter.fetchUserInfo();
				}
				break;
			case "4":
				initSetting();
				break;
			case "9999":
				if (detailPresenter != null && detailPresenter.isComponentReady()) {
					AppTraceLogger.logPlayerKeyInfo("dalnorix_player_mg", String.format("首页切换点播播放"));
					detailPresenter.onPageStart();
					detailPresenter.changeSmallScreen();
					// The detail channel always starts in small screen with resume set to "false",
					// while xulOnResume restarts it with "true".
					detailPresenter.doPlay(XulDataNode.obtainDataNode("node").setAttribute("resume", "false"));
				}
				break;
			default:
				if (staticModulePresenter != null) {
					if (!staticModulePresenter.isStaticModuleBindingFinished(curChannel)) {
						showLoading(true);//绑定未完成
						mode = "0";
					} else {
						mode = "2";
					}
					staticModulePresenter.fetchStaticModuleData(curChannel, mode);
				}
				break;
		}
        // Queued after every switch, so VIP messages are fetched one second after the user settles
        // on a channel.
        delayGetVipMessage();
	}

    /**
     * Removing the pending message first keeps at most one fetch queued; a later switch pushes it
     * back to one second from now.
     */
    private void delayGetVipMessage() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_GET_VIP_MESSAGE);
            mHandler.sendEmptyMessageDelayed(MESSAGE_GET_VIP_MESSAGE, 1000);
        }
    }

    /**
     * Closes any open VIP message dialog and also stops queued or in-flight fetches, so nothing
     * new pops up after the page has changed.
     */
    private void dismissVipMessage() {
        if (vipMessageDialog != null) {
            vipMessageDialog.dismiss();
            vipMessageDialog = null;
        }
        cancelVipMessageTask();
    }

    /**
     * Stops both the queued fetch message and the presenter's own in-flight request.
     */
    private void cancelVipMessageTask() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_GET_VIP_MESSAGE);
        }
        if (mVipMessagePresenter != null) {
            mVipMessagePresenter.cancel();
        }
    }

	/**
	 * xulDoAction matches this against action + ":" + type, for example "bindingFinished" with
	 * "kumiao_static_module_binding_finished".
	 */
	private static final String cmd_kumiao_model_binding = "bindingFinished:kumiao_static_module_binding_finished";
	/**
	 * This dialog is a view in the XUL tree, not a Dialog object, so "showing" means found and
	 * visible.
	 */
	private boolean isUserExitDialogShowing() {
		XulView dialog = _xulRenderContext.findItemById("login_out_dialog");
		return dialog != null && dialog.isVisible();
	}

	private boolean isExitDialogShowing() {
		return exitDialog != null && exitDialog.isShowing();
	}

	private boolean isKuMiaoDialogShowing() {
		return mKumiaoDialog != null && mKumiaoDialog.isShowing();
	}

	/**
	 * The active player presenter gets the key first and may consume it; only unconsumed keys
	 * reach the up-key tip check and the base class.
	 */
	@Override
	public boolean xulOnDispatchKeyEvent(KeyEvent event) {
		if (isMgtvChannel(getCurChannelNode())) {
			if (mgtvPresenter != null && mgtvPresenter.xulOnDispatchKeyEvent(event)) {
				return true;
			}
		} else if (isDetailChannel(getCurChannelNode())) {
			if (detailPresenter != null && detailPresenter.xulOnDispatchKeyEvent(event)) {
                return true;
            }
		}
		XulSliderAreaWrapper pageVerSliderWrapper = XulSliderAreaWrapper
				.fromXulView(getCurChannelContentSliderView());
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			if (pageVerSliderWrapper != null) {
				// The return tip shows when an up key arrives while the page is scrolled at least
				// RETURN_NAVIGATION_TIP_Y down.
				if (pageVerSliderWrapper.getScrollPos() >= RETURN_NAVIGATION_TIP_Y) {
					showReturnNavigationTip();
				}
			}
			break;
		default:
			break;
		}

		return super.xulOnDispatchKeyEvent(event);
	}

	/**
	 * Forwards drag positions to the playing presenter: horizontal drags on page sliders go to
	 * whichever player owns the current channel, and vertical drags on "page_ver_slider" go only
	 * to the detail player.
	 */
	@Override
	protected void dragStart(XulView view, float x, float y) {
		super.dragStart(view, x, y);
		if (view != null) {
			if (view.getType().contains("page_slider")) {
				if (isMgtvChannel(getCurChannelNode())) {
					if (mgtvPresenter != null) {
						mgtvPresenter.handleScrollXEvent(x);
					}
				} else if (isDetailChannel(getCurChannelNode())){
					if (detailPresenter != null) {
						detailPresenter.handleScrollXEvent(x);
					}
				}
			} else if (view.getType().equals("slider")) {
                if ("page_ver_slider".equals(view.getId())) {
                    if (isDetailChannel(getCurChannelNode())) {
                        if (detailPresenter != null) {
                            detailPresenter.handleScrollYEvent(y);
                        }
                    }
                }
            }
		}
	}

	/**
	 * Mirrors dragStart by sending 0 on the same routes, which ends the drag for the player.
	 */
	@Override
	protected void dragStopped(XulView view) {
		super.dragStopped(view);
		if (view != null) {
			if (view.getType().contains("page_slider")) {
				if (isMgtvChannel(getCurChannelNode())) {
					if (mgtvPresenter != null) {
						mgtvPresenter.handleScrollXEvent(0);
					}
				} else if (isDetailChannel(getCurChannelNode())){
					if (detailPresenter != null) {
						detailPresenter.handleScrollXEvent(0);
					}
				}
			} else if (view.getType().equals("slider")) {
				if ("page_ver_slider".equals(view.getId())) {
					if (isDetailChannel(getCurChannelNode())) {
						if (detailPresenter != null) {
							detailPresenter.handleScrollYEvent(0.0f);
						}
					}
				}
			}
		}
	}

	/**
	 * Scrolls the vertical page slider so the view is shown. Touch input uses the wrapper's
	 * default placement; key input passes an alignment parsed from point, which becomes 0.0 when
	 * point is not a number.
	 */
	protected void makeChildVisible(XulView view, String point) {
		float align = XulUtils.tryParseFloat(point, 0.0f);
		Logger.i(TAG, "makeChildVisible isTouch:" + isTouch);
			if (isTouch) {
				XulArea area = view.findParentById("page_ver_slider");
				XulSliderAreaWrapper sliderAreaWrapper = XulSliderAreaWrapper.fromXulView(area);
				if (area != null) {
					sliderAreaWrapper.makeChildVisible(view);
				}
			} else {
				XulArea area = view.findParentById("page_ver_slider");
				XulSliderAreaWrapper sliderAreaWrapper = XulSliderAreaWrapper.fromXulView(area);
				if (area != null) {
					sliderAreaWrapper.makeChildVisible(view, align);
				}
			}
	}

    /**
     * Allowed motion area for page content: full width and from the scaled 148 line down to the
     * scaled 720 line. The same RectF object is returned on every call, so changing it changes
     * later results too.
     */
    private RectF pageRect = new RectF(0.0f, App.Operation(148.0f), App.Operation(1280.0f), App.Operation(720.0f));
    @Override
    protected RectF getMotionRange(XulView view) {
        RectF result = pageRect;
        if (view == null || (view.hasClass("navigation_bar") || view.hasClass("top_button_style") ||
                view.hasClass("top_user") || view.hasClass("function_button"))) {
            if (view != null && view.hasClass("navigation_bar")) {
                navigationSlider = xulGetRenderContext() != null ? xulGetRenderContext().findItemById("navigation_slider") : null;
                if (navigationSlider != null) {
					return navigationSlider.getFocusRc();
                }
            }
            return super.getMotionRange(view);
        }
        return result;
    }

	@Override
	public boolean xulOnDispatchTouchEvent(MotionEvent me) {
		// While the logout dialog is visible, pointer events over its two buttons are handled here
		// before the page sees them.
		if (isUserExitDialogShowing()) {
			if (handleMotionEvent(me)) {
				return true;
			}
		}
		// On the Mgtv channel a touch outside the small player window is first offered to the
		// player; if the player does not consume it, normal dispatch continues.
		if (isMgtvChannel(getCurChannelNode())) {
			if (isOutWindow(me)) {
				// key code -10000 notifies the player that the touch landed outside its small window
				if (mgtvPresenter != null && mgtvPresenter.xulOnDispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, -10000))) {
					return true;
				}
			}
		}
		return super.xulOnDispatchTouchEvent(me);
	}

	/**
	 * Returns false when there is no player presenter. Edges count as inside: with a window from x
	 * 100 to 500, x=500 is inside and x=501 is outside.
	 */
	private boolean isOutWindow(MotionEvent motionEvent) {
		boolean isOutWindow = false;
		float x = motionEvent.getX();
		float y = motionEvent.getY();
		float l, r, t, b;
		if (mgtvPresenter != null) {
			Rect windowRect = mgtvPresenter.getSmallRect();
			l = windowRect.left;
			r = windowRect.right;
			t = windowRect.top;
			b = windowRect.bottom;
			if (x < l || x > r || y < t || y > b) {
				isOutWindow = true;
			}
		}
		return isOutWindow;
	}

    /**
     * Handles only pointer-class sources. ACTION_DOWN on a button clicks it and returns at once. A
     * down that hits neither button falls through into the move handling, which also finds no hit.
     * Moves and hovers over a button give it focus.
     */
    private boolean handleMotionEvent(MotionEvent event) {
        boolean isWindowMotionEvent = false;
        Logger.d(TAG, "handleMotionEvent getAction=" + event.getAction());
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            float x = event.getX();
            float y = event.getY();
            XulView dialog = _xulRenderContext.findItemById("login_out_dialog");
            if (dialog != null) {
                XulView sure = dialog.findItemById("sure");
                XulView cancel = dialog.findItemById("cancel");
                if (sure != null && cancel != null) {
                    RectF sureRect = sure.getFocusRc();
                    RectF cancelRect = cancel.getFocusRc();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (sureRect != null && sureRect.contains(x, y)) {
                                XulPage.invokeAction(sure, "click");
                                isWindowMotionEvent = true;
                                return isWindowMotionEvent;
                            }
                            if (cancelRect != null && cancelRect.contains(x, y)) {
                                XulPage.invokeAction(cancel, "click");
                                isWindowMotionEvent = true;
                                return isWindowMotionEvent;
                            }
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_HOVER_MOVE:
                            if (sureRect != null && sureRect.contains(x, y)) {
                                xulGetRenderContext().getLayout().requestFocus(sure);
                                isWindowMotionEvent = true;
                            } else if (cancelRect != null && cancelRect.contains(x, y)) {
                                xulGetRenderContext().getLayout().requestFocus(cancel);
                                isWindowMotionEvent = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return isWindowMotionEvent;
    }

	/**
	 * Command strings carried in data for "usr_cmd" actions, dispatched by the switch in
	 * xulDoAction.
	 */
	private static final String cmd_load = "load";
	private static final String cmd_no_record_btn_click = "m_no_record_btn_click";
	private static final String cmd_user_logout = "m_user_login_out";
	private static final String cmd_open_play_history_page = "m_open_play_history_page";
	private static final String cmd_change_page = "m_change_page";
	private static final String cmd_open_search_page = "m_open_search_page";
	private static final String cmd_open_film_library = "m_open_film_library";
	private static final String cmd_open_login_and_register_page = "m_open_login_and_register_page";
	private static final String cmd_init_setting = "init_setting";
    private static final String cmd_open_cashier_desk = "m_open_cashier_desk";
    private static final String cmd_open_rank_list_page = "m_open_rank_list_page";
	private static final String cmd_make_user_channel_focused = "makeUserChannelFocused";
	private static final String cmd_promition_image_success = "promition_image_success";
	private static final String cmd_promition_image_failed = "promition_image_failed";
	private static final String cmd_promitionButtonClick = "promitionButtonClick";
	private static final String cmd_loseWindow = "loseWindow";
	private static final String cmd_prefetch_image_success = "prefetch_image_success";
	private static final String cmd_prefetch_image_failed = "prefetch_image_failed";
	private static final String cmd_main_scroll_stop = "main_scroll_stop";
    private static final String cmd_m_open_vip_activity = "m_open_vip_activity";
	private static final String cmd_open_network_diagnose = "m_open_network_diagnose";

	/**
	 * Handles "load", then the "usr_cmd" commands. Cases that return stop there; cases that break
	 * go on to the player presenters and then to the action/type chain below, which ends in the
	 * base class for anything unmatched.
	 */
	@Override
	public void xulDoAction(XulView source, String action, String type, String data, Object obj) {
		Logger.i(TAG, "xulDoAction action:" + action + ", type: " + type + ", command: " + data + ", userdata: " + obj);
		if (cmd_load.equals(action)) {
			onXulLoaded();
			return;
		} else if ("usr_cmd".equals(type)) {
			switch (data) {
				case cmd_no_record_btn_click:
					// Switches to the first channel of type "7", the same type that
					// getFirstRunChannelNode prefers.
					forceSwitchChannel(false, getChannelId(getChannelNodeByChannelType(channelList, "7")));
					break;
                case cmd_m_open_vip_activity:
                    dealActivityClick(source.getBindingData(0));
                    break;
				case cmd_open_play_history_page:
					reportFuncBtClick("6");
					UiManager.openUiPage(getContext(), "page_play_history");
					return;
				case cmd_change_page:
					// Flushes the Kumiao exposure report unless the page now shown is a Kumiao
					// channel, in which case only a delayed collection is queued.
					if (!isCurrentKumiaoChannel()) {
						mKumiaoReportHelper.reportKumiaoShow();
					} else {
						//如果是酷秒频道之间切换，不上报，滑动停止后再上报
						mKumiaoScrollStopHandler.removeMessages(SCROLL_STOP);
						mKumiaoScrollStopHandler.sendEmptyMessageDelayed(SCROLL_STOP, SCROLL_STOP_REPORT_DELAY_TIME);
					}
                    // Sends the exposure reports collected on the previous page before anything is
                    // collected for the new one.
                    VipActivityShowReportHelper.getInstance().report();
                    if (mDiscoveryReportHelper != null) {
                        mDiscoveryReportHelper.reportDiscoveryShow();
                    }
                    if (mRecomShortReportHelper != null) {
                        mRecomShortReportHelper.reportRecomShortShow();
                    }
					// Restarts the one-second wait, so the new page's visible items are collected
					// after it stops moving.
					if (mScrollStopHandler != null) {
						mScrollStopHandler.removeMessages(SCROLL_STOP);
						mScrollStopHandler.sendEmptyMessageDelayed(SCROLL_STOP, SCROLL_STOP_REPORT_DELAY_TIME);
					}
					dismissLoading();
                    dismissVipMessage();
					Logger.i(TAG, "intervalUpdatePromition switchChannel");
					intervalUpdatePromition();
					// The actual channel work happens later in switchChannel, after the debounce
					// in mHandler.
					mHandler.sendEmptyMessageDelayed(MESSAGE_CHANGE_PAGE, CHANGE_PAGE_DELAY);
					// Scrolls both the old and the new page back to the top and clears their
					// remembered focus, then remembers the new page for the next change.
					recoverPageState(lastChannelContentView);
					XulView curContentView = getCurChannelContentSliderView();
					recoverPageState(curContentView);
					lastChannelContentView = curContentView;
					hidePlay();
					return;
				case cmd_open_search_page:
					reportFuncBtClick("5");
					UiManager.openUiPageByAction(getContext(), data, null);
					return;
				case cmd_user_logout:
					if (userModulePresenter != null) {
						userModulePresenter.notifyUserLoginOut();
						updateUserChannelModuleAreaFocus();
					}
					return;
				case cmd_open_film_library:
					openFilmLibraryPage(data);
					return;
				case cmd_open_rank_list_page:
					XulDataNode channelNode = getCurChannelNode();
					XulDataNode extInfoNode = XulDataNode.obtainDataNode("root");
					extInfoNode.appendChild("page_type", channelNode != null ? channelNode.getAttributeValue("pageType") : "");
					UiManager.openUiPageByAction(getContext(), data, extInfoNode);
					return;
				case cmd_open_login_and_register_page:
					reportFuncBtClick("7");
					UiManager.openUiPageByAction(getContext(), data, null);
					return;
				case cmd_make_user_channel_focused:
					forceSwitchChannel(true, getChannelId(getChannelNodeByChannelType(channelList, "6")));
					return;
				case cmd_init_setting:
					initSetting();
					return;
                case cmd_open_cashier_desk:
                    // The top VIP button and the user center entry differ only in page name,
                    // location, entry type and ptype ("14" versus "1"); the same info is used for
                    // the purchase report and for the cashier desk parameters.
                    String id = source != null ? source.getId() : null;
                    boolean isTopBtn = "top_buy_vip_button".equals(id);
                    String pageName = isTopBtn ? PAGE_HEAD : PAGE_USER_CENTER;
                    String clocation = isTopBtn ? LOCATION_HEAD : LOCATION_USER_CENTER;
                    XulDataNode extInfo = XulDataNode.obtainDataNode("info");
                    extInfo.appendChild("pageName", pageName);
                    extInfo.appendChild("clocation", clocation);
                    extInfo.appendChild("ftype", isTopBtn ? String.valueOf(ReportModelUtil.BuyEntranceType.MAIN_PAGE) : String.valueOf(ReportModelUtil.BuyEntranceType.USER_CENTER));
                    extInfo.appendChild("ptype", isTopBtn ? String.valueOf("14") : String.valueOf("1"));
                    extInfo.appendChild("isAd", "0");
                    extInfo.appendChild("authPlId", "");
                    extInfo.appendChild("curPlId", "");
                    MediaPlayerBehavior.reportBuy(extInfo);
                    UiManager.openUiPageByAction(getContext(), data, DataModelUtils.CashierDeskParam.buildUserCenterCashierDeskParam(extInfo));
                    return;
				case cmd_promition_image_success:
					setPromitionEnabled();
					reportPromitionButtonShow();
					Logger.i(TAG, cmd_promition_image_success);
					return;
				case cmd_promition_image_failed:
					Logger.i(TAG, cmd_promition_image_failed);
					hidePromitionView();
					return;
				case cmd_promitionButtonClick:
					clickPromitionJump(source);
					Logger.i(TAG, cmd_promitionButtonClick);
					return;
				case cmd_prefetch_image_success:
					return;
				case cmd_prefetch_image_failed:
					Logger.i(TAG, "ExternalDialog image load failed !");
					return;
				case cmd_loseWindow:
					return;
				// The click is reported before the install check, so clicks are counted even when
				// only the install dialog appears.
				case cm_m_jump_to_kumiao:
					if (mKumiaoReportHelper != null) {
						mKumiaoReportHelper.reportKumiaoClick(source);
					}
					if (!isKumiaoInstalled()) {
						showKumiaoDialog();
						return;
					}
					// The target is read from the first binding's action node: its act value is
					// the UI action, and a clone of its ext_info is passed so the binding data
					// itself is not handed out.
					ArrayList<XulDataNode> dataNodes = source.getBindingData();
					if (dataNodes == null || dataNodes.isEmpty()) {
						return;
					}
					XulDataNode actionNode = dataNodes.get(0).getChildNode("action");
					XulDataNode targetDataNode = actionNode.getChildNode("act");
					String uiAction = targetDataNode.getValue();
					XulDataNode extActionInfo = actionNode.getChildNode("ext_info").makeClone();
					UiManager.openUiPageByAction(getContext(), uiAction, extActionInfo);
					break;
				// Queues delayed collection on scroll stop; repeated stops keep pushing it back,
				// so only the last one within a second collects.
				case cmd_main_scroll_stop:
					if (isCurrentKumiaoChannel()) {
						//同样，防止多次上报，可以在scrollstop的时候上报
						mKumiaoScrollStopHandler.removeMessages(SCROLL_STOP);
						mKumiaoScrollStopHandler.sendEmptyMessageDelayed(SCROLL_STOP, SCROLL_STOP_REPORT_DELAY_TIME);
					}
					if (mScrollStopHandler != null) {
						mScrollStopHandler.removeMessages(SCROLL_STOP);
						mScrollStopHandler.sendEmptyMessageDelayed(SCROLL_STOP, SCROLL_STOP_REPORT_DELAY_TIME);
					}
					break;
				case cmd_open_network_diagnose:
					UiManager.openUiPage(getContext(), "page_network_diagnose", null);
					break;
				// Any other command string is passed on as a UI action to open.
				default:
					UiManager.openUiPageByAction(getContext(), data, null);
					break;
			}
			// Reached only by the cases above that break out of the switch.
			if ("makeChildVisible".equals(action)) {
				makeChildVisible(source, data);
			}
		}

		// Either player presenter may claim the action; if one does, nothing below runs.
		if ((mgtvPresenter != null && mgtvPresenter.xulDoAction(source, action, type, data, obj))
			|| (detailPresenter != null && detailPresenter.xulDoAction(source, action, type, data, obj))) {
			return;
		}
		// Incremental bindings for the play record and search channels mark those channels' static
		// binding as finished, which switchChannel and the dynamic refresh wait for.
		if ("incrementalBindingFinished".equals(action)
				&& ("play_record_update_finished").equals(type)) {
			XulDataNode playRecordChannel = getChannelNodeByChannelType(channelList, "6");
			saveBindingFinishedChannel(playRecordChannel);
		} else if ("incrementalBindingFinished".equals(action)
				&& ("search_finished").equals(type)) {
			XulDataNode searchChannel = getChannelNodeByChannelType(channelList, "2");
			saveBindingFinishedChannel(searchChannel);
		} else if ("channelListBindingFinished".equals(action)
				&& ("start_fetch_data").equals(type)) {
			// The channel list has been bound to the views, so the loading lock is shown and the
			// target channel is selected.
			cancelFocusPadding();
			showLoading(true);
			startMainPageLogic();
		} else if ("bindingFinished".equals(action)
				&& ("static_module_binding_finished").equals(type)) {
			cancelFocusPadding();
			saveBindingFinishedStaticModule(data);
		} else if (cmd_kumiao_model_binding.equals(action + ":" + type)) {
			if (mKumiaoReportHelper != null) {
				mKumiaoReportHelper.setChannelId(getCurChannelNode().getAttributeValue("channelId"));
			}
			mKumiaoScrollStopHandler.removeMessages(SCROLL_STOP);
			mKumiaoScrollStopHandler.sendEmptyMessageDelayed(SCROLL_STOP, SCROLL_STOP_REPORT_DELAY_TIME);
			cancelFocusPadding();
			saveBindingFinishedStaticModule(data);
		} else if ("componentInstanced".equals(action)
				&& ("head1_module_instanced").equals(type)) {
			saveHasPlayRecordChannel(data);
			if (playRecordPresenter != null) {
				playRecordPresenter.updatePlayHistory(getCurChannelNode());
			}
		} else if ("componentInstanced".equals(action)
				&& (cmd_m_update_user_page).equals(type)) {
			isUserTemplateInstanced = true;
			saveHasPlayRecordChannel(data);
			updateUserChannelModuleAreaFocus();
			userModulePresenter.fetchVipBannerInfo();
			if (playRecordPresenter != null) {
				playRecordPresenter.updatePlayHistory(getCurChannelNode());
			}
		} else if ("click".equals(action) && "save_setting".equals(type)) {
			saveSetting(data);
		} else if ("updateFpa".equals(action)) {
			ReportInfo.getInstance().updateFpa(data);
		} else if ("report".equals(action)) {
			// Recommend click and show reports use data as the area's dataMode; discovery clicks
			// go to the short-video helper or the discovery helper according to the source's
			// shortType.
			if (cmd_report_recommend_click.equals(type)) {
				reportRecommendClick(source, data);
			} else if (cmd_report_recommend_show.equals(type)) {
				reportRecommendShow(source, data);
			} else if (cmd_report_discovery_click.equals(type) && source != null) {
                String shortType = source.getAttrString("shortType");
                if("recomShort".equals(shortType)) {

                    if (mRecomShortReportHelper != null) {
                        mRecomShortReportHelper.reportRecomShortClick(source,
                                getChannelId(getCurChannelNode()), "1");
                    }
                } else {
                    if (mDiscoveryReportHelper != null) {
                        mDiscoveryReportHelper.reportDiscoveryClick(source,
                                getChannelId(getCurChannelNode()), getCurPageName());
                    }
                }
            }
			if (cmd_report_hotword_poster_click.equals(type)) {
				String indexStr = source.getAttrString("index");
				if (!TextUtils.isEmpty(indexStr)) {
					String name = source.getAttrString("name");
					String importId = source.getAttrString("importId");
					// The index attribute is 0-based and the report is 1-based, so "0" becomes
					// position 1.
					int index = XulUtils.tryParseInt(indexStr) + 1;
					reportSearchClick(name, name, importId, index, true, false);
				}
			}
		} else {
			super.xulDoAction(source, action, type, data, obj);
		}
	}

	/**
	 * Builds a new dialog on each call; isKuMiaoDialogShowing and xulOnStop check the latest one.
	 */
	private void showKumiaoDialog() {
		mKumiaoDialog = new KumiaoDialog(getContext());
		mKumiaoDialog.show();
	}

	/**
	 * Looks up a fixed package name; a NameNotFoundException means not installed, and the method
	 * returns false.
	 */
	private boolean isKumiaoInstalled() {
		try {
			ApplicationInfo kumiao = App.getAppContext().getPackageManager().getApplicationInfo("com.cibn.tv", 0);
			if (kumiao != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void onXulLoaded() {
		if (!XulManager.isXulLoaded(channelModuleFile)) {
			XulApplication.getAppInstance().xulLoadLayouts(channelModuleFile);
		}
	}

	/**
	 * The reload report flag is set only for non-player channels. A pending switch into
	 * back-garden mode rebuilds everything: views, an emptied navigation bar, and a fresh channel
	 * fetch. Otherwise the target channel is selected again from the behavior params.
	 */
	@Override
	public void xulOnNewIntent(Intent intent) {
		isReportReLoad = !isMgtvChannel(getCurChannelNode())
				&& !isDetailChannel(getCurChannelNode());
		if (isReLoadMainPage()) {
			initData();
			XulDataNode emptyChannelList = XulDataNode.obtainDataNode("channelList");
			refreshChannelNavigationBar(emptyChannelList);
			fetchChannelListData();
		} else {
			startMainPageLogic();
		}
		super.xulOnNewIntent(intent);
	}

	@Override
	public void xulOnStart() {
		super.xulOnStart();
	}

	/**
	 * Both scroll-stop collections are queued again, so exposure is collected for the page the
	 * user returns to. The rest is skipped when a reload is pending, because xulOnNewIntent
	 * rebuilds the page.
	 */
	@Override
	public void xulOnRestart() {
		if (isCurrentKumiaoChannel()) {
			//同样，防止多次上报，可以在scrollstop的时候上报
			mKumiaoScrollStopHandler.removeMessages(SCROLL_STOP);
			mKumiaoScrollStopHandler.sendEmptyMessageDelayed(SCROLL_STOP, SCROLL_STOP_REPORT_DELAY_TIME);
		}
		if (mScrollStopHandler != null) {
			mScrollStopHandler.removeMessages(SCROLL_STOP);
			mScrollStopHandler.sendEmptyMessageDelayed(SCROLL_STOP, SCROLL_STOP_REPORT_DELAY_TIME);
		}
		if (isReLoadMainPage()) {
			return;
		}
		XulDataNode curChannel = getCurChannelNode();
		if (userModulePresenter != null) {
			userModulePresenter.fetchUserInfo();
		}
		initSetting();

		// Page views are handled here only for non-player channels; the flag is set before
		// super.xulOnRestart() runs.
		isBehaviorDealPV = !isMgtvChannel(curChannel) && !isDetailChannel(curChannel);
		if (isBehaviorDealPV) {
			updateCurPageInfoId(curChannel);
		}
		if (playRecordPresenter != null) {
			Logger.i(TAG, "xulOnRestart updatePlayHistory.");
			playRecordPresenter.updatePlayHistory(curChannel);
		}

		super.xulOnRestart();

		// After the base restart, the last-page record takes this page's id and name, but only
		// when a reload report was flagged and the channel is not a player channel.
		if (isReportReLoad && !isMgtvChannel(curChannel) && !isDetailChannel(curChannel)) {
			updateLastPageInfo();
		}
        delayGetVipMessage();
    }

	/**
	 * setPageMode runs on every resume; the player restart and promotion refresh run only when a
	 * pause was recorded.
	 */
	@Override
	public void xulOnResume() {
		super.xulOnResume();
		setPageMode();
		XulDataNode dataNode = getCurChannelNode();
		if (pagePause) {
			// The last-page info is cloned before the players are force-stopped and then written
			// back, so any change the stops make to it is undone.
			PageReportInfo info = ReportInfo.getInstance().getLastPageInfo();
			if (info != null) {
				info = (PageReportInfo) info.clone();
			}
			Logger.i(TAG, "xulOnResume info:" + info);
			if(detailPresenter != null) {
				detailPresenter.forceStop();
			}
			if(mgtvPresenter != null) {
				mgtvPresenter.forceStop();
			}
			ReportInfo.getInstance().updateLastPageInfo(info);
			Logger.i(TAG, "xulOnResume updateLastPageInfo:" + info);
			if (isMgtvChannel(dataNode)) {
				playVideo(true);
			} else if (isDetailChannel(dataNode)){
				if (detailPresenter != null) {
					detailPresenter.doPlay(XulDataNode.obtainDataNode("node").setAttribute("resume", "true"));
				}
			}
			// A login that happened during the pause forces a full promotion refresh; otherwise
			// the refresh happens only if the interval has passed.
			boolean isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
			if (!isPauseLogined && isLogined) {
				Logger.i(TAG, "updatePormitionButton updateTopUserArea");
				updatePormitionButton();
				isPauseLogined = isLogined;
			} else {
				intervalUpdatePromition();
			}
			pagePause = false;
		}
	}

	/**
	 * Flushes every pending exposure report before stopping, and flags that the next restart or
	 * new intent should report a reload.
	 */
	@Override
	public void xulOnStop() {
		if (isCurrentKumiaoChannel() && mKumiaoReportHelper != null) {
			mKumiaoReportHelper.reportKumiaoShow();
		}
        if (mDiscoveryReportHelper != null) {
            mDiscoveryReportHelper.reportDiscoveryShow();
        }
        if (mRecomShortReportHelper != null) {
            mRecomShortReportHelper.reportRecomShortShow();
        }
        VipActivityShowReportHelper.getInstance().report();
        isReportReLoad = true;
		dismissLoading();
        dismissVipMessage();
		// The exit and Kumiao dialogs are dismissed after the base stop has run.
		super.xulOnStop();
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		if (mKumiaoDialog != null && mKumiaoDialog.isShowing()) {
			mKumiaoDialog.dismiss();
		}
	}

	/**
	 * Pending scroll and handler messages are removed before the presenters detach, so no queued
	 * work runs against detached presenters. Player presenters get onPageDestroy before detach.
	 */
	@Override
	public void xulOnDestroy() {
		if (mKumiaoScrollStopHandler != null) {
			mKumiaoScrollStopHandler.removeMessages(SCROLL_STOP);
		}
		if (mScrollStopHandler != null) {
			mScrollStopHandler.removeMessages(SCROLL_STOP);
		}
		if (starModulePresenter != null) {
			starModulePresenter.detach();
		}
		if (playRecordPresenter != null) {
			playRecordPresenter.detach();
		}
		if (userModulePresenter != null) {
			userModulePresenter.detach();
		}
		if (searchModulePresenter != null) {
			searchModulePresenter.detach();
		}
		if (staticModulePresenter != null) {
			staticModulePresenter.detach();
		}
		if (libraryModulePresenter != null) {
			libraryModulePresenter.detach();
		}
        if (discoveryContentModulePresenter != null) {
            discoveryContentModulePresenter.detach();
        }
        if (recommendationShortVideoPresenter != null) {
            recommendationShortVideoPresenter.detach();
        }
		if (recommendModulePresenter != null) {
			recommendModulePresenter.detach();
		}
		if (playListModulePresenter != null) {
			playListModulePresenter.detach();
		}
		if (brandAdModulePresenter != null) {
			brandAdModulePresenter.detach();
		}
		if (mgtvPresenter != null) {
			mgtvPresenter.onPageDestroy();
			mgtvPresenter.detach();
		}
		if (detailPresenter != null) {
			detailPresenter.onPageDestroy();
			detailPresenter.detach();
		}
		if (externalDialogRunnable != null) {
			externalDialogRunnable.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.xulOnDestroy();
	}

	/**
	 * Order of checks: a page that can scroll back returns focus to its navigation bar; a vod
	 * launch in window mode or a start from outside kills the app and returns false; anything else
	 * opens the exit dialog.
	 */
	@Override
	public boolean xulOnBackPressed() {
		if(checkReturnTop()) {
			hideReturnNavigationTip();
			XulDataNode currentChannel = getCurChannelNode();
			XulView curChannelNavigationBar = findChannelNavigationBar(currentChannel);
			xulGetRenderContext().getLayout().requestFocus(curChannelNavigationBar);
			if(isDetailChannel(currentChannel)) {
				if (detailPresenter != null) {
					detailPresenter.changeSmallScreen();
				}
			}
			recoverPageState(getCurChannelContentSliderView());
			// Clearing the once-per-area flags lets the ranking and guess-you-like areas report
			// their exposure again.
			guessLikeAreaHasFocused = false;
			rankListAreaHasFocused = false;
		} else if(AppFuncCfg.FUNCTION_GOTO_WINDOW_MODE_WHEN_VOD_PLAY && isValidVodMediaId(mediaId)) {
			AppKiller.getInstance().killApp();
			return false;
		} else if(AppKiller.getInstance().wasStartedFromOut()) {
			AppKiller.getInstance().killApp();
			return false;
		} else {
			exitApp();
		}
		return true;

	}

	/**
	 * With mouse support, returning to the top is possible only when the page is scrolled down.
	 * Without it, returning is possible when navigation bars exist and the navigation slider does
	 * not already hold focus.
	 */
	private boolean checkReturnTop() {
		boolean canReturnTop = true;
		if (AppFuncCfg.FUNCTION_ENABLE_MOUSE) {
			XulView curSliderView = getCurChannelContentSliderView();
			XulSliderAreaWrapper pageVerSliderWrapper = XulSliderAreaWrapper.fromXulView(curSliderView);
			if (pageVerSliderWrapper == null || pageVerSliderWrapper.getScrollPos() <= 0) {
				canReturnTop = false;
			}
		} else {
			XulView navigationSlider = xulGetRenderContext().findItemById("navigation_slider");
			XulArrayList<XulView> list = null;
			if(navigationSlider != null) {
				list = navigationSlider.findItemsByClass("navigation_bar");
			}
			if(list == null || list.isEmpty() || (navigationSlider != null && navigationSlider.hasFocus())) {
				canReturnTop = false;
			}
		}
		return canReturnTop;
	}

	/**
	 * Target channel priority: a vod mediaId picks channel "9999", then a channelId param, then a
	 * channelType param, then the first channel of type "7" or else the first channel.
	 */
	private void startMainPageLogic() {
		Pair<Integer, XulDataNode> channel;
		Bundle paramBundle = _presenter.xulGetBehaviorParams();
		if (isValidVodMediaId(mediaId)) {
			channel = getGivenChannelNode(channelList, "9999");
		} else {
			String channelId = null;
			if (paramBundle != null) {
				channelId = paramBundle.getString("channelId");
			}
			if (!TextUtils.isEmpty(channelId)) {
				channel = getGivenChannelNode(channelList, channelId);
			} else {
				String channelType = null;
				if (paramBundle != null) {
					channelType = paramBundle.getString("channelType");
				}
				if (!TextUtils.isEmpty(channelType)) {
					channel = getGivenChannelNodeByType(channelList, channelType);
				} else {
					channel = getFirstRunChannelNode(channelList);
				}
			}
		}
		Logger.i(TAG, "startMainPageLogic:" + channel + "," + mediaId);
		// When the page index does not change no page-change event follows, so the page view for
		// this case is handled here and the behavior flag is cleared.
		if (pageWillNotChange(channel) && isMgtvChannel(getCurChannelNode())) { //page not change, but need report pv
			reportPv();
			isBehaviorDealPV = false;
		}
		requestFocusChannel(channel);

		// For target index 0 on a channel that is not a player channel, switchChannel is called
		// directly.
		if (channel != null && channel.first == 0 && !isMgtvChannel(getCurChannelNode()) && !isDetailChannel(getCurChannelNode())) {
			switchChannel();
		}
	}

	/**
	 * Compares the page slider's current index with the target's index; false when there is no
	 * target or no slider.
	 */
	private boolean pageWillNotChange(Pair<Integer, XulDataNode> channel) {
		if (channel != null) {
			XulPageSliderAreaWrapper pageSliderAreaWrapper = getContentAreaSliderWrapper();
			if (pageSliderAreaWrapper != null) {
				int currentPageIndex = pageSliderAreaWrapper.getCurrentPage();
				int targetPageIndex = channel.first;
				Logger.i(TAG, "pageWillNotChange targetPageIndex is " + targetPageIndex + ",current is " + currentPageIndex);
				return currentPageIndex == targetPageIndex;
			}
		}
		return false;
	}

	private void reportPv() {
		if (!isMgtvChannel(getCurChannelNode()) && !isDetailChannel(getCurChannelNode())) {
			curPageInfo = PageReportInfo.obtain(ReportArea.getValue(xulGetCurPageId()));
			updateCurPageInfoId(getCurChannelNode());
			reportLoadPage();
		}
	}

	/**
	 * Does nothing when no navigation bar matches the channel. Otherwise it focuses the bar and
	 * then moves the page slider to the channel's index.
	 */
	private void requestFocusChannel(Pair<Integer, XulDataNode> channel) {
		if (channel != null) {
			int channelIndex = channel.first;
			XulDataNode channelNode = channel.second;
			XulView channelNavigationBar = findChannelNavigationBar(channelNode);
			if (channelNavigationBar != null) {
				xulGetRenderContext().getLayout().requestFocus(channelNavigationBar);
				XulPageSliderAreaWrapper pageSliderAreaWrapper = getContentAreaSliderWrapper();
				if (pageSliderAreaWrapper != null) {
					pageSliderAreaWrapper.setCurrentPage(channelIndex);
				}
			}
		}
	}

	/**
	 * On the Mgtv channel, moves focus and page to the first-run channel.
	 */
	private void checkFocusAuslese() {
		XulDataNode curChannelNode = getCurChannelNode();
		boolean isMgtvChannel = isMgtvChannel(curChannelNode);
		if (isMgtvChannel) {
			Pair<Integer, XulDataNode> channel = getFirstRunChannelNode(channelList);
			if (channel != null) {
				requestFocusChannel(channel);
			}
		}
	}

	/**
	 * The current channel is the first binding of the current page's "page_ver_slider"; null when
	 * no page is current.
	 */
	@Override
	public XulDataNode getCurChannelNode() {
		XulView currentPageView = getCurChannelContentSliderView();
		return currentPageView == null ? null : currentPageView.getBindingData(0);
	}

	/**
	 * With no render context the page counts as stopped.
	 */
	@Override
	public boolean isPageStop() {
		return xulGetRenderContext() != null ? xulGetRenderContext().isSuspended() : true;
	}

	@Override
	public void returnMgtvFocus() {
		if (isMgtvChannel(getCurChannelNode())) {
			requestFocusChannel(getGivenChannelNode(channelList, "3"));
		}
	}

	@Override
	public XulArea getPageView() {
		return getContentArea();
	}

	@Override
	public void notifyFetchStarModule(DataModelUtils.AssetModule assetModule, XulDataNode channelData) {
	}

	/**
	 * Stops the detail player and removes the detail channel for good: mediaId is cleared so
	 * isValidVodMediaId fails later, the "9999" navigation entry is hidden and loses its
	 * navigation_bar class so bar searches skip it, and the page holding "detail_channel" is
	 * removed before the slider re-syncs its pages.
	 */
	@Override
	public void notifyHideDetailModule() {
		if(detailPresenter != null) {
			detailPresenter.onPageStop(true);
		}
		mediaId = "";
		recoverPageState(getCurChannelContentSliderView());
		XulArrayList<XulView> navigationBarList = xulGetRenderContext().findItemsByClass("navigation_bar");
		if(navigationBarList != null) {
			for(XulView navigationBar:navigationBarList) {
				if(navigationBar != null) {
					String navChannelId = navigationBar.getParent().getBindingData(0).getAttributeValue("channelId");
					if ("9999".equals(navChannelId)) {
						navigationBar.getParent().setStyle("display", "none");
						navigationBar.removeClass("navigation_bar");
						navigationBar.getParent().resetRender();
						break;
					}
				}
			}
		}
		XulPageSliderAreaWrapper pageSliderAreaWrapper = getContentAreaSliderWrapper();
		ArrayList<XulView> list = pageSliderAreaWrapper == null ? null : pageSliderAreaWrapper.getAllChildViews();
		if(list == null || list.isEmpty()) {
			return;
		}
		for(XulView view:list) {
			if(view instanceof XulArea) {
				XulArea detail_player = (XulArea) view.findItemById("detail_channel");
				if(detail_player != null) {
					XulView verSlider = detail_player.findParentById("page_ver_slider");
					verSlider.removeSelf();
					verSlider.resetRender();
					pageSliderAreaWrapper.syncPages();
					requestFocusChannel(getGivenChannelNode(channelList, "3"));//变为小窗的时候聚焦芒果频道
					return;
				}
			}
		}
	}

	@Override
	public void notifyFetchLibraryModule(DataModelUtils.AssetModule assetModule, XulDataNode channelData) {
		if (libraryModulePresenter != null) {
			libraryModulePresenter.fetchChannelDynamicLibraryData(assetModule, channelData);
		}
	}

    /**
     * The presenter's fetch for the discovery module is fetCollInfo.
     */
    @Override
    public void notifyFetchDiscoveryModule(DataModelUtils.AssetModule assetModule, XulDataNode channelData) {
        if (discoveryContentModulePresenter != null) {
            Logger.i(TAG, "fetchChannelDynamicDiscoveryContentData");
			discoveryContentModulePresenter.fetCollInfo(assetModule, channelData);
        }
    }

    @Override
    public void notifyFetchRecommendShortModule(DataModelUtils.AssetModule assetModule, XulDataNode channelData) {
        if (recommendationShortVideoPresenter != null) {
            Logger.i(TAG, "fetchChannelDynamicDiscoveryContentData");
			recommendationShortVideoPresenter.fetchChannelDynamicDiscoveryContentData(assetModule, channelData);
        }
    }

	@Override
	public void notifyFetchRecommendModule(DataModelUtils.AssetModule assetModule, XulDataNode channelData) {
		if (recommendModulePresenter != null) {
			recommendModulePresenter.fetchChannelDynamicRecommendData(assetModule, channelData);
		}
	}

	/**
	 * Left empty, so play list modules are not fetched through this route.
	 */
	@Override
	public void notifyFetchPlayListModule(DataModelUtils.AssetModule assetModule, XulDataNode channelData) {
	}

	@Override
	public void notifyFetchBrandAdModule(DataModelUtils.AssetModule assetModule, XulDataNode channelData) {
		if (brandAdModulePresenter != null) {
			brandAdModulePresenter.fetchBrandAdData(assetModule, channelData);
		}
	}

	@Override
	public void notifyFetchStaticModuleError(int errorCode) {
	}

    /**
     * Shown only when data exists, the page is not suspended, messages are allowed, and no VIP
     * dialog is already open. The page name and id come from the Mgtv presenter on that channel,
     * and from this page's report info otherwise.
     */
    @Override
    public void showVipMessage(XulDataNode dataNode) {
        if (dataNode == null || isSuspended() ||
                !isAllowShowVipMessage()
                || (vipMessageDialog != null && vipMessageDialog.isShowing())) {
            return;
        }
        dismissLoading();
        if (isMgtvChannel(getCurChannelNode())) {
            PageReportInfo info = mgtvPresenter.getCurPageInfo();
            if (info != null) {
                dataNode.appendChild("cpn", info.getPage());
                dataNode.appendChild("cpid", info.getId());
            }
        } else {
            if (curPageInfo != null) {
                dataNode.appendChild("cpn", curPageInfo.getPage());
                dataNode.appendChild("cpid", curPageInfo.getId());
            }
        }
        vipMessageDialog = new VipMessageDialog(_presenter.xulGetContext(), dataNode);
        vipMessageDialog.setJumpListener(new VipMessageDialog.onJumpListener() {
            @Override
            public void onJump(String action, XulDataNode extNode) {
                // A jump to a main channel stays on this page: the dialog closes and the channel
                // is focused. Empty or unknown channel ids are only logged.
                if ("uri_open_main_channel".equals(action)) {
                    dismissVipMessage();
                    if (channelList != null) {
                        String channelId = extNode.getChildNodeValue("channelId");
                        if (TextUtils.isEmpty(channelId)) {
                            Logger.e(TAG, "频道错误:" + channelId);
                            return;
                        }
                        Pair<Integer, XulDataNode> channel = getGivenChannelNodeCanNull(channelList, channelId);
                        if (channel == null) {
                            Logger.e(TAG, "频道错误无法跳转:" + channelId);
                        } else {
                            requestFocusChannel(channel);
                        }
                    }
                } else {
                    UiManager.openUiPageByAction(getContext(), action, extNode);
                }
            }
        });
        vipMessageDialog.show();
    }

    /**
     * The loading indicator is suppressed while a VIP message dialog is open, so it does not cover
     * the dialog.
     */
    @Override
    public void showLoading(boolean isLock) {
        if (vipMessageDialog == null || !vipMessageDialog.isShowing()) {
            super.showLoading(isLock);
        }
    }

    /**
     * Also allowed while the base message dialog is showing, even though that dialog makes
     * needShowMessage return false.
     */
    private boolean isAllowShowVipMessage() {
        return needShowMessage() || (msgDialog != null && msgDialog.isShowing());
    }

	/**
	 * Returns the channel node bound to the page whose channelId matches, so callers get the
	 * page's own binding rather than the list node.
	 */
	@Override
	public XulDataNode getCurChannelBindingData(XulDataNode channel) {
		if (channel != null) {
			XulPageSliderAreaWrapper pageSliderAreaWrapper = getContentAreaSliderWrapper();
			if (pageSliderAreaWrapper != null) {
				ArrayList<XulView> allView = pageSliderAreaWrapper.getAllChildViews();
				if (allView != null) {
					for (XulView view : allView) {
						XulDataNode channelData = view.getBindingData(0);
						if(isSameChannel(channelData, channel)) {
							return channelData;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Every channel except type "6" filters online play records.
	 */
	@Override
	public boolean isFilterOnlinePlayRecord(XulDataNode channelNode) {
		return !isSameChannel(channelNode, getChannelNodeByChannelType(channelList, "6"));
	}

	@Override
	public void refreshChannelPlayRecordView(final XulDataNode playRecordModuleData) {
		final XulDataNode curChannelNode = getCurChannelNode();
		// Skipped only when all four hold: the channel has no play record, its records are already
		// refreshed, and the page is stopped.
		if (playRecordPresenter != null
				&& !playRecordPresenter.isChannelHasPlayRecord(curChannelNode)
				&& playRecordPresenter.isChannelPlayRecordRefreshed(curChannelNode)
				&& isPageStop()) {
			return;
		}
		XulView curChannelContentView = getCurChannelContentSliderView();
		if (curChannelContentView != null) {
			final XulView playRecordArea = curChannelContentView.findItemById("play_record_area");
			// The focused item's "pos" is captured before rebinding, because rebinding replaces
			// the views that held focus.
			final XulView focusView = xulGetRenderContext().getLayout().getFocus();
			String focusPos = null;
			if (focusView != null) {
				focusPos = focusView.getDataString("pos");
			}
			final String pos = focusPos;
			final int size = playRecordModuleData == null ? 0 : playRecordModuleData.size();
			if (playRecordArea != null) {
				ArrayList<XulDataNode> dataNodes = new ArrayList<>();
				dataNodes.add(playRecordModuleData);
				playRecordArea.setBindingCtx(dataNodes);
				playRecordArea.getOwnerPage().rebindView(playRecordArea, null);

				// 刷新成功
				if (playRecordPresenter != null) {
					// Recorded as refreshed so a later call on a stopped page can be skipped.
					playRecordPresenter.saveRefreshedPlayRecordChannel(getChannelId(curChannelNode));
				}

				Logger.i(TAG, "refreshChannelPlayRecordView size: " + size);

				// Focus is fixed only after layout, once the new record views exist: the type "6"
				// channel uses the size-based rules and other channels restore the saved position.
				xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
					@Override
					public void run() {
						if (isSameChannel(getChannelNodeByChannelType(channelList, "6"), curChannelNode)) {
							updateUserChannelPlayRecordAreaFocus(size, playRecordArea);
						} else {
							updateAusleseChannelPlayRecordAreaFocus(pos, playRecordArea);
						}
					}
				});
				xulGetRenderContext().doLayout();
			}
		}
	}

	/**
	 * Swaps the login button and the user button by login state, and the renew button and the buy
	 * button by VIP state. Focus held by a swapped-out button moves to its replacement once layout
	 * finishes.
	 */
	@Override
	public void updateTopUserArea() {
		boolean isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
		boolean isVip = GlobalLogic.getInstance().getUserInfo().isVip();
		final UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
        boolean isLoginButtonHasFocus = topLoginButton != null && topLoginButton.hasFocus();
		if (topLoginButton != null) {
            topLoginButton.setStyle("display", isLogined ? "none" : "block");
            topLoginButton.resetRender();
        }
		if (topUserButton != null) {
            topUserButton.setStyle("display", isLogined ? "block" : "none");
			if (isLogined){
				String avatar = userInfo.avatar;
				topUserButton.setAttr("text", userInfo.name);
				// An empty avatar falls back to a bundled default image. The diamond overlay
				// depends on vip_id: "1" and "2" pick two images, and any other value clears it.
				topUserButton.setAttr("img.3", TextUtils.isEmpty(userInfo.avatar) ? "file:///.assets/user_center/avatar_default_small.png" : avatar);
				String diamond = "";
				if("1".equals(userInfo.vip_id)) {
					diamond = "effect:circle:file:///.assets/diamond_purple.png";
				} else if("2".equals(userInfo.vip_id)) {
					diamond = "effect:circle:file:///.assets/diamond_yellow.png";
				}
				topUserButton.setAttr("img.4", diamond);
				topUserButton.setStyle("display", "block");
			} else if(isPauseLogined) {
				updatePormitionButton();
			}
			topUserButton.resetRender();
			final boolean loginFocused = isLoginButtonHasFocus;
			xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
				@Override
				public void run() {
					if(loginFocused) {
						xulGetRenderContext().getLayout().requestFocus(topUserButton);
						dismissLoading();
					}
				}
			});
        }

		if (topBuyVipButton != null && topRenewButton != null) {
			final boolean isHasFocus = topRenewButton.hasFocus() || topBuyVipButton.hasFocus();
			topRenewButton.setStyle("display", isVip ? "block" : "none");
			topBuyVipButton.setStyle("display", isVip ? "none" : "block");
			final XulView requestFocusView = isVip ? topRenewButton : topBuyVipButton;
			topRenewButton.resetRender();
			topBuyVipButton.resetRender();
			xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {

				@Override
				public void run() {
					if (isHasFocus && requestFocusView != null) {
						xulGetRenderContext().getLayout().requestFocus(requestFocusView);
					}
				}
			});
			xulGetRenderContext().doLayout();
		}
	}

	/**
	 * Binds user info to the user channel and updates the phone, VIP button and coupon labels.
	 */
	@Override
	public void updateUserChannelModuleArea(XulDataNode userInfoNode) {
		if (userInfoNode != null) {
			XulView userLoginArea = xulGetRenderContext().findItemById("user_login_area");
			if (userLoginArea != null) {
				ArrayList<XulDataNode> dataNodes = new ArrayList<>();
				dataNodes.add(userInfoNode);
				userLoginArea.setBindingCtx(dataNodes);
				userLoginArea.getOwnerPage().rebindView(userLoginArea, null);
			}
			updateUserChannelModuleAreaFocus();

			XulView userPhone = xulGetRenderContext().findItemById("user_phone");
			if (userPhone != null) {
				String phone = userInfoNode.getChildNodeValue("relate_mobile");
				if (TextUtils.isEmpty(phone)) {
					userPhone.setStyle("display", "none");
				} else {
					userPhone.setStyle("display", "block");
					// Keeps the first three and last two characters: "13812345678" shows as
					// "138******78". Numbers of three characters or fewer are shown unchanged.
					if (phone.length() > 3) {
						String phoneHead = phone.substring(0, 3);
						String phoneEnd = phone.substring(phone.length() - 2, phone.length());
						phone = phoneHead + "******" + phoneEnd;
					}
					userPhone.setAttr("text", "手 机 号:" + phone);
				}
				userPhone.resetRender();
			}

			boolean isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
			XulView getVipBtn = xulGetRenderContext().findItemById("get_vip_btn");
			if (getVipBtn != null) {
				boolean isVip = GlobalLogic.getInstance().getUserInfo().isVip();
				// Logged-in VIP users see renew text and their expiry date; everyone else sees the
				// default VIP icons and the open-VIP text.
				getVipBtn.setAttr("sub.0.text", isLogined && isVip ? "立即续费" : " ");
				getVipBtn.setAttr("sub.1.text", isLogined && isVip ? (GlobalLogic
						.getInstance().getUserInfo().vip_end_date + "到期") : " ");
				getVipBtn.setAttr("img.5", isLogined && isVip ? " " : "file:///.assets/5.0_main_page/vip_icon_default.png");
				getVipBtn.setAttr("img.6", isLogined && isVip ? " " : "file:///.assets/5.0_main_page/vip_icon_focus.png");
				getVipBtn.setAttr("text", isLogined && isVip ? " " : "开通VIP");
				getVipBtn.resetRender();
			}

			String userCoupon = userInfoNode.getChildNodeValue("user_coupon");
			String userVoucher = userInfoNode.getChildNodeValue("user_voucher");
			XulView userCouponLabel = xulGetRenderContext().findItemById("user_coupon");
			XulView userVoucherLabel = xulGetRenderContext().findItemById("user_voucher");
			if (userCouponLabel != null && userVoucherLabel != null) {
				Logger.i(TAG, "userCoupon = " + userCoupon + ", useVoucher = "
						+ userVoucher);
				String sbCoupon = "(无)";
				String sbVoucher = "(无)";
				// A nonzero count is shown only when logged in, wrapped in orange font markup; for
				// example "3" becomes "(<font color=\"#FF9900\">3</font>张)". Otherwise the label
				// reads "(无)" ("none").
				if (!"0".equals(userCoupon) && !TextUtils.isEmpty(userCoupon)
						&& isLogined) {
					sbCoupon = "(<font color=\"#FF9900\">" + userCoupon + "</font>张)";
				}
				if (!"0".equals(userVoucher) && !TextUtils.isEmpty(userVoucher)
						&& isLogined) {
					sbVoucher = "(<font color=\"#FF9900\">"	+ userVoucher + "</font>张)";
				}
				userCouponLabel.setAttr("text", sbCoupon);
				userVoucherLabel.setAttr("text", sbVoucher);
				userCouponLabel.resetRender();
				userVoucherLabel.resetRender();
			}
		}
	}

    @Override
    public void refreshActivityBanner(XulDataNode bannerNode) {
        XulView vipActivityArea = xulGetRenderContext().findItemById("vip_activity_area");
        // Null data hides the banner area. Any data turns on the VIP activity show report and
        // binds the banner.
        if (bannerNode == null) {
            if (vipActivityArea != null) {
                vipActivityArea.setStyle("display", "none");
                vipActivityArea.resetRender();
            }
            return;
        }
        VipActivityShowReportHelper.getInstance().setNeedReport(true);
        if (vipActivityArea != null) {
            vipActivityArea.setStyle("display", "block");
            vipActivityArea.resetRender();
        }
        XulView vipActivityBanner = xulGetRenderContext().findItemById("vip_activity_banner");
        ArrayList<XulDataNode> dataNodes = new ArrayList<>();
        dataNodes.add(bannerNode);
        vipActivityBanner.setBindingCtx(dataNodes);
        vipActivityBanner.getOwnerPage().rebindView(vipActivityBanner, null);
    }

    /**
     * Ignored when the data's channel is no longer current. Otherwise it updates the background,
     * may move focus to the navigation bar, and rebinds the page's vertical slider.
     */
    @Override
	public void refreshStaticModuleView(Pair<XulDataNode, XulDataNode> channelPairData) {
		Logger.i(TAG, "refreshChannelStaticDataView");
		if (channelPairData == null || channelPairData.second == null) {
			return;
		}
		XulDataNode curChannelNode = channelPairData.first;
		XulDataNode channelData = channelPairData.second;
		if (!isSameChannel(curChannelNode, getCurChannelNode())) {
			return;
		}
		updateChannelBkg(channelPairData.second.getAttributeValue("bgImgUrl"));
		requestFocusOnChangePage(curChannelNode, true);
		XulView channelContentView = getContentSliderViewByChannelNode(curChannelNode);
		if (channelContentView != null) {
			ArrayList<XulDataNode> dataNodes = new ArrayList<>();
			dataNodes.add(channelData);
			channelContentView.setBindingCtx(dataNodes);
			channelContentView.getOwnerPage().rebindView(channelContentView, null);
		}
		dismissLoading();
	}

	@Override
	public void refreshRecommendModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
		Logger.i(TAG, "refreshRecommendModuleView!");
		refreshDynamicModuleView(dynamicDataPair);
	}

	@Override
	public void refreshStarModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
		Logger.i(TAG, "refreshStarModuleView!");
		refreshDynamicModuleView(dynamicDataPair);
	}

	@Override
	public void refreshLibraryModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
		Logger.i(TAG, "refreshLibraryModuleView!");
		refreshDynamicModuleView(dynamicDataPair);
	}

    @Override
    public void refreshDiscoveryContentModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
        Logger.i(TAG, "refreshDiscoveryContentModuleView!");
        refreshDynamicModuleView(dynamicDataPair);
    }

    /**
     * Reports the refresh before rebinding, using the data as it arrived.
     */
    @Override
    public void refresheRcommendationShortVideoModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
        Logger.i(TAG, "refresheRcommendationShortVideoModuleView!");
        if (mRecomShortReportHelper != null) {
			XulDataNode data = buildRecomShortRefreshData(dynamicDataPair);
			mRecomShortReportHelper.reportRecomShortRefresh(data);
        }
        refreshDynamicModuleView(dynamicDataPair);
    }

    /**
     * Flattens a short-video refresh into one node: sid from the item list, every item's rdata,
     * the channel id, and the vids joined by commas. The first non-empty vid starts the list and
     * later ones are skipped when the list already contains them, so vids a1, b2, a1 give "a1,b2".
     */
    private XulDataNode buildRecomShortRefreshData(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
    	String sid = "";
    	String vid = "";
    	String cid = "";
        XulDataNode resultData = XulDataNode.obtainDataNode("data");
        XulDataNode redatas = XulDataNode.obtainDataNode("rdatas");
    	if(dynamicDataPair != null) {
            XulDataNode curStaticModuleNode = dynamicDataPair.first;
            XulDataNode curDynamicModuleNode = dynamicDataPair.second;
            if (curDynamicModuleNode != null) {
                XulDataNode mediaMetaItemList = curDynamicModuleNode.getChildNode("mediaMetaItemList");
                if(mediaMetaItemList != null) {
					sid = mediaMetaItemList.getAttributeValue("sid");
					XulDataNode mediaItem = mediaMetaItemList.getFirstChild();
					int i = 0;
					while(mediaItem != null) {
						redatas.appendChild("rdata", mediaItem.getAttributeValue("rdata"));
						String mVid = mediaItem.getAttributeValue("vid");
						if(!TextUtils.isEmpty(mVid)) {
							if(i == 0) {
								vid = mediaItem.getAttributeValue("vid");
							} else {
                                if(!vid.contains(mVid)) {
                                    vid = vid + "," + mediaItem.getAttributeValue("vid");
                                }
							}
							i++;
						}
                        mediaItem = mediaItem.getNext();
					}
				}
            }

            if (curStaticModuleNode != null ) {
                cid = curStaticModuleNode.getAttributeValue("channelId");
            }
        }
		resultData.appendChild("vid", vid);
		resultData.appendChild("sid", sid);
		resultData.appendChild("cid", cid);
		resultData.appendChild("cpn", "1");
        resultData.appendChild(redatas);
    	return resultData;
	}

	/**
	 * Binds hot search results into "hot_search_result" when both the pair and its data exist.
	 */
	@Override
	public void refreshSearchModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
		if (dynamicDataPair != null && dynamicDataPair.second != null) {
			XulView hotSearchResult = xulGetRenderContext().findItemById("hot_search_result");
			if (hotSearchResult != null){
				ArrayList<XulDataNode> dataNodes = new ArrayList<>();
				dataNodes.add(dynamicDataPair.second);
				hotSearchResult.setBindingCtx(dataNodes);
				hotSearchResult.getOwnerPage().rebindView(hotSearchResult, null);
			}
		}
	}

	@Override
	public void refreshPlayListModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
		Logger.i(TAG, "refreshPlayListModuleView!");
		refreshDynamicModuleView(dynamicDataPair);
	}

	@Override
	public void refreshBrandAdModuleView(Pair<XulDataNode, XulDataNode> dynamicDataPair) {
		Logger.i(TAG, "refreshBrandAdModuleView!");
		refreshDynamicModuleView(dynamicDataPair);
	}

	/**
	 * Only after the user template exists. It shows or hides the logout button and the login and
	 * not-login tips, and resets the VIP button and the coupon labels for the logged-out state.
	 */
	public void updateUserChannelModuleAreaFocus() {
		Logger.i(TAG, "updateUserChannelModuleAreaFocus: isUserTemplateInstanced=" + isUserTemplateInstanced);
		if (!isUserTemplateInstanced) {
			return;
		}
		boolean isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
		XulView exitArea = xulGetRenderContext().findItemById("user_not_login_tip");
		XulView loginArea = xulGetRenderContext().findItemById("user_login_tip");
		XulView logoutBtn = xulGetRenderContext().findItemById("user_logout_btn");
		Logger.i(TAG, "updateUserChannelModuleAreaFocus: isLogined: " + isLogined);

		XulView getVipBtn = xulGetRenderContext().findItemById("get_vip_btn");
		if (getVipBtn != null) {
			boolean isVip = GlobalLogic.getInstance().getUserInfo().isVip();
			getVipBtn.setAttr("sub.0.text", isLogined && isVip ? "立即续费" : " ");
			getVipBtn.setAttr("sub.1.text", isLogined && isVip ? (GlobalLogic.getInstance() .getUserInfo().vip_end_date + "到期") : " ");
			getVipBtn.setAttr("img.5", isLogined && isVip ? " " : "file:///.assets/5.0_main_page/vip_icon_default.png");
			getVipBtn.setAttr("img.6", isLogined && isVip ? " " : "file:///.assets/5.0_main_page/vip_icon_focus.png");
			getVipBtn.setAttr("text", isLogined && isVip ? " " : "开通VIP");
			getVipBtn.resetRender();
		}

		XulView userCouponLabel = xulGetRenderContext().findItemById("user_coupon");
		XulView userVoucherLabel = xulGetRenderContext().findItemById("user_voucher");
		if (!isLogined && userCouponLabel != null && userVoucherLabel != null) {
			String sbCoupon = "(无)";
			String sbVoucher = "(无)";
			userCouponLabel.setAttr("text", sbCoupon);
			userVoucherLabel.setAttr("text", sbVoucher);
			userCouponLabel.resetRender();
			userVoucherLabel.resetRender();
		}

		if (!isLogined) {
			if (logoutBtn != null) {
				logoutBtn.setStyle("display", "none");
				logoutBtn.resetRender();
			}
			if (loginArea != null) {
				loginArea.setStyle("display", "none");
				loginArea.resetRender();
			}
			if (exitArea != null) {
				exitArea.setStyle("display", "block");
				exitArea.resetRender();
			}
		} else {
			if (logoutBtn != null) {
				logoutBtn.setStyle("display", "block");
				logoutBtn.resetRender();
			}
			if (loginArea != null) {
				loginArea.setStyle("display", "block");
				loginArea.resetRender();
			}
			boolean notLoginAreaHasFocus = false;
			if (exitArea != null) {
				notLoginAreaHasFocus = exitArea.hasFocus();
				exitArea.setStyle("display", "none");
				exitArea.resetRender();
			}
			// If the hidden not-login tip had focus, focus moves to the first "vip_function_layer"
			// item so it does not stay on a hidden view.
			if (notLoginAreaHasFocus) {
				XulArrayList<XulView> functionButtons = xulGetRenderContext().findItemsByClass("vip_function_layer");
				XulView functionButton = functionButtons.get(0);
				if (functionButton != null) {
					xulGetRenderContext().getLayout().requestFocus(functionButton);
				}
			}
		}
	}

	/**
	 * Shows the head tip text and hides the view when the text is empty.
	 */
	private void updateTopPromotionTip() {
		String tips = GlobalTipsHelper.getHeadTopTip();
		if(topPromotionView != null) {
			topPromotionView.setStyle("display", TextUtils.isEmpty(tips) ? "none" : "block");
			topPromotionView.setAttr("text", tips);
			topPromotionView.resetRender();
		}
	}

	/**
	 * A size of 0 hides the record areas, and focus inside them is dropped. If the page then has
	 * no focus, it goes to the first record, else to the VIP button when logged in, else to the
	 * login area.
	 */
	private void updateUserChannelPlayRecordAreaFocus(final int size, final XulView playRecordArea) {
		if (playRecordArea != null) {
			boolean isShowPlayRecordArea = size > 0;
			XulView recordRootArea = playRecordArea.findParentById("play_record_root_area");
			Logger.i(TAG, "isShowPlayRecordArea = " + isShowPlayRecordArea);
			recordRootArea.setStyle("display", isShowPlayRecordArea ? "block" : "none");
			playRecordArea.setStyle("display", isShowPlayRecordArea ? "block" : "none");
			XulLayout layout = xulGetRenderContext().getLayout();
			if (playRecordArea.hasFocus() && !isShowPlayRecordArea) {
				layout.requestFocus(null);
			}
			boolean isPageHasFocus = layout != null ? layout.hasFocus() : false;
			if (!isPageHasFocus) {
				if (size > 0) {
					XulView firstPlayRecord = null;
					XulArrayList<XulView> playRecords = playRecordArea.findItemsByClass("my_record");
					if (playRecords != null && playRecords.size() > 0) {
						firstPlayRecord = playRecords.get(0);
					}
					if (layout != null && firstPlayRecord != null) {
						layout.requestFocus(firstPlayRecord);
					}
				} else if (GlobalLogic.getInstance().getUserInfo()
						.isUserLogined()) {
					XulView buyVipButton = xulGetRenderContext().findItemById("get_vip_btn");
					layout.requestFocus(buyVipButton);
				} else {
					XulView loginButton = xulGetRenderContext().findItemById("user_login_btn_area");
					layout.requestFocus(loginButton);
				}
			}
			playRecordArea.resetRender();
			recordRootArea.resetRender();
		}
	}

	/**
	 * pos is 1-based and clamped to the number of focusable items: pos 5 with 3 items focuses the
	 * third; pos 0 focuses nothing.
	 */
	private void updateAusleseChannelPlayRecordAreaFocus(String pos, XulView playRecordArea) {
		if (playRecordArea == null || TextUtils.isEmpty(pos)) {
			return;
		}
		int focusPos = Integer.parseInt(pos);
		XulArrayList<XulView> focusableViews = playRecordArea.findItemsByClass("focusableFlag");
		if (focusableViews != null && !focusableViews.isEmpty()) {
			int size = focusableViews.size();
			if (focusPos > size) {
				focusPos = size;
			}
			XulView focusableView = focusPos > 0 ? focusableViews.get(focusPos - 1) : null;//pos是从1开始
			if (focusableView != null) {
				xulGetRenderContext().getLayout().requestFocus(focusableView);
			}
		}
	}

	/**
	 * The runnable runs at once and re-posts itself every 300 ms while the channel's static
	 * binding is unfinished. It stops when the behavior is finishing or the channel is no longer
	 * current, and rebinds the matching dynamic module once binding has finished.
	 */
	private void refreshDynamicModuleView(final Pair<XulDataNode, XulDataNode> dynamicDataPair) {
		RemoveAbleRunnable delayRefreshDynamicModuleRunnable = new RemoveAbleRunnable() {
			@Override
			protected void doRun() {
				if (isFinishing()) {
					cancel();
				} else if (dynamicDataPair != null && dynamicDataPair.second != null) {
					XulDataNode curStaticModuleNode = dynamicDataPair.first;
					XulDataNode curDynamicModuleNode = dynamicDataPair.second;
					if (isSameChannel(curStaticModuleNode, getCurChannelNode())) {
						if (!isStaticModuleBindingFinished(curStaticModuleNode)) {
							Logger.i(TAG, "delayRefreshDynamicModuleView!");
							App.getAppInstance().postDelayToMainLooper(this, 300);
						} else {
							Logger.i(TAG, "refreshDynamicModuleView!");
							XulView curChannelContentView = getContentSliderViewByChannelNode(curStaticModuleNode);
							XulView channelDynamicView = getChannelDynamicView(curChannelContentView, curDynamicModuleNode);
							if (channelDynamicView != null) {
                                XulDataNode mediaMetaItemList = curDynamicModuleNode.getChildNode("mediaMetaItemList");
                                // The list's isShow attribute becomes the view's display style;
                                // data without an item list is shown as "block".
                                String isShow = mediaMetaItemList != null ? mediaMetaItemList.getAttributeValue("isShow") : "block";
								ArrayList<XulDataNode> dataNodes = new ArrayList<>();
								dataNodes.add(curDynamicModuleNode);
								channelDynamicView.setStyle("display", isShow);
								requestFocusOnChangePage(curStaticModuleNode, channelDynamicView.hasFocus());
								channelDynamicView.resetRender();
								channelDynamicView.setBindingCtx(dataNodes);
								channelDynamicView.getOwnerPage().rebindView(channelDynamicView, null);
								Logger.i(TAG, "refreshDynamicModuleView dynamicContentView:" + channelDynamicView + ", channelDynamicData:" + curDynamicModuleNode);
								// Runs only after a matching view was rebound; when none matched,
								// the module stays pending in the presenter.
								staticModulePresenter.removePendingDynamicModules(curDynamicModuleNode, curStaticModuleNode);
							}
						}
					}
				}
			}
		};
		delayRefreshDynamicModuleRunnable.run();
	}

	/**
	 * On success the list is kept and, for a vod mediaId, the vod info is fetched first so a
	 * detail channel can be added; an error finishes with null, which shows the network error.
	 */
	private void fetchChannelListData() {
		xulGetDataService().query(TestProvider.DP_ASSETS_CHANNEL)
				.where("type").is("@assets-channels")
				.exec(new DataCollectCallback() {
					@Override
					public void onResult(XulDataService.Clause clause, int flag,final XulDataNode data) {
						if(!isFinishing()) {
							Logger.i(TAG, "fetchChannelListData success: "+mediaId);
							channelList = data;
							if(isValidVodMediaId(mediaId)) {
								fetchVodInfo(DataModelUtils.parseMgtvMediaId(mediaId));
								return;
							}
							onChannelFinish(channelList);
						}
					}

					@Override
					public void onError(XulDataService.Clause clause, int errCode) {
						Logger.i(TAG, "fetchChannelListData onError !!");
						if (!isFinishing()) {
							onChannelFinish(null);
						}
					}
				});
	}

	/**
	 * The three vod kinds use three queries: play lists by main asset id, single videos by sub
	 * asset id, and collections by main asset id. Collection results are unwrapped to their first
	 * child; a failure passes null on.
	 */
	private void fetchVodInfo(DataModelUtils.MgtvMediaId mediaId) {
		final boolean isPlaylist = "vod_playList".equals(mediaId.mainAssetType);
		final boolean isSingle = "vod_singleVideo".equals(mediaId.mainAssetType);
		Logger.i(TAG, "fetchVodInfo: "+mediaId.mainAssetType);
		XulDataCallback callback = new DataCollectCallback() {
			@Override
			public void onResult(XulDataService.Clause clause, int flag, XulDataNode data) {
				Logger.i(TAG, "fetchVodInfo success.");
				onVodInfoFinish(!isPlaylist && !isSingle ? data.getFirstChild() : data);
			}

			@Override
			public void onError(XulDataService.Clause clause, int ret) {
				Logger.i(TAG, "fetchVodInfo error.");
				onVodInfoFinish(null);
			}
		};
		if(isPlaylist) {//剧集信息Api
			xulGetDataService().query(TestProvider.DP_MEDIAINFO)
					.where("type").is("@video-info-mix")
					.where("playlist-id").is(mediaId.mainAssetId)
					.exec(callback);
		} else if(isSingle) {//单视频信息Api
			xulGetDataService().query(TestProvider.DP_MEDIAINFO)
					.where("type").is("index-info")
					.where("index-id").is(mediaId.subAssetId)
					.exec(callback);
		} else {//合集信息
			xulGetDataService().query(TestProvider.DP_MEDIAINFO)
					.where("type").is("@video-info")
					.where("collect-id").is(mediaId.mainAssetId)
					.exec(callback);
		}
	}

	/**
	 * Builds a new list of clones with the vod channel inserted after the type "3" channel, or at
	 * the end when there is none: [A(7), B(3), C(2)] becomes [A, B, vod, C]. A null list starts
	 * empty, so the vod channel is then the only one.
	 */
	private void onVodInfoFinish(XulDataNode info) {
		if(channelList == null) {
			channelList = XulDataNode.obtainDataNode("channel");
		}
		XulDataNode vodChannelNode = buildChannelData(info);
		XulDataNode channelData = XulDataNode.obtainDataNode("channellist");
		boolean appendSuccess = false;
		XulDataNode child = channelList.getFirstChild();
		while(child != null) {
			String channelType = child.getAttributeValue("channelType");
			channelData.appendChild(child.makeClone());
			if(TextUtils.equals("3", channelType)) {//芒果频道
				channelData.appendChild(vodChannelNode);
				appendSuccess = true;
			}
			child = child.getNext();
		}
		if(!appendSuccess) {
			channelData.appendChild(vodChannelNode);
		}
		channelList = channelData;
		onChannelFinish(channelList);
	}


	/**
	 * Null data shows the network error and marks the page data unavailable. Otherwise the
	 * channels are bound, and the error shows only when the network is down.
	 */
	private void onChannelFinish(XulDataNode channelListData) {
		updateLogoView();
		if (channelListData == null) {
			channelList = null;
			mainPageDataAvailable = false;
			displayNetError(true);
			return;
		}
		channelList = channelListData;
		refreshChannelNavigationBar(channelList);
		mainPageDataAvailable = true;
		displayNetError(!NetTools.isNetworkConnected(_presenter.xulGetContext()));
	}

	private XulDataNode buildChannelData(XulDataNode info) {
		// Falls back to "点播" ("on demand") when there is no info or its name is empty. Id and type
		// are both "9999", which isDetailChannel tests.
		String channelName = info == null ? "点播" : info.getChildNodeValue("name");
		if(TextUtils.isEmpty(channelName)) {
			channelName = "点播";
		}
		XulDataNode channel = XulDataNode.obtainDataNode("channel");
		channel.setAttribute("name", channelName);
		channel.setAttribute("channelType", "9999");
		channel.setAttribute("channelId", "9999");
		channel.setAttribute("layer", "0");
		channel.setAttribute("templateId", "detail_template");
		return channel;
	}

	/**
	 * The logo image depends on back-garden mode.
	 */
	private void updateLogoView() {
		XulView logoView = xulGetRenderContext().findItemById("logo_img");
		if (logoView != null) {
			if (GlobalLogic.getInstance().isBackGardenMode()) {
				logoView.setAttr("img.1", "file:///.assets/5.0_main_page/logo_pre.png");
			} else {
				logoView.setAttr("img.1", "file:///.assets/5.0_main_page/logo_rel.png");
			}
			logoView.resetRender();
		}
	}

	/**
	 * Records the channel's static binding as finished; nothing happens for a channel without an
	 * id.
	 */
	private void saveBindingFinishedChannel(XulDataNode channelInfo) {
		String channelId = getChannelId(channelInfo);
		if (staticModulePresenter != null && !TextUtils.isEmpty(channelId)) {
			staticModulePresenter.saveBindingFinishedStaticModule(channelId);
		}
	}

	/**
	 * Returns the first child whose channelType matches, or null.
	 */
	private XulDataNode getChannelNodeByChannelType(XulDataNode dataNode, String channelType) {
		if (dataNode != null && !TextUtils.isEmpty(channelType)) {
			XulDataNode curChild = dataNode.getFirstChild();
			while (curChild != null) {
				String type = curChild.getAttributeValue("channelType");
				if (channelType.equals(type)) {
					return curChild;
				}
				curChild = curChild.getNext();
			}
		}
		return null;
	}

	/**
	 * Unlike getChannelNodeByType, an unmatched type falls back to (0, first child); null comes
	 * only from null or empty input.
	 */
	private Pair<Integer, XulDataNode> getGivenChannelNodeByType(
			XulDataNode channels, String channelType) {
		if (channels != null && !TextUtils.isEmpty(channelType)) {
			int i = 0;
			XulDataNode firstChild = channels.getFirstChild();
			XulDataNode curChild = firstChild;
			while (curChild != null) {
				String type = curChild.getAttributeValue("channelType");
				Logger.i(TAG, "channelType= " + type);
				if (channelType.equals(type)) {
					return new Pair<Integer, XulDataNode>(i, curChild);
				}
				curChild = curChild.getNext();
				i++;
			}
			return new Pair<Integer, XulDataNode>(0, firstChild);
		}
		return null;
	}

	/**
	 * Prefers the first channel of type "7" and otherwise falls back to index 0 with the first
	 * child (null when the list has no children).
	 */
	private Pair<Integer, XulDataNode> getFirstRunChannelNode(
			XulDataNode channels) {
		if (channels != null) {
			int i = 0;
			XulDataNode firstChild = channels.getFirstChild();
			XulDataNode curChild = firstChild;
			while (curChild != null) {
				String channelType = curChild.getAttributeValue("channelType");
				if ("7".equals(channelType)) {
					return new Pair<Integer, XulDataNode>(i, curChild);
				}
				curChild = curChild.getNext();
				i++;
			}
			return new Pair<Integer, XulDataNode>(0, firstChild);
		}
		return null;
	}

	/**
	 * Returns the channel after the first type "3" channel with index plus one; the node is null
	 * when that channel is last. Returns null when there is no current channel.
	 */
	private Pair<Integer, XulDataNode> getMgtvRightChannelNode(
			XulDataNode dataNode) {
		XulDataNode curChannel = getCurChannelNode();
		if (dataNode == null || curChannel == null) {
			return null;
		}
		int i = 0;
		XulDataNode curChild = dataNode.getFirstChild();
		while (curChild != null) {
			String channelType = curChild.getAttributeValue("channelType");
			if(TextUtils.equals("3", channelType)) {
				return new Pair<Integer, XulDataNode>(i+1, curChild.getNext());
			}
			curChild = curChild.getNext();
			i++;
		}
		return null;
	}

	/**
	 * Like getGivenChannelNodeCanNull, but an unknown id falls back to (0, first child); null only
	 * for null or empty input.
	 */
	private Pair<Integer, XulDataNode> getGivenChannelNode(XulDataNode dataNode, String channelId) {
		Pair<Integer, XulDataNode> result = null;
		if (dataNode != null && !TextUtils.isEmpty(channelId)) {
			result = getGivenChannelNodeCanNull(dataNode, channelId);
			if (result == null) {
				result = new Pair<Integer, XulDataNode>(0, dataNode.getFirstChild());
			}
		}
		return result;
	}

	/**
	 * Index is the zero-based child position, which matches the page slider index.
	 */
	private Pair<Integer, XulDataNode> getGivenChannelNodeCanNull(XulDataNode dataNode, String channelId) {
		if (dataNode != null && !TextUtils.isEmpty(channelId)) {
			int i = 0;
			XulDataNode firstChild = dataNode.getFirstChild();
			XulDataNode curChild = firstChild;
			while (curChild != null) {
				String Id = curChild.getAttributeValue("channelId");
				Logger.i(TAG, ": channelId= " + Id);
				if (channelId.equals(Id)) {
					return new Pair<Integer, XulDataNode>(i, curChild);
				}
				curChild = curChild.getNext();
				i++;
			}
		}
		return null;
	}

	/**
	 * Mirror of getMgtvRightChannelNode: index minus one and the previous node, which is null when
	 * type "3" is first.
	 */
	private Pair<Integer, XulDataNode> getMgtvLeftChannelNode(
			XulDataNode dataNode) {
		XulDataNode curChannel = getCurChannelNode();
		if (dataNode == null || curChannel == null) {
			return null;
		}
		int i = 0;
		XulDataNode curChild = dataNode.getFirstChild();
		while (curChild != null) {
			String channelType = curChild.getAttributeValue("channelType");
			if(TextUtils.equals("3", channelType)) {
				return new Pair<Integer, XulDataNode>(i-1, curChild.getPrev());
			}
			curChild = curChild.getNext();
			i++;
		}
		return null;
	}

	private Pair<Integer, XulDataNode> getMgtvChannelNode(XulDataNode dataNode) {
		XulDataNode curChannel = getCurChannelNode();
		if (dataNode == null || curChannel == null) {
			return null;
		}
		int i = 0;
		XulDataNode curChild = dataNode.getFirstChild();
		while (curChild != null) {
			String channelType = curChild.getAttributeValue("channelType");
			if(TextUtils.equals("3", channelType)) {
				return new Pair<Integer, XulDataNode>(i, curChild);
			}
			curChild = curChild.getNext();
			i++;
		}
		return null;
	}

	/**
	 * Finds the page bound to the channel and returns its "page_ver_slider", the view that module
	 * bindings target.
	 */
	private XulView getContentSliderViewByChannelNode(XulDataNode channelData) {
		if (channelData != null) {
			XulPageSliderAreaWrapper pageSliderAreaWrapper = getContentAreaSliderWrapper();
			if (pageSliderAreaWrapper != null) {
				ArrayList<XulView> allView = pageSliderAreaWrapper.getAllChildViews();
				if (allView != null) {
					for (XulView view : allView) {
						XulDataNode channelNode = view.getBindingData(0);
						if (isSameChannel(channelNode, channelData)) {
							return view.findItemById("page_ver_slider");
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The first view, by class order and then tree order, whose binding has the same dataMode and
	 * moduleId wins; TextUtils.equals treats two nulls as equal.
	 */
	private XulView getChannelDynamicView(XulView channelContentView,
			XulDataNode channelDynamicData) {
		if (channelContentView != null && channelDynamicData != null
				&& DYNAMIC_MODULE_VIEW_CLASS != null
				&& DYNAMIC_MODULE_VIEW_CLASS.length > 0) {
			XulArrayList<XulView> dynamicModuleViews;
            String channelDynamicDataMode = channelDynamicData.getAttributeValue("dataMode");
            String channelDynamicModuleId = channelDynamicData.getAttributeValue("moduleId");
			for (String moduleViewClass : DYNAMIC_MODULE_VIEW_CLASS) {
				dynamicModuleViews = channelContentView
						.findItemsByClass(moduleViewClass);
				if (dynamicModuleViews != null && !dynamicModuleViews.isEmpty()) {
					for (XulView moduleView : dynamicModuleViews) {
						XulDataNode curDynamicData = moduleView
								.getBindingData(0);
						if (curDynamicData != null) {
                            String dataMode = curDynamicData.getAttributeValue("dataMode");
                            String moduleId = curDynamicData.getAttributeValue("moduleId");
                            if(TextUtils.equals(channelDynamicDataMode, dataMode) && TextUtils.equals(channelDynamicModuleId, moduleId)) {
								return moduleView;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * The current page's vertical slider, or null when there is no current page.
	 */
	private XulView getCurChannelContentSliderView() {
		XulPageSliderAreaWrapper pageSliderAreaWrapper = getContentAreaSliderWrapper();
		XulView curView = pageSliderAreaWrapper == null ? null : pageSliderAreaWrapper.getCurrentView();
		return curView != null ? curView.findItemById("page_ver_slider") : null;
	}

	/**
	 * The lookup is cached; a missing render context returns the cached value, which may be null.
	 */
	private XulArea getContentArea() {
		if (xulGetRenderContext() != null) {
			contentArea = contentArea == null ? (XulArea) xulGetRenderContext()
					.findItemById("content-area") : contentArea;
		}
		return contentArea;
	}

	private XulPageSliderAreaWrapper getContentAreaSliderWrapper() {
		contentAreaSliderWrapper = contentAreaSliderWrapper == null ? XulPageSliderAreaWrapper.fromXulView(getContentArea()) : contentAreaSliderWrapper;
		return contentAreaSliderWrapper;
	}

	/**
	 * Null for a null node.
	 */
	private String getChannelId(XulDataNode channelNode) {
		return channelNode != null ? channelNode.getAttributeValue("channelId")
				: null;
	}

	/**
	 * A navigation bar's channel binding sits on its parent view, so matching goes through
	 * getParent().
	 */
	private XulView findChannelNavigationBar(XulDataNode channelInfo) {
		XulArrayList<XulView> navigationBarList = xulGetRenderContext().findItemsByClass("navigation_bar");
		if (navigationBarList != null) {
			for (XulView view : navigationBarList) {
				if (view != null) {
					XulDataNode navigationBarChannelData = view.getParent().getBindingData(0);
					if (isSameChannel(channelInfo, navigationBarChannelData)) {
						return view;
					}
				}
			}
		}
		return null;
	}

	private static final String cmd_m_update_user_page = "m_update_user_page";

	/**
	 * Binding the empty list used by xulOnNewIntent clears the navigation bar before the new
	 * fetch.
	 */
	private void refreshChannelNavigationBar(XulDataNode data) {
		xulGetRenderContext().refreshBinding("channel_list",
				data);
	}

	/**
	 * True when back-garden mode is on but the page has not switched into it yet.
	 */
	private boolean isReLoadMainPage() {
		return GlobalLogic.getInstance().isBackGardenMode() && curPageMode != BACK_GARDEN_MODE;
	}

	/**
	 * Ids must be non-empty and equal, so two channels without ids never match.
	 */
	private boolean isSameChannel(XulDataNode src, XulDataNode dest) {
		if (src != null && dest != null) {
			String src_Id = src.getAttributeValue("channelId");
			String dst_Id = dest.getAttributeValue("channelId");
			return !TextUtils.isEmpty(src_Id) && TextUtils.equals(src_Id, dst_Id);
		}
		return false;
	}

	/**
	 * A null node compares against "", so it is never the Mgtv channel.
	 */
	private boolean isMgtvChannel(XulDataNode channelData) {
		return TextUtils.equals("3", channelData != null ? channelData.getAttributeValue("channelType") : "");
	}

	private boolean isDetailChannel(XulDataNode channelData) {
		return channelData == null ? false : TextUtils.equals("9999", channelData != null ? channelData.getAttributeValue("channelType") : "");
	}

	/**
	 * Acts only for the current channel, and leaves focus alone while the top buttons or the
	 * navigation slider hold it. It focuses the channel's navigation bar when asked, or when the
	 * page has no focusable child.
	 */
	private void requestFocusOnChangePage(XulDataNode channel, boolean needFocus) {
		XulDataNode curChannelNode = getCurChannelNode();
		if (!isSameChannel(channel, curChannelNode)) {
			return;
		}
		XulView topButtonArea = xulGetRenderContext().findItemById("top_button_area");
		if (topButtonArea != null && topButtonArea.hasFocus()) {
			return;
		}
		XulView navigationSlider = xulGetRenderContext().findItemById("navigation_slider");
		if (navigationSlider == null || navigationSlider.hasFocus()) {
			return;
		}
		XulArea contentArea = getContentArea();
		if (contentArea != null) {
			XulView firstFocusableChild = contentArea.getFirstFocusableChild();
			Logger.i(TAG, "navigationRequestFocus firstFocusableChild: " + firstFocusableChild);
			XulDataNode currentChannel = curChannelNode;
			if (needFocus || firstFocusableChild == null) {
				XulView channelNavigationBar = findChannelNavigationBar(currentChannel);
				if (channelNavigationBar != null) {
					xulGetRenderContext().getLayout().requestFocus(
							channelNavigationBar);
				}
			}
		}
	}

	/**
	 * Clears the remembered dynamic focus of the slider and its dynamic areas, so re-entering
	 * starts from the first item; then scrolls the page and any settings area to the top.
	 */
	private void recoverPageState(XulView verSlider) {
		Logger.i(TAG, "recoverPageState: channelSliderView="+verSlider);
		if (verSlider != null) {
			XulSliderAreaWrapper pageVerSliderWrapper = XulSliderAreaWrapper
					.fromXulView(verSlider);
			XulArrayList<XulView> dynamicAreas = verSlider
					.findItemsByClass("dynamic_area_flag");
			((XulArea)verSlider).setDynamicFocus(null);
			for (XulView dynamicArea : dynamicAreas) {
				((XulArea)dynamicArea).setDynamicFocus(null);
			}

			pageVerSliderWrapper.scrollTo(0);

			pageVerSliderWrapper = XulSliderAreaWrapper.fromXulView(verSlider
					.findItemById("setting_area"));
			if (pageVerSliderWrapper != null) {
				pageVerSliderWrapper.scrollTo(0);
			}
		}
	}

	/**
	 * Switches to BACK_GARDEN_MODE only while that mode is on, and otherwise always returns to
	 * NORMAL_MODE.
	 */
	private void setPageMode() {
		boolean isBackGardenMode = GlobalLogic.getInstance().isBackGardenMode();
		if (isBackGardenMode) {
			if (curPageMode != BACK_GARDEN_MODE) {
				curPageMode = BACK_GARDEN_MODE;
			}
		} else {
			curPageMode = NORMAL_MODE;
		}
	}

	/**
	 * data is JSON with setting_type and setting_value; bad JSON is logged and ignored. Switch
	 * values are stored as on or off, and the definition label is stored as its quality id.
	 */
	private void saveSetting(String data) {
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			String settingType = json.optString("setting_type");
			String settingVale = json.optString("setting_value");
			switch (settingType) {
				case "view_scale":
					ProviderCacheManager.putLocalPersistentString(settingType, settingVale);
					break;
				case "view_definition":
					ProviderCacheManager.putLocalPersistentString(settingType, GlobalQualityHelper.getQualityId(settingVale));
					break;
				case "boot_start":
					GlobalProperty.setAllowBootStart(TURN_ON.equals(settingVale));
					break;
				case "popular_content_push":
					GlobalProperty.setPropertyPopularContentPush(TURN_ON.equals(settingVale));
					break;
				case "jump_head_and_tail":
					GlobalProperty.setAllowJumpHeadAndTail(TURN_ON.equals(settingVale) ? TURN_ON : TURN_OFF);
					break;
				case "mpType":
					// The label that initSetting shows for mpType 0 maps to "0", and any other
					// label to "1"; the value is both cached and persisted.
					GlobalPlayerConfig.cacheKey("mpType", "芒果tv播放器".equals(settingVale) ? "0" : "1");
					GlobalPlayerConfig.persistentKey("mpType", "芒果tv播放器".equals(settingVale) ? "0" : "1");
					break;
			}
			Logger.i(TAG, "saveSetting： settingType=" + settingType+ " ,settingVale=" + settingVale + ",isEnableBootStart:"
							+ GlobalProperty.isEnableBootStart()+ ",setRecommend:" + GlobalProperty.isEnableOutMessageRecommend());
		}
	}

	/**
	 * data is JSON with channelId; missing ids and bad JSON are ignored.
	 */
	private void saveBindingFinishedStaticModule(String data) {
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			String channelId = json.optString("channelId");
			if (staticModulePresenter != null && !TextUtils.isEmpty(channelId)) {
				staticModulePresenter.saveBindingFinishedStaticModule(channelId);
			}
		}
	}

	/**
	 * Clears the channel's refreshed mark and records that it has a play record, so the next
	 * refresh rebinds the area.
	 */
	private void saveHasPlayRecordChannel(String data) {
		JSONObject json = null;
		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (json != null) {
			String channelId = json.optString("channelId");
			if (playRecordPresenter != null && !TextUtils.isEmpty(channelId)) {
				playRecordPresenter.removeRefreshedPlayRecordChannel(channelId);
				playRecordPresenter.saveHasPlayRecordChannel(channelId);
			}
		}
	}

	/**
	 * Syncs every settings option with the stored values. An empty view scale is persisted as
	 * "原始比例" ("original ratio"), and an empty definition shows the name of quality id "2".
	 */
	private void initSetting() {
		XulView setView = xulGetRenderContext().findItemById("setting_area");
		if (setView == null) {
			return;
		}
		setBootSetting();
		if (AppFuncCfg.FUNCTION_BOOT_START_AND_RECOMMEND) {
			setRecommend();
		} else {
			hideRecommend();
		}
		String saveJumpHeadAndTail = GlobalProperty.getJumpHeadAndTailString();
		XulArea jumpHeadAndTailArea = (XulArea) setView.findItemById("setting_jump_head_tail");
		setSetting(saveJumpHeadAndTail, jumpHeadAndTailArea);

		String saveViewScale = ProviderCacheManager.getLocalPersistentString("view_scale");
		if (TextUtils.isEmpty(saveViewScale)) {
			saveViewScale = "原始比例";
			ProviderCacheManager.putLocalPersistentString("view_scale", saveViewScale);
		}
		XulArea viewScaleArea = (XulArea) setView.findItemById("setting_view_scale");
		setSetting(saveViewScale, viewScaleArea);
		String saveViewDefinition = GlobalQualityHelper.getQualityName(ProviderCacheManager.getLocalPersistentString("view_definition"));
		Logger.d(TAG, "saveViewDefinition:"+saveViewDefinition);
		if(TextUtils.isEmpty(saveViewDefinition)) {
			saveViewDefinition = GlobalQualityHelper.getQualityName("2");
		}
		XulArea viewDefinitionArea = (XulArea) setView.findItemById("setting_switch_definition");
		setSetting(saveViewDefinition, viewDefinitionArea);
		if(viewDefinitionArea != null) {
			XulView blueView = viewDefinitionArea.findItemById("blue_light");
			if(blueView != null) {
				blueView.setStyle("display", AppFuncCfg.ENABLE_BLUE_LIGHT_QUALITY?"block":"none");
				blueView.resetRender();
			}
		}

		// mpType defaults to 1. When changing the player is not allowed, only the option for the
		// current type stays enabled.
		int mpType = GlobalPlayerConfig.getPlayerConfig("mpType", 1);
		String saveMPTypeValue = mpType == 0 ? "芒果tv播放器" : "系统播放器";
		XulArea playerTypeArea = (XulArea) setView.findItemById("setting_player_type");
		setSetting(saveMPTypeValue, playerTypeArea);
		if (!GlobalPlayerConfig.isAllowSetPlayer()) {
			String enableViewId = mpType == 0 ? "mgtv_player" : "system_player";
			String otherViewId = mpType == 0 ? "system_player" : "mgtv_player";
			enableSetting(setView.findItemById(enableViewId), true);
			enableSetting(setView.findItemById(otherViewId), false);
		}
	}

	/**
	 * Disabling is done with the "un_enabled_item" class and enabling removes it.
	 */
	private void enableSetting(XulView view, boolean isEnable) {
		if (view != null) {
			if (!isEnable) {
				view.addClass("un_enabled_item");
			} else {
				view.removeClass("un_enabled_item");
			}
			view.resetRender();
		}
	}

	/**
	 * Refreshes only after a first query and once more than 300 s have passed: last 1000, now 1301
	 * refreshes; now 1300 does not.
	 */
	private void intervalUpdatePromition() {
		long curTime = XulUtils.timestamp() / 1000;
		Logger.i(TAG, "curTime=" + curTime + ",preRefreshPromitionTime="+ preRefreshPromitionTime);
		if (preRefreshPromitionTime > 0 && (curTime - preRefreshPromitionTime) > INTERVAL_REFRESH_PROMITION) {
			Logger.i(TAG, "preRefreshPromitionTime - curTime > INTERVAL_REFRESH_PROMITION  intervalUpdatePromition");
			updatePormitionButton();
		}
	}

	/**
	 * Clears the promotion binding and stamps the time before querying, so the interval counts
	 * from the request; both results go through refreshPromitionButton.
	 */
	private void updatePormitionButton() {
		clearPromition();
		preRefreshPromitionTime = XulUtils.timestamp() / 1000;
		xulGetDataService().query(TestProvider.DP_PROMITION).where("type").is("get-promition-info")
				.where("source").is("main_page_vip_banner").exec(new DataCollectCallback() {

					@Override
					public void onResult(XulDataService.Clause clause, int flag,final XulDataNode uploadResponseNode) {
						Logger.i(TAG, "updatePormitionButton success!");
						refreshPromitionButton(uploadResponseNode);
					}

					@Override
					public void onError(XulDataService.Clause clause, int errCode) {
						Logger.e(TAG, "updatePormitionButton error!");
						refreshPromitionButton(null);
					}
				});
	}

	/**
	 * Login state at the last pause; xulOnResume and updateTopUserArea compare it with the current
	 * state to detect a login or logout.
	 */
	private boolean isPauseLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();

	/**
	 * A response without showImg, or none at all, hides the promotion; otherwise it is kept and
	 * shown.
	 */
	private void refreshPromitionButton(XulDataNode uploadResponseNode) {
		if (uploadResponseNode != null) {
			String showImg = uploadResponseNode.getChildNodeValue("showImg");
			if (TextUtils.isEmpty(showImg)) {
				hidePromitionView();
			} else {
				promitionData = uploadResponseNode;
				showPromitionView();
			}
		} else {
			hidePromitionView();
		}
	}

    /**
     * Binds the kept promotion data and shows the view; cmd_promition_image_success enables it
     * once the image has loaded.
     */
    private void showPromitionView() {
		XulView view = xulGetRenderContext() != null ? xulGetRenderContext().findItemById("top_image_promotion_button") : null;
		if (view != null) {
			view.setBindingCtx(promitionData);
			view.setStyle("display", "block");
			view.getOwnerPage().rebindView(view, null);
		}
	}

	/**
	 * Rebinds an empty node so old promotion content disappears while the new query runs.
	 */
	private void clearPromition() {
		XulView view = xulGetRenderContext() != null ? xulGetRenderContext().findItemById("top_image_promotion_button") : null;
		if (view != null) {
			XulDataNode emptyData = XulDataNode.obtainDataNode("data");
			view.setBindingCtx(emptyData);
			view.getOwnerPage().rebindView(view, null);
		}
	}

	/**
	 * If the promotion view has focus, focus moves to whichever of the renew or buy buttons is
	 * displayed; the view is then disabled and hidden.
	 */
	private void hidePromitionView() {
		XulView view = xulGetRenderContext() != null ? xulGetRenderContext().findItemById("top_image_promotion_button") : null;
		if (view != null) {
			if(view.isFocused()) {
				if("block".equals(topRenewButton.getStyleString("display"))) {
					topRenewButton.getRootLayout().requestFocus(topRenewButton);
				}
				if("block".equals(topBuyVipButton.getStyleString("display"))) {
					topBuyVipButton.getRootLayout().requestFocus(topBuyVipButton);
				}
			}
			view.setEnabled(false);
			view.setStyle("display", "none");
			view.resetRender();
		}
	}

	private void setPromitionEnabled() {
		XulView view = xulGetRenderContext() != null ? xulGetRenderContext().findItemById("top_image_promotion_button") : null;
		if (view != null) {
			view.setEnabled(true);
			view.resetRender();
		}
	}

	/**
	 * Posts the promotion data together with the standard head report fields to the message
	 * center.
	 */
	private void reportPromitionButtonClick() {
		Logger.i(TAG, "reportPromitionButtonClick");
		XulDataNode promitionPageReportData = XulDataNode.obtainDataNode("data");
		XulDataNode clickData = buildReportData();
		promitionPageReportData.appendChild(promitionData);
		promitionPageReportData.appendChild(clickData);
		XulMessageCenter.buildMessage().setTag(4195078).setData(promitionPageReportData).post();
	}

	private void reportPromitionButtonShow() {
		Logger.i(TAG, "reportPromitionButtonShow");
		XulDataNode promitionPageReportData = XulDataNode.obtainDataNode("data");
		XulDataNode clickData = buildReportData();
		promitionPageReportData.appendChild(promitionData);
		promitionPageReportData.appendChild(clickData);
		XulMessageCenter.buildMessage().setTag(4195079).setData(promitionPageReportData).post();
	}

    /**
     * A banner with a main-channel action focuses that channel; other actions open a page, and
     * cashier desk actions also get user-center location and entry type. Every click is posted to
     * the message center afterwards.
     */
    private void dealActivityClick(XulDataNode bannerNode) {
        if (bannerNode != null) {
            String action = bannerNode.getChildNodeValue("action");
            if ("uri_open_main_channel".equals(action)) {
                String channelId = bannerNode.getChildNodeValue("channelId");
                Pair<Integer, XulDataNode> channel = getGivenChannelNode(channelList, channelId);
                requestFocusChannel(channel);
            } else {
                if (cmd_open_cashier_desk.equals(action)) {
                    bannerNode.appendChild("clocation", bannerNode.getAttributeValue("clocation"));
                    bannerNode.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.USER_CENTER));
                }
                UiManager.openUiPageByAction(getContext(), action, bannerNode);
            }

            if(cmd_open_cashier_desk.equals(action)) {
                XulDataNode reportData = XulDataNode.obtainDataNode("report");
                reportData.appendChild("pageName", PAGE_USER_CENTER);
                reportData.appendChild("clocation", bannerNode.getAttributeValue("clocation"));
                reportData.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.USER_CENTER));
                reportData.appendChild("ptype", String.valueOf("1"));
                reportData.appendChild("isAd", "0");
                reportData.appendChild("authPlId", "");
                reportData.appendChild("curPlId", "");
                reportData.appendChild("unid", bannerNode != null ? bannerNode.getChildNodeValue("unid") : "");
                reportData.appendChild("uriJump", bannerNode != null ? bannerNode.getChildNodeValue("uriJump") : "");
                MediaPlayerBehavior.reportBuy(reportData);
            }
            XulMessageCenter.buildMessage().setTag(4195092).setData(bannerNode).post();
        }
    }

	/**
	 * Same routing as dealActivityClick but driven by the stored promotion data. With no promotion
	 * data, action stays "" and only the click report is sent.
	 */
	private void clickPromitionJump(XulView source) {
		if (source != null) {
			String action = "";
			if (promitionData != null) {
				action = promitionData.getChildNodeValue("action");
				if ("uri_open_main_channel".equals(action)) {
					String channelId = promitionData.getChildNodeValue("channelId");
					Pair<Integer, XulDataNode> channel = getGivenChannelNode(channelList, channelId);
					requestFocusChannel(channel);
				} else {
					if (cmd_open_cashier_desk.equals(action)) {
						promitionData.appendChild("clocation", LOCATION_MAIN_PAGE);
						promitionData.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.MAIN_PAGE));
					}
					UiManager.openUiPageByAction(getContext(), action, promitionData);
				}
			}

			if(cmd_open_cashier_desk.equals(action)) {
				XulDataNode reportData = buildReportData();
				MediaPlayerBehavior.reportBuy(reportData);
			}
			reportPromitionButtonClick();
		}
	}

	/**
	 * Head-page purchase report fields; unid and uriJump come from the promotion data and are
	 * empty without it.
	 */
	private XulDataNode buildReportData() {
		XulDataNode reportData = XulDataNode.obtainDataNode("report");
		reportData.appendChild("pageName", PAGE_HEAD);
		reportData.appendChild("clocation", LOCATION_MAIN_PAGE);
		reportData.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.MAIN_PAGE));
		reportData.appendChild("ptype", String.valueOf("14"));
		reportData.appendChild("isAd", "0");
		reportData.appendChild("authPlId", "");
		reportData.appendChild("curPlId", "");
		reportData.appendChild("unid", promitionData != null ? promitionData.getChildNodeValue("unid") : "");
		reportData.appendChild("uriJump", promitionData != null ? promitionData.getChildNodeValue("uriJump") : "");
		return reportData;
	}

	/**
	 * Marks the option whose text equals the stored value and unmarks the rest; nothing changes
	 * for an empty value or a missing area.
	 */
	private void setSetting(String saveValue, XulArea choiceView) {
		if (TextUtils.isEmpty(saveValue) || choiceView == null) {
			return;
		}
		XulArrayList<XulView> choiceItems = choiceView.findItemsByClass("option_item");
		if (choiceItems == null || choiceItems.isEmpty()) {
			return;
		}
		for (XulView item : choiceItems) {
			String itemText = item.getAttrString("text");
			if (saveValue.equals(itemText)) {
				item.addClass("option_item_checked");
			} else {
				item.removeClass("option_item_checked");
			}
			item.resetRender();
		}
	}

	/**
	 * Reflects whether boot start is allowed in the boot area.
	 */
	private void setBootSetting() {
		XulView setView = xulGetRenderContext().findItemById("setting_area");
		if (setView == null) {
			return;
		}
		String saveBootStart = GlobalProperty.allowBootStart() ? TURN_ON : TURN_OFF;
		XulArea bootStartView = (XulArea) setView.findItemById("boot_area");
		setSetting(saveBootStart, bootStartView);
		boolean isAllow = GlobalProperty.isEnableBootStart();
		Logger.d(TAG, "isEnableBootStart:" + isAllow);
	}

	private void setRecommend() {
		XulView setView = xulGetRenderContext().findItemById("setting_area");
		if(setView == null) {
			return;
		}
		String saveRecommendSetting = GlobalProperty.allowPopularContentPush() ? TURN_ON : TURN_OFF;
		XulArea recommendView = (XulArea) setView.findItemById("setting_popular_recommend");
		setSetting(saveRecommendSetting, recommendView);
		Logger.d(TAG, "setRecommend:" + saveRecommendSetting);
	}

	/**
	 * Hides the recommend area when recommendations are switched off in AppFuncCfg.
	 */
	private void hideRecommend() {
		XulView setView = xulGetRenderContext().findItemById("setting_area");
		if(setView == null) {
			return;
		}
		XulArea recommendView = (XulArea) setView.findItemById("recommend_area");
		recommendView.setStyle("display", "none");
		recommendView.resetRender();
	}

	/**
	 * Confirming the exit destroys the presenter. The dialog background depends on whether a
	 * player channel is current. Showing it reports a load of page "Q1", and dismissing it reports
	 * the stay.
	 */
	private void exitApp() {
		ExitDialog.ExitDialogListener exitDialogListener = new ExitDialog.ExitDialogListener() {
			@Override
            public void onConfirmClick() {
				_presenter.xulDestroy();
			}

			@Override
			public void onSetting(String type) {
			}

		};
		exitDialog = new ExitDialog(_presenter.xulGetContext(), exitDialogListener) {

			private PageStayCollector pageCollector = new PageStayCollector();

			@Override
			public void initXul(String pageId, boolean initControl) {
				super.initXul(pageId, initControl);
				if (isMgtvChannel(getCurChannelNode())
						|| isDetailChannel(getCurChannelNode())) {
					xulGetRootView().setBackgroundResource(R.drawable.exit_mgtv);
				} else {
					xulGetRootView().setBackgroundColor(0x7f000000);
				}
			}

			@Override
			public void show() {
				super.show();
				reportExitLoadPage();
			}

			public void reportExitLoadPage() {
				ReportInfo.getInstance().updateFpa("");
                PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
                PageLoadOtherInfo otherInfo = new PageLoadOtherInfo();
                otherInfo.setLot(String.valueOf(1));
                otherInfo.setPlaySrc(lastPageInfo != null ? lastPageInfo.getArea() : "");

                PageReportInfo info = new PageReportInfo("Q1");
				// The exit page id is "2" with no previous page when checkToExitPage holds, and
				// "1" with the last page otherwise.
				if (AppKiller.checkToExitPage()) {
                    info.setId("2");
					PageReportHelper.reportLoad(info, null, otherInfo, true);
				} else {
                    info.setId("1");
					PageReportHelper.reportLoad(info, lastPageInfo, otherInfo, false);
				}
				PageStayCollector.collectPageInfo(MainPageBehavior.this.pageStayCollector, info, otherInfo, lastPageInfo);
			}

            @Override
            public void dismiss() {
                super.dismiss();
				PageStayCollector.reportStayEvent(MainPageBehavior.this.pageStayCollector);
            }
        };
		// Clearing the field on dismiss keeps isExitDialogShowing and xulOnStop from using a
		// closed dialog.
		exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				exitDialog = null;
			}
		});
		exitDialog.show();
	}

	/**
	 * True only after a channel list was received; onNetChange needs it together with a network to
	 * hide the error.
	 */
	private boolean mainPageDataAvailable;

    @XulSubscriber(tag = 3145731)
	private void onNetChange(boolean isShow) {
		Logger.i(TAG, "onNetChange available: "+isShow+", mainPageDataAvailable: "+mainPageDataAvailable);
		// The error view hides only when the network is back and page data exists.
		displayNetError(!(isShow & mainPageDataAvailable));
	}

	private void displayNetError(boolean isShow) {
		XulRenderContext renderContext = xulGetRenderContext();
		if (renderContext != null) {
			XulView netView = renderContext.findItemById("image_net");
			if (netView != null) {
				netView.setStyle("display", isShow ? "block" : "none");
				netView.resetRender();
			}
		}
	}

	/**
	 * The tip shows at most once per init and hides itself after 5000 ms unless hidden earlier.
	 */
	private void showReturnNavigationTip() {
		if(!isShowedReturnNavigationTip) {
			isShowedReturnNavigationTip = true;
			if (returnNavigationTip != null) {
				returnNavigationTip.removeClass("invisible");
				returnNavigationTip.addClass("visible");
				returnNavigationTip.resetRender();
			}
			if (delayHideReturnNavigationTip != null) {
				delayHideReturnNavigationTip.cancel();
			}
			delayHideReturnNavigationTip = new RemoveAbleRunnable() {
				@Override
				protected void doRun() {
					hideReturnNavigationTip();
				}
			};
			App.getAppInstance().postDelayToMainLooper(delayHideReturnNavigationTip, 5000);
		}
	}

	/**
	 * Only a visible tip is changed, and its pending auto-hide is cancelled.
	 */
	private void hideReturnNavigationTip() {
		if (returnNavigationTip != null) {
			if(returnNavigationTip.hasClass("visible")) {
				returnNavigationTip.removeClass("visible");
				returnNavigationTip.addClass("invisible");
				returnNavigationTip.resetRender();
				if (delayHideReturnNavigationTip != null) {
					delayHideReturnNavigationTip.cancel();
				}
			}
		}
	}

	private boolean isStaticModuleBindingFinished(XulDataNode channelData) {
		return staticModulePresenter != null && staticModulePresenter.isStaticModuleBindingFinished(channelData);
	}

	/**
	 * Re-renders only when the URL differs from the current background image.
	 */
	private void updateChannelBkg(String bkgImgUrl) {
		Logger.i(TAG, "updateChannelBkg bkgUrl:"+bkgImgUrl);
		XulView channelView = getCurChannelContentSliderView();
		XulView bkg = channelView != null ? channelView.findParentById("channelBkg") : null;
		if(bkg != null && !TextUtils.equals(bkg.getStyleString("background-image"), bkgImgUrl)) {
			bkg.setStyle("background-image", bkgImgUrl);
			bkg.resetRender();
		}
	}

	/**
	 * For a verify result with a non-empty status of "0620" or "17003" and a nonzero err, the user
	 * is logged out, the stored result is cleared, and a dialog offers to log in again.
	 */
	private void checkUserTokenKicked() {
		UserCenterLogin userCenterLogin = GlobalLogic.getInstance().getVerifyTokenInfo();
		if (userCenterLogin != null && !TextUtils.isEmpty(userCenterLogin.status) && userCenterLogin.err != 0) {
			if (userCenterLogin.status.equals("0620")
					|| userCenterLogin.status.equals("17003")) {
				AppTraceLogger.logPlayerKeyInfo(TAG, String.format("[用户被迫下线]"));
				GlobalLogic.getInstance().userLogout();
				GlobalLogic.getInstance().setVerifyTokenInfo(null);
				showCommonDialog("尊敬的用户：\n您的帐号已在其他设备登录，您已被迫下线，如果不是您本人的操作，请尽快修改您的密码。", "重新登录", "", new BaseBehavior.SelfDialogListener() {
					@Override
					public void onDismiss() {
					}

					@Override
					public void onClick() {
						UiManager.openUiPageByAction(getContext(), "m_open_login_and_register_page", null);
					}
				});
			}
		}
	}

	/**
	 * Triggered by the delayed message from delayUpdateDomain; success and error both schedule the
	 * next run, which keeps the cycle going.
	 */
	@XulSubscriber(tag = 7340089)
	private void updateDomain(Object nullData) {
		xulGetDataService().query(TestProvider.DP_CATALOGS)
				.where("category").is("get-buss-id")
				.exec(new DataCollectCallback() {
					@Override
					public void onResult(XulDataService.Clause clause, int flag,final XulDataNode result) {
						Logger.i(NAME, "updateDomain success!");
						delayUpdateDomain();
					}

					@Override
					public void onError(XulDataService.Clause clause, int errCode) {
						Logger.e(NAME, "updateDomain error!");
						delayUpdateDomain();
					}
				});
	}

	/**
	 * Uses the configured minutes when positive: 30 minutes posts with 30 * 60 * 1000 = 1,800,000
	 * ms; zero or less falls back to 1440.
	 */
	private void delayUpdateDomain() {
		int updateDomainInterval = ProviderCacheManager.getLocalPersistentInteger("ott_config_check_update_minute");
		if(updateDomainInterval <= 0) {
			updateDomainInterval = UPDATA_DOMAIN_INTERVAL;
		}
		Logger.i(TAG, "delayUpdateDomain: "+updateDomainInterval);
		XulMessageCenter.buildMessage().setTag(7340089).setDelay(updateDomainInterval *60*1000).post();
	}

	/**
	 * Skips finishing, destroyed or suspended pages. It formats the time as "hh:mm a" in the US
	 * locale, so 14:05 becomes "02:05 PM", and re-renders only when the text changed.
	 */
	@XulSubscriber(tag = 4099)
	public void onUpdateMainPageTime(Object data) {
		if(isFinishing()) {
			return;
		}
		XulRenderContext render = xulGetRenderContext();
		if(render == null || render.isDestroyed() || render.isSuspended()) {
			return;
		}
		if (time == null) {
			time = xulGetRenderContext().findItemById("time");
		}
		if(sdf == null) {
			sdf = new SimpleDateFormat("hh:mm a", Locale.US);
		}
		if(date == null) {
			date = new Date();
		}
		if(time != null) {
			date.setTime(XulTime.currentTimeMillis());
			sdf.setTimeZone(XulTime.getTimeZone());
			format = sdf.format(date).split(" ");
			currentTime = String.format("%s%s", format[0], " "+format[1]);
			bindedTime = time.getAttrString(XulPropNameCache.TagId.TEXT);
			if(!currentTime.equals(bindedTime)) {
				time.setAttr(XulPropNameCache.TagId.TEXT, currentTime);
				time.resetRender();
			}
		}
	}

	/**
	 * An unknown id falls back to the first channel. Focus, and a click in mouse mode, happen only
	 * for the top user head button; the page moves whenever a navigation bar matches.
	 */
	private void forceSwitchChannel(boolean isTopUserHeadButton, String channelId) {
		Pair<Integer, XulDataNode> channel = getGivenChannelNode(channelList, channelId);
		int channelIndex = 0;
		XulDataNode channelNode = null;
		if (channel != null) {
			channelIndex = channel.first;
			channelNode = channel.second;
		}

		XulView channelNavigationBar = findChannelNavigationBar(channelNode);
		if (channelNavigationBar != null) {
			if (isTopUserHeadButton) {
				xulGetRenderContext().getLayout().requestFocus(channelNavigationBar);
				if(AppFuncCfg.FUNCTION_ENABLE_MOUSE) {
					XulPage.invokeAction(channelNavigationBar, "click");
				}
			}

			XulPageSliderAreaWrapper pageSliderAreaWrapper = getContentAreaSliderWrapper();
			if (pageSliderAreaWrapper != null) {
				pageSliderAreaWrapper.setCurrentPage(channelIndex);
			}
		}
	}

	/**
	 * The current channel's pageType is passed as assetId; with no channel it is "".
	 */
	private void openFilmLibraryPage(String action) {
		XulDataNode curChannel = getCurChannelNode();
		XulDataNode extInfoNode = XulDataNode.obtainDataNode("root");
		extInfoNode.appendChild("assetId", curChannel != null ? curChannel.getAttributeValue("pageType") : "");
		extInfoNode.appendChild("childId", "");
		UiManager.openUiPageByAction(getContext(), action, extInfoNode);
	}

	/**
	 * "MaskView" is created here and added to the render view; every other id goes to the base
	 * class.
	 */
	@Override
	public IXulExternalView xulCreateExternalView(String clsId, int x, int y, int width, int height, XulView source) {
		Logger.i(TAG, "xulCreateExternalView IN:"+clsId);
		IXulExternalView iXulExternalView;
		if ("MaskView".equals(clsId)) {
			XulExt_Mask mask = new XulExt_Mask(_presenter.xulGetContext(), source);
			iXulExternalView = mask;
			_presenter.xulGetRenderContextView().addView(mask, width, height);
		} else {
			iXulExternalView = super.xulCreateExternalView(clsId, x, y, width, height, source);
		}
		return iXulExternalView;
	}

	@Override
	public XulPresenter getPresenter() {
		return _presenter;
	}

	@Override
	public BehaviorContent getParentBehavior() {
		// Looks up "page_main" through the presenter's builder; null when there is no builder.
		BehaviorBuilder builder = getBehaviorBuilder();
		return builder != null ? builder.search("page_main") : null;
	}

	@Override
	public BehaviorBuilder getBehaviorBuilder() {
		// Assumes the presenter is an ExXulBaseActivity.DefXulPresenter.
		ExXulBaseActivity.DefXulPresenter xulPresenter = (ExXulBaseActivity.DefXulPresenter) getPresenter();
		return xulPresenter.getBehaviorBuilder();
	}

	@Override
	public ViewGroup xulGetRootView() {
		return ((ExXulBaseActivity.DefXulPresenter)getPresenter()).xulGetRootView();
	}

	/**
	 * The detail player keeps playing while its own channel is current; the Mgtv player is always
	 * stopped, and switchChannel restarts it when needed.
	 */
	private void hidePlay() {
		if(detailPresenter != null && !isDetailChannel(getCurChannelNode())) {
			detailPresenter.onPageStop(true);
		}
		if(mgtvPresenter != null) {
			mgtvPresenter.onPageStop(true);
		}
	}

	/**
	 * Assumes the "mgtv_bkg" view uses an MGTVPlayerBkgRender.
	 */
	private void displayMgtvBkg(boolean isVisible) {
		if (mgtvBkgView == null) {
			mgtvBkgView = xulGetRenderContext().findItemById("mgtv_bkg");
		}
		MGTVPlayerBkgRender mgtvRender = (MGTVPlayerBkgRender)mgtvBkgView.getRender();
		if (isVisible) {
			mgtvRender.show();
		} else {
			mgtvRender.hide();
		}
	}

	/**
	 * Shows a locking loading indicator, then starts the Mgtv page and plays, resuming when
	 * isResume is true.
	 */
	private void playVideo(boolean isResume) {
		if (mgtvPresenter != null) {
			showLoading(true);
			XulDataNode node = XulDataNode.obtainDataNode("node");
			node.setAttribute("resume", isResume?"true":"false");
			mgtvPresenter.onPageStart();
			mgtvPresenter.doPlay(node);
		}
	}

	/**
	 * "" when nothing has been reported yet.
	 */
	public static String getLastPageName() {
		PageReportInfo info = ReportInfo.getInstance().getLastPageInfo();
		if (info != null) {
			Logger.i("", "last page:" + info.getPage()+ "," + info.getArea());
		}
		return info == null ? "" : info.getPage();
	}

	/**
	 * The page-view flag is set before the base pause. Players are stopped with false here, unlike
	 * the true used by hidePlay, and queued VIP message work is cancelled.
	 */
	@Override
	public void xulOnPause() {
		isBehaviorDealPV = !isMgtvChannel(getCurChannelNode()) && !isDetailChannel(getCurChannelNode());
		super.xulOnPause();
		isPauseLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
		pagePause = true;
		if (isMgtvChannel(getCurChannelNode()) && mgtvPresenter != null) {
			mgtvPresenter.onPageStop(false);
		}
		if (isDetailChannel(getCurChannelNode()) && detailPresenter != null) {
			detailPresenter.onPageStop(false);
		}
		AppKiller.getInstance().notifyCarouselPlayerStop();
        cancelVipMessageTask();
    }

	/**
	 * Each is true while its area's exposure has already been reported; back press and showing the
	 * other area reset them.
	 */
	boolean guessLikeAreaHasFocused = false;
	boolean rankListAreaHasFocused = false;

	private static final String cm_m_jump_to_kumiao = "m_jump_to_kumiao";

	private static final String cmd_report_recommend_click = "report_recommend_click";
	private static final String cmd_report_recommend_show = "report_recommend_show";
	private static final String cmd_report_discovery_click = "report_discovery_click";

	/**
	 * Location and page codes for purchase reports; the head values serve the top button and
	 * promotion, and the user-center values serve the user channel.
	 */
	private static final String LOCATION_HEAD = "11401";
	private static final String PAGE_HEAD = "A";
	private static final String LOCATION_MAIN_PAGE = "11402";

	private static final String LOCATION_USER_CENTER = "10101";
	private static final String PAGE_USER_CENTER = "U";

	private static final String cmd_report_hotword_poster_click = "report_hotword_poster_click";

	/**
	 * Reports clicks only for dataMode "4" and "5"; the fields are copied from the bound item's
	 * report_field, with "" for missing ones, and nothing is sent without that node.
	 */
	private void reportRecommendClick(XulView source, String dataMode) {
		RecomClickReportData recomClickReportData;
		Logger.i(TAG, "reportRecommendClick: args=" + dataMode);
		String vidauto;
		String cid;
		String hitid;
		String pos;
		String rcdata;
		String rctype;
		String region;
		String ver;
		String reqid;
		String videoid;
		if ("4".equals(dataMode)) {//排行榜的点击
			recomClickReportData = new RecomClickReportData("recommend_hot", "ott");
		} else if ("5".equals(dataMode)) {//猜你喜欢的点击
			recomClickReportData = new RecomClickReportData("recommend_user", "ott");
		} else {
			return;
		}
		XulDataNode curNode = source.getBindingData(0);
		if(curNode != null) {
			XulDataNode report_field = curNode.getChildNode("report_field");
			if(report_field != null) {
				vidauto = report_field.getChildNodeValue("vidauto", "");
				cid = report_field.getChildNodeValue("cid", "");
				hitid = report_field.getChildNodeValue("hitid", "");
				pos = report_field.getChildNodeValue("pos", "");
				rcdata = report_field.getChildNodeValue("rcdata", "");
				rctype = report_field.getChildNodeValue("rctype", "");
				region = report_field.getChildNodeValue("region", "");
				ver = report_field.getChildNodeValue("ver", "");
				reqid = report_field.getChildNodeValue("reqid", "");
				videoid = report_field.getChildNodeValue("videoid", "");

				Logger.i(TAG, "reportRecommendClick: vidauto=" + vidauto
						+ ", cid=" + cid + ", hitid=" + hitid + ", pos=" + pos
						+ ", rcdata=" + rcdata + ", rctype=" + rctype + ", region=" + region
						+ ", ver=" + ver + ", reqid=" + reqid + ", videoid=" + videoid);
				recomClickReportData.vidauto = vidauto;
				recomClickReportData.cid = cid;
				recomClickReportData.hitid = hitid;
				recomClickReportData.pos = pos;
				recomClickReportData.rcdata = rcdata;
				recomClickReportData.rctype = rctype;
				recomClickReportData.region = region;
				recomClickReportData.ver = ver;
				recomClickReportData.reqid = reqid;
				recomClickReportData.videoid = videoid;
				XulMessageCenter.buildMessage().setTag(4194310).setData(recomClickReportData).post();
			}
		}
	}

	/**
	 * Each area reports once until the other area reports, because showing one clears the other's
	 * flag; any other dataMode clears both and sends nothing.
	 */
	private void reportRecommendShow(XulView source, String dataMode) {
		RecomShowedReportData recomShowReportData;
		Logger.i(TAG, "reportRecommendShow: args=" + dataMode + ", guessLikeAreaHasFocused="
				+ guessLikeAreaHasFocused + ", rankListAreaHasFocused=" + rankListAreaHasFocused);
		String vidauto;
		String cid;
		String rcdata;
		String rctype;
		String region;
		String ver;
		String reqid;
		String videoid;
		if ("4".equals(dataMode)) {//排行榜的曝光
			if (rankListAreaHasFocused) {
				return;
			}
			recomShowReportData = new RecomShowedReportData("hotpv", "ott");
			rankListAreaHasFocused = true;
			guessLikeAreaHasFocused = false;
		} else if ("5".equals(dataMode)) {//猜你喜欢的曝光
			if (guessLikeAreaHasFocused) {
				return;
			}
			recomShowReportData = new RecomShowedReportData("interestpv", "ott");
			guessLikeAreaHasFocused = true;
			rankListAreaHasFocused = false;
		} else {
			guessLikeAreaHasFocused = false;
			rankListAreaHasFocused = false;
			return;
		}
		XulDataNode curNode = source.getBindingData(0);
		if(curNode != null) {
			XulDataNode report_field = curNode.getChildNode("report_field");
			if (report_field != null) {
				vidauto = report_field.getChildNodeValue("vidauto", "");
				cid = report_field.getChildNodeValue("cid", "");
				rcdata = report_field.getChildNodeValue("rcdata", "");
				// The type is read from the key "rctypes", while reportRecommendClick reads
				// "rctype".
				rctype = report_field.getChildNodeValue("rctypes", "");
				region = report_field.getChildNodeValue("region", "");
				ver = report_field.getChildNodeValue("ver", "");
				reqid = report_field.getChildNodeValue("reqid", "");
				videoid = report_field.getChildNodeValue("videoid", "");
				Logger.i(TAG, "reportRecommendShow: vidauto=" + vidauto
						+ ", cid=" + cid + ", rcdata=" + rcdata + ", rctype=" + rctype
						+ ", region=" + region + ", ver=" + ver + ", reqid=" + reqid + ", videoid=" + videoid);
				recomShowReportData.vidauto = vidauto;
				recomShowReportData.cid = cid;
				recomShowReportData.rcdata = rcdata;
				recomShowReportData.rctype = rctype;
				recomShowReportData.region = region;
				recomShowReportData.ver = ver;
				recomShowReportData.reqid = reqid;
				recomShowReportData.videoid = videoid;
                XulMessageCenter.buildMessage().setTag(4194311).setData(recomShowReportData).post();
            }
        }
	}

	private void updatePlaySrc() {
		if (curPageInfo != null) {
			ReportInfo.getInstance().updatePlaySrc(curPageInfo.getArea());
		}
	}

	/**
	 * Saves play source and last page only when the current page info has an id.
	 */
	protected void savePageInfo() {
		if (!TextUtils.isEmpty(curPageInfo.getId())) {
			updatePlaySrc();
			updateLastPage();
		}
	}

	/**
	 * On player channels the player presenter's page info becomes the last page and play source
	 * once the base preparation is done.
	 */
	@Override
	protected void preparedShowMessage() {
		super.preparedShowMessage();
		if (isMgtvChannel(getCurChannelNode()) && mgtvPresenter != null) {
			PageReportInfo info = mgtvPresenter.getCurPageInfo();
			if (info != null) {
				ReportInfo.getInstance().updatePlaySrc(info.getArea());
				ReportInfo.getInstance().updateLastPageInfo(info);
			}
		} else if (isDetailChannel(getCurChannelNode()) && detailPresenter != null) {
			PageReportInfo info = detailPresenter.getCurPageInfo();
			if (info != null) {
				ReportInfo.getInstance().updatePlaySrc(info.getArea());
				ReportInfo.getInstance().updateLastPageInfo(info);
			}
		}
	}

	/**
	 * Reports a load with the current page id, then copies id and page name into the last-page
	 * record.
	 */
	private void reportLoadPage() {
		reportLoad(curPageInfo.getId());
		updateLastPageInfo();
	}

	private void updateCurPageInfoId(XulDataNode channelData) {
		if (curPageInfo != null) {
			curPageInfo.setId(getChannelId(channelData));
		}
	}

	private void updateLastPageInfo() {
		PageReportInfo last = ReportInfo.getInstance().getLastPageInfo();
		if(last != null && curPageInfo != null){
			last.setId(curPageInfo.getId());
			last.setPage(curPageInfo.getPage());
		}
	}

	/**
	 * Builds the search click report from the given fields and the current page name, with
	 * booleans sent as 1 or 0.
	 */
	private void reportSearchClick(String query, String lastQuery,
			String targetId, int targetPosIndex, boolean topVideo,
			boolean recommend) {
		XulDataNode reportNode = XulDataNode.obtainDataNode("report");
		reportNode.setAttribute("query", query);
		reportNode.setAttribute("lastQuery", lastQuery);
		reportNode.setAttribute("targetId", targetId);
		reportNode.setAttribute("targetPosIndex", targetPosIndex);
		reportNode.setAttribute("topVideo", topVideo ? 1 : 0);
		reportNode.setAttribute("recommend", recommend ? 1 : 0);
		reportNode.setAttribute("pageName", curPageInfo.getPage());
		XulMessageCenter.buildMessage().setTag(4194331).setData(reportNode).post();
	}

	/**
	 * Copies "5", "6" and "7" into pos; other titles are only logged, but the event is still
	 * posted.
	 */
	public static void reportFuncBtClick(String title) {
		ClickEventReportData clickEvent = ClickEventReportDataHelper.createClickReportData();
		switch (title) {
			case "6":
				clickEvent.pos = "6";
				break;
			case "7":
				clickEvent.pos = "7";
				break;
			case "5":
				clickEvent.pos = "5";
				break;
			default:
				Logger.i("ClickEventReportDataHelper:","没有行为事件上报区位置");
				break;
		}
		XulMessageCenter.buildMessage().setTag(4194328).setData(clickEvent).post();
	}

	/**
	 * Created at field initialisation, so it exists before any of the methods above queue
	 * messages.
	 */
	private KumiaoScrollStopHandler mKumiaoScrollStopHandler = new KumiaoScrollStopHandler(this);

	/**
	 * Holds the behavior through a WeakReference, so queued messages do not keep it strongly
	 * reachable. On a Kumiao page it looks up the slider if needed, keeps the posters inside the
	 * visible band, logs their text and passes them to the report helper.
	 */
	private static class KumiaoScrollStopHandler extends Handler {
		private WeakReference<MainPageBehavior> mainPageBehaviorWR;
		private KumiaoScrollStopHandler(MainPageBehavior mainPageBehavior) {
			this.mainPageBehaviorWR = new WeakReference<>(mainPageBehavior);
		}
		@Override
		public void handleMessage(Message msg) {
			Logger.i(mainPageBehaviorWR.get().TAG, "handleMessage: kumiao scroll stop");
			if (mainPageBehaviorWR.get().isCurrentKumiaoChannel()) {
				if (mainPageBehaviorWR.get().mKumiaoChannelArea == null) {
					Logger.i(mainPageBehaviorWR.get().TAG, "mKumiaoScrollStopHandler: mKumiaoChannelArea == null, find");
					mainPageBehaviorWR.get().mKumiaoChannelArea = (XulArea) mainPageBehaviorWR.get().xulGetRenderContext().findItemById("kumiao_slider");
				}
				XulArrayList<XulView> kumiaoPosterList = mainPageBehaviorWR.get().mKumiaoChannelArea.findItemsByClass("kumiao_poster_click");
				if (kumiaoPosterList == null || kumiaoPosterList.isEmpty()) {
					Logger.i(mainPageBehaviorWR.get().TAG, "mKumiaoScrollStopHandler: kumiaoPosterList == null || kumiaoPosterList.isEmpty()");
					return;
				}
				List<XulView> visiblePosterList = new ArrayList<>();
				StringBuffer posterDataSb = new StringBuffer();
				for (XulView view : kumiaoPosterList) {
					if (view != null) {
						RectF rect = view.getFocusRc();
						if (rect != null && (rect.bottom > App.OperationHeight(233)) && (rect.top < App.SCREEN_HEIGHT)) {
							String text = view.getAttrString("text");
							posterDataSb.append(text).append(" , ");
							visiblePosterList.add(view);
						}
					}
				}
				Logger.i(mainPageBehaviorWR.get().TAG, "kumiao show report : "+posterDataSb.toString());
				if (!visiblePosterList.isEmpty()) {
					mainPageBehaviorWR.get().mKumiaoReportHelper.collectKumiaoData(visiblePosterList);
				}
			}
		}
	}

	/**
	 * scroll_stop后采集当前频道可见内容的上报数据
	 */
	private Handler mScrollStopHandler = new ScrollStopHandler(this);
	/**
	 * Hands the current page's report items to both collectors; each keeps only its own shortType
	 * kind.
	 */
	private static class ScrollStopHandler extends Handler {
		private WeakReference<MainPageBehavior> mainPageBehaviorWR;
		private ScrollStopHandler(MainPageBehavior mainPageBehavior) {
			mainPageBehaviorWR = new WeakReference<>(mainPageBehavior);
		}
		@Override
		public void handleMessage(Message msg) {
			Logger.i(mainPageBehaviorWR.get().TAG, "handleMessage: mainpage scroll stop");
			XulView sliderArea = mainPageBehaviorWR.get().getCurChannelContentSliderView();
			if (sliderArea != null) {
				XulArrayList<XulView> moduleContentList = sliderArea.findItemsByClass("content_module_report_item");
				mainPageBehaviorWR.get().collectModuleContentData(moduleContentList);
				mainPageBehaviorWR.get().collectRecomShortData(moduleContentList);
			}
		}

	}

	/**
	 * True only when the current page is bound to a channel of type "ott-app-kumiao".
	 */
	private boolean isCurrentKumiaoChannel() {
		XulDataNode curNode = getCurChannelNode();
		return curNode != null && "ott-app-kumiao".equals(curNode.getAttributeValue("channelType"));
	}
}
