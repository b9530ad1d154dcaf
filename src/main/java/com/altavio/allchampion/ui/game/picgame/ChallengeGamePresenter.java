/*
 * Runs a gold or diamond challenge where the first wrong answer ends the game and getting every
 * question right wins. questAns moves the index forward and, on the final outcome, updateAns posts
 * the answer ids to the server. Only after the server succeeds does it call view.gameWin or
 * view.gameFail with a message built from the level label, winVal and the question count.
 */
package com.altavio.allchampion.ui.game.picgame;

import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.GameDetialBean;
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

public class ChallengeGamePresenter extends AbstractGamePresenter {
    private String winVal;
    private String leveType;
    /**
     * Once set, further questAns calls are ignored, so at most one result is ever submitted.
     */
    private boolean isGameDone = false;
    /**
     * Ids in the order they were answered, including the question that was failed.
     */
    List<Integer> answerId = new ArrayList<>();
    boolean isGold;

    public ChallengeGamePresenter(PicGameContract.View view, GameDetialBean gameDetialBean, boolean isGold, String level, String winVal) {
        super(view, gameDetialBean);
        this.isGold = isGold;
        this.winVal = winVal;
        if (level == null) {
            // A challenge cannot be built without a level; a null level throws before the
            // presenter is usable.
            throw new RuntimeException("没有挑战等级");
        }
        // "0" and "1" map to two fixed labels, and any other string, such as "2" or "x", maps to
        // the third.
        leveType = level.equals("0") ? "初级" : level.equals("1") ? "中级" : "高级";
    }

    @Override
    public void questAns(String ans) {
        if (isGameDone)
            return;
        // The id is recorded before the answer is checked, so a failing question still appears in
        // the submission.
        answerId.add(quests.get(index).getId());
        if (!quests.get(index).getRightAnswer().equals(ans)) {
            isGameDone = true;
            updateAns(false);
            return;

        }
        index++;
        // For example, with 5 questions, a correct answer at index 4 makes index 5, which equals
        // the size and ends the game as a win.
        if (index == quests.size()) {
            isGameDone = true;
            updateAns(true);
            return;
        }
        // The timer is reset for the new index before the view shows the next question, which is
        // numbered from 1.
        restCurrentTime(index);
        view.nextQuest(quests.get(index), index + 1);
    }

    @Override
    public boolean isGameDone() {
        return isGameDone;
    }

    public void updateAns(boolean isSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();
            // rightCount and continueRightCount are always sent as 0 in this mode; challengeResult
            // carries the outcome.
            jsonObject.put("rightCount", 0);
            jsonObject.put("answerType", isGold ? "gold" : "diamond");
            jsonObject.put("challengeResult", isSuccess);
            jsonObject.put("continueRightCount", 0);
            JSONArray array = new JSONArray();
            for (int i = 0; i < answerId.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("id", answerId.get(i));
                // On a win every entry is true. On a loss only the last entry is false, for
                // example ids [7, 9, 4] give true, true, false.
                jsonObject1.put("isRight", isSuccess || i < answerId.size() - 1);
                array.put(jsonObject1);
            }
            jsonObject.put("answerId", array);
            MyApplication.getApiService().submitGoldorDiamondResult(MyApplication.ACCOUNT, jsonObject.toString(), MyApplication.CUSTORMERTYPE)
                    .onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpRxCallback<BaseResponse, String>(this) {
                        @Override
                        public void successForUpdate(String message) {
                            // The user title is refreshed before the result is shown; nothing is
                            // shown unless the request succeeds.
                            UserTitleRefresherManger.getInstance().refresh();

                            if (isSuccess) {
                                view.gameWin(getGameWinResult());
                            } else {
                                view.gameFail(getGameLossResult());
                            }

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    String getGameWinResult() {
        String cur = isGold ? "金币" : "钻石";
        return "恭喜您在" + cur + leveType + "模式连续答对" + gameDetialBean.getAnswerList().size() + "道题 获得奖励" + cur + winVal;
    }

    String getGameLossResult() {
        // The correct count is answerId.size() minus 1, because only the last recorded answer was
        // wrong; failing on the third question reports 2.
        return "正确答案" + getRightAnsString() + "很遗憾 你失败了" + "\r\n" + "本轮挑战共" + gameDetialBean.getAnswerList().size() + "道题,你答对了" + (answerId.size() - 1) + "题 无法获得奖励";

    }
}
