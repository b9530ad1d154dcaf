/*
 * Reuses all of PicGame1Activity's behaviour and only swaps in a different layout.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.altavio.allchampion.R;

public class PicGame1NewActivity extends PicGame1Activity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_picgame_1_new);
    }
}
