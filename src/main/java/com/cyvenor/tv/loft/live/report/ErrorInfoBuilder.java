package com.cyvenor.tv.loft.live.report;

import com.cyvenor.tv.lib.reporter.bean.LiveErrorObject;
import com.cyvenor.tv.lib.reporter.bean.VodErrorObject;
import com.cyvenor.tv.loft.live.info.SessionInfo;

/**
 * The play details of a live player error report, from the session the live reports fill their
 * fields from: a live session as a live error, a carousel one as a vod error.
 */
public class ErrorInfoBuilder {

    /**
     * Live ids as the live reports send them: source id, activity (clip) id, live id, stream
     * quality and page name; pt 4 is live and 1 look-back.
     */
    public static LiveErrorObject buildLiveError(SessionInfo playInfo) {
        return new LiveErrorObject.Builder()
                .buildPt(playInfo.getOnline() ? "4" : "1")
                .buildSourceId(playInfo.getEpgId())
                .buildLCid(playInfo.getClipId())
                .buildLiveId(playInfo.getSourceType())
                .buildStreamId(playInfo.getUserId())
                .buildLn(playInfo.getVideoId())
                .build();
    }

    /**
     * Carousel ids as the carousel player reports send them (pt 2), with the buffer time as ct.
     */
    public static VodErrorObject buildVodError(SessionInfo playInfo, long bufferDuration) {
        return new VodErrorObject.Builder()
                .buildCt(String.valueOf(bufferDuration))
                .buildPt("2")
                .buildVid(playInfo.getPartId())
                .buildOvid(playInfo.getPartId())
                .buildSovid(playInfo.getPartId())
                .buildPlid(playInfo.getMode())
                .buildOplid(playInfo.getMode())
                .buildSoplid(playInfo.getMode())
                .buildLn(playInfo.getVideoId())
                .build();
    }
}
