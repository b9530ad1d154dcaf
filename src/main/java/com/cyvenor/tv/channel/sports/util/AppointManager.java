/*
 * Keeps a single main-thread timer armed for the soonest future appointment in the cache. When the
 * timer fires, the game's details are fetched and the start time in the reply is compared with the
 * stored open time. Depending on the result, the appointment is dropped, stored again with the new
 * start time, or turned into a start prompt that jumps to live or on-demand playback. After every
 * outcome, including failure, scheduleNext re-reads the cache, deletes past appointments and arms
 * the timer again. The cache is therefore the source of truth, and timerTask.pendingInfo holds the
 * appointment currently timed.
 */
package com.cyvenor.tv.channel.sports.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.channel.data.dailytasks.manager.DailyTaskChecker;
import com.cyvenor.tv.channel.sports.request.SportGameDetailRequest;
import com.cyvenor.tv.channel.sports.request.SportGameParams;
import com.cyvenor.tv.lib.reporter.NetworkErrorHelper;
import com.cyvenor.tv.loft.channel.data.bean.GameAppointInfo;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;

import java.util.List;

public class AppointManager {

    private static AppointManager instance;

    private final String logTag = "ChannelModule sportsAppoint";

    private AppointCache appointCache;

    private int retryInterval = 1 * 1000;

    private Handler handler = new Handler(Looper.getMainLooper());

    private DailyTaskChecker dailyTaskChecker;

    private AppointTimerTask timerTask = new AppointTimerTask();

    /**
     * Both branches reschedule, so one failed or rejected reply does not end the chain of timers.
     * When checkAndReport returns true, the body is not handled.
     */
    private NetworkCallback<SportGameBean> requestCallback = new NetworkCallback<SportGameBean>() {
        @Override
        public void onSuccess(NetworkResponse<SportGameBean> response) {
            if (NetworkErrorHelper.checkAndReport("S_Sche_Home",
                    response)) {
                Logger.d(logTag, "get result 204.");
                scheduleNext();
                return;
            }
            handleGameResult(response.getResult());
        }

        @Override
        public void onFailure(ErrorObject errObj, String extraMessage) {
            Logger.d(logTag, "get result fail.");
            scheduleNext();
            SportGameReporter.reportError(errObj, null);
        }
    };

    private GameUpdateListener gameListener;

    private SportGameDetailRequest detailRequest;

    /**
     * Remembers which appointment the in-flight request belongs to, because the callback receives
     * only the game bean. A newer request overwrites it.
     */
    private GameAppointInfo requestedInfo;

    private AppointManager() {
        appointCache = AppointCache.getInstance();
    }

    public static synchronized AppointManager getInstance() {
        if (instance == null) {
            instance = new AppointManager();
        }

        return instance;
    }

    public void setDailyTaskChecker(DailyTaskChecker checker) {
        dailyTaskChecker = checker;
    }

    /**
     * cancelTimer runs first, so only one timer is ever posted. Entries whose open time is not
     * after now are deleted as they are met, and among the rest the smallest open time wins.
     * Example: a past entry, 21:00 and 20:00 lead to the past entry being deleted and a timer for
     * 20:00.
     */
    public void scheduleNext() {
        Logger.i(logTag, "startTimer");
        cancelTimer();
        List<GameAppointInfo> appointInfos = appointCache.getAllAppoints();
        if (appointInfos == null || appointInfos.size() <= 0) {
            return;
        }

        // start timer for closest game
        GameAppointInfo gameAppoint = null;
        for (GameAppointInfo info : appointInfos) {
            if (info == null) {
                continue;
            }

            if (SportGameHelper.isAfterNow(info.getOpenTime())) {
                if (gameAppoint == null || gameAppoint.getOpenTime() > info.getOpenTime()) {
                    gameAppoint = info;
                }
            } else {
                appointCache.removeAppoint(info.getId());
                Logger.d(logTag, "del info :" + info);
            }
        }

        Logger.d(logTag, "gameAppoint match :" + gameAppoint);
        if (gameAppoint == null) {
            return;
        }

        scheduleTimer(gameAppoint);
    }

    /**
     * Reschedules only when updateGames rewrote an entry. A refresh with unchanged times and
     * titles leaves the current timer alone.
     */
    public void onGamesRefreshed(List<SportGameBean> games) {
        boolean isNeedToSchedule = AppointCache
                .getInstance()
                .updateGames(games);

        Logger.d(logTag, "onRefreshAllData,sharePreUpdate: " + isNeedToSchedule);
        if (isNeedToSchedule) {
            scheduleNext();
        }
    }

    /**
     * Rescheduling is needed only when the cancelled game is the one being timed. Otherwise the
     * pending timer already targets the right appointment.
     */
    public void cancelAppoint(int gameId) {
        Logger.d(logTag, "cancelAppoint,gameId:" + gameId);
        String id = String.valueOf(gameId);
        appointCache.removeAppoint(id);
        if (timerTask.pendingInfo != null &&
                id.equals(timerTask.pendingInfo.getId())) {
            scheduleNext();
        }

    }

    /**
     * If nothing is timed, a full scheduleNext runs. If the new game opens earlier than the timed
     * one, the timer moves straight to it without re-reading the cache. Example: pending 20:00 and
     * new 19:30 give a positive difference, so the timer switches to 19:30. An equal or later time
     * leaves the timer as it is.
     */
    public void insertAppoint(GameAppointInfo appointInfo) {
        Logger.d(logTag, "insert appointInfo" + appointInfo);
        appointCache.saveAppoint(appointInfo);

        if (timerTask.pendingInfo == null) {
            scheduleNext();
        } else if (timerTask.pendingInfo.getOpenTime() - appointInfo.getOpenTime() > 0) {
            cancelTimer();
            scheduleTimer(appointInfo);
        }
    }

    public void setGameListener(GameUpdateListener listener) {
        gameListener = listener;
    }

    private boolean isDailyTaskRunning() {
        return dailyTaskChecker != null && dailyTaskChecker.isRunning();
    }

    private void onTimerFired(GameAppointInfo info) {
        // pendingInfo stays set after the timer fires, so an insertAppoint before the next
        // scheduleNext compares the new game against the one that fired.
        handler.removeCallbacks(timerTask);
        if (info == null) {
            return;
        }

        requestPlayId(info);
    }

    private void requestPlayId(GameAppointInfo appointInfo) {
        Logger.d(logTag, "requestPlayId :" + appointInfo.getId());
        requestedInfo = appointInfo;
        detailRequest = new SportGameDetailRequest(requestCallback, new SportGameParams(appointInfo.getId()));
        detailRequest.execute();
    }

    private void handleGameResult(SportGameBean result) {
        Logger.d(logTag, "get result :" + result);
        // The result is matched to the appointment the request was made for.
        GameAppointInfo appointInfo = requestedInfo;

        Logger.d(logTag, "get result info :" + appointInfo);
        if (result == null || appointInfo == null) {
            return;
        }
        if (gameListener != null) {
            gameListener.onGameUpdated(result);
        }

        long startTime = TimeUtils2.parseTime(result.getStartTime(), "yyyy-MM-dd HH:mm:ss");

        // The old entry is removed before comparing, so it is gone in every branch. Only a later
        // start time stores a new entry built from the result. Example: stored 20:00 and result
        // 20:15 re-store the appointment at 20:15, while a result of 19:45 drops it.
        appointCache.removeAppoint(appointInfo.getId());
        if (startTime < appointInfo.getOpenTime()) {
            scheduleNext();
            return;
        }

        if (startTime > appointInfo.getOpenTime()) {
            appointCache.saveAppoint(SportGameHelper.toAppointInfo(result));
            scheduleNext();
            return;
        }

        // 数据已有,可以弹框了
        if (appointInfo.getOpenTime() == startTime) {
            showJumpDialog(result);
            scheduleNext();
        }
    }

    /**
     * Returns false without showing anything when there is no current activity, a daily task is
     * running, or the game has neither an activity id nor a part id. A non-empty activity id takes
     * priority, so live playback is chosen over on-demand.
     */
    private boolean showJumpDialog(final SportGameBean info) {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (activity == null || info == null) {
            return false;
        }
        if (isDailyTaskRunning()) {
            return false;
        }
        final String activityId = info.getActivityId();
        final String partId = info.getPartId();
        if (StringUtils2.isEmpty(activityId) && StringUtils2.isEmpty(partId)) {
            return false;
        }

        AppointDialogs.showStartTip(activity, info.getTitle(), new ConfirmCallback() {
            @Override
            public void onConfirm() {
                if (!StringUtils2.isEmpty(activityId)) {
                    SportGameJumper.jumpToLive(activityId);
                } else {
                    SportGameJumper.jumpToVod(ParseUtils.parseInt(partId));
                }
            }
        });

        return true;
    }


    private void scheduleTimer(GameAppointInfo appointInfo) {
        if (appointInfo == null) {
            return;
        }
        timerTask.setPendingInfo(appointInfo);
        // postDelayed takes milliseconds, so the open time and the current time must share that
        // scale. A past open time gives a zero or negative delay, which the handler runs at once.
        long delay = appointInfo.getOpenTime() - TimeUtils2.getCurrentTime2();
        Logger.i(logTag, "delay time:" + delay + " , " + appointInfo.toString());

        handler.postDelayed(timerTask, delay);
    }

    private void cancelTimer() {
        timerTask.pendingInfo = null;
        handler.removeCallbacks(timerTask);
    }

    private class AppointTimerTask implements Runnable {

        private GameAppointInfo pendingInfo;

        public void setPendingInfo(GameAppointInfo pendingInfo) {
            this.pendingInfo = pendingInfo;
        }

        @Override
        public void run() {
            onTimerFired(pendingInfo);
        }
    }
}
