package com.dalnorix.behavior.player;
import android.text.TextUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulQueryScheduler;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LivePlayerController extends BasePlayerController {
    public static final String TAG = LivePlayerController.class.getSimpleName();

    private XulDataNode categoryList;
    private XulDataNode channelList;
    private XulDataNode playBillList;

    private XulDataNode xulDataNode;

    private String mgtvAssetId;
    private String playCategoryId;
    private String playChannelType;
    private String playChannelId;
    private String selectCategoryId;
    private XulDataNode curPlayUrlNode;
    private XulDataNode liveChannels;

    /**
     * Called for each view during a massive selection sync. Both implementations here return false
     * for every item.
     */
    public abstract class syncMassiveSelectionFilter {
        abstract boolean filter(XulView view, String itemId, XulDataNode itemData);
    }

    private void fetchData(XulQueryScheduler categoriesQuery, final boolean isShowDialog) {
        XulDataCallback queryCallback = new DataCollectCallback() {
            @Override
            public void onError(XulDataService.Clause queryClause, int which) {
                ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + ":onError错误码: " + queryClause.getError());
                apiCollectInfo.appendErrorMsg(getErrMessage("获取频道分类和频道列表接口出错"));
                reportLoadPageInfo("", "");
                if (!checkValid()) {
                    return;
                }
                super.onError(queryClause, which);
                // On failure the views are rebuilt from the cached xulDataNode. On a first load
                // that is still null, so the category list stays empty.
                setCategoryView(xulDataNode);
                fetchChannel(playCategoryId, -1);
                String errorCode = checkDataError(which, apiCollectInfo);
                //错误弹窗
                if (isShowDialog) {
                    showErrorDialog(ReportHelper.filterNetError(errorCode),
                            apiCollectInfo, buildPlayInfo());
                } else {
                    reportApiErrorInfo(ReportHelper.filterNetError(errorCode), apiCollectInfo, buildPlayInfo());
                }
                AppTraceLogger.logPlayerOnError("dalnorix_player_live",
                        String.valueOf(getApiCollectInfo().errorCode),
                        "获取频道分类和频道列表接口出错", getApiCollectInfo().errorMsg);
            }

            @Override
            public void onResult(XulDataService.Clause queryClause, int which, XulDataNode data) {
                final ApiCollectInfo apiCollectInfo = getApiCollectInfo();
                apiCollectInfo.appendErrorMsg("api_name = " + apiCollectInfo.apiName + ",first in:" + isShowDialog);
                // A stale callback reports and returns without touching the cached data or the
                // views.
                if (!checkValid()) {
                    reportLoadPageInfo("", "");
                    return;
                }
                Logger.i(TAG, "fetchData success: " + which);
                // A null payload leaves xulDataNode at the previous response, so the lists are
                // rebuilt from the last good data. Error 1 marks this case.
                if (data == null) {
                    setCategoryView(xulDataNode);
                    fetchChannel(playCategoryId, -1);
                    reportLoadPageInfo("", "");
                    queryClause.setError(1);
                    //拼接接口错误信息
                    apiCollectInfo.appendErrorMsg(getErrMessage("接口成功但是数据为空！"));
                    if (isShowDialog)
                        showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
                    AppTraceLogger.logPlayerOnError
                            ("dalnorix_player_live",
                                    String.valueOf(getApiCollectInfo().errorCode),
                                    "接口返回频道分类和频道列表数据为空", getApiCollectInfo().errorMsg);
                    return;
                }
                // Store the response before anything else reads it. fetchChannel and the channel
                // lookups read this field, not the callback argument.
                xulDataNode = data;
                liveChannels = buildLiveChannelsNode();
                Logger.i(TAG, "liveChannels " + liveChannels.size());
                if (setCategoryView(data)) {
                    // Still empty here only if no category with a non-empty id was bound. Error 2
                    // marks this case.
                    if (!TextUtils.isEmpty(playCategoryId)) {
                        fetchChannel(playCategoryId, -1);
                    } else {
                        apiCollectInfo.appendErrorMsg(getErrMessage("接口成功但可播放栏目playCategoryId为空"));
                        reportLoadPageInfo("", "");
                        // The error codes set on the clause tell the failures apart: 1 for no
                        // data, 2 for no playable category, 3 for no category list.
                        queryClause.setError(2);
                        if (isShowDialog)
                            showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
                        AppTraceLogger.logPlayerOnError
                                ("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode),
                                        "playCategoryId为空",
                                        getApiCollectInfo().errorMsg);
                    }
                } else {
                    apiCollectInfo.appendErrorMsg(getErrMessage("接口成功但是栏目列表数据categoryList为空"));
                    queryClause.setError(3);
                    reportLoadPageInfo("", "");
                    if (isShowDialog)
                        showErrorDialog("2010204", apiCollectInfo, buildPlayInfo());
                    AppTraceLogger.logPlayerOnError
                            ("dalnorix_player_live", String.valueOf(getApiCollectInfo().errorCode),
                                    "接口返回栏目列表数据为空",
                                    getApiCollectInfo().errorMsg);
                }
            }
        };
        if (categoriesQuery != null) {
            queryCallback = categoriesQuery.wrap(queryCallback);
        }
        // Sends mode "1" for a first load, a load that may show a dialog, or when no channel type
        // is known yet. Only a background refresh with a known channel type sends "0".
        String looperSdk = isShowDialog || isFirstIn || TextUtils.isEmpty(playChannelType) ? "1" : "0";
        getDataService().query(TestProvider.DP_CATALOGS)
                .where("category").is("@channellist")
                .where("sdk_fetch_data_mode").is(looperSdk)
                .where("category-id").is(mgtvAssetId)
                .exec(queryCallback);
    }

    /**
     * Returns false only when data is null, since buildCategoryNode never returns null for
     * non-null input.
     */
    private boolean setCategoryView(XulDataNode data) {
        categoryList = buildCategoryNode(data);
        if (categoryList == null) {
            return false;
        }
        syncCategoryList();
        return true;
    }

    private XulDataNode buildCategoryNode(XulDataNode data) {
        if (data == null) {
            return null;
        }
        // This local shadows the field. Only id and name are copied; channels are read later from
        // the raw response. Empty input gives an empty "category" node, not null.
        XulDataNode xulDataNode = XulDataNode.obtainDataNode("category");
        XulDataNode item = data.getFirstChild();
        while (item != null) {
            XulDataNode newItem = xulDataNode.appendChild("item");
            newItem.appendChild("id", item.getChildNodeValue("id"));
            newItem.appendChild("name", item.getChildNodeValue("name"));
            item = item.getNext();
        }
        return xulDataNode;
    }

    /**
     * Returns the "channels" child of the first category whose id matches. It returns null when
     * nothing matches or that child is absent.
     */
    private XulDataNode buildChannelNode(XulDataNode xulDataNode, String playCategoryId) {
        if (xulDataNode != null) {
            XulDataNode itemNode = xulDataNode.getFirstChild();
            while (itemNode != null) {
                String id = itemNode.getChildNodeValue("id");
                // Empty ids are never matched, so an empty playCategoryId always yields null.
                if (!TextUtils.isEmpty(id) && id.equals(playCategoryId)) {
                    return itemNode.getChildNode("channels");
                }
                itemNode = itemNode.getNext();
            }
        }
        return null;
    }

    private boolean isOtherVisible() {
        // A missing switcher counts as "other visible", so channel sync never pulls focus in that
        // case.
        return _mp.getUiSwitcher() == null || _mp.getUiSwitcher().menuVisible || _mp.getUiSwitcher().playbillVisible;
    }


    /**
     * Rebuilds the channel list from the cached response. With no match, channelList becomes null.
     */
    private void fetchChannel(String id, final int channelSelection) {
        channelList = buildChannelNode(xulDataNode, id);
        syncChannelList(channelSelection);
    }


    /**
     * 根据channelId设置播放列表高亮状态
     *
     * @param channelId
     * @param isLoopin
     */
    private void syncChannelSelection(final String channelId, final boolean isLoopin) {
        // The channel massive comes from the "PlayList" component, under id
        // "channel_list_massive".
        final XulArea massive = MassiveHelper.getMassiveById(_mp, "channel_list_massive", "PlayList");
        Logger.i(TAG, "syncChannelSelection channelId:" + channelId);
        MassiveHelper.syncMassiveSelection(massive, channelId, this.playCategoryId, "channel_item_focus_checked", new syncMassiveSelectionFilter() {
            @Override
            boolean filter(XulView view, String currentItemId, XulDataNode currentData) {
                // Real focus moves only on loop-in and when no menu or playbill is showing, so an
                // open panel keeps focus. The dynamic focus below is set regardless.
                if (isLoopin && !isOtherVisible() && currentItemId != null && currentItemId.equals(channelId)) {
                    massive.getRootLayout().requestFocus(view);
                }
                if (currentItemId != null && currentItemId.equals(channelId)) {
                    Logger.i(TAG, "setDynamicFocus: " + currentData.getChildNodeValue("name"));
                    massive.setDynamicFocus(view);
                    // Only carousel channels overwrite the item's "program" text with the name of
                    // the current play URL node.
                    if ("carousel".equals(playChannelType) && curPlayUrlNode != null) {//轮播频道显示当前节目名
                        String name = curPlayUrlNode.getChildNodeValue("name");
                        if (!TextUtils.isEmpty(name)) {
                            XulView item = view != null ? view.findItemById("program") : null;
                            if (item != null) {
                                Logger.i(TAG, "set program: " + name);
                                item.setAttr("text", name);
                                item.resetRender();
                            }
                        }
                    }
                }
                return false;
            }
        });
    }


    private void syncCategorySelection(final String categoryId) {
        final XulArea categoryMassive = MassiveHelper.getMassiveById(_mp, "category_list_massive", "PlayList");
        //重置当前焦点状态
        categoryMassive.setDynamicFocus(null);
        // Categories pass "" where channel sync passes playCategoryId.
        MassiveHelper.syncMassiveSelection(categoryMassive, categoryId, "", "channel_category_item_checked", new syncMassiveSelectionFilter() {
            @Override
            boolean filter(XulView view, String currentItemId, XulDataNode currentData) {
                if (currentItemId != null && currentItemId.equals(categoryId)) {
                    Logger.i(TAG, "setDynamicFocus :" + currentData.getChildNodeValue("name"));
                    categoryMassive.setDynamicFocus(view);
                }
                return false;
            }
        });
    }

    private void syncPlayBillSelection(final boolean isLoopin) {
        final XulArea playBillMassive = MassiveHelper.getMassiveById(_mp, "playbill_list_massive", "Playbill");
        if (playBillMassive != null) {
            playBillMassive.eachView(new XulArea.XulViewIterator() {
                @Override
                public boolean onXulView(int idx, XulView child) {
                    // Assumes every playbill view is bound to at least one item, and that the
                    // first is an XulDataNode.
                    XulDataNode item = (XulDataNode) child.getBindingData().get(0);
                    XulView playbillItem = child.findItemById("playbill_img");
                    XulView playbillName = child.findItemById("playbill_name");
                    if (isSamePlayId(item)) {
                        // Re-render only when addClass returns true, so unchanged items are not
                        // redrawn on every sync.
                        if (playbillItem != null && playbillItem.addClass("playbill_item_checked")) {
                            playbillItem.resetRender();
                        }

                        if (playbillName != null && playbillName.addClass("playbill_name_checked")) {
                            playbillName.resetRender();
                        }

                        if (isLoopin) {
                            playBillMassive.getRootLayout().requestFocus(child);
                        }
                        playBillMassive.setDynamicFocus(child);
                    } else {
                        if (playbillItem != null && playbillItem.removeClass("playbill_item_checked")) {
                            playbillItem.resetRender();
                        }
                        if (playbillName != null && playbillName.removeClass("playbill_name_checked")) {
                            playbillName.resetRender();
                        }
                    }
                    // Defers to the default iterator result, so iteration behaves as if this
                    // override only added the class changes.
                    return super.onXulView(idx, child);
                }
            });
        }
    }

    private void resetPlayBillMassive() {
        MassiveHelper._getAndResetMassiveList(_mp, "playbill_list_massive", "Playbill");
        // The Playbill component is cast and used without a null check, so it must exist before
        // this is called.
        final XulArea playBillList = (XulArea) _mp.getUiComponent("Playbill");
        final XulView switchPosterImg = playBillList.findItemById("switch_poster");
        if (switchPosterImg != null) {
            if ("activity_live".equals(playChannelType)) {
                switchPosterImg.setStyle("display", "block");
                switchPosterImg.resetRender();
            } else {
                switchPosterImg.setStyle("display", "none");
                switchPosterImg.resetRender();
            }
        }
    }


    private void syncPlayBill(XulDataNode playBillList) {
        final XulMassiveAreaWrapper massiveAreaWrapper = MassiveHelper._getAndResetMassiveList(_mp, "playbill_list_massive", "Playbill");
        if (massiveAreaWrapper == null || playBillList == null) {
            return;
        }
        XulDataNode itemNode = playBillList.getFirstChild();
        // -1 means no row matches the playing item. makeItemVisible then scrolls to the first row.
        int selectedItem = -1;
        // idx counts only items actually added. This keeps selectedItem equal to the massive
        // position when rows are skipped.
        int idx = 0;
        while (itemNode != null) {
            String id = itemNode.getChildNodeValue("id");
            if (TextUtils.isEmpty(id)) {
                itemNode = itemNode.getNext();
                continue;
            }
            if ("carousel".equals(playChannelType)) {// 轮播节目以开始时间作为副标题
                String begin = itemNode.getChildNodeValue("begin");
                // A six-digit begin value such as "193000" becomes "19:30". Any other length gets
                // no sub_name. The node from playBillList is changed in place.
                if (!TextUtils.isEmpty(begin) && begin.length() == 6) {
                    begin = String.format("%s:%s", begin.substring(0, 2), begin.substring(2, 4));
                    itemNode.appendChild("sub_name", begin);
                }
            } else if ("activity_live".equals(playChannelType)
                    && "1".equals(itemNode.getChildNodeValue("isLive")) && id.equals(playChannelId)) {
                //跳过正在直播的当前频道，避免重复展示
                itemNode = itemNode.getNext();
                continue;
            }
            if (isSamePlayId(itemNode)) {
                selectedItem = idx;
            }
            idx++;
            massiveAreaWrapper.addItem(itemNode);
            itemNode = itemNode.getNext();
        }
        // Push the added items into the view before layout is requested.
        massiveAreaWrapper.syncContentView();
        final XulArea playbillArea = massiveAreaWrapper.getAsArea();
        playbillArea.setEnabled(true);

        XulRenderContext renderContext = playbillArea.getRender().getRenderContext();
        final int finalSelectedItem = selectedItem;
        // Same order as the category list: queue the scroll and highlight, then lay out.
        renderContext.scheduleLayoutFinishedTask(new Runnable() {
            public void run() {
                makeItemVisible(massiveAreaWrapper, finalSelectedItem, null);
                syncPlayBillSelection(false);
                Logger.i(TAG, "syncPlayBillMassive makeItemVisible: " + finalSelectedItem);
            }
        });
        renderContext.doLayout();
        // The title is set only when at least one row was added.
        if (massiveAreaWrapper.itemNum() > 0) {
            syncPlayBillTitle();
        }
        Logger.i(TAG, "syncPlayBillMassive : " + massiveAreaWrapper.itemNum() + ","
                + massiveAreaWrapper.getAsArea().getId() + "," + playChannelType);
    }

    private void syncPlayBillTitle() {
        final XulArea playBillList = (XulArea) _mp.getUiComponent("Playbill");
        String channelName = null;
        Logger.i(TAG, "syncPlayBillTitle : " + playChannelType + "," + playChannelId);
        if (playBillList != null) {
            if ("activity_live".equals(playChannelType)) {
                syncActivityTitle(false);
            } else {
                XulDataNode liveDataNode = queryChannelByChannelId(playChannelId);
                if (liveDataNode != null) {
                    channelName = liveDataNode.getChildNodeValue("name");
                }
                XulView playTitleItem = playBillList.findItemById("playbill_title");
                if (playTitleItem != null) {
                    // Carousel titles use the channel name, which is null when the channel is not
                    // found; all other non-activity types show "直播间".
                    String text = "carousel".equals(playChannelType) ? channelName : "直播间";
                    playTitleItem.setAttr("text", text);
                    playTitleItem.resetRender();
                }
            }

            XulView switchPosterImg = playBillList.findItemById("switch_poster");
            if (switchPosterImg != null) {
                if ("activity_live".equals(playChannelType)) {
                    switchPosterImg.setStyle("display", "block");
                    switchPosterImg.resetRender();
                } else {
                    switchPosterImg.setStyle("display", "none");
                    switchPosterImg.resetRender();
                }
            }
        }
    }

    @Override
    protected String getErrMessage(String message) {
        if (isLive(playChannelType)) {
            // Live types always report position "0/0".
            String playInfo = String.format("play_pos:%s", "0/0");
            return String.format("%s,%s", message, playInfo);
        }
        return super.getErrMessage(message);
    }

    private void syncActivityTitle(boolean ifExits) {
        final XulArea playBillList = (XulArea) _mp.getUiComponent("Playbill");
        // playBillList is used without a null check. syncPlayBillTitle only calls this after
        // checking it.
        XulView tipItem = playBillList.findItemById("playbill_button");
        XulView countItem = playBillList.findItemById("playbill_count");
        XulView titleItem = playBillList.findItemById("playbill_title");
        XulMassiveAreaWrapper playbillList = MassiveHelper._getMassiveWrapper(_mp, "playbill_list_massive", "Playbill");
        if (playbillList != null) {
            // false sets the "other live" labels with a count; true clears the count and shows the
            // in-progress labels.
            if (!ifExits) {
                if (countItem != null && liveChannels != null) {
                    // Count is channel total minus one, floored at zero. For example, 5 channels
                    // show "4场", and 1 or 0 channels show "0场".
                    countItem.setAttr("text", ((liveChannels.size() - 1) > 0 ? (liveChannels.size() - 1) : 0) + "场");
                    countItem.resetRender();
                }

                if (tipItem != null) {
                    tipItem.setAttr("text", "其他直播");
                    tipItem.resetRender();
                }

                if (titleItem != null) {
                    titleItem.setAttr("text", "直播间");
                    titleItem.resetRender();
                }
            } else {
                if (countItem != null) {
                    countItem.setAttr("text", "");
                    countItem.resetRender();
                }

                if (tipItem != null) {
                    tipItem.setAttr("text", "直播间");
                    tipItem.resetRender();
                }

                if (titleItem != null) {
                    titleItem.setAttr("text", "正在直播");
                    titleItem.resetRender();
                }
            }
        }
    }

    private void syncCategoryList() {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_player_live", "[绑定整个频道分类数据和频道列表数据]");
        final XulMassiveAreaWrapper categoryMassiveWrapper = MassiveHelper._getAndResetMassiveList(_mp, "category_list_massive", "PlayList");
        if (categoryMassiveWrapper == null) {
            return;
        }
        if (categoryList == null) {
            return;
        }
        XulDataNode xulDataNode = categoryList.getFirstChild();
        int selectedItem = -1;
        int index = 0;
        while (xulDataNode != null) {
            String id = xulDataNode.getChildNodeValue("id");
            if (TextUtils.isEmpty(id)) {
                xulDataNode = xulDataNode.getNext();
                continue;
            }
            // Side effect: when no category is chosen yet, the first item with a non-empty id
            // becomes playCategoryId. fetchData depends on this to pick a default category.
            if (TextUtils.isEmpty(playCategoryId)) {
                playCategoryId = id;
            }
            // playCategoryId is non-empty here, because the empty case was filled just above.
            if (playCategoryId.equals(id)) {
                selectedItem = index;
            }
            categoryMassiveWrapper.addItem(xulDataNode);
            xulDataNode = xulDataNode.getNext();
            index++;
        }
        categoryMassiveWrapper.syncContentView();
        final XulArea categoryMassive = categoryMassiveWrapper.getAsArea();
        categoryMassive.setEnabled(true);
        XulRenderContext renderContext = categoryMassive.getRender().getRenderContext();
        final int _selectedItem = selectedItem;

        // The layout task reads this field when it runs, not now. A change made before layout
        // finishes is what gets highlighted.
        selectCategoryId = playCategoryId;
        // Register the task before doLayout, so scrolling and highlighting run only after the new
        // items are measured.
        renderContext.scheduleLayoutFinishedTask(new Runnable() {
            public void run() {
                makeItemVisible(categoryMassiveWrapper, _selectedItem, null);
                syncCategorySelection(selectCategoryId);
                Logger.i(TAG, "syncCategoryList makeItemVisible ok. ");
            }
        });
        renderContext.doLayout();
        Logger.i(TAG, "syncCategoryList : " + categoryMassiveWrapper.itemNum() + ",selectCategoryId:" + selectCategoryId);
    }

    //将选中项滚动到可见区域，序号小于0时取第一项
    private void makeItemVisible(XulMassiveAreaWrapper categoryMassiveWrapper, int selectedItem, Runnable runnable) {
        // A negative index means nothing is selected, so the first item is shown.
        if (selectedItem < 0) selectedItem = 0;
        categoryMassiveWrapper.makeChildVisible(categoryMassiveWrapper.getAsArea().findParentByType("slider"), selectedItem, false, runnable);
    }

    //获取wrapper
    private XulMassiveAreaWrapper getCategoryMassiveWrapper() {
        return MassiveHelper._getMassiveWrapper(_mp, "category_list_massive", "PlayList");
    }

    private XulArea getChannelMassive() {
        return MassiveHelper.getMassiveById(_mp, "channel_list_massive", "PlayList");
    }

    /**
     * Returns true (expired) when there is no list, no last child, or no "day" attribute on it.
     */
    private boolean checkPlayBillExpired() {
        if (playBillList == null) {
            return true;
        }
        XulDataNode endBillNode = playBillList.getLastChild();
        if (endBillNode == null) {
            return true;
        }
        String endDate = endBillNode.getAttributeValue("day");
        if (TextUtils.isEmpty(endDate)) {
            return true;
        }
        String tomorrow = getTomorrowDay();
        int re = compareData(tomorrow, endDate);
        Logger.i(TAG, "checkPlayBillExpired: " + re + "," + endDate);
        // The list counts as fresh only when compareData returns 0 for tomorrow against the last
        // entry's day. Any other result counts as expired.
        return re != 0;
    }

    public String getTomorrowDay() {
        long now = SystemTimeManager.getCurrentServerTime();
        // Adds one day, 86,400,000 ms, to server time rather than device time. The int product
        // fits before it is widened to long.
        long tomor = now + 24 * 60 * 60 * 1000;
        // Eight-digit year-month-day string in the default time zone. The format object is built
        // per call.
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(tomor);
        return simple.format(date);
    }
}
