/*
 * Drives a single channel page in the XUL UI. On startup it reads channel parameters from the
 * behavior's launch Bundle, creates six module presenters that call back into it through the
 * ChannelContract view interfaces, and asks the static-module presenter for the channel layout.
 * The static layout is bound under "channel" when it arrives. Dynamic module data is bound into
 * matching slider views only once the static layout reports binding finished, retrying every 300
 * ms until then. Layout actions reach xulDoAction, which routes them to page navigation, focus
 * handling, binding bookkeeping and recommend-report messages; most callbacks read the shared
 * staticModuleNode.
 */
package com.dalnorix.behavior;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.dalnorix.behavior.mvp.contract.ChannelContract;
import com.dalnorix.behavior.mvp.presenter.mainPage.LibraryModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.PlayListModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.PlayRecordPresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.RecommendModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.StarModulePresenter;
import com.dalnorix.behavior.mvp.presenter.mainPage.StaticModulePresenter;
import com.dalnorix.core.exception.ApplicationException;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.core.utils.RemoveAbleRunnable;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.provider.DataModelUtils;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.datanode.RecomClickReportData;
import com.dalnorix.report.newreport.datanode.RecomShowedReportData;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulManager;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulApplication;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulDataService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six module view contracts so each presenter created in initData can push fetched data
 * back through the matching refresh or notify method on this one behavior.
 */
public class SingleChannelBehavior extends BaseBehavior implements
        ChannelContract.IStaticModuleView,
        ChannelContract.IStarModuleView,
        ChannelContract.ILibraryModuleView,
        ChannelContract.IRecommendModuleView,
        ChannelContract.IPlayRecordModuleView,
        ChannelContract.IPlayListModuleView {
    /**
     * Key under which register() stores the factory; the behavior manager creates this behavior by
     * this name.
     */
    static public final String NAME = "SingleChannelBehavior";

    private XulDataService dataService;

    /**
     * Second element of the pair given to refreshStaticModuleView. It stays null until that call,
     * and a null pair resets it to null. Navigation extras, getCurChannelNode and play-record
     * updates all read it, so they see nothing before the static layout has loaded.
     */
    private XulDataNode staticModuleNode;
    /**
     * Request node built in initData from the launch Bundle. It is passed to the static-module
     * fetch and supplies the channelId used by reportLoadPage.
     */
    private XulDataNode channel;

    private StaticModulePresenter staticModulePresenter;
    private StarModulePresenter starModulePresenter;
    private LibraryModulePresenter libraryModulePresenter;
    private RecommendModulePresenter recommendModulePresenter;
    private PlayListModulePresenter playListModulePresenter;
    private PlayRecordPresenter playRecordPresenter;

    /**
     * Component layout that onXulLoaded loads into XulManager the first time a "load" action
     * arrives, if it is not already loaded.
     */
    private static final String channelModuleFile = "xul_layouts/pages/channel_module_component.xml";

    /**
     * View classes searched by getChannelDynamicView in this order; the first bound view whose
     * dataMode and moduleId match a dynamic module receives its data.
     */
    private static final String[] DYNAMIC_MODULE_VIEW_CLASS = new String[]{
            "star_module",
            "library_module",
            "category_recommend_module",
            "playlist_module"};

    /**
     * Guards against repeated show reports: at most one of these two flags is true after
     * reportRecommendShow, and an unrecognised argument clears both.
     */
    boolean guessLikeAreaHasFocused = false;
    boolean rankListAreaHasFocused = false;

    public SingleChannelBehavior(XulPresenter presenter) {
        super(presenter);
    }

    /**
     * Must run before the behavior manager is asked for NAME, since the factory registered here is
     * what builds a new instance for each presenter.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter presenter) {
                return new SingleChannelBehavior(presenter);
            }

            @Override
            public Class getBehaviorClass() {
                return SingleChannelBehavior.class;
            }
        });
    }

    /**
     * Order matters. initData creates both the channel node and staticModulePresenter. If
     * fetchChannelData ran first, its null checks would skip the request and the page would never
     * get its layout. The success flag is not consulted.
     */
    @Override
    protected void appOnStartUp(boolean success) {
        showLoading();
        //初始化行为动作的处理
        initActionHandler();
        //初始化数据
        initData();
        //获得频道参数，用于获得频道布局数据
        fetchChannelData(channel);
    }

    @Override
    public void xulOnStop() {
        super.xulOnStop();
    }

    /**
     * When the page comes back to the foreground, play history is reloaded for the currently bound
     * static node, which may still be null if the layout never arrived.
     */
    @Override
    public void xulOnRestart() {
        super.xulOnRestart();
        if (playRecordPresenter != null) {
            Logger.d(TAG, "xulOnRestart updatePlayHistory.");
            playRecordPresenter.updatePlayHistory(getCurChannelNode());
        }
    }

    /**
     * Does nothing when either the channel node or the presenter is missing, so a fetch issued
     * before initData is dropped silently.
     */
    private void fetchChannelData(XulDataNode channel) {
        if (channel != null && staticModulePresenter != null) {
            staticModulePresenter.fetchStaticModuleData(channel, "0");
        }
    }

    /**
     * Attributes are copied with getString, so any key absent from the Bundle becomes a null
     * attribute. Without a Bundle the channel node has no attributes at all. All six presenters
     * receive this behavior as their view.
     */
    private void initData() {
        dataService = xulGetDataService();
        channel = XulDataNode.obtainDataNode("channel");
        Bundle cmdParam = _presenter.xulGetBehaviorParams();
        if (cmdParam != null) {
            channel.setAttribute("channelId", cmdParam.getString("channelId"));
            channel.setAttribute("channelType", cmdParam.getString("channelType"));
            channel.setAttribute("name", cmdParam.getString("name"));
            channel.setAttribute("pageType", cmdParam.getString("pageType"));
        }

        starModulePresenter = new StarModulePresenter(this);
        playRecordPresenter = new PlayRecordPresenter(this);
        staticModulePresenter = new StaticModulePresenter(this);
        libraryModulePresenter = new LibraryModulePresenter(this);
        recommendModulePresenter = new RecommendModulePresenter(this);
        playListModulePresenter = new PlayListModulePresenter(this);
    }

    /**
     * "load" is checked before everything else. For type "usr_cmd", the four navigation commands
     * return right away. Any other command may trigger makeChildVisible and then continues into
     * the chain below. Because none of that chain's type checks match "usr_cmd", it normally ends
     * in super.xulDoAction.
     */
    @Override
    public void xulDoAction(XulView source, String action, String type, String cmd, Object sender) {
        Logger.d(TAG, "xulDoAction action:" + action + ", type: " + type + ", command: " + cmd + ", userdata: " + sender);
        if ("load".equals(action)) {
            onXulLoaded();
        } else {
            if ("usr_cmd".equals(type)) {
                switch (cmd) {
                    case "m_open_search_page":
                        UiManager.openUiPageByAction(getContext(), "m_open_search_page", null);
                        return;

                    case "m_open_rank_list_page":
                        XulDataNode extInfo = XulDataNode.obtainDataNode("root");
                        // Uses the static module's pageType as the rank-list page type, or an
                        // empty string if the layout has not bound yet.
                        extInfo.appendChild("page_type", staticModuleNode != null ? staticModuleNode.getAttributeValue("pageType") : "");
                        UiManager.openUiPageByAction(getContext(), "m_open_rank_list_page", extInfo);
                        return;

                    case "m_open_play_history_page":
                        UiManager.openUiPageByAction(getContext(), "m_open_play_history_page", null);
                        return;

                    case "m_open_film_library":
                        XulDataNode filmLibraryExtInfo = XulDataNode.obtainDataNode("root");
                        // The film library receives the same pageType value as its assetId, with
                        // an empty childId.
                        filmLibraryExtInfo.appendChild("assetId", staticModuleNode != null ? staticModuleNode.getAttributeValue("pageType") : "");
                        filmLibraryExtInfo.appendChild("childId", "");
                        UiManager.openUiPageByAction(getContext(), "m_open_film_library", filmLibraryExtInfo);
                        return;

                }
                if ("makeChildVisible".equals(action)) {
                    makeChildVisible(source, cmd);
                }
            }
            // cmd carries JSON with the channelId whose static layout finished binding. That
            // record is what lets delayed dynamic refreshes proceed.
            if ("static_module_binding_finished".equals(type)) {
                requestFirstFocus();
                saveBindingFinishedStaticModule(cmd);
            } else if ("componentInstanced".equals(action) && "head1_module_instanced".equals(type)) {
                requestFirstFocus();
                saveHasPlayRecordChannel(cmd);
                if (playRecordPresenter != null) {
                    playRecordPresenter.updatePlayHistory(staticModuleNode);
                }
            } else if ("componentInstanced".equals(action) && "head2_module_instanced".equals(type)) {
                requestFirstFocus();
            } else if ("updateFpa".equals(action)) {
                ReportInfo.getInstance().updateFpa(cmd);
            } else if ("report".equals(action)) {
                if ("report_recommend_click".equals(type)) {
                    reportRecommendClick(source, cmd);
                } else if ("report_recommend_show".equals(type)) {
                    reportRecommendShow(source, cmd);
                }
            } else {
                super.xulDoAction(source, action, type, cmd, sender);
            }
        }
    }

    /**
     * Returns the bound static node rather than the launch channel node, so callers get null
     * before the layout arrives.
     */
    @Override
    public XulDataNode getCurChannelNode() {
        return staticModuleNode;
    }

    /**
     * A missing render context counts as stopped, so presenter callbacks treat an unrendered page
     * like a suspended one.
     */
    @Override
    public boolean isPageStop() {
        return xulGetRenderContext() != null ? xulGetRenderContext().isSuspended() : true;
    }

    /**
     * Returns true for every channel node, including null.
     */
    @Override
    public boolean isFilterOnlinePlayRecord(XulDataNode channelNode) {
        return true;
    }

    /**
     * 返回当前频道的静态模块数据
     *
     * @param curChannelData
     */
    @Override
    public XulDataNode getCurChannelBindingData(XulDataNode curChannelData) {
        return staticModuleNode;
    }

    /**
     * Star, discovery, short-recommend, playlist and brand-ad notifications have empty bodies
     * here; only the library and recommend notifications are forwarded to a presenter to fetch
     * dynamic data.
     */
    @Override
    public void notifyFetchStarModule(DataModelUtils.AssetModule module, XulDataNode staticModuleData) {
    }

    @Override
    public void notifyFetchLibraryModule(DataModelUtils.AssetModule module, XulDataNode staticModuleData) {
        if (libraryModulePresenter != null) {
            libraryModulePresenter.fetchChannelDynamicLibraryData(module, staticModuleData);
        }
    }

    @Override
    public void notifyFetchDiscoveryModule(DataModelUtils.AssetModule module, XulDataNode staticModuleData) {
    }

    @Override
    public void notifyFetchRecommendShortModule(DataModelUtils.AssetModule module, XulDataNode staticModuleData) {
    }

    @Override
    public void notifyFetchRecommendModule(DataModelUtils.AssetModule module, XulDataNode staticModuleData) {
        if (recommendModulePresenter != null) {
            recommendModulePresenter.fetchChannelDynamicRecommendData(module, staticModuleData);
        }
    }

    @Override
    public void notifyFetchPlayListModule(DataModelUtils.AssetModule module, XulDataNode staticModuleData) {
    }

    @Override
    public void notifyFetchBrandAdModule(DataModelUtils.AssetModule module, XulDataNode staticModuleData) {
    }

    /**
     * The page load is still reported, with an empty layer. actionSource is refreshed from the
     * launch Bundle before logging. The description for the error code falls back to a fixed
     * code's text when the lookup is empty. A dialog that returns to page_main on either click or
     * dismiss is shown only when the app was started from outside; otherwise this method shows
     * nothing.
     */
    @Override
    public void notifyFetchStaticModuleError(int errorCode) {
        reportLoadPage("");
        Bundle cmdParam = _presenter.xulGetBehaviorParams();
        if (cmdParam != null) {
            actionSource = cmdParam.getString("dalnorix_action_source");
        }
        Logger.d(TAG, "notifyFetchStaticModuleError actionSource:" + actionSource);
        String errorContent = ApplicationException.getErrorDiscrib(String.valueOf(errorCode));
        if (TextUtils.isEmpty(errorContent)) {
            errorContent = ApplicationException.getErrorDiscrib("2010203");
        }
        // 从外部启动时，提示错误后返回首页
        if (AppKiller.wasStartedFromOut()) {
            showCommonDialog(errorContent, new SelfDialogListener() {
                @Override
                public void onClick() {
                    UiManager.openUiPage(_presenter.xulGetContext(), "page_main");
                    finish();
                }

                @Override
                public void onDismiss() {
                    UiManager.openUiPage(_presenter.xulGetContext(), "page_main");
                    finish();
                }
            });
        }
    }

    /**
     * data.first is ignored and only data.second is bound. staticModuleNode is overwritten before
     * the null check, so a null pair clears the current channel state without rebinding the view.
     */
    @Override
    public void refreshStaticModuleView(Pair<XulDataNode, XulDataNode> data) {
        Logger.i(TAG, "refreshChannelStaticDataView");
        staticModuleNode = data != null ? data.second : null;
        if (data != null && data.second != null) {

            XulDataNode curStaticModuleNode = data.second;
            // curStaticModuleNode is non-null inside this block, so the layer attribute is always
            // read.
            String layer = curStaticModuleNode == null ? "" : curStaticModuleNode.getAttributeValue("layer");
            // Rebinding "channel" triggers the layout's static bindings. Those later emit
            // static_module_binding_finished and the instanced events that xulDoAction handles.
            xulGetRenderContext().refreshBinding("channel", curStaticModuleNode);
            reportLoadPage(layer);
        }
    }

    @Override
    public void refreshRecommendModuleView(Pair<XulDataNode, XulDataNode> data) {
        Logger.i(TAG, "refreshRecommendModuleView!");
        refreshDynamicModuleView(data);
    }

    @Override
    public void refreshStarModuleView(Pair<XulDataNode, XulDataNode> data) {
        Logger.i(TAG, "refreshStarModuleView!");
        refreshDynamicModuleView(data);
    }

    @Override
    public void refreshLibraryModuleView(Pair<XulDataNode, XulDataNode> data) {
        Logger.i(TAG, "refreshLibraryModuleView!");
        refreshDynamicModuleView(data);
    }

    @Override
    public void refreshPlayListModuleView(Pair<XulDataNode, XulDataNode> data) {
        Logger.i(TAG, "refreshPlayListModuleView!");
        refreshDynamicModuleView(data);
    }

    /**
     * Every presenter is detached before the base teardown, so presenters that answer later no
     * longer reach this behavior's views.
     */
    @Override
    public void xulOnDestroy() {
        if (starModulePresenter != null) {
            starModulePresenter.detach();
        }
        if (playRecordPresenter != null) {
            playRecordPresenter.detach();
        }
        if (staticModulePresenter != null) {
            staticModulePresenter.detach();
        }
        if (libraryModulePresenter != null) {
            libraryModulePresenter.detach();
        }
        if (recommendModulePresenter != null) {
            recommendModulePresenter.detach();
        }
        if (playListModulePresenter != null) {
            playListModulePresenter.detach();
        }
        super.xulOnDestroy();
    }

    /**
     * Skips the refresh only when all three hold: the channel has no play record, it was already
     * refreshed, and the page is stopped. In every other case play_record_area is rebound with a
     * single-node context, the channel is recorded as refreshed, and focus is restored after
     * layout.
     */
    @Override
    public void refreshChannelPlayRecordView(final XulDataNode channelPlayRecordData) {
        if (staticModuleNode != null) {
            if (playRecordPresenter != null) {
                if (!playRecordPresenter.isChannelHasPlayRecord(staticModuleNode)
                        && playRecordPresenter.isChannelPlayRecordRefreshed(staticModuleNode)) {
                    if (isPageStop()) {
                        return;
                    }
                }
            }
        }

        XulView curChannelContentView = xulGetRenderContext().findItemById("page_ver_slider");
        if (curChannelContentView != null) {
            final XulView playRecordArea = curChannelContentView.findItemById("play_record_area");
            // The pos of the currently focused item is read before rebinding, so the same position
            // can be reapplied once the new views are laid out.
            XulView focusView = xulGetRenderContext().getLayout().getFocus();
            String pos = focusView != null ? focusView.getDataString("pos") : null;
            if (playRecordArea != null) {
                ArrayList<XulDataNode> dataNodes = new ArrayList<>();
                dataNodes.add(channelPlayRecordData);
                playRecordArea.setBindingCtx(dataNodes);
                playRecordArea.getOwnerPage().rebindView(playRecordArea, null);
                if (playRecordPresenter != null && staticModuleNode != null) {
                    String channelId = staticModuleNode.getAttributeValue("channelId");
                    playRecordPresenter.saveRefreshedPlayRecordChannel(channelId);
                }
                final String focusPos = pos;
                // Scheduled before doLayout, so it runs when that layout pass finishes and the
                // rebound focusable children exist.
                xulGetRenderContext().scheduleLayoutFinishedTask(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayRecordAreaFocus(focusPos, playRecordArea);
                    }
                });
                xulGetRenderContext().doLayout();
            }
        }
    }

    /**
     * The runnable runs at once on the caller's thread. If the static layout for data.first has
     * not finished binding, it reposts itself to the main looper every 300 ms. This repeats until
     * binding finishes or the behavior is finishing. A null pair or null dynamic node ends it with
     * no retry.
     */
    private void refreshDynamicModuleView(final Pair<XulDataNode, XulDataNode> data) {
        //由于静态数据数据的绑定过程时，通过做下事件来处理的，动态更新的数据是后台获得的，可能出现静态数据未绑定，就执行完了动态数据的绑定，从而导致动态数据绑定失败
        RemoveAbleRunnable delayRefreshDynamicModuleRunnable = new RemoveAbleRunnable() {

            @Override
            protected void doRun() {

                // Cancelling here stops the 300 ms reposting once the page is closing.
                if (isFinishing()) {
                    cancel();
                    return;
                }

                if (data == null || data.second == null) {    // no channel dynamic data
                    return;
                }

                XulDataNode curStaticModuleNode = data.first;
                XulDataNode curDynamicModuleNode = data.second;

                boolean isBindingFinished = isStaticModuleBindingFinished(curStaticModuleNode);  // channel static layout data is binding finished
                if (!isBindingFinished) {
                    Logger.i(TAG, "delayRefreshDynamicModuleView!");
                    // Reposts this same runnable, so each retry re-reads the binding state rather
                    // than reusing the earlier result.
                    App.getAppInstance().postDelayToMainLooper(this, 300);
                    return;
                }
                Logger.i(TAG, "refreshDynamicModuleView!");

                XulView curChannelContentView = xulGetRenderContext().findItemById("page_ver_slider");
                // The target view is found by matching dataMode and moduleId. If none matches, the
                // module is neither bound nor removed from the pending list, and no retry follows.
                final XulView dynamicContentView = getChannelDynamicView(curChannelContentView, curDynamicModuleNode);
                if (dynamicContentView != null) {
                    XulDataNode mediaMetaItemList = curDynamicModuleNode.getChildNode("mediaMetaItemList");
                    // Visibility defaults to "block" when there is no mediaMetaItemList. Any other
                    // isShow value, including null, leaves the view untouched, but the module is
                    // still removed from the pending list below.
                    String visible = "block";
                    if (mediaMetaItemList != null) {
                        visible = mediaMetaItemList.getAttributeValue("isShow");
                    }
                    if ("block".equals(visible)) {
                        // The display style is set and rendering reset before the new single-node
                        // binding context is applied, and the owner page then rebinds the view.
                        dynamicContentView.setStyle("display", "block");
                        dynamicContentView.resetRender();
                        ArrayList<XulDataNode> dataNodes = new ArrayList<>();
                        dataNodes.add(curDynamicModuleNode);
                        dynamicContentView.setBindingCtx(dataNodes);
                        dynamicContentView.getOwnerPage().rebindView(dynamicContentView, null);
                        Logger.d(TAG, "refreshDynamicModuleView dynamicContentView:" + dynamicContentView + ", channelDynamicData:" + curDynamicModuleNode);
                    }
                    // 动态数据已处理，从挂起列表中移除
                    staticModulePresenter.removePendingDynamicModules(curDynamicModuleNode, curStaticModuleNode);
                }
            }
        };
        delayRefreshDynamicModuleRunnable.run();
    }

    /**
     * Loads the channel module components once; later "load" actions find them already registered
     * in XulManager.
     */
    private void onXulLoaded() {
        if (!XulManager.isXulLoaded(channelModuleFile)) {
            XulApplication.getAppInstance().xulLoadLayouts(channelModuleFile);
        }
    }

    /**
     * Acts only while nothing has focus. Because three binding events call it, whichever of them
     * arrives first gives focus to the first focusable child of page_ver_slider.
     */
    private void requestFirstFocus() {
        if (_xulRenderContext.getLayout().getFocus() == null) {
            XulArea contentArea = (XulArea) xulGetRenderContext().findItemById("page_ver_slider");
            XulView focusView = contentArea.getFirstFocusableChild();
            xulGetRenderContext().getLayout().requestFocus(focusView);
        }
    }

    /**
     * focusPos is 1-based and clamped to the number of focusableFlag views. For example, "5" with
     * 3 views focuses the third, and "0" focuses nothing. A non-numeric pos makes parseInt throw.
     */
    private void updatePlayRecordAreaFocus(String focusPos, XulView playRecordArea) {
        if (playRecordArea != null && !TextUtils.isEmpty(focusPos)) {
            int pos = Integer.parseInt(focusPos);
            XulArrayList<XulView> focusViews = playRecordArea.findItemsByClass("focusableFlag");
            if (focusViews != null) {
                int size = focusViews.size();
                pos = pos > size ? size : pos;
                XulView view = pos > 0 ? focusViews.get(pos - 1) : null;
                if (view != null) {
                    xulGetRenderContext().getLayout().requestFocus(view);
                }
            }
        }
    }

    /**
     * Searches class names in array order and each class's views in list order, returning the
     * first view whose first binding node matches. TextUtils.equals treats two nulls as equal, so
     * a module lacking both attributes matches a view whose binding data also lacks both.
     */
    private XulView getChannelDynamicView(XulView curChannelContentView, XulDataNode curModule) {
        XulView dynamicContentView = null;
        if (curChannelContentView != null && curModule != null && DYNAMIC_MODULE_VIEW_CLASS != null && DYNAMIC_MODULE_VIEW_CLASS.length > 0) {
            String curModuleDataMode = curModule.getAttributeValue("dataMode");
            String curModuleModuleId = curModule.getAttributeValue("moduleId");
            for (String viewClass : DYNAMIC_MODULE_VIEW_CLASS) {
                XulArrayList<XulView> dynamicModuleViews = curChannelContentView.findItemsByClass(viewClass);
                if (dynamicModuleViews == null || dynamicModuleViews.isEmpty())
                    continue;
                for (XulView dynamicModuleView : dynamicModuleViews) {
                    XulDataNode dynamicModuleBindingData = dynamicModuleView.getBindingData(0);
                    if (dynamicModuleBindingData != null) {
                        String dataMode = dynamicModuleBindingData.getAttributeValue("dataMode");
                        String moduleId = dynamicModuleBindingData.getAttributeValue("moduleId");
                        if (TextUtils.equals(curModuleDataMode, dataMode)
                                && TextUtils.equals(curModuleModuleId, moduleId)) {
                            dynamicContentView = dynamicModuleView;
                            return dynamicContentView;
                        }
                    }
                }
            }
        }
        return dynamicContentView;
    }

    /**
     * Reports false when no presenter exists, which keeps a delayed dynamic refresh retrying.
     */
    private boolean isStaticModuleBindingFinished(XulDataNode channel) {
        return staticModulePresenter != null && staticModulePresenter.isStaticModuleBindingFinished(channel);
    }

    /**
     * A malformed cmd is logged and ignored. A missing channelId yields "" from optString, which
     * is also ignored.
     */
    private void saveBindingFinishedStaticModule(String cmd) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            String channelId = jsonObject.optString("channelId");
            if (staticModulePresenter != null && !TextUtils.isEmpty(channelId)) {
                staticModulePresenter.saveBindingFinishedStaticModule(channelId);
            }
        }
    }

    /**
     * Parsing follows the same rules as saveBindingFinishedStaticModule. The refreshed mark for
     * the channel is cleared before it is recorded as having a play record.
     */
    private void saveHasPlayRecordChannel(String cmd) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            String channelId = jsonObject.optString("channelId");
            if (playRecordPresenter != null && !TextUtils.isEmpty(channelId)) {
                playRecordPresenter.removeRefreshedPlayRecordChannel(channelId);
                playRecordPresenter.saveHasPlayRecordChannel(channelId);
            }
        }
    }

    /**
     * align falls back to 0 when cmd does not parse as a float. In touch mode align is not used,
     * and the slider only scrolls the focused view into sight.
     */
    protected void makeChildVisible(XulView focus, String cmd) {
        float align = XulUtils.tryParseFloat(cmd, 0);
        Logger.i(TAG, "makeChildVisible isTouch:" + isTouch);

        if (isTouch) {
            XulArea verticalSlider = focus.findParentById("page_ver_slider");
            XulSliderAreaWrapper verticalSliderAreaWrapper = XulSliderAreaWrapper.fromXulView(verticalSlider);
            if (verticalSlider != null) {
                verticalSliderAreaWrapper.makeChildVisible(focus);
            }
        } else {
            XulArea verticalSlider = focus.findParentById("page_ver_slider");
            XulSliderAreaWrapper verticalSliderAreaWrapper = XulSliderAreaWrapper.fromXulView(verticalSlider);
            if (verticalSlider != null) {
                verticalSliderAreaWrapper.makeChildVisible(focus, align);
            }
        }
    }

    /**
     * channelId comes from the launch channel node and is empty if that node is null. After
     * reportLoad, the last page info, if any, is overwritten with that id and the current page
     * name.
     */
    private void reportLoadPage(String layer) {
        String channelId = channel != null ? channel.getAttributeValue("channelId") : "";
        Logger.d(TAG, "reportLoadPage: channelId=" + channelId);
        reportLoad(channelId);
        PageReportInfo pageReportInfo = ReportInfo.getInstance().getLastPageInfo();
        if (pageReportInfo != null) {
            pageReportInfo.setId(channelId);
            pageReportInfo.setPage(curPageInfo.getPage());
        }
    }

    /**
     * "4" selects the recommend_hot source and "5" selects recommend_user; any other argument
     * sends nothing. Each report_field child defaults to "". Nothing is posted when the source has
     * no binding data or no report_field.
     */
    private void reportRecommendClick(XulView source, String args) {
        Logger.d(TAG, "reportRecommendClick: args=" + args);
        RecomClickReportData reportData;
        if ("4".equals(args)) {
            reportData = new RecomClickReportData("recommend_hot", "ott");
        } else if ("5".equals(args)) {
            reportData = new RecomClickReportData("recommend_user", "ott");
        } else {
            return;
        }
        XulDataNode bindingData = source.getBindingData(0);
        if (bindingData != null) {
            XulDataNode reportField = bindingData.getChildNode("report_field");
            if (reportField != null) {
                String vidauto = reportField.getChildNodeValue("vidauto", "");
                String cid = reportField.getChildNodeValue("cid", "");
                String hitid = reportField.getChildNodeValue("hitid", "");
                String pos = reportField.getChildNodeValue("pos", "");
                String rcdata = reportField.getChildNodeValue("rcdata", "");
                String rctype = reportField.getChildNodeValue("rctype", "");
                String region = reportField.getChildNodeValue("region", "");
                String ver = reportField.getChildNodeValue("ver", "");
                String reqid = reportField.getChildNodeValue("reqid", "");
                String videoid = reportField.getChildNodeValue("videoid", "");

                Logger.d(TAG, "reportRecommendClick: vidauto=" + vidauto + ", cid=" + cid + ", hitid=" + hitid
                        + ", pos=" + pos + ", rcdata=" + rcdata + ", rctype=" + rctype + ", region=" + region
                        + ", ver=" + ver + ", reqid=" + reqid + ", videoid=" + videoid);

                reportData.vidauto = vidauto;
                reportData.cid = cid;
                reportData.hitid = hitid;
                reportData.pos = pos;
                reportData.rcdata = rcdata;
                reportData.rctype = rctype;
                reportData.region = region;
                reportData.ver = ver;
                reportData.reqid = reqid;
                reportData.videoid = videoid;

                XulMessageCenter.buildMessage().setTag(4194310).setData(reportData).post();
            }
        }
    }

    /**
     * Each area is reported once until the other area or an unrecognised argument resets its flag.
     * For example, the sequence 4, 4, 5, 4 posts three reports. Flags are set before the binding
     * data is checked, so an area whose report_field is missing still counts as reported.
     */
    private void reportRecommendShow(XulView source, String args) {
        Logger.d(TAG, "reportRecommendShow: args=" + args + ", guessLikeAreaHasFocused=" + guessLikeAreaHasFocused
                + ", rankListAreaHasFocused=" + rankListAreaHasFocused);
        RecomShowedReportData reportData;
        if ("4".equals(args)) {
            if (rankListAreaHasFocused) {
                return;
            }
            reportData = new RecomShowedReportData("hotpv", "ott");
            rankListAreaHasFocused = true;
            guessLikeAreaHasFocused = false;
        } else if ("5".equals(args)) {
            if (guessLikeAreaHasFocused) {
                return;
            }
            reportData = new RecomShowedReportData("interestpv", "ott");
            guessLikeAreaHasFocused = true;
            rankListAreaHasFocused = false;
        } else {
            guessLikeAreaHasFocused = false;
            rankListAreaHasFocused = false;
            return;
        }

        XulDataNode bindingData = source.getBindingData(0);
        if (bindingData != null) {
            XulDataNode reportField = bindingData.getChildNode("report_field");
            if (reportField != null) {
                String vidauto = reportField.getChildNodeValue("vidauto", "");
                String cid = reportField.getChildNodeValue("cid", "");
                String rcdata = reportField.getChildNodeValue("rcdata", "");
                String rctype = reportField.getChildNodeValue("rctypes", "");
                String region = reportField.getChildNodeValue("region", "");
                String ver = reportField.getChildNodeValue("ver", "");
                String reqid = reportField.getChildNodeValue("reqid", "");
                String videoid = reportField.getChildNodeValue("videoid", "");

                Logger.d(TAG, "reportRecommendShow: vidauto=" + vidauto + ", cid=" + cid + ", rcdata=" + rcdata
                        + ", rctype=" + rctype + ", region=" + region + ", ver=" + ver + ", reqid=" + reqid
                        + ", videoid=" + videoid);

                reportData.vidauto = vidauto;
                reportData.cid = cid;
                reportData.rcdata = rcdata;
                reportData.rctype = rctype;
                reportData.region = region;
                reportData.ver = ver;
                reportData.reqid = reqid;
                reportData.videoid = videoid;
                XulMessageCenter.buildMessage().setTag(4194311).setData(reportData).post();
            }
        }
    }
}
