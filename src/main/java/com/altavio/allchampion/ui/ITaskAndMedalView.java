/*
 * View side of the task and medal flow: receives its presenter, then shows pop-up lists.
 */
package com.altavio.allchampion.ui;

import java.util.List;

public interface ITaskAndMedalView {
    void setTaskAndMedalPresenter(TaskAndMedalPresenter taskAndMedalPresenter);

    void showMedialPop(List<TaskAndMedalPresenter.MediaBean> date);

    void showTaskPop(List<String> tasks);
}
