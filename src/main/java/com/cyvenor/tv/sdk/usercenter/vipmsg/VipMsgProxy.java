/*
 * Fetches VIP message pop data from the server, decides per channel whether a pop may appear, and
 * opens the "channel/vipmsg" page through PriorityManager while counting each pop's showings per
 * day in shared preferences. The constructor starts the first fetch and restores today's saved
 * counts, and every fetch result queues another fetch two hours later on PopHandler. A show is
 * attempted in three ways: when a fetch succeeds while the window is focused, when onPageSelected
 * runs with focus, and from handler messages after focus returns with a deferred selection.
 * windowFocused, pendingShow, currentPageId and popBeanWrapper are shared across these paths, and
 * release() stops all handler-driven work.
 */
package com.cyvenor.tv.sdk.usercenter.vipmsg;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.activity.tv.dialog.priority.PriorityCallback;
import com.cyvenor.tv.base.core.activity.tv.dialog.priority.PriorityManager;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.base.network.ServerErrorObject;
import com.cyvenor.tv.lib.jumper.router.ClassRouter;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VipMsgJumpParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicPopBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicPopBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicPopParams;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.VipDynamicPopRequest;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;
import com.cyvenor.tv.sdk.usercenter.youth.YouthModeManager;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VipMsgProxy {

    private static final String TAG = "VipMsgProxy";
    /**
     * Handler message codes: periodic refetch, deferred show after focus returns, and the
     * follow-up show 600 ms after a page selection.
     */
    private static final int MSG_FETCH_DATA = 0;
    private static final int MSG_SHOW_PENDING = 1;
    private static final int MSG_SHOW_POP = 2;
    /**
     * Milliseconds waited after focus returns before a deferred show; the server config value is
     * in seconds, so 5 becomes 5000.
     */
    private int delayTime;

    /**
     * Set when a page is selected while the window is unfocused; MSG_SHOW_PENDING acts only while
     * it is still true, and any later onPageSelected resets it.
     */
    private boolean pendingShow = false;
    private boolean windowFocused = false;

    /**
     * While true, the next onPageSelected only resets it and returns, leaving currentPageId
     * unchanged.
     */
    private boolean isBack = false;

    private VipDynamicPopBeanWrapper popBeanWrapper;
    /**
     * Today's per-pop showing counts keyed by pop id, restored in the constructor and rewritten by
     * savePopCount.
     */
    private VipMsgPopCount popCount;
    private Context context;
    /**
     * Channel to use for a deferred show; set to "" once a show has been issued from
     * onPageSelected or the pending path.
     */
    private String currentPageId;
    private PopHandler handler;
    private PopCallback callback;

    public VipMsgProxy(Context context, PopCallback callback) {
        this.context = context;
        this.callback = callback;
        handler = new PopHandler(this);
        delayTime = ServerSideConfigs.getVipMsgDelayTime() * 1000;
        fetchPopData();
        // Saved counts are JSON under the same name and key that savePopCount writes; an empty
        // string means nothing was recorded.
        String savedPop = SharedPreferenceUtils2.getString2("SP_VIP_POP_NAME", "SP_VIP_POP_COUNT_KEY", "");

        if (TextUtils.isEmpty(savedPop)) {
            Logger.i(TAG, "savedPop is empty");
            return;
        } else {
            Logger.i(TAG, "savedPop is " + savedPop);
        }
        try {
            popCount = JSONObject.parseObject(savedPop, VipMsgPopCount.class);
            // Counts from an earlier day are dropped and the preference file cleared, so the
            // per-day limits start again from zero.
            if (popCount != null && !TimeUtils2.isToday(popCount.getTimeStamp())) {
                Logger.i(TAG, "savedPop is not today");
                popCount = null;
                SharedPreferenceUtils2.clear2("SP_VIP_POP_NAME");
            }
        } catch (Exception e) {
            // A parse failure leaves popCount null, which isPopAvailable treats as no local
            // showings.
            e.printStackTrace();
        }
    }

    /**
     * Losing focus only clears the flag; gaining focus with data loaded cancels queued shows and,
     * if a selection was deferred, queues one show after delayTime.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.d(TAG, "onActivityWindowFocusChanged +" + hasFocus);
        windowFocused = hasFocus;
        if (hasFocus && popBeanWrapper != null && handler != null) {
            handler.removeMessages(MSG_SHOW_PENDING);
            handler.removeMessages(MSG_SHOW_POP);
            if (pendingShow) {
                Message message = Message.obtain();
                message.what = MSG_SHOW_PENDING;
                handler.sendMessageDelayed(message, delayTime);
            }
        }
    }

    public void onDestroy() {

    }

    /**
     * A selection without focus is remembered and shown later through onWindowFocusChanged; with
     * focus and data it shows at once and queues a second attempt 600 ms later.
     */
    public void onPageSelected(String channelId) {
        Logger.d(TAG, "onPageSelected :" + channelId + " is back = " + isBack);
        pendingShow = false;
        handler.removeMessages(MSG_SHOW_PENDING);
        if (isBack) {
            isBack = false;
            return;
        }
        currentPageId = channelId;
        if (!windowFocused) {
            pendingShow = true; // 窗口被遮挡
            return;
        }
        if (popBeanWrapper == null) {
            return;
        }
        if (popBeanWrapper == null) {
            currentPageId = channelId;
            return;
        }
        // Cleared before showing, so the MSG_SHOW_POP handled 600 ms later uses "" unless another
        // selection sets currentPageId first.
        currentPageId = "";
        Logger.i(TAG, "show pop when selected");
        showPop(channelId);

        handler.removeMessages(MSG_SHOW_POP);
        handler.sendEmptyMessageDelayed(MSG_SHOW_POP, 600);
    }

    public void release() {
        if (handler != null) {
            // Dropping the handler also stops scheduleRefresh from queuing further fetches.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        popBeanWrapper = null;
    }

    private void fetchPopData() {
        new VipDynamicPopRequest(new NetworkCallback<VipDynamicPopBeanWrapper>() {
            // The refetch is queued before any checks, so polling continues even when the response
            // or its data is null.
            @Override
            public void onSuccess(NetworkResponse<VipDynamicPopBeanWrapper> result) {
                scheduleRefresh();
                if (result == null || result.getData() == null) {
                    return;
                }
                VipDynamicPopBeanWrapper data = result.getData();
                // Only error code "0" stores the data; any other code reaches the callback as a
                // server error with a null network error.
                if ("0".equals(data.getMgtvUserCenterErrorCode())) {
                    popBeanWrapper = data;
                    if (windowFocused) { // 此时窗口没有被遮挡
                        Logger.i(TAG, "show pop when fetch");
                        // currentPageId may still hold a channel selected before the data arrived,
                        // giving the pop a chance on that channel.
                        showPop(currentPageId);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(null, UserLoginHelper.buildServerError(result.getData(), "2010204"));
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject error, String s) {
                if (callback != null) {
                    // Network failures reach the callback with a null server error, and polling is
                    // still rescheduled.
                    callback.onError(error, null);
                }
                scheduleRefresh();
            }
        }, new GetVipDynamicPopParams.Builder().build()).execute();

    }

    private void scheduleRefresh() {
        Message message = Message.obtain();
        message.what = MSG_FETCH_DATA;
        if (handler != null) {
            // 1000 * 60 * 60 * 2 = 7,200,000 ms, two hours; nothing is queued after release() has
            // nulled the handler.
            handler.sendMessageDelayed(message, 1000 * 60 * 60 * 2);
        }
    }

    /**
     * Goes through msgBoxs in list order and the first pop that passes isPopAvailable decides the
     * outcome: any failed screen check below returns without trying later pops, so at most one pop
     * is queued per call.
     */
    private void showPop(final String channelId) {
        if (context == null || popBeanWrapper == null) {
            return;
        }
        List<VipDynamicPopBean> msgBoxs = popBeanWrapper.getMsgBoxs();
        if (msgBoxs == null || msgBoxs.size() == 0) {
            return;
        }
        for (final VipDynamicPopBean vipDynamicPopBean : msgBoxs) {
            if (!isPopAvailable(vipDynamicPopBean, channelId)) {
                continue;
            }
            Logger.d(TAG, "jumpToVipMsgPage");
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                Logger.i(TAG, "activity is finish so do not show pop");
                return;
            }
            if (ActivityTracker.getCurrentActivity() != (Activity) context) {
                Logger.i(TAG, "top activity is not the pop activity  so do not show pop");
                return;
            }
            // The same value 79 is used for this check and for the callback's getPriority, so the
            // pop queues only where its own priority is allowed.
            if (!PriorityManager.getInstance().isPriorityAvailable(79)) {
                Logger.i(TAG, "has priority higher pop so do not show pop");
                return;
            }
            if (YouthModeManager.getInstance().isYouthModeEnabled()) {
                Logger.i(TAG, "is in youth mode so do not show pop");
                return;
            }

            PriorityManager.getInstance().add(new PriorityCallback() {

                // The showing is counted here, when PriorityManager actually shows the entry, not
                // when it is queued.
                @Override
                public void onShow() {
                    VipMsgJumpParams params = new VipMsgJumpParams();
                    params.setChannelId(channelId);
                    params.setObj(vipDynamicPopBean);

                    ClassRouter.getInstance().open("channel/vipmsg", params, context);
                    savePopCount(vipDynamicPopBean.getId());
                }

                @Override
                public int getPriority() {
                    return 79;
                }

                @Override
                public boolean isCancelable() {
                    // The queued entry reports itself as not cancelable.
                    return false;
                }
            });
            // Returns after queuing one pop, so the remaining pops in the list are not considered
            // in this call.
            return;
        }
    }

    /**
     * popBean不为空 当前的频道Id不被剔除 当前的时间和天数被允许
     */
    private boolean isPopAvailable(VipDynamicPopBean data, String channelId) {

        // 任何一项不符合规则 直接return false
        if (data == null) {
            return false;
        }
        // Checks run in order: time window, channel membership, server daily limit above zero,
        // then today's local count; for dayTimes 2 a stored count of 1 passes and 2 fails, and a
        // pop with no stored count passes.
        if (!isInTimeRange(data.getStartTime(), data.getEndTime())) {
            Logger.i(TAG, "this pop time is not available so return false");
            return false;
        }
        if (!data.getPageIds().contains(channelId)) {
            Logger.i(TAG, "channel id " + channelId + " is not available so return false");
            return false;
        }
        if (data.getDayTimes() <= 0) {
            Logger.i(TAG, "server pop times is empty so return false");
            return false;
        }
        // Stale counts are also dropped in memory, covering a proxy that stays alive past
        // midnight.
        if (popCount != null && !TimeUtils2.isToday(popCount.getTimeStamp())) {
            popCount = null;
        }
        if (popCount == null || popCount.getCountMap() == null || popCount.getCountMap().size() == 0) {
            Logger.i(TAG, "local pop times is empty so return true");
            return true;
        }

        Map<Long, Integer> countMap = popCount.getCountMap();
        if (countMap == null) {
            return false;
        }
        if (countMap.containsKey(data.getId())) {
            Integer times = countMap.get(data.getId());
            if (times == null || times < data.getDayTimes()) {
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean isInTimeRange(String startTime, String endTime) {
        long startMillis = 0;
        long endMillis = 0;
        long targetMillis = 0;
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // times are parsed in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            startMillis = dateFormat.parse(startTime).getTime();
            endMillis = dateFormat.parse(endTime).getTime();
            targetMillis = TimeUtils2.getCurrentTime2();
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable start or end time makes the pop unavailable.
            return false;
        }

        // The window is half-open: a current time equal to the start passes, equal to the end
        // fails.
        return targetMillis >= startMillis && targetMillis < endMillis;
    }

    /**
     * 将数据保存到本地
     */
    private void savePopCount(long id) {
        // Adds one showing for this id to today's counts: a stored {7:1} becomes {7:2}, while
        // counts from an earlier day are replaced by a fresh {7:1}.
        Logger.d(TAG, "in savePopCountInSp id =" + id);
        if (popCount == null || !TimeUtils2.isToday(popCount.getTimeStamp())) {
            popCount = new VipMsgPopCount();
        }
        Map<Long, Integer> countMap = popCount.getCountMap();
        if (countMap == null) {
            countMap = new HashMap<>();
        }
        if (countMap.containsKey(id)) {
            Integer times = countMap.get(id);
            if (times == null) {
                times = 0;
            }
            countMap.put(id, times + 1);
        } else {
            countMap.put(id, 1);
        }
        popCount.setCountMap(countMap);
        // The timestamp moves to now on every save, so isToday checks the date of the most recent
        // showing.
        popCount.setTimeStamp(TimeUtils2.getCurrentTime2());
        SharedPreferenceUtils2.put("SP_VIP_POP_NAME", "SP_VIP_POP_COUNT_KEY", JSON.toJSONString(popCount));
    }

    public static class PopHandler extends Handler {

        /**
         * A weak reference keeps queued messages, such as the two-hour refresh, from holding the
         * proxy in memory; messages for a collected proxy are ignored.
         */
        WeakReference<VipMsgProxy> proxyWeakReference;


        public PopHandler(VipMsgProxy proxy) {
            proxyWeakReference = new WeakReference<>(proxy);
        }

        /**
         * Dispatches refetches and deferred shows on the handler's looper thread, reading and
         * updating the proxy's shared fields.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VipMsgProxy proxy = proxyWeakReference.get();
            if (msg == null || proxy == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FETCH_DATA:
                    proxy.fetchPopData();
                    break;
                case MSG_SHOW_PENDING:
                    // A selection made after the message was queued resets pendingShow, so this
                    // stale show is skipped.
                    if (proxy.pendingShow) {
                        // 窗口获得焦点时 弹框 pendingShow--true
                        Logger.i(TAG, "show pop when focus");
                        proxy.showPop(proxy.currentPageId);
                        proxy.currentPageId = "";
                        proxy.pendingShow = false;
                    }
                    break;
                case MSG_SHOW_POP:
                    proxy.showPop(proxy.currentPageId);
                    break;
            }
        }
    }

    public interface PopCallback {
        /**
         * Exactly one argument is non-null: error for network failures, serverError for non-"0"
         * response codes.
         */
        void onError(ErrorObject error, ServerErrorObject serverError);
    }

    public interface PageIdProvider {
        String getPageId();
    }
}
