/*
 * Sends module exposure and click reports for a channel page's card list. attach binds the
 * adapter, the vertical list and the page ids. scheduleExposureCheck then reads the list's visible
 * positions, either at once or 1000 ms after the last call, and diffs them against visibleRange so
 * that only newly visible positions are reported. These go card by card through reportExposure,
 * which an ExposureInterceptor can veto. Nested horizontal lists keep their own child ranges
 * inside visibleRange and are rechecked through per-position delayed tasks from
 * scheduleItemExposure, while clicks are matched to an item index within their card and followed
 * by several extra reports.
 */
package com.cyvenor.tv.loft.channel.exposure;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmcParams;
import com.cyvenor.tv.lib.reporter.event.CmsParams;
import com.cyvenor.tv.loft.channel.adapter.FlashChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter.HistoryChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter.VipAdapter;
import com.cyvenor.tv.loft.channel.callback.ContentRecorderListener;
import com.cyvenor.tv.loft.channel.contract.ExposureInterceptor;
import com.cyvenor.tv.loft.channel.callback.ModuleDataSource;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.data.bean.videocontent.PearVideoItem;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 曝光
 */
public class ExposureReportController {

    /**
     * 判定view是否为曝光有效，窗口上下留边的距离
     */
    private static final int edgeMargin = ViewHelper2.scaleHeight(0);

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the scroll check and
     * the item tasks run on that thread, and the constructor needs a thread with a Looper.
     */
    private Handler handler;

    /**
     * 当前曝光的范围
     */
    private ExposureRange visibleRange = new ExposureRange();

    /**
     * item曝光1s的任务
     */
    private SparseArray<ItemExposureTask> pendingTasks;
    /**
     * Main list of cards; it must use a LinearLayoutManager, and a child ViewHolder that
     * implements ContentRecorderListener exposes a nested list with its own visible range.
     */
    private RecyclerView recyclerView;
    /**
     * One shared runnable, removed before every re-post, so at most one scroll check is pending at
     * a time.
     */
    private Runnable checkTask;
    private CardAdapter adapter;
    private String pageId;
    private String channelId;
    private String sourceTag;

    /**
     * When non-null and interceptExposure returns true for a module, that module's exposure event
     * and all follow-up reports from reportExposure are skipped.
     */
    private ExposureInterceptor exposureInterceptor;
    private RecommendContentDatas recommendContentDatas;

    public ExposureReportController(ExposureInterceptor exposureInterceptor) {
        this.handler = new Handler();
        this.checkTask = new Runnable() {
            @Override
            public void run() {
                // Wrapped in a field runnable so the same instance can be posted and later removed
                // by identity.
                reportScrollExposure();
            }
        };
        this.pendingTasks = new SparseArray<>();
        this.exposureInterceptor = exposureInterceptor;
    }

    /**
     * Sends a standalone click-style event with caId as the position and reportData as the body;
     * module position and item count are sent as -1 because no card context exists here.
     */
    public static void reportEvent(String menu, int caId, String caName, Object reportData, String channelId, String pageId) {
        CmcParams.CmcBuilder builder = new CmcParams.CmcBuilder();
        builder.setCpn(channelId)
                .setCpid(pageId)
                .setMid(menu)
                .setPos(caId)
                .setMtitle(caName)
                .setMbody(reportData)
                .setMpos(-1)
                .setNum(-1);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
    }

    public void setup(CardAdapter adapter, RecyclerView recyclerView, String channelId, String pageId) {
        // Uses the page id as the source tag as well.
        attach(adapter, recyclerView, channelId, pageId, pageId);
    }

    /**
     * The pending check is cancelled and visibleRange cleared before binding, so positions from a
     * previous list are never diffed against the new one and the next check treats the whole
     * visible range as new.
     */
    public void attach(CardAdapter adapter, RecyclerView recyclerView, String channelId, String pageId, String sourceTag) {
        handler.removeCallbacks(checkTask);
        visibleRange.reset();
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.channelId = channelId;
        this.pageId = pageId;
        this.sourceTag = sourceTag;
    }

    /**
     * Reports every item of the card at once, without diffing against visibleRange, without the
     * interceptor and without the follow-up reports that reportExposure sends.
     */
    public void reportLockerExposure(ModuleDataSource card) {
        if (card == null || adapter == null) {
            return;
        }

        ChannelModuleListBean module = card.getModuleBean();
        Logger.d("ExposureReportController", "doLockerSwitchExposure !module title:" + module.getModuleTitle());

        List<ReportData> data = card.getAllReportItems();
        if (data == null) {
            return;
        }
        // 真实上报
        sendExposureEvent(module, data, adapter.indexOfCard((CardItem) card), data.size());
    }

    /**
     * With restrain true, each call cancels the pending check and re-posts it, so during
     * continuous scrolling one report fires 1000 ms after the last call; with false, the report
     * runs synchronously and any pending check is dropped.
     */
    public void scheduleExposureCheck(boolean restrain) {
        handler.removeCallbacks(checkTask);
        if (restrain) {
            handler.postDelayed(checkTask, 1000);
        } else {
            reportScrollExposure();
        }
    }

    /**
     * Takes a nested list and resolves the main-list item that contains it, so exposure is tracked
     * per main-list position rather than per nested view.
     */
    public void scheduleItemExposure(RecyclerView childView) {
        if (childView == null || recyclerView == null) {
            return;
        }
        View itemView = recyclerView.findContainingItemView(childView);
        if (itemView == null) {
            return;
        }

        // The position can be -1 when the item has no adapter position; the task still runs, but
        // reportChildExposure ignores negative positions.
        final int position = recyclerView.getChildAdapterPosition(itemView);
        // A newer scroll on the same position cancels the older task, so a nested list reports
        // only 1000 ms after its last scroll.
        final ItemExposureTask currentTask = pendingTasks.get(position);
        if (currentTask != null) {
            handler.removeCallbacks(currentTask);
        }
        ItemExposureTask task = new ItemExposureTask(position);
        pendingTasks.put(position, task);
        handler.postDelayed(task, 1000);
    }

    /**
     * The clicked item's index is the first entry of the card's report items with an equal hash
     * code; when nothing matches, no click report of any kind is sent.
     */
    public void reportItemClick(ReportData reportData, ModuleDataSource card) {
        if (reportData == null) {
            return;
        }
        if (card == null) {
            return;
        }
        int matchedItemPosition = -1;
        ChannelModuleListBean module = card.getModuleBean();
        List<ReportData> data = card.getAllReportItems();
        if (data == null || data.size() <= 0 || module == null) {
            return;
        }
        int count = data.size();
        for (int i = 0; i < count; i++) {
            if (isSameItem(reportData, data.get(i))) {
                matchedItemPosition = i;
                break;
            }
        }
        if (matchedItemPosition < 0) {
            Logger.w("ExposureReportController", "reportCommonClickEvent -- don't find matched item position !!!");
            return;
        }
        //上报点击
        reportClickEvent(module, reportData, matchedItemPosition, card);
        handlePearVideoClick(reportData);
        sendRecommendClick(module, reportData, matchedItemPosition);
        reportVipJump(reportData);
    }

    /**
     * Sends pos as the 0-based index within the module, mpos as the card index from the adapter
     * and num as the card's total report-item count. Unlike exposure events, ext is always set
     * here, whatever isHasExtInfo returns.
     */
    private void reportClickEvent(ChannelModuleListBean module, ReportData item, int index, ModuleDataSource card) {
        if (module == null || item == null || adapter == null) {
            return;
        }
        CmcParams.CmcBuilder builder = new CmcParams.CmcBuilder();

        List<ReportData> data = card.getAllReportItems();
        int clickModuleItemNum = data == null ? 0 : data.size();
        int moduleIndex = adapter.indexOfCard((CardItem) card);

        // Empty metadata lists are passed on as null, and non-empty ones as their List.toString
        // form, before defaultIfEmpty picks the value that is sent.
        List<String> clickMentaDataList = ChannelUtils.getOffsetMentaDataList(item);
        List<String> clickSourceTagList = ChannelUtils.getModuleMentaDataList(module);
        builder.setCpn(channelId)
                .setCpid(pageId)
                .setMid(module.getModuleId())
                .setMtitle(module.getModuleTitle())
                .setMtype(module.getOttModuleType())
                .setMdrt(module.getDataMode())
                .setMpos(moduleIndex)
                .setPos(index)
                .setNum(clickModuleItemNum)
                .setMbody(item)
                .setOffsetMentaData(ChannelUtils.defaultIfEmpty(clickMentaDataList.size() > 0 ? clickMentaDataList.toString() : null))
                .setModuleMentaData(ChannelUtils.defaultIfEmpty(clickSourceTagList.size() > 0 ? clickSourceTagList.toString() : null))
                .setExt(ChannelUtils.buildDrawerInfoQuery(module.getDrawerTag(), module.isRecData1(), module.isRecData2(), module.isRecData3(), module.isMixingRec()));

        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
        Logger.d("ExposureReportController", "reportCommonClickEvent -- mModuleTitle :" + module.getModuleTitle() + ",itemTitle :" + item.getName()
                + ",matchedItemPosition:" + index + ",clickModuleItemNum:" + clickModuleItemNum + ",moduleIndex:" + moduleIndex);
    }

    public void recordHistory(String playCode, String videoId, int playId) {
        // Uses the currently bound channel and page ids, which are null after release.
        HistoryReportUtils.reportItemClick(channelId, pageId, playCode, videoId, playId);
    }

    private void handlePearVideoClick(ReportData item) {
        // Only PearVideoItem clicks get the extra short-video report.
        if (item instanceof PearVideoItem) {
            ChannelReportController.getInstance().reportShortVideoClick((PearVideoItem) item);
        }
    }

    private void sendRecommendClick(ChannelModuleListBean module, ReportData item, int index) {
        // Runs only for ChannelVideoModel items in modules flagged recData1 or recData2; recData3
        // and mixing flags do not qualify here.
        if (module == null || !(item instanceof ChannelVideoModel) || (!module.isRecData1() && !module.isRecData2())) {
            return;
        }
        ChannelVideoModel videoModel = (ChannelVideoModel) item;
        ChannelReportController.getInstance().reportRecVideoClick(module, videoModel, index);
    }

    private boolean isSameItem(ReportData item1, ReportData item2) {
        // Identity is decided by hashCode alone, so two distinct items with equal hash codes
        // resolve to the first one in the card.
        return item1 != null && item2 != null && item1.hashCode() == item2.hashCode();
    }


    /**
     * 上报主列表可见范围内新增模块的曝光
     */
    private void reportScrollExposure() {
        if (recyclerView == null || adapter == null) {
            return;
        }

        // The cast requires the main list to use a LinearLayoutManager; any other layout manager
        // throws ClassCastException.
        final LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = lm.findFirstVisibleItemPosition();
        int lastPosition = lm.findLastVisibleItemPosition();
        // Edge positions that isPositionVisible rejects are trimmed by one, for example a first
        // position of 3 becomes 4. A -1 from an empty list is not trimmed again and leads to an
        // invalid range below.
        if (!isPositionVisible(firstPosition)) {
            ++firstPosition;
        }
        if (!isPositionVisible(lastPosition)) {
            --lastPosition;
        }

        // An unchanged range sends nothing, so repeated checks without scrolling are free.
        if (firstPosition == visibleRange.getStart() && lastPosition == visibleRange.getEnd()) {
            Logger.d("ExposureReportController", "position not Change !!! don't need report");
            return;
        }
        // The diff must be taken before visibleRange is overwritten, since it compares the new
        // bounds with the previous ones.
        final int[] diffPosition = diffRange(firstPosition, lastPosition, visibleRange);
        visibleRange.setStart(firstPosition);
        visibleRange.setEnd(lastPosition);
        // visibleRange is already updated when the diff is rejected, so the next check compares
        // against the current bounds rather than the older ones.
        if (diffPosition[0] < 0 || diffPosition[1] < 0 || diffPosition[0] > diffPosition[1]) {
            Logger.d("ExposureReportController", "diffPosition error !!! diffPosition[0] : " + diffPosition[0] + ",diffPosition[1] :" + diffPosition[1]);
            return;
        }

        // Each end of the diff is mapped to the index of the card holding that adapter position
        // and to the position's index within that card, as reportExposureRange expects.
        int start = adapter.indexOfCard(adapter.getItemAt(diffPosition[0]));
        int start2 = adapter.getIndexInCard(diffPosition[0]);
        int end = adapter.indexOfCard(adapter.getItemAt(diffPosition[1]));
        int end2 = adapter.getIndexInCard(diffPosition[1]);

        reportExposureRange(start, start2, end, end2);
    }

    /**
     * Rechecks one nested list after scrolling. It requires a child range that reportExposureRange
     * has already stored for the card; otherwise the task does nothing, so cards never reported on
     * the main list are never reported here.
     */
    private void reportChildExposure(int position) {
        if (adapter == null || recyclerView == null) {
            return;
        }

        if (position < 0) {
            return;
        }
        final CardItem cardItem = adapter.getItemAt(position);
        if (!(cardItem instanceof ModuleDataSource)) {
            return;
        }
        ModuleDataSource childDataSource = (ModuleDataSource) cardItem;
        int moduleIndex = adapter.indexOfCard(cardItem);

        final ExposureRange childRange = visibleRange.getChild(moduleIndex);
        if (childRange == null) {
            return;
        }


        // The holder is null when the position is not laid out, which the instanceof check also
        // rejects.
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        if (!(holder instanceof ContentRecorderListener)) {
            return;
        }
        final ContentRecorderListener contentRecorderListener = (ContentRecorderListener) holder;
        if (!(contentRecorderListener.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        final LinearLayoutManager childLayoutManager = (LinearLayoutManager) contentRecorderListener.getLayoutManager();
        int childFirstPosition = childLayoutManager.findFirstVisibleItemPosition();
        int childLastPosition = childLayoutManager.findLastVisibleItemPosition();
        // Uses the same diff rules as the main list, so only positions that scrolled into view
        // since the stored child bounds are reported, for example 4 to 6 after bounds of 0 to 3.
        final int[] diffPosition = diffRange(childFirstPosition, childLastPosition, childRange);
        childRange.setStart(childFirstPosition);
        childRange.setEnd(childLastPosition);
        if (diffPosition[0] < 0 || diffPosition[1] < 0 || diffPosition[0] > diffPosition[1]) {
            Logger.d("ExposureReportController", "handleChildReportExposure !diffPosition error !!! diffStart : " + diffPosition[0] + ",diffEnd :" + diffPosition[1]);
            return;
        }
        List<ReportData> data = childDataSource.getAllReportItems();
        int clickModuleItemNum = data == null ? 0 : data.size();
        List<ReportData> reportDatas = childDataSource.getReportItemsInRange(diffPosition[0], diffPosition[1], true);
        reportExposure(cardItem, childDataSource.getModuleBean(), reportDatas, moduleIndex, clickModuleItemNum);
    }

    /**
     * A position counts when its view is laid out and either its content bottom reaches edgeMargin
     * below the top or its content top lies within edgeMargin of the list's bottom; negative
     * positions and a missing layout manager give false.
     */
    private boolean isPositionVisible(int position) {
        if (position < 0 || recyclerView.getLayoutManager() == null) {
            return false;
        }
        View view = recyclerView.getLayoutManager().findViewByPosition(position);
        return view != null
                && (view.getBottom() - view.getPaddingBottom() >= edgeMargin
                || view.getTop() + view.getPaddingTop() <= recyclerView.getHeight() - edgeMargin);
    }

    /**
     * start and end are card indices, while start2 and end2 are item indices within the first and
     * last card. For example, start=2, start2=3, end=4 and end2=1 give card 2 from item 3 to the
     * end, card 3 in full and card 4 from items 0 to 1.
     */
    private void reportExposureRange(int start, int start2, int end, int end2) {
        if (start < 0 || end < 0) {
            return;
        }

        int clickModuleItemNum = 0;

        List<ReportData> reportDatas = null;
        ChannelModuleListBean module = null;
        for (int i = start; i <= end; ++i) {
            final CardItem cardItem = adapter.getCard(i);
            final int moduleIndex = adapter.indexOfCard(cardItem);
            // 非首个模块从第0个子项开始，非末个模块不限制结束位置
            int start3 = 0;
            int end3 = Integer.MAX_VALUE;
            if (start == end) {
                start3 = start2;
                end3 = end2;
            } else {
                if (i == start) {
                    start3 = start2;
                }
                if (i == end) {
                    end3 = end2;
                }
            }
            // Cards whose computed bounds are empty or inverted are skipped.
            if (end3 < 0 || start3 > end3) {
                continue;
            }
            // For a card holding a nested list, the nested list's current visible bounds are
            // stored and replace the computed bounds, so the report covers what that list actually
            // shows.
            if (initChildRange(cardItem, moduleIndex)) {
                final ExposureRange visibleChildRange = visibleRange.getChild(moduleIndex);
                if (visibleChildRange != null
                        && visibleChildRange.getStart() >= 0
                        && visibleChildRange.getEnd() >= 0) {
                    start3 = visibleChildRange.getStart();
                    end3 = visibleChildRange.getEnd();
                }

            }

            // Only ModuleDataSource cards are reported; the locals declared before the loop are
            // reassigned for each such card.
            if (cardItem instanceof ModuleDataSource) {
                ModuleDataSource card = (ModuleDataSource) cardItem;
                List<ReportData> data = card.getAllReportItems();
                clickModuleItemNum = data == null ? 0 : data.size();

                reportDatas = card.getReportItemsInRange(start3, end3, false);
                module = card.getModuleBean();
                reportExposure(cardItem, module, reportDatas, moduleIndex, clickModuleItemNum);
            }
        }
    }

    /**
     * Finds the card's adapter position and its laid-out ViewHolder. It returns false when the
     * holder is missing or has no LinearLayoutManager; otherwise it overwrites the child range for
     * the card index, which reportChildExposure later diffs against.
     */
    private boolean initChildRange(CardItem card, int index) {
        final int cardPosition = adapter.findPosition(card);
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(cardPosition);
        if (!(holder instanceof ContentRecorderListener)) {
            return false;
        }
        final ContentRecorderListener contentRecorderListener = (ContentRecorderListener) holder;
        if (!(contentRecorderListener.getLayoutManager() instanceof LinearLayoutManager)) {
            return false;
        }

        final LinearLayoutManager layoutManager = (LinearLayoutManager) contentRecorderListener.getLayoutManager();
        int childStart = layoutManager.findFirstVisibleItemPosition();
        int childEnd = layoutManager.findLastVisibleItemPosition();
        visibleRange.setChildRange(index, childStart, childEnd);
        Logger.d("ExposureReportController", "child RV position init ! start:" + childStart + ",end:" + childEnd);
        return true;
    }

    /**
     * Drops null items, lists or modules before logging, then lets the interceptor veto. Only
     * after that does it send the exposure event and the short-video, recommended-video, history
     * and VIP follow-ups, in that order.
     */
    private void reportExposure(CardItem item, ChannelModuleListBean module, List<ReportData> datas, int index, int clickModuleItemNum) {
        if (item == null || datas == null || module == null) {
            return;
        }
        Logger.d("ExposureReportController", "real reportExposure ! mModuleTitle : " + module.getModuleTitle() + ",mModuleIndex:" + index + ",item Size:" + datas.size() + ",num:" + clickModuleItemNum);
        if (exposureInterceptor != null) {
            if (exposureInterceptor.interceptExposure(item, module, datas, index)) {
                return;
            }
        }
        sendExposureEvent(module, datas, index, clickModuleItemNum);
        reportPearVideoExposure(module, datas);
        reportVideoExposure(module, datas);
        reportHistoryExposure(module, item);

        reportVipPopup(module, item);
    }

    private void reportHistoryExposure(ChannelModuleListBean module, CardItem item) {
        // Runs for a HistoryChannelAdapter that has a second group, or for any module whose type
        // is "history"; the event carries only page ids and a fixed flag.
        if (!(item instanceof HistoryChannelAdapter && ((HistoryChannelAdapter) item).hasSecondGroup())
                && !"history".equals(module.getOttModuleType())) {
            return;
        }
        CmsParams.CmsBuilder builder = new CmsParams.CmsBuilder();
        builder.setCpn(channelId)
                .setCpid(pageId)
                .setFlag("111");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
    }

    private void sendExposureEvent(ChannelModuleListBean module, List<ReportData> datas,
                                   int moduleIndex, int clickTotalNum) {
        // Shared by range-based exposure and reportLockerExposure, so both produce the same event
        // layout.
        CmsParams event = buildExposureEvent(module, datas, moduleIndex, clickTotalNum);
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, event.fillCommonParams());
    }

    private void reportPearVideoExposure(ChannelModuleListBean module, List<ReportData> datas) {
        if (datas.size() <= 0) {
            return;
        }
        // The first item decides the module kind; the loop then keeps only the PearVideoItem
        // entries, so mixed lists starting with one are filtered rather than rejected.
        if (!(datas.get(0) instanceof PearVideoItem)) {
            return;
        }
        List<PearVideoItem> exposureItemList = new ArrayList<>();
        for (ReportData data : datas) {
            if (data instanceof PearVideoItem) {
                exposureItemList.add((PearVideoItem) data);
            }
        }
        ChannelReportController.getInstance().reportShortVideoView(exposureItemList);
    }

    private void reportVideoExposure(ChannelModuleListBean module, List<ReportData> datas) {
        if (datas.size() <= 0) {
            return;
        }
        // Like the short-video check, the first item decides, and the module must also be flagged
        // recData1 or recData2.
        if (!(datas.get(0) instanceof ChannelVideoModel) || (!module.isRecData1() && !module.isRecData2())) {
            return;
        }
        List<ChannelVideoModel> exposureItemList = new ArrayList<>();
        for (ReportData data : datas) {
            if (data instanceof ChannelVideoModel) {
                exposureItemList.add((ChannelVideoModel) data);
            }
        }
        ChannelReportController.getInstance().reportRecVideoExposure(module, exposureItemList);
    }


    private void reportVipPopup(ChannelModuleListBean module, CardItem item) {
        // A VipAdapter card always sends one report and at most one more, on the first dynamic
        // entry whose place is "12"; a FlashChannelAdapter sends one report only in flash mode.
        if (item instanceof VipAdapter) {
            VipMsgReporter.reportVimp(channelId, "vloc=c_chopenvippop&cpid=" + pageId);

            if (module.getVipDynamicNewList() != null) {
                for (VipDynamicEntryNewBean bean : module.getVipDynamicNewList()) {
                    if (bean != null && "12".equals(bean.getPlace())) {
                        VipMsgReporter.reportVimp(channelId, "vloc=c_chrecvippop&pageid=" + pageId);
                        break;
                    }
                }
            }
        } else if (item instanceof FlashChannelAdapter && ((FlashChannelAdapter) item).isFlashMode()) {
            VipMsgReporter.reportVimp(channelId, "vloc=c_chopenvippop&cpid=" + pageId);
        }
    }

    /**
     * Returns the newly visible span or {-1,-1}. With old bounds 2 to 6, new bounds 4 to 9 give 7
     * to 9, 0 to 4 give 0 to 1, 8 to 10 give 8 to 10, and both 3 to 5 and 1 to 8 give {-1,-1}.
     * Unset bounds of -1 make any range with a start of 0 or more fully new.
     */
    private int[] diffRange(int start, int end, ExposureRange range) {
        final int[] diff = new int[]{-1, -1};
        if (range == null) {
            return diff;
        }
        final int start1 = range.getStart();
        final int end1 = range.getEnd();
        if (start > end1 || end < start1) {
            diff[0] = start;
            diff[1] = end;
        } else if (start >= start1 && end > end1) {
            diff[0] = end1 + 1;
            diff[1] = end;
        } else if (start < start1 && end <= end1) {
            diff[0] = start;
            diff[1] = start1 - 1;
        }
        return diff;
    }

    /**
     * One delayed child-exposure task per main-list position, posted by scheduleItemExposure.
     */
    private class ItemExposureTask implements Runnable {

        private int position;

        public ItemExposureTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Removing itself first means a later scroll on the same position starts a fresh task
            // instead of finding this finished one.
            pendingTasks.remove(position);
            reportChildExposure(position);
        }
    }


    /**
     * Carries the full list of exposed items as mdata and the card's total item count as num; ext
     * is added only when the module reports isHasExtInfo.
     */
    private CmsParams buildExposureEvent(ChannelModuleListBean module, List<ReportData> data, int index, int clickModuleItemNum) {
        CmsParams.CmsBuilder builder = new CmsParams.CmsBuilder();
        List<String> exposureMentaDataList = ChannelUtils.collectOffsetMentaData(data);
        List<String> exposureSourceTagList = ChannelUtils.getModuleMentaDataList(module);
        builder.setCpn(channelId)
                .setCpid(pageId)
                .setMid(module.getModuleId())
                .setMtitle(module.getModuleTitle())
                .setMtype(module.getOttModuleType())
                .setMdrt(module.getDataMode())
                .setMpos(index)
                .setNum(clickModuleItemNum)
                .setMdata(data)
                .setOffsetMentaData(ChannelUtils.defaultIfEmpty(exposureMentaDataList.size() > 0 ? exposureMentaDataList.toString() : null))
                .setModuleMentaData(ChannelUtils.defaultIfEmpty(exposureSourceTagList.size() > 0 ? exposureSourceTagList.toString() : null));
        if (module.isHasExtInfo()) {
            builder.setExt(ChannelUtils.buildDrawerInfoQuery(module.getDrawerTag(), module.isRecData1(), module.isRecData2(), module.isRecData3(), module.isMixingRec()));
        }
        return builder.build();
    }

    public RecommendContentDatas getRecommendContentDatas() {
        return recommendContentDatas;
    }

    public void setRecommendContentDatas(RecommendContentDatas recommendContentDatas) {
        this.recommendContentDatas = recommendContentDatas;
    }

    /**
     * Cancels the scroll check, clears visibleRange and drops every binding. Item tasks already
     * posted still run, but reportChildExposure returns early while adapter is null, until attach
     * binds again.
     */
    public void release() {
        handler.removeCallbacks(checkTask);
        visibleRange.reset();
        adapter = null;
        recyclerView = null;
        channelId = null;
        pageId = null;
        sourceTag = null;
    }

    private void reportVipJump(ReportData item) {
        if (item == null) {
            return;
        }
        // For a parsed jump kind of 31, one fresh random UUID links two reports for the same
        // "ch_1" location: one through the static VipMsgReporter and one through the holder's
        // reporter.
        int jumpType = ChannelUtils.parseInt(item.getJumpKind());
        if (31 == jumpType) {
            // 跳转类型为31时，生成唯一标识并上报
            String identify = UUID.randomUUID().toString();
            String params = VipMsgReporter.buildLocParams("ch_1", identify);
            VipMsgReporter.reportVimp(channelId, params);
            VipMsgHolder.INSTANCE.getReporter().reportVimp("ch_1", identify);
        }
    }

}
