/*
 * Keeps a started, sticky service that schedules wake-up broadcasts through AlarmManager. Each
 * start command launches the self-stopping InnerService on API 18 and above, optionally starts the
 * outside message manager, and sets a repeating wake-up alarm. When the service is destroyed, that
 * repeating alarm is replaced by a single broadcast 2 seconds later.
 */
package com.dalnorix.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.msgsys.manager.OutsideMessageManager;

/**
 * <p>
 * <b>描述</b>：接收消息信令的服务<br>
 */

public class MessageService extends Service {

    private static final String TAG = "MessageService";

    /**
     * The value is in milliseconds, so 5 * 1000 = 5000 ms. Because the alarm is inexact, the
     * system may batch or delay deliveries beyond this interval.
     */
    private static final int ALARM_INTERVAL = 5 * 1000;//心跳唤醒间隔

    private static final int DAEMON_SERVICE_ID = -1 * 0x1401;

    /**
     * onStartCommand and onDestroy use the same request code and the same action, so getBroadcast
     * returns one shared PendingIntent. That lets each alarm call replace the other.
     */
    private static final int WAKE_REQUEST_CODE = 0x1401;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(TAG, "onCreate: ");
    }

    /**
     * 此处，如果启动服务的过程耗时比较长，应该放在子线程中启动，并在IntentService  onHandleIntent 中处理
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.i(TAG, "onStartCommand: ");

        //API 18 及以上启动 InnerService，它启动后会立即停止自身
        if (Build.VERSION.SDK_INT >= 18) {
            Intent innerIntent = new Intent(this, InnerService.class);
            startService(innerIntent);
        }
        if (AppFuncCfg.FUNCTION_BOOT_START_AND_RECOMMEND) {
            OutsideMessageManager.get().start();
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent wakeUpIntent = new Intent();
        wakeUpIntent.setAction("com.dalnorix.receiver.WakeUp");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, wakeUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger time is now, so a broadcast goes out at once. Running this again on
        // every start command replaces the alarm rather than stacking a second one.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ALARM_INTERVAL, pendingIntent);
        // Asks the system to recreate the service after it is killed. On recreation the intent may
        // be null, and this method never reads it.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("onBind 未实现");
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy: ");
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("com.dalnorix.receiver.WakeUp");
        long second = System.currentTimeMillis();
        PendingIntent pi = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Replaces the 5000 ms repeating alarm with a one-shot broadcast at now + 2000 ms, so
        // after destruction only one more wake-up is scheduled.
        mgr.set(AlarmManager.RTC_WAKEUP, second + 2000, pi);
        super.onDestroy();
    }

    //启动后立即停止自身的辅助服务
    public static class InnerService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            Logger.i(TAG, " InnerService -> onCreate: ");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Logger.i(TAG, "InnerService -> onStartCommand: ");
            // Stops after its first start command, so each start from MessageService creates and
            // destroys it again.
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("onBind 未实现");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Logger.i(TAG, "onDestroy: ");
        }
    }

}
