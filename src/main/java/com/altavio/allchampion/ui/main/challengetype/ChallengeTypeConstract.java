/*
 * Declares the contract that pairs the challenge-type presenter with a view able to show a
 * cannot-play prompt.
 */
package com.altavio.allchampion.ui.main.challengetype;

import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

public interface ChallengeTypeConstract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void popcanNotPaly();
    }
}
