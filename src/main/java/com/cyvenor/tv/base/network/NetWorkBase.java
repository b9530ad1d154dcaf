/*
 * Abstract base for a network back end whose native request type is T. Callers may bind an
 * instance to an Activity or Fragment through LifecycleManager, then call execute, which picks a
 * builder by the task's request method, applies per-task configuration and hands the request to
 * doRequest. Subclasses supply the builders, the configuration, the sending and the cancelling.
 * They share a lazily made Handler on the main looper for posting results.
 */
package com.cyvenor.tv.base.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.cyvenor.tv.base.network.lifecycle.LifecycleManager;

public abstract class NetWorkBase<T> {
    /**
     * Log tag used by buildRequest; it stays null until a subclass constructor assigns it.
     */
    protected String TAG;
    protected final String TAG_LIFECYCLE = "Network-lifecycle";

    /**
     * Created on the first getHandler call and bound to the main looper, so anything posted
     * through it runs on the UI thread.
     */
    private volatile Handler mHandler;

    protected Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * 绑定声明周期
     *
     * @param activity FragmentActivity
     */
    public void with(FragmentActivity activity) {
        if (activity == null) {
            Log.e(TAG_LIFECYCLE, "get FragmentActivity is null");
            return;
        }
        LifecycleManager.getInstance().bind(activity, this);
    }

    /**
     * 绑定声明周期
     *
     * @param fragment android.support.v4.app.Fragment
     */
    public void with(Fragment fragment) {
        // A fragment with no activity is not attached, so nothing is bound and the call only logs.
        if (fragment == null || fragment.getActivity() == null) {
            Log.e(TAG_LIFECYCLE, "get android.support.v4.app.Fragment is null");
            return;
        }
        LifecycleManager.getInstance().bind(fragment, this);
    }

    /**
     * 绑定声明周期
     *
     * @param fragmentNew android.app.Fragment
     */
    public void with(android.app.Fragment fragmentNew) {
        if (fragmentNew == null || fragmentNew.getActivity() == null) {
            Log.e(TAG_LIFECYCLE, "get android.app.Fragment is null");
            return;
        }
        LifecycleManager.getInstance().bind(fragmentNew, this);
    }

    /**
     * 绑定声明周期
     *
     * @param activity Activity
     */
    public void with(Activity activity) {
        if (activity == null) {
            Log.e(TAG_LIFECYCLE, "get Activity is null");
            return;
        }
        LifecycleManager.getInstance().bind(activity, this);
    }

    /**
     * 执行请求
     *
     * @param task NetWorkTask
     */
    @SuppressWarnings("unchecked")
    public void execute(NetWorkTask task) {
        if (task == null) {
            return;
        }
        // A null request, such as one for an unknown method code, stops here before configuration
        // or sending.
        T request = (T) buildRequest(task);
        if (request == null) {
            return;
        }
        // Configuration must come before doRequest so the request is fully set up before it is
        // sent.
        setNetWorkConfig(task, request);
        doRequest(task, request);
    }

    protected abstract <V> void setNetWorkConfig(NetWorkTask<V> task, T request);

    protected abstract <V> T buildGetRequest(NetWorkTask<V> task);

    protected abstract <V> T buildMultPostRequest(NetWorkTask<V> task);

    protected abstract <V> T buildPostRequest(NetWorkTask<V> task);

    protected abstract <V> void doRequest(NetWorkTask<V> task, T request);

    /**
     * 构建请求
     *
     * @param task NetWorkTask
     * @return T
     */
    <V> T buildRequest(NetWorkTask<V> task) {
        printNetworkLog(TAG, task.toString());
        // Method code 0 builds a GET. Code 1 builds a multipart POST when isMultiPost is set,
        // otherwise a plain POST. Any other code, say 2, returns null and execute sends nothing.
        if (task.getRequestMethod() == 0) {
            return buildGetRequest(task);
        } else if (task.getRequestMethod() == 1) {
            if (task.isMultiPost) {
                return buildMultPostRequest(task);
            } else {
                return buildPostRequest(task);
            }
        }
        return null;
    }

    abstract void clearCache(NetWorkTask task);

    /**
     * 停止某个task
     * @param task
     */
    public abstract void stop(NetWorkTask task);

    /**
     * 停止某个分组下面的所有
     * @param tag
     */
    public abstract void stopAll(Object tag);

    public void printNetworkLog(String TAG, String content) {
        Log.i(TAG, content);
    }

}
