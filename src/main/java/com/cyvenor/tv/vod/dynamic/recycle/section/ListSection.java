/*
 * Keeps one titled content section of a VOD list, wraps it as a channel module for reporting, and
 * holds back binding of its row until its data has loaded. The constructor marks the section as
 * loading and preloading, and setAdapter then registers a LoadCallback through the subclass's
 * setReleaseListener. A bind that arrives while that preload is outstanding is stored as
 * pendingAction and posted to the main thread once the callback reports success. A failed load
 * instead removes the section from a VodSectionAdapter. ChildViewHolder wires the nested list's
 * scroll listener and shared view pool, and the report helpers build click and exposure events
 * from the current PlayingCache video.
 */
package com.cyvenor.tv.vod.dynamic.recycle.section;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.reporter.HttpReporter;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.reporter.constants.ReportUrls;
import com.cyvenor.tv.lib.reporter.event.CmcParams;
import com.cyvenor.tv.lib.reporter.event.RecListExposureReport;
import com.cyvenor.tv.lib.reporter.event.RecommendClickReport;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.callback.ContentRecorderListener;
import com.cyvenor.tv.loft.channel.callback.ModuleDataSource;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.IVodEpgBaseItem;
import com.cyvenor.tv.vod.data.model.EPG.VideoInfoRelatedPlayModel;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.dynamic.recycle.adapter.VodSectionAdapter;
import com.cyvenor.tv.vod.dynamic.recycle.contract.ScrollHost;
import com.cyvenor.tv.vod.dynamic.recycle.view.VodDynamicListContainer;
import com.cyvenor.tv.vod.player.PlayingCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 播控模块内容容器
 */
public abstract class ListSection<T extends IVodEpgBaseItem> extends CardItem implements ModuleDataSource {
    /**
     * Backing data for the report methods; null or empty makes them return empty lists. Elements
     * go straight into ReportData lists, so T has to be usable as ReportData.
     */
    protected List<T> items;
    /**
     * True from construction until a load succeeds; while it is true, bindViewHolder only sets the
     * height and title and then either defers or requests the data.
     */
    protected boolean loading = false;
    /**
     * True while a LoadCallback is outstanding, so a bind during that time is queued instead of
     * starting another load.
     */
    private boolean preloading = false;
    /**
     * At most one deferred rebind: a newer bind during the same preload replaces it. It is posted
     * after a successful preload and cleared after any preload result or release.
     */
    private Runnable pendingAction = null;

    private final String title;

    /**
     * Built once in the constructor with the display title, the module id and no ext info;
     * getModuleBean hands out this same instance.
     */
    private final ChannelModuleListBean moduleBean;
    private final int moduleId;

    /**
     * Holder for the section's row: a VodDynamicListContainer whose child with id
     * vod_dynamic_sub_list is the nested list, either a RecyclerView or a ScrollHost. When a
     * ChannelViewController is given, the list shares its recycled view pool and is passed to its
     * attachRecyclerView whenever scrolling stops.
     */
    public static class ChildViewHolder<T extends View> extends UnionElementHolder implements ContentRecorderListener {
        protected T view;
        private VodDynamicListContainer container;

        private final ChannelViewController poolProvider;

        @SuppressWarnings("unchecked")
        public ChildViewHolder(VodDynamicListContainer container, ChannelViewController provider) {
            super(container);
            this.container = container;
            // Unchecked cast; the T chosen by the caller has to match the view actually found
            // under this id.
            this.view = (T) container.findViewById(R.id.vod_dynamic_sub_list);
            poolProvider = provider;
        }

        /**
         * Removing before adding keeps repeated binds from registering the listener more than
         * once, since bindViewHolder calls this on every bind.
         */
        public void attachScrollListener() {
            if (view instanceof RecyclerView) {
                ((RecyclerView) this.view).removeOnScrollListener(this.scrollListener);
                ((RecyclerView) this.view).addOnScrollListener(this.scrollListener);
                // Nested lists share the controller's RecycledViewPool so item views can be reused
                // across rows; a null provider or pool leaves the list with its own pool.
                if (poolProvider != null && poolProvider.getRecycledViewPool() != null) {
                    ((RecyclerView) view).setRecycledViewPool(poolProvider.getRecycledViewPool());
                }
            } else if (view instanceof ScrollHost) {
                ((ScrollHost) this.view).removeScrollListener(this.scrollListener);
                ((ScrollHost) this.view).addScrollListener(this.scrollListener);
            }
        }

        /**
         * Resets the focus state of a VodChildRecyclerView and detaches the scroll listener,
         * undoing attachScrollListener until the next bind.
         */
        @Override
        public void bindFragment(Fragment fragment) {
            if (view instanceof VodChildRecyclerView) {
                ((VodChildRecyclerView) view).resetFocus();
            }
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).removeOnScrollListener(scrollListener);
            } else if (view instanceof ScrollHost) {
                ((ScrollHost) view).removeScrollListener(scrollListener);
            }
        }

        /**
         * Shared by both list kinds; each time scrolling settles to idle, the list is passed to
         * the controller's attachRecyclerView. Without a controller it does nothing.
         */
        private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (poolProvider != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    poolProvider.attachRecyclerView(recyclerView);
                }
            }
        };

        /**
         * Returns null when the found view is neither a RecyclerView nor a ScrollHost.
         */
        @Override
        public RecyclerView.LayoutManager getLayoutManager() {
            if (view instanceof RecyclerView) {
                return ((RecyclerView) view).getLayoutManager();
            } else if (view instanceof ScrollHost) {
                return ((ScrollHost) view).getLayoutManager();
            }
            return null;
        }
    }

    /**
     * If the title equals the vod_list_vip_cut_title string, the vod_list_vip_cut_title_replace
     * string is used instead; a null context or title keeps the title unchanged.
     */
    public ListSection(Context context, String title, int moduleId) {
        super(context);
        // 替换VIP限免标题
        this.title = context != null && title != null &&
                context.getResources().getString(R.string.vod_list_vip_cut_title).equals(title) ?
                context.getResources().getString(R.string.vod_list_vip_cut_title_replace) : title;

        // 处于请求回调前
        loading = true;
        // Both flags start true, so a first bind before the preload callback reports is stored as
        // pendingAction rather than requesting data a second time.
        preloading = true; // 需要预加载数据
        moduleBean = new ChannelModuleListBean();
        moduleBean.setModuleTitle(this.title);
        moduleBean.setModuleId(String.valueOf(moduleId));
        moduleBean.setHasExtInfo(false);
        this.moduleId = moduleId;
    }

    @Override
    public ChannelModuleListBean getModuleBean() {
        return moduleBean;
    }

    /**
     * Returns the items from beginPosition through endPosition inclusive, clamped at the last
     * item. Example: with 5 items, (2, 10) gives items 2, 3 and 4, and (5, 7) gives an empty list.
     * beginPosition must not be negative, because it is passed straight to items.get.
     */
    @Override
    public List<ReportData> getReportItemsInRange(int beginPosition, int endPosition, boolean statisticsReuseContent) {
        if (items == null || items.size() == 0) {
            return new ArrayList<>();
        }
        if (beginPosition >= items.size()) {
            return new ArrayList<>();
        }
        if (endPosition >= items.size()) {
            endPosition = items.size() - 1;
        }
        List<ReportData> temp = new ArrayList<>();
        for (int index = beginPosition; index <= endPosition; index++) {
            temp.add(items.get(index));
        }
        return temp;
    }

    @Override
    public List<ReportData> getAllReportItems() {
        // Integer.MAX_VALUE is clamped to the last index, so this returns every item, or an empty
        // list when there are none.
        return getReportItemsInRange(0, Integer.MAX_VALUE, false);
    }

    /**
     * Besides storing the adapter, this registers the initial preload callback. On failure the
     * section is removed and loading stays true. On success loading clears and any bind stored
     * meanwhile is replayed on the main thread.
     */
    @Override
    protected void setAdapter(CardAdapter adapter) {
        super.setAdapter(adapter);
        this.setReleaseListener(new LoadCallback() {
            @Override
            public void onLoaded(boolean loaded) {
                Logger.d("ListSection",
                        "preLoad data for " + title + " result:" + loaded);
                preloading = false;
                if (!loaded) {
                    // 去掉这个章节，不占位显示
                    notifyDataEmpty();
                } else {
                    loading = false;
                    if (pendingAction != null) {
                        // Posted rather than run inline, so the rebind happens in a later
                        // main-thread pass instead of inside the loader's callback.
                        MainHandler.getInstance().post(pendingAction);
                    }
                }
                // Cleared on both outcomes, so a failed load also drops the stored bind.
                pendingAction = null;
            }
        });
    }

    /**
     * Binds only ChildViewHolder rows. It always attaches the scroll listener, sets the list
     * height from getItemHeight and binds the title. While data is still loading it then either
     * queues itself or registers a new load callback that rebinds on success; once loading is
     * false, only these first steps run here.
     */
    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // 检测数据有效性
        if (!(holder instanceof ChildViewHolder)) {
            return;
        }
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        viewHolder.attachScrollListener(); // 添加事件监听
        ViewGroup.LayoutParams lp = viewHolder.view.getLayoutParams();
        lp.height = getItemHeight();
        viewHolder.view.setLayoutParams(lp);
        // The container gets the holder's adapter position as read now, and it is read again on
        // every deferred rebind.
        viewHolder.container.bindData(holder.getAdapterPosition(), title);

        if (loading) {
            // A preload is already outstanding: remember this bind, replacing any earlier one, and
            // return without requesting data.
            if (preloading) {
                this.pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        ListSection.this.bindViewHolder(holder, position);
                    }
                };
                return;
            } else {
                preloading = true; // 需要预加载数据
                this.setReleaseListener(new LoadCallback() {
                    @Override
                    public void onLoaded(boolean loaded) {
                        loading = false;
                        preloading = false;
                        if (loaded) {
                            ListSection.this.bindViewHolder(holder, position);
                        } else {
                            // 去掉这个章节，不占位显示
                            notifyDataEmpty();
                        }
                    }
                });
            }
        }
    }

    @Override
    public String toString() {
        return "[" + title + "]";
    }

    /**
     * Public entry that hands an outside LoadCallback to the subclass's setReleaseListener.
     */
    public void load(final LoadCallback cb) {
        this.setReleaseListener(cb);
    }

    public int getModuleId() {
        return this.moduleId;
    }

    /**
     * Height in pixels applied to the nested list's layout params on every bind.
     */
    protected abstract int getItemHeight();

    /**
     * Receives the LoadCallback whose onLoaded result drives the loading, preloading and
     * pendingAction state above.
     */
    protected abstract void setReleaseListener(LoadCallback cb);

    /**
     * 上报item选中埋点
     */
    protected void reportChildClick(Object episodeData, int itemPos, int totalCount) {
        if (episodeData == null) {
            return;
        }
        Logger.d("ListSection", "reportChildClick, clickItemPos:" + itemPos + " ,count:" + totalCount);
        int position = 0;
        // The row's index in the card adapter becomes the module position in the report; it stays
        // 0 when there is no adapter.
        if (getAdapter2() != null) {
            position = getAdapter2().indexOfCard(this);
        }
        // The click event combines the module id and title, the clicked item position and count,
        // the clicked data as body, and the playing video id from PlayingCache. It is sent through
        // HttpReporter's report.
        CmcParams.CmcBuilder builder = new CmcParams.CmcBuilder();
        builder.setMid(String.valueOf(moduleId));
        builder.setCpid(PlayingCache.Inst.getVideoId());
        builder.setCpn("IX").setMtitle(title)
                .setMpos(position).setPos(itemPos).setNum(totalCount)
                .setMbody(episodeData)
                .setOffsetMentaData("-1")
                .setModuleMentaData("-1");
        HttpReporter.getInstance().report(ReportUrls.dispatcherUrl, builder.build().fillCommonParams());
    }

    /**
     * Sends a RecListExposureReport naming the playing video and clip from PlayingCache, plus the
     * related item's clip, video, pl id and name; vodData must be non-null.
     */
    protected void reportPlayClick(VideoInfoRelatedPlayModel vodData) {
        RecListExposureReport.ExposureBuilder builder = new RecListExposureReport.ExposureBuilder();
        RecListExposureReport exposureReport = new RecListExposureReport();
        exposureReport.setCpn("IX");
        exposureReport.setLob(builder.withVid(PlayingCache.Inst.getVideoId())
                .withPlid(PlayingCache.Inst.getClipId())
                .withRecPlId(vodData.getClipId())
                .withRecVideoId(vodData.getVideoId())
                .withRecBdId(vodData.getPlId())
                .withRecName(vodData.getName()).build());
        HttpReporter.getInstance().send(ReportUrls.dispatcherUrl, exposureReport, true);
    }

    /**
     * Builds a RecommendClickReport for vodData, tagged with the playing video id and session id,
     * and sends it with HttpReporter's get.
     */
    protected void reportPlayExpose(VideoInfoRelatedPlayModel vodData) {
        RecommendClickReport.RecommendBuilder builder = new RecommendClickReport.RecommendBuilder();
        RecommendClickReport exposeReport = new RecommendClickReport();
        exposeReport.setCpn("IX");
        exposeReport.setValue(builder.withRecName(vodData.getName())
                .withVideoId(vodData.getVideoId())
                .withClipId(vodData.getClipId())
                .withPlId(vodData.getPlId())
                .withClipId(vodData.getClipId()).build());
        exposeReport.setCpId(PlayingCache.Inst.getVideoId());
        exposeReport.setUUID(PlayingCache.Inst.getSessionId());
        exposeReport.setPos("1");
        HttpReporter.getInstance().get(ReportUrls.dispatcherUrl, exposeReport);
    }

    /**
     * Result of a load attempt: true means data is available, and false removes the section from a
     * VodSectionAdapter.
     */
    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    /**
     * Logs the empty section and removes it on a later main-thread pass, but only when the adapter
     * is a VodSectionAdapter; with any other adapter the section stays in place.
     */
    private void notifyDataEmpty() {
        Logger.e("ListSection", "onDataEmpty:" + this.title);
        if (getAdapter2() instanceof VodSectionAdapter) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 延缓删除
                    ((VodSectionAdapter) getAdapter2()).removeSection(ListSection.this);
                }
            });
        }
    }

    /**
     * Dropping pendingAction also releases the holder it captured, so a preload that finishes
     * after release has nothing stored to replay.
     */
    @Override
    public void release() {
        super.release();
        pendingAction = null;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }
}
