/*
 * Defines the sign-in screen's contract: a view that shows the sign result and lays out the week's
 * gifts, and a presenter built on TaskAndMedalPresenter.
 */
package com.altavio.allchampion.ui.user.sign;

import com.altavio.allchampion.entity.SignDetialBean;
import com.altavio.allchampion.ui.BaseView;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;

public interface SignConstract {
    interface View extends BaseView<Presenter>{
        void popSignSuccess(String message);
        void setSignGifts(SignDetialBean signDetialBean);
    }

    /**
     * As a TaskAndMedalPresenter subclass it carries that class's task and medal behavior; both
     * constructors pass the task/medal view, optionally with an HTTP provider, straight up. sign
     * and lostSign are package-private, so implementations must sit in this package.
     */
    abstract class Presenter extends TaskAndMedalPresenter{
        abstract void sign(int clickId);
        abstract void lostSign(int clickId,int todayId);

        public Presenter(ITaskAndMedalView view) {
            super(view);
        }

        public Presenter(ITaskAndMedalView view, ITaskMediaHttpProvider iTaskMediaPresenterDeletegate) {
            super(view, iTaskMediaPresenterDeletegate);
        }
    }
}
