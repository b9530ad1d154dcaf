/*
 * Turns player lifecycle callbacks into report messages. The first frame, the end of a buffer, the
 * end of a drag and the completion or termination of play each write position and timing
 * attributes into the caller's extInfo node, then post it through XulMessageCenter under a fixed
 * tag. Instance fields carry timestamps and positions between paired callbacks, so onBufferBegin
 * must come before onBufferEnd and onDragStart before onDragEnd. onFirstFrameStart must come
 * before onComplete or onTerminate for those to report. getBufferType classifies a buffer using
 * the drag flag left by onDragEnd and the seek target recorded by onSeekTo.
 */
package com.dalnorix.behavior.player;

import android.text.TextUtils;

import com.dalnorix.core.utils.Logger;
import com.dalnorix.report.newreport.util.ReportModelUtil;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.message.XulMessageCenter;

public class PlayerEventCollector extends EventCollector {
    private static final String TAG = PlayerEventCollector.class.getSimpleName();

    /**
     * Set when the first frame is reported and cleared after the completion or termination report.
     * It stops a second first-frame report and stops end reports before playback has started.
     */
    private boolean onFirstFrameStart = false;
    /**
     * Target of the latest onSeekTo, or -1 until one arrives; getBufferType compares it with the
     * position where buffering ended.
     */
    private long seekTargetPos = -1;
    // 拖拽起始位置
    private long dragStartPos = -1;
    // 拖拽动作开始执行的时间戳
    private long dragStartTimeStamp;
    // 拖拽动作结束的时间戳
    private long dragEndTimeStamp;
    /**
     * Buffer start and end times; onBufferEnd reports only after onBufferBegin has set a positive
     * start.
     */
    private long bufferStartTimeStamp = -1;
    private long bufferEndTimeStamp = -1;
    /**
     * Reference point for the total play duration reported by onComplete and onTerminate.
     */
    private long firstFrameBeginTimeStamp = -1;

    /**
     * Set by onDragEnd and cleared by the next getBufferType call, so only the first classified
     * buffer after a drag can count as a drag buffer.
     */
    private boolean isDragged;
    /**
     * Per-play drag index; onComplete and onTerminate reset it to 0.
     */
    private int dragCount;

    public PlayerEventCollector(String mediaId) {

    }

    @Override
    public void setFirstFrame(boolean firstFrame) {
        // The timestamp is taken on every call, whether firstFrame is true or false.
        super.setFirstFrame(firstFrame);
        this.onFirstFrameStart = firstFrame;
        firstFrameBeginTimeStamp = XulUtils.timestamp();
    }

    @Override
    public void onOpen(String url, XulDataNode extInfo) {
        super.onOpen(url, extInfo);
        Logger.d(TAG, "onOpen: " + url);
    }

    @Override
    public void onFirstFrameStart(long currentPlayPosition, XulDataNode extInfo) {
        // Only the first call per play reports; later calls are ignored until onComplete or
        // onTerminate clears the flag.
        if (!onFirstFrameStart) {
            setFirstFrame(true);
            Logger.d(TAG, "onFirstFrameStart currentPlayPos: " + currentPlayPosition);
            // 首帧开播
            if (extInfo != null) {
                // 当前播放位置
                extInfo.setAttribute("ct", String.valueOf(currentPlayPosition / 1000));
            }
            // Posted even when extInfo is null, in which case the message carries no data.
            XulMessageCenter.buildMessage()
                    .setTag(6291464)
                    .setData(extInfo)
                    .post();
        }
    }

    @Override
    public void onBufferBegin(long currentPlayPosition, XulDataNode extInfo) {
        super.onBufferBegin(currentPlayPosition, extInfo);
        Logger.d(TAG, "onBufferBegin currentPlayPos: " + currentPlayPosition);
        bufferStartTimeStamp = XulUtils.timestamp();
    }

    @Override
    public void onBufferEnd(long currentPlayPosition, XulDataNode extInfo) {
        super.onBufferEnd(currentPlayPosition, extInfo);
        bufferEndTimeStamp = XulUtils.timestamp();
        Logger.d(TAG, "onBufferEnd currentPlayPos: " + currentPlayPosition);

        // Example: begin at timestamp 10000 and end at 12500 give td "2", since the difference is
        // divided by 1000 with integer division.
        if (bufferStartTimeStamp > 0 && extInfo != null) {
            // 当前播放位置
            extInfo.setAttribute("ct", String.valueOf(currentPlayPosition / 1000));
            // 缓冲时间
            extInfo.setAttribute("td",
                    String.valueOf((bufferEndTimeStamp - bufferStartTimeStamp) / 1000));
            // 获取缓冲类型和buffer索引
            String bufferType = extInfo.getAttributeValue("bufferType");
            int bufferIndex = XulUtils.tryParseInt(extInfo.getAttributeValue("idx"));

            // A caller-supplied bufferType wins; it is derived only when the attribute is empty or
            // absent.
            if (TextUtils.isEmpty(bufferType)) {
                bufferType = getBufferType(currentPlayPosition, bufferIndex);
                extInfo.setAttribute("bufferType", bufferType);
            }
            XulMessageCenter.buildMessage()
                    .setTag(6291469)
                    .setData(extInfo)
                    .post();
        }
    }

    @Override
    public void onDragStart(long currentPlayPosition, XulDataNode extInfo) {
        Logger.d(TAG, "onDragStart currentPlayPos: " + currentPlayPosition);
        // A non-negative dragStartPos marks a drag in progress for onDragEnd.
        dragStartPos = currentPlayPosition;
        dragStartTimeStamp = XulUtils.timestamp();
    }

    @Override
    public void onDragEnd(long currentPlayPosition, long targetPlayPosition, XulDataNode extInfo) {
        Logger.d(TAG, "onDragEnd currentPlayPos: " + currentPlayPosition
                + ", targetPlayPos: " + targetPlayPosition);

        // 执行了拖拽动作
        if (dragStartPos >= 0) {
            isDragged = true;

            if (extInfo != null) {
                dragEndTimeStamp = XulUtils.timestamp();
                // 拖拽开始播放位置
                extInfo.setAttribute("ct", String.valueOf(dragStartPos / 1000));
                // 拖拽结束目标位置
                extInfo.setAttribute("et", String.valueOf(targetPlayPosition / 1000));
                // 拖拽动作时长（秒）
                extInfo.setAttribute("td",
                        String.valueOf((dragEndTimeStamp - dragStartTimeStamp) / 1000));
                // 同一次播放的拖拽索引
                extInfo.setAttribute("idx", dragCount++);

                // 重置拖拽起始位置
                dragStartPos = -1;

                XulMessageCenter.buildMessage()
                        .setTag(6291468)
                        .setData(extInfo)
                        .post();
            }
        }
    }

    @Override
    public void onSeekTo(long currentPlayPosition, long targetPlayPosition, XulDataNode extInfo) {
        super.onSeekTo(currentPlayPosition, targetPlayPosition, extInfo);
        Logger.d(TAG, "onSeekTo currentPlayPos: " + currentPlayPosition
                + ", seekTarget: " + targetPlayPosition);
        // Kept for getBufferType to measure how far buffering ended from the seek target.
        seekTargetPos = targetPlayPosition;
    }

    @Override
    public void onSeekComplete(long currentPlayPosition, XulDataNode extInfo) {
        Logger.d(TAG, "onSeekComplete currentPlayPos: " + currentPlayPosition);
    }

    @Override
    public void onComplete(long currentPlayPosition, XulDataNode extInfo) {
        super.onComplete(currentPlayPosition, extInfo);
        Logger.d(TAG, "onComplete currentPlayPos: " + currentPlayPosition);
        // Example: first frame at timestamp 5000 and completion at 65000 give td "60".
        if (onFirstFrameStart) {
            if (extInfo != null) {
                extInfo.setAttribute("ct", String.valueOf(currentPlayPosition / 1000));
                // 播放总时长
                extInfo.setAttribute("td",
                        String.valueOf((XulUtils.timestamp() - firstFrameBeginTimeStamp) / 1000));
            }
            XulMessageCenter.buildMessage()
                    .setTag(6291470)
                    .setData(extInfo)
                    .post();
            onFirstFrameStart = false;
        }
        // Reset even when no first frame was reported, so the next play counts drags from 0.
        dragCount = 0;
    }

    @Override
    public void onTerminate(long currentPlayPosition, XulDataNode extInfo) {
        super.onTerminate(currentPlayPosition, extInfo);
        Logger.d(TAG, "onTerminate currentPlayPos: " + currentPlayPosition);
        if (onFirstFrameStart) {
            if (extInfo != null) {
                extInfo.setAttribute("ct", String.valueOf(currentPlayPosition / 1000));
                // 播放总时长
                extInfo.setAttribute("td",
                        String.valueOf((XulUtils.timestamp() - firstFrameBeginTimeStamp) / 1000));
            }
            XulMessageCenter.buildMessage()
                    .setTag(6291470)
                    .setData(extInfo)
                    .post();
            onFirstFrameStart = false;
        }
        dragCount = 0;
    }

    /**
     * 获取缓冲类型
     *
     * @param curPlayPosition 当前播放位置
     * @param bufferIndex     上报索引
     * @return 缓冲类型
     */
    public String getBufferType(long curPlayPosition, int bufferIndex) {
        ReportModelUtil.BufferType bufferType;
        // Example: seek target 60000 and buffer position 57000 give playPosSlice 3000, which is
        // within 5000, so the result is DRAG_BUFFER. With a timeSlice of 2000 and a playPosSlice
        // of 8000, neither test holds and the result is NATURAL_BUFFER.
        if (isDragged) {
            long playPosSlice = seekTargetPos - curPlayPosition;
            long timeSlice = XulUtils.timestamp() - dragEndTimeStamp;

            Logger.d(TAG, "getBufferType drag buffer playPosSlice: " + playPosSlice
                    + ", timeSlice: " + timeSlice);

            if (timeSlice <= 1500 || Math.abs(playPosSlice) <= 5000) {
                // 拖拽结束后1500ms, 或拖拽接受精度内为跳转缓冲
                bufferType = ReportModelUtil.BufferType.DRAG_BUFFER;
            } else {
                bufferType = ReportModelUtil.BufferType.NATURAL_BUFFER;
            }
            // Consumes the drag flag, so later buffers fall through to the index check.
            isDragged = false;
        } else if (bufferIndex == 0) {
            bufferType = ReportModelUtil.BufferType.FIRST_BUFFER;
        } else {
            bufferType = ReportModelUtil.BufferType.NATURAL_BUFFER;
        }
        return bufferType.toString();
    }
}
