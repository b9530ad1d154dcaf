/*
 * Pairs two request sources that a task-and-medal presenter can swap in: one yields the task list
 * as strings, the other the medal list.
 */
package com.altavio.allchampion.ui.taskprovider;

import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;

import io.reactivex.Flowable;

public interface ITaskMediaHttpProvider {

    Flowable<BaseJsonListResponse<String>> getTaskFlowable();

    Flowable<BaseJsonListResponse<TaskAndMedalPresenter.MediaBean>> getMediaFlowable();

}
