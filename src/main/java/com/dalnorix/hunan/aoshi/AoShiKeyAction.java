/*
 * Turns global remote-control key presses into app actions, handling only key-down events. The
 * AOSHITV key opens the main activity at once, while every other key waits until GlobalLogic
 * reports the app interface ready. Category keys open a category page by tab name through
 * CommonMethod. The next-program key sends a broadcast carrying PlayerIntentParams, and the search
 * and collect keys start activities whose classes come from ActivityAdapter or ActivityAdapterV4.
 * Reading AoShiKeyCode fields loads that class and runs its static block, so the codes are set
 * before the first comparison.
 */
package com.dalnorix.hunan.aoshi;

import android.content.Intent;

import com.dalnorix.core.domain.PlayerIntentParams;
import com.dalnorix.core.domain.VideoInfo;
import com.dalnorix.core.key.GlobalKeyReceiver;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.hunan.uilogic.ActivityAdapter;
import com.dalnorix.hunan.uilogic.ActivityAdapterV4;
import com.dalnorix.hunan.uilogic.CommonMethod;

public class AoShiKeyAction {
    private static final String TAG = "AoShiKeyAction";

    // tab name
    private static final String ZHIBO = "时移";
    private static final String HUIKAN = "回看";
    private static final String DIANYING = "电影";
    private static final String DIANSHIJU = "电视剧";
    private static final String ZONGYI = "综艺";
    private static final String DONGMAN = "动漫";
    private static final String JISHI = "纪实";
    private static final String YINYUE = "音乐";

    // 打开收藏页面
    private static void StartCollect(){
        Intent Intent;
        Intent = new Intent();
        Intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.show_collect_list");
        // The target class comes from ActivityAdapterV4. FLAG_ACTIVITY_NEW_TASK is needed because
        // the start is made from the application context, not from an activity.
        Intent.setClass(App.getAppContext(), ActivityAdapterV4.getInstance().getMyMediaActivity());
        Intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getAppContext().startActivity(Intent);
    }

    /**
     * 应用层按键处理入口
     */
    public static void processKeyAction(GlobalKeyReceiver.GlobalKeyInfo keyInfo){
        Logger.i(TAG, "processKeyAction keyCode:" + keyInfo.keyCode);
        String keyAction = keyInfo.keyAction.value();
        // Any action other than "down" returns here, so a press acts on its down event and not
        // again on release.
        if (!"down".equals(keyAction)) {
            return;
        }
        // This key is checked before the readiness test, so it still works while the app interface
        // is not ready.
        if (keyInfo.keyCode == AoShiKeyCode.AOSHITV) {
            CommonMethod.startMainActivity();
            return;
        }
        // 应用接口未就绪时不处理其余按键
        if (!GlobalLogic.getInstance().isAppInterfaceReady()) {
            return;
        }
        // Codes are compared in order in an else-if chain, so if two names hold the same code,
        // only the earlier branch runs.
        if (keyInfo.keyCode == AoShiKeyCode.LIVE) {
            CommonMethod.startCategoryActivityByName(ZHIBO);
        } else if (keyInfo.keyCode == AoShiKeyCode.REPLAY) {
            CommonMethod.startCategoryActivityByName(HUIKAN);
        } else if (keyInfo.keyCode == AoShiKeyCode.MOIVE) {
            CommonMethod.startCategoryActivityByName(DIANYING);
        } else if (keyInfo.keyCode == AoShiKeyCode.TVSERIES) {
            CommonMethod.startCategoryActivityByName(DIANSHIJU);
        } else if (keyInfo.keyCode == AoShiKeyCode.VARIETY) {
            CommonMethod.startCategoryActivityByName(ZONGYI);
        } else if (keyInfo.keyCode == AoShiKeyCode.CARTOON) {
            CommonMethod.startCategoryActivityByName(DONGMAN);
        } else if (keyInfo.keyCode == AoShiKeyCode.JISHI) {
            CommonMethod.startCategoryActivityByName(JISHI);
        } else if (keyInfo.keyCode == AoShiKeyCode.MUSIC) {
            CommonMethod.startCategoryActivityByName(YINYUE);
        } else if (keyInfo.keyCode == AoShiKeyCode.NEXT_PROGRAM) {
            // The broadcast uses the ctrl_in_current action with ctrl_code "next_episode". The
            // params carry index 0, a VideoInfo with packageId "TimeShift", and the fixed
            // videoType and mode values set below.
            Intent intent = new Intent();
            intent.setAction("com.dalnorix.hunan.logic_event.ctrl_in_current");
            intent.putExtra("ctrl_code", "next_episode");
            PlayerIntentParams params = new PlayerIntentParams();
            params.nns_index = 0;

            params.nns_videoInfo = new VideoInfo();
            params.nns_videoInfo.videoType = 1;
            params.nns_videoInfo.packageId = "TimeShift";

            params.mode = 6;

            // The params go under the extra key named by ActivityAdapter's MPlayer_INTENT_FLAG, so
            // a receiver has to read that same key.
            intent.putExtra(ActivityAdapter.getInstance().MPlayer_INTENT_FLAG, params);
            App.getInstance().getApplicationContext().sendBroadcast(intent);
            Logger.i(TAG, "sendBroadcast JiuShiKeyCode.NEXT_PROGRAM");
        } else if (keyInfo.keyCode == AoShiKeyCode.PREV_PROGRAM) { // 不处理
        } else if (keyInfo.keyCode == AoShiKeyCode.SEARCH) {
            startSearchApp();
        } else if (keyInfo.keyCode == AoShiKeyCode.COLLECT) {
            Logger.i(TAG, "收藏按钮被点击");
            StartCollect();
        }
    }

    /**
     * Starts the activity returned by ActivityAdapter's getSearchActivity with a ctrl_in_current
     * Cmd extra. NEW_TASK is required when starting from the application context, and
     * EXCLUDE_FROM_RECENTS keeps it out of the recent-tasks list.
     */
    private static void startSearchApp() {
        Logger.i(TAG, "startManGoApp");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.dalnorix.hunan.logic_event.ctrl_in_current");
        intent.putExtra("Cmd", "com.dalnorix.hunan.cmd.ctrl_in_current");
        intent.setClass(App.getInstance().getApplicationContext(), ActivityAdapter.getInstance().getSearchActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        App.getInstance().getApplicationContext().startActivity(intent);
    }
}
