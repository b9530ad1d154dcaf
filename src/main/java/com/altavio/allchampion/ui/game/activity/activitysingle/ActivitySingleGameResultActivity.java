/*
 * Shows a fixed result layout and nothing else; no game data is passed to it or read by it.
 */
package com.altavio.allchampion.ui.game.activity.activitysingle;

import com.altavio.allchampion.R;
import com.altavio.allchampion.frame.MyBaseActivity;

public class ActivitySingleGameResultActivity  extends MyBaseActivity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_activitysingleresult);
    }
}
