/*
 * Receives live barrage messages over MQTT and hands the parsed batches to a BarrageBuffer.
 * applyOptions starts a session: it stores the options, fetches a token with BarrageTokenJob, and
 * on success builds a Paho client whose broker, credentials and topic come from that token. Once
 * connected it subscribes to the token's topic. Each arriving payload is inflated, parsed from
 * JSON into a BarrageResponseModel on an IO thread, and dispatched while the started flag is set.
 * A connect error, connect failure, subscribe failure or lost connection schedules a delayed token
 * refetch on the main thread, up to a fixed number of attempts per session.
 */
package com.cyvenor.tv.live.barrage;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.FileUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.mqtt.MqttManager;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.barragemodel.BarrageResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.BigGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.CallMsgBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.LittleGiftBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.LiveOptsModel;
import com.cyvenor.tv.live.data.model.barragemodel.MqttTokenResponseModel;
import com.cyvenor.tv.live.data.model.barragemodel.OnlineMsgBarrageModel;
import com.cyvenor.tv.live.data.model.barragemodel.TxtMsgBarrageModel;
import com.cyvenor.tv.live.job.BarrageTokenJob;
import com.cyvenor.tv.sdk.playerframework.player.job.JobCallback;

import java.util.List;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttBarrageContentProvider implements MqttManager.ConnectListener, BarrageControl, MqttCallback {
    /**
     * Bound to the main looper, so scheduled reconnects, and the token refetch each one starts,
     * run on the main thread.
     */
    private Handler handler;

    private MqttManager mqttClient;
    private final int defaultRetryIntervalMs = 10000;
    private final int minRetryIntervalMs = 500;
    private final int retryStepMs = 1000;
    private final int maxReconnectAttempts = 20;
    /**
     * Delay before a reconnect, set by initSetting from the token's try interval taken as seconds.
     * Anything under minRetryIntervalMs falls back to defaultRetryIntervalMs, so a try interval of
     * 0 gives 10000 ms and 3 gives 3000 ms.
     */
    private int retryIntervalMs;
    private int reconnectAttempts = 0;
    private MqttTokenResponseModel tokenModel;
    private CancelableTask reconnectTask;

    private BarrageTokenJob tokenFetcher;
    private BarrageBuffer dispatcher;
    /**
     * Volatile because messageArrived reads it on an IO thread while start, pause and release
     * write it.
     */
    private volatile boolean started = false;
    /**
     * Options of the current session. Token callbacks compare against this reference to drop stale
     * results, and release nulls it, so a reconnect task that runs later fetches nothing.
     */
    private LiveOptsModel liveOpts;


    public MqttBarrageContentProvider() {
        this.handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void applyOptions(LiveOptsModel liveOpts, BarrageCallback callback, BarrageListener listener) {
        this.liveOpts = liveOpts;
        dispatcher = new BarrageBuffer(callback, listener);
        cancelReconnect();
        disconnect();
        fetchToken(liveOpts);
    }

    @Override
    public void start() {
        started = true;
        dispatcher.startFlush();
    }

    @Override
    public void pause() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        dispatcher.pauseFlush();
    }

    @Override
    public void release() {
        started = false;
        clearOpts();
        cancelReconnect();
        disconnect();
        handler.removeCallbacksAndMessages(null);
        dispatcher.release();
    }

    @Override
    public void cancelTokenFetch() {
        if (tokenFetcher != null) {
            tokenFetcher.cancel();
        }
    }


    private void clearOpts() {
        liveOpts = null;
    }


    private void fetchToken(final LiveOptsModel opts) {
        // A null opts, as after release, ends the reconnect chain here.
        if (opts == null) {
            return;
        }
        Logger.i("MqttBarrageContentProvider", ">>>>>>>> 开始获取MQTT连接地址");
        tokenFetcher = new BarrageTokenJob(opts, new JobCallback<BarrageTokenJob>() {
            @Override
            public void onJobComplete(BarrageTokenJob job) {
                // A token for options that were cleared by release or replaced since is dropped.
                if (opts != liveOpts) {
                    return;
                }
                MqttTokenResponseModel tokenModel = job.getResult();
                // A failed fetch only logs; nothing is scheduled from here, so reconnecting stops
                // until applyOptions runs again.
                if (tokenModel == null) {
                    Logger.w("LiveModule", "fetch barrage token error !");
                    return;
                }
                connect(tokenModel);
            }
        });
        tokenFetcher.execute();
    }


    /**
     * Stores the token for subscribe and messageArrived to read. Any MqttException while creating
     * or connecting the client schedules a reconnect.
     */
    private void connect(MqttTokenResponseModel tokenModel) {
        this.tokenModel = tokenModel;
        if (this.tokenModel != null) {
            try {
                Logger.i("MqttBarrageContentProvider", ">>>>>>>> 获取MQTT连接地址成功");
                initSetting();
                // 创建MQTT
                createClient(this.tokenModel);
            } catch (MqttException e) {
                e.printStackTrace();
                Logger.w("LiveModule", "setupConn error！");
                scheduleReconnect();
            }
        } else {
            // token can't be acquired
            scheduleReconnect();
        }
    }

    private void initSetting() {
        retryIntervalMs = this.tokenModel.getTryInterval() * 1000;
        if (retryIntervalMs < minRetryIntervalMs) {
            retryIntervalMs = defaultRetryIntervalMs;
        }
    }


    /**
     * Returns null when the token has no password; otherwise it sets the account, the password and
     * the ping value as Paho's keep-alive interval, which is in seconds.
     */
    private MqttConnectOptions buildConnectOptions(final MqttTokenResponseModel tokenModel) {
        if (tokenModel.getPassword() == null) {
            return null;
        }
        final MqttConnectOptions opts = new MqttConnectOptions();
        opts.setUserName(tokenModel.getAccount());
        opts.setPassword(tokenModel.getPassword().toCharArray());
        opts.setKeepAliveInterval(tokenModel.getPing());
        return opts;
    }


    private void createClient(final MqttTokenResponseModel tokenModel) throws MqttException {
        // Closes any previous client so only one connection delivers into this provider.
        disconnect();
        // The broker URI comes from a string resource template, filled in with the token's address
        // and port.
        String broker = String.format(AppContext.getContext().getResources().getString(R.string.ottlive_mqtt_broker),
                tokenModel.getSyringe_addr(), tokenModel.getSyringe_port());
        String clientId = tokenModel.getClientId();
        Logger.i("MqttBarrageContentProvider", "broker:" + broker + ",clientId:" + clientId);
        mqttClient = new MqttManager(broker, clientId);
        MqttConnectOptions opts = buildConnectOptions(tokenModel);
        // This provider is passed both as the connect listener, which gets onConnectSuccess or
        // onConnectFailure, and as the Paho callback, which gets connectionLost and
        // messageArrived.
        mqttClient.connect(opts, this, this);
    }


    /**
     * Connect errors, connect failure, subscribe failure and a lost connection all end here. With
     * maxReconnectAttempts at 20 and the <= test in canReconnect, counts 0 through 20 pass, so at
     * most 21 reconnects are scheduled per session.
     */
    private void scheduleReconnect() {
        if (!canReconnect()) {
            return;
        }

        // The count is reset only by cancelReconnect, from applyOptions or release. A successful
        // connect does not reset it.
        reconnectAttempts++;
        // Covers a call made before initSetting has set the interval, since the field starts at 0.
        if (retryIntervalMs < minRetryIntervalMs) {
            retryIntervalMs = defaultRetryIntervalMs;
        }

        Logger.i("MqttBarrageContentProvider", "scheduleReconnect in " + retryIntervalMs + " ms.");
        // clear the previous task, make sure there is only one task
        if (reconnectTask != null) {
            reconnectTask.cancel();
        }
        // Taking the old runnable out of the handler queue keeps a superseded reconnect from
        // firing.
        handler.removeCallbacks(reconnectTask);

        // The task reads liveOpts when it runs, not when it is posted, so options cleared in the
        // meantime stop it in fetchToken.
        reconnectTask = new CancelableTask() {
            @Override
            protected void execute() {
                // fetch token, and then reconnect mqtt
                fetchToken(liveOpts);
            }
        };
        handler.postDelayed(reconnectTask, retryIntervalMs);
    }

    private boolean canReconnect() {
        return reconnectAttempts <= maxReconnectAttempts;
    }


    private void subscribe() {
        // Returns quietly when disconnect or a missing token left nothing to subscribe with.
        if (tokenModel == null || mqttClient == null) {
            return;
        }
        final String topic = tokenModel.getTopic();
        Logger.i("MqttBarrageContentProvider", "topic: " + topic + ",mStarted:" + started);
        mqttClient.subscribe(topic, new MqttManager.SubscribeListener() {
            @Override
            public void onSubscribeSuccess(String s) {
                Logger.d("MqttBarrageContentProvider", "subscribe: " + s + " success");
                Logger.i("MqttBarrageContentProvider", ">>>>>>>> MQTT连接订阅成功");
            }

            @Override
            public void onSubscribeFailure(String s, MqttException e) {
                Logger.w("LiveModule", "subscribe: " + s + " failed");
                e.printStackTrace();
                // A failed subscribe restarts from a fresh token rather than retrying the same
                // topic.
                scheduleReconnect();
            }
        });
    }

    @Override
    public void connectionLost(Throwable cause) {
        Logger.e("MqttBarrageContentProvider", "connectionLost ", cause);
        scheduleReconnect();
    }

    @Override
    public void messageArrived(final String topic, final MqttMessage message) throws Exception {
        // Parsing and dispatch run on an IO thread, off Paho's delivery thread.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                Logger.d("MqttBarrageContentProvider", "--messageArrived--");
                // Drops messages on any topic other than the current token's, such as ones still
                // arriving after a token change.
                if (tokenModel == null || !topic.equals(tokenModel.getTopic())) {
                    return;
                }
                try {
                    // A null or empty result from FileUtils2.inflateBytes is logged and dropped;
                    // non-empty bytes are decoded with the platform default charset.
                    byte[] msgBytes = FileUtils2.inflateBytes(message.getPayload());
                    if (msgBytes != null && msgBytes.length > 0) {
                        String msg = new String(msgBytes);
                        BarrageResponseModel txtMsgModel = parseBarrage(msg);
                        if (txtMsgModel != null && dispatcher != null) {
                            Logger.d("MqttBarrageContentProvider", txtMsgModel.toString());
                            dispatcher.dispatch(txtMsgModel);
                        }
                    } else {
                        Logger.w("LiveModule", "msg parse error!");
                    }
                } catch (Exception e) {
                    Logger.w("LiveModule", "messageArrived parseBarrage", e);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }

    @Override
    public void onConnectSuccess() {
        Logger.i("MqttBarrageContentProvider", "onConnectSuccess");
        // Subscription waits until the connection is up.
        subscribe();
    }

    @Override
    public void onConnectFailure(MqttException e) {
        Logger.e("MqttBarrageContentProvider", "onConnectFailure");
        scheduleReconnect();
    }

    private void cancelReconnect() {
        reconnectAttempts = 0;
        if (reconnectTask != null) {
            Logger.d("MqttBarrageContentProvider", "cancel mReconnRunnable");
            reconnectTask.cancel();
            reconnectTask = null;
        }
    }

    private void disconnect() {
        // Nulling the field makes subscribe a no-op until createClient builds a new client.
        if (mqttClient != null) {
            Logger.d("MqttBarrageContentProvider", "stopMqttConnection");
            mqttClient.disconnect();
            mqttClient = null;
        }
    }

    /**
     * Reads each numeric key of the JSON object into its own typed list. For example
     * {"1":[...],"6":[...]} fills the text and online lists, while the big-gift, little-gift and
     * call lists stay null.
     */
    private BarrageResponseModel parseBarrage(String msg) {
        if (StringUtils2.isEmpty(msg)) {
            return null;
        }
        BarrageResponseModel barrageResponseModel = new BarrageResponseModel();

        JSONObject jsonObject = JSON.parseObject(msg);
        barrageResponseModel.setTxtMsgBarrageModels(
                parseList(jsonObject, "1", TxtMsgBarrageModel.class));
        barrageResponseModel.setBigGiftBarrageModels(
                parseList(jsonObject, "2", BigGiftBarrageModel.class));
        barrageResponseModel.setLittleGiftBarrageModels(
                parseList(jsonObject, "3", LittleGiftBarrageModel.class));
        barrageResponseModel.setCallMsgBarrageModels(
                parseList(jsonObject, "4", CallMsgBarrageModel.class));
        barrageResponseModel.setOnlineMsgBarrageModels(
                parseList(jsonObject, "6", OnlineMsgBarrageModel.class));

        return barrageResponseModel;
    }

    /**
     * Returns null when the key is absent or its array cannot be bound to typeClass; the array is
     * serialized again and reparsed to get typed elements.
     */
    private <T> List<T> parseList(JSONObject jsonObject, String typeKey, Class<T> typeClass) {
        JSONArray array = jsonObject.getJSONArray(typeKey);
        if (array == null) {
            return null;
        }
        try {
            return JSON.parseArray(array.toJSONString(), typeClass);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
