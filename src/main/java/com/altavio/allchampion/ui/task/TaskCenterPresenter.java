/*
 * Loads the task list from the API on an IO thread, hands it to the view on the main thread and
 * keeps it for bulk claims. Claims go through oneKeyGet with either a single id or a comma-joined
 * list of ids. On success the presenter shows the server message, refreshes the user title and
 * reloads the list, so the view always redraws from fresh server data.
 */
package com.altavio.allchampion.ui.task;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.TaskListInfoBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.AbstractRxPresenter;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TaskCenterPresenter extends AbstractRxPresenter implements TaskCenterContract.Presenter {


    TaskCenterContract.View view;

    /**
     * Registering with the view here is what lets the activity call back into this presenter.
     */
    public TaskCenterPresenter(TaskCenterContract.View view){
        this.view = view;
        view.setPresenter(this);
    }
    @Override
    public void takeGift(String id) {
        doTakeResult(id);

    }
    /**
     * 领取任务集合（逗号分隔）
     */
    @Override
    public void allTake() {
        String ids ="";
        StringBuilder builder = new StringBuilder();
        // mInfoBeanList is null until the first load succeeds. In that case the loop is skipped
        // and the "nothing to take" error is shown.
        for (int i = 0; mInfoBeanList != null && i < mInfoBeanList.size(); i++) {
            TaskListInfoBean.ListBean bean = mInfoBeanList.get(i);
            if(bean.getTaskState()==TaskCenterActivity.WAIT_TAKE){
                // Each claimable id is added with a trailing comma. For example, ids 7 and 9 give
                // "7,9,".
                builder.append(bean.getId()+",");
            }
        }
        ids = builder.toString();
        if("".equals(ids)){
            ErrorDialogUtils.showError("没有可领取的任务");
            return;
        }else{
            // Removes the trailing comma, so "7,9," becomes "7,9".
            ids = ids.substring(0,ids.lastIndexOf(","));
            doTakeResult(ids);
        }
    }

    /**
     * Shared by single and bulk claims, which differ only in the id string sent.
     */
    private void doTakeResult(String id) {
        MyApplication.getApiService().oneKeyGet(MyApplication.ACCOUNT,id,MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse,String>() {
                    @Override
                    public void successForUpdate(String message) {
                        view.showDonePop(message);
                        UserTitleRefresherManger.getInstance().refresh();
                        // Reloading updates the state icons and the cached list used by allTake.
                        loadTaskList();
                    }
                });
    }

    /**
     * The last loaded task list, replaced on each successful load.
     */
    List<TaskListInfoBean.ListBean> mInfoBeanList;

    @Override
    public void loadTaskList() {
        MyApplication.getApiService().taskList(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new HttpRxCallback<BaseJsonResponse,TaskListInfoBean>(this) {
                    @Override
                    public void success(TaskListInfoBean basejson) {
                        view.showTaskList(basejson);
                        // The list is cached after the view is drawn, so a later allTake sees the
                        // same tasks the user sees.
                        mInfoBeanList = basejson.getList();
                        view.setBackground("http://203.0.113.10:8080/archive"+basejson.getBgImgPath());
                    }
                });

    }

    @Override
    public void start() {
        // Also called by the activity when it comes back from an opened task.
        loadTaskList();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
