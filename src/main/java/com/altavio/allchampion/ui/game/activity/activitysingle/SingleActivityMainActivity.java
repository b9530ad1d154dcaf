/*
 * Builds a small built-in demo quiz once, when the class loads, and starts
 * ActivitySingleGameActivity with it when the button is clicked. The quiz rows live in a static
 * string table, and a static initializer turns them into AnswerListBean entries on one shared
 * GameDetialBean.
 */
package com.altavio.allchampion.ui.game.activity.activitysingle;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.frame.MyBaseActivity;

import java.util.ArrayList;

public class SingleActivityMainActivity extends MyBaseActivity {
    Button btn;
    /**
     * Static, so every instance and every launch passes the same bean object, which is filled once
     * by the static block below.
     */
    static GameDetialBean gameDetialBean = new GameDetialBean();
    /**
     * Each row holds seven columns: the question title, options A to D, an image path that is
     * appended to the server base URL when the question is shown, and the correct option letter.
     */
    static String[][] quest = new String[][]{
            {"《香蜜沉沉烬如霜》中夜神的饰演者是？","吴亦凡","邓伦","鹿晗","罗云熙","/static/upload/image/game/movie/6/1.jpg", "D"},
            {"《香蜜沉沉烬如霜》中风神的饰演者是？","杨紫","王媛可","周海媚","王一菲","/static/upload/image/game/movie/6/2.jpg", "D"},
            {"《香蜜沉沉烬如霜》中锦觅的饰演者是？","王媛可","杨紫","王一菲","罗云熙","/static/upload/image/game/movie/6/3.jpg", "B"},
            {"《香蜜沉沉烬如霜》中火神的饰演者是？","罗云熙","王仁君","邓伦","吴亦凡","/static/upload/image/game/movie/6/9.jpg", "C"},

    };

    static {
        ArrayList<GameDetialBean.AnswerListBean> answerList = new ArrayList<>();
        for (int i = 0; i < quest.length; i++) {
            GameDetialBean.AnswerListBean answerListBean = new GameDetialBean.AnswerListBean();
            // Every demo question gets the same answer time of 15, which PicGame1Activity later
            // shows in timeTv.
            answerListBean.setAnswerTime(15);
            // The column index picks the setter. Columns past index 6 are ignored, and a shorter
            // row leaves the later fields unset.
            for (int j = 0; j < quest[i].length; j++) {
                switch (j) {
                    case 0:
                        answerListBean.setTitle(quest[i][j]);
                        break;
                    case 1:
                        answerListBean.setAnswera(quest[i][j]);
                        break;
                    case 2:
                        answerListBean.setAnswerb(quest[i][j]);
                        break;
                    case 3:
                        answerListBean.setAnswerc(quest[i][j]);
                        break;
                    case 4:
                        answerListBean.setAnswerd(quest[i][j]);
                        break;
                    case 5:
                        answerListBean.setAnswerImgPath(quest[i][j]);
                        break;
                    case 6:
                        answerListBean.setRightAnswer(quest[i][j]);
                        break;

                }
            }
            answerList.add(answerListBean);
        }
        gameDetialBean.setAnswerList(answerList);
        // PicGamePresenter checks isDemo() when the last question is done; for a demo bean it
        // calls gameDone with an empty SubmitGameBean and does not submit anything to the server.
        gameDetialBean.setDemo(true);
    }

    @Override
    protected void initWidget() {
        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked(v);
            }
        });
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_singleactivity);
    }

    public void onViewClicked(View view) {
        Intent intent = new Intent(this, ActivitySingleGameActivity.class);
        // The receiving screen reads these keys, so their names must match what it looks up.
        intent.putExtra("default_key", gameDetialBean);
        intent.putExtra("third_key", "DZD");
        intent.putExtra("type", "normal");
        startActivity(intent);
    }
}
