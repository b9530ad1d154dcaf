/*
 * Runs RePlugin.preload on an IO thread and passes its boolean result to one listener on the
 * handler's thread. Each request is tagged with a generation number, and a result is delivered
 * only if its tag still matches. A newer preload or a release therefore drops older results.
 */
package com.cyvenor.tv.sdk.plugin;

import android.os.Handler;
import android.os.Message;

import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.qihoo360.replugin.RePlugin;

public class PluginPreloader {
    private static final String TAG = "PluginPreloadHelper";

    public interface PreloadListener {
        void onPreloadFinished(boolean success);
    }
    private static final int MSG_PRELOAD_FINISHED = 1;

    /**
     * The no-argument Handler is bound to the Looper of the thread that creates this object, so
     * listener calls run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Example: preload A takes generation 1, then preload B takes 2 before A ends. A's
            // message carries arg1 1, so it is ignored.
            if (msg == null || msg.what != MSG_PRELOAD_FINISHED || listener == null
                    || msg.arg1 != generation) {
                return;
            }
            if (msg.obj instanceof Boolean) {
                Logger.i(TAG, "预加载插件结束！结果：" + msg.obj + ",mPluginName:" + pluginName);
                listener.onPreloadFinished((boolean) msg.obj);
            }
        }
    };

    private PreloadListener listener;
    private String pluginName;
    private int generation;

    public void preload(final String pluginName, PreloadListener listener) {
        Logger.i(TAG, "预加载插件！pluginName：" + pluginName);
        this.pluginName = pluginName;
        // Messages already queued from earlier requests are removed. Results still running on the
        // IO thread are then dropped by the generation check.
        handler.removeCallbacksAndMessages(null);
        this.listener = listener;
        final int gen = ++generation;
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                boolean success = RePlugin.preload(pluginName);
                Message msg = Message.obtain();
                msg.what = MSG_PRELOAD_FINISHED;
                msg.arg1 = gen;
                msg.obj = success;
                handler.sendMessage(msg);
            }
        });
    }


    public void release() {
        listener = null;
        pluginName = null;
        // Bumping the generation discards results that arrive later. The running RePlugin.preload
        // itself is not stopped.
        generation++;
        handler.removeCallbacksAndMessages(null);
    }
}
