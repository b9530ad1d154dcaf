/*
 * Shows a playbill with a header row at position 0 and the data items after it, so data index =
 * position - 1. getItemViewType marks position 0 as the head type, and createItemViewHolder builds
 * either a HeadViewHolder or a LivePlayBillViewHolder. liveShowMode, liveCount and playingId are
 * set from outside and read only at bind time, so a change shows only after the rows are bound
 * again. The header shows the live count in live room mode and the other layout otherwise. Each
 * item derives a status of 0, 1 or 2 and a playing flag.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.PlayBillModel;
import com.cyvenor.tv.live.data.model.PlayBillModel.PlayBillItemModel;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.ui.playbillview.LivePlayBillItem.LiveShowMode;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveProgramUtils.PlayStatus;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class LivePlayBillAdapter extends BasePlayBillAdapter {
    private final int typeItem = 1;
    private final int typeHead = 0;
    /**
     * A non-zero position always maps to the item type.
     */
    private final int typeDefault = typeItem;
    /**
     * This stays null until it is set. Null is not MODE_LIVE_ROOM, so it binds like the non-room
     * mode.
     */
    private LiveShowMode liveShowMode;
    /**
     * Used only in the playback flag check that decides whether a row is marked as playing.
     */
    private LivePlayerData liveRoomState;
    private int liveCount;
    /**
     * Read once from resources in the constructor and appended to liveCount in the header.
     */
    private String sessionSuffix;
    private String playingId;

    public LivePlayBillAdapter(Context context, List<PlayBillModel.PlayBillItemModel> list,
            LivePlayerData liveRoomState) {
        super(context, list);
        this.liveRoomState = liveRoomState;
        loadSessionSuffix();
    }

    private void loadSessionSuffix() {
        sessionSuffix = mContext.getResources().getString(R.string.ottlive_chang);
    }

    public void setPlayingId(String id) {
        playingId = id;
    }

    public void setLiveCount(int count) {
        liveCount = count;
    }

    public LiveShowMode getLiveShowMode() {
        return liveShowMode;
    }

    public void setLiveShowMode(LiveShowMode liveShowMode) {
        this.liveShowMode = liveShowMode;
    }

    // one extra row for the header
    @Override
    public int getItemCount() {
        // Example: 3 data items give 4 rows, and an empty list still gives 1 row, the header.
        return super.getItemCount() + 1;
    }

    @Override
    protected void bindViewHolder(BasePlayBillViewHolder holder, int position) {
        // The base class gives the listener to position 0, which here is the header holder.
        super.bindViewHolder(holder, position);

        // data rows are shifted by one because of the header
        if (mDataList == null || mDataList.size() <= position - 1) {
            Logger.d("ActivityLivePlayBillAdapter", "onBindViewHolder and data error");
            return;
        }

        if (holder instanceof HeadViewHolder) {
            bindHeadViewHolder((HeadViewHolder) holder);
        } else {
            // Position 1 reads data index 0.
            PlayBillItemModel playBillItemModel = (PlayBillItemModel) mDataList.get(position - 1);
            PlayStatus status;

            if (playBillItemModel == null) {
                Logger.d("ActivityLivePlayBillAdapter", "onBindViewHolder and data error");
                return;
            }

            status = playBillItemModel.getLiveStatus();

            // Holders of any other type are left unbound.
            if (holder instanceof LivePlayBillViewHolder) {
                bindLiveItem((LivePlayBillViewHolder) holder, playBillItemModel, status);
            }
        }
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        bindViewHolder((BasePlayBillViewHolder) viewHolder, position);
    }

    public BasePlayBillViewHolder createItemViewHolder(ViewGroup viewGroup, int typeId) {
        // typeHead is 0, matching getItemViewType for position 0.
        if (typeId == typeHead) {
            return new HeadViewHolder(
                    mInflate.inflate(R.layout.ottlive_item_playbill_head, viewGroup, false),
                    getItemCount()
            );
        } else {
            return new LivePlayBillViewHolder(new LivePlayBillItem(mContext), getItemCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeId) {
        return createItemViewHolder(viewGroup, typeId);
    }

    private void bindHeadViewHolder(HeadViewHolder holder) {
        if (LiveShowMode.MODE_LIVE_ROOM == liveShowMode) {
            holder.otherLayout.setVisibility(View.VISIBLE);
            holder.roomLayout.setVisibility(View.GONE);
            // Example: liveCount 5 with the suffix gives 5 followed by the session word.
            holder.liveCountText.setText(LiveProgramUtils.emptyIfNull(liveCount + sessionSuffix));
        } else {
            holder.otherLayout.setVisibility(View.GONE);
            holder.roomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindLiveItem(LivePlayBillViewHolder holder, PlayBillItemModel playBillItemModel, PlayStatus status) {
        // Holders are reused across rows, so the item is cleared before the new values are set.
        holder.item.clear();
        holder.item.setLiveShowMode(liveShowMode);

        // Live room mode shows the camera text, and every other mode shows the live title.
        String title = liveShowMode == LiveShowMode.MODE_LIVE_ROOM
                ? playBillItemModel.getCameraText() : playBillItemModel.getLiveTitle();
        holder.item.setTitle(LiveProgramUtils.emptyIfNull(title));
        holder.item.setTime(LiveProgramUtils.formatToMonthDayTime(playBillItemModel.getLiveBeginTime()));

        int liveStatus;
        PlayStatus liveActivity = playBillItemModel.getActivityLiveStatus();

        // The activity status gates the item status. Activity playing passes through the item's
        // own status (playing 0, not started 1, else 2). Activity not started forces 1, and
        // anything else forces 2. Example: activity ended with the item playing gives 2.
        if (PlayStatus.STATUS_PLAYING == liveActivity) {
            if (PlayStatus.STATUS_PLAYING == status) {
                liveStatus = 0;
            } else if (PlayStatus.STATUS_NOT_START == status) {
                liveStatus = 1;
            } else {
                liveStatus = 2;
            }

        } else if (PlayStatus.STATUS_NOT_START == liveActivity) {
            liveStatus = 1;
        } else {
            liveStatus = 2;
        }

        holder.item.setLiveStatus(liveStatus);

        // A row is marked as playing only if playingId is non-empty and equals the item id, and
        // either its status is 0 or the room state has the playback flag. Example: a matching id
        // with status 2 and no flag is not playing.
        if (!StringUtils2.isEmpty(playingId) && playingId.equals(playBillItemModel.getId())
                && (liveStatus == 0 || LiveProgramUtils.hasPlaybackFlag(liveRoomState))) {
            holder.item.setPlaying(true);
        } else {
            holder.item.setPlaying(false);
        }

        String payStyle = playBillItemModel.getPayStyle();
        bindPayStyle(holder.item, payStyle);

        String imgUrl = playBillItemModel.getImgUrl();
        loadImage(holder.item, imgUrl);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? typeHead : typeDefault;
    }

    public static class HeadViewHolder extends BasePlayBillViewHolder {
        ScaleImageView roomIcon;
        ScaleLinearLayout roomLayout;
        ScaleLinearLayout otherLayout;
        ScaleTextView liveCountText;

        public HeadViewHolder(View view, int typeId) {
            super(view, typeId);
            // The header's background is a state drawable that switches between transparent and
            // the live room background color.
            ViewHelper2.setBackground(view, ViewHelper2.createStateDrawable(view.getContext(),
                    Color.TRANSPARENT, R.color.ottlive_playbill_live_room_bg_color));

            roomLayout = view.findViewById(R.id.ottlive_playbill_item_special_room);
            otherLayout = view.findViewById(R.id.ottlive_playbill_item_special_other);
            liveCountText = view.findViewById(R.id.ottlive_playbill_live_count_stv);
            roomIcon = view.findViewById(R.id.ottlive_playbill_item_special_room_icon_siv);
        }

        @Override
        public void release() {

        }

        @Override
        public void focusIn() {
            super.focusIn();
            // When focused, the header uses the focus icon, and focusOut restores the normal icon.
            roomIcon.setBackgroundResource(R.drawable.ottlive_playbill_live_icon_focus);
        }

        @Override
        public void focusOut() {
            super.focusOut();
            roomIcon.setBackgroundResource(R.drawable.ottlive_playbill_live_icon);
        }
    }
}
