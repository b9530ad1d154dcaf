package com.iflytek.xiri;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Date;

/**
 * Stand-in for the iFlytek Xiri voice SDK (not served): the app's service that the box's voice
 * program (not had here) starts with each command it recognised. The command's "_type" extra says
 * which listener gets it: "video" (a film search, the spoken words in its "key" extra, which the
 * app's search page reads, as the other voice senders hand them) the video listener, "tvback" (a TV channel or
 * catch-up command, "_command" open, prev, next, change or program) the TV-back listener, any
 * other the app listener.
 */
public abstract class AppService extends Service {

    public interface IVideoIntentListener {
        void onExecute(Intent intent);
    }

    public interface IAppListener {
        void onExecute(Intent intent);
    }

    public interface ITVBackListener {
        void onOpen();

        void onPrevChannel();

        void onNextChannel();

        void onChangeChannel(String channelName, Date starttime, Date endtime, String windowid);

        void onProgram(String channelName, Date starttime, Date endtime, String windowid);
    }

    private IVideoIntentListener videoIntentListener;
    private ITVBackListener tvBackListener;
    private IAppListener appListener;

    protected abstract void onInit();

    public void setVideoIntentListener(IVideoIntentListener listener) {
        videoIntentListener = listener;
    }

    public void setTVBackListener(ITVBackListener listener) {
        tvBackListener = listener;
    }

    public void setAppListener(IAppListener listener) {
        appListener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        onInit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String type = intent.getStringExtra("_type");
            if ("video".equals(type)) {
                if (videoIntentListener != null) {
                    videoIntentListener.onExecute(intent);
                }
            } else if ("tvback".equals(type)) {
                if (tvBackListener != null) {
                    onTVBack(intent);
                }
            } else if (appListener != null) {
                appListener.onExecute(intent);
            }
        }
        return START_NOT_STICKY;
    }

    private void onTVBack(Intent intent) {
        String command = intent.getStringExtra("_command");
        String channel = intent.getStringExtra("channel");
        Date start = new Date(intent.getLongExtra("starttime", 0));
        Date end = new Date(intent.getLongExtra("endtime", 0));
        String windowId = intent.getStringExtra("windowid");
        if ("open".equals(command)) {
            tvBackListener.onOpen();
        } else if ("prev".equals(command)) {
            tvBackListener.onPrevChannel();
        } else if ("next".equals(command)) {
            tvBackListener.onNextChannel();
        } else if ("change".equals(command)) {
            tvBackListener.onChangeChannel(channel, start, end, windowId);
        } else if ("program".equals(command)) {
            tvBackListener.onProgram(channel, start, end, windowId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
