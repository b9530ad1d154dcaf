/*
 * Reuses all of PicGame2Activity's behaviour and only swaps in a different layout.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.altavio.allchampion.R;

public class PicGame2NewActivity extends PicGame2Activity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_picgame_2_new);
    }
}
