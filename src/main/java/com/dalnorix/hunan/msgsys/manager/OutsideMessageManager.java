/*
 * Receives operational messages from a polling task and either shows an "instant" one at once or
 * schedules an AlarmManager broadcast to AlarmReceiver at each message's open time. start() runs
 * an asynchronous chain (getEncryptTalk, getLiveBuss, getABTest, doTask) whose polling results
 * feed dispatchMessage, which parses, filters and routes each model through cacheModel or
 * removeModel. A static MessageAlarmCache is shared by the instance and the static callbacks
 * showMessageSuccess and isShowed. A model whose data has child "showed" set to "true" is neither
 * scheduled nor shown again. Alarms are keyed by the message id's hashCode, so setAlarm, hasAlarm
 * and cancelAlarm must build the same request code and intent target.
 */
package com.dalnorix.hunan.msgsys.manager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dalnorix.SyncTimeHelper;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.AppKiller;
import com.dalnorix.core.utils.DateTools;
import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.ExternalDiaLogActivity;
import com.dalnorix.hunan.UiManager;
import com.dalnorix.hunan.msgsys.cache.CacheIterator;
import com.dalnorix.hunan.msgsys.cache.MessageAlarmCache;
import com.dalnorix.hunan.msgsys.model.MessageModel;
import com.dalnorix.hunan.msgsys.task.IMessageTask;
import com.dalnorix.hunan.msgsys.task.IMessageTaskObserver;
import com.dalnorix.hunan.msgsys.task.OutsideMessagePollingTask;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.receiver.AlarmReceiver;
import com.dalnorix.report.newreport.DataCollectCallback;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.utils.XulTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * <p/>
 * 运营事件管理器
 */
public class OutsideMessageManager extends IMessageCenter {
    /**
     * 已经加载闹钟的列表
     */
    public static final int READY_CACHE = 0x100;
    /**
     * Lazily created by get(); get() is synchronized so concurrent first calls share one instance.
     */
    private static OutsideMessageManager instance;

    public synchronized static OutsideMessageManager get() {
        if (instance == null) {
            instance = new OutsideMessageManager();
        }
        return instance;
    }

    private static String TAG = OutsideMessageManager.class.getSimpleName();

    /**
     * Construction runs init() at once, so creating the manager re-arms alarms for cached
     * messages.
     */
    public OutsideMessageManager() {
        init();
    }

    @Override
    public void init() {
        // For each cached model with data: if shown, only logs when the open time falls on another
        // day; if not shown and expired, only logs; if not shown and not expired, the broadcast is
        // assumed not received yet and the alarm is registered again.
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "init.");
        // The static cache may not exist yet on first use; isShowed and getCache can also trigger
        // its creation.
        if (readyCache == null) {
            readyCache = new MessageAlarmCache();
        }
        readyCache.each(new CacheIterator() {
            @Override
            public boolean onCache(int pos, MessageModel messageModel) {
                if (messageModel != null) {
                    XulDataNode data = messageModel.getData();
                    if (data != null) {
                        boolean isShowed = "true".equals(data.getChildNodeValue("showed"));
                        if (isShowed) {
                            //判断当前时间如果已经不是设置日期
                            if (!isSameDay(XulTime.currentTimeMillis(), messageModel.getOpenTimeMs())) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "!isSameDay ");
                            }
                        } else {
                            //提示未显示过，分两种判断过期没
                            if (messageModel.isExpired()) {
                                AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "isExpired ");
                            } else {
                                //未过期说明没收到广播，重新设置闹钟配置
                                setAlarm(messageModel);
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Compares calendar days by formatting both times as yyyyMMdd in the default time zone, so
     * 23:59 and 00:01 of the next day give different strings and return false even though they are
     * two minutes apart.
     */
    private static boolean isSameDay(long time1, long time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date1 = sdf.format(new Date(time1));
        String data2 = sdf.format(new Date(time2));
        return date1.equals(data2);
    }

    /**
     * Static and volatile so the static callbacks and the instance see the same cache; it holds
     * models that were shown or scheduled.
     */
    private static volatile MessageAlarmCache readyCache;

    /**
     * Called once a message has been displayed: marks its data "showed"="true" and stores it, so
     * later isShowed checks return true and init() will not re-arm it. Arguments that are not
     * MessageModel are ignored.
     */
    public static void showMessageSuccess(Object messageModel) {
        if (messageModel != null && messageModel instanceof MessageModel) {
            MessageModel model = (MessageModel) messageModel;
            XulDataNode data = model.getData();
            if (data != null) {
                data.appendChild("showed", "true");
            }
            if (readyCache != null) {
                readyCache.add((MessageModel) messageModel);
            }
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "showMessageSuccess: " + ((MessageModel) messageModel).getId());
        }
    }

    /**
     * Failure only logs; the model is not marked shown, so it may be scheduled or shown again
     * later.
     */
    public static void showMessageFail(Object messageModel) {
        if (messageModel != null && messageModel instanceof MessageModel) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "showMessageFail: " + ((MessageModel) messageModel).getId());
        }
    }

    /**
     * Looks the id up in the shared cache and reads its "showed" child. Returns false when the
     * argument is not a MessageModel, the id is not cached, the flag is not "true", or the lookup
     * or cast throws.
     */
    public static boolean isShowed(Object messageModel) {
        if (messageModel != null && messageModel instanceof MessageModel) {
            if (readyCache == null) {
                readyCache = new MessageAlarmCache();
            }
            try {
                MessageModel model = (MessageModel) messageModel;
                String id = model.getId();
                XulDataNode dataNode = (XulDataNode) readyCache.get(id);
                if (dataNode != null) {
                    boolean showed = "true".equals(dataNode.getChildNodeValue("showed"));
                    return showed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取缓存
     * @param type
     * @return
     */
    @Override
    public Object getCache(int type) {
        // Only READY_CACHE is supported; other types return null. A null cache is rebuilt through
        // init(), which also re-arms pending alarms.
        if (type == READY_CACHE) {
            if (readyCache == null) {
                init();
            }
            return readyCache;
        }
        return null;
    }

    @Override
    protected void logPlayerKeyInfo(String msg) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", msg);
    }

    /**
     * Created on the first doTask() and cleared by stopTask(), so a later doTask() builds a fresh
     * task.
     */
    private IMessageTask task;

    @Override
    protected boolean dispatchMessage(XulDataNode node) {
        if (node != null) {
            //解析数据转为 MessageModel
            logPlayerKeyInfo("dispatchMessage.");
            XulDataNode item;
            MessageModel model;
            XulDataNode filterNode;
            ArrayList<MessageModel> instantModels = new ArrayList<>();
            item = node.getFirstChild();
            while (item != null) {
                model = MessageModel.create(item);
                if (model != null && model.isValid()) {
                    filterNode = model.filter();
                    if (filterNode == null) {//没有通过过滤器过滤
                        logPlayerKeyInfo("filter invalid MessageModel. ");
                        removeModel(model);
                        // Advances before continue because the skip bypasses the getNext at the
                        // bottom of the loop.
                        item = item.getNext();
                        continue;
                    }
                    if (model.cache()) {
                        if (isInstantMessage(model)) {
                            instantModels.add(model);
                        } else {
                            logPlayerKeyInfo("add MessageModel. ");
                            cacheModel(model);
                        }
                    }
                } else {
                    logPlayerKeyInfo("MessageModel !valid");
                    removeModel(model);
                }
                item = item.getNext();
            }
            // Instant models are tried from last to first and the loop stops at the first one
            // cacheModel accepts, so at most one is shown per dispatch. With instants A, B, C: C
            // is tried first; if C was already shown, B is tried; if B opens, A is never tried.
            if (instantModels != null && instantModels.size() != 0) {
                int size = instantModels.size();
                for (int i = size - 1; i >= 0; i--) {
                    MessageModel m = instantModels.get(i);
                    if (m != null && cacheModel(m)) {//展示
                        AppTraceLogger.logPlayerKeyInfo(TAG, "add instantModel :" + m.getId());
                        break;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean cacheModel(MessageModel model) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "cacheModel.");
        //如果已经显示过就不再设置闹钟
        if (isShowed(model)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "cacheModel isShowed:" + model.getId());
            return false;
        }

        if (isInstantMessage(model)) {
            if (showInstanceMessage(model)) {
                if (readyCache != null) {
                    readyCache.add(model);
                }
                return true;
            }
            return false;
        }
        if (hasAlarm(model)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "cacheModel hasAlarm:" + model.getId());
            cancelAlarm(model);
        }
        //判断过期没
        if (model.isExpired()) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "model is isExpired time is:" + DateTools.timeToStr(model.getOpenTimeMs()) + ",sys time is:" + DateTools.timeToStr(XulTime.currentTimeMillis()));
        } else {
            //注册闹钟
            setAlarm(model);
            if (readyCache != null) {
                readyCache.add(model);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean removeModel(MessageModel model) {
        if (hasAlarm(model)) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "removeModel hasAlarm.");
            cancelAlarm(model);
        }
        if (readyCache != null) {
            readyCache.remove(model);
        }
        return false;
    }

    @Override
    public void start() {
        if (!isStarted()) {
            if (GlobalLogic.getInstance().isAppInterfaceReady()) {
                getABTest();
            } else {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "start to getEncryptTalk IN");
                getEncryptTalk();
            }
            isStarted = true;
        }

    }

    @Override
    public void doTask() {
        if (task == null) {
            task = new OutsideMessagePollingTask(XulDataService.obtainDataService(), new IMessageTaskObserver() {
                @Override
                public void onSuccess(XulDataNode data, ApiCollectInfo api) {
                    try {
                        dispatchMessage(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(XulDataNode data) {

                }
            });
        }

        task.start(null);

    }

    @Override
    public void stopTask() {
        if (task != null) {
            task.stop();
            task = null;
        }
    }

    /**
     * A message is instant when the "type" attribute of its data equals "instant",
     * case-insensitively; a model with no data counts as timed.
     */
    private boolean isInstantMessage(MessageModel messageModel) {
        XulDataNode data = messageModel.getData();
        if (data != null) {
            String values = data.getAttributeValue("type");
            return "instant".equalsIgnoreCase(values);
        }
        return false;
    }

    /**
     * Negative or past open times are only logged, so no alarm is set. The request code is
     * id.hashCode(), and FLAG_UPDATE_CURRENT makes a second call for the same id replace the
     * extras of the existing PendingIntent. On every API level the alarm uses RTC wall-clock time,
     * which does not wake a sleeping device. Below KitKat plain set() is used because setExact()
     * does not exist there.
     */
    private void setAlarm(MessageModel model) {
        long time = model.getOpenTimeMs();
        if (time < 0 || time < XulTime.currentTimeMillis()) {
            AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "setAlarm time:" + DateTools.timeToStr(time) + "," + DateTools.timeToStr(XulTime.currentTimeMillis()));
            return;
        }

        Intent intent = getIntent(model);
        String id = model.getId();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getAppContext(), id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) App.getAppContext().getSystemService(Context.ALARM_SERVICE);

        //启动闹钟
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC, model.getOpenTimeMs(), pendingIntent);
        } else if (SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC, time, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC, time, pendingIntent);
        }
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "setAlarm time id is: " + id + ", hashCode is :" + id.hashCode() + ",time is :" + DateTools.timeToStr(time));
    }

    /**
     * 立刻展示消息
     *
     * @param messageModel
     */
    private boolean showInstanceMessage(MessageModel messageModel) {
        if (messageModel != null) {
            XulDataNode data = messageModel.getData();
            if (data != null) {
                //判断下展示过没
                if (isShowed(messageModel)) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "showInstanceMessage 已经展示过不再弹出");
                    return false;
                }
                if (!GlobalProperty.isEnableOutMessageRecommend()) {
                    AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "isEnableOutMessageRecommend false");
                    return false;
                }
                String abt = data.getChildNodeValue("abt");
                String asid = AlarmReceiver.getSourceId(abt);
                data.appendChild("asid", asid);
                AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "showInstanceMessage id:" + messageModel.getId());

                Activity topActivity = AppKiller.getInstance().getTopActivity();
                // 前台有非弹窗页面时交由事件处理，否则打开弹窗页面
                boolean available = false;
                // The dialog activity itself does not count as available, so an existing dialog is
                // finished below and replaced by a new page.
                if (topActivity != null && !(topActivity instanceof ExternalDiaLogActivity)) {
                    available = true;
                }

                if (available) {
                    AlarmReceiver.sendEvent(false, data);
                    return false;
                }

                if (topActivity != null) {
                    try {
                        topActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    UiManager.openUiPage(App.getAppContext(), "page_outside_message", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // true is returned even when openUiPage throws, because the exception is only
                // printed.
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an explicit intent to AlarmReceiver whose extras carry the display fields, and whose
     * "action" extra marks it as the outside-message alarm. A null model or null data gives an
     * empty Intent with no target. PendingIntent matching ignores extras, so lookups match on
     * target and request code.
     */
    private Intent getIntent(MessageModel model) {
        Intent intent;
        if (model != null) {
            XulDataNode data = model.getData();
            if (data != null) {
                intent = new Intent(App.getAppContext(), AlarmReceiver.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("time", model.getOpenTimeMs());
                intent.putExtra("x", data.getChildNodeValue("x"));
                intent.putExtra("y", data.getChildNodeValue("y"));
                intent.putExtra("ratio", data.getChildNodeValue("ratio"));
                intent.putExtra("url", data.getChildNodeValue("url"));
                intent.putExtra("openTime", data.getChildNodeValue("openTime"));
                intent.putExtra("messageId", data.getChildNodeValue("messageId"));
                intent.putExtra("messageOrder", data.getChildNodeValue("messageOrder"));
                intent.putExtra("jumpKindValue", data.getChildNodeValue("jumpKindValue"));
                intent.putExtra("srcData", data.getChildNodeValue("srcData"));
                intent.putExtra("abt", data.getChildNodeValue("abt"));

                //闹钟
                intent.putExtra("action", "show_outside_message");
            } else {
                intent = new Intent();
            }
        } else {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is cancelled
     * for ids that were never scheduled; an empty id skips the lookup.
     */
    private void cancelAlarm(MessageModel model) {
        Intent intent = getIntent(model);
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getAppContext(), model.getId().hashCode(), intent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                AppTraceLogger.logPlayerKeyInfo("dalnorix_message_outside", "cancelAlarm id is :" + model.getId() + ",hashCode is: " + model.getId().hashCode());
                AlarmManager alarmManager = (AlarmManager) App.getAppContext().getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    /**
     * An alarm counts as present when a PendingIntent with the same target and id.hashCode()
     * request code exists; a null model or empty id gives false.
     */
    private boolean hasAlarm(MessageModel model) {
        boolean hasAlarm = false;
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            Intent intent = getIntent(model);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getAppContext(), model.getId().hashCode(), intent, PendingIntent.FLAG_NO_CREATE);
            if (pendingIntent != null) {
                hasAlarm = true;
            }
        }
        return hasAlarm;
    }

    /**
     * Success and error both continue to getLiveBuss, so a failed call never stalls the startup
     * chain; the response itself is not used.
     */
    private void getEncryptTalk() {
        MgtvApiSDK.getInstance().turnplayEncryptTalk(new MgtvApiResultListener() {
            @Override
            public void onSuccess(String xmlHttpData, boolean hasMore, ApiCollectInfo apiCollectInfo) {
                getLiveBuss();
            }

            @Override
            public void onError(int errCode, String errMsg, String errData, ApiCollectInfo apiCollectInfo) {
                getLiveBuss();
            }
        });
    }

    /**
     * Whatever the catalog query returns, the system time is synced before the A/B query, so later
     * expiry and alarm checks that read XulTime run after the sync has been requested.
     */
    private void getLiveBuss() {
        XulDataService.obtainDataService().query(TestProvider.DP_CATALOGS)
                .where("category").is("get-buss-id")
                .exec(new DataCollectCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int callId, XulDataNode result) {
                        SyncTimeHelper.getInstance().syncSysTimeMsg();
                        getABTest();
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int callId) {
                        SyncTimeHelper.getInstance().syncSysTimeMsg();
                        getABTest();
                    }
                });
    }

    /**
     * The A/B result is not read here; both outcomes start polling through doTask().
     */
    private void getABTest() {
        XulDataService.obtainDataService().query(TestProvider.DP_MESSAGE)
                .where("type").is("@app_outside_message_ab_test_type")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int callId, XulDataNode result) {
                        doTask();
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int callId) {
                        doTask();
                    }
                });
    }
}
