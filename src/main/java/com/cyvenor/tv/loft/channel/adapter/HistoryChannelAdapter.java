/*
 * Lays out the viewing-history module as up to three rows: a five-item head row in a
 * OneAddFourViewHolder, a two-item row in a HistoryViewHolder, and a four-item row in a
 * FourTitleInViewHolder. The constructor slices the video list into these groups by its size and
 * by whether ChannelDataState reports loaded data, then stores their summed size as the slot
 * count. Binding numbers each row from the adapter's start position plus the sizes of the rows
 * above it. Reporting collects the visible rows. When the second row exists, it also adds one
 * synthetic entry built from the channel host's recommended content.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.data.ChannelDataState;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.RecommendContentDatas;
import com.cyvenor.tv.loft.channel.views.HistoryPianKuView;
import com.cyvenor.tv.loft.channel.views.holder.FourTitleInViewHolder;
import com.cyvenor.tv.loft.channel.views.holder.OneAddFourViewHolder;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Description 历史模块专用的adapter
 * <p>
 */
public class HistoryChannelAdapter extends GridModuleAdapter<ChannelVideoModel> {
    /**
     * Handed to the head row's view on every bind.
     */
    private PlayerController playerController;
    private List<ChannelVideoModel> firstGroup;
    private List<ChannelVideoModel> secondGroup;
    private List<ChannelVideoModel> thirdGroup;

    /**
     * Bottom inset for the last row: the big item margin minus the one-plus-n margin, both scaled
     * to the screen height.
     */
    private int bigMarginBottom;

    private int itemCount;

    public HistoryChannelAdapter(Context context,
                                 List<ChannelVideoModel> objectList, ChannelModuleListBean module2, PlayerController playerController) {
        super(context, objectList, module2);
        setAttached(false);
        this.playerController = playerController;
        bigMarginBottom = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_recycler_view_item_margin_big_b)
                - DisplayUtils.toScaledHeight(context, R.dimen.channel_home_one_plus_n_margin);

        // Fewer than five videos leave all groups null, so the module reports no rows and
        // itemCount stays 0.
        if (objectList.size() < 5) {
            return;
        }
        // subList gives views backed by objectList, not copies.
        firstGroup = objectList.subList(0, 5);

        // Exactly 7 items yield a second group. 11 or more items with loaded channel data yield
        // both a second and a third group. 8-10 items leave just the first group.
        if (objectList.size() == 7) {
            //这个case里，第二个数据格式是不一样的
            secondGroup = objectList.subList(5, 7);
        } else if (objectList.size() >= 11 && ChannelDataState.getInstance().isLoaded()) {
            // The same two-item second row as in the 7-item case, followed by a four-item third
            // row from indices 7 to 10; items past index 10 are not shown.
            secondGroup = objectList.subList(5, 7);
            thirdGroup = objectList.subList(7, 11);
        }

        updateItemCount();
    }

    /**
     * itemCount is the sum of group sizes, returned as the slot count. For example, 7 items give 5
     * + 2 = 7, and 11 or more items give 5 + 2 + 4 = 11.
     */
    private void updateItemCount() {
        itemCount = 0;
        if (firstGroup != null && firstGroup.size() > 0) {
            itemCount += firstGroup.size();
        }
        if (secondGroup != null && secondGroup.size() > 0) {
            itemCount += secondGroup.size();
        }
        if (thirdGroup != null && thirdGroup.size() > 0) {
            itemCount += thirdGroup.size();
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OneAddFourViewHolder) {
            OneAddFourViewHolder oneAddFourViewHolder =
                    (OneAddFourViewHolder) holder;
            oneAddFourViewHolder.view.setPlayerController(playerController);
            oneAddFourViewHolder.view.setStartNum(getStartPosition());
            // The final flag tells the head row whether a second row follows.
            oneAddFourViewHolder.view
                    .bindVideos(firstGroup, getSourceTag(), getFragment(), this, secondGroup == null ? false : true);
        } else if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder historyViewHolder =
                    (HistoryViewHolder) holder;
            // The two-item row numbers from the start position plus the head size; with a start of
            // 2 it begins at 7.
            int startNum = getStartPosition();
            if (firstGroup != null && firstGroup.size() > 0) {
                startNum = startNum + firstGroup.size();
            }
            historyViewHolder.historyView.setStartNum(startNum);
            historyViewHolder.historyView.bindData(secondGroup, getFragment(), this );
        } else if (holder instanceof FourTitleInViewHolder) {
            FourTitleInViewHolder fourTitleInViewHolder =
                    (FourTitleInViewHolder) holder;
            // The four-item row comes after both rows above it; with a start of 2 it begins at 2 +
            // 5 + 2 = 9.
            int startNum = getStartPosition();
            if (firstGroup != null && firstGroup.size() > 0) {
                startNum = startNum + firstGroup.size();
            }
            if (secondGroup != null && secondGroup.size() > 0) {
                startNum = startNum + secondGroup.size();
            }
            fourTitleInViewHolder.view.setStartNum(startNum);
            fourTitleInViewHolder.view.bindData(thirdGroup, getFragment(),this);
        }
    }

    @Override
    public int getDataCount() {
        // 0 without a head row, 1 with the head only, 2 with the second row, and 3 once the third
        // row exists; thirdGroup is only set together with secondGroup.
        if (thirdGroup == null) {
            if (firstGroup == null) {
                return 0;
            } else {
                if (secondGroup == null) {
                    return 1;
                } else {
                    return 2;
                }
            }
        } else {
            return 3;
        }
    }


    @Override
    public void applyItemRect(int position, Rect inoutRect) {
        // Only the last row takes bigMarginBottom; earlier rows get no bottom inset.
        if (position < getDataCount() - 1) {
            inoutRect.bottom = 0;
        } else {
            inoutRect.bottom = bigMarginBottom;
        }
    }


    /**
     * Holder for the two-item history row; binding a fragment passes it on to the view's children.
     */
    public static class HistoryViewHolder extends
            UnionElementHolder {
        private HistoryPianKuView historyView;

        public HistoryViewHolder(HistoryPianKuView historyView) {
            super(historyView);
            this.historyView = historyView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            historyView.setFragmentForChildren(fragment);
        }
    }


    @Override
    protected int getItemWidth() {
        return contentWidth;
    }

    @Override
    protected int getSlotCount() {
        return itemCount;
    }


    @Override
    public List<ReportData> getReportItemsInRange(int sp, int ep, boolean showOnHistory) {
        resetReportItems();
        // Positions are clamped to at most 2; for sp = 0 and ep = 1, the head row and the second
        // row are reported.
        int end = Math.min(2, ep);
        for (int position = sp; position <= end; position++) {
            if (position == 0) {
                if (firstGroup != null && firstGroup.size() > 0) {
                    reportItems.addAll(firstGroup);
                }
            }
            if (position == 1) {
                if (secondGroup != null && secondGroup.size() > 0) {
                    reportItems.addAll(secondGroup);
                }
            }
            if (position == 2) {
                if (thirdGroup != null && thirdGroup.size() > 0) {
                    reportItems.addAll(thirdGroup);
                }
            }
        }

        // Runs only when the second row exists and a channel host is present.
        if (hasSecondGroup() && reportItems != null && getChannelHost() != null) {
            ChannelVideoModel virtualReportBean = new ChannelVideoModel();
            RecommendContentDatas rcomDatas =
                    getChannelHost().getContentDatas();
            // Entries tagged "Hot_Entrance_Item" are dropped first, so the list ends up with at
            // most the one synthetic entry added below.
            Iterator<ReportData> it = reportItems.iterator();
            while (it.hasNext()) {
                ReportData data = it.next();
                if (data instanceof ChannelVideoModel) {
                    if ("Hot_Entrance_Item".equals(((ChannelVideoModel) data).getTag())) {
                        it.remove();
                    }
                }
            }

            // Without recommended content, the tagged entries are still removed but nothing is
            // added. The synthetic entry copies the jump kind, subtitle and title from the host's
            // content data and takes sort number 9.
            if (rcomDatas != null) {
                virtualReportBean.setTag("Hot_Entrance_Item");
                virtualReportBean.setJumpKind(rcomDatas.getJumpKind());
                virtualReportBean.setName(rcomDatas.getVideoSubTitle());
                virtualReportBean.setOttTitle(rcomDatas.getVideoTitle());
                virtualReportBean.setSortNo(9);
                reportItems.add(virtualReportBean);

            }
        }
        return reportItems;
    }

    /**
     * True only when secondGroup exists and is non-empty. That happens for exactly 7 videos, or
     * for 11 or more once channel data is loaded.
     */
    public boolean hasSecondGroup() {
        if (secondGroup != null && secondGroup.size() > 0) {
            return true;
        }
        return false;
    }


    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemSpan(int index) {
        // Each of the first two rows has its own fixed span, and index 2 and beyond share a third.
        if (index == 0) {
            return 7;
        } else if (index == 1) {
            return 15;
        }
        return 14;
    }
}
