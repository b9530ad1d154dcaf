/*
 * Adds timed refreshing to the channel voice controller while a voice page command scrolls the
 * grid. A voice page-up or page-down smoothly scrolls to the first or last item. While that scroll
 * runs, scrollHandler rebuilds the voice phrases from the visible cards every 2500 ms through
 * onPageEnter. The scroll listener ends the loop once the list settles, a voice recording pauses
 * it, and releaseViews removes it for good.
 */
package com.cyvenor.tv.channel.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.channel.fragment.ChannelGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

/**
 * 频道页面沉浸式语音管理类
 */
public class VoiceAutoScrollController extends VoiceChannelController {
    //停留时长
    private final int scrollDelayMs = 2500;
    private boolean isRecording;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates this controller. Every message uses what 0 and lands in restartAutoScroll.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            restartAutoScroll();
       }
    };
    public VoiceAutoScrollController(Context context) {
        super(context);
    }

    @Override
    public void setRecyclerView(TvRecyclerView recyclerView) {
        super.setRecyclerView(recyclerView);
        if (this.recyclerView != null) {
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // When the scroll settles, a pending refresh runs at once and the rest are
                    // cancelled, which ends the refresh loop.
                    if(scrollHandler!=null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        boolean refreshPending = scrollHandler.hasMessages(0);
                        scrollHandler.removeCallbacksAndMessages(null);
                        if (refreshPending) {
                            VoiceAutoScrollController.this.onPageEnter();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void releaseViews() {
        super.releaseViews();
        // After this the handler is null, and every other use checks for null, so later scroll
        // events and voice commands cannot restart the refresh loop.
        if(scrollHandler!=null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler=null;
        }
    }

    @Override
    public boolean onPageUpAndDown(boolean isUp) {
        if (recyclerView == null) {
            return false;
        }
        // Only the grid layout gets the timed refresh. Smooth scrolling is switched on, which
        // voiceRecordStateChanged checks later, and pause-when-scroll is turned off. Any earlier
        // timer is replaced, so exactly one refresh is due 2500 ms from now.
        if(recyclerView.getLayoutManager() instanceof ChannelGridLayoutManager) {
            ((ChannelGridLayoutManager) recyclerView.getLayoutManager()).setSmoothScroll(true);
            recyclerView.setPauseWhenScroll(false);
            if(scrollHandler!=null) {
                scrollHandler.removeCallbacksAndMessages(null);
                scrollHandler.sendEmptyMessageDelayed(0,scrollDelayMs);
            }
        }
        if (isUp) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            if (recyclerView.getAdapter() != null) {
                recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
             }
        }
        return true;
    }

    @Override
    public boolean voiceRecordStateChanged(String recordState) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof ChannelGridLayoutManager) {
            // A record start is consumed only while the grid is smooth-scrolling. It cancels the
            // pending refresh and halts the scroll so the list stands still while the user speaks.
            if ("status_record_start".equals(recordState) && ((ChannelGridLayoutManager) recyclerView.getLayoutManager()).getSmoothScroll()) {
                if(scrollHandler!=null) {
                    scrollHandler.removeCallbacksAndMessages(null);
                }
                recyclerView.stopScroll();
                isRecording=true;
                //停止滚动动作
                return true;
            } else if ("status_record_end".equals(recordState) && isRecording) {
                // The end event still returns false after the refresh, so it is not treated as
                // consumed.
                isRecording = false;
                //录音结束，刷新语音内容
                this.onPageEnter();
            }
        }
        return false;
    }

    /**
     * Refreshes the phrases for the cards now on screen and books the next tick. The loop repeats
     * every 2500 ms until a settled scroll, a recording start or releaseViews removes the message.
     */
    private void restartAutoScroll() {
        this.onPageEnter();
        if(scrollHandler!=null) {
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler.sendEmptyMessageDelayed(0,scrollDelayMs);
        }
    }


}
