/*
 * Shows the channels of a category using three row kinds, chosen in getItemViewType: the row whose
 * id matches currentChannelId, channels of type "2", and all other channels. Each kind has its own
 * view holder. Binding fills in the names, program text and VIP tag, and each holder's focusIn and
 * focusOut switch between the focused and normal styles provided by BaseChannelListAdapter. Live
 * rows store their play status as a view tag during binding, so their focus callbacks can tell
 * which sub-texts to restyle without the data item. As in the category list, focus styling during
 * a long press is posted 50 ms later and cancelled when focus leaves.
 */
package com.cyvenor.tv.live.ui.categorychannellistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel.CategoryBean;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.eventModel.PopupViewToShowEvent;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveProgramUtils.PlayStatus;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;
import com.cyvenor.tv.lib.util.FocusUtils;

public class ChannelListAdapter extends BaseChannelListAdapter {

    private int channelNumberTextSize;
    private int bigNumberTextSize;
    /**
     * Top padding of the channel number when the row is unfocused; selectedNumberPaddingTop goes
     * with bigNumberTextSize while the row is focused. Both come from DisplayUtils.toScaledHeight.
     */
    private int numberPaddingTop;
    private int selectedNumberPaddingTop;

    /**
     * Values returned by getItemViewType and switched on in createItemViewHolder.
     */
    private final int VIEW_TYPE_NORMAL = 0;
    private final int VIEW_TYPE_LIVE = 1;
    private final int VIEW_TYPE_PLAYING = 2;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ChannelListAdapter(Context context,
            List<CategoryBean.ChannelsBean> channels) {
        super(context, channels);
        initDimens();
    }

    private void initDimens() {
        // playingTextSize and textSize are inherited fields. They are filled here and later used
        // by setPlayingTextSize and resetTextStyle.
        playingTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_channel_playing_text_size);
        textSize = mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_channel_text_size);
        channelNumberTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.ottlive_channel_number_text_size);
        bigNumberTextSize = mContext.getResources()
                .getDimensionPixelSize(R.dimen.ottlive_channel_big_number_text_size);
        numberPaddingTop = DisplayUtils
                .toScaledHeight(mContext, R.dimen.ottlive_channel_number_padding_top);
        selectedNumberPaddingTop = DisplayUtils
                .toScaledHeight(mContext, R.dimen.ottlive_channel_selected_number_padding_top);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == VIEW_TYPE_PLAYING) {
            // In debug mode the playing row uses a different layout. bindPlayingViewHolder shows
            // and wires the play bill button only in debug mode, and only after a null check.
            if (GlobalConfig.getDebugMode()) {
                viewHolder = new PlayingChannelViewHolder(mInflate.inflate(
                        R.layout.ottlive_item_playing_channel_for_touch, parent, false));
            } else {
                viewHolder = new PlayingChannelViewHolder(mInflate.inflate(
                        R.layout.ottlive_item_playing_channel, parent, false));
            }
        } else if (viewType == VIEW_TYPE_LIVE) {
            viewHolder = new LiveChannelViewHolder(mInflate.inflate(R.layout.ottlive_item_live_channel,
                    parent, false));
        } else {
            viewHolder = new ChannelViewHolder(mInflate.inflate(R.layout.ottlive_item_channel, parent,
                    false));
        }
        return viewHolder;
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        // A missing list or an out-of-range position leaves the row as it was.
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }
        CategoryBean.ChannelsBean channel = mDataList.get(position);
        if (channel == null) {
            return;
        }
        // Computed once per bind and passed to whichever binder runs. The playing row uses it only
        // as a fallback subtitle.
        String programName = LiveProgramUtils.getCurrentProgramName(channel);

        // The holder's class follows the view type it was created for, so this dispatch matches
        // getItemViewType. A holder of any other class is left unbound.
        if (viewHolder instanceof ChannelViewHolder) {
            bindChannelViewHolder(viewHolder, channel, programName);
        } else if (viewHolder instanceof LiveChannelViewHolder) {
            bindLiveViewHolder(viewHolder, channel, programName);
        } else if (viewHolder instanceof PlayingChannelViewHolder) {
            bindPlayingViewHolder(viewHolder, channel, programName);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList == null || mDataList.size() <= position) {
            return VIEW_TYPE_NORMAL;
        }

        CategoryBean.ChannelsBean channel = mDataList.get(position);
        if (channel == null) {
            return VIEW_TYPE_NORMAL;
        }

        // Replaces a null id with an empty string so the equals call below cannot throw. This also
        // changes the field itself.
        if (currentChannelId == null) {
            currentChannelId = "";
        }
        // The id check runs first. For example, a channel whose id equals currentChannelId and
        // whose type is "2" becomes a PLAYING row, not a LIVE row.
        if (currentChannelId.equals(channel.getId())) {
            return VIEW_TYPE_PLAYING;
        } else if ("2".equals(channel.getType())) {
            // 直播的频道
            return VIEW_TYPE_LIVE;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    private void setPlayingTextSize(TextView textView) {
        textView.setTextSize(playingTextSize);
    }

    /**
     * Restores the unfocused title look: the normal style plus the base textSize.
     */
    private void resetTextStyle(TextView textView) {
        applyNormalStyle(textView);
        textView.setTextSize(textSize);
    }

    private void bindChannelViewHolder(RecyclerView.ViewHolder viewHolder, CategoryBean.ChannelsBean channel,
            String programName) {
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        holder.titleText.setText(LiveProgramUtils.emptyIfNull(channel.getName()));
        holder.subTitleText.setText(LiveProgramUtils.emptyIfNull(programName));
        bindVipTag(holder.vipText, channel.getCharge_info(), channel.getPayicon());
        // The result is passed through emptyIfNull before display, so a null from padLeftZeros
        // shows as empty text.
        String channelNumber = LiveProgramUtils.padLeftZeros(channel.getChannel_number(), 3);
        holder.stationText.setText(LiveProgramUtils.emptyIfNull(channelNumber));
    }

    private void bindLiveViewHolder(RecyclerView.ViewHolder viewHolder, CategoryBean.ChannelsBean channel,
            String programName) {
        LiveChannelViewHolder holder = (LiveChannelViewHolder) viewHolder;
        // The status decides which sub-layout is visible. NOT_START and END show normalLayout with
        // a state label and a start time; PLAYING shows playingLayout. Any other status leaves
        // both layouts as the recycled view had them.
        LiveProgramUtils.PlayStatus playStatus = LiveProgramUtils.getChannelStatus(channel);
        if (playStatus == LiveProgramUtils.PlayStatus.STATUS_NOT_START) {
            holder.playingLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);

            holder.stateText.setText(notStartText);
            // Uses the stream begin time, falling back to the current program's begin time when
            // the stream value is empty.
            String startTime = StringUtils2.isEmpty(channel.getStream_begin_time()) ? channel
                    .getCurr_begin_time() : channel.getStream_begin_time();
            holder.timeText.setText(
                    LiveProgramUtils.emptyIfNull(LiveProgramUtils.formatToMonthDayTime(startTime)));
        } else if (playStatus == LiveProgramUtils.PlayStatus.STATUS_PLAYING) {
            holder.normalLayout.setVisibility(View.GONE);
            holder.playingLayout.setVisibility(View.VISIBLE);
        } else if (playStatus == LiveProgramUtils.PlayStatus.STATUS_END) {
            holder.playingLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);

            holder.stateText.setText(endText);
            String startTime = StringUtils2.isEmpty(channel.getStream_begin_time()) ? channel
                    .getCurr_begin_time() : channel.getStream_begin_time();
            holder.timeText
                    .setText(LiveProgramUtils.formatToMonthDayTime(startTime));
        }
        holder.titleText.setText(LiveProgramUtils.emptyIfNull(channel.getName()));
        holder.subTitleText.setText(LiveProgramUtils.emptyIfNull(programName));
        bindVipTag(holder.vipText, channel.getCharge_info(), channel.getPayicon());
        // The status is stored on the item view so that LiveChannelViewHolder's focus callbacks
        // can read it later. Every bind overwrites it, which keeps recycled views current.
        holder.itemView.setTag(R.id.ottlive_channel_list_tag_status, playStatus);
    }

    private void bindPlayingViewHolder(RecyclerView.ViewHolder viewHolder, CategoryBean.ChannelsBean channel,
            String programName) {
        PlayingChannelViewHolder holder = (PlayingChannelViewHolder) viewHolder;
        holder.mainTitleText.setText(LiveProgramUtils.emptyIfNull(channel.getName()));
        String subTitle = null;
        // The subtitle prefers the current carousel item's program text. It falls back to
        // programName when there is no carousel item or its text is empty.
        PlayBillModel.PlayBillItemModel currentCarouselItem = LiveProgramUtils.getCurrentCarouselItem();
        if (currentCarouselItem != null) {
            subTitle = currentCarouselItem.getProgramText();
        }
        // 没有当前轮播节目信息时，使用频道的节目名称
        if (StringUtils2.isEmpty(subTitle)) {
            subTitle = programName;
        }
        holder.subTitleText.setText(LiveProgramUtils.emptyIfNull(subTitle));
        bindVipTag(holder.vipText, channel.getCharge_info(), channel.getPayicon());

        // 设置选中样式
        setPlayingTextSize(holder.mainTitleText);
        applyFocusedStyle(holder.mainTitleText);
        applyFocusedStyle(holder.subTitleText);

        // Outside debug mode the button's visibility is not touched here. In debug mode a click
        // sends an empty TYPE_FETCH_SHOW_PLAYBILL event.
        if (GlobalConfig.getDebugMode()) {
            // 显示节目单按键
            if (holder.playBillButton != null) {
                holder.playBillButton.setVisibility(View.VISIBLE);
                holder.playBillButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        LiveEventHelper.sendEmptyEvent(PopupViewToShowEvent.EventType.TYPE_FETCH_SHOW_PLAYBILL);
                    }
                });
            }
        }
    }

    /**
     * Holder for the current channel's row. Focus swaps the icon between the normal and focus
     * drawables and animates the title scale; hover is treated the same as focus.
     */
    public class PlayingChannelViewHolder extends BaseViewHolder {

        ScaleImageView backgroundImage;
        ScaleTextView mainTitleText;
        ScaleTextView subTitleText;
        ScaleTextView vipText;
        ScaleButton playBillButton;

        public PlayingChannelViewHolder(View itemView) {
            super(itemView);
            ViewHelper2.setBackground(itemView,
                    ViewHelper2.createStateDrawable(mContext,
                            DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius),
                            R.color.transparent));
            backgroundImage = (ScaleImageView) itemView.findViewById(R.id.ottlive_viedo_playing_siv);
            mainTitleText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_main_title);
            subTitleText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_sub_title);
            vipText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_vip_stv);
            playBillButton = (ScaleButton) itemView.findViewById(R.id.ottlive_channel_item_play_bill_btn);
            // Starts with the normal icon, which focusOut restores.
            backgroundImage.setBackgroundDrawable(playingIconNormalDrawable);
        }

        @Override
        public void focusIn() {
            applyFocusedStyle(mainTitleText);
            applyFocusedStyle(subTitleText);
            FocusUtils.animateFocusScale(mainTitleText, true);
            backgroundImage.setBackgroundDrawable(playingIconFocusDrawable);
        }

        @Override
        public void focusOut() {
            FocusUtils.animateFocusScale(mainTitleText, false);
            backgroundImage.setBackgroundDrawable(playingIconNormalDrawable);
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

    /**
     * Holder for type "2" channels. Its focus styling depends on the play status that
     * bindLiveViewHolder stores as a tag on the item view.
     */
    public class LiveChannelViewHolder extends BaseViewHolder {

        ScaleLinearLayout normalLayout;
        ScaleLinearLayout playingLayout;
        ScaleTextView stateText;
        ScaleTextView timeText;
        ScaleTextView liveText;
        ScaleImageView liveMarkImage;
        ScaleTextView titleText;
        ScaleTextView subTitleText;
        ScaleTextView vipText;

        public LiveChannelViewHolder(View itemView) {
            super(itemView);
            ViewHelper2.setBackground(itemView,
                    ViewHelper2.createStateDrawable(mContext,
                            DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius),
                            R.color.transparent));
            normalLayout = (ScaleLinearLayout) itemView.findViewById(R.id.ottlive_channel_live_normal_sll);
            playingLayout = (ScaleLinearLayout) itemView.findViewById(R.id.ottlive_channel_live_playing_sll);
            stateText = (ScaleTextView) itemView.findViewById(R.id.ottlive_live_state_stv);
            timeText = (ScaleTextView) itemView.findViewById(R.id.ottlive_live_time_stv);
            liveText = (ScaleTextView) itemView.findViewById(R.id.ottlive_live_text_stv);
            liveMarkImage = (ScaleImageView) itemView.findViewById(R.id.ottlive_live_mark_siv);
            titleText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_main_title);
            subTitleText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_sub_title);
            vipText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_vip_stv);
            liveMarkImage.setBackgroundDrawable(liveMarkNormalDrawable);
        }

        /**
         * Reads the status from the tag rather than from the data list, and does nothing if the
         * row was never bound by bindLiveViewHolder. NOT_START and END rows focus-style the state
         * and time labels; PLAYING rows focus-style the live label and switch the mark icon.
         */
        private Runnable updateStateRunnable = new Runnable() {
            @Override
            public void run() {
                Object tagStatus = itemView.getTag(R.id.ottlive_channel_list_tag_status);
                if (tagStatus == null) {
                    return;
                }

                LiveProgramUtils.PlayStatus playStatus = (LiveProgramUtils.PlayStatus) tagStatus;
                setPlayingTextSize(titleText);
                FocusUtils.animateFocusScale(titleText, true);
                if (PlayStatus.STATUS_NOT_START == playStatus
                            || PlayStatus.STATUS_END == playStatus) {
                    applyFocusedStyle(stateText);
                    applyFocusedStyle(timeText);
                } else if (PlayStatus.STATUS_PLAYING == playStatus) {
                    applyFocusedStyle(liveText);
                    liveMarkImage.setBackgroundDrawable(liveMarkFocusDrawable);
                }
            }
        };

        @Override
        public void focusIn() {
            // Drops any update still pending from an earlier focusIn before styling again.
            itemView.removeCallbacks(updateStateRunnable);
            applyFocusedStyle(titleText);
            applyFocusedStyle(subTitleText);
            // During a long press the status styling waits 50 ms, so focusOut can cancel it for
            // rows that focus only passes over.
            if (mLongPressHandler != null && mLongPressHandler.isLongPressing()) {
                itemView.postDelayed(updateStateRunnable, 50);
            } else {
                updateStateRunnable.run();
            }
        }

        @Override
        public void focusOut() {
            // Cancels first, so a pending update cannot run after focus has left, even when the
            // status check below returns early.
            itemView.removeCallbacks(updateStateRunnable);

            Object tagStatus = itemView.getTag(R.id.ottlive_channel_list_tag_status);
            // Without a status tag, focusOut returns before restoring any text style.
            if (tagStatus == null) {
                return;
            }

            LiveProgramUtils.PlayStatus playStatus = (LiveProgramUtils.PlayStatus) tagStatus;
            resetTextStyle(titleText);
            applyNormalStyle(titleText);
            applyNormalSubStyle(subTitleText);
            FocusUtils.animateFocusScale(titleText, false);
            // Undoes exactly the branch that updateStateRunnable applied for the same status.
            if (PlayStatus.STATUS_NOT_START == playStatus
                        || PlayStatus.STATUS_END == playStatus) {
                applyNormalSubStyle(stateText);
                applyNormalSubStyle(timeText);
            } else if (PlayStatus.STATUS_PLAYING == playStatus) {
                applyNormalSubStyle(liveText);
                liveMarkImage.setBackgroundDrawable(liveMarkNormalDrawable);
            }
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

    /**
     * Holder for ordinary channel rows. Focus enlarges the channel number, moves it with a
     * different top padding and enlarges the title; focusOut restores all three.
     */
    public class ChannelViewHolder extends BaseViewHolder {

        ScaleTextView stationText;
        ScaleTextView titleText;
        ScaleTextView subTitleText;
        ScaleTextView vipText;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            ViewHelper2.setBackground(itemView,
                    ViewHelper2.createStateDrawable(mContext,
                            DisplayUtils.toScaledWidth(mContext, R.dimen.ottlive_normal_radius),
                            R.color.transparent));
            stationText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_station);
            titleText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_main_title);
            subTitleText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_sub_title);
            vipText = (ScaleTextView) itemView.findViewById(R.id.ottlive_channel_vip_stv);
        }

        /**
         * Applies the size changes that may be delayed during a long press. The focused colors are
         * already set by focusIn before this runs.
         */
        private Runnable setTextRunnable = new Runnable() {
            @Override
            public void run() {
                stationText.setTextSize(bigNumberTextSize);
                stationText.setPadding(0, selectedNumberPaddingTop, 0, 0);
                setPlayingTextSize(titleText);
                FocusUtils.animateFocusScale(titleText, true);
            }
        };

        @Override
        public void focusIn() {
            itemView.removeCallbacks(setTextRunnable);
            applyFocusedStyle(stationText);
            applyFocusedStyle(titleText);
            applyFocusedStyle(subTitleText);
            // While a long press is active, the size changes are posted 50 ms later, and focusOut
            // cancels them if focus moves on first.
            if (mLongPressHandler != null && mLongPressHandler.isLongPressing()) {
                itemView.postDelayed(setTextRunnable, 50);
            } else {
                setTextRunnable.run();
            }
        }

        @Override
        public void focusOut() {
            // Removing the pending runnable first stops it from enlarging the number and title
            // after they have been reset below.
            itemView.removeCallbacks(setTextRunnable);
            resetTextStyle(titleText);
            applyNormalStyle(titleText);

            // These values pair with the ones in setTextRunnable: the normal number size with
            // numberPaddingTop, in place of bigNumberTextSize with selectedNumberPaddingTop.
            stationText.setTextSize(channelNumberTextSize);
            stationText.setPadding(0, numberPaddingTop, 0, 0);
            applyNormalStyle(stationText);
            applyNormalSubStyle(subTitleText);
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
