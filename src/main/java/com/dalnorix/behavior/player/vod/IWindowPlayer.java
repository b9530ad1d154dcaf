package com.dalnorix.behavior.player.vod;

import android.graphics.Rect;
import android.view.ViewGroup;

import com.dalnorix.behavior.MediaPlayerBehavior;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xulapp.XulPresenter;

/**
 * A player built into a page's window (the detail page's small player): it is given the host page
 * and the view it sits in, builds the media player page there, and switches between the window
 * and the full screen.
 */
public interface IWindowPlayer {
    void setHostPresenter(XulPresenter presenter);

    void setWindowListener(VodWindowPlayer.IWindowListener listener);

    void setRootView(ViewGroup view);

    void setUpdateRect(Rect rect);

    XulRenderContext getPlayerRenderContext();

    MediaPlayerBehavior.PlayerAdapter createPlayer();

    void changeState(boolean isFull);
}
