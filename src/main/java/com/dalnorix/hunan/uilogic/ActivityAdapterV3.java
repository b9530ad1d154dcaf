/*
 * Supplies the concrete player, page and dialog classes that ActivityAdapter callers launch.
 * AccountCollectItem, for example, starts the player through
 * ActivityAdapter.getInstance().getMPlayer() without naming MplayerV2. The constructor sets the
 * intent key strings that callers read from the adapter. Poster caching is a no-op here.
 */
package com.dalnorix.hunan.uilogic;

import android.content.Context;

import com.dalnorix.hunan.CommonActivity;
import com.dalnorix.hunan.MainPageActivity;
import com.dalnorix.hunan.MplayerV2;
import com.dalnorix.hunan.MyMediaActivity;
import com.dalnorix.hunan.NewUserCenterActivity;
import com.dalnorix.hunan.ServerMessageSystemActivity;
import com.dalnorix.hunan.TimeSearchActivity;
import com.dalnorix.hunan.VideoListActivity;
import com.dalnorix.hunan.widget.WebDialog;
import com.dalnorix.hunan.widget.WebDialogBase;

public class ActivityAdapterV3 extends ActivityAdapter {

    public ActivityAdapterV3() {
        // These keys are read by callers. AccountCollectItem puts its PlayerIntentParams under
        // MPlayer_INTENT_FLAG, which is "PINTENT" with this adapter.
        MPlayer_INTENT_EXITAPP_FLAG = "exit_tcl_app";
        MPlayer_INTENT_EXIT_APP = "exit_app";
        MPlayer_INTENT_FLAG = "PINTENT";
    }

    @Override
    public Class<?> getMPlayer() {
        return MplayerV2.class;
    }

    @Override
    public Class<?> getMainActivity() {
        return MainPageActivity.class;
    }

    @Override
    public Class<?> getMyMediaActivity() {
        return MyMediaActivity.class;
    }

    @Override
    public Class<?> getMessageSystemActivity() {
        return ServerMessageSystemActivity.class;
    }


    @Override
    public Class<?> getUserCenterActivity() {
        return NewUserCenterActivity.class;
    }

    @Override
    public Class<?> getWebActivity() {
        return CommonActivity.class;
    }

    @Override
    public WebDialogBase createWebDialog(Context context, int type) {
        return new WebDialog(context, type);
    }

    @Override
    public Class<?> getVideoListActivity() {
        return VideoListActivity.class;
    }

    @Override
    public Class<?> getSearchActivity() {
        return TimeSearchActivity.class;
    }

    @Override
    public void MainActivity_putPosterToCache(String key, Object obj) {
        return;
    }
}
