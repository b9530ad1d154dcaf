/*
 * Defines the calls that the game presenters in this package make on the screen. They push the
 * next question, show the correct answer, report the timer and deliver the final outcome, either
 * as a submitted result or as a win or fail message.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.ui.BaseView;
import com.altavio.allchampion.ui.game.AbstractGamePresenter;
import com.altavio.allchampion.ui.pop.AllChampionDialog;

public interface PicGameContract {
    interface View extends BaseView<AbstractGamePresenter> {
        /**
         * Both presenters here pass the next question's 0-based index plus one, so index counts
         * from 1.
         */
        void nextQuest(GameDetialBean.AnswerListBean answerListBean, int index);

        /**
         * 题目做完了 的结算结果
         *
         * @param submitGameBean
         */
        void gameDone(SubmitGameBean submitGameBean);

        void gameWin(String msg);

        /**
         * 题目失败
         *
         * @param msg
         */
        void gameFail(String msg);


        /**
         * PicGamePresenter calls this right after each answer, passing the correct letter and the
         * user's letter, before its 2-second pause.
         */
        void showRightAnswer(String rightAnswer, String userAnswer);

        void setBackground(String bagimg);

        void timeClock(String second);

        String getCurAns();

        AllChampionDialog getPopDialog();

        void gameReborn(CharSequence time);




    }

}
