/*
 * Pairs the challenge screen's view and presenter: the presenter offers the ultimate challenge
 * action, and the view receives the loaded challenge data and page navigation requests.
 */
package com.altavio.allchampion.ui.main.challenge;

import android.content.Context;
import android.content.Intent;

import com.altavio.allchampion.entity.ChallengeTypeBean;
import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

public interface ChallengeConstract {
   public interface Presenter extends BasePresenter {
         public void ultimateChallenge();
    }
    public interface View extends BaseView<Presenter> {
        public Context getActivityContext();


        public void bindChallengeTypeList(ChallengeTypeBean bean);
        public void skipPage(Intent intent);
       public  void popCannotGame();
       public  void skipUltimateChallenge();

    }
}
