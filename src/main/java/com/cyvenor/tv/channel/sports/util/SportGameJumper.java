/*
 * Chooses one action when a game entry is clicked: open a plugin, set or cancel an appointment, or
 * navigate according to the game's status. It also builds jump parameters for on-demand, live and
 * pay screens. Appointment changes update the bean's flag and the AppointManager record together.
 */
package com.cyvenor.tv.channel.sports.util;

import android.app.Activity;

import com.cyvenor.tv.base.core.ParseUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.loft.channel.data.bean.SportGameBean;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.LiveJumpParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VodJumpParams;
import com.cyvenor.tv.sdk.plugin.PluginManager;
import com.cyvenor.tv.sdk.plugin.PluginNavigateUtils;

public class SportGameJumper {
    public static void onGameClick(Activity activity, SportGameBean sportGameBean) {
        // Plugin URIs are checked first, so they take priority over appointment state and game
        // status.
        if (PluginNavigateUtils.isPluginNavigateUri(sportGameBean.getUri(), "ottSn")) {
            PluginManager.getInstance().openPlugin(activity, "ottSn", sportGameBean.getUri());
        } else if (sportGameBean.isAppointable() && !sportGameBean.hasAppointed()) {
            AppointDialogs.showAppointSuccess(activity);
            sportGameBean.setHasAppointed(true);
            AppointManager.getInstance().insertAppoint(SportGameHelper.toAppointInfo(sportGameBean));
        } else if (sportGameBean.hasAppointed()) {
            AppointDialogs.showCancelSuccess(activity);
            sportGameBean.setHasAppointed(false);
            AppointManager.getInstance().cancelAppoint(sportGameBean.getSportGameId());
        } else {
            // Status 1 shows the game-ended dialog, 2 or 6 opens on-demand play by part id, and 3
            // or 7 opens live; other statuses do nothing.
            int gameStatus = sportGameBean.getGameStatus();
            if (gameStatus == 1) {
                AppointDialogs.showGameEnd(activity);
            } else if (gameStatus == 2 || gameStatus == 6) {
                // The part id is stored as a string and parsed with ParseUtils before the jump.
                jumpToVod(ParseUtils.parseInt(sportGameBean.getPartId()));
            } else if (gameStatus == 3 || gameStatus == 7) {
                jumpToLive(sportGameBean.getActivityId());
            }
        }
    }

    public static void jumpToVod(int partId) {
        VodJumpParams vodJumpParams = new VodJumpParams();
        vodJumpParams.setPartId(partId);
        TvAppJumper.jump(vodJumpParams);
    }

    public static void jumpToLive(String activityId) {
        // An empty activity id skips the jump entirely.
        if (!StringUtils2.isEmpty(activityId)) {
            LiveJumpParams liveJumpParams = new LiveJumpParams();
            liveJumpParams.setId(activityId);
            liveJumpParams.setActivityLive(true);
            TvAppJumper.jump(liveJumpParams);
        }
    }

    public static void jumpToPay(String sceneCode) {
        // Every field is fixed except the scene code supplied by the caller.
        TvAppJumper.jump(new PayJumperParams.PayJumperParamsBuilder().productType("1").clocation("11901").ftype("19").sceneCode(sceneCode).build());
    }
}
