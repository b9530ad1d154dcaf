/*
 * Presents a question with four text options on top of PicGame1Activity. initWidget gives the A to
 * D options their backgrounds, and nextQuest writes the time, number, title and option texts.
 * setRootView and setBackground pick the layout and load the background image with Glide.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.util.StateListDrawableTool;

public class TextGameActivity extends PicGame1Activity{

    @Override
    protected void initWidget() {
        super.initWidget();
        // Each option gets a selector built by produceFocusSelector from a layer-list drawable and
        // a game_1 image, one pair per letter.
        A.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(),
                R.drawable.layerlist_gamerb_a, R.drawable.game_1_a));
        B.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(),
                R.drawable.layerlist_gamerb_b, R.drawable.game_1_b));
        C.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(),
                R.drawable.layerlist_gamerb_c, R.drawable.game_1_c));
        D.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(),
                R.drawable.layerlist_gamerb_d, R.drawable.game_1_d));
    }

    @Override
    public void nextQuest(GameDetialBean.AnswerListBean bean, int currentIndex) {
        timeTv.setText(""+ bean.getAnswerTime());
        indexTv.setText(currentIndex+"");
        requestTv.setText(bean.getTitle());

        A.setText(bean.getAnswera());
        B.setText(bean.getAnswerb());
        C.setText(bean.getAnswerc());
        D.setText(bean.getAnswerd());
        // Every child of radioGroup is made clickable again so the new question can be answered.
        int watichCount = radioGroup.getChildCount();
        for (int i = 0; i < watichCount; i++) {
            radioGroup.getChildAt(i).setClickable(true);
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_activityonegame);
    }

    @Override
    public void setBackground(String backgroudImgUrl) {
        // The URL is a fixed server prefix joined directly to backgroudImgUrl, so the argument has
        // to carry any leading path separator it needs.
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive"+backgroudImgUrl).into(bacground);
    }
}
