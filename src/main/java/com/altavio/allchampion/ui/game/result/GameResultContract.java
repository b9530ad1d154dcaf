/*
 * Defines the contract between the result screen and its presenter. The view accepts a title, an
 * ad list and a background URL, and is handed its presenter. The presenter is an abstract
 * TaskAndMedalPresenter whose constructors forward the view and an optional HTTP provider to the
 * base class.
 */
package com.altavio.allchampion.ui.game.result;

import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.ui.BaseView;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;

import java.util.List;

public interface GameResultContract {
    interface View extends BaseView<Presenter> {

        void setResultTitle(CharSequence title);

        void setAdContent(List<HomePageinfoResponse.HomePageBean.FirstListBean> adContent);

        void setBackground(String urls);

    }

    abstract class Presenter extends TaskAndMedalPresenter {


        public Presenter(ITaskAndMedalView mView) {
            super(mView);
        }

        public Presenter(ITaskAndMedalView mView, ITaskMediaHttpProvider mHttpProvider) {
            super(mView, mHttpProvider);
        }
    }
}
