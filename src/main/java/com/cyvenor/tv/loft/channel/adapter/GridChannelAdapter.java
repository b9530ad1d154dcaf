/*
 * Splits a channel module's videos into up to three rows: a five-item head row bound to a
 * OneAddFourViewHolder, and one or two four-item rows bound to a FourTitleInViewHolder. The
 * constructor picks the rows from the list size, the module type and whether ChannelDataState
 * reports loaded data. It then records the summed item count, which serves as the slot count.
 * Binding numbers each row's items from the adapter's start position plus the sizes of the rows
 * above it. Report data is collected by row index, from 0 to 2.
 */
package com.cyvenor.tv.loft.channel.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.controller.PlayerController;
import com.cyvenor.tv.loft.channel.data.ChannelDataState;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.views.holder.FourTitleInViewHolder;
import com.cyvenor.tv.loft.channel.views.holder.OneAddFourViewHolder;

import java.util.List;

public class GridChannelAdapter extends GridModuleAdapter<ChannelVideoModel> {
    private PlayerController playerController;
    private List<ChannelVideoModel> firstGroup;
    private List<ChannelVideoModel> secondGroup;
    private List<ChannelVideoModel> thirdGroup;

    private int bottomMargin;

    private int itemCount;

    public GridChannelAdapter(Context context,
                              List<ChannelVideoModel> objectList, ChannelModuleListBean module2, PlayerController playerController) {
        super(context, objectList, module2);
        this.playerController = playerController;
        setAttached(false);
        bottomMargin = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_recycler_view_item_margin_big_b)
                - DisplayUtils.toScaledHeight(context, R.dimen.channel_home_one_plus_n_margin);
        // With fewer than five videos no group is built, so getDataCount returns 0 and itemCount
        // stays 0.
        if (objectList.size() < 5) {
            return;
        }
        // subList returns views backed by objectList rather than copies.
        firstGroup = objectList.subList(0, 5);

        // The "new_head1+4" type never gets extra rows. Other types get one extra row for exactly
        // 9 videos, and two for 13 or more once channel data is loaded. With 10 to 12 videos, or
        // 13 or more before loading, only the head row is kept.
        if (objectList.size() == 9 && !"new_head1+4".equals(moduleType)) {
            secondGroup = objectList.subList(5, 9);
        } else if (objectList.size() >= 13 && ChannelDataState.getInstance().isLoaded() && !"new_head1+4".equals(moduleType)) {
            secondGroup = objectList.subList(5, 9);
            thirdGroup = objectList.subList(9, 13);
        }

        updateItemCount();
    }

    /**
     * itemCount is the summed group size. For example, 9 items give 5 + 4 = 9, and 13 or more
     * items give 5 + 4 + 4 = 13.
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
            // The last argument tells the head row whether a second row follows it.
            oneAddFourViewHolder.view
                    .bindVideos(firstGroup, getSourceTag(), getFragment(), this, secondGroup == null ? false : true);
        } else if (holder instanceof FourTitleInViewHolder) {

            FourTitleInViewHolder fourTitleInViewHolder =
                    (FourTitleInViewHolder) holder;
            // Row 1 always holds secondGroup, and any other position holds thirdGroup. With a
            // start position of 3, the second row numbers from 3 + 5 = 8 and the third from 3 + 5
            // + 4 = 12.
            if (position == 1) {
                int startNum = getStartPosition();
                if (firstGroup != null && firstGroup.size() > 0) {
                    startNum = startNum + firstGroup.size();
                }
                fourTitleInViewHolder.view.setStartNum(startNum);
                fourTitleInViewHolder.view.bindData(secondGroup, getFragment(),this);
            } else {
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
    }

    @Override
    public int getDataCount() {
        // The row count follows the groups that were built: 0 without a head, 1 for the head only,
        // 2 with secondGroup, 3 with thirdGroup. thirdGroup is only ever set together with
        // secondGroup.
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
        // Only the last row gets bottomMargin. With three rows, rows 0 and 1 get 0 and row 2 gets
        // the margin.
        if (position < getDataCount() - 1) {
            inoutRect.bottom = 0;
        } else {
            inoutRect.bottom = bottomMargin;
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
        // Positions above 2 are cut off, and any position outside 0 to 2 adds nothing. For sp = 1
        // and ep = 5 the loop runs from 1 to 2 and reports secondGroup and thirdGroup.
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

        return reportItems;
    }


    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getItemSpan(int index) {
        // Row 0 gets one fixed span and every other row gets another.
        if (index == 0) {
            return 1;
        }
        return 14;
    }
}
