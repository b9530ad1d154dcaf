/*
 * Runs a normal quiz where every question is answered, whether right or wrong. For each answer it
 * records the result, shows the correct answer for two seconds, then moves on. When all questions
 * are done it submits the total and longest streak of correct answers, or skips the submission for
 * a demo bean. The state lives in index, inherited from AbstractGamePresenter, and in lists that
 * stay in step with each other, one entry per answered question.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.game.AbstractGamePresenter;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PicGamePresenter extends AbstractGamePresenter {
    /**
     * rightCount is the total correct. tempRightCount is the current streak. continueRightCount is
     * the longest streak seen so far.
     */
    int rightCount, continueRightCount, tempRightCount;
    ArrayList<String> questAndAns = new ArrayList<>();
    List<String> answerId = new ArrayList<>();
    /**
     * Kept in the same order as answerId, so updateAns can pair entry i of each list.
     */
    List<Boolean> anslist = new ArrayList<>();

    boolean isGameDone;

    public PicGamePresenter(PicGameContract.View view, GameDetialBean gameDetialBean) {
        super(view, gameDetialBean);
    }

    @Override
    public void questAns(String ans) {
        if (isGameDone)
            return;
        GameDetialBean.AnswerListBean answerListBean = quests.get(index);
        addQuestAndAns(answerListBean);
        answerId.add(answerListBean.getId() + "");
        boolean flag = answerListBean.getRightAnswer().equals(ans);
        anslist.add(flag);
        // The longest streak is updated when the streak breaks and again on the final question.
        // For example, right, right, wrong, right gives rightCount 3: the wrong answer sets
        // continueRightCount to 2, and on the last question max(2, 1) keeps it at 2.
        if (answerListBean.getRightAnswer().equals(ans)) {
            rightCount++;
            tempRightCount++;
            if (index == quests.size() - 1) {
                continueRightCount = Math.max(continueRightCount, tempRightCount);
            }
        } else {
            continueRightCount = Math.max(continueRightCount, tempRightCount);
            tempRightCount = 0;
        }
        index++;
        // The timer is paused while the correct answer is shown, and the delayed task restarts it
        // after 2000 ms.
        pauseTimer();
        view.showRightAnswer(answerListBean.getRightAnswer(), ans);
        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startTimer();
                // index was already moved forward above, so this is true right after the last
                // question has been answered.
                if (index >= quests.size()) {
                    isGameDone = true;
                    timer.cancel();
                    // A demo bean ends with an empty SubmitGameBean and no server request.
                    // Otherwise gameDone is called only after updateAns succeeds.
                    if (gameDetialBean.isDemo()) {
                        SubmitGameBean submitGameBean = new SubmitGameBean();
                        view.gameDone(submitGameBean);
                    } else
                        updateAns();
                    return;
                }
                // The timer is reset for the new index before the view shows the next question,
                // which is numbered from 1.
                restCurrentTime(index);
                view.nextQuest(quests.get(index), index + 1);
            }
        }, 2_000);
    }

    @Override
    public boolean isGameDone() {
        return isGameDone;
    }

    private void addQuestAndAns(GameDetialBean.AnswerListBean answerListBean) {
        String rightAns = null;

        int position;
        // Maps the correct letter to an option position. Any other letter gives -1, which leaves
        // rightAns null, and concatenation writes that as the text "null".
        switch (answerListBean.getRightAnswer()) {
            case "A":
                position = 0;
                break;
            case "B":
                position = 1;
                break;
            case "C":
                position = 2;
                break;
            case "D":
                position = 3;
                break;
            default:
                position = -1;
        }
        switch (position) {
            case 0:
                rightAns = answerListBean.getAnswera();
                break;
            case 1:
                rightAns = answerListBean.getAnswerb();
                break;
            case 2:
                rightAns = answerListBean.getAnswerc();
                break;
            case 3:
                rightAns = answerListBean.getAnswerd();
                break;
        }
        // index has not yet moved forward at this point, so the numbering starts at 1. For
        // example, at index 0 with correct answer "B", the entry is "1", then the title, "\r\n",
        // "B." and the text of option B.
        questAndAns.add((index + 1) + answerListBean.getTitle() + "\r\n" + answerListBean.getRightAnswer() + "." + rightAns);
    }

    public void updateAns() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rightCount", rightCount);
            jsonObject.put("continueRightCount", continueRightCount);
            JSONArray array = new JSONArray();
            for (int i = 0; i < answerId.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("id", answerId.get(i));
                // Each id is sent as a string, paired with whether that answer was correct.
                jsonObject1.put("isRight", anslist.get(i));
                array.put(jsonObject1);
            }
            jsonObject.put("answerId", array);
            MyApplication.getApiService().submitGameList(MyApplication.ACCOUNT, jsonObject.toString(), MyApplication.CUSTORMERTYPE,gameDetialBean.getMedalCode())
                    .onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpRxCallback<BaseJsonResponse, SubmitGameBean>() {
                        @Override
                        public void success(SubmitGameBean submitGameBean) {
                            UserTitleRefresherManger.getInstance().refresh();
                            view.gameDone(submitGameBean);

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the list itself, so a caller sees later additions and can change it.
     */
    public ArrayList<String> getQuestAndAns() {
        return questAndAns;
    }
}
