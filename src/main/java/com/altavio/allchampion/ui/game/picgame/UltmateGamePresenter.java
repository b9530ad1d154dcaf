/*
 * Drives a challenge that keeps going while answers are right. questAns judges each answer against
 * quests, fetches another batch when the list runs out, and asks the server about revive options
 * on a wrong answer. isHanldering blocks new answers while one of these requests is pending.
 * answerId collects the ids passed, doReBorn passes a missed question after a revive, and
 * updateAns submits the run. The class also holds standalone helpers on strings, arrays and
 * intervals that touch none of the game state.
 */
package com.altavio.allchampion.ui.game.picgame;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.Toast;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.entity.UserGameBrunResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.game.AbstractGamePresenter;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.ui.order.OrderActivity;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.UserTitleRefresherManger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UltmateGamePresenter extends AbstractGamePresenter {


    /**
     * Ids of questions passed, in order; its size is the streak shown in the revive prompt and
     * both counts sent by updateAns.
     */
    List<Integer> answerId = new ArrayList<>();
    /**
     * True while a question fetch or revive check started by questAns is pending; questAns returns
     * at once while it is set.
     */
    volatile boolean isHanldering = false;
    /**
     * Request parameters handed to the fetch that appends more questions to quests.
     */
    String params;
    public UltmateGamePresenter(PicGameContract.View view, GameDetialBean bean,String params) {
        super(view, bean);
        this.params = params;
    }



    /**
     * Three cases: at or past the last loaded question it fetches a batch, appends it and re-runs
     * itself with the same ans. A wrong answer shows revive options through view.gameReborn. A
     * right answer records the id, moves index on, resets and starts the clock, and shows the next
     * question numbered index+1.
     */
    @Override
    public void questAns(String ans) {
        if(isHanldering||index>quests.size()){
            return;
        }
        // The timer is paused in every branch. It only restarts when play goes on: after a right
        // answer, after more questions arrive or fail to, or after a successful revive.
        pauseTimer();
        final GameDetialBean.AnswerListBean current = quests.get(index);
        // Example: with 5 questions and index 4, the batch is loaded before judging, so the
        // quests.get(index) after index++ in the right-answer branch has a question to read.
        if(index>=quests.size()-1){
            isHanldering = true;
            try {
                HomePresenter.getBaseJsonResponseFlowable(params,
                        "ultmate").mFlowable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HttpRxCallback<BaseJsonResponse, GameDetialBean>(this) {
                            @Override
                            public void success(GameDetialBean data) {
                                quests.addAll(data.getAnswerList());
                                // Must be cleared before the recursive call, otherwise questAns
                                // would return at once and the answer would be dropped.
                                isHanldering = false;
                                questAns(ans);
                            }

                            @Override
                            protected void fail(BaseResponse response) {
                                super.fail(response);
                                // Play goes on: the clock runs again and its time-out retries.
                                isHanldering = false;
                                startTimer();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (!quests.get(index).getRightAnswer().equals(ans)){
            isHanldering = true;
            // The check runs on the io scheduler and reports on the main thread. Success shows the
            // full prompt with revive costs; failure shows only the right answer text.
            MyApplication.getApiService().checkHasReborn( MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpRxCallback<BaseResponse, UserGameBrunResponse.UserGameBrunBean>() {


                        @Override
                        public void success(UserGameBrunResponse.UserGameBrunBean data) {
                            view.gameReborn(getGameLossResult(data));
                            isHanldering = false;
                        }

                        @Override
                        protected void fail(BaseResponse response) {
                            view.gameReborn(getRightAnsString());
                            isHanldering = false;

                        }
                    });
        }else{
            // The id is stored before index moves, so answerId lists exactly the questions passed
            // so far.
            answerId.add(current.getId());
                index++;
                restCurrentTime(index);
                startTimer();
            view.nextQuest(quests.get(index),index+1);
        }
    }



    /**
     * Builds the revive prompt from the right answer, the streak answerId.size(), the stored best
     * MyApplication.MaxCount, and the revive-card and diamond texts at the end. The space before
     * each of those two texts is replaced by an icon.
     */
    private CharSequence getGameLossResult(UserGameBrunResponse.UserGameBrunBean data) {
        // Pads the card text with six spaces and writes it back into data. The span positions
        // below read the padded value, so both stay in step.
        data.setUseReviveCard(data.getUseReviveCard()+"      ");
        String str =  "正确答案"+getRightAnsString()+"本轮连续答对"+answerId.size()+
                "题 ,历史最高答对"+MyApplication.MaxCount+"道" +
                "题 。是否消耗钻石或复活卡继续挑战\r\n\r\n "+data.getUseReviveCard()+" "+data.getUseDiamond();
        // Example: with a length of 50, card text "2" (7 after padding) and diamond text "10", the
        // card icon covers index 50-2-7-2 = 39 and the diamond icon covers 50-2-1 = 47.
        SpannableString result1 = new SpannableString(str);
        // icons replace the placeholder character in front of the revive-card text and the diamond text
        result1.setSpan(new ImageSpan(AppActivityStackManger.getInstance().getTopActivity(), R.drawable.recard),
                str.length()-data.getUseDiamond().length()-data.getUseReviveCard().length()-2, str.length()-data.getUseDiamond().length()-data.getUseReviveCard().length()-1, Spannable
                        .SPAN_COMPOSING);
        result1.setSpan(new ImageSpan(AppActivityStackManger.getInstance().getTopActivity(), R.drawable.zuicon), str
                .length()-data.getUseDiamond().length()-1, str.length()-data.getUseDiamond().length(), Spannable.SPAN_COMPOSING);
        return result1;
    }

    /**
     * On success it hides the dialog, counts the missed question as passed, and moves on as the
     * right-answer branch of questAns does. On failure, when the login check passes, the user sees
     * the message and OrderActivity is opened with the timer paused; otherwise an error dialog is
     * shown.
     */
    public void doReBorn(){
        MyApplication.getApiService().reborn( MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseResponse,String>(){

                    @Override
                    public void successForUpdate(String data) {
                        view.getPopDialog().hide();
                        isHanldering = false;
                        answerId.add(quests.get(index).getId());
                        index++;
                        restCurrentTime(index);
                        view.nextQuest(quests.get(index),index+1);
                        startTimer();
                    }

                    @Override
                    protected void fail(BaseResponse response) {
                        if(LoginInfoUtils.isLoginForMGTv()){
                            Toast.makeText(AppActivityStackManger.getInstance().getTopActivity(),response.getResultMsg(),
                                    Toast.LENGTH_SHORT).show();
                            Activity activity = AppActivityStackManger.getInstance().getTopActivity();
                            Intent intent = new Intent(activity,OrderActivity.class);
                            pauseTimer();
                            activity.startActivity(intent);

                        }else{
                            ErrorDialogUtils.showError("对不起,游客用户不能复活");
                        }

                    }
                });
    }

    /**
     * Log lines have the form "identifier content". Lines whose content starts with a digit stay
     * in input order after all others, which are kept sorted by insertion. Example: ["d1 8 1","l1
     * art","l2 act"] gives ["l2 act","l1 art","d1 8 1"].
     */
    public String[] reorderLogFiles(String[] logs) {
        LinkedList<String> strings1 = new LinkedList<>();
        for(int i =0;i<logs.length;i++){
            // The character right after the first space decides the kind, so each line needs a
            // space followed by at least one character, or charAt throws.
            if(Character.isDigit(logs[i].charAt(logs[i].indexOf(' ')+1))){
                strings1.addLast(logs[i]);
                continue;
            }
            int j =0;
            // Other logs are inserted before the first digit log or the first letter log they do
            // not exceed by content, then by identifier.
            while (j<strings1.size()&&!Character.isDigit(strings1.get(j).charAt(strings1.get(j).indexOf(' ')+1))&&compareLetterLog(logs[i],strings1.get(j))>0){
                j++;
            }
            strings1.add(j,logs[i]);
        }
        return strings1.toArray(new String[0]);
    }

    /**
     * Compares the content after the first space, then the identifier with its trailing space. For
     * example, "a1 x" and "b2 x" tie on content, so "a1 " before "b2 " decides.
     */
    private static int compareLetterLog(String a, String b) {
        int c = a.substring(a.indexOf(' ')+1).compareTo(b.substring(b.indexOf(' ')+1));
        return c != 0 ? c : a.substring(0, a.indexOf(' ')+1).compareTo(b.substring(0, b.indexOf(' ')+1));
    }



    /**
     * Counts distinct addresses after removing dots from the part before '@' and cutting it at the
     * first '+'; the domain is kept unchanged. Every entry needs an '@', or substring throws.
     */
    public int numUniqueEmails(String[] emails) {
        HashSet<String> emailSet = new HashSet<>();
        for (int i =0;i<emails.length;i++){
            String str = emails[i];
            String regex1 = "\\.";
            // Example of the rewrite: "a.b+x@c.d" becomes "ab+x" and then "ab@c.d". Addresses that
            // are equal after this count once.
            String a = str.substring(0,str.indexOf("@")).replaceAll(regex1, "");
            if(a.contains("+")){
                int index = a.indexOf("+");
                a = a.substring(0,index);
            }
            a = a + str.substring(str.indexOf("@"));
            System.out.println(a);
            if (!emailSet.contains(a)){
                emailSet.add(a);
            }

        }
        return emailSet.size();

    }


    /**
     * Always returns false. In this class the run is only submitted through updateAns.
     */
    @Override
    public boolean isGameDone() {
        return false;
    }

    /**
     * Example: ids 7 and 9 give rightCount 2, continueRightCount 2 and answerId entries {id 7,
     * isRight true} and {id 9, isRight true}. On success it refreshes the user title and passes an
     * empty SubmitGameBean to view.gameDone.
     */
    public void updateAns() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("rightCount", answerId.size());
            jsonBody.put("continueRightCount",answerId.size());
            JSONArray list = new JSONArray();
            for(int i =0;i<answerId.size();i++){
                JSONObject j =new JSONObject();
                j.put("id",answerId.get(i));
                j.put("isRight",true);
                list.put(j);
            }
            jsonBody.put("answerId",list);
            // onTerminateDetach drops the link to the callback when the stream ends, so the
            // presenter it captures is not held by the stream afterwards.
            MyApplication.getApiService().submitULTmateChallenge( MyApplication.ACCOUNT,jsonBody.toString()
                    ,gameDetialBean.getMedalCode(),MyApplication.CUSTORMERTYPE)
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpRxCallback<BaseResponse,String>(){

                        @Override
                        public void successForUpdate(String result) {
                            UserTitleRefresherManger.getInstance().refresh();
                            view.gameDone(new SubmitGameBean());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }




    /**
     * Sorts the given list in place by start, then merges overlaps, with touching ends counting as
     * overlap: [1,3],[3,5] gives [1,5]. A list of zero or one element is returned as the same
     * object.
     */
    public List<Interval> merge(List<Interval> intervals) {
        if(intervals.size()<=1){
            return intervals;
        }
        Collections.sort(intervals, new Comparator<Interval>() {
            @Override
            public int compare(Interval o1, Interval o2) {
                return o1.start-o2.start;
            }
        });

        List<Interval> res =  new LinkedList<>();
        int start;
        int i =0;
        // Works on a copy of the first interval so the input intervals' ends are not changed.
        Interval interval = new Interval(intervals.get(0).start,intervals.get(0).end);
        start = interval.start;
        while(i<intervals.size()-1){
            // The smallest start is tracked separately; the list is ordered by start.
            // Example: [1,3],[2,6],[8,10] gives [1,6],[8,10].
            while(i<intervals.size()-1&&interval.end>=intervals.get(i+1).start){
                start = Math.min(start,intervals.get(i+1).start);
                interval.end = Math.max(intervals.get(i+1).end,interval.end);
                i++;
            }
            interval.start = start;
            res.add(interval);
            if(i!=intervals.size()-1){
                // The new interval comes from i+1 without advancing i. The next inner pass first
                // matches it against itself, which moves i past it.
                interval = new Interval(intervals.get(i+1).start,intervals.get(i+1).end);
                start = interval.start;
            }
        }
        return res;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing presenter; merge creates them
     * from inside one.
     */
    public class Interval {
      int start;
      int end;
      Interval() { start = 0; end = 0; }
      Interval(int s, int e) { start = s; end = e; }
  }

    /**
     * Always returns a new empty list.
     */
    public ArrayList<String> getQuestAndAns() {
        return new ArrayList<>();
    }






    /**
     * Three-way partition of nums around k in place: smaller values go to the front, values equal
     * to k to the middle, larger ones to the back, with order inside groups not kept. Example:
     * [3,1,2,3,0] with k=2 becomes [0,1,2,3,3].
     */
    public static void partion(int[] nums,int k){
        int j = nums.length-1;
        int i =-1;
        int current = 0;
        while(current<=j){
            if (nums[current] == k){
                 current++;
                 continue;
            }

            // i marks the end of the smaller block. The value swapped back into current has
            // already been seen, so current can move on.
            if(nums[current]<k){
                int temp = nums[current];
                i++;
                nums[current] = nums[i];
                nums[i] = temp;
                current++;
            }else{
                int temp = nums[current];
                nums[current] = nums[j];
                nums[j] = temp;
                j--;
            }

        }

    }

}
