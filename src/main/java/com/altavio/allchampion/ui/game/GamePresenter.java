/*
 * Adds answer submission and a game-finished query to the base presenter.
 */
package com.altavio.allchampion.ui.game;

import com.altavio.allchampion.ui.BasePresenter;

public interface GamePresenter extends BasePresenter {
    void questAns(String ans);
    boolean isGameDone();
}
