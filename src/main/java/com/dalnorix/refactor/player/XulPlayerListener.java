package com.dalnorix.refactor.player;

import com.dalnorix.xul.XulDataNode;

/**
 * What a player built into a page tells that page: its plays' life, each with the play's node, the
 * back key and the closing of its error dialog (by the error's kind). A true answer means the page
 * handled it.
 */
public interface XulPlayerListener {
    boolean onPlayStart(XulDataNode node);

    boolean onFirstFrame(XulDataNode node);

    boolean onPlayEnd(XulDataNode node);

    boolean onPlayStop(XulDataNode node);

    boolean onPlayError(XulDataNode node);

    boolean onBackPressed();

    boolean onDismiss(String errorType);
}
