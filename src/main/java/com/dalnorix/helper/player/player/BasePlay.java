package com.dalnorix.helper.player.player;

import com.dalnorix.behavior.player.CDNEventCollector;
import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.xul.XulDataNode;

/**
 * The play of an authorized channel on the page's player: doPlay opens the auth answer's address
 * (a live address, or a carousel's program list), each start is told to the listener with the
 * program playing, and a play error may be retried a few times on the same address.
 */
public abstract class BasePlay {
    protected static final int MAX_RETRY = 2;

    public interface PlayListener {
        void onStartPlay(boolean isFirst, XulDataNode normalPlayInfo, String playUrl);

        /** A carousel's program list has all been played. */
        void onProgramOver();

        void showErrorDialog(String errCode, String errMsg);
    }

    protected final XulMediaPlayer player;
    protected PlayListener listener;
    protected CDNEventCollector collector;
    /** The program (or live answer) playing. */
    protected XulDataNode playingNode;
    protected int playRetryTimes;
    protected boolean canceled;

    protected BasePlay(XulMediaPlayer player) {
        this.player = player;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    public void initReport(CDNEventCollector collector) {
        this.collector = collector;
    }

    /** Opens the auth answer; false when it holds nothing to play. */
    public abstract boolean doPlay(XulDataNode data);

    /** The player started an address (the first of this play or not, a retry or not). */
    public void onStart(String url, boolean isFirst, boolean retry) {
        if (!canceled && listener != null) {
            listener.onStartPlay(isFirst, playingNode, url);
        }
    }

    /** True when the error is taken by a retry. */
    public boolean onError(int errCode, String errMsg) {
        return doRetry();
    }

    public abstract boolean doRetry();

    public int getPlayRetryTimes() {
        return playRetryTimes;
    }

    public void cancel() {
        canceled = true;
    }
}
