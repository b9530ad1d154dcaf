/*
 * Reports one play session at a time to the VideoTracker library by turning the player's lifecycle
 * callbacks into tracker calls. onAddPlayTask2Play must run first: it builds the VideoInfo, picks
 * a VodPlay for playType 2 and a LivePlay for any other value, and opens the address-request event
 * that onPlayerCreate closes. Live plays begin preparing in onAddPlayTask2Play and on-demand plays
 * in onPlayerCreate; either kind ends preparing once, at the first buffer end after
 * onPlayerFirstStart sets flag. The other player callbacks do nothing while vodPlay is null.
 */
package com.dalnorix.media.player.reporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.play.Play;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.gridsum.videotracker.util.TrackerLog;
import com.dalnorix.config.DeviceInfo;
import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.logic.GlobalEnv;
import com.dalnorix.core.report.enums.BufferEnum;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.media.player.MplayerDataReporter;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuoShuangReporter extends MplayerDataReporter {
    private final static String TAG = GuoShuangReporter.class.getSimpleName();

    private static final String GVD = "YOUR_GVD_ID";
    private static final String GSD = "YOUR_GSD_ID";
    private static final boolean GSLOGGERSWITCHER = true;
    /**
     * info is built in onPlayerFirstStart for on-demand plays and sent in onPlayerBufferEnd; flag
     * links the two and stays true only until preparing has been ended once.
     */
    private VodMetaInfo info;
    private VideoInfo videoInfo;
    private Context context;
    private VodInfoProvider provider;
    private VideoTracker GSTracker;
    private boolean flag;
    private Play vodPlay;
    private int requestPlayInfoEventId;

    public static boolean isIpUrl(String url) {
        boolean b = false;
        String ip = "";
        if (TextUtils.isEmpty(url)) { // 当输入对象为null时，返回false
            b = false;
        } else {
            if (url.startsWith("https://")) {
                String rest = url.substring(8);
                ip = rest.substring(0, rest.indexOf("/"));
                if (ip.contains(":")) {
                    ip = ip.substring(0, ip.indexOf(":"));
                }
            }
            if (url.startsWith("http://")) {
                String rest = url.substring(7);
                ip = rest.substring(0, rest.indexOf("/"));
                if (ip.contains(":")) {
                    ip = ip.substring(0, ip.indexOf(":"));
                }
            }
            if ("".equals(ip)) {
                b = false;
            } else {
                Pattern pattern = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}"); // IPV4正则表达式
                Matcher matcher = pattern.matcher(ip);
                b = matcher.matches(); // 验证，返回IP地址是否有效布尔值（true or false）
            }
        }
        return b;
    }

    private static void log(String message) {
        Logger.i(TAG, message);
    }

    /**
     * Sets the static TrackerLog level to 10, which covers every tracker in the process, not just
     * this reporter.
     */
    public static void offGuoshuangLog() {
        TrackerLog.logLevel = 10;
    }

    private static String parseUrl2GetNid(String url) {
        if (url == null) {
            return "";
        }
        String head = "";
        Pattern pattern = Pattern.compile("^http://[^/]+");
        Matcher matcher = pattern.matcher(url);
        while (matcher.find()) {
            head = matcher.group();
        }
        if (TextUtils.isEmpty(head)) {
            return "";
        }
        String url2 = url.substring(head.length() + 1);
        int slash = url2.indexOf("/");
        if (slash < 0) {
            return "";
        }
        String nId = url2.substring(0, slash);
        if (TextUtils.isEmpty(nId)) {
            return "";
        }
        try {
            byte[] tmp = Base64.decode(nId, Base64.NO_WRAP);
            String[] split = new String(tmp).split("&");
            for (String nItem : split) {
                if (nItem.startsWith("nid=")) {
                    return nItem.substring(4);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public void onAddPlayTask2Play(Context context, String videoId,
                                   String videoName,
                                   String episode,
                                   String tvChannel, int playType) {
        // A new provider and tracker play replace those of any earlier session, and flag is reset
        // so this session ends preparing exactly once.
        provider = new VodInfoProvider(context);
        this.context = context;
        flag = false;
        VideoTracker.setSamplingRate(GlobalEnv.getInstance().getGsSamplingRate());
        GSTracker = VideoTracker.getInstance(GVD, GSD, App.getAppContext());
        log("videoId -> " + videoId);
        videoInfo = new VideoInfo(videoId);
        // An episode of "-1" reports the bare name; any other value is appended, so "Name" with
        // episode "3" becomes "Name-3".
        if ("-1".equals(episode)) {
            log("videoName -> " + videoName);
            videoInfo.VideoName = videoName;
            log("VideoOriginalName -> " + videoName);
            videoInfo.VideoOriginalName = videoName;
        } else {
            log("videoName -> " + videoName + "-" + episode);
            videoInfo.VideoName = videoName + "-" + episode;
            log("VideoOriginalName -> " + videoName + "-" + episode);
            videoInfo.VideoOriginalName = videoName + "-" + episode;
        }

        log("Version -> " + DeviceInfo.getMGTVVersion());
        videoInfo.extendProperty5 = DeviceInfo.getMGTVVersion();

        log("Factory -> " + Build.MODEL);
        VideoTracker.setDevice(Build.MODEL);

        // playType 6 and every value other than 2 get a provider-less live play that begins
        // preparing here, because onPlayerCreate never starts it for a LivePlay; only the non-6
        // case sets extendProperty3 to "liveback".
        if (playType == 2) {//当前视频类型为点播
            vodPlay = GSTracker.newVodPlay(videoInfo, provider);
        } else if (playType == 6) { // 时移
            vodPlay = GSTracker.newLivePlay(videoInfo, null);
            //设置产品线
            log("VideoTVChannel -> " + tvChannel);
            videoInfo.VideoTVChannel = tvChannel;
            log("mode -> timeshift");
            videoInfo.Cdn = "dalnorix";
            vodPlay.beginPerparing();
            log("debug--->beginPerparing");
        } else { // 回看
            vodPlay = GSTracker.newLivePlay(videoInfo, null);
            //设置产品线
            log("VideoTVChannel -> " + tvChannel);
            videoInfo.VideoTVChannel = tvChannel;
            log("mode -> liveback");
            videoInfo.extendProperty3 = "liveback";
            videoInfo.Cdn = "dalnorix";
            vodPlay.beginPerparing();
            log("debug--->beginPerparing");
        }
        // 请求健康检查&请求播放地址前调用beginEvent
        //返回eventid，供后续播放记录上报的结束事件endEvent使用，应与播放地址请求endEvent的eventid相对应
        requestPlayInfoEventId = vodPlay.beginEvent("xml");
    }

    @Override
    public void onError(String error) {
        // vodPlay stays set after endPlay, so later callbacks still reach the same play object.
        if (vodPlay != null) {
            log("ERROR error -> " + error);
            vodPlay.onError(error);
            vodPlay.endPlay();
        }
    }

    @Override
    public void onPlayerBufferBegin(BufferEnum bufferEnum, long startMS) {
        if (vodPlay != null) {
            log("BufferBegin");
            vodPlay.onStateChanged("buffering");
        }
    }

    @Override
    public void onPlayerBufferEnd(long endMS) {
        if (vodPlay != null) {
            log("BufferEnd");
            vodPlay.onStateChanged("playing");

            if (flag) {
                //全局只上报一次Perparing信息
                log("debug--->endPerparing");
                if (vodPlay instanceof VodPlay) {
                    ((VodPlay) vodPlay).endPerparing(true, info);
                }
                if (vodPlay instanceof LivePlay) {
                    ((LivePlay) vodPlay).endPerparing(true, new LiveMetaInfo());
                }
                flag = false;
            }
        }
    }

    @Override
    public void onPlayerCreate(String url) {
        if (vodPlay != null) {
            // 关闭健康检查&请求播放地址XML回包和解析后调用endEvent
            vodPlay.endEvent(requestPlayInfoEventId);
            Pattern pattern = Pattern.compile("^http://[^/]+");
            Matcher matcher = pattern.matcher(url);
            while (matcher.find()) {
                log("VideoUrl -> " + matcher.group()); // 设置下载IP
                videoInfo.VideoUrl = matcher.group();
            }
            // A LivePlay ends preparing in onPlayerBufferEnd.
            if (vodPlay instanceof LivePlay) {
                log("Cdn -> dalnorix");
            } else if (vodPlay instanceof VodPlay) {
                if (!isIpUrl(url)) {
                    log("Cdn -> icp");
                    videoInfo.Cdn = "icp";
                } else {
                    String nid = parseUrl2GetNid(url);
                    log("Cdn -> imgotv");
                    videoInfo.Cdn = "imgotv";
                    log("nid ->" + nid);
                    videoInfo.extendProperty4 = nid;
                }
            }
            log("debug--->beginPerparing");
            if (!(vodPlay instanceof LivePlay)) {
                vodPlay.beginPerparing();
            }
        }
    }

    @Override
    public void onPlayerFirstStart(String url,
                                   int currentMS,
                                   long durationMS,
                                   long firstPacketMS,
                                   long firstRenderMS,
                                   String ip,
                                   long fileDurationMS,
                                   PlayerIntentParams params) {

        // Only on-demand plays get a duration: fileDurationMS becomes seconds rounded to three
        // decimals through a formatted string, so 5400123 becomes "5400.123" and then 5400.123.
        // Locale.CHINA keeps '.' as the decimal mark, so Double.valueOf can parse the result.
        if (vodPlay != null) {
            if (vodPlay instanceof VodPlay) {
                info = new VodMetaInfo();
                // 保留3位小数
                double duration;
                // 单位秒
                duration = fileDurationMS / 1000.0;
                double d = 1.0;
                duration = duration * d;
                String dur = String.format(Locale.CHINA, "%.3f", duration);
                double v = Double.valueOf(dur);
                log("duration = " + v);
                info.videoDuration = v;
            }
            flag = true;
        }
    }

    @Override
    public void onPlayerPause(long currMS) {
        if (vodPlay != null) {
            log("Pause");
            vodPlay.onStateChanged("paused");
        }
    }

    @Override
    public void onPlayerSeekBegin(long currentTimeMS) {
        if (vodPlay != null) {
            log("SeekBegin");
            vodPlay.onStateChanged("seeking");
        }
    }

    /**
     * A finished seek reports "buffering"; the next buffer end or start call moves the state to
     * "playing".
     */
    @Override
    public void onPlayerSeekEnd() {
        if (vodPlay != null) {
            log("SeekEnd");
            vodPlay.onStateChanged("buffering");
        }
    }

    @Override
    public void onPlayerStart(long currMS) {
        if (vodPlay != null) {
            log("Start");
            vodPlay.onStateChanged("playing");
        }
    }

    @Override
    public void onPlayerStop(long currMS) {
        if (vodPlay != null) {
            log("Stop");
            vodPlay.onStateChanged("stopped");
            vodPlay.endPlay();
        }
    }

    /**
     * Drops the context here and in the provider while leaving the tracker play in place, so a
     * later getPosition returns -1.0.
     */
    @Override
    public void release() {
        if (provider != null) {
            provider.release();
        }
        context = null;
    }

    private static class VodInfoProvider implements IVodInfoProvider {

        private Context mContext;

        public VodInfoProvider(Context context) {
            mContext = context;
        }

        @Override
        public double getBitrate() {
            return 0;
        }

        @Override
        public double getFramesPerSecond() {
            return 0;
        }

        /**
         * Casts the context to MplayerV2, divides its current position by 1000 and rounds to three
         * decimals, so 12345 becomes 12.345. Any failure, including a context of another type or
         * one cleared by release, leaves d at -1, which is returned as -1.0.
         */
        @Override
        public double getPosition() {
            double d = -1;
            try {
                int currentPos = ((MplayerV2) mContext).getCurrentPos();
                int param = 1000;
                double v = currentPos * 1.0 / param;
                // 保留3位小数
                d = v;
            } catch (Exception e) {

            }
            String str = String.format(Locale.CHINA, "%.3f", d);
            return Double.valueOf(str);
        }

        public void release() {
            mContext = null;
        }
    }
}
