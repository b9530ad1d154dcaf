/*
 * Tracks whether the vehicle is moving and keeps WtclCarDriveFloatActivity on top while it is. The
 * constructor registers an activity-record listener and a receiver for SPEED_ACTION broadcasts.
 * When that broadcast arrives, vehCallback is registered with WtCarVehManager. From then on, speed
 * updates set carDriving, send a mute broadcast when the vehicle stops, and start or finish the
 * drive screen. connect builds the speed callback and the Car connection, which registers a cabin
 * callback once the service binds, and disconnect tears these down. setListener connects if needed
 * and creates a MediaSession, and release drops the listener and the session but keeps the
 * connections.
 */
package com.cyvenor.tv.third.common.wtcl;

import android.app.Activity;
import android.car.Car;
import android.car.hardware.CarPropertyValue;
import android.car.hardware.cabin.CarCabinManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.autopai.carvehicle.IWtCarVehCallback;
import com.autopai.carvehicle.WtCarVehManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.activity.manager.ActivityTracker;
import com.cyvenor.tv.base.core.log.Logger;

/**
 * 维护管理车机状态
 */
public class WtclCarManager {

    private static WtclCarManager instance;
    /**
     * Lazily created singleton; the constructor registers the activity listener and the speed
     * receiver. connect registers the speed receiver again after a disconnect.
     */
    public static WtclCarManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (instance == null) {
            synchronized (WtclCarManager.class) {
                if (instance == null) {
                    instance = new WtclCarManager();
                }
            }
        }
        return instance;
    }

    private Car car;
    private CarCabinManager.CarCabinEventCallback cabinCallback;
    private IWtCarVehCallback.Stub vehCallback;
    /**
     * Set only by SpeedReceiver after the registration call returns without throwing, and cleared
     * by disconnect; setListener reads it to decide whether to call connect.
     */
    private boolean vehListenerRegistered;//车速是否监听注册成功
    private WtclCarListener listener;
    /**
     * True when the last reported speed was above zero; the activity-record listener reads it, and
     * the speed callback uses it to detect the change from driving to stopped.
     */
    private boolean carDriving;
    private MediaSession mediaSession;

    private final String MUTE_EXTRA = "android.media.EXTRA_STREAM_VOLUME_MUTED";
    private final String MUTE_ACTION = "android.media.STREAM_MUTE_CHANGED_ACTION";
    private final String SPEED_ACTION = "wtclCarSpeedAction";
    private SpeedReceiver speedReceiver;

    private WtclCarManager() {
        // When the started count falls to 0 while driving, the drive screen is relaunched with
        // restart=true, because otherwise updateDriveFloatActivity would skip the launch when
        // nothing is started.
        ActivityTracker.setActivityRecordListener(new ActivityTracker.OnActivityRecordListener() {
            @Override
            public void onRecord(int startedCount, String currentActivityName) {
                if (startedCount == 0 && carDriving) {
                    Logger.info("WtclCarManager", "onActivityRestart count = 0 and isCarDrive = true");
                    updateDriveFloatActivity(true, true);
                }
            }
        });

        // registerSpeedReceiver does nothing if a receiver already exists, so the second call in
        // connect does not register twice.
        registerSpeedReceiver(); // 注册车速广播
    }

    public void connect() {
        // The vehicle manager gets the application context before connectCarVehice is called
        // below.
        WtCarVehManager.getInstance().initContext(AppContext.getContext());
        // Registers the speed receiver again after disconnect has unregistered and cleared it.
        registerSpeedReceiver(); // 注册车速广播
        // The callback is created once and reused until disconnect clears it.
        if (vehCallback == null) {
            vehCallback = new IWtCarVehCallback.Stub() {
                @Override
                public void onCarVehVehicleSpeedChanged(float v) throws RemoteException {
                    Logger.info("WtclCarManager", "WtCarVehCallback onCarVehVehicleSpeedChanged speed = " + v);
                    // Mutes only on the transition: speeds 12.5 then 0 send the broadcast; a
                    // second 0 does not, because carDriving is already false.
                    if (v == 0.0d && carDriving) {// 从行车到停车，发送静音广播
                        Intent intent = new Intent(MUTE_ACTION);
                        intent.putExtra(MUTE_EXTRA, true);
                        AppContext.getContext().sendBroadcast(intent);
                    }
                    // Any positive speed counts as driving; zero or a negative value counts as
                    // stopped.
                    carDriving = (((double) v) > 0.0d);
                    // With restart=false, the drive screen is started only if the started count is
                    // above zero.
                    updateDriveFloatActivity(carDriving, false);
                }
            };
        }
        try {
            // Car is created once per connection; registerCabinCallback runs from
            // onServiceConnected, not here.
            if (car == null) {
                car = Car.createCar(AppContext.getContext(), new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        Logger.info("WtclCarManager", "Car.createCar onServiceConnected");
                        registerCabinCallback();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        Logger.info("WtclCarManager", "Car.createCar onServiceDisconnected");
                    }
                });
            }
            // Both connection callbacks are empty, so the speed listener is registered by
            // SpeedReceiver, not when this connection becomes ready.
            WtCarVehManager.getInstance().connectCarVehice(new WtCarVehManager.ConnectCallback() {
                @Override
                public void onConnectionReady() {
                }

                @Override
                public void onDisconnection() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in this order: unregister the speed callback, drop the receiver, clear the registered
     * flag, then disconnect the vehicle service, the cabin callback and Car; one catch covers the
     * last three steps, so a throw skips the rest of them.
     */
    public void disconnect() {
        if (vehCallback != null) {
            try {
                WtCarVehManager.getInstance().unRegisterCarVehListener(0, vehCallback);
                // Cleared only if unregistering did not throw, so a failed attempt keeps the
                // callback for a later try.
                vehCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unregisterSpeedReceiver();// 注销车速广播
        // Clearing the flag makes the next setListener call connect again.
        vehListenerRegistered = false;
        try {
            WtCarVehManager.getInstance().disConnectCarVehice();
            if (cabinCallback != null) {
                CarCabinManager cabinManager = (CarCabinManager) car.getCarManager(Car.CABIN_SERVICE);
                cabinManager.unregisterCallback(cabinCallback);
                cabinCallback = null;
            }
            car.disconnect();
            car = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCarDriving() {
        return carDriving;
    }

    /**
     * Replaces any earlier listener, and creates the MediaSession only when none exists, so
     * repeated calls keep one session until release.
     */
    public void setListener(WtclCarListener l) {
        listener = l;
        if (!vehListenerRegistered) {
            connect();
        }
        // MediaSession needs API 21 (Lollipop), so older devices get the listener and connection
        // but no session.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession == null) {
            try {
                mediaSession = new MediaSession(AppContext.getContext(), "WtclCarManager");
                mediaSession.setCallback(new MediaSession.Callback() {
                    @Override
                    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                        KeyEvent event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        Logger.info("WtclCarManager", "onMediaButtonEvent event " +
                            (event != null ? event.getKeyCode() : 0));
                        if(event != null) {
                            // A null event or an ACTION_DOWN returns false, leaving it unhandled
                            // so it is dispatched onward; every other action, such as ACTION_UP,
                            // returns true and is consumed.
                            if(event.getAction() == KeyEvent.ACTION_DOWN) { // 分发down事件
                                return false;
                            } else {
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // The session must be active to receive media button events.
                mediaSession.setActive(true);
                Logger.info("WtclCarManager", "create MediaSession");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销监听并释放MediaSession，不断开与service的连接
     */
    public void release() {
        listener = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mediaSession != null) {
            try {
                mediaSession.setCallback(null);
                mediaSession.setActive(false);
                mediaSession.release();
                Logger.info("WtclCarManager", "release MediaSession");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set to null even if releasing threw, so the next setListener builds a fresh session.
            mediaSession = null;
        }
    }

    /**
     * Called from onServiceConnected, so car is non-null here; the callback object is kept across
     * reconnects, and both of its handlers are empty.
     */
    private void registerCabinCallback() {
        try {
            CarCabinManager cabinManager = (CarCabinManager) car.getCarManager(Car.CABIN_SERVICE);
            if (cabinCallback == null) {
                cabinCallback = new CarCabinManager.CarCabinEventCallback() {
                    @Override
                    public void onChangeEvent(CarPropertyValue arg0) {
                    }

                    @Override
                    public void onErrorEvent(int propertyId, int zone) {
                    }
                };
            }
            cabinManager.registerCallback(cabinCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When driving with the drive screen already on top, it does nothing; otherwise it launches
     * the screen if any activity is started or restart is set. When stopped, it finishes the drive
     * screen only if that screen is on top.
     */
    private void updateDriveFloatActivity(boolean isDriving, boolean restart) {
        if (isDriving) {
            // 行车的时候，如果栈顶不是DriveFloat，启动DriveFloat
            if (ActivityTracker.getCurrentActivity() instanceof WtclCarDriveFloatActivity) {
                return;
            } else if (ActivityTracker.getStartedCount() > 0 || restart) {
                // Finishing existing instances first leaves only the newly started drive screen.
                ActivityTracker.finishInstancesOf(WtclCarDriveFloatActivity.class);
                Context context = ActivityTracker.getCurrentActivity();
                context = (context == null) ? AppContext.getContext() : context;
                Intent intent = new Intent(context, WtclCarDriveFloatActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context, such as the application context used when no activity is
                // current.
                if(!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else {
            // 停车的时候，如果栈顶是DriveFloat，finish
            if (ActivityTracker.getCurrentActivity() instanceof WtclCarDriveFloatActivity) {
                ActivityTracker.getCurrentActivity().finish();
            }
        }
    }

    // 注册广播
    private void registerSpeedReceiver() {
        // The null check stops a second registration of the same receiver type.
        if (speedReceiver == null) {
            speedReceiver = new SpeedReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(SPEED_ACTION);
            AppContext.getContext().registerReceiver(speedReceiver, filter);
        }
    }

    // 注销广播
    private void unregisterSpeedReceiver() {
        // Android throws if a receiver that is not registered is unregistered, so the null check
        // and the reset to null keep this call idempotent.
        if (speedReceiver != null) {
            AppContext.getContext().unregisterReceiver(speedReceiver);
            speedReceiver = null;
        }
    }

    /**
     * Any SPEED_ACTION broadcast, whatever its extras, registers vehCallback for speed updates;
     * the flag is set only if that call did not throw.
     */
    class SpeedReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                WtCarVehManager.getInstance().registerCarVehListener(0, vehCallback);
                vehListenerRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
