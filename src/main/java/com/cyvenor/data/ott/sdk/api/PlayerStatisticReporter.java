/*
 * Collects player analytics settings in a lazily created singleton and forwards events to an
 * IDataReporterApi implementation. init stores the context and, only with a non-null context in
 * the application's main process, does the following: loads the cached event switches, builds the
 * reporting API, sends or prepares the start-up report, starts DataReporterService, attaches the
 * app-switch tracker and registers a local receiver for player report broadcasts. setAver, setDid,
 * setIsdebug and setAsid only reach start-up parameters built later, so they must run before init
 * to appear in that report. Each event call passes the current switch bean plus a fresh DataParams
 * with the cache flag and retry count.
 */
package com.cyvenor.data.ott.sdk.api;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.cyvenor.data.ott.sdk.api.bean.DataParams;
import com.cyvenor.data.ott.sdk.api.callback.DataReporterCallBackNoResult;
import com.cyvenor.data.ott.sdk.api.callback.DataReporterCallback;
import com.cyvenor.data.ott.sdk.api.impl.DataReporterApiImpl;
import com.cyvenor.data.ott.sdk.api.impl.IDataReporterApi;
import com.cyvenor.data.ott.sdk.core.bean.EventOnOffBean;
import com.cyvenor.data.ott.sdk.core.constants.EventContants;
import com.cyvenor.data.ott.sdk.core.constants.KeysContants;
import com.cyvenor.data.ott.sdk.core.constants.UrlConstants;
import com.cyvenor.data.ott.sdk.core.event.ApiStartUpEvent;
import com.cyvenor.data.ott.sdk.core.event.AppStartUpEvent;
import com.cyvenor.data.ott.sdk.core.exception.CrashExceptionHandler;
import com.cyvenor.data.ott.sdk.core.manager.AppSwitchManager;
import com.cyvenor.data.ott.sdk.core.manager.OttAppManager;
import com.cyvenor.data.ott.sdk.core.receiver.PlayerBroadCastReceiver;
import com.cyvenor.data.ott.sdk.core.service.DataReporterService;
import com.cyvenor.data.ott.sdk.core.utils.BigDataSdkLog;
import com.cyvenor.data.ott.sdk.core.utils.GetAppInfoUtil;
import com.cyvenor.data.ott.sdk.core.utils.PreferencesUtil;
import com.cyvenor.data.ott.sdk.network.NetworkHelper;
import com.cyvenor.data.ott.sdk.network.bean.HttpResponse;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerStatisticReporter{

    /**
     * Set by init; initCommonParams and every init step are skipped while it is null.
     */
    private Context context;

    /**
     * Created by initNetWork only in the main process; while null, onEvent and both onCustomEvent
     * overloads return without sending anything.
     */
    private IDataReporterApi iDataReporterApi;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PlayerStatisticReporter instance;
    /**
     * Copied with retryCount into each DataParams by getDataParams; the defaults are false and 1.
     */
    private boolean isNotNetworkCache;
    private int retryCount;
    private static String TAG = "PlayerStatisticReporter";

    /**
     * Values from the four setters, sent under AVER, DID, ISDEBUG and ASID by initStartUpParams;
     * initOnOff also cuts aver to three dot-separated parts for the switch request.
     */
    private String aver="";
    private String did="";
    private String isdebug="";
    private String asid="";


    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static PlayerStatisticReporter getInstance(){
        if (instance == null){
            synchronized(PlayerStatisticReporter.class){
                if (instance == null){
                    instance = new PlayerStatisticReporter();
                }
            }
        }
        return instance;
    }

    public PlayerStatisticReporter(){
        isNotNetworkCache = false;
        retryCount = 1;
        // The receiver is created here but registered only by initInfo, and only in the main
        // process.
        mBroadCastReceiver = new PlayerBroadCastReceiver();
    }

    /**
     * Must run before the other calls because they need the context. A second call repeats every
     * init step, including starting the service and registering the receiver.
     */
    public void init(Context context){
        this.context = context;
        BigDataSdkLog.e("big_data_sdk","####################  大数据SDK初始化 isApplicationBroughtToBackground():"+isApplicationBroughtToBackground());
        initInfo();
    }

    /**
     * 大数据公共参数
     * @param hashMap
     */
    public void initCommonParams(HashMap<String, String> hashMap){
        // Without a prior init the parameters are dropped; otherwise they reach NetworkHelper
        // before the API start-up report is sent and OttAppManager starts its task.
        if (context != null){
            NetworkHelper.getInstance(context).initCommonParams(hashMap);
            initStartUpEvent(hashMap);
            OttAppManager.getInstance(context).initTask();
        }
    }

    public PlayerStatisticReporter setNotNetworkCache(boolean status){
        isNotNetworkCache = status;
        return this;
    }

    /**
     * Not validated; the value is passed as-is to each DataParams.
     */
    public PlayerStatisticReporter setRetryCount(int retryCount){
        this.retryCount = retryCount;
        return this;
    }

    /**
     * Player版本号
     * @param str
     * @return
     */
    public PlayerStatisticReporter setAver(String str){
        aver =  str;
        BigDataSdkLog.e("big_data_sdk","################## setAver() "+aver);
        return this;
    }

    /**
     * Player设备信息
     * @param str
     * @return
     */
    public PlayerStatisticReporter setDid(String str){
        did = str;
        return this;
    }

    /**
     * Player是否debug
     * @param str
     * @return
     */
    public PlayerStatisticReporter setIsdebug(String str){
        isdebug =  str;
        return this;
    }

    /**
     * Player 一次播放生成的id
     * @param str
     * @return
     */
    public PlayerStatisticReporter setAsid(String str){

        asid =  str;
        BigDataSdkLog.e("big_data_sdk","################## setAsid() "+asid);
        return this;
    }

    /**
     * Builds a new object on every call, so changes to the cache flag or retry count apply only to
     * events sent afterwards.
     */
    public DataParams getDataParams(){
        DataParams dataParams = new DataParams();
        dataParams.isNotNetworkCache = isNotNetworkCache;
        dataParams.retryCount = retryCount;
        return dataParams;
    }

    /**
     * initLocalOnOff during init and the background request in initOnOff can later replace a bean
     * set here.
     */
    public PlayerStatisticReporter setEventOnOffBean(EventOnOffBean bean){
        eventOnOffBean = bean;
        return this;
    }

    /**
     * Drops the event when init has not created the API. A null callback is replaced with
     * DataReporterCallBackNoResult, so the implementation always receives a non-null callback.
     */
    public void onEvent(EventContants.EventType eventType, Map<String, String> params, DataReporterCallback callback){
        if (iDataReporterApi != null){
            if (callback != null){
                iDataReporterApi.onEvent(eventType, eventOnOffBean, params, getDataParams(), callback);
            }else {
                iDataReporterApi.onEvent(eventType, eventOnOffBean, params, getDataParams(), new DataReporterCallBackNoResult());
            }
        }
    }

    /**
     * Dropped, as onEvent drops its events, unless init has run in the main process so that
     * iDataReporterApi is set.
     */
    public void onCustomEvent(EventContants.BusinessType key, String eventId, Map<String,String> paramsMap, DataReporterCallback callback){
        if (iDataReporterApi == null){
            return;
        }
        if (callback != null){
            iDataReporterApi.onCustomEvent(key,eventId,paramsMap,getDataParams(),callback);
        }else {
            iDataReporterApi.onCustomEvent(key,eventId,paramsMap,getDataParams(),new DataReporterCallBackNoResult());
        }
    }

    /**
     * The caller supplies bid, target url and method here; the null-API and null-callback handling
     * match the other overload.
     */
    public void onCustomEvent(String eventId,String bid,String url,String method,Map<String,String> paramsMap,DataReporterCallback callback){
        if (iDataReporterApi == null){
            return;
        }
        if (callback != null){
            iDataReporterApi.onCustomEvent(eventId,bid,url,method,paramsMap,getDataParams(),callback);
        }else {
            iDataReporterApi.onCustomEvent(eventId,bid,url,method,paramsMap,getDataParams(),new DataReporterCallBackNoResult());
        }
    }

    /**
     * Order matters: the cached switches are loaded before NetworkHelper and the API are set up,
     * and both come before the start-up report. In any other process only the closing log line
     * runs, so events sent there are dropped.
     */
    private void initInfo() {
        if (context != null && isInMainProcess()) {
            initLocalOnOff();
            initNetWork();
            initStartUpEvent();
            initService();
            initAppStart();
            initPlayerBroadCastReceiver();
        }
        BigDataSdkLog.e("big_data_sdk","####################  大数据SDK初始化 ################## end ");
    }

    //初始化网络相关内容
    private void initNetWork() {
        if (context != null) {
            NetworkHelper.getInstance(context);
            iDataReporterApi = new DataReporterApiImpl();
            iDataReporterApi.init(context);
        }
    }

    //启动DataReportService
    private void initService() {
        if (context != null) {
            Intent mStatisticsIntent = new Intent(context, DataReporterService.class);
            // Started on every main-process init; the service's own lifecycle handles repeat
            // starts.
            context.startService(mStatisticsIntent);
        }
    }

    /**
     * 获取本地一份线上的开关配置
     */
    private void initLocalOnOff(){
        if (context != null) {
            try{
                String data = "";
                PreferencesUtil.getInstance(context);
                // Reads the body that initOnOff saved after an earlier successful fetch, so
                // switches from a previous run apply before the new request returns.
                data = PreferencesUtil.getString("local_interface_on_off_data","");
                // With nothing stored, or with JSON that fails to parse, eventOnOffBean keeps its
                // previous value, which is null unless setEventOnOffBean ran first.
                if (!TextUtils.isEmpty(data))
                    eventOnOffBean = new EventOnOffBean(new JSONObject(data));

                BigDataSdkLog.e("big_data_sdk","####################  local on off :" + data);
            }catch (JSONException e){
            }
        }
    }

    ///初始化处理崩溃日志上报
    private void initCrashException() {
        CrashExceptionHandler crashHandler = CrashExceptionHandler.getExceptionHandler(context);
        crashHandler.setUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }


    /**
     * Passed with every onEvent call; written by callers, by initLocalOnOff, and from the executor
     * thread in initOnOff.
     */
    private EventOnOffBean eventOnOffBean;
    ///初始化上传应用启动信息
    private void initStartUpEvent(HashMap<String, String> hashMap) {
        ApiStartUpEvent appStartUp = new ApiStartUpEvent();
        appStartUp.StartUpReport(context, hashMap);
    }

    /**
     * Sends the app start-up report with freshly built parameters and records the send time in
     * KeysContants.app_start_up_time.
     */
    private void initializeStartUpEvent(){
        AppStartUpEvent appStartUp = new AppStartUpEvent();
        appStartUp.AppStartUpReport(context, initStartUpParams());
        KeysContants.app_start_up_time = System.currentTimeMillis();
    }

    /**
     * When this app's activity is on top, the switches are fetched and the start-up report is
     * sent. When another package is on top, neither happens: ST_DVON_STATUS is set to true, and
     * the common parameters are still registered with NetworkHelper.
     */
    private void initStartUpEvent() {

        if (!isApplicationBroughtToBackground()){
            initOnOff();
            initializeStartUpEvent();
            BigDataSdkLog.e("big_data_sdk","####################  initStartUpEvent if :" + isApplicationBroughtToBackground());
        }else {
            KeysContants.ST_DVON_STATUS = isApplicationBroughtToBackground();
            initStartUpParams();
            BigDataSdkLog.e("big_data_sdk","####################  initStartUpEvent else :" + isApplicationBroughtToBackground());
        }
    }
    //初始化公共参数
    private HashMap<String, String> initStartUpParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(KeysContants.CommonParams.SESSIONID.getValue().toString(), "");
        hashMap.put(KeysContants.CommonParams.UUID.getValue().toString(), "");
        hashMap.put(KeysContants.CommonParams.LICS.getValue().toString(), "");
        hashMap.put(KeysContants.CommonParams.UVIP.getValue().toString(), "");

        hashMap.put(KeysContants.CommonParams.ASID.getValue().toString(), asid);
        hashMap.put(KeysContants.CommonParams.ISDEBUG.getValue().toString(), isdebug);
        hashMap.put(KeysContants.CommonParams.DID.getValue().toString(), did);
        hashMap.put(KeysContants.CommonParams.AVER.getValue().toString(), aver);
        NetworkHelper.getInstance(context).initCommonParams(hashMap);
        return hashMap;
    }

    private void initAppStart(){
        // The cast requires init to receive an Application context; an Activity context would
        // throw ClassCastException here.
        AppSwitchManager.getInstance().attach((Application)context);
    }

    private PlayerBroadCastReceiver mBroadCastReceiver;

    private void initPlayerBroadCastReceiver(){
        registerLocalBroadCast();
    }

    /**
     * Only local broadcasts with this action reach PlayerBroadCastReceiver, and
     * LocalBroadcastManager delivers them only within this app's process.
     */
    private void registerLocalBroadCast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("mgtv.player.action.PLAYER_REPORT_EVENT");
        LocalBroadcastManager.getInstance(context).registerReceiver(mBroadCastReceiver,intentFilter);
    }

    private void unregisterLocalBroadCast(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadCastReceiver);
    }


    /**
     * @return true if this process name is the given processName.
     */
    public boolean isInMainProcess() {
        // Compares the current process name with the application's default process name. A null
        // name from GetAppInfoUtil counts as unequal unless both names are null.
        final String processName = GetAppInfoUtil.getProcessName(context);
        return TextUtils.equals(processName, context.getApplicationInfo().processName);
    }

    /**
     * Looks only at the most recent task. It returns true when that task's top activity belongs to
     * another package, and false when it is this app's or no task info comes back.
     */
    private boolean isApplicationBroughtToBackground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            ComponentName topActivity = tasks.get(0).topActivity;
            BigDataSdkLog.e("big_data_sdk"," PlayerStatisticReporter init packageName ： " + topActivity.getPackageName() );
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the request on a one-off single-thread executor, off the caller's thread; shutdown
     * after execute lets the queued task finish and the thread end. On HTTP 200 with a non-empty
     * body, the bean is replaced and the body saved for initLocalOnOff on the next start; any
     * other outcome leaves the current bean.
     */
    private void initOnOff() {
        if (context != null) {
            final String version = "ott_" + getAver(aver);
            BigDataSdkLog.e("big_data_sdk","################## initOnOff() "+version);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        NetworkHelper networkHelper = new NetworkHelper();
                        HashMap<String,String> hashMap = new HashMap<>();
                        hashMap.put("version",version);
                        HttpResponse httpResponse =  networkHelper.requestGet(UrlConstants.ON_OFF_URL, null, null, hashMap);
                        if (httpResponse.httpStatus == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(httpResponse.result)) {
                            eventOnOffBean = new EventOnOffBean(new JSONObject(httpResponse.result));
                            PreferencesUtil.putString("local_interface_on_off_data",httpResponse.result);
                            BigDataSdkLog.e("big_data_sdk","################## initOnOff()  status" + httpResponse.httpStatus+ "  result:  " + httpResponse.result);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            executorService.shutdown();
        }
    }

    private String getAver(String str){
        String [] strings = str.split("\\.");
        StringBuffer stringBuffer = new StringBuffer();
        if (strings == null || strings.length < 3){
            return stringBuffer.toString();
        }else {
            for (int i = 0; i < strings.length; i ++){
                if (i < 3){
                    stringBuffer.append(strings[i]);
                    if ( i < 2)
                        stringBuffer.append(".");
                }
            }
        }
        return stringBuffer.toString();
    }
}
