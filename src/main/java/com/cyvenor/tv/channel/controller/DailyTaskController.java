/*
 * Fetches the daily task event list from the server, runs one DailyTaskJob per event and keeps the
 * resulting DailyTaskBean for each SignInType. It also decides when DailyTaskActivity is opened
 * for a task. Control runs from tryAutoShowTask or onTaskEvent through fetchTasks, loadEvents,
 * runTaskJob and dispatchTaskResult to doShowTask and startTaskActivity. The enum singleton shares
 * one set of mutable state across these paths: currentEvent marks the event to show first,
 * pendingChannelId holds a channel waiting for its sign-in, runningTaskKeys stops duplicate jobs,
 * and taskBeans holds the latest results. Automatic shows happen at most once per task per day;
 * each show is recorded in shared preferences as the start of that day. A change of user uuid
 * re-runs the jobs for the events already loaded.
 */
package com.cyvenor.tv.channel.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.EventBusUtils;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateListener;
import com.cyvenor.tv.base.core.activity.tv.state.AppStateManager;
import com.cyvenor.tv.base.core.activity.tv.state.SignInType;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.channel.activity.DailyTaskActivity;
import com.cyvenor.tv.channel.data.dailytasks.job.DailyTaskJob;
import com.cyvenor.tv.channel.data.dailytasks.job.DailyTaskListener;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskBean;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskState;
import com.cyvenor.tv.channel.data.dailytasks.bean.DailyTaskEventBean;
import com.cyvenor.tv.channel.data.dailytasks.request.DailyTaskRequest;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.loft.channel.report.ChannelReportController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.TimeZone;

public enum DailyTaskController implements AppStateListener {
    INSTANCE;

    /**
     * Consulted only by isListenerBusy, which can hold back automatic shows; a null listener never
     * counts as busy.
     */
    private DailyTaskListener listener;

    /**
     * Every delayed refetch or show check is posted to this handler.
     */
    private Handler handler;

    /**
     * Sorted event list from the last successful load; it stays null until then, and the uuid
     * observer does nothing while it is null.
     */
    private List<DailyTaskEventBean.Event> events = null;

    /**
     * Conf keys of events whose job has not yet called back; a key is added before the job is
     * created and removed in both callbacks, so a second runTaskJob for the same key returns
     * early.
     */
    private Set<String> runningTaskKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Event whose result gets priority in dispatchTaskResult; it is set by pickEventToShow,
     * onTaskEvent or a failed channel show, and only clearState resets it to null.
     */
    private DailyTaskEventBean.Event currentEvent;

    /**
     * Channel most recently passed to showChannelSignIn; set to null once a matching channel event
     * is shown or picked.
     */
    private String pendingChannelId;

    /**
     * True while a fetchTasks request is outstanding, so tryAutoShowTask does not schedule another
     * fetch while taskBeans is still empty.
     */
    private boolean taskRunning;

    /**
     * Uuid of the user when tasks were last fetched or refreshed, used to detect an account
     * change.
     */
    private String lastUuid = null;

    private Set<SignInType> shownTypes = new HashSet<>();

    /**
     * Latest bean per SignInType, overwritten by every job result; an empty map means tasks are
     * not ready yet.
     */
    private Map<SignInType, DailyTaskBean> taskBeans = new HashMap<>();

    DailyTaskController() {
        handler = MainHandler.getInstance();
        UserPayManager.getInstance().addUserObserver(new BaseObserver() {
            @Override
            public void onUpdate(Observable observable, Object data) {
                handleUserInfo(observable, (UserInfo) data);
            }

            public void handleUserInfo(Observable observable, UserInfo userInfo) {
                // A null userInfo maps to "", so a logout differs from any real uuid; a first
                // update with lastUuid null and "" also counts as a change.
                String curUuid = userInfo != null ? userInfo.getUuid() : "";
                if (!TextUtils.equals(lastUuid, curUuid) && events != null) {
                    Logger.i("AppDailyTaskController", "on UserInfo Update, reGet tasks");
                    // isRefresh is true, so currentEvent is kept and only the jobs are re-run.
                    // lastUuid is updated only when events exist, so a change before the first
                    // load is recorded by fetchTasks instead.
                    loadEvents(events, true);
                    lastUuid = curUuid;
                }
            }
        });

        AppStateManager.INSTANCE.addListener(this);
    }

    /**
     * With no beans and no fetch in flight, schedules a fetch 5 s later; with beans present, waits
     * 1 s, re-picks the event and shows its bean if it is marked auto-show.
     */
    @Override
    public void tryAutoShowTask() {
        if (taskBeans.isEmpty()) {
            if (taskRunning) {
                return;
            }
            // 任务还没准备好，5s 后重新拉取任务
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchTasks();
                }
            }, 5000);

        } else {
            // 任务已经准备好，延后1s后判断时机显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (events != null) {
                        // pickEventToShow returns currentEvent unchanged when it is set, so a new
                        // pick happens only when nothing is pending.
                        currentEvent = pickEventToShow(events);
                    }
                    // A null currentEvent maps to AppSignIn, which makes the app sign-in bean the
                    // default choice.
                    SignInType signInType = mapToSignInType(currentEvent);
                    DailyTaskBean bean = taskBeans.get(signInType);
                    if (bean != null && bean.getEvent() != null && bean.getEvent().isAutoShow()) {
                        doShowTask(bean, false);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Returns true only when a ChannelSignIn bean for this exact channel already exists. On false,
     * pendingChannelId stays set so pickEventToShow can match the channel event after the next
     * load.
     */
    public boolean showChannelSignIn(final String channelId) {
        pendingChannelId = channelId;
        final DailyTaskBean bean = taskBeans.get(SignInType.ChannelSignIn);
        if (bean != null
                && bean.getEvent() != null
                && TextUtils.equals(channelId, bean.getEvent().getChannelId())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If showChannelSignIn("A") and then ("B") run within the second,
                    // pendingChannelId is "B" when the runnable for "A" runs, so nothing is shown
                    // for "A".
                    if (TextUtils.equals(channelId, pendingChannelId)
                            && !isTaskShowedToday(bean.getTaskId())) {
                        pendingChannelId = null;
                        if (bean.getEvent() != null && bean.getEvent().isAutoShow()) {
                            boolean res = doShowTask(bean, false);
                            if (!res) {
                                // 展示失败时作为 currentEvent 下次处理
                                currentEvent = bean.getEvent();
                            }
                        }
                    }
                }
            }, 1000);
            return true;
        }
        return false;
    }

    /**
     * User-initiated path: passing true bypasses the once-per-day check, the back-handling check
     * and the busy listener.
     */
    public void showTask(SignInType signInType) {
        DailyTaskBean bean = taskBeans.get(signInType);
        if (bean != null) {
            doShowTask(bean, true);
        }
    }

    public void setListener(DailyTaskListener listener) {
        this.listener = listener;
    }

    /**
     * With no AppSignIn bean, the state reports no task and showRedPoint true, because
     * isSignedToday(null) returns false.
     */
    public DailyTaskState getSignState() {
        DailyTaskBean bean = taskBeans.get(SignInType.AppSignIn);
        boolean showRedPoint = !isSignedToday(bean);
        return new DailyTaskState(bean != null, showRedPoint);
    }

    /**
     * taskBeans is empty after clearState, so tryAutoShowTask schedules a fetch 5 s later unless a
     * request is already in flight.
     */
    public void reload() {
        clearState();
        tryAutoShowTask();
    }

    public void onTaskEvent(DailyTaskEventBean.Event event) {
        if (event != null) {
            if (!runningTaskKeys.contains(event.getConfKey())) {
                // 主动拉起任务，立刻显示
                runTaskJob(event, true);
            } else {
                // 任务正在后台运行（待完成），将此事件设为任务触发来源
                // 返回后可做展示判断
                currentEvent = event;
            }
        }
    }

    private void fetchTasks() {
        DailyTaskRequest request =
                new DailyTaskRequest(
                        new NetworkCallback<DailyTaskEventBean>() {

                            @Override
                            public void onSuccess(NetworkResponse<DailyTaskEventBean> response) {
                                // Events are loaded only when checkAndReport returns false and the
                                // response carries a non-null event list.
                                if (!NetworkErrorHelper.checkAndReport("MT", response)) {
                                    Logger.d("AppDailyTaskController", "onSuccess:" + response);
                                    if (response.getData() != null && response.getData().getEvent() != null) {
                                        loadEvents(response.getData().getEvent(), false);
                                    }
                                }
                                // 无论成功失败 并发锁重置为false
                                taskRunning = false;
                                // lastUuid is recorded even when no events were loaded, which sets
                                // the baseline for the user observer.
                                UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
                                if (userInfo != null) {
                                    lastUuid = userInfo.getUuid();
                                }
                            }

                            @Override
                            public void onFailure(ErrorObject errorObject, String reason) {
                                Logger.e("AppDailyTaskController", "onFailure:" + reason);

                                ChannelReportController.getInstance().reportCommonError("MT", errorObject, null);
                                // 无论成功失败 并发锁重置为false
                                taskRunning = false;
                            }
                        },
                        new MgtvParameterWrapper());
        request.execute();
        // 执行任务后不代表一定成功，在onfail中并发锁设置false
        taskRunning = true;
    }

    /**
     * Sorts the passed list in place and keeps it as events. Only a fresh load (isRefresh false)
     * re-picks currentEvent. Every event's job is started, and keys that are still running are
     * skipped inside runTaskJob.
     */
    private void loadEvents(List<DailyTaskEventBean.Event> data, boolean isRefresh) {
        if (data == null || data.size() == 0) {
            return;
        }
        events = sortEvents(data);
        if (!isRefresh) {
            currentEvent = pickEventToShow(events);
        }
        for (DailyTaskEventBean.Event event : events) {
            Logger.i(
                    "AppDailyTaskController",
                    "got task:" + event.getFrontProcessMode() + " taskId:" + event.getConfKey());

            runTaskJob(event, false);
        }
    }

    /**
     * userClicked is carried unchanged to dispatchTaskResult, where it can force a show when
     * DailyTaskActivity is already on top.
     */
    private void runTaskJob(final DailyTaskEventBean.Event event, final boolean userClicked) {
        if (runningTaskKeys.contains(event.getConfKey())) {
            Logger.d(
                    "AppDailyTaskController",
                    "runGetDailyTaskJob but is running:" + event.getConfKey());
            return;
        }
        runningTaskKeys.add(event.getConfKey());

        new DailyTaskJob(event, new DailyTaskJob.Callback() {
            @Override
            public void onSuccess(DailyTaskBean data) {
                Logger.i("AppDailyTaskController", "onSuccess:" + data.getEvent());
                // The key is removed after dispatch, so it still counts as running while the
                // result is being handled.
                dispatchTaskResult(data, data.getTaskType(), userClicked);
                runningTaskKeys.remove(event.getConfKey());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                Logger.e("AppDailyTaskController", "onFailed:" + errorMsg);
                runningTaskKeys.remove(event.getConfKey());
            }
        });

    }

    /**
     * The result is stored even when it is not shown. Force-show happens only when
     * DailyTaskActivity is already on top. An AppSignIn result always posts a fresh DailyTaskState.
     */
    private void dispatchTaskResult(
            final DailyTaskBean bean, SignInType signInType, boolean userClicked) {
        taskBeans.put(signInType, bean);

        Activity top = ActivityTracker.getCurrentActivity();
        Boolean showTask = false;
        Boolean isForceShow = false;
        // Force-showing only happens over a DailyTaskActivity that is not finishing.
        Boolean isTopTask = top instanceof DailyTaskActivity && !top.isFinishing();
        if (userClicked && bean != null && isTopTask) {
            showTask = true;
            isForceShow = true;
        }

        // currentEvent 不为空的话，此 event 作为优先展示
        if (currentEvent != null && bean != null && TextUtils.equals(currentEvent.getConfKey(), bean.getTaskId())) {
            if (isTopTask) {
                isForceShow = true;
            }
            showTask = (bean.getEvent() != null && bean.getEvent().isAutoShow()) || isForceShow;
        }

        if (signInType == SignInType.AppSignIn && bean != null) {
            // With no priority event, an AppSignIn result is shown when its event is auto-show.
            // Example: autoShow true and not clicked gives showTask true and isForceShow false, so
            // doShowTask still applies the daily check.
            if (currentEvent == null && bean.getEvent() != null) {
                showTask = (bean.getEvent().isAutoShow()) | isForceShow;
            }
            EventBusUtils.postEvent(getSignState());
        }

        if (bean != null && showTask) {
            doShowTask(bean, isForceShow);
        }
    }

    /**
     * Checks run in order: already shown today, then back-handling, then starting the activity.
     * useClicked skips the first two checks. Only a successful start records the type and today's
     * show.
     */
    private boolean doShowTask(DailyTaskBean bean, boolean useClicked) {
        if (!useClicked && isTaskShowedToday(bean.getTaskId())) {
            Logger.i(
                    "AppDailyTaskController",
                    "doShowTask but task already showed:" + bean.getTitle());
            return false;
        }

        // While BackHandlerManager reports back handling in progress, an automatic show goes ahead
        // only if the server config isOuterJumpShowTask allows it.
        boolean isBurrowing = BackHandlerManager.getInstance().isHandlingBack();
        if (!useClicked && isBurrowing && !ServerSideConfigs.isOuterJumpShowTask()) {
            Logger.i(
                    "AppDailyTaskController",
                    "doShowTask but task rules not allow burrow:" + bean.getTitle());
            return false;
        }

        boolean res = startTaskActivity(bean, useClicked);
        if (res) {
            Logger.d("AppDailyTaskController", "show task success:" + bean.getTitle());
            shownTypes.add(bean.getTaskType());
            recordShowToday(bean);
            return true;
        }
        Logger.e("AppDailyTaskController", "doShowTask but failed:" + bean.getTitle());
        return false;
    }

    /**
     * The current activity is the launch context; the whole bean is serialized with fastjson into
     * the "page_jump_params" extra.
     */
    private boolean startTaskActivity(final DailyTaskBean bean, boolean forceShow) {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity == null || bean == null) {
            return false;
        }
        // 任务自动拉起时需判断 listener 是否忙碌
        if (!forceShow && isListenerBusy()) {
            return false;
        }
        Intent intent = new Intent(activity, DailyTaskActivity.class);
        String params = JSON.toJSONString(bean);
        intent.putExtra("page_jump_params", params);
        activity.startActivity(intent);
        return true;
    }

    private void recordShowToday(DailyTaskBean bean) {
        // Stores the day start instead of the exact time, so every show on the same day stores the
        // same value.
        long showTimeInMs = getDayStartMillis(TimeUtils2.getCurrentTime2());
        SharedPreferenceUtils2.put("daily_task_show_record", bean.getTaskId(), showTimeInMs);
    }

    /**
     * A null taskId counts as already shown, which suppresses automatic shows for that bean. A
     * stored 0 means never shown.
     */
    private boolean isTaskShowedToday(String taskId) {
        if (taskId == null) {
            Logger.i("AppDailyTaskController", "isTaskShowedToday but taskId is null.");
            return true;
        }
        long showTimeInMs = SharedPreferenceUtils2.getLong2("daily_task_show_record", taskId, 0L);
        if (showTimeInMs == 0) {
            return false;
        }
        long todayStartMs = getDayStartMillis(TimeUtils2.getCurrentTime2());
        // A show at 09:00 stores 00:00 of that day. On the next day todayStartMs is 24 h later, so
        // the check returns false.
        return showTimeInMs >= todayStartMs;
    }

    /**
     * 得到当天零点的时间戳
     *
     * @param timeInMillis 时间戳
     * @return 当天零点的时间戳
     */
    private long getDayStartMillis(long timeInMillis) {
        // Day boundaries follow Asia/Shanghai whatever the device time zone is.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(new Date(timeInMillis));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private boolean isListenerBusy() {
        if (listener != null) {
            return listener.isBusy();
        }
        return false;
    }

    // 频道签到任务排在前面
    private List<DailyTaskEventBean.Event> sortEvents(List<DailyTaskEventBean.Event> events) {
        // Each channel_sign event scores 1 and others score 0, and o2 - o1 puts channel events
        // first; Collections.sort is stable, so the original order is kept within each group.
        Collections.sort(events, new Comparator<DailyTaskEventBean.Event>() {
            @Override
            public int compare(DailyTaskEventBean.Event o1, DailyTaskEventBean.Event o2) {
                if (o1 == null || o2 == null) {
                    return (o1 != null) ? 1 : 0;
                }
                int o1Channel = "channel_sign".equals(o1.getFrontProcessMode()) ? 1 : 0;
                int o2Channel = "channel_sign".equals(o2.getFrontProcessMode()) ? 1 : 0;
                return o2Channel - o1Channel;
            }
        });
        return events;
    }

    /**
     * The first home_sign event is the fallback. A channel_sign event wins only if it matches
     * pendingChannelId and was not shown today, and it then clears pendingChannelId. Events with
     * other modes are ignored.
     */
    private DailyTaskEventBean.Event pickEventToShow(List<DailyTaskEventBean.Event> events) {
        // 已有待显示事件
        if (currentEvent != null) {
            return currentEvent;
        }

        DailyTaskEventBean.Event picked = null;
        for (DailyTaskEventBean.Event event : events) {
            if ("home_sign".equals(event.getFrontProcessMode())) {
                if (picked == null) {
                    // 优先选择首页任务，但是不终止循环，后续频道根据channelId判断
                    picked = event;
                }
            } else if ("channel_sign".equals(event.getFrontProcessMode())) {
                if (pendingChannelId == null
                        || !pendingChannelId.equals(event.getChannelId())
                        || isTaskShowedToday(event.getConfKey())) {
                    continue;
                }
                pendingChannelId = null;
                picked = event;
                break;
            }
        }
        return picked;
    }

    /**
     * 清除状态
     */
    private void clearState() {
        // events is emptied in place rather than set to null, so the uuid observer still calls
        // loadEvents, which returns early on the empty list. runningTaskKeys, pendingChannelId and
        // taskRunning are kept.
        if (taskBeans != null) {
            taskBeans.clear();
        }
        if (shownTypes != null) {
            shownTypes.clear();
        }
        if (events != null) {
            events.clear();
        }
        currentEvent = null;
    }

    private SignInType mapToSignInType(DailyTaskEventBean.Event event) {
        // Only a channel_sign event maps to ChannelSignIn; null and every other mode map to
        // AppSignIn.
        if (event != null && "channel_sign".equals(event.getFrontProcessMode())) {
            return SignInType.ChannelSignIn;
        }
        return SignInType.AppSignIn;
    }

    private boolean isSignedToday(DailyTaskBean bean) {
        if (bean == null) {
            return false;
        }
        // The server flag is checked first; the local date check runs only for beans with
        // isCheckUserMac set.
        if (bean.isTodaySigned()) {
            return true;
        }
        if (bean.isCheckUserMac()) {
            // This date string uses the device default time zone, not the Asia/Shanghai zone used
            // by getDayStartMillis.
            DateFormat format = new SimpleDateFormat("yyyy.MM.dd");
            String signDate = SharedPreferenceUtils2.getString2("daily_task_sign_record", "last_sign_date", "");
            String today = format.format(Long.valueOf(TimeUtils2.getCurrentTime2()));
            return TextUtils.equals(signDate, today);
        }
        return false;
    }
}
