/*
 * Connects the play-history screen to the voice service: it registers under module 1004, publishes
 * voice entries for two filter tabs and one per history item, and turns voice commands into tab
 * switches, item removal and page scrolling on the layout. The tab and item URL lists and the
 * firstLoad flag are static, so refreshVoiceData can republish them without an instance, while the
 * item list used to resolve indexes belongs to the instance. Item commands resolve only after
 * updateHistoryData has filled that list, and release clears the shared state and unregisters.
 */
package com.cyvenor.tv.history.voice;

import android.view.View;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.history.R;
import com.cyvenor.tv.history.view.PlayHistoryLayout;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.voice.base.SdkVoiceUtils;
import com.cyvenor.tv.sdk.voice.base.VoiceServiceManager;
import com.cyvenor.tv.sdk.voice.base.listener.IPageOperationVoiceListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryVoicePresenter implements IPageOperationVoiceListener {
    private static final String TAG = "SearchVoiceDataPresenter";
    private static final String VOICE_MODULE_HISTORY = "1004";
    private static final String TYPE_FILTER_TABS = "0";
    private static final String TYPE_HISTORY_ITEMS = "1";

    private PlayHistoryLayout layout;
    /**
     * The static titles and URL lists outlive any one instance; the constructor and
     * updateHistoryData overwrite them and release empties the lists.
     */
    private static String wholeTitle;
    private static String allTitle;
    private static List<String> tabVoiceUrls = new ArrayList<>();
    private static List<String> historyVoiceUrls = new ArrayList<>();
    /**
     * The constructor already publishes the tab entries, so the first refreshVoiceData after
     * construction or release is skipped.
     */
    private static boolean firstLoad = true;
    /**
     * Copy of the latest list in the order voice indexes were assigned; onJumpChannelByVoice looks
     * items up by that index.
     */
    private List<PlayHistoryModel> historyList = new ArrayList<>();

    private HistoryVoicePresenter(PlayHistoryLayout layout) {
        this.layout = layout;
        VoiceServiceManager.registerVoiceListener(VOICE_MODULE_HISTORY, this);
        allTitle = AppContext.getContext().getResources().getString(
                R.string.ott_history_title_all);
        wholeTitle = AppContext.getContext().getResources().getString(
                R.string.ott_history_title_whole);
        // The titles are loaded above first because buildTabVoiceUrls reads them.
        buildTabVoiceUrls();

    }

    /**
     * 仅在CH渠道下创建，否则返回null
     */
    public static HistoryVoicePresenter create(PlayHistoryLayout layout) {
        if (FlavorUtil.isCHFlavor()) {
            return new HistoryVoicePresenter(layout);
        }
        return null;
    }

    /**
     * 刷新语音，首次调用时跳过
     */
    public static void refreshVoiceData() {
        if (firstLoad) {
            firstLoad = false;
            return;
        }
        // Clears everything the voice service holds, then republishes tabs and items from the
        // static lists, tabs with the first flag true and items with it false.
        VoiceServiceManager.clearVoiceData();
        if (null != tabVoiceUrls && tabVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController(TYPE_FILTER_TABS, tabVoiceUrls, true, false);
        }

        if (null != historyVoiceUrls && historyVoiceUrls.size() > 0) {
            VoiceServiceManager.updateUIController(TYPE_HISTORY_ITEMS, historyVoiceUrls, false, false);
        }
    }

    /**
     * 创建tab语音
     */
    private void buildTabVoiceUrls() {
        try {
            // Tab entries are numbered 0 for the whole title and 1 for the all title.
            tabVoiceUrls.clear();
            tabVoiceUrls.add(SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl("0",
                    wholeTitle, VOICE_MODULE_HISTORY));
            tabVoiceUrls.add(SdkVoiceUtils.getInstance().appendSwitchTabVoiceUrl("1",
                    allTitle, VOICE_MODULE_HISTORY));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Published even if building stopped part-way, in which case the list may hold fewer than
        // two entries.
        VoiceServiceManager.updateUIController(TYPE_FILTER_TABS, tabVoiceUrls, true, false);
    }

    /**
     * 更新数据源并创建语音数据
     */
    public void updateHistoryData(List<PlayHistoryModel> list) {
        // A null list leaves the earlier items and voice entries in place.
        if (list == null) {
            return;
        }
        historyList.clear();
        historyVoiceUrls.clear();
        // 保存数据源，语音跳转时按序号取数据
        historyList.addAll(list);
        try {
            for (int i = 0; i < historyList.size(); i++) {
                PlayHistoryModel videoInfo = historyList.get(i);
                if (videoInfo != null) {
                    // The voice index is the position in historyList, so a null entry is skipped
                    // without shifting later indexes; with a null at position 1 the entries are 0
                    // and 2.
                    historyVoiceUrls.add(SdkVoiceUtils.getInstance().appendVoiceUrl(i,
                            getVoiceTitle(videoInfo), VOICE_MODULE_HISTORY));
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, leaving entries only for items before the failing one.
            e.printStackTrace();
        }

        VoiceServiceManager.updateUIController(TYPE_HISTORY_ITEMS, historyVoiceUrls, false, false);
    }

    private String getVoiceTitle(PlayHistoryModel info) {
        // 剧集类影片使用合集名称，其余使用影片名称
        boolean isSeries = (info.getVideoType() == 1 && info.getPType() != 2);
        String name;
        if (isSeries) {
            // 剧集
            name = info.getPName();
        } else {
            name = info.getVName();
        }
        return name;
    }

    @Override
    public boolean onSwitchTabByVoice(String operationValue) {
        if (!StringUtils2.isNumeric(operationValue)) {
            // 操作值是tab序号，非法的话返回
            return false;
        }
        // Negative values are rejected; any other number goes straight to switchTab, and true is
        // returned even when no layout is attached.
        int index = Integer.parseInt(operationValue);
        if (index < 0) {
            return false;
        }
        if (layout != null) {
            layout.switchTab(index, true);
        }
        return true;
    }

    @Override
    public boolean onJumpChannelByVoice(String operationValue) {
        try {
            if (!StringUtils2.isNumeric(operationValue)) {
                Logger.d(TAG, "onJumpChannelByVoice>>>operationValue invalid!");
                return false;
            }
            int index = Integer.parseInt(operationValue);
            // The index must fall inside historyList, the same list whose positions became the
            // voice indexes.
            if (index < 0 || index >= historyList.size()) {
                Logger.d(TAG, "onJumpChannelByVoice>>>index invalid!");
                return false;
            }
            PlayHistoryModel model = historyList.get(index);
            if (model != null) {
                if (layout != null) {
                    TvRecyclerView recyclerView = layout.getRecyclerView();
                    // Scrolls to the item first when the grid manager is in use, then hands
                    // removeItem the model and its position.
                    if (recyclerView != null && recyclerView.getLayoutManager() instanceof TvGridLayoutManager) {
                        ((TvGridLayoutManager) recyclerView.getLayoutManager()).scrollToItem(index, recyclerView);
                    }
                    layout.removeItem(model, index);
                    return true;
                }
            }
            // False when the stored item is null or no layout is attached.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onPageUpAndDown(boolean isUp) {
        // 语音翻页
        if (layout != null && layout.getRecyclerView() != null && layout.getRecyclerView().getVisibility() == View.VISIBLE) {
            TvRecyclerView recyclerView = layout.getRecyclerView();
            // Scrolls by one full view height, upward with a negative offset; this runs only while
            // the list is visible.
            if (isUp) {
                recyclerView.smoothScrollBy(0, -recyclerView.getHeight());
            } else {
                recyclerView.smoothScrollBy(0, recyclerView.getHeight());
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onPageVoiceStop() {
        return false;
    }

    public void release() {
        layout = null;
        tabVoiceUrls.clear();
        historyVoiceUrls.clear();
        // Resetting firstLoad means the next refresh after a new presenter is built is skipped
        // again.
        firstLoad = true;
        VoiceServiceManager.unregisterVoiceListener(VOICE_MODULE_HISTORY);
    }
}
