/*
 * Binds the game result screen to its presenter. The view receives loaded data and claim outcomes,
 * and the abstract presenter adds checkTask on top of the shared task-and-medal presenter.
 */
package com.altavio.allchampion.ui.taskresult;

import com.altavio.allchampion.ui.BaseView;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.taskprovider.ITaskMediaHttpProvider;

public interface GameTaskResultContract {

    interface View extends BaseView<GameTaskResultContract.GameTaskResultPresenter> {
        void showTaskDone(String taskDoneStr);

        void showTaskNo(String errorMessage);

        void setTaskInfo(GameTaskResultBean gameTaskResultBean);

    }

    abstract class GameTaskResultPresenter extends TaskAndMedalPresenter {
        public GameTaskResultPresenter(ITaskAndMedalView view) {
            super(view);
        }

        /**
         * Forwards a provider so the base presenter can use another task source; the one-argument
         * form passes none.
         */
        public GameTaskResultPresenter(ITaskAndMedalView view, ITaskMediaHttpProvider taskMediaHttpProvider) {
            super(view, taskMediaHttpProvider);
        }

        /**
         * This method is package-private; the view's claim buttons call it with the period entry
         * that was tapped.
         */
        abstract void checkTask(GameTaskResultBean.WeekDayBean value);
    }

}
