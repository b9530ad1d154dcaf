/*
 * Handles broadcasts whose action is "com.sydevan.tv" or "com.sydevan.tv.voicesearch", dispatching
 * on the "cmdstring" extra to page control, category opening, video playback, video detail or
 * search. onReceive first applies a configuration gate, then stores the context in mContext, which
 * every handler except processShowVideoDetail relies on, so handlers must run only after that
 * assignment. Most handlers record an entrance number and parameter through EntranceReport, build
 * an activity intent and start it. Page control instead sends an in-app local broadcast. When
 * GlobalLogic reports the app interface is not ready, category and search requests are redirected
 * to SplashActivity, carrying the command extras.
 */
package com.dalnorix.hunan.sydevan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dalnorix.config.AppFuncCfg;
import com.dalnorix.core.domain.MetadataGoup;
import com.dalnorix.core.domain.MetadataGroupPageIndex;
import com.dalnorix.core.domain.MetadataInfo;
import com.dalnorix.core.domain.MovieData;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.statistics.collectors.EntranceDataCollector;
import com.dalnorix.core.statistics.collectors.MangoReportManager;
import com.dalnorix.core.utils.GeneralUtils;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.DetailPageActivity;
import com.dalnorix.hunan.NewDetailedPageActivity;
import com.dalnorix.hunan.SplashActivity;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.xul.XulUtils;

import java.util.ArrayList;

public class SydeVanRecevier extends BroadcastReceiver {
    private static final String TAG = SydeVanRecevier.class.getSimpleName();
    /**
     * Replaced on every broadcast that passes the gate in onReceive; it is null until the first
     * such broadcast.
     */
    private Context mContext;

    private static final int VERTICAL = 0;
    private static final int HORIZONTAL = 1;

    /**
     * Maps a metadata uiStyle to a picture orientation: 3, 5 and 6 give HORIZONTAL (1), and any
     * other value, for example 4, gives VERTICAL (0).
     */
    private int getPicStyle(int uiStyle) {
        int picStyle;
        switch (uiStyle) {
        case 3:
        case 5:
        case 6:
            picStyle = HORIZONTAL;
            break;

        default:
            picStyle = VERTICAL;
            break;
        }
        return picStyle;
    }

    /**
     * Logs every extra as "key=value---" in keySet order, so extras {a=1, b=2} log as
     * "a=1---b=2---"; nothing is logged when the intent has no extras bundle.
     */
    private void printIntentExtraToString(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Object[] keyArr = bundle.keySet().toArray();
        String text = (keyArr.length == 0 ? "" : keyArr[0] + "=" + bundle.get(keyArr[0] + "") + "---");
        for (int i = 1; i < keyArr.length; ++i) {
            text += keyArr[i] + "=" + bundle.get(keyArr[i] + "") + "---";
        }
        Logger.i(TAG, "buildIntentExtraToString intent:" + text);
    }

    // 语音分类控制
    private void processCategory(Intent in, String category) {
        Logger.i(TAG, "processCategory---+category:" + category);

        // The incoming extras are copied after Cmd and category, so an incoming extra with either
        // key overrides the value set here; cmd_is_from_out is set last and always survives.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_category");
        intent.putExtra("category", category);
        intent.putExtras(in);
        intent.setClass(mContext, ActivityAdapter.getInstance().getVideoListActivity());
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");

        // Recorded before the readiness check, so the entrance statistic is set even when the
        // request goes through the splash screen.
        EntranceReport(category, "7");

        if (GlobalLogic.getInstance().isAppInterfaceReady()) {
            // 数据已经准备好，直接启动
            if (!toCategory(category)) {
                mContext.startActivity(intent);
            }
            // 上报数据，mango
            MangoReportManager.getInstance().mangoDeviceAndonlineReport();
        } else {
            // 数据没有准备好，跳转到闪屏后处理
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_category");
            intent.putExtras(in);
            intent.setClass(mContext, SplashActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Translates a numeric control id into a ctrl_code extra and broadcasts it inside the app. The
     * id must be a decimal integer string, because Integer.parseInt throws on anything else. For
     * example, id "97" with value "5" yields ctrl_code "jump_episode" and episode_no "5".
     */
    private void processPageCotrol(Intent intent) {
        Intent msgIntent = new Intent();
        String id = intent.getStringExtra("id");
        String value = intent.getStringExtra("value");
        Logger.i(TAG, "processPageCotrol--id:" + id + "--value:" + value);
        msgIntent.setAction("com.dalnorix.hunan.logic_event.ctrl_in_current");
        msgIntent.putExtra("Cmd", "com.dalnorix.hunan.cmd.ctrl_in_current");
        if (!TextUtils.isEmpty(id)) {
            switch (Integer.parseInt(id)) {
            case 99:// 暂停

                msgIntent.putExtra("ctrl_code", "pause");
                break;
            case 38:// 播放
                msgIntent.putExtra("ctrl_code", "play");
                break;
            case 183:// 快退
                msgIntent.putExtra("ctrl_code", "rewind");
                break;
            case 182:// 快进
                msgIntent.putExtra("ctrl_code", "forward");
                break;
            case 31:// 上一页
                msgIntent.putExtra("ctrl_code", "prev_page");
                break;
            case 32:// 下一页
                msgIntent.putExtra("ctrl_code", "next_page");
                break;
            case 185:// 下一集
                msgIntent.putExtra("ctrl_code", "next_episode");
                break;
            case 184:// 上一集
                msgIntent.putExtra("ctrl_code", "prev_episode");
                break;
            case 97:// 跳转到指定的集
                msgIntent.putExtra("ctrl_code", "jump_episode");
                msgIntent.putExtra("episode_no", value);
                break;
            case 98:// 跳转到指定的页
                msgIntent.putExtra("ctrl_code", "jump_page");
                msgIntent.putExtra("page_no", value);
                break;
            }
        }
        // Sent in every case, including an empty or unrecognised id, in which case no ctrl_code
        // extra is present.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(msgIntent);
    }

    // 语音播放视频
    private void processPlayVideo(String mVideoId, int currentPosition, String videoType, String videoIndex) {
        Intent intent = new Intent();
        intent.putExtra("videoId", mVideoId);
        Logger.i(TAG, "processPlayVideo  currentPosition:" + currentPosition);
        intent.putExtra("xulPageId", "DetailPage");
        intent.putExtra("xulData", "");

        MovieData movieData = new MovieData();
        movieData.videoId = mVideoId;
        movieData.videoType = XulUtils.tryParseInt(videoType);
        // Stays -1 when videoIndex is null or not a number, since Integer.parseInt throws
        // NumberFormatException for both and the exception is ignored.
        int videoIndexInt = -1;
        try {
            videoIndexInt = Integer.parseInt(videoIndex);
        } catch (NumberFormatException e) {
        }
        movieData.videoIndex = videoIndexInt;
        intent.putExtra("movieData", movieData);
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.play_video");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");

        // 上报数据
        MangoReportManager.getInstance().mangoDeviceAndonlineReport();

        EntranceReport("videoId=" + mVideoId + ",videoIndex=" + videoIndex + ","
                + "videoType=" + videoType, "2");

        intent.setClass(mContext, DetailPageActivity.class);

        // CLEAR_TASK is added only when GeneralUtils.isVersion4() is true; otherwise the activity
        // opens on top of any existing task.
        if (GeneralUtils.isVersion4()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        mContext.startActivity(intent);

    }

    // 语音查看视频详情
    private void processShowVideoDetail(String mVideoId, String videoType) {
        // Starts the activity from the application context rather than mContext, which is why
        // NEW_TASK is required below.
        Context mcontext = App.getAppContext();
        Intent intent = new Intent();
        intent.putExtra("videoId", mVideoId);
        Logger.d(TAG, "processShowVideoDetail video_id-->" + mVideoId);
        intent.putExtra("videoType", XulUtils.tryParseInt(videoType));
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_video_info");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("cmd_is_from_out", "cmd_is_from_out");

        EntranceReport("videoId=" + mVideoId + "," + "videoType=" + videoType,
                "8");
        MangoReportManager.getInstance().mangoDeviceAndonlineReport();

        if (AppFuncCfg.isMgVersion2) {
            intent.setClass(mcontext, NewDetailedPageActivity.class);
        } else {
            intent.setClass(mcontext, NewDetailedPageActivity.class);
        }
        mcontext.startActivity(intent);
    }

    // 语音搜索
    private void processVoiceSearch(Intent in) {
        Logger.i(TAG, "processVoiceSearch");

        String key = in.getStringExtra("keyword");
        if (TextUtils.isEmpty(key)) {// 没有关键字时按演员搜索
            key = in.getStringExtra("actor");
        }
        if (TextUtils.isEmpty(key)) {// 没有演员时按导演搜索
            key = in.getStringExtra("director");
        }

        if (TextUtils.isEmpty(key)) {
            Logger.e(TAG, "processVoiceSearch keyword not found");
        } else {
            Logger.i(TAG, "processVoiceSearch key:" + key);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.search");
            intent.putExtra("key", key);
            // Incoming extras are copied after "key", so an incoming extra named "key" replaces
            // the chosen term.
            intent.putExtras(in);

            EntranceReport("key=" + key, "11");
            if (GlobalLogic.getInstance().isAppInterfaceReady()) {// 数据已经准备好，直接启动
                // A term that exactly matches a category name opens that category instead of
                // search. In that case the device and online report below is not made.
                if (!toCategory(key)) {// 判断是否是分类
                    intent.setClass(mContext, ActivityAdapter.getInstance().getSearchActivity());
                    mContext.startActivity(intent);
                    // 上报统计
                    MangoReportManager.getInstance().mangoDeviceAndonlineReport();
                }
            } else {// 数据没有准备好，跳转到闪屏后处理
                intent.setClass(mContext, SplashActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Searches the meta groups from GlobalLogic for an item whose name equals category exactly,
     * case-sensitively; only groups of type "menu" and "tclcategory" are examined. The first
     * matching item decides the outcome: an activity is started and true is returned, or false is
     * returned. The category argument must be non-null because category.equals is called on it.
     */
    private boolean toCategory(String category) {
        ArrayList<MetadataGoup> mMetaGroups = GlobalLogic.getInstance().getN3A2MetaGroups();

        // A single intent is enough because at most one activity is started before the method
        // returns.
        Intent intent = new Intent();
        for (MetadataGoup info : mMetaGroups) {
            if ("menu".equals(info.type)) {
                for (MetadataGroupPageIndex item : info.meta_index_list) {
                    for (MetadataInfo metaInfo : item.meta_item_list) {
                        if (category.equals(metaInfo.name)) {
                            if ("movie".equalsIgnoreCase(metaInfo.action_type))
                            {
                                intent.putExtra("Type", VERTICAL);
                                intent.setClass(mContext, ActivityAdapter.getInstance().getVideoListActivity());
                            } else if ("sitcom".equalsIgnoreCase(metaInfo.action_type))
                            {
                                intent.putExtra("Type", HORIZONTAL);
                                intent.setClass(mContext, ActivityAdapter.getInstance().getVideoListActivity());
                            } else if ("web".equalsIgnoreCase(metaInfo.action_type))
                            {
                                intent.setClass(mContext, ActivityAdapter.getInstance().getWebActivity());
                            } else if ("player".equalsIgnoreCase(metaInfo.action_type)) {
                                // 进入回看页面
                                Logger.i(TAG, "toCategory 进入回看");
                                intent.setClass(mContext, ActivityAdapter.getNewReplayActivity());
                            } else {
                                // A matching menu item with any other action_type ends the whole
                                // search with false, even if a later group holds the same name.
                                return false;
                            }
                            // In this branch category is not put in the extras and CLEAR_TOP is
                            // not set, unlike the tclcategory branch.
                            intent.putExtra("Cmd", "Cmd");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.putExtra("MetaDataInfo", metaInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                            mContext.startActivity(intent);
                            return true;
                        }
                    }
                }
            } else if ("tclcategory".equals(info.type)) {
                Logger.i(TAG, "toCategory  tclcategory type:" + info.type + "  category:" + category);
                for (MetadataGroupPageIndex itemIndex : info.meta_index_list) {
                    for (MetadataInfo metadataInfo : itemIndex.meta_item_list) {
                        if (category.equals(metadataInfo.name)) {

                            // Unlike the menu branch, "player" is compared case-sensitively here.
                            if ("player".equals(metadataInfo.action_type)) {

                                Logger.i(TAG, "toCategory 进入回看");
                                intent.setClass(mContext, ActivityAdapter.getNewReplayActivity());

                            } else {

                                // Any tclcategory item that is not "player" opens the video list,
                                // with its orientation taken from uiStyle through getPicStyle, so
                                // this branch never returns false for a match.
                                if (getPicStyle(metadataInfo.uiStyle) == 0)
                                {
                                    intent.putExtra("Type", VERTICAL);
                                    intent.setClass(mContext, ActivityAdapter.getInstance().getVideoListActivity());
                                } else
                                {
                                    intent.putExtra("Type", HORIZONTAL);
                                    intent.setClass(mContext, ActivityAdapter.getInstance().getVideoListActivity());
                                }
                                Logger.i(TAG, "toCategory  tclcategory TO MOIVElIST");
                            }

                            intent.putExtra("Cmd", "Cmd");
                            intent.putExtra("category", category);
                            intent.putExtra("MetaDataInfo", metadataInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                            mContext.startActivity(intent);
                            return true;

                        }
                    }
                }
            }

        }
        return false;
    }

    // 记录入口编号和参数，用于统计上报
    public void EntranceReport(String param, String number) {
        if (AppFuncCfg.FUNCTION_ENABLE_REPORT_41) {
            EntranceDataCollector instance = EntranceDataCollector.getInstance();
            instance.setEntrance_Number(number);
            instance.setEntrance_Param(param);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "GeneralUtils.isFromApp(intent)=" +
                GeneralUtils.isFromApp(intent) + ",AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL="
                + AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL);

        // Nothing is handled unless the factory interface flag is on. A broadcast not sent from
        // this app also needs external control enabled. For example, with factory on and external
        // off, a broadcast from another app is dropped here.
        if (!AppFuncCfg.FUNCTION_ENABLE_FACTORY_INTERFACE
                || (!GeneralUtils.isFromApp(intent) && !AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL)) {
            Logger.i(TAG, "screen VERSION_MANGO_DOWNLOAD||不是内部发的广播且AppFuncCfg.FUNCTION_ENABLE_EXTERNAL_CONTROL=false");
            return;
        }

        // Stored before any handler runs, because processCategory, processPageCotrol,
        // processPlayVideo, processVoiceSearch and toCategory all use mContext.
        mContext = context;

        printIntentExtraToString(intent);
        String action = intent.getAction();
        if ("com.sydevan.tv".equals(action) || "com.sydevan.tv.voicesearch".equals(action)) {
            String cmdString = intent.getStringExtra("cmdstring");
            if ("voicecontrol".equals(cmdString)) {
                String category = intent.getStringExtra("category");
                // A voicecontrol command without a category is treated as playback or page
                // navigation.
                if (TextUtils.isEmpty(category)) {
                    processPageCotrol(intent);
                } else {
                    processCategory(intent, category);
                }
            } else if ("playvideo".equals(cmdString)) {
                String videoId = intent.getStringExtra("videoId");
                // The video is opened only for ids starting with "00" or when
                // FUNCTION_VIDEOID_IS32 is set; any other id just launches the app.
                if (videoId.startsWith("00") || AppFuncCfg.FUNCTION_VIDEOID_IS32) {
                    int currentPosition = intent.getIntExtra("currentPosition", 0);
                    String episodeId = intent.getStringExtra("episodeId");
                    String videoType = intent.getStringExtra("videotype");
                    processPlayVideo(videoId, currentPosition, videoType, episodeId);
                } else {
                    // A fresh intent is built, so none of the incoming extras reach
                    // SplashActivity.
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, SplashActivity.class);
                    context.startActivity(intent);
                }
            } else if ("showvideodetail".equals(cmdString)) {
                String videoId = intent.getStringExtra("videoId");
                if (videoId.startsWith("00") || AppFuncCfg.FUNCTION_VIDEOID_IS32) {
                    String videoType = intent.getStringExtra("videotype");
                    processShowVideoDetail(videoId, videoType);
                } else {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, SplashActivity.class);
                    context.startActivity(intent);
                }
            } else if ("voicesearch".equals(cmdString)) {
                if ("voicesearch".equals(cmdString)) {
                    processVoiceSearch(intent);
                }
            } else {
                // An unknown cmdstring is only logged, and no activity or broadcast results.
                Logger.e(TAG, "onReceive 无法识别的CmdString:" + cmdString);
            }
        } else {
            Logger.e(TAG, "onReceive 无法识别的action:" + action);
        }
    }
}
