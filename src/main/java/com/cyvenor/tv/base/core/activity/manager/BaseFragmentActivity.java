/*
 * FragmentActivity counterpart of BaseActivity. It has the same tracker bookkeeping, GlobalConfig
 * window setup, foreground duration reporting, key routing through KeyEventHelper, and root-only
 * back and exit handling. It keeps no LifecycleRegistry of its own and times visits with
 * TimeUtils2.getSystemTime. Its dispatchEvent and getParam are public.
 */
package com.cyvenor.tv.base.core.activity.manager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

public class BaseFragmentActivity extends FragmentActivity {
    /** 首次 onPause 之前为 true */
    private boolean isForeground = true;
	/**
	 * Per-instance tracker whose shared static state also records activities built on the other
	 * base classes.
	 */
	private ActivityTracker activityTracker = new ActivityTracker();
	private long resumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is shown.
        if (GlobalConfig.getSdkEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (GlobalConfig.getDebugMode()) {
            applySystemUi();
        }
		// Parses the launch intent's jump parameters and pushes this activity onto the shared
		// stack.
		activityTracker.onActivityCreated(this);
    }
    private void applySystemUi() {
        if (GlobalConfig.getTestMode()) {
            //不隐藏状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if(GlobalConfig.getPageEnabled()) {
                View decorView = getWindow().getDecorView();
                // Immersive sticky needs API 19, so API 12 to 18 fall back to fullscreen with
                // hidden navigation.
                if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }

            }
        }

    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent overwrites the stored parameters that getParam reads.
		activityTracker.parseJumpParams(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reports before onStart increments the started counter.
		activityTracker.notifyActivityRecord(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityTracker.onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		// A failing framework onResume is printed and ignored so that tracking and timing still
		// run.
		try {
			super.onResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
		activityTracker.onActivityResumed(this);
		reportDuration(0,isForeground);
		resumeTime = TimeUtils2.getSystemTime();
        Logger.d("LifeCycle", getClass().getSimpleName() + "  onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		activityTracker.onActivityPaused(this);
		// Elapsed since the last resume; a resume at 200 and a pause at 1200 pass 1000 to
		// reportDuration.
		long duration = TimeUtils2.getSystemTime() - resumeTime;
		reportDuration(duration,isForeground);
		isForeground = false;
        Logger.d("LifeCycle", getClass().getSimpleName() + "  onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		activityTracker.onActivityStopped(this);
        Logger.d("LifeCycle", getClass().getSimpleName() + "  onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal comes before the root check, so the last remaining activity sees an empty stack
		// and counts as root.
		activityTracker.onActivityDestroyed(this);

        Logger.d("LifeCycle", getClass().getSimpleName() + "  onDestroy");

		// The exit handler runs only when back handling is enabled and this activity is the root.
		if (BackHandlerManager.getInstance().isEnabled() && activityTracker.isRoot(this)) {
			exitAppStack();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// This activity is still in the stack here, so isRoot compares it with the first pushed
		// entry.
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
		// The framework dispatch runs only if KeyEventHelper returns false.
		return KeyEventHelper.dispatch(event) || super.dispatchKeyEvent(event);
	}

    public void dispatchEvent(DeviceInfoManager2.DeviceInfo info) {
        DeviceInfoManager2.getInstance().setInfo(info);
    }

	/**
	 * 子类取得入参数据
	 *
	 * @param cls 欲转换的数据类型
	 */
	public <T> T getParam(Class<T> cls) {
		// Null when nothing was passed or the JSON fails to parse into cls.
		return activityTracker.getJumpParams(cls);
	}

	/**
	 * 处理返回键
	 */
	protected void notifyBackHandler() {
		if (BackHandlerManager.getInstance().getBackHandler() != null) {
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

	/**
	 * Empty hook: 0 on each resume and the elapsed time on each pause, with the foreground flag.
	 */
	protected void reportDuration(long ms,boolean isForeground) {

	}
}
