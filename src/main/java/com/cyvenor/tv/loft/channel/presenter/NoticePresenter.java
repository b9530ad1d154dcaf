/*
 * Shows upcoming items as a row with a timeline drawn above them. The presenter owns one
 * NoticeItemDecoration: attachTo installs it on the recycler view, each focus change passes it the
 * focused position, and release removes it. The decoration reserves a top band for every child and
 * paints the line, an indicator under the focused item, and a date or coming-soon text above each
 * item. Its item list is the module adapter's data list, which updateData refills in place.
 */
package com.cyvenor.tv.loft.channel.presenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.TitleOutVerAdapter;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.views.WrapperRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;

import java.util.List;

public class NoticePresenter extends BaseChannelPresenter {

    private int itemSpace;
    private int offsetHeight;
    private NoticeItemDecoration noticeDecoration;

    public NoticePresenter(GridModuleAdapter adapter) {
        super(adapter);
        itemSpace = ViewHelper2.getScaledDimen(adapter.getContext(), R.dimen.channel_home_ver_item_space);
        noticeDecoration = new NoticeItemDecoration(adapter.getContext(), adapter.getDataList());
        offsetHeight = ViewHelper2.getScaledDimenByHeight(adapter.getContext(), R.dimen.channel_notice_item_offset_height);
    }

    /**
     * Keeps one notice decoration on the view. A different NoticeItemDecoration left by an earlier
     * presenter is removed, only the last one found, and this one is added only if absent, so
     * attaching twice does not draw the timeline twice.
     */
    @Override
    public void attachTo(WrapperRecyclerView view, WrapperRecyclerView.ItemAdapter adapter) {
        super.attachTo(view, adapter);
        int itemDecorationCount = view.getItemDecorationCount();
        RecyclerView.ItemDecoration toRemove = null;
        boolean noticeExist = false;
        for (int i = 0; i < itemDecorationCount; i++) {
            RecyclerView.ItemDecoration decoration = view.getItemDecorationAt(i);
            if (decoration instanceof NoticeItemDecoration && decoration != noticeDecoration) {
                toRemove = decoration;
            }
            if (decoration == noticeDecoration) {
                noticeExist = true;
            }
        }
        if (toRemove != null) {
            view.removeItemDecoration(toRemove);
        }
        if (!noticeExist) {
            view.addItemDecoration(noticeDecoration);
        }
    }

    @Override
    public SimpleViewHolder<TitleOutVerView> createHolder(ViewGroup parent, int viewType) {
        TitleOutVerView titleOutVerView = new TitleOutVerView(parent.getContext());
        ViewHelper2.setViewEnabled(titleOutVerView, false);
        return new SimpleViewHolder<TitleOutVerView>(titleOutVerView);
    }

    @Override
    public void bindHolder(SimpleViewHolder holder, int position, Object data) {
        if (!(data instanceof ChannelVideoModel)) {
            return;
        }

        ChannelVideoModel videoModel = (ChannelVideoModel) data;
        TitleOutVerAdapter.bindTitleOutVerItem(holder, videoModel,
                listAdapter.getFragment(), listAdapter.getContext(), position, listAdapter.getStartPosition(), listAdapter);
        ChannelUtils.bindElementView(holder.view, listAdapter);
    }

    /**
     * Runs the base auto-play handling first, then records the focused position (-1 on focus loss)
     * and redraws, so the indicator and text colour follow focus.
     */
    @Override
    public void onItemFocusChanged(SimpleView view, boolean gainFocus, int position) {
        super.onItemFocusChanged(view, gainFocus, position);
        if (recyclerView == null) {
            return;
        }
        if (!gainFocus) {
            noticeDecoration.setFocusedIndex(-1);
            recyclerView.invalidate();
        } else {
            noticeDecoration.setFocusedIndex(position);
            recyclerView.invalidate();
        }
    }

    @Override
    public int getSpace() {
        return itemSpace;
    }

    /**
     * Takes the decoration off the view so a released presenter no longer draws its timeline.
     */
    @Override
    public void release() {
        super.release();
        if (recyclerView != null) {
            recyclerView.removeItemDecoration(noticeDecoration);
        }
    }

    /**
     * Same scaled dimension the decoration adds above each child.
     */
    @Override
    public int getHeaderOffset() {
        return offsetHeight;
    }

    @Override
    public int getLayoutType() {
        return 30;
    }

    @Override
    public int getItemViewType3(int pos) {
        return 4;
    }

    /**
     * Draws beneath the items; focusedIndex is an adapter position, -1 when nothing is focused.
     */
    private static class NoticeItemDecoration extends RecyclerView.ItemDecoration {
        private int indicatorWidth;
        private int indicatorHeight;
        private int textSize;
        private int timelineHeight;
        private int timelineWidth;
        private int dimTextColor;
        private int focusTextColor;
        private int lineColor;
        private int linePadding;
        private int offsetHeight;

        private TextPaint textPaint;
        private Drawable indicatorDrawable;
        private int focusedIndex = -1;
        private List items;

        private String comingSoonText;
        private RectF timelineRect = new RectF();

        NoticeItemDecoration(Context context, List dataList) {
            items = dataList;
            textPaint = DisplayUtils.createTextPaint();

            indicatorWidth = ViewHelper2.getScaledDimen(context, R.dimen.channel_notice_item_indicator_width);
            indicatorHeight = ViewHelper2.getScaledDimen(context, R.dimen.channel_notice_item_indicator_height);
            timelineWidth = ViewHelper2.getColor2(context, ViewHelper2.getOrangeColor(context));
            textSize = ViewHelper2.getScaledDimen(context, R.dimen.channel_notice_item_text_size);
            dimTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_80);
            focusTextColor = ViewHelper2.getColor2(context, R.color.sdk_template_white);
            // At least one pixel, so the line stays visible when the scaled dimension rounds to
            // zero.
            timelineHeight = Math.max(1, ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_notice_item_time_line_height));
            lineColor = ViewHelper2.getColor2(context, R.color.sdk_template_white_20);
            linePadding = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_notice_item_line_padding);
            offsetHeight = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_notice_item_offset_height);

            textPaint.setTextSize(textSize);
            // Centre alignment lets drawText take the child's horizontal centre as x.
            textPaint.setTextAlign(Paint.Align.CENTER);
            indicatorDrawable = ViewHelper2.createOrangeGradient(context, indicatorHeight / 2);

            comingSoonText = context.getString(R.string.channel_notice_coming_soon);
        }

        public void setFocusedIndex(int index) {
            focusedIndex = index;
        }

        /**
         * Every child gets offsetHeight of empty space above it, where onDraw puts the timeline
         * and text; any offsets from the base are overwritten.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, offsetHeight, 0, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            if (childCount <= 0 || items == null) {
                return;
            }

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // All items are measured against the first child's top, so the line and labels sit at
            // one height across the row.
            int timelineLineY = parent.getChildAt(0).getTop() - linePadding;
            // Shifts the baseline so the font box is centred in a textSize-high band. With
            // textSize 24, top -22 and bottom 6, this gives (24 - 28) / 2 + 22 = 20, a baseline 20
            // pixels below the band's top.
            int extraY = (textSize - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // The band starts offsetHeight above the first child, at the top of the reserved gap.
            int textBottom = parent.getChildAt(0).getTop() - offsetHeight + extraY;

            // The text paint doubles as the line paint, so its colour is set again before each
            // label.
            textPaint.setColor(lineColor);
            timelineRect.set(parent.getPaddingLeft(), timelineLineY - timelineHeight,
                    parent.getRight() - parent.getPaddingRight(), timelineLineY);
            c.drawRect(timelineRect, textPaint);
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int adapterPosition = parent.getChildAdapterPosition(child);
                // Stops at the first child with no valid adapter position, so later children in
                // this pass get no label.
                if (adapterPosition < 0 || adapterPosition >= items.size()) {
                    break;
                }
                int centerX = child.getLeft() + child.getWidth() / 2;

                // The indicator is drawn before the item type check, so a focused non-video item
                // still gets it. It stands on the line, centred on the child.
                if (focusedIndex == adapterPosition) {
                    indicatorDrawable.setBounds(centerX - indicatorWidth / 2, timelineLineY - indicatorHeight,
                        centerX + indicatorWidth / 2, timelineLineY);
                    indicatorDrawable.draw(c);
                }

                Object item = items.get(adapterPosition);
                if (!(item instanceof ChannelVideoModel)) {
                    continue;
                }
                ChannelVideoModel model = (ChannelVideoModel) item;
                String timeLineText = model.getTimeLineDateTime();
                // Missing or empty time text falls back to the coming-soon string.
                if (StringUtils2.isEmpty(timeLineText)) {
                    timeLineText = comingSoonText;
                }
                textPaint.setColor(focusedIndex == adapterPosition ? focusTextColor : dimTextColor);
                c.drawText(timeLineText, centerX, textBottom, textPaint);
            }
        }
    }
}
