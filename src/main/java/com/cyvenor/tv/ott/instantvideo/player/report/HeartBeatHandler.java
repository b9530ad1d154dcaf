/*
 * Turns player buffering callbacks and periodic heartbeat ticks into calls on the report model,
 * reading live position, play mode and buffer points from PlayerInfo. The buffering callbacks and
 * doHeartBeat share counters: type-2 buffering starts accumulate in mBufferingCount until the next
 * heartbeat sends that count and zeroes it. start arms buffering reports, and reset clears every
 * counter and disarms them, so reset followed by start begins a fresh session.
 */
package com.cyvenor.tv.ott.instantvideo.player.report;

import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.coreplayer.event.PlayerControl;
import com.cyvenor.tv.lib.coreplayer.event.PlayerListeners;
import com.cyvenor.tv.lib.reporter.player.cdn.ReportType;
import com.cyvenor.tv.ott.instantvideo.contract.PlayerContract;

public class HeartBeatHandler extends SysPlayerCore implements PlayerListeners.OnProgressListener {

    private static final String TAG = "HeartBeatHandler";

    private final PlayerContract.PlayerReportModel mPlayerReportModel;

    private final PlayerInfo mPlayerInfo;

    /**
     * Last type passed to onBufferingStart; it stays set after buffering ends and is the type that
     * onBufferingEnd reports.
     */
    private int mBufferingType;
    /**
     * Sequence number of the next heartbeat; the first heartbeat sends 0.
     */
    private int heartBeatCount;
    /**
     * Type-2 buffering starts since the last heartbeat; doHeartBeat zeroes it after reporting.
     */
    private int mBufferingCount;
    /**
     * Index for the next onBufferingEnd report, counted from 0 and not cleared by heartbeats.
     */
    private int mBufferingEndCount;
    private long mBufferStartTimeStamp;

    private boolean mIsStarted;

    public HeartBeatHandler(PlayerContract.PlayerReportModel playerReportModel,
            PlayerInfo mPlayerInfo) {
        mPlayerReportModel = playerReportModel;
        this.mPlayerInfo = mPlayerInfo;
    }

    @Override
    public void start() {
        super.start();
        // Only after this do buffering events in onBufferingStart send reports. Before it they just
        // record type and time.
        mIsStarted = true;
    }

    @Override
    protected int getIntervalTime() {
        // Fixed value handed to the base class for its heartbeat interval.
        return 300000;
    }

    @Override
    public void onBufferingStart(int type) {
        mBufferingType = type;
        // The start time is taken even before start, so onBufferingEnd can still measure how long
        // buffering lasted.
        mBufferStartTimeStamp = TimeUtils2.getCurrentTime2();
        Logger.d(TAG, "onBufferingStart : type = " + type + ", mBufferStartTimeStamp = "
                + mBufferStartTimeStamp);
        if (!mIsStarted) {
            return;
        }
        // Only type 2 is counted, and other types send nothing here. For example, three type-2
        // starts between heartbeats move the count to 1, 2 and 3, but only the first sends
        // BUFFER_REPORT; the next heartbeat then carries 3.
        switch (mBufferingType) {
            case 2:
                mBufferingCount++;
                if (1 == mBufferingCount) {
                    mPlayerReportModel.reportEvent(ReportType.BUFFER_REPORT, mPlayerInfo.getQuality(),
                            mBufferingCount, mPlayerInfo.getPlayMode(), "200");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBufferingEnd() {
        long currentTime = TimeUtils2.getCurrentTime2();
        long curPosition = mPlayerInfo.getQuality();
        Logger.d(TAG, "onBufferingEnd : endTime = " + currentTime
                + ", curPosition = " + curPosition);
        // The duration is measured from the last onBufferingStart timestamp. A type of 0, as after
        // reset, makes reportSeek drop the event.
        mPlayerReportModel.reportSeek(currentTime - mBufferStartTimeStamp, mBufferingType,
                mBufferingEndCount, curPosition);
        // Incremented after the report, so the first end goes out with index 0 and the second with
        // index 1.
        mBufferingEndCount++;
    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onBufferingTimeout(PlayerControl player, int what, int extra) {

    }

    public int getBufferCount() {
        return mBufferingCount;
    }

    /**
     * Clears the counters, stored type and start time, and sets mIsStarted to false, so buffering
     * starts stop reporting until start runs again.
     */
    public void reset() {
        mBufferingType = 0;
        heartBeatCount = 0;
        mBufferingCount = 0;
        mBufferingEndCount = 0;
        mBufferStartTimeStamp = 0;
        mIsStarted = false;
        removeCallbacksAndMessages(null);
    }

    @Override
    protected void doHeartBeat() {
        // Sends the heartbeat with its sequence number and the current position as ct. It then
        // sends a timer event that carries the type-2 buffering count of the window that just
        // ended.
        mPlayerReportModel.reportBuffer(heartBeatCount, mPlayerInfo.getQuality(),
                mPlayerInfo.getBufferPoints());
        mPlayerReportModel.reportEvent(ReportType.TIMER_REPORT, mPlayerInfo.getQuality(),
                mBufferingCount, mPlayerInfo.getPlayMode(), "200");
        // The count goes up and the buffering count is zeroed only after both reports, so each
        // timer event covers only the buffering since the previous heartbeat.
        heartBeatCount++;
        mBufferingCount = 0;
    }
}
