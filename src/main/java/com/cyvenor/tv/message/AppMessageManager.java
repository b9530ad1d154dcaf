/*
 * Fetches app messages from the server, decides which one to show and when, and hands it to
 * AppMessageShowTools. refresh is the entry point: with no cached list it obtains the ABT value
 * and requests the list, whose result is copied into messageList, arms the periodic re-fetch and
 * calls dispatchMessage; with a cached list it dispatches at once. dispatchMessage and
 * findNextNormal filter through shouldShow and pick the earliest open time, and one shared
 * showTask on a main-looper handler runs scheduleOrShow at that time. A message counts as shown
 * for the day once markShown writes today's date to MessageShowDateStore.
 */
package com.cyvenor.tv.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.adapter.config.api.SyncResultCallback;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.reporter.ErrorReporter;
import com.cyvenor.tv.lib.util.ErrorDialogUtils2;
import com.cyvenor.tv.message.http.AppMessageInfo;
import com.cyvenor.tv.message.http.AppMessageModel;
import com.cyvenor.tv.message.http.GetAppMessageParameter;
import com.cyvenor.tv.message.http.GetAppMessageRequest;
import com.cyvenor.tv.storage.MessageShowDateStore;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMessageManager {
    private final String logTag = "AppMessageManager";
    private static AppMessageManager instance;
    /**
     * Cached message list; null means the next refresh must fetch again.
     */
    private List<AppMessageInfo> messageList;
    private final String dateFormat = "yyyy-MM-dd";

    private final int refreshIntervalMs = 1000;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Single reusable Runnable for timed display; only the info last given to setInfo is shown
     * when it runs, and removeCallbacks(showTask) cancels every pending post of it.
     */
    private DelayedShowTask showTask = new DelayedShowTask();

    private class DelayedShowTask implements Runnable {
        private AppMessageInfo info;

        public void setInfo(AppMessageInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            scheduleOrShow(info);
        }
    }

    private AppMessageShowTools showTools = new AppMessageShowTools();

    /**
     * One shared Runnable for the periodic update, so only one update is pending at a time.
     */
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            messageList = null;
            refresh();
        }
    };

    public static synchronized AppMessageManager getInstance() {
        if (instance == null) {
            instance = new AppMessageManager();
        }
        return instance;
    }

    private AppMessageManager() {

    }

    /**
     * 对外应用消息，入口
     */
    public void refresh() {
        if (!ServerSideConfigs.isShowExternalMessage()) {
            return;
        }
        if (messageList == null) {
            //首次请求消息时，同步获取ABT
            ServerSideConfigs.getAbtSync(new SyncResultCallback() {
                @Override
                public void onResult(boolean isSuccess, Object object) {
                    // The result is used whether or not isSuccess is true; the object is cast to
                    // the ABT string passed on to the request.
                    handleAbt(isSuccess, (String) object);
                }

                public void handleAbt(boolean success, String abt) {
                    requestMessages(abt);
                }
            });
        } else {
            dispatchMessage();
        }
    }

    /**
     * Cancels any timed display first so a message from the old list cannot fire while the new one
     * loads. A null result is reported as server error 2010204 with the trace id, URL and raw
     * response; a failure is reported as is; neither changes messageList.
     */
    private void requestMessages(String abt) {
        //先取消定时显示任务
        handler.removeCallbacks(showTask);
        GetAppMessageParameter parameters = new GetAppMessageParameter(abt);

        GetAppMessageRequest request = new GetAppMessageRequest(new NetworkCallback<AppMessageModel>() {
            @Override
            public void onSuccess(NetworkResponse<AppMessageModel> response) {
                Logger.d(logTag, "onSuccess:" + response.getResult());
                if (response.getResult() != null) {
                    //要从这里开始处理返回的消息
                    handleModel(response.getResult());
                } else {
                    //处理model为空
                    ServerErrorObject.Builder2 errorBuilder = new ServerErrorObject.Builder2();
                    errorBuilder.traceId(response.getTraceId());
                    errorBuilder.requestUrl(response.getRequestUrl());
                    errorBuilder.requestMethod("post");
                    errorBuilder.errorCode("2010204");
                    errorBuilder.errorMessage(ErrorDialogUtils2.getErrorMessage("2010204"));
                    if (response != null) {
                        //记录错误报文
                        errorBuilder.response(response.getResponse());
                    }
                    //空报文异常
                    reportError(errorBuilder.build(), null);
                }
            }

            @Override
            public void onFailure(ErrorObject errObj, String errMsg) {
                //处理异常
                reportError(null, errObj);
            }
        }, parameters);
        request.execute();
    }

    /**
     * The update timer is armed before the list is checked, so a response with a null list still
     * schedules the next fetch; a null list also keeps the previous messageList, which is then
     * dispatched again.
     */
    private void handleModel(AppMessageModel model) {
        //安排定时更新
        scheduleUpdate(model);
        if (model.getMessageList() != null) {
            //引用新的对象
            messageList = new CopyOnWriteArrayList<>(model.getMessageList());
        }
        dispatchMessage();
    }


    private void reportError(ServerErrorObject errorObject, ErrorObject errObj) {
        ErrorReporter.getInstance().reportNetworkError("EGT", errObj, errorObject);
    }

    private void scheduleUpdate(AppMessageModel model) {
        // Zero or negative means no periodic update. The shared update task replaces any pending
        // one; removeCallbacks(showTask) never cancels it.
        if (model.getUpdateSecond() > 0) {
            handler.removeCallbacks(updateTask);
            // For example updateSecond 300 posts updateTask after 300 * 1000 = 300000 ms, five
            // minutes.
            handler.postDelayed(updateTask, model.getUpdateSecond() * refreshIntervalMs);
        }
    }

    /**
     * Picks, among messages that pass shouldShow, the one with the smallest open time; on equal
     * times the earlier one in the list is kept because the comparison is strict. It is shown now
     * if immediate, otherwise scheduled for its open time.
     */
    private void dispatchMessage() {
        if (messageList == null || messageList.size() <= 0) {
            return;
        }
        AppMessageInfo minTimeMsg = null;
        for (AppMessageInfo msg : messageList) {
            if (!shouldShow(msg)) {
                continue;
            }
            if (minTimeMsg == null || (minTimeMsg != null && minTimeMsg.getOpenTime() > msg.getOpenTime())) {
                minTimeMsg = msg;
            }
        }
        if (minTimeMsg == null) {
            return;
        }
        if (minTimeMsg.isImmediateMessage()) {
            showImmediate(minTimeMsg);
        } else {
            //普通消息定时
            scheduleDelayedShow(minTimeMsg);
        }
    }

    /**
     * Rejects null and invalid messages, AB values that do not match the current ABT, normal
     * messages whose open time is now or past, and messages already shown today. Times are in
     * seconds: with now at 1000 s, open time 1030 gives delta 30 and passes, while 990 gives -10
     * and is rejected unless the message is immediate.
     */
    private boolean shouldShow(AppMessageInfo msg) {
        if (msg == null) {
            return false;
        }
        Logger.d(logTag, "isNeedShow ? :" + msg.toString());
        if (!msg.isMessageValid()) {
            Logger.i(logTag, "notNeedShow,!info.isMessageValid()");
            return false;
        }
        String abt = ServerSideConfigs.getAbt();
        if (!matchesAbt(msg.getAbValue(), abt)) {
            Logger.i(logTag, "notNeedShow,abt:" + abt);
            return false;
        }
        long happenTime = TimeUtils2.getCurrentTime2() / 1000;
        long deltaTime = msg.getOpenTime() - happenTime;
        if (deltaTime <= 0 && !msg.isImmediateMessage()) {
            //非立即显示且开始时间已经过了
            if (deltaTime <= 0) {
                Logger.i(logTag, "notNeedShow,requireTime:" + deltaTime);
                return false;
            }
        }
        // Dates are compared as yyyy-MM-dd text, so a message shown on one day becomes eligible
        // again on the next calendar day.
        String date = TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), dateFormat);
        MessageShowDateStore.updateDate(date);
        String storeDate = MessageShowDateStore.getShowDate(msg.getId());
        if ((storeDate != null && storeDate.equals(date))) {
            Logger.i(logTag, "notNeedShow,storeDate:" + storeDate);
            return false;
        }
        Logger.i(logTag, "needShow,storeDate:" + storeDate +
                ",date:" + date);
        return true;
    }


    /**
     * Records today's date for this id; it runs before the show step, so later shouldShow calls,
     * including the findNextNormal that follows, skip the message for the rest of the day.
     */
    private void markShown(AppMessageInfo info) {
        String date = TimeUtils2.formatTime(TimeUtils2.getCurrentTime2(), dateFormat);
        MessageShowDateStore.saveShowDate(info.getId(), date);
    }

    /**
     * Runs when showTask fires. In the foreground the message is neither shown nor marked and only
     * the next eligible normal message is scheduled; in the background it is marked, shown and
     * followed by the next one.
     */
    private void scheduleOrShow(AppMessageInfo info) {
        handler.removeCallbacks(showTask);
        if (info == null) {
            return;
        }
        boolean isForeground = isAppForeground();
        Logger.i(logTag, "getTopActivity() isForeground:" + isForeground);
        if (isForeground) {
            //寻找之后显示,可能为空
            scheduleDelayedShow(findNextNormal());
        } else { //在后台
            //一定会显示,记录显示日期
            markShown(info);
            showViaTools(info);
            //已经用掉，不前移
            scheduleDelayedShow(findNextNormal());
        }
    }

    /**
     * Same foreground and background handling as scheduleOrShow, for an immediate message picked
     * by dispatchMessage; no pending showTask is removed first.
     */
    private void showImmediate(AppMessageInfo info) {
        //是否前台
        boolean isForeground = isAppForeground();
        Logger.i(logTag, "showImmediateMessage，getTopActivity() isForeground:" + isForeground);
        if (isForeground) {
            //寻找之后显示,可能为空
            scheduleDelayedShow(findNextNormal());
        } else { //在后台
            //一定会显示,记录显示日期
            markShown(info);
            showViaTools(info);
            //已经用掉，不前移
            scheduleDelayedShow(findNextNormal());
        }

    }

    private void showViaTools(AppMessageInfo info) {
        showTools.show(info);
    }

    /**
     * Earliest-opening eligible message that is not immediate, or null when none remains; ties
     * keep list order.
     */
    private AppMessageInfo findNextNormal() {
        AppMessageInfo minTimeMsg = null;
        if (messageList != null && messageList.size() > 0) {
            for (AppMessageInfo msg : messageList) {
                if (!shouldShow(msg)) {
                    continue;
                }
                if (msg.isImmediateMessage()) {
                    //排除立即显示的消息
                    continue;
                }
                if (minTimeMsg == null ||
                        (minTimeMsg != null && minTimeMsg.getOpenTime() > msg.getOpenTime())) {
                    minTimeMsg = msg;
                }
            }
        }
        return minTimeMsg;
    }

    //已经知道符合显示条件

    private void scheduleDelayedShow(AppMessageInfo info) {
        // Null means nothing eligible remains, so nothing is posted.
        if (info == null) {
            return;
        }
        showTask.setInfo(info);
        // Delay is open time minus now in seconds, times 1000: open time 1030 with now at 1000 s
        // posts showTask after 30000 ms.
        long happenTime = TimeUtils2.getCurrentTime2() / 1000;
        long deltaTime = info.getOpenTime() - happenTime;
        Logger.i(logTag, "delay show, requireTime:" + deltaTime + " , " + info.toString());
        handler.postDelayed(showTask, deltaTime * 1000);
    }

    /**
     * The ABT string is ';'-separated tokens of '|'-separated fields, and only tokens whose first
     * field is "1" restrict. One of them whose second field equals abValue allows the message; if
     * such tokens exist but none matches it is refused; with none, or an empty abValue or abt, it
     * is allowed. For example "1|A;2|X" allows "A" and refuses "B", while "2|X" allows both.
     */
    private boolean matchesAbt(String abValue, String abt) {
        if (StringUtils2.isStringEmpty(abValue) || StringUtils2.isStringEmpty(abt)) {
            return true;
        }
        String[] tokens = abt.split(";");
        if (tokens.length == 0) {
            return false;
        }
        boolean isHasA = false;
        for (int i = 0; i < tokens.length; i++) {
            String[] params = tokens[i].split("\\|");
            if (params.length > 1 && params[0].equals("1")) {
                if (params[1].equals(abValue)) {
                    return true;
                } else {
                    isHasA = true;
                }
            }
        }
        if (isHasA) {
            //包含有限制，但是不包含A，则都不适用
            return false;
        }
        //只要无限制ab
        return true;
    }

    /**
     * Treats the app as foreground whenever BaseActivity reports a current activity, and
     * background when that is null.
     */
    private boolean isAppForeground() {
        //核心，判断前后台
        Activity activity = BaseActivity.currentActivity();
        Logger.i(logTag, "isForeground，getTopActivity():" + activity);
        return activity != null;
    }
}
