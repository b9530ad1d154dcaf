/*
 * Lists other live programs with no header, so each position indexes the data directly. Both bind
 * entry points go to bindLiveItem. That method lets the base class attach the listener at position
 * 0, then sets the fixed MODE_OTHER_LIVE mode, the title, the month-day time, a status of 0, 1 or
 * 2 from the item's live status, the playing flag, the pay subscript and the image.
 */
package com.cyvenor.tv.live.ui.playbillview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.live.data.model.PlayBillModel.PlayBillItemModel;
import com.cyvenor.tv.live.ui.playbillview.LivePlayBillItem.LiveShowMode;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.live.util.LiveProgramUtils.PlayStatus;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;

import java.util.List;

public class OtherLivePlayBillAdapter extends BasePlayBillAdapter {

    /**
     * This is set from outside and compared with each item id at bind time.
     */
    private String playingId;

    public OtherLivePlayBillAdapter(Context context, List list) {
        super(context, list);
    }

    public void setPlayingId(String id) {
        playingId = id;
    }

    @Override
    public void bindViewHolder(BasePlayBillViewHolder holder, int position) {
        bindLiveItem((LivePlayBillViewHolder) holder, position);
    }

    public LivePlayBillViewHolder createItemViewHolder(ViewGroup viewGroup, int typeId) {
        // The item count at creation time is passed as the holder's typeId argument.
        return new LivePlayBillViewHolder(new LivePlayBillItem(mContext), getItemCount());
    }

    @Override
    public void onBindBaseViewHolder(BaseViewHolder viewHolder, int position) {
        bindLiveItem((LivePlayBillViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int typeId) {
        return createItemViewHolder(viewGroup, typeId);
    }

    public void bindLiveItem(LivePlayBillViewHolder holder, int position) {
        // This attaches the listener when the row is at position 0.
        super.bindViewHolder(holder, position);

        if (mDataList == null || mDataList.size() <= position) {
            return;
        }

        PlayBillItemModel dataItem = (PlayBillItemModel) mDataList.get(position);
        if (dataItem == null) {
            return;
        }

        PlayStatus liveStatus = dataItem.getLiveStatus();

        holder.item.setLiveShowMode(LiveShowMode.MODE_OTHER_LIVE);
        holder.item.setTitle(LiveProgramUtils.emptyIfNull(dataItem.getLiveTitle()));
        holder.item.setTime(LiveProgramUtils.formatToMonthDayTime(dataItem.getLiveBeginTime()));

        // Playing maps to 0 and not started to 1. Any other status, null included, maps to 2.
        if (PlayStatus.STATUS_PLAYING == liveStatus) {
            holder.item.setLiveStatus(0);
        } else if (PlayStatus.STATUS_NOT_START == liveStatus) {
            holder.item.setLiveStatus(1);
        } else {
            holder.item.setLiveStatus(2);
        }

        // Here playing depends only on the id match; there is no status or room-state check.
        if (!StringUtils2.isEmpty(playingId) && playingId.equals(dataItem.getId())) {
            holder.item.setPlaying(true);
        } else {
            holder.item.setPlaying(false);
        }

        String payStyle = dataItem.getPayStyle();
        bindPayStyle(holder.item, payStyle);

        String imgUrl = dataItem.getImgUrl();
        loadImage(holder.item, imgUrl);
    }
}
