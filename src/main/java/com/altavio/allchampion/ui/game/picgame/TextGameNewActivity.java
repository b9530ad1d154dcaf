/*
 * Reuses the text quiz with its own layout. After the parent writes the plain number, it replaces
 * it with current over total, e.g. 3/10 when currentIndex is 3 and quesCount 10.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GameDetialBean;

public class TextGameNewActivity extends TextGameActivity{

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_activityonegame_new);
    }

    @Override
    public void nextQuest(GameDetialBean.AnswerListBean bean, int currentIndex) {
        super.nextQuest(bean, currentIndex);
        indexTv.setText(currentIndex + "/" + quesCount);
    }
}
