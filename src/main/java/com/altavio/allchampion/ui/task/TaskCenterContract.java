/*
 * Pairs the task center presenter, which loads tasks and claims rewards one at a time or all at
 * once, with the view that shows the list, claim dialogs and background.
 */
package com.altavio.allchampion.ui.task;

import com.altavio.allchampion.entity.TaskListInfoBean;
import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

public interface TaskCenterContract {
    interface Presenter extends BasePresenter{
        void takeGift(String id);

        void loadTaskList();

        void allTake();
    }

    interface View extends BaseView<Presenter>{

        void showTaskList(TaskListInfoBean bean);

        void showDonePop(String msg);

        void showAllDonePop(String msg);

        void setBackground(String url);
    }
}
