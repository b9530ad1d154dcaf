/*
 * doPlay builds a CarouselPlayUrlTask over the list from its first program and opens it on the
 * XulCarouselPlayer together with the DRM listener. The task's callbacks drive the rest: onPlay
 * keeps playingNode and seeks the first program, onSuccess and onError feed the CDN collector
 * through report, and program-over and final errors reach the page's listener unless the play is
 * canceled. Only one task is held at a time, and cancel stops it. setDrmListener must come before
 * doPlay, as the listener is handed over there.
 */
package com.dalnorix.helper.player.player;

import com.dalnorix.core.utils.DateTools;
import com.dalnorix.hunan.service.SystemTimeManager;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.drm.DrmListener;
import com.dalnorix.refactor.player.impl.CarouselPlayUrlTask;
import com.dalnorix.refactor.player.impl.XulCarouselPlayer;
import com.dalnorix.report.ReportUtil;
import com.dalnorix.xul.XulDataNode;

import java.util.ArrayList;

/**
 * A carousel channel's play: the auth answer's program "list" plays from its first program, which
 * starts at the point the broadcast has reached (server time since its begin_time); each later
 * program starts at its beginning. A protected list goes through the DRM listener.
 */
public class RollPlay extends BasePlay {
    private DrmListener drmListener;
    private CarouselPlayUrlTask task;

    public RollPlay(XulMediaPlayer player) {
        super(player);
    }

    public void setDrmListener(DrmListener drmListener) {
        this.drmListener = drmListener;
    }

    @Override
    public boolean doPlay(XulDataNode data) {
        XulDataNode list = data == null ? null : data.getChildNode("list");
        final XulDataNode first = list == null ? null : list.getFirstChild();
        if (first == null || !(player instanceof XulCarouselPlayer)) {
            if (listener != null) {
                listener.showErrorDialog("2010262", "carousel auth answer without programs");
            }
            return false;
        }
        // A second doPlay on this object stops the earlier task before the new one replaces it.
        if (task != null) {
            task.cancel();
        }
        task = new CarouselPlayUrlTask(list, first);
        task.setCarousePlayListener(new CarouselPlayUrlTask.ICarouselPlayUrlListener() {
            @Override
            public void onProgramOver() {
                if (!canceled && listener != null) {
                    listener.onProgramOver();
                }
            }

            @Override
            public void onSuccess(XulDataNode data, ApiCollectInfo collectInfo) {
                report(true, true, data.getChildNodeValue("playUrl"), "200");
            }

            @Override
            public void onPlay(XulDataNode program) {
                playingNode = program;
                // Compared by identity, so only the very first program seeks; every later one
                // starts at its beginning.
                if (program == first) {
                    long begin = DateTools.getTime(program.getChildNodeValue("begin_time"), "yyyy-MM-dd HH:mm:ss");
                    long end = DateTools.getTime(program.getChildNodeValue("end_time"), "yyyy-MM-dd HH:mm:ss");
                    // For example, begin_time 10:00:00, end_time 10:30:00 and server time 10:05:00
                    // give a seek of five minutes, inside the thirty-minute length.
                    long seek = SystemTimeManager.getCurrentServerTime() - begin;
                    // A program not yet begun or already past its length plays from its start;
                    // Math.abs keeps the length positive even with the times reversed.
                    if (seek > 0 && seek < Math.abs(end - begin)) {
                        player.seekTo(seek);
                    }
                }
            }

            @Override
            public void onError(int error, ApiCollectInfo apiCollectInfo, boolean finalInvoke) {
                // Each failed attempt is reported, and finalInvoke marks the last one; only that
                // last one shows a dialog.
                report(false, finalInvoke, null, ReportUtil.parseCDNErrorCode(apiCollectInfo, true));
                if (finalInvoke && !canceled && listener != null) {
                    listener.showErrorDialog("2010262", apiCollectInfo.errorMsg);
                }
            }
        });
        XulCarouselPlayer carouselPlayer = (XulCarouselPlayer) player;
        // Null when setDrmListener was never called.
        carouselPlayer.setDrmListener(drmListener);
        return carouselPlayer.open(task);
    }

    /** The dispatcher step of the CDN report: the program's address was (or was not) had. */
    private void report(boolean success, boolean finalInvoke, String url, String errorCode) {
        if (collector == null) {
            return;
        }
        XulDataNode node = XulDataNode.obtainDataNode("cdn");
        node.setAttribute("finalInvoke", finalInvoke ? "1" : "0");
        node.setAttribute("url", url);
        node.setAttribute("host", ReportUtil.getHost(url));
        node.setAttribute("errorCode", errorCode);
        // accessFlag is "0" when the code counts as a business success (the success path passes
        // "200"), else "-1".
        node.setAttribute("accessFlag", ReportUtil.isCDNBusinessSuccess(errorCode) ? "0" : "-1");
        collector.onDispatcherFinish(success, finalInvoke, node);
    }

    @Override
    public boolean doRetry() {
        // At most MAX_RETRY retries for this object: the third error returns false and is left to
        // the caller; doPlay does not reset the count.
        if (canceled || playRetryTimes >= MAX_RETRY) {
            return false;
        }
        playRetryTimes++;
        ((XulCarouselPlayer) player).doRetry(new ArrayList<String>());
        return true;
    }

    @Override
    public void cancel() {
        // Setting the flag first silences the listener before the task is stopped, so no more
        // program callbacks come.
        super.cancel();
        if (task != null) {
            task.cancel();
        }
    }
}
