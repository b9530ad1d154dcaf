/*
 * Drives a film library page that shows a category list on the left, a pull-loaded poster list on
 * the right, and a filter panel of labels grouped by first-level id. At startup it caches views
 * and reads the page parameters, then queries the category list and the filter labels. A category
 * click or a filter label click is delayed by 300 ms, and a newer request cancels the pending one
 * before it pulls a video list through loadVideoListCallBack. That callback drops any result whose
 * collection is not videoListPullColletcion. The chosen labels live in conditionJsonObject and
 * mRowColumnLabelDataMap, and each page, filter, focus and click change sends a
 * LibraryPageReportData event.
 */
package com.dalnorix.behavior;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.helper.ReportHelper;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.report.PageReportInfo;
import com.dalnorix.report.ReportInfo;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.report.newreport.datanode.player.LibraryPageReportData;
import com.dalnorix.xul.Utils.XulArrayList;
import com.dalnorix.xul.Wrapper.XulMassiveAreaWrapper;
import com.dalnorix.xul.Wrapper.XulSliderAreaWrapper;
import com.dalnorix.xul.XulArea;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulPage;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xul.XulView;
import com.dalnorix.xulapp.XulPresenter;
import com.dalnorix.xulapp.behavior.XulBehaviorManager;
import com.dalnorix.xulapp.behavior.XulUiBehavior;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulPullDataCollection;
import com.dalnorix.xulapp.utils.CancellableRunnable;
import com.dalnorix.xulapp.utils.XulMassiveHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机卖统一影片库Behavior
 */
public class FilmLibraryBehavior extends BaseBehavior {
    /**
     * Keys of the behavior parameter Bundle that initData reads. A missing key becomes an empty
     * string there, and an empty pageType stops all loading.
     */
    public final static String KEY_CHANNEL_NAME = "channelName";//当前影片库名称
    public final static String KEY_MODULE_ID = "tagId";//动态入口或者查看全部tagId
    public final static String KEY_PAGE_TYPE = "pageType";// 页面类型
    public final static String KEY_FILTER = "filter";//动态入口筛选

    private static final String TAG = FilmLibraryBehavior.class.getSimpleName();
    /**
     * NAME is the key that register() uses with XulBehaviorManager, so layouts that name this
     * behavior get a new instance for each presenter.
     */
    public static final String NAME = FilmLibraryBehavior.class.getSimpleName();

    /**
     * These action names go to reportData, which uses them to choose which fields of the data node
     * are copied into the report.
     */
    private static String ACTION_TAG_SELECT = "tag-select";
    private static String ACTION_LIST_FILTER = "list";
    private static String ACTION_DATA_CLICK = "data-click";
    private XulView categorySlider;//分类的slider
    /**
     * Holds the category view whose switchCategory command was last handled. A second command from
     * the same view is ignored. Pressing BACK in the filter panel resets it to the checked
     * category.
     */
    private XulView categoryViewSelected;
    private XulView categoryTitleView;//左侧目录的title
    private XulView filmCounter;//当前分类影片计数器
    private XulArrayList<XulView> labelFirstItems;
    private XulView emptyArea;
    private XulView filterBtnView;//更多的按钮
    private XulView filterListParent;//筛选标签列表
    private XulDataNode filterListDataNode;
    /**
     * Holds the collection returned by the newest pull. Both callbacks compare the clause's
     * collection with it, so results of earlier, superseded pulls are dropped.
     */
    private XulPullDataCollection videoListPullColletcion;
    private XulView filterCondition;//筛选条件的标签文字
    private XulMassiveAreaWrapper videoListWrapper;
    private XulView fstlvlListView;//一级列表view
    private XulView openFilterPageTip;//打开筛选页提示view
    private XulDataService xulDataService;
    private XulRenderContext xulRenderContext;
    private XulArea videoListSlider; //视频列表父布局
    /**
     * Holds the pending delayed tasks. Each is cancelled before it is replaced, and all are
     * cancelled in xulOnDestroy.
     */
    private CancellableRunnable switchCategoryTask;
    private CancellableRunnable switchLabelTask;
    private CancellableRunnable delayHideTipRunnable;
    private String channelName;//频道名称
    private int channelId;
    /**
     * Filled from the tagId parameter, from a category click, or by focusNeedOncategory when the
     * filter string has a tagId entry.
     */
    private String selectedModuleId;//正在播放的分类id
    /**
     * Holds the category last sent as a tag-select report. reportPosterFocus uses it to report a
     * category only once, and reportPosterClick uses it for tag fields.
     */
    private XulView preCategoryView;//上一次获得焦点的分类
    /**
     * Holds the last view that sent categoryItemBlur or functionBtnBlur. BACK from the poster list
     * returns focus to it and replays its click.
     */
    private XulView focusViewBackFromContentView;//从内容区回来时焦点对象
    /**
     * Holds the first-level id that the entries in mRowColumnLabelDataMap belong to. A label click
     * under a different first-level id clears the map and sets this field.
     */
    private String curFilterFstlvId = ""; //当前选择的一级标签ID
    /**
     * Set after a category switch, so the next switchLabel run fetches and reports even when the
     * conditions equal preConditionObject. That run clears it.
     */
    private boolean isResetContent = false;
    /**
     * Stays false until the categorySuccess command arrives, and MENU does not open the filter
     * panel before then.
     */
    private boolean categoryBindingSuccess = false;
    private boolean isfromFilterButton;//是更多按钮进入筛选页面，还是从分类list进入筛选页面
    /**
     * Created once and never replaced. refreshFilmList and mainToFilterPage only put kind to tagId
     * pairs and fstlvlId into it, so a kind chosen earlier stays until the same kind is written
     * again.
     */
    private JSONObject conditionJsonObject = new JSONObject();//筛选条件拼装json串
    private boolean isFirstIn = true;
    /**
     * Set to true when the filter panel is opened by MENU or by the filter button, and set to
     * false after a film-list label click or a poster click report. While true, poster clicks are
     * reported with category tag fields instead of filter conditions.
     */
    private boolean isFromCategoryList = false;
    /**
     * Holds the JSON text of the conditions last reported by reportLabelsClick. switchLabel skips
     * identical conditions, and reportPosterClick turns this text back into report fields.
     */
    private String preConditionObject = "";
    private String pageType;// 页面类型
    /**
     * An ampersand-separated list of key=value pairs that parseFilter splits, for example
     * kind=3&year=2020.
     */
    private String filter;//从detail页跳转到影片库筛选参数
    private LibraryPageReportData reportData;

    /**
     * Looked up the first time a touch or key event arrives, then reused for every later event.
     */
    private XulArrayList<XulView> filter_radio_area;

    /**
     * Maps a label row to the binding node of the label chosen in that row. TreeMap orders rows as
     * strings, so the title segments in updateFilterText follow that order, for example row "10"
     * before row "2".
     */
    private TreeMap<String, XulDataNode> mRowColumnLabelDataMap = new TreeMap<>();
    /**
     * Maps a first-level id to its kindList node from the filter label response. refreshLabelList
     * rebinds the panel rows from this map.
     */
    private HashMap<String, XulDataNode> mFstlvlToKindLabelListMap = new HashMap<>();

    /**
     * Returned by getMotionRange for every view inside the poster list slider.
     */
    private RectF posterRect = new RectF(0, 0, App.Operation(1280.0F), App.Operation(750.0F));

    /**
     * Delay in milliseconds for both category and label switches. For example, three label clicks
     * within 300 ms cancel the first two tasks, so only the third fetch runs.
     */
    private static final int SWITCH_CATEGORY_DELAY = 300;

    /**
     * Registers a factory under NAME. The factory builds a new FilmLibraryBehavior for each
     * presenter and reports this class as the behavior type.
     */
    public static void register() {
        XulBehaviorManager.registerBehavior(NAME, new XulBehaviorManager.IBehaviorFactory() {
            @Override
            public XulUiBehavior createBehavior(XulPresenter xulPresenter) {
                return new FilmLibraryBehavior(xulPresenter);
            }

            @Override
            public Class getBehaviorClass() {
                return FilmLibraryBehavior.class;
            }
        });
    }


    public FilmLibraryBehavior(XulPresenter xulPresenter) {
        super(xulPresenter);
    }

    /**
     * initView must run before initData and setCategoryTitle because both use the views it caches.
     * This first setCategoryTitle shows channelName from the parameters until the category
     * response replaces it.
     */
    @Override
    protected void appOnStartUp(boolean hasNetwork) {
        initActionHandler();
        initView();
        initData();
        setCategoryTitle();
    }

    /**
     * After the base reload report, it hands curPageInfo to ReportInfo as the last page info, so
     * later reports start from this page.
     */
    @Override
    protected void reportReLoad() {
        super.reportReLoad();
        ReportInfo.getInstance().updateLastPageInfo(curPageInfo);
    }

    /**
     * Views inside the poster list use the fixed posterRect as their motion range, and every other
     * view uses the base behaviour's range.
     */
    @Override
    protected RectF getMotionRange(XulView view) {
        if (view != null && view.isChildOf(videoListSlider)) {
            return posterRect;
        }
        return super.getMotionRange(view);
    }

    /**
     * Caches views by id from the render context. A layout without one of these ids leaves that
     * field null, and several callers check for null before using it.
     */
    private void initView() {
        xulRenderContext = xulGetRenderContext();
        filterListDataNode = XulDataNode.obtainDataNode("filterList");

        filmCounter = xulRenderContext.findItemById("film_counter");
        categorySlider = xulRenderContext.findItemById("category_slider");
        filterCondition = xulRenderContext.findItemById("filter_conditions_item");
        categoryTitleView = xulRenderContext.findItemById("category_title");
        fstlvlListView = xulRenderContext.findItemById("slider_fstlvl_tags_line");
        emptyArea = xulRenderContext.findItemById("area_right_content_empty");
        filterBtnView = xulRenderContext.findItemById("filter_btn");
        filterListParent = xulRenderContext.findItemById("area_filter_list");
        openFilterPageTip = xulRenderContext.findItemById("tip_open_filter_page");
        videoListSlider = (XulArea) xulRenderContext.findItemById("video_list_slider");

        // The massive-area wrapper over video_list is used to clear posters, to sync new data and
        // to find a poster's position for click reports.
        XulView videoListView = xulRenderContext.findItemById("video_list");
        videoListWrapper = XulMassiveAreaWrapper.fromXulView(videoListView);
    }

    /**
     * Shared by category pulls and filter pulls. When the current pull returns mediaMetaItem
     * children, it hides the empty view and sets the counter from assetCount. It also resets
     * scroll and dynamic focus and re-enables the slider, which a category switch disabled. It
     * then clears the list and streams the data in through helper. A null node or no items gives a
     * counter of "0" and the empty view.
     */
    private DataCollectCallback loadVideoListCallBack = new DataCollectCallback() {
        @Override
        public void onResult(XulDataService.Clause clause, int code, XulDataNode xulDataNode) {
            dismissLoading();
            Logger.d(TAG, "loadVideoListCallBack onResult code: " + code);
            XulPullDataCollection pullDS = (XulPullDataCollection) clause.dataOperation();
            // The identity check discards the answer of any pull that a later category or label
            // switch has already replaced.
            if (videoListPullColletcion == pullDS) {
                if (xulDataNode != null) {
                    XulDataNode items = xulDataNode.getChildNode("mediaMetaItem");
                    if (items != null && items.size() > 0) {
                        showContentEmpty(false);
                        String filmCount = xulDataNode.getAttributeValue("assetCount");
                        setFilmCounter(filmCount);
                        XulSliderAreaWrapper.fromXulView(videoListSlider).scrollTo(0, false);
                        videoListSlider.setDynamicFocus(null);
                        videoListSlider.setEnabled(true);
                        videoListWrapper.clear();
                        Logger.i(TAG, "影片不为空，数量为：" + filmCount);
                        // The handle is kept so the next fetch or xulOnDestroy can stop this sync
                        // before the list is cleared again.
                        cancelable = XulMassiveHelper.syncContentEx(FilmLibraryBehavior.this,
                                helper, videoListWrapper.getAsArea(), pullDS, xulDataNode, 60);
                    } else {
                        setFilmCounter("0");
                        showContentEmpty(true);
                    }
                } else {
                    setFilmCounter("0");
                    showContentEmpty(true);
                }
            }
        }

        // Loading is dismissed for any failed pull, but the empty view appears only when the
        // failed pull is still the current one.
        @Override
        public void onError(XulDataService.Clause clause, int code) {
            dismissLoading();
            if (videoListPullColletcion == clause.dataOperation()) {
                showContentEmpty(true);
            }
            Logger.d(TAG, "loadVideoListCallBack onError code: " + code + ", msg: " + clause.getMessage());
        }
    };

    /**
     * Handle of the running syncContentEx. It is cancelled and cleared before each new category or
     * label fetch, and on destroy.
     */
    private com.dalnorix.xulapp.utils.XulCancelable cancelable;
    /**
     * Tells the massive helper the total item count and how to fill slots not yet loaded. Every
     * such slot gets the same single placeholder node, and isPlaceHolder compares by identity.
     * getData returns the node unchanged.
     */
    private XulMassiveHelper.XulDataNodeHelperEx helper = new XulMassiveHelper.XulDataNodeHelperEx() {

        XulDataNode holder = XulDataNode.obtainDataNode("item");

        @Override
        public int getDataCollectionSize(XulPullDataCollection dataCollection, XulDataNode node) {
            // The list length comes from the response's assetCount, for example "120" gives 120,
            // and a missing or non-numeric value gives 0.
            return XulUtils.tryParseInt(node.getAttributeValue("assetCount"), 0);
        }

        @Override
        public XulDataNode getPlaceholder(int pos) {
            return holder;
        }

        @Override
        public boolean isPlaceHolder(int pos, XulDataNode node) {
            return holder == node;
        }

        @Override
        public XulDataNode getData(XulDataNode node) {
            Logger.d(TAG, "getData-->" + node);
            return node;
        }
    };

    /**
     * A result is passed to syncFilterList. A failure is only logged, so the filter panel stays
     * unbound.
     */
    private DataCollectCallback fetchFilterLabelsCallBack = new DataCollectCallback() {
        @Override
        public void onResult(XulDataService.Clause clause, int code, XulDataNode xulDataNode) {
            syncFilterList(xulDataNode);
        }

        @Override
        public void onError(XulDataService.Clause clause, int code) {
            Logger.e(TAG, "根据pagType获取筛选列表失败！");
        }
    };

    /**
     * Reads the page parameters. Without a pageType neither the category list nor the filter
     * labels is requested, so the page stays empty.
     */
    private void initData() {
        xulDataService = XulDataService.obtainDataService();
        Bundle paramBundle = _presenter.xulGetBehaviorParams();
        if (paramBundle != null) {
            channelName = paramBundle.getString(KEY_CHANNEL_NAME, "");
            selectedModuleId = paramBundle.getString(KEY_MODULE_ID, "");
            filter = paramBundle.getString(KEY_FILTER, "");
            pageType = paramBundle.getString(KEY_PAGE_TYPE, "");
            Logger.d(TAG, "initData:" + ", selectedModuleId: " + selectedModuleId + ", pageType: " + pageType + "filter:" + filter);
        }
        if (TextUtils.isEmpty(pageType)) {
            /**非法参数，缺少pageType*/
            Logger.e(TAG, "initData invalid params, must include pageType!");
            return;
        }
        // Both queries are issued here, and the filter label query does not wait for the category
        // response.
        fetchCategoryList();
        fetchFilterListLables();
    }

    /**
     * Requests the filter panel labels for the current pageType. fetchFilterLabelsCallBack handles
     * the answer.
     */
    private void fetchFilterListLables() {
        xulDataService.query(TestProvider.DP_FILM_LIBRARY)
                .where("type").is("filter_list_labels")
                .where(KEY_PAGE_TYPE).is(pageType)
                .exec(fetchFilterLabelsCallBack);
    }

    /**
     * filterConditions is the JSON text built from the checked labels. The old sync is cancelled
     * and the list cleared first. Assigning videoListPullColletcion makes the callback ignore
     * results of any earlier pull.
     */
    private void fetchFilmListByLables(String filterConditions) {
        showContentEmpty(false);
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
        if (videoListWrapper != null) {
            videoListWrapper.clear();
        }
        videoListPullColletcion = xulDataService.query(TestProvider.DP_FILM_LIBRARY)
                .where("type").is("filter_list_labels")
                .where("filterLabels").is(filterConditions)
                .pull(loadVideoListCallBack);
    }

    /**
     * Debounces category changes. Any pending switch is cancelled, and doSwitchCategoryItem runs
     * for the newest tagId only after SWITCH_CATEGORY_DELAY.
     */
    private void switchCategory(final String tagId) {
        if (switchCategoryTask != null) {
            switchCategoryTask.cancel();
        }
        switchCategoryTask = new CancellableRunnable() {
            @Override
            protected void doRun() {
                doSwitchCategoryItem(tagId);
            }
        };
        App.getAppInstance().postDelayToMainLooper(switchCategoryTask, SWITCH_CATEGORY_DELAY);
    }

    /**
     * Appends every top-level key of the JSON text to the node as a child with its string value.
     * For example, {"kind":"12","year":"3"} gives children kind=12 and year=3. A null node is
     * replaced by a new one. Malformed text prints the exception and returns the node with
     * whatever was added before the failure.
     */
    private XulDataNode parseJsonObjectStringToNode(String object, XulDataNode node) {
        if (node == null) {
            node = XulDataNode.obtainDataNode("node");
        }
        try {
            JSONObject conditionObject = new JSONObject(object);
            Logger.i(TAG, "parseJsonObjectStringToNode" + object);
            Iterator<String> iterator = conditionObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                node.appendChild(key, conditionObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return node;
    }

    /**
     * Debounces filter changes the same way as switchCategory. A run fetches only when a category
     * switch set isResetContent, or when the conditions are non-empty and differ from
     * preConditionObject. For example, clicking the same label twice builds the same JSON, so the
     * second run does nothing.
     */
    private void switchLabel(final String filterConditions) {
        if (switchLabelTask != null) {
            switchLabelTask.cancel();
        }
        // The checked tag ids are read now, at call time, so the load report uses the selection as
        // it was when the click happened.
        final String ids = getReportFilterId();
        switchLabelTask = new CancellableRunnable() {
            @Override
            protected void doRun() {
                Logger.i(TAG, "filterConditions.................." + filterConditions);
                // When the panel came from the filter button, the last page id is blanked once
                // before this filter load is reported.
                if (isfromFilterButton) {
                    PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
                    if (lastPageInfo != null) {
                        lastPageInfo.setId("");
                    }
                    isfromFilterButton = false;
                }
                // Both branches send the page view, set page "FI", report the load and the labels,
                // and then pull. reportLabelsClick must run before the next run because it updates
                // preConditionObject, which the duplicate check reads.
                if (isResetContent) {
                    FilmLibraryBehavior.this.notifyPvPageChanged();
                    FilmLibraryBehavior.this.updatePage("FI");
                    FilmLibraryBehavior.this.reportLoad(ids);
                    FilmLibraryBehavior.this.reportLabelsClick(filterConditions);
                    FilmLibraryBehavior.this.fetchFilmListByLables(filterConditions);
                    isResetContent = false;
                } else if (filterConditions != null && !TextUtils.isEmpty(filterConditions) && !filterConditions.equals(preConditionObject)
                        ) {
                    FilmLibraryBehavior.this.notifyPvPageChanged();
                    FilmLibraryBehavior.this.updatePage("FI");
                    FilmLibraryBehavior.this.reportLoad(ids);
                    FilmLibraryBehavior.this.reportLabelsClick(filterConditions);
                    FilmLibraryBehavior.this.fetchFilmListByLables(filterConditions);
                }
            }
        };
        App.getAppInstance().postDelayToMainLooper(switchLabelTask, SWITCH_CATEGORY_DELAY);
    }

    /**
     * Joins the tagIds of all checked style_filter_tag views with commas, in lookup order, and
     * skips empty ids. For example, checked tags "3", "" and "7" give "3,7". A missing render
     * context gives an empty string.
     */
    private String getReportFilterId() {
        StringBuffer str = new StringBuffer();
        if (xulRenderContext == null) {
            return str.toString();
        }
        XulArrayList<XulView> views = xulRenderContext.findItemsByClass("style_filter_tag");
        for (int i = 0; i < views.size(); i++) {
            XulView item = views.get(i);
            if (item != null) {
                if (item.hasClass("filter_label_checked")) {
                    String tagId = item.getAttrString("tagId");
                    if (!TextUtils.isEmpty(tagId)) {
                        if (TextUtils.isEmpty(str)) {
                            str.append(tagId);
                        } else {
                            str.append(",").append(tagId);
                        }
                    }
                }
            }
        }
        Logger.d(TAG, "getReportFilterId: " + str.toString());
        return str.toString();

    }

    /**
     * Runs after the category debounce. It stops the current sync and reports a page view with
     * page "B" and the tagId. It then resets the poster list and pulls category-type data for that
     * moduleId.
     */
    private void doSwitchCategoryItem(String tagId) {
        showContentEmpty(false);
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
        notifyPvPageChanged();
        updatePage("B");
        reportLoad(tagId);
        XulSliderAreaWrapper.fromXulView(videoListSlider).scrollTo(0, false);
        videoListSlider.setDynamicFocus(null);
        videoListSlider.setEnabled(true);
        videoListWrapper.clear();
        videoListPullColletcion = xulDataService.query(TestProvider.DP_FILM_LIBRARY)
                .where("type").is("category-type")
                .where("moduleId").is(tagId)
                .pull(loadVideoListCallBack);
    }

    /**
     * Hides the filter-page tip 3000 ms after the latest call. Calling it again cancels the
     * pending hide and restarts the wait.
     */
    private void delayHideOpenFilterPageTip() {
        if (delayHideTipRunnable != null) {
            delayHideTipRunnable.cancel();
        }
        delayHideTipRunnable = new CancellableRunnable() {
            @Override
            protected void doRun() {
                if (openFilterPageTip != null) {
                    openFilterPageTip.setStyle("display", "none");
                    openFilterPageTip.resetRender();
                }
            }
        };
        App.getAppInstance().postDelayToMainLooper(delayHideTipRunnable, 3000);
    }

    /**
     * 获取分类数据
     */
    private void fetchCategoryList() {
        // The loading indicator shown here is dismissed in both callbacks.
        showLoading();
        xulDataService.query(TestProvider.DP_FILM_LIBRARY)
                .where("type").is("@assets-channel")
                .where(KEY_PAGE_TYPE).is(pageType)
                .exec(new DataCollectCallback() {
                    // channelName and channelId are replaced from the response only when a node
                    // arrives. The title update and the filter button still run when node is null.
                    // channelId is later copied into every report.
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode node) {
                        Logger.d(TAG, "fetchCategoryList onResult code: " + code);
                        dismissLoading();
                        if (node != null) {
                            channelName = node.getChildNodeValue("channelName");
                            String id = node.getChildNodeValue("channelId");
                            channelId = XulUtils.tryParseInt(id);
                        }
                        setCategoryTitle();
                        syncCategoryList(node);
                        isShowFilterButton();
                    }

                    // Shows an error dialog with the code that ReportHelper derives from the
                    // failed request. The fixed code is used only when that code is empty.
                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        dismissLoading();
                        Logger.e(TAG, "fetchCategoryList onError code: " + code + ", msg: " + clause.getMessage());
                        String error = ReportHelper.getErrorCode(getApiCollectInfo());
                        showErrorDialog(TextUtils.isEmpty(error) ? "2010204" : error, true, getApiCollectInfo().requestUrl);
                    }
                });
    }


    /**
     * 同步分类列表数据 更新UI列表
     */
    private void syncCategoryList(XulDataNode node) {
        // A null node leaves the category list unbound. Otherwise the whole category_list binding
        // is replaced by the response node.
        Logger.d(TAG, "syncModuleList pageType: " + pageType);
        if (node == null) {
            Logger.w(TAG, "syncModuleList node == null");
            return;
        }
        XulRenderContext xulRendCtx = xulGetRenderContext();
        xulRendCtx.refreshBinding("category_list", node);
    }


    /**
     * 同步过滤筛选列表数据 更新UI列表
     */
    private void syncFilterList(XulDataNode data) {
        // Binds channelFstlvlList. It then maps each fstlvlList entry's fstlvlId to its kindList,
        // where a repeated id keeps the later entry, and binds the first entry's kindList. The map
        // is never cleared here, so it grows across calls.
        if (data != null) {
            XulDataNode fstlvlListNode = data.getChildNode("fstlvlList");
            XulDataNode fstlvlListLine = data.getChildNode("channelFstlvlList");
            if (fstlvlListLine != null) {
                String channelName = fstlvlListLine.getAttributeValue("channelName");
                fstlvlListLine.setAttribute("channelName", channelName);
                xulGetRenderContext().refreshBinding("channelFstlvlList", fstlvlListLine);
            }

            if (fstlvlListNode != null) {
                XulDataNode fstlvlItemNode;
                for (fstlvlItemNode = fstlvlListNode.getFirstChild(); fstlvlItemNode != null; fstlvlItemNode = fstlvlItemNode.getNext()) {
                    String fstlvlId = fstlvlItemNode.getChildNodeValue("fstlvlId");
                    XulDataNode kindListNode = fstlvlItemNode.getChildNode("kindList");
                    mFstlvlToKindLabelListMap.put(fstlvlId, kindListNode);
                }
                fstlvlItemNode = fstlvlListNode.getFirstChild();
                if (fstlvlItemNode != null) {
                    XulDataNode kindListNode = fstlvlItemNode.getChildNode("kindList");
                    if (kindListNode != null) {
                        xulGetRenderContext().refreshBinding("kindList", kindListNode);
                    }
                }
            }
        }
        Logger.d(TAG, "mFstlvlToKindLabelListMap size:" + mFstlvlToKindLabelListMap.size());
        // This check runs even when data is null. With fewer than two first-level entries,
        // including none, the first-level tag line is hidden.
        if (mFstlvlToKindLabelListMap.size() < 2) {
            if (fstlvlListView != null) {
                fstlvlListView.setStyle("display", "none");
                fstlvlListView.resetRender();
            }
        }
    }

    /**
     * Called once at startup with the parameter name, and again after the category response.
     */
    private void setCategoryTitle() {
        if (categoryTitleView != null) {
            categoryTitleView.setAttr("text", channelName);
            Logger.d(TAG, "channelName: " + channelName);
            categoryTitleView.resetRender();
        }
    }

    /**
     * Adds the suffix "部" to the count, so "120" shows as "120部".
     */
    private void setFilmCounter(String counter) {
        if (filmCounter != null) {
            filmCounter.setAttr("text", counter + "部");
            Logger.d(TAG, "filmCounter: " + counter);
            filmCounter.resetRender();
        }
    }

    /**
     * Only when both views exist, it shows the filter button and the tip and starts the 3 s timer
     * that hides the tip again.
     */
    private void isShowFilterButton() {
        if (filterBtnView != null && openFilterPageTip != null) {
            filterBtnView.setStyle("display", "block");
            openFilterPageTip.setStyle("display", "block");
            delayHideOpenFilterPageTip();
            filterBtnView.resetRender();
            openFilterPageTip.resetRender();
        }
    }

    /**
     * isTouch comes from the base behaviour. Under touch it removes the category_slider class and
     * each filter slider's lock-focus class. The key path below adds both back.
     */
    @Override
    public boolean xulOnDispatchTouchEvent(MotionEvent event) {
        if (isTouch) {
            if (categorySlider != null && categorySlider.hasClass("category_slider")) {
                categorySlider.removeClass("category_slider");
                categorySlider.resetRender();
            }
            if (filter_radio_area == null && xulRenderContext != null) {
                filter_radio_area = xulRenderContext.findItemsByClass("filter_radio_area");
            }
            if (filter_radio_area != null) {
                for (XulView view : filter_radio_area) {
                    XulView slider = view.findItemById("filter_slider");
                    if (slider != null && slider.hasClass("lock-focus")) {
                        slider.removeClass("lock-focus");
                        slider.resetRender();
                    }
                }
            }
        }
        return super.xulOnDispatchTouchEvent(event);
    }

    /**
     * BACK in the poster list, when mouse mode is off, returns focus to the last blurred category
     * or button, or to the checked category. BACK in the filter panel fires hideFilterPage. MENU
     * opens the filter panel once the categories are bound. A consumed event returns early and
     * skips the class restore below.
     */
    @Override
    public boolean xulOnDispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {//处理筛选跳回功能
            if (isFocusInContentArea() && !AppFuncCfg.FUNCTION_ENABLE_MOUSE) {
                //分类列表焦点旧还在右侧，确定了分类则聚焦到分类，未确定分类则支撑跳出页面
                if (focusViewBackFromContentView != null) {
                    xulGetRenderContext().getLayout().requestFocus(focusViewBackFromContentView);
                    // Replaying click on the remembered view runs its action again, not just a
                    // focus change.
                    XulPage.invokeAction(focusViewBackFromContentView, "click");
                } else {
                    makeCurrentCategoryFocus();
                }
                return true;
            } else if (isFocusInFilterArea()) {
                // Recording the checked category here makes a later switchCategory command from
                // that same view a no-op.
                categoryViewSelected = getCurCheckCategory();
                Logger.i(TAG, "appEvents:hideFilterPage!");
                xulFireEvent("appEvents:hideFilterPage");
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_DOWN) {//跳转到筛选页
            if (categoryBindingSuccess && !isFocusInFilterArea()) {
                Logger.i(TAG, "appEvents:showFilterPage!");
                isfromFilterButton = false;
                isFromCategoryList = true;
                xulFireEvent("appEvents:showFilterPage");
                return true;
            }
        }
        // When the event is not a touch, it restores the classes removed in
        // xulOnDispatchTouchEvent, adding each one only when it is missing.
        if (!isTouch) {
            if (categorySlider != null && !categorySlider.hasClass("category_slider")) {
                categorySlider.addClass("category_slider");
                categorySlider.resetRender();
            }
            if (filter_radio_area == null && xulRenderContext != null) {
                filter_radio_area = xulRenderContext.findItemsByClass("filter_radio_area");
            }
            if (filter_radio_area != null) {
                for (XulView view : filter_radio_area) {
                    XulView slider = view.findItemById("filter_slider");
                    if (slider != null && !slider.hasClass("lock-focus")) {
                        slider.addClass("lock-focus");
                        slider.resetRender();
                    }
                }
            }
        }
        return super.xulOnDispatchKeyEvent(event);
    }

    /**
     * Focus counts as in the content area when the focused view has type "layer" and its
     * grandparent's id is video_list.
     */
    private boolean isFocusInContentArea() {
        XulView focusView = xulGetFocus();
        if (focusView != null && focusView.getType().equals("layer")) {
            XulArea parent = focusView.getParent();
            if (parent != null) {
                parent = parent.getParent();
            }
            if (parent != null && parent.getId().equals("video_list")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles the display style of the empty-content view. Each fetch hides it first, and the
     * callbacks show it for empty or failed results.
     */
    private void showContentEmpty(boolean isShow) {
        if (emptyArea != null) {
            emptyArea.setStyle("display", isShow ? "block" : "none");
            emptyArea.resetRender();
        }
    }

    /**
     * Focus counts as in the filter area when the focused view is a descendant of
     * area_filter_list.
     */
    private boolean isFocusInFilterArea() {
        XulView focusView = xulGetFocus();
        return focusView != null && focusView.isChildOf(filterListParent);
    }

    /**
     * Does nothing when no category carries category_item_checked.
     */
    private void makeCurrentCategoryFocus() {
        XulView curCategoryView = getCurCheckCategory();
        if (curCategoryView != null) {
            xulGetRenderContext().getLayout().requestFocus(curCategoryView);
        }
    }

    /**
     * Marks every first_filter_tag view as checked and re-renders it. The list found here is kept
     * in labelFirstItems.
     */
    private void makeCurFstcluChecked() {
        if (xulRenderContext != null) {
            labelFirstItems = xulRenderContext.findItemsByClass("first_filter_tag");
        } else {
            labelFirstItems = null;
        }
        if (labelFirstItems != null && labelFirstItems.size() > 0) {
            for (int i = 0; i < labelFirstItems.size(); i++) {
                labelFirstItems.get(i).addClass("filter_label_checked");
                labelFirstItems.get(i).resetRender();
            }

        }
    }

    /**
     * Returns true when tid contains the letter "a". For example, "a12" gives true, while "12",
     * null and "" give false.
     */
    private boolean hasLetter(String tid) {
        return !TextUtils.isEmpty(tid) ? tid.contains("a") : false;
    }

    /**
     * Splits the filter parameter into key-value pairs. For example, "kind=3&year=2020" gives
     * kind=3 and year=2020. A piece without "=" is dropped, "x=1=2" stores x=1, and a repeated key
     * keeps its last value.
     */
    private HashMap parseFilter() {
        HashMap<String, String> filterMap = new HashMap<>();
        if (!TextUtils.isEmpty(filter)) {
            String[] temp = filter.split("&");
            if (temp != null) {
                for (int i = 0; i < temp.length; i++) {
                    String[] labels = temp[i].split("=");
                    if (labels != null && labels.length > 1) {
                        filterMap.put(labels[0], labels[1]);
                        Logger.i(TAG, "labels[0] = ,labels[1] = " + labels[1]);
                    }
                }
            }
        }
        return filterMap;
    }

    /**
     * Handles the page's own user commands and the poster click report. Any command not handled
     * here falls through to the base behaviour.
     */
    @Override
    public void xulDoAction(XulView view, String action, String type, String command, Object userData) {
        Logger.d(TAG, "xulDoAction action: " + action + ", type: " + type + ", command: " + command + ", userData: " + userData + ", view: " + view);
        if ("usr_cmd".equals(type)) {
            switch (command) {
                case "categorySuccess"://只用到了分类的初始化，针对于详情页和其他页面通过不分类筛选跳入此页面
                    // The parser runs only when a filter string exists, and focusNeedOncategory
                    // also stores its tagId into selectedModuleId. Focus moves to the checked
                    // category when there is no filter or the filter names a tagId, and mouse mode
                    // also clicks it.
                    if ((TextUtils.isEmpty(filter) || focusNeedOncategory(parseFilter())) && xulRenderContext != null) {
                        xulRenderContext.getLayout().requestFocus(getCurCheckCategory());
                        if (AppFuncCfg.FUNCTION_ENABLE_MOUSE) {
                            XulPage.invokeAction(getCurCheckCategory(), "click");
                        }
                    }
                    categoryBindingSuccess = true;
                    return;
                case "switchCategory":
                    // Switching disables the poster slider until the new result re-enables it, and
                    // shows the category text as the condition label. isResetContent makes the
                    // next label switch fetch even when the conditions are unchanged.
                    if (categoryViewSelected != view) {
                        categoryViewSelected = view;
                        videoListSlider.setEnabled(false);
                        if (filterCondition != null) {
                            filterCondition.setAttr("text", view.getAttrString("text"));
                            filterCondition.resetRender();
                        }
                        String tagId = view.getAttrString("tagId");
                        selectedModuleId = tagId;
                        switchCategory(tagId);
                        isResetContent = true;
                    }
                    return;
                case "bindingFilterLabelsSuccess":
                    bindingFilterLabelsSuccess(view);
                    return;
                case "on_sub_filter_label_click":
                    subFilterLabelClick(view);
                    return;
                case "open_search_page":
                    UiManager.openUiPageByAction(getContext(), "m_open_search_page");
                    return;
                // The focus report is sent before the base behaviour handles the same command.
                case "poster_focus_event":
                    reportPosterFocus();
                    super.xulDoAction(view, action, type, command, userData);
                    return;
                // Both blur commands only record the view that BACK from the poster list returns
                // to.
                case "categoryItemBlur":
                case "functionBtnBlur":
                    focusViewBackFromContentView = view;
                    return;
                // Forwards the command as if it came from the view's parent.
                case "doUiAction":
                    super.xulDoAction(view.getParent(), action, type, command, userData);
                    return;
                // Opening from the button defaults every row with no checked label to its first
                // label before the panel is shown.
                case "on_filter_button_click"://针对机卖统一影片库页点击更多按钮进入筛选页
                    isfromFilterButton = true;
                    isFromCategoryList = true;
                    makeElseLabelChecked();
                    showFilterPage();
                    return;

                default:
                    break;
            }
        } else if ("report".equals(type)) {
            switch (command) {
                case "reportPosterClick":
                    // The index is the poster parent's slot in the list plus one, so the first
                    // poster reports 1. Without a wrapper or a view it reports 1.
                    int idx = 0;
                    if (videoListWrapper != null && view != null) {
                        idx = videoListWrapper.getItemIdx(view.getParent());
                    }
                    reportPosterClick(view, idx + 1);
                    return;
            }
        }

        super.xulDoAction(view, action, type, command, userData);
    }

    /**
     * Reads the first binding node of the clicked label. A refreshLabelList action swaps the panel
     * rows to that first level's kind list. A refreshFilmList action starts a new selection when
     * the first level changed, stores the label under its row, updates the title and fetches.
     */
    private void subFilterLabelClick(XulView view) {
        if (view != null) {
            ArrayList<XulDataNode> list = view.getBindingData();
            XulDataNode bindingNode = null;
            if (list != null && list.size() > 0) {
                bindingNode = list.get(0);
            }
            if (bindingNode == null) {
                return;
            }
            String mPos = bindingNode.getChildNodeValue("row");
            String fstlvlId = bindingNode.getChildNodeValue("fstlvlId");
            String fstlvlName = bindingNode.getChildNodeValue("fstlvlName");
            String mAction = bindingNode.getChildNodeValue("action");
            if ("refreshLabelList".equals(mAction)) {
                refreshLabelList(fstlvlId);
                updateFilterText(fstlvlName, fstlvlId);
            } else if ("refreshFilmList".equals(mAction)) {
                if (!fstlvlId.equals(curFilterFstlvId)) {
                    mRowColumnLabelDataMap.clear();
                    curFilterFstlvId = fstlvlId;
                }
                if (!TextUtils.isEmpty(mPos)) {
                    mRowColumnLabelDataMap.put(mPos, bindingNode);
                }
                updateFilterText(fstlvlName, fstlvlId);
                refreshFilmList();
                isFromCategoryList = false;
            }
        }
    }

    /**
     * On first entry with a filter parameter and no module id, it either replays the filter into
     * the panel or, when the filter names a tagId, just checks the first tags. Later bindings
     * restore the stored selection only when the bound line's fstlvlId is the current one, and
     * otherwise check the first tags.
     */
    private void bindingFilterLabelsSuccess(XulView view) {
        XulView slider = view.findItemById("slider_filter_tags_line");
        String id = null;
        /**根据传入的filter参数，在绑定一级列表结束后，push到筛选页。
         * 标签聚焦根据传入参数分级别*/
        if (isFirstIn && TextUtils.isEmpty(selectedModuleId) && !TextUtils.isEmpty(filter)) {

            HashMap filterMap = parseFilter();
            if (!focusNeedOncategory(filterMap)) {
                mainToFilterPage(filterMap);
                curFilterFstlvId = slider.getAttrString("fstlvlId");
                isFirstIn = false;
            } else {
                makeCurFstcluChecked();
            }
        } else {
            if (slider != null) {
                id = slider.getAttrString("fstlvlId");
            }
            if (!TextUtils.isEmpty(id) && id.equals(curFilterFstlvId)) {
                makeFilterLabelChecked(id);
            } else {
                makeCurFstcluChecked();
            }
        }
    }

    /**
     * Returns true when the map has a "tagId" key, and as a side effect stores its value in
     * selectedModuleId. For example, "tagId=5&kind=2" gives true with selectedModuleId "5".
     */
    private boolean focusNeedOncategory(HashMap map) {
        if (map != null) {
            Set<String> posList = map.keySet();
            for (String key : posList) {
                if (!TextUtils.isEmpty(key) && key.equals("tagId")) {
                    String tagId = (String) map.get(key);
                    selectedModuleId = tagId;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports whether any category_item in the category slider carries category_item_checked. It
     * scans the same views as getCurCheckCategory.
     */
    private boolean isCaegoryChecked() {
        if (categorySlider != null) {
            XulArrayList<XulView> xulCategoryViews = categorySlider.findItemsByClass("category_item");
            if (xulCategoryViews != null && xulCategoryViews.size() > 0) {
                for (int i = 0; i < xulCategoryViews.size(); i++) {
                    XulView curView = xulCategoryViews.get(i);
                    if (curView != null) {
                        if (curView.hasClass("category_item_checked")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first category_item carrying category_item_checked, or null when none does.
     */
    private XulView getCurCheckCategory() {
        if (categorySlider != null) {
            XulArrayList<XulView> xulCategoryViews = categorySlider.findItemsByClass("category_item");
            if (xulCategoryViews != null && xulCategoryViews.size() > 0) {
                for (int i = 0; i < xulCategoryViews.size(); i++) {
                    XulView curView = xulCategoryViews.get(i);
                    if (curView != null) {
                        if (curView.hasClass("category_item_checked")) {
                            return curView;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sends a data-click report for a poster. With a checked category it attaches that category's
     * tag fields. Otherwise it attaches either category fields, right after the panel was opened
     * from the category list, or the last reported filter conditions.
     */
    private void reportPosterClick(XulView view, int idx) {
        XulDataNode reportDataNode = XulDataNode.obtainDataNode("node");
        String id = "";
        String name = "";
        // In category mode nothing is reported when there is no checked category or the clicked
        // view is null.
        if (isCaegoryChecked()) {
            XulView curView = getCurCheckCategory();
            if (curView == null || view == null) {
                return;
            }
            String tagId = curView.getAttrString("tagId");
            String tagIdx = curView.getAttrString("tagIdx");
            if (view != null && view.getParent() != null && view.getParent().getBindingData() != null) {
                // Poster id and title come from the attributes of the first binding node of the
                // view's parent.
                XulDataNode posterNode = view.getParent().getBindingData().get(0);
                id = posterNode.getAttributeValue("id");
                name = posterNode.getAttributeValue("title");
            }
            reportDataNode.appendChild("name", name);
            reportDataNode.appendChild("id", id);
            reportDataNode.appendChild("idx", idx + "");
            reportDataNode.appendChild("tagId", tagId);
            reportDataNode.appendChild("tagIdx", tagIdx);
            Logger.i(TAG, "上报海报左侧拿出后点击事件！id:" + id + "name:" + name + "tagId:" + tagId + "tagIdx:" + tagIdx + "idx:" + idx);
            reportData(ACTION_DATA_CLICK, reportDataNode);
        } else {
            if (view != null && view.getParent() != null && view.getParent().getBindingData() != null) {
                XulDataNode parentNode = view.getParent().getBindingData().get(0);
                id = parentNode.getAttributeValue("id");
                name = parentNode.getAttributeValue("title");
                Logger.i(TAG, "上报海报筛选后点击事件！name:" + name + "id:" + id + "idx:" + idx + " preConditionObject" + preConditionObject);
            }

            reportDataNode.appendChild("name", name);
            reportDataNode.appendChild("id", id);
            reportDataNode.appendChild("idx", idx + "");
            // The category fields are used once. Clearing the flag makes the next poster clicks
            // report the filter conditions.
            if (isFromCategoryList) {
                if (preCategoryView != null) {
                    String tagId = preCategoryView.getAttrString("tagId");
                    String tagIdx = preCategoryView.getAttrString("tagIdx");
                    reportDataNode.appendChild("tagId", tagId);
                    reportDataNode.appendChild("tagIdx", tagIdx);
                } else {
                    XulView preView = getCurCheckCategory();//只用到了分类的初始化，针对于详情页和其他页面通过不分类筛选跳入此页面
                    if (preView != null) {
                        String tagId = preView.getAttrString("tagId");
                        String tagIdx = preView.getAttrString("tagIdx");
                        reportDataNode.appendChild("tagId", tagId);
                        reportDataNode.appendChild("tagIdx", tagIdx);
                    }
                }
                isFromCategoryList = false;
            } else {
                // Turning the last reported conditions into children lets reportData read kind,
                // area, year and fstlvlId for the click.
                reportDataNode = parseJsonObjectStringToNode(preConditionObject, reportDataNode);
            }
            reportData(ACTION_DATA_CLICK, reportDataNode);
        }

    }

    /**
     * Acts only while a category is checked. It sends a tag-select report only when the checked
     * category differs from the last one reported, then records it.
     */
    private void reportPosterFocus() {
        XulView curView;
        if (isCaegoryChecked()) {
            curView = getCurCheckCategory();
            if (curView != null && curView == preCategoryView) {
                return;
            }
            if (curView != null) {
                String tagId = curView.getAttrString("tagId");
                String tagIdx = curView.getAttrString("tagIdx");
                XulDataNode reportDataNode = XulDataNode.obtainDataNode("node");
                reportDataNode.appendChild("tagId", tagId);
                reportDataNode.appendChild("tagIdx", tagIdx);
                Logger.i(TAG, "上报海报上焦点事件！ tagId:" + tagId + "tagIdx:" + tagIdx);
                reportData(ACTION_TAG_SELECT, reportDataNode);
            }
            preCategoryView = curView;

        }
    }

    /**
     * Reports the conditions as a list filter event, then stores them in preConditionObject.
     * switchLabel compares against that value to skip repeats.
     */
    private void reportLabelsClick(String filterConditions) {
        XulDataNode reportDataNode = parseJsonObjectStringToNode(filterConditions, null);
        Logger.i(TAG, "上报筛选标签点击事件！filterConditions:" + filterConditions + "preConditionObject:" + preConditionObject);
        reportData(ACTION_LIST_FILTER, reportDataNode);
        preConditionObject = filterConditions;
    }

    /**
     * Rebinds the panel rows to the kind list stored for this first-level id. An id not in the map
     * binds null. An empty id does nothing.
     */
    private void refreshLabelList(String id) {
        if (!TextUtils.isEmpty(id)) {
            XulDataNode kindListNode = mFstlvlToKindLabelListMap.get(id);
            xulGetRenderContext().refreshBinding("kindList", kindListNode);
            GeneralUtils.printXulDataNode(kindListNode);
        }
    }

    /**
     * @param map 解析到的类型标签对
     */
    private void mainToFilterPage(HashMap map) {
        // For each filter key, it checks every style_filter_tag whose kind equals the key and
        // whose tagId equals the value, and stores that label under its row. The first-level id
        // and name come from the first tag's binding. For example, kind=12 checks the tag with
        // kind "kind" and tagId "12".
        String fstlvlName = "";
        String fstlvlId = "";
        if (map != null) {
            Set<String> posList = map.keySet();
            XulArrayList<XulView> views = xulRenderContext.findItemsByClass("style_filter_tag");
            for (String key : posList) {
                String value = (String) map.get(key);
                if (!TextUtils.isEmpty(key) && views != null) {
                    if (views.get(0) != null && views.get(0).getBindingData() != null && views.get(0).getBindingData().get(0) != null) {
                        XulDataNode node = views.get(0).getBindingData().get(0);
                        fstlvlId = node.getChildNodeValue("fstlvlId");
                        fstlvlName = node.getChildNodeValue("fstlvlName");
                    }
                    for (int i = 0; i < views.size(); i++) {
                        if (views.get(i) != null && key.equals(views.get(i).getAttrString("kind"))) {
                            String tagId = views.get(i).getAttrString("tagId");
                            String mPos = views.get(i).getAttrString("row");
                            if (!TextUtils.isEmpty(value) && value.equals(tagId)) {
                                ArrayList<XulDataNode> list = views.get(i).getBindingData();
                                if (!TextUtils.isEmpty(mPos) && list != null) {
                                    mRowColumnLabelDataMap.put(mPos, list.get(0));
                                }
                                if (views.get(i).addClass("filter_label_checked")) {
                                    views.get(i).resetRender();
                                }
                            }
                        }
                    }
                }
            }
        }
        if (conditionJsonObject != null) {
            try {
                conditionJsonObject.put("fstlvlId", fstlvlId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rows with no match get their first label checked before collection, so every row adds a
        // condition.
        makeElseLabelChecked();
        updateFilterText(fstlvlName, fstlvlId);
        // Every checked label, matched or defaulted, is written into conditionJsonObject as kind
        // to tagId. The panel is then shown and the load is debounced through switchLabel.
        XulArrayList<XulView> labelviews = xulRenderContext.findItemsByClass("style_filter_tag");
        if (labelviews != null && !labelviews.isEmpty()) {
            for (int i = 0; i < labelviews.size(); i++) {
                XulView curView = labelviews.get(i);
                if (curView != null) {
                    if (curView != null && curView.hasClass("filter_label_checked")) {
                        try {
                            conditionJsonObject.put(curView.getAttrString("kind"), curView.getAttrString("tagId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        showFilterPage();
        Logger.i(TAG, "mainToFilter conditionJsonObject.toString():" + conditionJsonObject.toString());
        switchLabel(conditionJsonObject.toString());

    }


    /**
     * Enables area_filter_list, moves it to y "630" and focuses it, and marks the filter button
     * checked. It disables the left category area and the right content area so key navigation
     * stays in the panel.
     */
    private void showFilterPage() {
        XulView areaFilterList;
        if (xulRenderContext != null) {
            areaFilterList = xulRenderContext.findItemById("area_filter_list");
            XulView areaCategoryList = xulRenderContext.findItemById("area_left_category_list");
            XulView areaRightContent = xulRenderContext.findItemById("area_right_content");
            if (areaFilterList != null) {
                Logger.d(TAG, " set y of area_filter_list 630!");
                areaFilterList.setAttr("enabled", "true");
                areaFilterList.setAttr("y", "630");
                areaFilterList.getRootLayout().requestFocus(areaFilterList);
                areaFilterList.resetRender();
            }
            if (filterBtnView != null) {
                filterBtnView.addClass("filter_button_checked");
                filterBtnView.resetRender();
            }
            if (areaCategoryList != null) {
                areaCategoryList.setAttr("enabled", "false");
                areaCategoryList.resetRender();
            }
            if (areaRightContent != null) {
                areaRightContent.setAttr("enabled", "false");
                areaRightContent.resetRender();
            }
        }
    }


    /**
     * Writes kind to tagId and the binding's fstlvlId for each checked label. When several are
     * checked, the last one's fstlvlId wins. It then debounces the fetch through switchLabel.
     */
    private void refreshFilmList() {
        XulArrayList<XulView> views = xulRenderContext.findItemsByClass("style_filter_tag");
        if (views != null && !views.isEmpty()) {
            for (int i = 0; i < views.size(); i++) {
                XulView curView = views.get(i);
                if (curView != null) {
                    if (curView != null && curView.hasClass("filter_label_checked")) {
                        try {
                            conditionJsonObject.put(curView.getAttrString("kind"), curView.getAttrString("tagId"));
                            if (curView.getBindingData() != null && curView.getBindingData().get(0) != null) {
                                conditionJsonObject.put("fstlvlId", curView.getBindingData().get(0).getChildNodeValue("fstlvlId"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        Logger.i(TAG, ">>>>>>>>>>>>>>conditionJsonObject.toString:" + conditionJsonObject.toString());

        switchLabel(conditionJsonObject.toString());
    }

    /**
     * @param curFstlvlName 更新的tagName
     * @param curFstlvlId   切换的fstlvlId
     */
    private void updateFilterText(String curFstlvlName, String curFstlvlId) {
        // Builds the condition text from the first-level name plus "/name" for each stored label
        // of the same first level whose tagId has no "a". For example, "Movies" with Action (tagId
        // "5") and a tag "a1" gives "Movies/Action". With nothing appended the text is cleared.
        StringBuffer title = new StringBuffer();
        title.append(curFstlvlName);
        boolean isFiltered = false;
        if (mRowColumnLabelDataMap.size() > 0) {
            Set<String> posList = mRowColumnLabelDataMap.keySet();
            for (String key : posList) {
                XulDataNode node = mRowColumnLabelDataMap.get(key);
                if (node != null && curFstlvlId.equals(node.getChildNodeValue("fstlvlId"))) {
                    String name = node.getChildNodeValue("tagName");
                    if (!TextUtils.isEmpty(name) && !isTotalType(node.getChildNodeValue("tagId"))) {
                        title.append("/").append(name);
                        isFiltered = true;
                    }
                }
            }
        }
        if (isFiltered) {
            filterCondition.setAttr("text", title.toString());
        } else {
            filterCondition.setAttr("text", "");
        }
        filterCondition.resetRender();
    }

    /**
     * 待设置选中标签与当前一级列表相匹配，则选中一级下对应的标签。反之选中默认标签
     */
    private void makeFilterLabelChecked(String id) {
        // Re-checks the stored labels only when id is the current first-level id, matching views
        // by tagId. In every case it then defaults the rows left unchecked.
        if (xulRenderContext != null) {
            XulArrayList<XulView> views = xulRenderContext.findItemsByClass("style_filter_tag");

            if (!TextUtils.isEmpty(id) && id.equals(curFilterFstlvId)) {
                Set<String> posList = mRowColumnLabelDataMap.keySet();

                for (String key : posList) {
                    XulDataNode label = mRowColumnLabelDataMap.get(key);
                    String childNodeValue = label != null ? label.getChildNodeValue("tagId") : null;
                    if (label != null && !TextUtils.isEmpty(childNodeValue) && views != null && views.size() > 0) {
                        for (int i = 0; i < views.size(); i++) {
                            if (childNodeValue.equals(views.get(i).getAttrString("tagId"))) {
                                if (views.get(i).addClass("filter_label_checked")) {
                                    views.get(i).resetRender();
                                }
                            }
                        }
                    }
                }
            }
            makeElseLabelChecked();
        }
    }


    /**
     * 如果一级列表没有选中，则表示要默认选中
     */
    private void makeElseLabelChecked() {
        /**如果切换类型后，某些第二级列表没有点选的标签。则选中默认标签*/
        if (xulRenderContext != null) {
            // For each filter_label_line_style row with no checked style_filter_tag, it checks the
            // row's first tag.
            XulArrayList<XulView> list = xulRenderContext.findItemsByClass("filter_label_line_style");
            for (XulView view : list) {
                boolean isChecked = false;
                XulArrayList<XulView> children = view.findItemsByClass("style_filter_tag");
                if (children != null && !children.isEmpty()) {
                    for (XulView child : children) {
                        if (child != null && child.hasClass("filter_label_checked")) {
                            isChecked = true;
                            break;
                        }
                    }
                }
                if (!isChecked && children != null && children.get(0) != null) {
                    Logger.d(TAG, "XXXXXXXXXXX addClass");
                    children.get(0).addClass("filter_label_checked");
                    children.get(0).resetRender();
                }
            }
        }
    }

    /**
     * Delegates to hasLetter, so any tag id containing "a" counts as this type and is left out of
     * the condition title.
     */
    private boolean isTotalType(String tag) {
        return hasLetter(tag);
    }

    /**
     * Cancels the three delayed tasks and the running list sync, and clears the first-level label
     * map, so no callback touches this page after it is destroyed.
     */
    @Override
    public void xulOnDestroy() {
        super.xulOnDestroy();
        if (switchCategoryTask != null) {
            switchCategoryTask.cancel();
            switchCategoryTask = null;
        }
        if (switchLabelTask != null) {
            switchLabelTask.cancel();
            switchLabelTask = null;
        }
        if (delayHideTipRunnable != null) {
            delayHideTipRunnable.cancel();
            delayHideTipRunnable = null;
        }
        if (mFstlvlToKindLabelListMap != null) {
            mFstlvlToKindLabelListMap.clear();
        }
        if (cancelable != null) {
            cancelable.cancel();
            cancelable = null;
        }
    }

    /**
     * After the base load report, it copies curPageInfo's id and page into the last page info, so
     * it matches the load just reported.
     */
    @Override
    protected void reportLoad(String id) {
        super.reportLoad(id);
        PageReportInfo lastPageInfo = ReportInfo.getInstance().getLastPageInfo();
        if (lastPageInfo != null) {
            lastPageInfo.setId(curPageInfo.getId());
            lastPageInfo.setPage(curPageInfo.getPage());
        }

    }

    /**
     * Sets the page name on curPageInfo before reportLoad sends it. Category switches use "B" and
     * label switches use "FI".
     */
    private void updatePage(String name) {
        if (curPageInfo != null) {
            curPageInfo.setPage(name);
        }
    }

    /**
     * Besides the base page-view change, it calls update() on the shared video list callback. This
     * runs before each category or label fetch.
     */
    @Override
    protected void notifyPvPageChanged() {
        super.notifyPvPageChanged();
        if (loadVideoListCallBack != null) {
            loadVideoListCallBack.update();
        }
    }

    /**
     * Builds a new report for each call and always sets channelId. tag-select copies only the tag
     * fields. list copies the filter fields, plus fstlvlId when non-empty. data-click also adds
     * the poster id, index, name and tag fields.
     */
    private void reportData(String act, XulDataNode dataNode) {
        reportData = new LibraryPageReportData(act, "ott");
        reportData.channelId = channelId;
        String fstId = dataNode.getChildNodeValue("fstlvlId");

        if (ACTION_TAG_SELECT.equals(act)) {
            reportData.tagIdx = getChildNodeValue(dataNode, "tagIdx");
            reportData.tagId = getChildNodeValue(dataNode, "tagId");
        } else if (ACTION_LIST_FILTER.equals(act)) {
            if (!TextUtils.isEmpty(fstId)) {
                reportData.fstlvlId = Integer.parseInt(fstId);
            }
            reportData.kind = getChildNodeValue(dataNode, "kind");
            reportData.area = getChildNodeValue(dataNode, "area");
            reportData.chargeInfo = getChildNodeValue(dataNode, "chargeInfo");
            reportData.edition = getChildNodeValue(dataNode, "edition");
            reportData.fitAge = getChildNodeValue(dataNode, "fitAge");
            reportData.musicStyle = getChildNodeValue(dataNode, "musicStyle");
            reportData.sort = getChildNodeValue(dataNode, "sort");
            reportData.year = getChildNodeValue(dataNode, "year");
        } else if (ACTION_DATA_CLICK.equals(act)) {
            if (!TextUtils.isEmpty(fstId)) {
                reportData.fstlvlId = Integer.parseInt(fstId);
            }
            reportData.kind = getChildNodeValue(dataNode, "kind");
            reportData.area = getChildNodeValue(dataNode, "area");
            reportData.chargeInfo = getChildNodeValue(dataNode, "chargeInfo");
            reportData.edition = getChildNodeValue(dataNode, "edition");
            reportData.fitAge = getChildNodeValue(dataNode, "fitAge");
            reportData.id = getChildNodeValue(dataNode, "id");
            reportData.idx = getChildNodeValue(dataNode, "idx");
            reportData.name = getChildNodeValue(dataNode, "name");
            reportData.musicStyle = getChildNodeValue(dataNode, "musicStyle");
            reportData.sort = getChildNodeValue(dataNode, "sort");
            reportData.tagIdx = getChildNodeValue(dataNode, "tagIdx");
            reportData.tagId = getChildNodeValue(dataNode, "tagId");
            reportData.year = getChildNodeValue(dataNode, "year");
        }
        reportData.report();
    }

    /**
     * A missing child gives "" instead of null, so each report field is always a string.
     */
    private String getChildNodeValue(XulDataNode node, String key) {
        String nodeValue = node.getChildNodeValue(key);
        return nodeValue == null ? "" : nodeValue;
    }
}
