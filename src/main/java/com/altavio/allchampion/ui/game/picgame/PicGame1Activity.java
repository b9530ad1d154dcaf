/*
 * Standard picture-quiz screen on top of PicGame2Activity. It uses its own layout, and for each
 * question it fills the answer time, image, number, title and the four option texts from the
 * presenter's question bean.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GameDetialBean;

public class PicGame1Activity extends PicGame2Activity {
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_picgame_1);
    }

    @Override
    protected void initWidget() {
        super.initWidget();


    }

    @Override
    public void nextQuest(GameDetialBean.AnswerListBean answerListBean, int index) {
        // The answer time is shown as plain text; any countdown happens elsewhere through
        // timeClock.
        timeTv.setText(answerListBean.getAnswerTime() + "");
        // The image path from the bean is appended to a fixed server base before Glide loads it
        // into iv.
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + answerListBean.getAnswerImgPath()).into(iv);
        indexTv.setText(index + "");
        requestTv.setText(answerListBean.getTitle());
        A.setText(answerListBean.getAnswera());
        B.setText(answerListBean.getAnswerb());
        C.setText(answerListBean.getAnswerc());
        D.setText(answerListBean.getAnswerd());
        // The options are made clickable again, ready for the next answer.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setClickable(true);
        }

    }
}
