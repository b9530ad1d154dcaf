package com.dalnorix.refactor.player.impl;

import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.drm.DrmAdapter;
import com.dalnorix.refactor.player.drm.DrmListener;
import com.dalnorix.refactor.player.impl.mgtv.XulMgtvPlayer;

import java.util.List;

/**
 * The live player of the full-screen page and the main page's window: a live address plays as
 * given; a carousel channel's play list (a CarouselPlayUrlTask) plays program after program, each
 * start told to the page with whether it is the first and whether it is a retry. A DRM-protected
 * list goes through the DRM adapter, whose listener opens the resolved address on the host.
 */
public class XulCarouselPlayer extends ProxyPlayer {
    private CarouselPlayUrlTask task;
    private DrmListener drmListener;
    private boolean useP2P;
    private boolean isFirst;
    private boolean isRetry;

    public XulCarouselPlayer() {
        super(new XulMgtvPlayer(true));
    }

    @Override
    protected XulMediaPlayerEvents createEventFilter() {
        return new MediaPlayerEventFilter() {
            @Override
            public boolean onStart(XulMediaPlayer player, String url, boolean first, boolean retry) {
                boolean handled = _eventHandler != null && _eventHandler.onStart(XulCarouselPlayer.this, url, isFirst, isRetry);
                isFirst = false;
                isRetry = false;
                return handled;
            }

            @Override
            public boolean onComplete(XulMediaPlayer player) {
                if (task != null && !task.isCanceled()) {
                    if (task.moveToNext()) {
                        playProgram();
                    }
                    return true;
                }
                return super.onComplete(player);
            }
        };
    }

    public void setDrmListener(DrmListener listener) {
        drmListener = listener;
    }

    public boolean isUseP2P() {
        return useP2P;
    }

    public void setUseP2P(boolean useP2P) {
        this.useP2P = useP2P;
    }

    /** Plays a live address. */
    @Override
    public boolean open(String url) {
        task = null;
        isFirst = true;
        return super.open(url);
    }

    /** Plays the carousel's programs from the task's first one. */
    public boolean open(CarouselPlayUrlTask task) {
        this.task = task;
        isFirst = true;
        return playProgram();
    }

    /** Opens an address on the host player itself (a DRM-resolved one). */
    public boolean hostPlayerOpen(String url) {
        return _hostPlayer != null && _hostPlayer.open(url) && _hostPlayer.play();
    }

    /** Plays the current program again (the addresses of the servers tried are not needed). */
    public void doRetry(List<String> ips) {
        isRetry = true;
        if (task != null) {
            playProgram();
        } else if (_hostPlayer != null) {
            _hostPlayer.play();
        }
    }

    private boolean playProgram() {
        String url = task.nextPlayUrl();
        if (url == null) {
            return false;
        }
        if (drmListener != null && CovertUrlHelper.getType(task.getPlayData()) == CovertUrlHelper.COVER_TYPE.DRM) {
            DrmAdapter.get().getDrm(task.getPlayData(), drmListener);
            return true;
        }
        return hostPlayerOpen(url);
    }
}
