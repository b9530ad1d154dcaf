/*
 * A picture-quiz variant of PicGame1Activity that uses its own layout and per-letter option
 * backgrounds. Each question shows a large background image instead of the answer image. It
 * ignores background URLs from the presenter, and its nextQuest does not update timeTv.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.util.StateListDrawableTool;

public class BigPicGameActivity extends PicGame1Activity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_bacgame);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Each of A to D gets a selector from its own pair of drawables, so the four options look
        // different.
        A.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(),R.drawable.layerlist_gamerb_2_a, R.drawable.game_2_a));
        B.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.layerlist_gamerb_2_b, R.drawable.game_2_b));
       C.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.layerlist_gamerb_2_c, R.drawable.game_2_c));
        D.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.layerlist_gamerb_2_d, R.drawable.game_2_d));


    }

    @Override
    public void setBackground(String url) {
    }
    @Override
    public void nextQuest(GameDetialBean.AnswerListBean answerListBean, int index) {
        // Loads getBigBgImgPath appended to the fixed server base. A null path would be appended
        // as the text "null".
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + answerListBean.getBigBgImgPath()).into(iv);
        indexTv.setText(index + "");
        // The title is prefixed with the 1-based question number, for example "3、  " plus the
        // title for the third question.
        requestTv.setText(index + "、  " + answerListBean.getTitle());
        A.setText(answerListBean.getAnswera());
        B.setText(answerListBean.getAnswerb());
        C.setText(answerListBean.getAnswerc());
        D.setText(answerListBean.getAnswerd());
        // Makes every radioGroup child clickable again, so the new question can be answered.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setClickable(true);
        }

    }
}
