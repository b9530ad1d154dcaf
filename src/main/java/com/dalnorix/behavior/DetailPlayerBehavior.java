/*
 * Drives a video detail page whose window player sits in the page layout, floats to a fixed corner
 * rectangle once its slot scrolls off the top, and can expand to full screen and return. The
 * player is built only after both appOnStartUp and the "DetailComponentInstanced" action have
 * happened, in either order, through the isAppStarted and isDetailInstanced flags. Channel
 * sections come from a cached "detail_channels" string: one static-module request goes out per
 * channel, and the page binds the results only once every channel has answered or failed. The
 * answers are capped by each channel's configured per-type counts. Dynamic library modules are
 * bound later, after the static binding reports it has finished, and the rest of the file handles
 * the top user area, the VIP promotion banner, the buy button, the toast overlay and the back key.
 */
package com.dalnorix.behavior;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.behavior.mvp.presenter.mainPage.LibraryModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.PromotionPresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.StaticModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.UserModulePresenter;
import com.dalnorix.behavior.player.PlayerController;
import com.dalnorix.behavior.player.VodPlayerController;
import com.dalnorix.behavior.player.vod.VodWindowPlayer;
import com.dalnorix.core.domain.UserInfo;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.widget.XULDialog;
import com.dalnorix.hunan.widget.XulPlayerFrameLayout;
import com.dalnorix.media.player.ad.FrameXulRenderView;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.provider.ProviderCacheManager;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.page.PageStayCollector;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.IXulExternalView;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Utils.XulQuery;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.message.XulSubscriber;

import java.util.ArrayList;

/**
 * Implements the four presenter view contracts so that the static, user, library and promotion
 * presenters created here can call back into the refresh and notify methods below with fetched
 * data or error codes.
 */
public class DetailPlayerBehavior extends MediaVodInfoBehavior implements ChannelContract.IStaticModuleView, ChannelContract.IUserModuleView, ChannelContract.ILibraryModuleView, ChannelContract.IPromotionView {
    public static final String NAME = "DetailPlayerBehavior";
    /**
     * Created at most once, in initPlayer, and null until both startup flags are set.
     */
    private VodWindowPlayer player;
    private ViewGroup rootView;
    /**
     * Cached XUL lookups: detailPlayerArea is the "detail_player" item and detailPlayer is the
     * "detail_channel" item, both found in initView; detailView and detailSlider are looked up
     * lazily by the getters further down.
     */
    private XulView detailPlayer, detailPlayerArea, detailView, detailSlider;
    private FrameXulRenderView renderView;
    private XulPlayerFrameLayout xulPlayerLayout;
    /**
     * Adapter returned by player.createPlayer(); every forward to the player controller checks it
     * for null first, because it stays null until initPlayer runs.
     */
    private MediaPlayerBehavior.PlayerAdapter playerAdapter;
    /**
     * Set by the "static_module_binding_finished" action; while it is false and hasStaticModule is
     * true, dynamic module refreshes keep postponing themselves.
     */
    private boolean static_module_binding_finished;
    /**
     * Set only when onStaticModuleDataCompleted actually binds at least one module, so a page
     * without static modules never waits for a binding-finished signal.
     */
    private boolean hasStaticModule;
    /**
     * Paired with isDetailInstanced: whichever of appOnStartUp and "DetailComponentInstanced"
     * comes second sees the other flag already set and calls initPlayer.
     */
    private boolean isAppStarted;
    private boolean isDetailInstanced;
    /**
     * The initial empty value is replaced in the constructor by the floating-window rectangle.
     */
    private Rect floatRect = new Rect();
    /**
     * Position of the player before it went full screen or floated; onWindowMode moves the player
     * back here unless it is empty.
     */
    private Rect lastRect = new Rect();
    /**
     * Reused on every layout move to pass only the new width and height (origin 0,0) to the
     * player.
     */
    private Rect playRect = new Rect();
    private FrameXulRenderView toastView;
    /**
     * Login state as of construction or the last fetchVipPromotion; xulOnResume and
     * updateTopUserArea compare it with the current state to decide whether to fetch the promotion
     * again.
     */
    private boolean isLogin = GlobalLogic.getInstance().getUserInfo().isUserLogined();
    /**
     * Video info kept by syncMediaInfo, already carrying the derived desc_info and display
     * children; the "more" dialog binds it.
     */
    private XulDataNode detailInfo;
    private XULDialog mDialog;
    //首页顶部的各个操作区域
    private XulView topButtonArea;
    /**
     * One pair per channel id, each holding an "info" node whose "modules" child lists the
     * configured module types and counts; built by getChannelsInfo and released in xulOnDestroy.
     */
    public ArrayList<Pair<String, XulDataNode>> channelsInfo = new ArrayList<>();
    private XulView topLoginButton,topUserButton; //顶部的登录区域

    /**
     * Both layout files are loaded on the "load" action if XulManager does not report them as
     * loaded yet.
     */
    private static final String channelModuleFile = "xul_layouts/pages/channel_module_component.xml";
    private static final String vodModuleFile = "xul_layouts/player/media_player_vod_ui.xml";

    private StaticModulePresenter staticModulePresenter;
    private UserModulePresenter userModulePresenter;
    private LibraryModulePresenter libraryModulePresenter;
    private PromotionPresenter promotionPresenter;
    private XulDataNode staticModuleNode;//首页模板数据
    /**
     * Rebuilt from scratch on each completion pass; getBindingCount reads it while it is being
     * filled so that per-type caps apply.
     */
    public XulDataNode bindingData;
    /**
     * One entry per static-module answer, including a placeholder for each error, so its size can
     * be compared with the number of channels.
     */
    private ArrayList<Pair<XulDataNode, XulDataNode>> staticModuleNodeList;
    /**
     * View classes searched, in this order, when locating the view that should receive a dynamic
     * module's data.
     */
    private static final String[] DYNAMIC_MODULE_VIEW_CLASS = {"star_module", "library_module", "category_recommend_module", "playlist_module"};//需要动态渲染的模板view的class

    /**
     * Last promotion node that carried a non-empty showImg; the click and image-success actions
     * read it and add fields to it.
     */
    private XulDataNode vipPromotionData;

    /**
     * True between onFullMode and onWindowMode; while it is set, layout moves pin the player to
     * the full page and vertical scrolling requests are ignored.
     */
    private boolean isFullMode = false;
    private XulView vipPromotionView;

    /**
     * Puts "page" = "page_detail" into the intent's "xul_behavior_params" bundle, creating the
     * bundle when absent, and writes it back so later readers of the intent extras see it.
     */
    public DetailPlayerBehavior(XulPresenter presenter) {
        super(presenter);
        // PAGE_SIZE is inherited; this page sets it to 10.
        PAGE_SIZE = 10;
        Intent intent = ((Activity) presenter.xulGetContext()).getIntent();
        Bundle params = intent.getBundleExtra("xul_behavior_params");
        if (params == null) {
            params = new Bundle();
        }
        params.putString("page", "page_detail");
        intent.putExtra("xul_behavior_params", params);
        // Floating window rectangle at left 843, top 458, 400 wide and 226 high, each value passed
        // through App.Operation.
        floatRect = new Rect(App.Operation(843), App.Operation(458), App.Operation(843 + 400), App.Operation(458 + 226));
    }

    /**
     * Registers a factory under NAME so the behavior manager can create a new instance for each
     * presenter that asks for this behavior.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new DetailPlayerBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return DetailPlayerBehavior.class;
            }
        });
    }

    /**
     * Wraps the XUL render view in a FrameLayout, which becomes rootView, so the toast and tip
     * overlays can later be added above the page.
     */
    @Override
    public View initRenderContextView(View renderContextView) {
        rootView = new FrameLayout(_presenter.xulGetContext());
        rootView.addView(renderContextView);
        renderContextView.setBackgroundColor(0xFF0D0E12);
        return rootView;
    }

    @Override
    public IXulExternalView xulCreateExternalView(String cls, int x, int y, int width, int height, XulView view) {
        Logger.d(NAME, "xulCreateExternalView:" + cls + "," + x + "," + y);
        IXulExternalView externalView;
        if ("Android.View".equals(cls)) {
            renderView = new FrameXulRenderView(getContext(), view, "page_window_tip");
            externalView = renderView;
        } else if ("Android.FrameLayout".equals(cls)) {
            xulPlayerLayout = new XulPlayerFrameLayout(getContext(), view);
            FrameLayout frameLayout = xulGetRenderContextView();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(xulPlayerLayout, layoutParams);
            xulPlayerLayout.setPositionListener(new XulPlayerFrameLayout.IPositionListener() {
                @Override
                public boolean extMoveTo(int x, int y, int width, int height) {
                    if (!isFullMode) {
                        if (player != null) {
                            playRect.set(0, 0, width, height);
                            player.setUpdateRect(playRect);
                        }
                        if (y < -App.Operation(20)) {
                            lastRect.set(floatRect.left, floatRect.top, floatRect.right, floatRect.bottom);
                            xulPlayerLayout.setPosition(floatRect.left, floatRect.top, floatRect.width(), floatRect.height());
                        } else {
                            return false;
                        }
                    } else {
                        xulPlayerLayout.setPosition(0, 0, XulManager.getPageWidth(), XulManager.getPageHeight());
                    }
                    return true;
                }
            });
            externalView = xulPlayerLayout;
        } else {
            externalView = super.xulCreateExternalView(cls, x, y, width, height, view);
        }
        return externalView;
    }

    @Override
    protected void appOnStartUp(boolean setIntentOk) {
        isAppStarted = true;
        if (isDetailInstanced) {
            initPlayer();
        }

        initActionHandler();
        initView();
        initData();
    }

    @Override
    public void xulOnResume() {
        super.xulOnResume();
        boolean isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        if (isLogined != isLogin) {
            fetchVipPromotion();
        }
        if (!isFullMode) {
            setResponseKey(true);
            setVisibility(true);
        }
    }

    @Override
    public void xulOnDestroy() {
        if (staticModulePresenter != null) {
            staticModulePresenter.detach();
        }
        if (userModulePresenter != null) {
            userModulePresenter.detach();
        }
        if (libraryModulePresenter != null) {
            libraryModulePresenter.detach();
        }
        if (promotionPresenter != null) {
            promotionPresenter.detach();
        }
        try {
            if (rootView != null) {
                if (toastView != null) {
                    rootView.removeView(toastView);
                    toastView = null;
                }
                if (renderView != null) {
                    rootView.removeView(renderView);
                    renderView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (staticModuleNodeList != null) {
            staticModuleNodeList.clear();
            staticModuleNodeList = null;
        }
        if (channelsInfo != null) {
            channelsInfo.clear();
            channelsInfo = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.xulOnDestroy();
    }

    /**
     * Does nothing until initData has created staticModulePresenter, which happens only when at
     * least one channel is configured.
     */
    private void fetchChannelData(XulDataNode channelItemInfo) {
        if (channelItemInfo == null || staticModulePresenter == null) {
            return;
        }
        staticModulePresenter.fetchStaticModuleData(channelItemInfo, "0");
    }

    /**
     * Creates the promotion presenter on first use. It updates the login snapshot before
     * requesting, so later comparisons do not trigger a second fetch for the same change. The
     * request node is an "item" whose "source" child names the VIP banner slot.
     */
    private void fetchVipPromotion() {
        if (promotionPresenter == null) {
            promotionPresenter = new PromotionPresenter(this);
        }
        isLogin = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        XulDataNode channelItemInfo = XulDataNode.obtainDataNode("item");
        channelItemInfo.appendChild("source", "main_page_vip_banner");
        promotionPresenter.fetchPromotionData(channelItemInfo);

    }

    /**
     * Static-module requests go out once per configured channel, and each answer or error adds one
     * entry to staticModuleNodeList. The user info and VIP promotion requests are made on every
     * call.
     */
    private void initData() {
        channelsInfo = getChannelsInfo();
        if (channelsInfo.size() > 0) {
            staticModulePresenter = new StaticModulePresenter(this);
            for (Pair<String, XulDataNode> pair : channelsInfo) {
                fetchChannelData(pair.second);
            }
        }

        //获取用户channel数据。 userModulePresenter 也需要detach
        if (userModulePresenter == null) {
            userModulePresenter = new UserModulePresenter(this);
        }
        userModulePresenter.fetchUserInfo();

        fetchVipPromotion();
    }

    /**
     * Builds the player only once. Its window listener switches the page between full screen and
     * the window layout; then the play-list component is wired, this behavior is attached to a VOD
     * controller, and the tip overlay is added hidden.
     */
    private void initPlayer() {
        if (player == null) {
            player = new VodWindowPlayer();
            player.setHostPresenter(_presenter);
            player.setRootView(xulPlayerLayout);
            player.setWindowListener(new VodWindowPlayer.IWindowListener() {
                @Override
                public void onFullMode() {
                    setResponseKey(false);
                    setVisibility(false);
                    if (_presenter != null) {
                        _presenter.xulGetRenderContextView().invalidate();
                    }
                    isFullMode = true;
                    if (xulPlayerLayout != null) {
                        xulPlayerLayout.extMoveTo(0, 0, XulManager.getPageWidth(), XulManager.getPageHeight());
                    }
                    showToast(false, "", "");
                    if (renderView != null) {
                        renderView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onWindowMode() {
                    setResponseKey(true);
                    setVisibility(true);
                    if (_presenter != null) {
                        _presenter.xulGetRenderContextView().invalidate();
                    }
                    isFullMode = false;
                    Logger.d(NAME, "lastRect:" + lastRect);
                    if (!lastRect.isEmpty()) {
                        xulPlayerLayout.extMoveTo(lastRect);
                    }
                    if (renderView != null && isFocusOnPlayer()) {
                        renderView.setVisibility(View.VISIBLE);
                    }
                }
            });
            playerAdapter = player.createPlayer();
            PlayerController controller = null;
            if (playerAdapter != null) {
                // The page's "detail" view serves as the player's play list, and the
                // "show_episode" component is set to null.
                playerAdapter.setUiComponent("PlayList", getPlayListView());
                playerAdapter.setUiComponent("show_episode", null);
                controller = playerAdapter.getController();
            }

            if (controller != null && controller instanceof VodPlayerController) {
                ((VodPlayerController) controller).setVodInfoBehavior(this);
            }

            // The tip overlay is added to rootView at a size of App.OperationWidth(480) by
            // App.OperationHeight(100), and stays invisible until the player item gains focus.
            if (renderView != null) {
                rootView.addView(renderView, App.OperationWidth(480), App.OperationHeight(100));
                renderView.setVisibility(View.INVISIBLE);
            }

            // Replaces the text of the control bar's "player_down_key_tip" item with a single
            // space.
            XulView controlBar = playerAdapter != null ? playerAdapter.getUiComponent("ControlBar") : null;
            if (controlBar != null) {
                controlBar = controlBar.findItemById("player_down_key_tip");
                if (controlBar != null) {
                    controlBar.setAttr("text", " ");
                    controlBar.resetRender();
                }
            }
        }
    }

    private void initView() {
        topButtonArea = xulGetRenderContext().findItemById("top_button_area");
        topLoginButton = xulGetRenderContext().findItemById("top_login_button");
        topUserButton = xulGetRenderContext().findItemById("top_user_button");
        vipPromotionView = xulGetRenderContext().findItemById("top_image_promotion_button");
        detailPlayerArea = xulGetRenderContext().findItemById("detail_player");
        detailPlayer = xulGetRenderContext().findItemById("detail_channel");

        // Hiding the toast here also creates the toast overlay and adds it to rootView, so later
        // toast updates have a render context to look in.
        showToast(false, "", "");
    }

    /**
     * 获取频道数据
     */
    private ArrayList<Pair<String, XulDataNode>> getChannelsInfo() {
        String channel = ProviderCacheManager.getMemoryPersistentString("detail_channels", "");
        if (TextUtils.isEmpty(channel)) {
            // An empty cache returns the current list unchanged, so initData then creates no
            // static-module presenter.
            return channelsInfo;
        }
        String[] channels = channel.split("\\;");
        if (channels == null || channels.length == 0) {
            return channelsInfo;
        }
        for (String channel_value : channels) {
            String[] infos = channel_value.split("\\:");
            if (infos == null || infos.length < 3 || TextUtils.isEmpty(infos[0])) {
                continue;
            }
            String channelId = infos[0];
            // Ids are matched case-insensitively, so "A" and "a" share one channel entry.
            XulDataNode modules = getShowModules(channelId);
            if (modules == null) {
                XulDataNode info = XulDataNode.obtainDataNode("info");
                info.setAttribute("channelId", channelId);
                XulDataNode moudles_temp = XulDataNode.obtainDataNode("modules");
                XulDataNode module_temp = XulDataNode.obtainDataNode("module");
                module_temp.setAttribute("moduleType", infos[1]);
                module_temp.setAttribute("count", infos[2]);
                moudles_temp.appendChild(module_temp);
                info.appendChild(moudles_temp);
                info.setAttribute("num", infos[2]);
                channelsInfo.add(new Pair(infos[0], info));
            } else {
                XulDataNode module_temp = XulDataNode.obtainDataNode("module");
                module_temp.setAttribute("moduleType", infos[1]);
                module_temp.setAttribute("count", infos[2]);
                modules.appendChild(module_temp);
            }
        }
        return channelsInfo;
    }

    @Override
    protected void syncMediaInfo(XulDataNode videoInfo) {
        if (videoInfo != null) {
            XulDataNode childInfo = videoInfo.getFirstChild();
            if (childInfo != null) {
                String desc = childInfo.getChildNodeValue("desc");
                if (!TextUtils.isEmpty(desc) && desc.length() > 80) {
                    desc = desc.substring(0, 80) + "...";
                    childInfo.appendChild("desc_info", desc);
                    childInfo.appendChild("display", "block");
                } else {
                    childInfo.appendChild("desc_info", desc);
                    childInfo.appendChild("display", "none");
                }
                super.syncMediaInfo(videoInfo);
                detailInfo = videoInfo;
            }
        }
    }

    @Override
    public void xulDoAction(XulView source, String action, String type, String command, Object extInfo) {
        Logger.i(NAME, "action: " + action + ", type: " + type + ", command: " + command + ", userdata: " + extInfo);
        if ("load".equals(action)) {
            onXulLoaded();
        } else if ("click".equals(action) && "doUiAction".equals(command)) {
            superDoAction(source, action, type, command, extInfo);
        } else {
            if ("focus".equals(action)) {
                if (source != null && source.isChildOf(topButtonArea)) { //top 区域获取焦点，页面slider到顶部
                    sliderToTop();
                } else if (source != null && source.isChildOf(detailPlayerArea)) {
                    sliderToTop();
                }
            }
            if ("makeChildVisible".equals(action)) {
                makeChildVisible(source, command);
                return;
            }
            if ("updateFpa".equals(action)) {
                ReportInfo.getInstance().updateFpa(command);
                return;
            }
            switch (command) {
                // Expands the player, then reports a page view with "1" if the player exists.
                case "DetailFullPlay":
                    doFullPlay();
                    if (player != null) {
                        player.reportPv(String.valueOf(1));
                    }
                    break;
                // Opens the "more" dialog, then sets the current page report to "C1" for the main
                // asset id and reports the load.
                case "showMorePage":
                    showMorePage();
                    curPageInfo = PageReportInfo.obtain("C1");
                    curPageInfo.setId(mgtvMediaId.mainAssetId);
                    reportLoad();
                    break;
                // The search, login and play-history buttons report codes "5", "7" and "6" before
                // opening the page named by the command itself.
                case "m_open_search_page":
                    MainPageBehavior.reportFuncBtClick("5");
                    UiManager.openUiPageByAction(getContext(), command, null);
                    break;
                case "m_open_login_and_register_page":
                    MainPageBehavior.reportFuncBtClick("7");
                    UiManager.openUiPageByAction(getContext(), command, null);
                    break;
                case "m_open_play_history_page":
                    MainPageBehavior.reportFuncBtClick("6");
                    UiManager.openUiPageByAction(getContext(), command, null);
                    break;
                case "m_open_film_library": {
                    // The library page gets the page type of staticModuleNode, or an empty asset
                    // id when that node is null.
                    XulDataNode libraryNode = XulDataNode.obtainDataNode("root");
                    libraryNode.appendChild("assetId", staticModuleNode != null ? staticModuleNode.getAttributeValue("pageType") : "");
                    libraryNode.appendChild("childId", "");
                    UiManager.openUiPageByAction(getContext(), "m_open_film_library", libraryNode);
                    break;
                }
                case "m_open_main_page":
                    UiManager.openUiPage(getContext(), "page_main");
                    finish();
                    break;
                // Without a web token, the login page opens and is asked to jump to the user
                // center afterwards; with a token, the main page opens with channel type "6". This
                // page finishes in both cases.
                case "makeUserChannelFocused": {
                    XulDataNode pageNode = XulDataNode.obtainDataNode("root");
                    if (TextUtils.isEmpty(GlobalLogic.getInstance().getUserInfo().getWebToken())) {
                        pageNode.appendChild("xulAutoJumpPage", "page_user_center");
                        UiManager.openUiPage(_presenter.xulGetContext(), "page_login", pageNode);
                    } else {
                        pageNode.appendChild("channelType", "6");
                        UiManager.openUiPage(_presenter.xulGetContext(), "page_main", pageNode);
                    }
                    finish();
                    break;
                }
                case "DetailFullFocus":
                    if (renderView != null) {
                        renderView.setVisibility(View.VISIBLE);
                    }
                    break;
                case "DetailFullBlur":
                    if (renderView != null) {
                        renderView.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Second half of the startup handshake: the player is built now only if
                // appOnStartUp has already run.
                case "DetailComponentInstanced":
                    isDetailInstanced = true;
                    if (isAppStarted) {
                        initPlayer();
                    }
                    break;

                // The controller receives the command renamed to "recommendPageUpdate", and the
                // parent behavior then gets the original command.
                case "recommendClick":
                    if (playerAdapter != null && playerAdapter.getController() != null) {
                        playerAdapter.getController().doAction(source, action, type, "recommendPageUpdate", extInfo);
                    }
                    super.xulDoAction(source, action, type, command, extInfo);
                    break;

                case "m_open_rank_list_page":  //排行榜
                    XulDataNode node = XulDataNode.obtainDataNode("root");
                    node.appendChild("page_type", staticModuleNode != null ? staticModuleNode.getAttributeValue("pageType") : "");
                    UiManager.openUiPageByAction(getContext(), "m_open_rank_list_page", node);
                    break;
                case "vip_promotion_click":
                    // The buy report is sent only when the promotion's action is the cashier desk.
                    // The location and entrance-type fields are added to the promotion node
                    // itself, so both the opened page and the posted message carry them.
                    if ("m_open_cashier_desk".equals(vipPromotionData.getChildNodeValue("action"))) {
                        MediaPlayerBehavior.reportBuy(buildReportData());
                    }
                    String key = vipPromotionData.getChildNodeValue("action");
                    vipPromotionData.appendChild("clocation", "11402");
                    vipPromotionData.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.MAIN_PAGE));
                    UiManager.openUiPageByAction(getContext(), key, vipPromotionData);

                    XulDataNode dataNode = XulDataNode.obtainDataNode("data");
                    XulDataNode reportDataNode = buildReportData();
                    dataNode.appendChild(vipPromotionData);
                    dataNode.appendChild(reportDataNode);
                    XulMessageCenter.buildMessage().setTag(4195078).setData(dataNode).post();
                    break;

                // Once the banner image has loaded, the banner becomes enabled and the promotion
                // and report data are posted together.
                case "vip_promotion_image_success":
                    if (vipPromotionView != null) {
                        vipPromotionView.setEnabled(true);
                        vipPromotionView.resetRender();
                    }
                    XulDataNode dataNode2 = XulDataNode.obtainDataNode("data");
                    XulDataNode reportDataNode2 = buildReportData();
                    dataNode2.appendChild(vipPromotionData);
                    dataNode2.appendChild(reportDataNode2);
                    XulMessageCenter.buildMessage().setTag(4195079).setData(dataNode2).post();
                    break;
                // A failed banner image hides the view that reported it.
                case "vip_promotion_image_failed":
                    if (source != null) {
                        source.setStyle("display", "none");
                        source.resetRender();
                    }
                    break;

                case "PlayVideo":
                    // When the clicked item is already playing (its poster has "poster_playing" or
                    // the item has "digital_playing") and the player's float UI is visible, the
                    // click is forwarded as "buyProduct". The break then leaves the switch without
                    // going full screen.
                    XulView poster = source.findItemById("poster");
                    if (player != null && (poster != null && poster.hasClass("poster_playing")
                            || source.hasClass("digital_playing"))) {
                        Logger.d(NAME, "isPlaying..");
                        if (playerAdapter != null && playerAdapter.getUiSwitcher() != null
                                && playerAdapter.getUiSwitcher().floatVisible) {
                            if (playerAdapter.getController() != null) {
                                playerAdapter.getController().doAction(source, "buyProduct", type, command, extInfo);
                                break;
                            }
                        }
                    }

                    // Marks the last page as "IX" before the controller starts playback of the
                    // clicked item, and then the player expands to full screen.
                    curPageInfo.setPage("IX");
                    ReportInfo.getInstance().updateLastPageInfo(curPageInfo);

                    if (playerAdapter != null && playerAdapter.getController() != null) {
                        playerAdapter.getController().doAction(source, action, type, command, extInfo);
                    }
                    doFullPlay();

                    break;
                case "static_module_binding_finished":
                    static_module_binding_finished = true;
                    break;
                case "onFocus":
                    if (playerAdapter != null && playerAdapter.getController() != null) {
                        playerAdapter.getController().doAction(source, action, type, command, extInfo);
                    }
                    break;
                // "channelsComponentInstanced" and any unlisted command go to the player
                // controller when one exists, and then to superDoAction.
                case "channelsComponentInstanced":
                default:
                    if (playerAdapter != null && playerAdapter.getController() != null) {
                        playerAdapter.getController().doAction(source, action, type, command, extInfo);
                    }
                    superDoAction(source, action, type, command, extInfo);
                    break;
            }
        }
    }

    @Override
    public void setUiBehavior(XulUiBehavior behavior) {
        pageBehavior = this;
    }

    private boolean isFocusOnPlayer() {
        return detailPlayer != null && detailPlayer.hasFocus();
    }

    /**
     * Records the container's current margins and size as lastRect so that onWindowMode can put it
     * back. For example, margins 843,458 with size 400x226 give lastRect (843, 458, 1243, 684).
     * The container is then stretched to the page size, and the player is told to change state
     * with true.
     */
    private void doFullPlay() {
        if (xulPlayerLayout != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) xulPlayerLayout.getLayoutParams();
            lastRect.set(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.leftMargin + layoutParams.width, layoutParams.topMargin + layoutParams.height);
            xulPlayerLayout.extMoveTo(0, 0, XulManager.getPageWidth(), XulManager.getPageHeight());
        }
        if (player != null) {
            player.changeState(true);
        }
    }

    private void sliderToTop() {
        Logger.e(NAME, "sliderToTop");
        XulSliderAreaWrapper wrapper = getDetailSliderWrapper();
        if (wrapper != null)
            wrapper.scrollTo(0, true);
    }

    /**
     * Touch input uses the wrapper's default placement, and key input passes an offset of 0.15F.
     */
    protected void makeChildVisible(XulView childView, String eventType) {
        XulSliderAreaWrapper wrapper = getDetailSliderWrapper();
        if (isTouch) {
            if (wrapper != null) {
                wrapper.makeChildVisible(childView);
            }
        } else {
            if (wrapper != null) {
                wrapper.makeChildVisible(childView, 0.15F);
            }
        }
    }

    @Override
    public void makeEpisodeVisible(boolean isAlignVertical, boolean focus) {
        super.makeEpisodeVisible(false, focus);
    }

    @Override
    protected void makeVerticalVisible(XulArea childArea) {
        if(childArea != null){
            if (isFullMode) {
                Logger.d(NAME,"makeVerticalVisible full return.");
                return;
            }
            XulSliderAreaWrapper wrapper = getDetailSliderWrapper();
            RectF updateRect = childArea.getRender().getUpdateRect();
            XulArea nextView = (XulArea) getNextView();
            if (childArea == nextView || childArea.isChildOf(nextView)) {
                if (updateRect != null && updateRect.height() > App.Operation(190)) {
                    wrapper.makeChildVisible(detailPlayerArea, 0.054F, 0, true);
                }else{
                    sliderToTop();
                }
            }else{
                wrapper.makeChildVisible(childArea, 0.03F, 0, true);
            }
        }
    }

    @Override
    public void requestFocusView(XulView child) {
        if (_xulRenderContext != null && isFocusOnEpisode() && child != null) {
            child.getRootLayout().requestFocus(child);
        }
    }

    @Override
    protected boolean isWindowMode() {
        return true;
    }

    /**
     * Skips the first three slider children and returns the first later child that is visible and
     * is a XulArea. It returns null if the slider has three or fewer children or none qualifies.
     * Example: with five children where index 3 is hidden and index 4 is a visible area, index 4
     * is returned.
     */
    private XulView getNextView() {
        XulArea detailSlider = (XulArea) getDetailSliderView();
        if(detailSlider.getChildNum() > 3){
            int count = detailSlider.getChildNum();
            for(int i = 3; i < count; i++){
                XulView child = detailSlider.getChild(i);
                if(child != null && child.isVisible() && child instanceof XulArea){
                    return child;
                }
            }
        }
        return null;
    }

    private XulView getPlayListView() {
        if (detailView == null) {
            detailView = xulGetRenderContext().findItemById("detail");
        }
        Logger.i(NAME, "getPlayListView：" + detailView);
        return detailView;
    }

    private XulView getDetailSliderView() {
        if (detailSlider == null) {
            detailSlider = xulGetRenderContext().findItemById("component_slider");
        }
        Logger.i(NAME, "getDetailSliderView：" + detailSlider);
        return detailSlider;
    }

    /**
     * Shares the lazy "component_slider" lookup with getDetailSliderView, and returns null when
     * the slider item cannot be found.
     */
    private XulSliderAreaWrapper getDetailSliderWrapper() {
        if (detailSlider == null) {
            detailSlider = xulGetRenderContext().findItemById("component_slider");
        }
        return detailSlider != null ? XulSliderAreaWrapper.fromXulView(detailSlider) : null;
    }

    @Override
    public XulDataNode getCurChannelBindingData(XulDataNode channelItemInfo) {
        return staticModuleNode;
    }

    @Override
    public void refreshStaticModuleView(Pair<XulDataNode, XulDataNode> staticModuleData) {
        Logger.i(NAME, "refreshChannelStaticDataView");
        if (staticModuleNodeList == null) {
            staticModuleNodeList = new ArrayList<Pair<XulDataNode, XulDataNode>>();
        }
        staticModuleNodeList.add(staticModuleData);
        onStaticModuleDataCompleted();
    }

    @Override
    public void notifyFetchStaticModuleError(int errorCode) {
        if (staticModuleNodeList == null) {
            staticModuleNodeList = new ArrayList<Pair<XulDataNode, XulDataNode>>();
        }
        staticModuleNodeList.add(new Pair<XulDataNode, XulDataNode>(XulDataNode.obtainDataNode("channel"), null));
        onStaticModuleDataCompleted();
    }

    /**
     * Runs a pass only when the number of answers equals the number of channels. For each answer
     * it reads the channel id from the answer's first node and the configured modules from
     * channelsInfo. It then walks the answer's modules and appends a copy of each, tagged with the
     * channel id, while fewer than the configured count of that type are already bound. Example:
     * library configured with count 2 and three library modules returned means the first two are
     * bound and the third is dropped.
     */
    private void onStaticModuleDataCompleted() {
        if (staticModuleNodeList != null && staticModuleNodeList.size() != 0) {
            Logger.d(NAME, "staticModuleNodeList size:" + staticModuleNodeList.size() + ", channelsInfo size:" + channelsInfo.size());
            // A fresh "channel" root is made before the size check, so a pass with too few answers
            // still leaves bindingData empty rather than stale.
            bindingData = XulDataNode.obtainDataNode("channel");
            if (staticModuleNodeList.size() == channelsInfo.size()) {
                for (Pair<XulDataNode, XulDataNode> staticModuleResponse : staticModuleNodeList) {
                    String channelId = staticModuleResponse.first.getAttributeValue("channelId");
                    XulDataNode channel_info = getShowModules(channelId);
                    Logger.d(NAME, "channelId:" + channelId + "," + channel_info);
                    if (channel_info == null || staticModuleResponse.second == null) {
                        continue;
                    }
                    XulDataNode modules = staticModuleResponse.second.getChildNode("modules");
                    if (modules == null) {
                        continue;
                    }
                    XulDataNode firstModule = modules.getFirstChild();
                    while (firstModule != null) {
                        String curType = firstModule.getAttributeValue("moduleType");
                        Logger.d(NAME, "curType:" + curType + "," + channel_info);
                        if (TextUtils.isEmpty(curType)) {
                            firstModule = firstModule.getNext();
                            continue;
                        }
                        // Selects the configured "module" entry whose moduleType equals the answer
                        // module's type; types with no configured entry are never bound.
                        XulQuery.XulQueryContext countQueryCtx = XulQuery.compile("module", String.format("[moduleType=%s]", curType));
                        XulDataNode info = countQueryCtx.select(channel_info);
                        if (info != null) {
                            // A count that parses to zero or less binds nothing of that type.
                            int count = XulUtils.tryParseInt(info.getAttributeValue("count"));
                            Logger.d(NAME, "curType:" + curType + ",count:" + count);
                            if (count > 0 && getBindingCount(curType, channelId) < count) {
                                Logger.d(NAME, "appendChild channelId:" + channelId + ",moduleName:" + firstModule.getAttributeValue("moduleName"));
                                XulDataNode item = firstModule.makeClone();
                                item.setAttribute("channelId", channelId);
                                bindingData.appendChild(item);
                            }
                        }
                        firstModule = firstModule.getNext();
                    }
                }
                // The "channel" binding is refreshed only when something was kept, and
                // hasStaticModule then makes dynamic refreshes wait for the binding-finished
                // action.
                if (bindingData.size() > 0) {
                    hasStaticModule = true;
                    Logger.i(NAME, "refreshBinding channel." + bindingData.size());
                    xulGetRenderContext().refreshBinding("channel", bindingData);
                }
            }
        }
    }

    /**
     * Counts the children already in bindingData with this channel id and module type, comparing
     * both case-insensitively by walking the sibling chain.
     */
    private int getBindingCount(String moduleType, String channelId) {
        int count = 0;
        if (bindingData != null) {
            XulDataNode next = bindingData.getFirstChild();
            while (next != null) {
                if (channelId.equalsIgnoreCase(next.getAttributeValue("channelId"))
                           && moduleType.equalsIgnoreCase(next.getAttributeValue("moduleType"))) {
                    count++;
                }
                next = next.getNext();
            }
        }
        return count;
    }

    /**
     * Returns the "modules" node of the first channel whose id matches case-insensitively, or null
     * for an empty id, an empty or released list, or an unknown id.
     */
    private XulDataNode getShowModules(String channelId) {
        if (channelsInfo == null || TextUtils.isEmpty(channelId) || channelsInfo.size() == 0) {
            return null;
        }
        for (Pair<String, XulDataNode> pair : channelsInfo) {
            if (channelId.equalsIgnoreCase(pair.first)) {
                return pair.second.getChildNode("modules");
            }
        }
        return null;
    }

    /**
     * True when any channel with this id (compared case-insensitively) lists a module of this
     * type; each module node examined is also logged.
     */
    private boolean hasModule(String channelId, String moduleType) {
        if (TextUtils.isEmpty(moduleType) || channelsInfo == null) {
            return false;
        }
        for (Pair<String, XulDataNode> pair : channelsInfo) {
            if (!pair.first.equalsIgnoreCase(channelId)) {
                continue;
            }
            if (pair.second == null) {
                continue;
            }
            XulDataNode modules = pair.second.getChildNode("modules");
            if (modules == null) {
                continue;
            }
            XulDataNode next = modules.getFirstChild();
            while (next != null) {
                Logger.i(NAME, "hasModule moduleType:" + next.getAttributeValue("moduleType"));
                GeneralUtils.printXulDataNode(next);
                if (moduleType.equalsIgnoreCase(next.getAttributeValue("moduleType"))) {
                    return true;
                }
                next = next.getNext();
            }
        }
        return false;
    }

    /**
     * The star, discovery, recommend, playlist and brand-ad notifications are accepted and
     * ignored; only library modules are fetched here.
     */
    @Override
    public void notifyFetchStarModule(DataModelUtils.AssetModule assetModule, XulDataNode channelItemInfo) {
    }

    @Override
    public void notifyFetchLibraryModule(DataModelUtils.AssetModule assetModule, XulDataNode channelItemInfo) {
        if (channelItemInfo != null) {
            String channelId = channelItemInfo.getAttributeValue("channelId");
            Logger.i(NAME, "notifyFetchLibraryModule channelId:" + channelId);
            if (hasModule(channelId, "library")) {
                if (libraryModulePresenter == null) {
                    libraryModulePresenter = new LibraryModulePresenter(this);
                }
                libraryModulePresenter.fetchChannelDynamicLibraryData(assetModule, channelItemInfo);
            } else {
                Logger.i(NAME, "notifyFetchLibraryModule hasModule false.");
            }
        }
    }

    @Override
    public void notifyFetchDiscoveryModule(DataModelUtils.AssetModule assetModule, XulDataNode channelItemInfo) {
    }

    @Override
    public void notifyFetchRecommendShortModule(DataModelUtils.AssetModule assetModule, XulDataNode channelItemInfo) {
    }

    @Override
    public void notifyFetchRecommendModule(DataModelUtils.AssetModule assetModule, XulDataNode channelItemInfo) {
    }

    @Override
    public void notifyFetchPlayListModule(DataModelUtils.AssetModule assetModule, XulDataNode channelItemInfo) {
    }

    @Override
    public void notifyFetchBrandAdModule(DataModelUtils.AssetModule assetModule, XulDataNode channelItemInfo) {
    }

    private void onXulLoaded() {
        if (!XulManager.isXulLoaded(channelModuleFile)) {
            XulApplication.getAppInstance().xulLoadLayouts(channelModuleFile);
        }
        if (!XulManager.isXulLoaded(vodModuleFile)) {
            XulApplication.getAppInstance().xulLoadLayouts(vodModuleFile);
        }
    }

    @Override
    public void updateTopUserArea() {
        //根据用户登录状态显示隐藏view
        boolean isUserLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        UserInfo userInfo = GlobalLogic.getInstance().getUserInfo();
        Logger.e(NAME, "updateTopUserArea");
        boolean temp = false;
        if (topLoginButton != null && topLoginButton.hasFocus()) {
            temp = true;
        }

        if (topLoginButton != null) {
            topLoginButton.setStyle("display", isUserLogined ? "none" : "block");
            topLoginButton.resetRender();
        }

        boolean isLogined = GlobalLogic.getInstance().getUserInfo().isUserLogined();
        if (isLogined != isLogin) {
            fetchVipPromotion();
        }

        if (topUserButton != null) {
            topUserButton.setStyle("display", isUserLogined ? "block" : "none");
            if (isUserLogined) {
                String userIcon = userInfo.avatar;
                topUserButton.setAttr("text", userInfo.name);
                topUserButton.setAttr("img.3", TextUtils.isEmpty(userInfo.avatar) ? "file:///.assets/user_center/avatar_default_small.png" : userIcon);
                String diamong = "";
                if ("1".equals(userInfo.vip_id)) {
                    diamong = "effect:circle:file:///.assets/diamond_purple.png";
                } else if ("2".equals(userInfo.vip_id)) {
                    diamong = "effect:circle:file:///.assets/diamond_yellow.png";
                }
                topUserButton.setAttr("img.4", diamong);
                topUserButton.setStyle("display", "block");
            }
            topUserButton.resetRender();

            final boolean finalTemp = temp;
            xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                @Override
                public void run() {
                    if (finalTemp) {
                        xulGetRenderContext().getLayout().requestFocus(topUserButton);
                        dismissLoading();
                    }
                }
            });
        }
    }

    /**
     * Fixed report fields for the VIP entrance on this page; both the buy report and the posted
     * promotion messages use this node.
     */
    private XulDataNode buildReportData() {
        XulDataNode report = XulDataNode.obtainDataNode("report");
        report.appendChild("pageName", "IX");
        report.appendChild("clocation", "11402");
        report.appendChild("ftype", String.valueOf(ReportModelUtil.BuyEntranceType.MAIN_PAGE));
        report.appendChild("ptype", "14");
        report.appendChild("isAd", "0");
        report.appendChild("authPlId", "");
        report.appendChild("curPlId", "");
        return report;
    }

    @Override
    public void updateUserChannelModuleArea(XulDataNode userInfo) {

    }

    @Override
    public void refreshActivityBanner(XulDataNode dataNode) {

    }

    @Override
    public void refreshLibraryModuleView(Pair<XulDataNode, XulDataNode> libraryModuleData) {
        Logger.i(NAME, "refreshLibraryModuleView!");
        refreshDynamicModuleView(libraryModuleData);
    }

    @Override
    public void refreshPromotionModuleView(XulDataNode dataNode) {
        Logger.i(NAME, "refreshPromotionModuleView!");
        if (dataNode != null) {
            String showImg = dataNode.getChildNodeValue("showImg");
            if (TextUtils.isEmpty(showImg)) {
                hideTopPromitionView();
            } else {
                vipPromotionData = dataNode;
                showTopPromitionView();
            }
        } else {
            hideTopPromitionView();
        }
    }

    @Override
    public void notifyFetchPromotionModuleError(XulDataNode channelInfo, int errorCode) {
        Logger.i(NAME, "notifyFetchPromotionModuleError!");
        hideTopPromitionView();
    }

    private void refreshDynamicModuleView(final Pair<XulDataNode, XulDataNode> dynamicModuleData) {
        // Runs once immediately. If the page is finishing, it cancels itself. If static modules
        // were bound but the binding-finished action has not arrived yet, it reposts itself to the
        // main looper every 500 ms until it has. It then binds the module to its matching view.
        Runnable delayRefreshDynamicModuleRunnable = new RemoveAbleRunnable() {
            @Override
            protected void doRun() {
                if (isFinishing()) {
                    cancel();
                    return;
                }
                if (dynamicModuleData == null) {
                    return;
                }
                if (dynamicModuleData.second == null) {
                    return;
                }
                XulDataNode curStaticModuleNode = dynamicModuleData.first;
                XulDataNode curDynamicModuleNode = dynamicModuleData.second;
                // 静态模板尚未绑定完成时延迟刷新
                if (!static_module_binding_finished && hasStaticModule) {
                    Logger.i(NAME, "delayRefreshDynamicModuleView!");
                    App.getAppInstance().postDelayToMainLooper(this, 500);
                    return;
                }
                Logger.i(NAME, "refreshDynamicModuleView!");

                XulView curChannelContentView = getDetailSliderView();
                XulView channelDynamicView = getChannelDynamicView(curChannelContentView, curDynamicModuleNode);
                if (channelDynamicView == null) {
                    return;
                }
                // Without a mediaMetaItemList the module is shown. With one, only an isShow value
                // of "block" shows it, and any other value leaves the view as it is.
                XulDataNode mediaMetaItemList = curDynamicModuleNode.getChildNode("mediaMetaItemList");
                String isShow = "block";
                if (mediaMetaItemList != null) {
                    isShow = mediaMetaItemList.getAttributeValue("isShow");
                }
                if ("block".equals(isShow)) {
                    channelDynamicView.setStyle("display", "block");
                    channelDynamicView.resetRender();
                    ArrayList<XulDataNode> arrayList = new ArrayList<XulDataNode>();
                    arrayList.add(curDynamicModuleNode);
                    channelDynamicView.setBindingCtx(arrayList);
                    channelDynamicView.getOwnerPage().rebindView(channelDynamicView, null);
                    Logger.d(NAME, "refreshDynamicModuleView dynamicContentView:" + channelDynamicView + ", channelDynamicData:" + curDynamicModuleNode);
                }
                // Once a matching view has been found, the module is removed from the presenter's
                // pending list whether or not it was shown.
                staticModulePresenter.removePendingDynamicModules(curDynamicModuleNode, curStaticModuleNode);
            }
        };
        delayRefreshDynamicModuleRunnable.run();
    }

    /**
     * Looks, class by class in DYNAMIC_MODULE_VIEW_CLASS order, for a view whose first binding
     * node has the same dataMode and moduleId as the module. TextUtils.equals counts two missing
     * values as equal. The first match is returned, or null.
     */
    private XulView getChannelDynamicView(XulView curChannelContentView, XulDataNode curModule) {
        if (curChannelContentView == null || curModule == null) {
            return null;
        }

        if (DYNAMIC_MODULE_VIEW_CLASS == null || DYNAMIC_MODULE_VIEW_CLASS.length <= 0) {
            return null;
        }

        String curModuleDataMode = curModule.getAttributeValue("dataMode");
        String curModuleModuleId = curModule.getAttributeValue("moduleId");

        for (String vieClass : DYNAMIC_MODULE_VIEW_CLASS) {
            XulArrayList<XulView> list = curChannelContentView.findItemsByClass(vieClass);
            if (list == null || list.isEmpty()) {
                continue;
            }
            for (XulView view : list) {
                XulDataNode dynamicModuleBindingData = view.getBindingData(0);
                if (dynamicModuleBindingData == null) {
                    continue;
                }
                String dataMode = dynamicModuleBindingData.getAttributeValue("dataMode");
                String moduleId = dynamicModuleBindingData.getAttributeValue("moduleId");
                if (TextUtils.equals(curModuleDataMode, dataMode) && TextUtils.equals(curModuleModuleId, moduleId)) {
                    return view;
                }
            }
        }

        return null;
    }

    /**
     * The banner is looked up again each time, bound to vipPromotionData, made visible and
     * rebound.
     */
    private void showTopPromitionView(){
        Logger.i(NAME, "showTopPromitionView!");
        vipPromotionView = xulGetRenderContext().findItemById("top_image_promotion_button");
        if(vipPromotionView != null) {
            vipPromotionView.setBindingCtx(vipPromotionData);
            vipPromotionView.setStyle("display", "block");
            vipPromotionView.getOwnerPage().rebindView(vipPromotionView, null);
        }
    }

    /**
     * If the banner holds focus, focus moves to "full_button" first so it does not remain on a
     * hidden view. The banner is then disabled and hidden.
     */
    private void hideTopPromitionView(){
        Logger.i(NAME, "hideTopPromitionView!");
        vipPromotionView = xulGetRenderContext().findItemById("top_image_promotion_button");
        if(vipPromotionView != null) {
            if (vipPromotionView.isFocused()) {
                XulView focusView = null;
                if (xulGetRenderContext() != null) {
                    focusView = xulGetRenderContext().findItemById("full_button");
                }
                if (focusView != null) {
                    focusView.getRootLayout().requestFocus(focusView);
                }
            }
            vipPromotionView.setEnabled(false);
            vipPromotionView.setStyle("display", "none");
            vipPromotionView.resetRender();
        }
    }

    /**
     * Any open dialog is dismissed before a new "page_more_detail" dialog is created. When its
     * render is ready, it binds detailInfo and the play count if they exist. Closing it sends the
     * page-stay report.
     */
    private void showMorePage() {
        if(mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new XULDialog(_presenter.xulGetContext(), "page_more_detail", null) {

            @Override
            public void initXul(String defaultPageId, boolean handleKeyEvent) {
                super.initXul(defaultPageId, handleKeyEvent);
                xulGetRootView().setBackgroundColor(0xFF23262F);
            }

            @Override
            protected void xulOnRenderIsReady() {
                if (detailInfo != null) {
                    XulView morePageView = xulFindViewById("morePage");
                    if (morePageView != null) {
                        xulGetRenderContext().refreshBinding("media_detail_info", detailInfo);
                        morePageView.setStyle("display", "block");
                        morePageView.resetRender();
                    }
                }
                if (playCountNode != null) {
                    xulGetRenderContext().refreshBinding("playCount", playCountNode);
                }
            }

            @Override
            public void dismiss() {
                super.dismiss();
                PageStayCollector.reportStayEvent(pageStayCollector);
            }
        };
        mDialog.show();
    }

    /**
     * 处理返回键：续播提示显示时从头播放，页面已滚动时回到顶部
     */
    @Override
    public boolean xulOnDispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // If the resume toast is up but there is no controller, the key falls through to the
        // parent. The scroll-back path applies only when the slider is more than 10 away from the
        // top. It then prefers "full_button" for focus and falls back to the player item.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isPlayToastShow()) {
                if (playerAdapter != null) {
                    VodPlayerController controller = (VodPlayerController) playerAdapter.getController();
                    if (controller != null) {
                        controller.restoreToHead();
                        showToast(false, "", "");
                        return true;
                    }
                }
            } else {
                XulSliderAreaWrapper wrapper = getDetailSliderWrapper();
                if (wrapper != null && wrapper.getScrollPos() > 10) {
                    wrapper.scrollTo(0, false);
                    if(_xulRenderContext != null) {
                        XulView fullView = _xulRenderContext.findItemById("full_button");
                        if(fullView != null) {
                            _xulRenderContext.getLayout().requestFocus(fullView);
                            return true;
                        }
                        _xulRenderContext.getLayout().requestFocus(detailPlayer);
                    }
                    return true;
                }
            }
        }
        handled = super.xulOnDispatchKeyEvent(event);
        return handled;
    }

    /**
     * Creates the toast overlay on first use and adds it to rootView when that exists. The "info"
     * item inside "toast" loses all three style classes. When shown, vipType "1" or "2" picks a
     * skip-ad style and anything else gets "toast_img". The text is set in both the show and hide
     * cases.
     */
    private void showToast(boolean show, String message, String vipType) {
        if (toastView == null) {
            toastView = new FrameXulRenderView(getContext(), null, "page_toast");
            if(rootView != null) {
                rootView.addView(toastView);
            }
        }
        XulRenderContext _renderContext = toastView.getRenderContext();
        if (_renderContext != null) {
            XulView toast = _renderContext.findItemById("toast");
            if (toast != null) {
                toast = toast.findItemById("info");
                if (toast != null) {
                    clearToastPicture(toast);
                    if (show) {
                        if ("1".equals(vipType)) {
                            toast.addClass("toast_skip_ad_style_1");
                        } else if ("2".equals(vipType)) {
                            toast.addClass("toast_skip_ad_style_2");
                        } else {
                            toast.addClass("toast_img");
                        }
                        toast.setAttr("text", message);
                        toast.setStyle("display", "block");
                        toast.resetRender();
                    } else {
                        toast.setAttr("text", message);
                        toast.setStyle("display", "none");
                        toast.resetRender();
                    }
                }
            }
        }
    }

    private void clearToastPicture(XulView toast) {
        if (toast != null) {
            toast.removeClass("toast_img");
            toast.removeClass("toast_skip_ad_style_1");
            toast.removeClass("toast_skip_ad_style_2");
        }
    }

    /**
     * The resume toast counts as shown only when the "info" item is visible and its text contains
     * "续播"; any missing view along the way gives false.
     */
    private boolean isPlayToastShow() {
        boolean isShow = false;
        if (toastView != null) {
            XulRenderContext _renderContext = toastView.getRenderContext();
            if (_renderContext != null) {
                XulView toast = _renderContext.findItemById("toast");
                if (toast != null) {
                    toast = toast.findItemById("info");
                    if (toast != null) {
                        if (toast.getAttrString("text").contains("续播") && toast.isVisible()) {
                            isShow = true;
                        }
                    }
                }
            }
        }
        return isShow;
    }

    @Override
    protected XulMassiveAreaWrapper getXulMassiveAreaWrapper(String viewId) {
        XulMassiveAreaWrapper wrapper = null;
        if("conPlay".equals(viewId)){
            XulArea playArea = (XulArea) playerAdapter.getUiComponent("conPlayView");
            if(playArea != null) {
                playArea = (XulArea) playArea.findItemById("conPlay");
            }
            XulView massiveView = null;
            if(playArea != null) {
                massiveView = playArea.findItemById("massive_area");
            }
            if (massiveView != null) {
                wrapper = XulMassiveAreaWrapper.fromXulView(massiveView);
            }
        } else {
            wrapper = super.getXulMassiveAreaWrapper(viewId);
        }
        return wrapper;
    }

    @XulSubscriber(tag = 6291525)
    public void updateDetailInfo(Object msg) {
        if (msg instanceof XulDataNode && !isCollect()) {
            updateTitle("detail_info", ((XulDataNode) msg).getChildNodeValue("name"));
        }
    }

    @XulSubscriber(tag = 6291527)
    public void updateBuyButton(Object msg) {
        if (msg instanceof XulDataNode) {
            XulDataNode node = (XulDataNode) msg;
            boolean display = "block".equals(node.getAttributeValue("display"));
            boolean isUseCoupon = "true".equals(node.getAttributeValue("useCoupon"))
                                         && display;
            Logger.d(NAME, "updateBuyButton display:" + display + ",isUseCoupon:" + isUseCoupon);
            if (detailSlider == null) {
                detailSlider = getDetailSliderView();
            }
            if (detailSlider == null) {
                Logger.d(NAME,"detailSlider is null.");
                return;
            }
            XulView vipButton = detailSlider.findItemById("detail_buy");
            if (isUseCoupon) {
                showCouponButton(vipButton, true);
            } else if (display) {
                showVipButton(vipButton, true);
            } else {
                checkRequestOnFullButton(node);
                showVipButton(vipButton, false);
            }
        }
    }
    @XulSubscriber(tag = 6291528)
    public void updateToast(Object msg) {
        if (msg instanceof XulDataNode) {
            String message = ((XulDataNode) msg).getAttributeValue("msg");
            String vipType = ((XulDataNode) msg).getAttributeValue("vipType");
            boolean show = "true".equals(((XulDataNode) msg).getAttributeValue("show"));
            Logger.i(NAME, "updateToast:" + message + "," + show + "," + vipType);
            showToast(show, message, vipType);
        }
    }

    /**
     * Only after authorization is reported finished, and only if focus is on "detail_buy", focus
     * moves to "full_button" before the buy button is hidden.
     */
    private void checkRequestOnFullButton(XulDataNode node) {
        if(node == null || _xulRenderContext == null || _xulRenderContext.getLayout() == null) {
            return;
        }
        if("true".equals(node.getAttributeValue("isAuthFinish"))) {
            XulView focusView = _xulRenderContext.getLayout().getFocus();
            if(focusView != null && focusView.getId().equals("detail_buy")) {
                XulView fullButton = detailSlider.findItemById("full_button");
                if(fullButton != null) {
                    _xulRenderContext.getLayout().requestFocus(fullButton);
                }
            }
        }
    }

    /**
     * Labels the button "开通VIP" and shows or hides it; a missing button is ignored.
     */
    private void showVipButton(XulView vipButton, boolean show) {
        if (vipButton != null) {
            vipButton.setAttr("text", "开通VIP");
            vipButton.setStyle("display", show ? "block" : "none");
            vipButton.resetRender();
        }
    }

    /**
     * Labels the same button "用券" and shows or hides it; a missing button is ignored.
     */
    private void showCouponButton(XulView vipButton, boolean show) {
        if (vipButton != null) {
            vipButton.setAttr("text", "用券");
            vipButton.setStyle("display", show ? "block" : "none");
            vipButton.resetRender();
        }
    }
}
