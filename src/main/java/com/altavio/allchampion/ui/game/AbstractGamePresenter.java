/*
 * Runs a timed quiz. The constructor takes the question list and background image path from the
 * game detail bean and registers itself with the view. start shows the question at index, resets
 * the countdown to that question's answer time and starts a Timer. The Timer ticks on a background
 * thread and posts messages to GameHandler, which lowers currentTime and updates the clock. When
 * the count reaches zero, GameHandler passes the view's current answer to questAns, which
 * subclasses implement. destroy clears pending messages, cancels the timer and drops the handler.
 */
package com.altavio.allchampion.ui.game;

import android.os.Handler;
import android.os.Message;

import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.ui.AbstractRxPresenter;
import com.altavio.allchampion.ui.game.picgame.PicGameContract;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractGamePresenter extends AbstractRxPresenter implements GamePresenter {
    protected int index;
    protected int currentTime;
    protected PicGameContract.View view;
    protected Timer timer;
    protected String bgImgPath;
    protected GameDetialBean gameDetialBean;
    protected List<GameDetialBean.AnswerListBean> quests;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter, so timer
     * ticks reach the view on that thread, not on the Timer thread.
     */
    private Handler handler = new GameHandler();

    public AbstractGamePresenter(PicGameContract.View view, GameDetialBean gameDetialBean) {
        this.view = view;
        this.bgImgPath = gameDetialBean.getDtBgImgPath();
        this.quests = gameDetialBean.getAnswerList();
        view.setPresenter(this);
        this.gameDetialBean = gameDetialBean;
    }

    /**
     * The parameter shadows the index field, so callers can load the countdown for any question.
     */
    public void restCurrentTime(int index) {
        currentTime = quests.get(index).getAnswerTime();
        view.timeClock(currentTime + "");
    }

    /**
     * Nulling the field makes later calls do nothing, so startTimer and destroy can both call
     * this.
     */
    public void pauseTimer() {
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * An existing timer is cancelled first so only one task ticks. The first tick comes after one
     * second, then one tick each second.
     */
    public void startTimer() {
        if (quests == null)
            return;
        if (this.timer != null) {
            pauseTimer();
        }
        timer = new Timer();
        timer.schedule(new GameTimeTask(), 1000, 1000);
    }

    /**
     * For right answer "B" this returns "B:" followed by option b's text. A letter outside A to D
     * yields only the letter and the colon.
     */
    public String getRightAnsString() {
        GameDetialBean.AnswerListBean currentQuest = quests.get(index);
        StringBuilder builder = new StringBuilder();
        builder.append(currentQuest.getRightAnswer() + ":");
        switch (currentQuest.getRightAnswer()) {
            case "A":
                builder.append(currentQuest.getAnswera());
                break;
            case "B":
                builder.append(currentQuest.getAnswerb());
                break;
            case "C":
                builder.append(currentQuest.getAnswerc());
                break;
            case "D":
                builder.append(currentQuest.getAnswerd());
                break;
        }
        return builder.toString();
    }

    @Override
    public void start() {
        restCurrentTime(index);
        view.nextQuest(quests.get(index), index + 1);
        startTimer();
        view.setBackground(bgImgPath);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Pending tick messages are removed before the timer stops, so no queued tick reaches the
        // view after teardown.
        handler.removeCallbacksAndMessages(null);
        pauseTimer();
        handler = null;
    }

    class GameTimeTask extends TimerTask {
        @Override
        public void run() {
            try {
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class GameHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // With currentTime 3, ticks one to three show 2, 1 and 0. The fourth tick finds 0 and
            // submits the current answer.
            if (currentTime > 0) {
                view.timeClock((--currentTime) + "");
            } else {
                String userChoice = view.getCurAns();
                questAns(userChoice);
            }
        }
    }
}
