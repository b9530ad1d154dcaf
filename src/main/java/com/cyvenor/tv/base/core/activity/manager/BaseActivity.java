/*
 * Base activity that feeds its lifecycle into a LifecycleRegistry, making it a LifecycleOwner, and
 * into a per-instance ActivityTracker that maintains the shared activity stack and started
 * counter. GlobalConfig decides at creation whether the screen stays on and how system UI is
 * shown. Time spent on screen is measured between onResume and onPause and passed to the
 * overridable reportDuration hook. Key events go first to KeyEventHelper. When BackHandlerManager
 * is enabled and this activity is the stack root, back presses reach the back handler and
 * destruction reaches the exit handler.
 */
package com.cyvenor.tv.base.core.activity.manager;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.keyevent.KeyEventHelper;
import com.cyvenor.tv.base.core.activity.manager.handler.BackHandlerManager;
import com.cyvenor.tv.base.core.activity.manager.handler.ExitHandler;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;

public class BaseActivity extends Activity implements LifecycleOwner {
    private ActivityTracker activityTracker = new ActivityTracker();

    /** 首次 onPause 之前为 true */
    protected boolean isForeground = true;
    private LifecycleRegistry lifecycleRegistry;
    private long resumeTime;

    /**
     * 当前Activity
     */
    public static Activity currentActivity() {
        return ActivityTracker.getCurrentActivity();
    }


    /**
     * 销毁栈
     */
    public static void finishAll() {
        ActivityTracker.finishAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen from dimming while this activity's window is shown.
        if (GlobalConfig.getSdkEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (GlobalConfig.getDebugMode()) {
            applySystemUi();
        }

        // The registry only exists from here on, so getLifecycle returns null before onCreate.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        activityTracker.onActivityCreated(this);

        Logger.d("LifeCycle", getClass().getSimpleName() + "  onCreate");
    }
    private void applySystemUi() {
        if (GlobalConfig.getTestMode()) {
            //不隐藏状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if(GlobalConfig.getPageEnabled()) {
                View decorView = getWindow().getDecorView();
                // The immersive sticky flag exists only from API 19, so API 12 to 18 get plain
                // fullscreen with hidden navigation.
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }

            }
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored jump parameters, so a later getParam reads the new intent rather
        // than the one from creation.
        activityTracker.parseJumpParams(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs before onStart increments the counter, so the record listener gets the count
        // without this activity.
        activityTracker.notifyActivityRecord(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycleRegistry.markState(Lifecycle.State.STARTED);
        activityTracker.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        // Exceptions from the framework's onResume are printed and swallowed so that the registry,
        // the tracker and the timing below still advance.
        try{
            super.onResume();
        }catch (Exception e) {
            e.printStackTrace();
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        lifecycleRegistry.markState(Lifecycle.State.RESUMED);
        activityTracker.onActivityResumed(this);
        reportDuration(0,isForeground);
        // Start stamp for the duration that onPause computes.
        resumeTime = TimeUtils2.getCurrentTime2();
        Logger.d("LifeCycle", getClass().getSimpleName() + "  onResume");
    }


    @Override
    protected void onPause() {
        super.onPause();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        activityTracker.onActivityPaused(this);
        // Elapsed time since the last resume; for example, a resume at 1000 and a pause at 4500
        // report 3500, flagged true only for the first pause.
        long duration = TimeUtils2.getCurrentTime2() - resumeTime;
        reportDuration(duration,isForeground);
        isForeground = false;
        Logger.d("LifeCycle", getClass().getSimpleName() + "  onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        activityTracker.onActivityStopped(this);
        Logger.d("LifeCycle", getClass().getSimpleName() + "  onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        // Removal happens before the root check below, so if this was the only stacked activity
        // the list is empty and isRoot returns true.
        activityTracker.onActivityDestroyed(this);

        Logger.d("LifeCycle", getClass().getSimpleName() + "  onDestroy");

        // The exit handler runs only when back handling is enabled and this activity is, or leaves
        // empty, the root of the stack.
        if (BackHandlerManager.getInstance().isEnabled() && activityTracker.isRoot(this)) {
           exitAppStack();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Checked while this activity is still in the stack, since removal happens only in
        // onDestroy.
        if (BackHandlerManager.getInstance().isEnabled() && activityTracker.isRoot(this)) {
            notifyBackHandler();
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override

    public boolean dispatchKeyEvent(KeyEvent event) {
        // The framework dispatch runs only when KeyEventHelper does not consume the event.
        return KeyEventHelper.dispatch(event) || super.dispatchKeyEvent(event);
    }

    /**
     * Wraps the device id in a DeviceInfo and stores it through dispatchEvent.
     */
    protected void sendEvent(String deviceId) {
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(deviceId);
        dispatchEvent(builder.build());
    }

    protected void sendEventWithValue(String deviceId, String value) {
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder builder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        builder.withDeviceId(deviceId);
        // The value argument goes into the model field of the built info.
        builder.withDeviceModel(value);
        dispatchEvent(builder.build());
    }
    protected void dispatchEvent(DeviceInfoManager2.DeviceInfo info) {
        DeviceInfoManager2.getInstance().setInfo(info);
    }

    /**
     * No-op hook for subclasses: it receives 0 on each resume and the elapsed time on each pause,
     * with the current foreground flag.
     */
    protected void reportDuration(long ms,boolean isForeground) {

    }
    /**
     * 子类取得入参数据
     *
     * @param cls 欲转换的数据类型
     */
    protected <T> T getParam(Class<T> cls) {
        // Returns null when no parameters were passed or the JSON does not parse into cls.
        return activityTracker.getJumpParams(cls);
    }

    /**
     * 处理返回键
     */
    protected void notifyBackHandler() {
        if (BackHandlerManager.getInstance().getBackHandler() != null) {
            // The back handler receives the parameters parsed as JumpParams2, which may be null.
            BackHandlerManager.getInstance().getBackHandler().onBack(getParam(JumpParams2.class));
        }
    }


    /**
     * 处理退出全局操作
     */

    private void exitAppStack() {
        ExitHandler exitHandler = BackHandlerManager.getInstance().getExitHandler();
        if(null!=exitHandler) {
            exitHandler.exit();
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }


    @Override
    public void startActivity(Intent intent, Bundle options) {
        // Launch failures are printed rather than thrown to the caller.
        try {
            super.startActivity(intent,options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
