/*
 * Adapts a list of child themes into focusable title items on a TV recycler view, using a vertical
 * or horizontal item view depending on orientation. Each bound item gets a visual state by a fixed
 * precedence: focused first, then the special position, then the current play position, then
 * plain. Focus listeners installed at bind time keep that state in step as focus moves. They
 * record the focused row as the special position and report it to the select listener. The
 * previously focused holder is remembered so its state can be reset when another item takes focus.
 * The update methods move the special or play marker and refresh both the old and new rows.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.link.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantChildThemeInfo;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.interf.OnItemSelectListener;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.TitleViewHorHolder;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.TitleViewVerHolder;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.HorTitleItemView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.ITitleItemView;
import com.cyvenor.tv.ott.instantvideo.ui.widget.link.viewHolder.item.VerTitleItemView;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

public class TitleListAdapter<VH extends BaseViewHolder> extends TvRecyclerAdapter<VH, InstantChildThemeInfo> {
    private Context mContext;
    private int mOrientation;
    /**
     * Stays -1 until a valid position is set, and only updateCurrentPlayPosition changes it.
     * Binding gives this row state 3 when it is neither focused nor special.
     */
    private int mCurrentPlayPos = -1;    // 当前播放的标识位置

    /**
     * Set when a holder loses focus, so the next holder to gain focus can restyle it through
     * checkLastFocusStatus. Its adapter position is read again at that time, because the holder
     * may have been rebound since.
     */
    private VH lastFocusViewHolder = null; //之前获取焦点的ViewHolder
    private OnItemSelectListener mCallBack;

    public TitleListAdapter(int orientation, Context context, List<InstantChildThemeInfo> dataList) {
        super(context, dataList);
        this.mContext = context;
        this.mOrientation = orientation;
    }


    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mCallBack = listener;
    }

    /**
     * 更新当前播放对应itemRenderView位置需要显示当前播放的播放标识
     */
    public void updateCurrentPlayPosition(int position) {
        // Out-of-range positions and the position already marked are ignored, so nothing is
        // redrawn. Both old and new rows are refreshed so only one shows the marker; moving from 2
        // to 5 rebinds rows 2 and 5.
        if (position < 0 || mDataList == null || position >= mDataList.size() || mCurrentPlayPos == position) {
            return;
        }
        int lastPos = mCurrentPlayPos;
        mCurrentPlayPos = position;
        notifyItemChanged(lastPos);
        notifyItemChanged(mCurrentPlayPos);

    }

    /**
     * Same rule as updateCurrentPlayPosition, but for the inherited special position, which wins
     * over the play marker when binding.
     */
    public void updateSpecialPosition(int position) {
        if (position < 0 || mDataList == null || position >= mDataList.size() || mSpecialPosition == position) {
            return;
        }
        int lastPos = mSpecialPosition;
        mSpecialPosition = position;
        notifyItemChanged(lastPos);
        notifyItemChanged(mSpecialPosition);
    }

    /**
     * Linear scan returning the index of the first non-null theme whose sub-topic id equals the
     * given one, or -1 for an empty id, an empty list or no match.
     */
    public int findChildThemePosition(String subTopicId) {
        if (StringUtils2.isStringEmpty(subTopicId) || getDataList() == null
                || getDataList().size() <= 0) {
            return -1;
        }
        int position = 0;
        for (InstantChildThemeInfo videoInfo : getDataList()) {
            if (videoInfo != null && videoInfo.getSubTopicId().equals(subTopicId)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Orientation 0 selects the vertical title view and any other value the horizontal one;
        // the view type is not consulted.
        if (mOrientation == 0) {
            return new TitleViewVerHolder(new VerTitleItemView(mContext));
        }
        return new TitleViewHorHolder(new HorTitleItemView(mContext));
    }

    @Override
    protected void onBindBaseViewHolder(VH viewHoldview, int position) {
        if (mDataList == null || mDataList.size() <= position) {
            return;
        }

        InstantChildThemeInfo instantVideoInfo = mDataList.get(position);
        // Views that are not ITitleItemView get no title or state, but still receive the focus
        // listener below.
        if (viewHoldview.itemView instanceof ITitleItemView) {
            ITitleItemView currItem = (ITitleItemView) viewHoldview.itemView;
            currItem.setTitle(instantVideoInfo.getTitle());

            // 设置当前item状态
            if (viewHoldview.itemView.hasFocus()) {
                currItem.setItemState(1);
            } else if (position == mSpecialPosition) {
                currItem.setItemState(2);
            } else if (position == mCurrentPlayPos) {
                currItem.setItemState(3);
            } else {
                currItem.setItemState(0);
            }
        }


        // Set again on every bind, replacing the earlier listener, and it reads the holder's
        // current adapter position rather than the position bound here.
        viewHoldview.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!(v instanceof ITitleItemView)) {
                    return;
                }

                ITitleItemView currItem = (ITitleItemView) v;
                int pos = viewHoldview.getAdapterPosition();
                if (hasFocus) {
                    // The focused row becomes the special position, so when focus later leaves it
                    // the row keeps state 2 rather than dropping to 3 or 0.
                    mSpecialPosition = pos;
                    setNearestFocusPosition(pos);
                    currItem.setItemState(1);

                    // Restyles the holder that lost focus against the new special position;
                    // without this, that row would keep the state 2 it took when it was still
                    // special.
                    checkLastFocusStatus(viewHoldview);

                    if (mCallBack != null) {
                        mCallBack.onSelect(pos);
                    }

                } else {
                    // Remembered so the next holder to gain focus can recheck this one.
                    lastFocusViewHolder = viewHoldview;
                    // 失去焦点设置状态
                    if (pos == mSpecialPosition) {
                        currItem.setItemState(2);
                    } else if (pos == mCurrentPlayPos) {
                        currItem.setItemState(3);
                    } else {
                        currItem.setItemState(0);
                    }
                }

            }
        });
    }

    /**
     * Applies the same unfocused precedence as binding (special, then play, then plain) to the
     * last holder that lost focus, skipping it when it is the holder now focused.
     */
    private void checkLastFocusStatus(VH currViewHoldview) {
        if (lastFocusViewHolder != null && currViewHoldview != lastFocusViewHolder && lastFocusViewHolder.itemView instanceof ITitleItemView) {
            int position = lastFocusViewHolder.getAdapterPosition();
            if (position == mSpecialPosition) {
                ((ITitleItemView) lastFocusViewHolder.itemView).setItemState(2);
            } else if (position == mCurrentPlayPos) {
                ((ITitleItemView) lastFocusViewHolder.itemView).setItemState(3);
            } else {
                ((ITitleItemView) lastFocusViewHolder.itemView).setItemState(0);
            }

        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }

}
