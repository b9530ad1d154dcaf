/*
 * Binds play history records to HistoryModuleView cells in a RecyclerView and turns clicks into
 * jumps to the video page. bindHolder reads one model, attaches a click listener and fills in the
 * title, poster, offline flag, source icon, main text and subtitle. The subtitle pieces come from
 * localized strings that the constructor caches in static fields. A click first runs the adapter's
 * own handling, which in normal mode reports the click, stores report data in the shared reporter
 * and jumps to the video. The listener set by setOnItemClickListener is called after that. In
 * delete mode, clicks only signal a removal and every cell shows its delete state.
 */
package com.cyvenor.tv.history.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.history.R;
import com.cyvenor.tv.history.stats.ProgressUtils;
import com.cyvenor.tv.history.stats.ReporterHolder;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.templateview.item.HistoryModuleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史列表的适配器
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private int lastPosition;
    /**
     * Starts empty so getItemCount works before any data arrives; setItems keeps the caller's list
     * object itself, so appends made to it in place show up after refreshItems.
     */
    private List<PlayHistoryModel> items = new ArrayList<>();
    private boolean deleteMode = false;
    /**
     * These static strings are shared by all instances and are rewritten by each constructor from
     * its own context's resources.
     */
    private static String episodesSuffix; //拼接后缀，第几集
    private static String episodesEndSuffix; //拼接后缀，全集
    private static String periodsSuffix; //拼接后缀，第几期
    private static String updateToText; //已更新至
    private static String watchToText; //观看至
    private static String watchedText; //已看

    public interface OnItemClickListener {
        void onItemClick(PlayHistoryModel model, int position);
    }

    public class HistoryViewHolder extends UnionElementHolder {

        private HistoryModuleView moduleView;

        HistoryViewHolder(HistoryModuleView moduleView) {
            super(moduleView);
            this.moduleView = moduleView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            bindUnionView(this.moduleView, fragment);
        }
    }

    public HistoryAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
        loadSuffixes();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public HistoryAdapter.HistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(HistoryViewHolder holder) {
        recycleHolder(holder);
    }

    private void loadSuffixes() {
        episodesSuffix = context.getResources().getString(R.string.ott_history_suffix_episodes);
        episodesEndSuffix = context.getResources().getString(R.string.ott_history_suffix_episodes_end);
        periodsSuffix = context.getResources().getString(R.string.ott_history_suffix_periods);
        updateToText = context.getResources().getString(R.string.ott_history_update_to);
        watchToText = context.getResources().getString(R.string.ott_history_watch_to);
        watchedText = context.getResources().getString(R.string.ott_history_watched);
    }

    /**
     * 播放历史数据加载完成时
     * @param items 播放历史list
     */
    public void setItems(List<PlayHistoryModel> items) {
        // A null argument leaves an empty list, so getItemCount never meets null.
        this.items = new ArrayList<>();
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * 设置为删除模式
     * @param mode 是否删除模式，默认false
     */
    public void setDeleteMode(boolean mode) {
        deleteMode = mode;
        // A full rebind is needed because each visible cell takes its delete state from bindItem.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 创建ViewHolder
     */
    public HistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        HistoryModuleView moduleView = new HistoryModuleView(context);
        return new HistoryViewHolder(moduleView);
    }


    /**
     * 绑定数据
     */
    public void bindHolder(final HistoryViewHolder holder, final int position) {
        // Returns without binding for an empty list or a null model, so such a cell keeps its
        // earlier content and click listener.
        if (items == null || items.size() == 0) {
            return;
        }
        final PlayHistoryModel model = items.get(position);
        if (model == null) {
            return;
        }
        // Records the most recently bound position.
        lastPosition = position;
        setItemClickListener(holder, position);
        bindItem(model, holder);
    }

    /**
     * 视频是否上线，校验当前播放历史视频，是否被下线
     */
    private boolean isOnline(String online) {
        // A missing, non-numeric or single-character flag counts as online; otherwise only the
        // second character matters, with "0" meaning offline. For example, "10" is offline, while
        // "11" and "1" are online.
        if (online == null || !StringUtils2.isNumeric(online) || online.length() < 2) {
            return true;
        }

        return !"0".equals(online.substring(1, 2));
    }

    /**
     * 设置条目监听器
     * @param holder  ViewHolder
     * @param position
     */
    private void setItemClickListener(final HistoryAdapter.HistoryViewHolder holder, final int position) {
        // The model and position are captured at bind time, so if rows shift without a rebind, a
        // click reports the position the cell was bound at.
        final PlayHistoryModel model = items.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(model, position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(model, position);
                }
            }
        });
    }

    private void jumpToVod(final PlayHistoryModel model) {
        VodJumpParams params = new VodJumpParams();
        if (model != null) {
            params.setPartId(model.getVid());
            // pType 2 sends the pid through setPllid and pType 3 through setClipId; any other type
            // sends only the part id.
            if (2 == model.getPType()) {
                params.setPllid(model.getPid());
            } else if (3 == model.getPType()) {
                params.setClipId(model.getPid());
            }
            // The index is set only for a numeric serial number; a text serial leaves it unset.
            if (StringUtils2.isNumeric(model.getSerialno())) {
                params.setIndex(Integer.valueOf(model.getSerialno()));
            }
        }
        TvAppJumper.jump(params);
    }

    public void refreshItems() {
        // The list was appended to in place, so the count shown before is not known here.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 绑定数据源
     * @param model 播放历史数据
     * @param holder HistoryViewHolder
     */
    private void bindItem(PlayHistoryModel model, final HistoryViewHolder holder) {
        // 每次绑定数据的时候， 重置背景
        holder.moduleView.setBackgroundImage((Drawable) null);
        // Video type 1 with any pType except 2 shows getPName and getPImage; every other case
        // shows getVName and getVImage.
        if (model.getVideoType() == 1 && model.getPType() != 2) {
            holder.moduleView.setTitle(model.getPName());
            ProgressUtils.applyTemplate(context, holder.moduleView, model.getPImage());
        } else {
            holder.moduleView.setTitle(model.getVName());
            ProgressUtils.applyTemplate(context, holder.moduleView, model.getVImage());
        }
        //通过onLineFlag显示下线状态
        holder.moduleView.setHistoryOffline(!isOnline(model.getOnline()));

        holder.moduleView.setHistorySourceIcon(model.getFrom());


        //副标题文本
        bindSubtitle(model, holder);

        holder.moduleView.setDeleteEnabled(deleteMode);
    }

    private void bindSubtitle(PlayHistoryModel model, HistoryViewHolder holder) {
        //第几期或第几集
        String serialNo = model.getSerialno();
        //副标题后缀
        String endSuffix = getSuffix(model, model.getUpdateInfo());

        //副标题文本
        String sub = "";

        //视频下线状态
        if (!isOnline(model.getOnline())) {
            holder.moduleView.setMainText(context.getResources().getString(R.string.ott_history_video_offline));
        } else {
            // Main text appears only for an online item with pType 3, a show mode that is neither
            // 0 nor 3, and non-empty update info. Update info "30" equal to a total number of "30"
            // gets the full-set suffix.
            if (model.getShowMode() == 3 || model.getShowMode() == 0 || model.getPType() != 3) {
                holder.moduleView.setMainText("");
            } else {
                //更新主标题
                if (!StringUtils2.isEmpty(model.getUpdateInfo())) {
                    String main = updateToText + model.getUpdateInfo() + endSuffix;
                    holder.moduleView.setMainText(main);
                } else {
                    holder.moduleView.setMainText("");
                }
            }
        }

        //后缀
        endSuffix = getSuffix(null, serialNo);
        //更新副标题
        //若当前视频为单个视频，副标题中无需显示第多少集的信息
        if (!StringUtils2.isEmpty(serialNo) && model.getShowMode() != 3 && model.getVideoType() == 1 && model.getPType() == 3) {
            // The watched-to part needs a serial number, show mode other than 3, video type 1 and
            // pType 3, and it ends in "/" as a separator. Its suffix comes from getSuffix with a
            // null model, so a numeric serial always gets the plain episode suffix here and never
            // the full-set one. For serial "5" this gives watchToText, "5", the episode suffix and
            // "/".
            sub += (watchToText + serialNo + endSuffix) + "/";
        }
        //添加已看
        final String watchCur = ProgressUtils.formatPercent(model.getWatchTime(), model.getDuration());
        if (!StringUtils2.isEmpty(watchCur)) {
            sub += watchedText + watchCur;
        } else {
            if (!StringUtils2.isEmpty(sub)) {
                // Without a watched percentage the trailing "/" is dropped, leaving only the
                // watched-to part; if both are missing the subtitle stays empty.
                sub = sub.substring(0, sub.length() - 1);
            }
        }

        holder.moduleView.setSubText(sub);
    }

    /**
     * 获取后缀名
     *
     * @param model    model
     * @param serialNo 播放期数
     * @return 期：periodsSuffix , 全集：episodesEndSuffix , 集：episodesSuffix
     */
    private String getSuffix(PlayHistoryModel model, String serialNo) {
        String serialSuffix = "";
        if (!StringUtils2.isEmpty(serialNo)) {
            if (!StringUtils2.isNumeric(serialNo)) { //期
                // A non-numeric serial that already ends in the episode or period suffix gets no
                // extra suffix; any other text gets the period suffix.
                if (serialNo.endsWith(episodesSuffix) || serialNo.endsWith(periodsSuffix)) {
                    serialSuffix = "";
                } else {
                    serialSuffix = periodsSuffix;
                }
            } else { //全集
                // A numeric serial equal to the model's total number gets the full-set suffix, so
                // "30" of "30" reads as complete, while "29" of "30" gets the episode suffix.
                if (model != null && serialNo.equals(model.getTotalNumber())) {
                    serialSuffix = episodesEndSuffix;
                } else { //第几集
                    serialSuffix = episodesSuffix;
                }
            }
        }
        return serialSuffix;
    }

    public void recycleHolder(HistoryViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null) {
            // Rebinds the cell's union view with a null fragment when the cell is recycled.
            holder.bindFragment(null);

        }
    }

    /**
     * 条目被点击，跳转到vod详情页
     * @param model 播放历史数据
     * @param position recyclerview数据索引
     */
    public void onItemClicked(PlayHistoryModel model, int position) {
        if (deleteMode) {
            // In delete mode a click signals a removal at this position and a change for every
            // later row, so those rows rebind; the items list itself is not changed here.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size() - position);
        } else {
            // Outside delete mode, a click on an offline item neither reports nor jumps, but the
            // external listener still runs afterwards.
            if (isOnline(model.getOnline())) {
                String contentUUID = String.valueOf(model.getVid());
                HistoryReportUtils.reportItemClick("PL", null, model.getSeqid(), contentUUID, (position + 1));
                // The stored report data is read and cleared in the activity's onPause, which runs
                // as the jump leaves the page.
                ReporterHolder.INSTANCE.getReporter()
                        .setData(null, null, null, HistoryReportUtils.buildReportParam(model.getSeqid()));
                jumpToVod(model);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Because ids equal positions, an item's id changes when rows before it are removed.
        return position;
    }

}
