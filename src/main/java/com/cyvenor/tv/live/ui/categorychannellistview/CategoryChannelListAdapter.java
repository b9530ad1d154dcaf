/*
 * Binds a list of category channels to RecyclerView rows on a TV screen, choosing one of two row
 * layouts per item and restyling rows as focus moves. getItemViewType picks the live layout for
 * channels whose type is "2" and the normal layout otherwise, createBaseViewHolder inflates the
 * matching holder, and onBindBaseViewHolder routes to bindNormalItem or bindLiveItem. Both bind
 * paths compare the channel id with the inherited currentChannelId to mark the playing row, record
 * its position, and pass that flag to the holder so focusOut keeps its title styled. Live rows
 * also store their play status as a view tag, which the holder's focus code reads back later.
 */
package com.cyvenor.tv.live.ui.categorychannellistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;
import com.cyvenor.tv.lib.util.FocusUtils;

/**
 * CategoryChannelListAdapter <br>
 * 功能描述：频道列表的适配器<br>
 */
public class CategoryChannelListAdapter extends BaseChannelListAdapter {

    /**
     * View-type codes returned by getItemViewType and tested in createBaseViewHolder; any value
     * other than liveType gets the normal layout.
     */
    private final int normalType = 0;
    private final int liveType = 1;

    /**
     * Text sizes are read once here, so they are in place before any row is bound or focused.
     */
    public CategoryChannelListAdapter(Context context, List<CategoryChannelListModel.CategoryBean.ChannelsBean> list) {
        super(context, list);
        initTextSizes();
    }

    private void initTextSizes() {
        // Both are pixel sizes from dimension resources: playingTextSize is applied to focused
        // rows, textSize to rows at rest.
        playingTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_little_channel_playing_text_size);
        textSize = mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_little_channel_text_size);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    /**
     * 返回不同的holder
     */
    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        // Only liveType gets the live layout; normalType and any other code fall to the normal
        // one. The parent is passed with attach set to false so the RecyclerView adds the view
        // itself.
        if (viewType == liveType) {
            View view = mInflate.inflate(R.layout.ottlive_item_little_channel_live, parent, false);
            return new LiveViewHolder(view);
        } else {
            View view = mInflate.inflate(R.layout.ottlive_item_little_channel, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        // Guards against a null list or a position past its end, for example position 5 in a
        // 5-item list; the row then keeps whatever it showed before.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }
        CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = mDataList.get(position);
        if (channelsBean == null) {
            return;
        }
        // A null currentChannelId marks no row as current. When a row matches, its position goes
        // into mSpecialPosition; the field is only written here, never cleared, so it holds the
        // last matching position bound.
        boolean isCurrent = (currentChannelId != null && currentChannelId.equals(channelsBean.getId()));
        if (isCurrent) {
            mSpecialPosition = position;
        }
        // The holder's class, not the data, decides the bind path; a holder of any other class is
        // left unbound.
        if (holder instanceof NormalViewHolder) {
            bindNormalItem(holder, channelsBean, isCurrent);
        } else if (holder instanceof LiveViewHolder) {
            bindLiveItem(holder, channelsBean, isCurrent);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list and null entries fall back to normalType, matching the cases
        // onBindBaseViewHolder skips.
        if (mDataList != null && mDataList.size() > position) {
            CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean = mDataList.get(position);
            if (channelsBean == null) {
                return normalType;
            }
            // The literal is compared first, so a null type yields normalType instead of throwing.
            if ("2".equals(channelsBean.getType())) {
                return liveType;
            } else {
                return normalType;
            }
        } else {
            return normalType;
        }
    }

    private void applyPlayingTextSize(TextView textView) {
        textView.setTextSize(playingTextSize);
    }

    private void applyTextSize(TextView textView) {
        textView.setTextSize(textSize);
    }

    /**
     * Fills a normal row with name, VIP tag and a channel number padded to three places, then
     * swaps the number for the playing icon on the current row.
     */
    private void bindNormalItem(RecyclerView.ViewHolder holder, CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean, boolean isCurrent) {
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        normalViewHolder.titleText.setText(LiveProgramUtils.emptyIfNull(channelsBean.getName()));
        bindVipTag(normalViewHolder.vipText, channelsBean.getCharge_info(), channelsBean.getPayicon());
        normalViewHolder.stationText.setText(LiveProgramUtils.emptyIfNull(LiveProgramUtils.padLeftZeros(channelsBean.getChannel_number(), 3)));
        // The current row hides its number, shows the playing icon and gets a gray rounded
        // background; other rows get the number back, the rest size and style for the title, and a
        // transparent background. Both branches set every view because recycled holders keep the
        // state of the last channel shown in them.
        if (isCurrent) {
            normalViewHolder.stationText.setVisibility(View.GONE);
            normalViewHolder.playingIcon.setVisibility(View.VISIBLE);
            applyFocusedStyle(normalViewHolder.titleText);
            // 背景图片
            ViewHelper2.setBackground(normalViewHolder.itemView, ViewHelper2.createStateDrawable(mContext,
                    DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius), R.color.ottlive_channel_list_gray));
        } else {
            normalViewHolder.stationText.setVisibility(View.VISIBLE);
            normalViewHolder.playingIcon.setVisibility(View.GONE);
            applyTextSize(normalViewHolder.titleText);
            applyNormalStyle(normalViewHolder.titleText);
            ViewHelper2.setBackground(normalViewHolder.itemView, ViewHelper2.createStateDrawable(mContext,
                    DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius), R.color.transparent));
        }
        // Stored so that a later focusOut leaves the current row's title in its focused style.
        normalViewHolder.setSelected(isCurrent);
    }

    private void bindLiveItem(RecyclerView.ViewHolder holder, CategoryChannelListModel.CategoryBean.ChannelsBean channelsBean, boolean isCurrent) {
        LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
        // Computed before the branch because it is also saved as the view tag at the end, even for
        // the current row whose status layouts are hidden.
        LiveProgramUtils.PlayStatus status = LiveProgramUtils.getChannelStatus(channelsBean);
        // On the current row both status layouts are hidden and only the playing icon shows.
        if (isCurrent) {
            liveViewHolder.playingLayout.setVisibility(View.GONE);
            liveViewHolder.normalLayout.setVisibility(View.GONE);
            liveViewHolder.playingIcon.setVisibility(View.VISIBLE);
            applyFocusedStyle(liveViewHolder.titleText);
            // 背景图片
            ViewHelper2.setBackground(liveViewHolder.itemView, ViewHelper2.createStateDrawable(mContext,
                    DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius), R.color.ottlive_channel_list_gray));

        } else {
            liveViewHolder.playingIcon.setVisibility(View.GONE);
            applyTextSize(liveViewHolder.titleText);
            applyNormalStyle(liveViewHolder.titleText);
            ViewHelper2.setBackground(liveViewHolder.itemView, ViewHelper2.createStateDrawable(mContext,
                    DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius), R.color.transparent));
            // Not-started and ended rows show the same date and time pair with different labels;
            // the time comes from stream_begin_time, or from curr_begin_time when that is empty. A
            // status outside the three handled values leaves both layouts as the recycled view had
            // them.
            if (status == LiveProgramUtils.PlayStatus.STATUS_NOT_START) {
                liveViewHolder.playingLayout.setVisibility(View.GONE);
                liveViewHolder.normalLayout.setVisibility(View.VISIBLE);
                liveViewHolder.dateText.setText(notStartText);
                String str_start_time = StringUtils2.isEmpty(channelsBean.getStream_begin_time()) ? channelsBean.getCurr_begin_time() : channelsBean.getStream_begin_time();
                liveViewHolder.timeText.setText(LiveProgramUtils.emptyIfNull(LiveProgramUtils.formatToHourMinute(str_start_time)));
            } else if (status == LiveProgramUtils.PlayStatus.STATUS_PLAYING) {
                liveViewHolder.normalLayout.setVisibility(View.GONE);
                liveViewHolder.playingLayout.setVisibility(View.VISIBLE);
            } else if (status == LiveProgramUtils.PlayStatus.STATUS_END) {
                liveViewHolder.playingLayout.setVisibility(View.GONE);
                liveViewHolder.normalLayout.setVisibility(View.VISIBLE);
                liveViewHolder.dateText.setText(endText);
                String str_start_time = StringUtils2.isEmpty(channelsBean.getStream_begin_time()) ? channelsBean.getCurr_begin_time() : channelsBean.getStream_begin_time();
                liveViewHolder.timeText.setText(LiveProgramUtils.emptyIfNull(LiveProgramUtils.formatToHourMinute(str_start_time)));
            }
        }
        // Title and VIP tag are set after the branch, so every live row gets them whatever its
        // status.
        liveViewHolder.titleText.setText(LiveProgramUtils.emptyIfNull(channelsBean.getName()));
        bindVipTag(liveViewHolder.vipText, channelsBean.getCharge_info(), channelsBean.getPayicon());
        // 设置状态
        liveViewHolder.itemView.setTag(R.id.ottlive_channel_list_tag_status, status);
        liveViewHolder.setSelected(isCurrent);
    }

    /**
     * Holder for normal rows; focus styling is split into an immediate part in focusIn and a
     * deferred part in statusRunnable.
     */
    public class NormalViewHolder extends BaseViewHolder {
        ScaleTextView stationText;
        ScaleTextView titleText;
        ScaleTextView vipText;
        ScaleImageView playingIcon;

        private boolean selected;


        /**
         * 延时设置焦点样式
         */
        private Runnable statusRunnable = new Runnable() {
            @Override
            public void run() {
                // Swaps in the focused playing icon, enlarges station and title text and starts
                // the title's focus scale animation.
                playingIcon.setBackgroundDrawable(playingIconFocusDrawable);
                applyPlayingTextSize(stationText);
                applyPlayingTextSize(titleText);
                FocusUtils.animateFocusScale(titleText, true);
            }
        };

        public NormalViewHolder(View itemView) {
            super(itemView);
            // This focus drawable is set once per holder; bindNormalItem replaces the item
            // background on every bind.
            ViewHelper2.setBackground(itemView, ViewHelper2.createFocusDrawable(mContext, DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius)));
            stationText = itemView.findViewById(R.id.ottlive_channel_station);
            titleText = itemView.findViewById(R.id.ottlive_channel_main_title);
            vipText = itemView.findViewById(R.id.ottlive_channel_vip_stv);
            playingIcon = itemView.findViewById(R.id.ottlive_video_playing_siv);
            // Starts with the normal icon; focusIn and focusOut swap it afterwards.
            playingIcon.setBackgroundDrawable(playingIconNormalDrawable);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void focusIn() {
            // A pending runnable from an earlier focus change is cancelled first, so only the
            // latest focus state applies.
            itemView.removeCallbacks(statusRunnable);
            applyFocusedStyle(stationText);
            applyFocusedStyle(titleText);
            // While a key is held the heavier styling is posted 50 ms later; if focus leaves
            // within that time, focusOut removes it before it runs, so rows passed over quickly
            // only get applyFocusedStyle.
            if (mLongPressHandler != null && mLongPressHandler.isLongPressing()) {
                itemView.postDelayed(statusRunnable, 50);
            } else {
                statusRunnable.run();
            }
        }

        @Override
        public void focusOut() {
            itemView.removeCallbacks(statusRunnable);
            // The title of the selected row keeps its focused style after focus leaves; the
            // station number is reset in every case.
            if (!selected) {
                applyTextSize(titleText);
                applyNormalStyle(titleText);
            }
            applyTextSize(stationText);
            applyNormalStyle(stationText);
            playingIcon.setBackgroundDrawable(playingIconNormalDrawable);
            FocusUtils.animateFocusScale(titleText, false);
        }

        @Override
        public void hoverIn() {
            // Hover reuses the focus paths, so hover and focus look the same.
            focusIn();
        }

        @Override
        public void hoverOut() {
            focusOut();
        }
    }

    /**
     * Holder for live rows; which sub-views it restyles depends on the status tag set in
     * bindLiveItem.
     */
    public class LiveViewHolder extends BaseViewHolder {
        ScaleLinearLayout normalLayout;
        ScaleLinearLayout playingLayout;
        ScaleTextView dateText;
        ScaleTextView timeText;
        ScaleTextView liveText;
        ScaleImageView markImage;
        ScaleTextView titleText;
        ScaleTextView vipText;
        ScaleImageView playingIcon;

        private boolean selected;

        /**
         * 延时设置焦点样式
         */
        private Runnable statusRunnable = new Runnable() {
            @Override
            public void run() {
                // Without a tag the whole deferred styling, including icon, title size and scale,
                // is skipped.
                Object tag = itemView.getTag(R.id.ottlive_channel_list_tag_status);
                if (tag == null) {
                    return;
                }
                LiveProgramUtils.PlayStatus status = (LiveProgramUtils.PlayStatus) tag;
                // Not-started and ended rows highlight the date and time; a playing row highlights
                // its live text and swaps the mark image.
                if (LiveProgramUtils.PlayStatus.STATUS_NOT_START == status || LiveProgramUtils.PlayStatus.STATUS_END == status) {
                    applyFocusedStyle(dateText);
                    applyFocusedStyle(timeText);
                } else if (LiveProgramUtils.PlayStatus.STATUS_PLAYING == status) {
                    applyFocusedStyle(liveText);
                    markImage.setBackgroundDrawable(liveMarkFocusDrawable);
                }
                playingIcon.setBackgroundDrawable(playingIconFocusDrawable);
                applyPlayingTextSize(titleText);
                FocusUtils.animateFocusScale(titleText, true);
            }
        };

        public LiveViewHolder(View itemView) {
            super(itemView);
            normalLayout = itemView.findViewById(R.id.ottlive_channel_live_normal_sll);
            playingLayout = itemView.findViewById(R.id.ottlive_channel_live_playing_sll);
            dateText = itemView.findViewById(R.id.ottlive_live_date_stv);
            timeText = itemView.findViewById(R.id.ottlive_live_time_stv);
            liveText = itemView.findViewById(R.id.ottlive_live_text_stv);
            markImage = itemView.findViewById(R.id.ottlive_live_mark_siv);
            titleText = itemView.findViewById(R.id.ottlive_channel_main_title);
            vipText = itemView.findViewById(R.id.ottlive_channel_vip_stv);
            playingIcon = itemView.findViewById(R.id.ottlive_video_playing_siv);
            playingIcon.setBackgroundDrawable(playingIconNormalDrawable);
            markImage.setBackgroundDrawable(liveMarkNormalDrawable);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void focusIn() {
            itemView.removeCallbacks(statusRunnable);
            // Unlike the normal holder, only the title is styled at once; the status sub-views
            // wait for the runnable.
            applyFocusedStyle(titleText);
            if (mLongPressHandler != null && mLongPressHandler.isLongPressing()) {
                itemView.postDelayed(statusRunnable, 50);
            } else {
                statusRunnable.run();
            }
        }

        @Override
        public void focusOut() {
            itemView.removeCallbacks(statusRunnable);
            if (!selected) {
                applyTextSize(titleText);
                applyNormalStyle(titleText);
            }
            // The tag is read again rather than cached, so focusOut matches the status of the
            // channel last bound to this recycled view.
            Object tag = itemView.getTag(R.id.ottlive_channel_list_tag_status);
            if (tag == null) {
                return;
            }
            LiveProgramUtils.PlayStatus status = (LiveProgramUtils.PlayStatus) tag;
            if (LiveProgramUtils.PlayStatus.STATUS_NOT_START == status || LiveProgramUtils.PlayStatus.STATUS_END == status) {
                applyNormalSubStyle(dateText);
                applyNormalSubStyle(timeText);
            } else if (LiveProgramUtils.PlayStatus.STATUS_PLAYING == status) {
                applyNormalSubStyle(liveText);
                markImage.setBackgroundDrawable(liveMarkNormalDrawable);
            }
            playingIcon.setBackgroundDrawable(playingIconNormalDrawable);
            FocusUtils.animateFocusScale(titleText, false);
        }

        @Override
        public void hoverIn() {
            focusIn();
        }

        @Override
        public void hoverOut() {
            focusOut();
        }
    }


}
