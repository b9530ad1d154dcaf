package com.dalnorix.helper.player.player;

import android.text.TextUtils;

import com.dalnorix.refactor.player.XulMediaPlayer;
import com.dalnorix.refactor.player.impl.XulCarouselPlayer;
import com.dalnorix.xul.XulDataNode;

/** A live channel's play: the auth answer's "url" plays as it is, without P2P. */
public class LivePlay extends BasePlay {

    public LivePlay(XulMediaPlayer player) {
        super(player);
    }

    @Override
    public boolean doPlay(XulDataNode data) {
        String url = data == null ? null : data.getChildNodeValue("url");
        if (TextUtils.isEmpty(url) || player == null) {
            if (listener != null) {
                listener.showErrorDialog("2010261", "live auth answer without url");
            }
            return false;
        }
        playingNode = data;
        if (collector != null) {
            collector.onOpenUrl(url);
        }
        if (player instanceof XulCarouselPlayer) {
            ((XulCarouselPlayer) player).setUseP2P(false);
        }
        return player.open(url) && player.play();
    }

    /** A live error is retried by a new authorization, not here. */
    @Override
    public boolean doRetry() {
        return false;
    }
}
