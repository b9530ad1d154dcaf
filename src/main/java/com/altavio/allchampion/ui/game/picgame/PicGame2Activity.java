/*
 * onCreate picks one presenter from the intent's type and starts it. gamePresenter is assigned
 * only through setPresenter, so the presenter, which receives this view, must register before
 * clicks, back press or onDestroy use the field. The presenter then drives the screen through
 * nextQuest, timeClock, showRightAnswer and the end callbacks, while the activity passes back the
 * tapped letter through questAns and, when time runs out, the focused letter through getCurAns.
 * Options lock after one answer and unlock in nextQuest. gameDone moves on to the result screen,
 * and gameWin or gameFail close with RESULT_OK or RESULT_CANCELED.
 */
package com.altavio.allchampion.ui.game.picgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.game.AbstractGamePresenter;
import com.altavio.allchampion.ui.game.result.GameResultActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.widget.RightAnsRadioButton;

/**
 * The quiz screen: a timed question with a picture and four answers A-D. The questions come in
 * the intent (default_key, a GameDetialBean); the extra "type" picks the rules: "normal" (a round
 * scored at the end), "challenge" (a gold or diamond challenge, won or lost) or "ultmate" (answer
 * on until the first wrong answer, then revive or stop).
 */
public class PicGame2Activity extends MyBaseActivity implements PicGameContract.View {
    protected TextView timeTv, indexTv, requestTv;
    protected ImageView iv, bacground;
    protected RadioButton A, B, C, D;
    protected RadioGroup radioGroup;
    /**
     * The number of questions of the round.
     */
    protected int quesCount;
    /**
     * Null until setPresenter runs, and used without a check by clicks, back press, the revive
     * buttons and onDestroy.
     */
    AbstractGamePresenter gamePresenter;
    /**
     * Holds only the revive dialog built by gameReborn and returned by getPopDialog; it stays null
     * until the first revive offer.
     */
    AllChampionDialog popDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because a null bean makes the next line throw.
        GameDetialBean bean = (GameDetialBean) getIntent().getSerializableExtra(DEFAULT_KEY);
        quesCount = bean.getAnswerList().size();
        String type = getIntent().getStringExtra("type");
        // The comparisons call equals on the literals, so a null or unknown type falls through to
        // the normal presenter, as "challenge" and "ultmate" are the only values matched.
        if ("challenge".equals(type)) {
            // Gold is chosen only when the challeng-eType extra equals "GOLD" exactly; any other
            // value, null included, passes false.
            new ChallengeGamePresenter(this, bean, "GOLD".equals(getIntent().getStringExtra("challeng-eType")),
                    getIntent().getStringExtra("levelType"), getIntent().getStringExtra("winVal")).start();
        } else if ("ultmate".equals(type)) {
            // The ultimate presenter gets the raw "bean" string extra, which gameDone also
            // forwards to the result screen.
            new UltmateGamePresenter(this, bean, getIntent().getStringExtra("bean")).start();
        } else {
            new PicGamePresenter(this, bean).start();
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_picgame_2);
    }

    @Override
    protected void initWidget() {
        timeTv = findViewById(R.id.timeTv);
        indexTv = findViewById(R.id.indexTv);
        requestTv = findViewById(R.id.requestTv);
        iv = findViewById(R.id.iv);
        bacground = findViewById(R.id.bacground);
        A = findViewById(R.id.A);
        B = findViewById(R.id.B);
        C = findViewById(R.id.C);
        D = findViewById(R.id.D);
        radioGroup = findViewById(R.id.radioGroup);
        // Every child of the group gets the same listener, and getAns maps any view other than A,
        // B or C to "D".
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setOnClickListener(this::onViewClicked);
        }
    }

    public void onViewClicked(View view) {
        // One answer per question: nextQuest makes the options clickable again.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setClickable(false);
        }
        // Only the letter is passed; scoring and moving on are left to the presenter.
        gamePresenter.questAns(getAns(view));
    }

    /**
     * Compares identity with the four fields and falls through to "D", so a tap on D, or on any
     * view that is not A, B or C, yields "D".
     */
    private String getAns(View view) {
        if (view == A) return "A";
        if (view == B) return "B";
        if (view == C) return "C";
        return "D";
    }

    @Override
    public void nextQuest(GameDetialBean.AnswerListBean answerListBean, int index) {
        // The int time is turned into text by appending it to "", and timeClock later overwrites
        // the same view with each countdown value.
        timeTv.setText(answerListBean.getAnswerTime() + "");
        // Image paths are relative and joined to a fixed server base; loading with the application
        // context ties the request to the app rather than this activity's lifecycle.
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + answerListBean.getAnswerImgPath()).into(iv);
        indexTv.setText(index + "");
        requestTv.setText(answerListBean.getTitle());
        A.setText(answerListBean.getAnswera());
        B.setText(answerListBean.getAnswerb());
        C.setText(answerListBean.getAnswerc());
        D.setText(answerListBean.getAnswerd());
        // Clears the previous question's checked option before the options become clickable again.
        radioGroup.clearCheck();
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setClickable(true);
        }
        // Focus starts on A, so on timeout getCurAns returns "A" unless the user has moved focus,
        // for example to C, which gives "C".
        A.requestFocus();
    }

    @Override
    public void gameDone(SubmitGameBean submitGameBean) {
        // The result screen gets the submission under SECOND_KEY plus the "bean" and "linkUrl"
        // string extras copied from this screen's own intent, and finish() keeps the quiz out of
        // the back stack.
        Intent intent = new Intent(this, GameResultActivity.class);
        intent.putExtra(SECOND_KEY, submitGameBean);
        intent.putExtra("bean", getIntent().getStringExtra("bean"));
        intent.putExtra("linkUrl", getIntent().getStringExtra("linkUrl"));
        startActivity(intent);
        finish();
    }

    @Override
    public void gameWin(String msg) {
        showEnd(msg, RESULT_OK);
    }

    @Override
    public void gameFail(String msg) {
        showEnd(msg, RESULT_CANCELED);
    }

    /**
     * The challenge's end: its message, and back to the challenge page with the result.
     */
    private void showEnd(String msg, int result) {
        // The result is set before the dialog, so it is already in place when dismissal calls
        // finish and the caller receives it.
        setResult(result);
        // finish runs on dismiss, so the screen closes however the dialog is closed.
        AllChampionDialog.Builder.singleDialog(this).setText(msg).setBackground(R.drawable.lesspopbg)
                .viewBackground(R.id.singlebtn, R.drawable.corfrimbtn1)
                .onDismiss(dialog -> finish()).singeAction().build().popShow();
    }

    @Override
    public void gameReborn(CharSequence time) {
        // The left button revives and the right one calls updateAns; both cast gamePresenter to
        // UltmateGamePresenter, so only that presenter may call gameReborn, or the tap throws
        // ClassCastException.
        popDialog = AllChampionDialog.Builder.twoActionDialog(this).setText(time).setBackground(R.drawable.lesspopbg)
                .btnAction(R.id.leftBtn, v -> ((UltmateGamePresenter) gamePresenter).doReBorn())
                .btnAction(R.id.rightBtn, v -> ((UltmateGamePresenter) gamePresenter).updateAns())
                .build();
        // Kept in popDialog so that getPopDialog can return the same dialog later.
        popDialog.popShow();
    }

    @Override
    public void showRightAnswer(String rightAnswer, String userAnswer) {
        // Only RightAnsRadioButton children are marked, each with true when its letter equals
        // rightAnswer; for example "B" marks B true and A, C and D false.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RightAnsRadioButton)
                ((RightAnsRadioButton) child).showAns(rightAnswer.equals(getAns(child)));
        }
    }

    @Override
    public void setBackground(String bagimg) {
        // Uses the same fixed server base as the question images.
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + bagimg).into(bacground);
    }

    @Override
    public void timeClock(String second) {
        // Replaces the value that nextQuest set with the presenter's text on each tick.
        timeTv.setText(second);
    }

    @Override
    public String getCurAns() {
        // Time ran out: the answer is the focused option, or none.
        View focused = getCurrentFocus();
        // Only a focused view whose parent is the radio group counts, so no focus or focus
        // elsewhere gives "F", and focus on B gives "B".
        return focused != null && focused.getParent() == radioGroup ? getAns(focused) : "F";
    }

    @Override
    public AllChampionDialog getPopDialog() {
        return popDialog;
    }

    @Override
    public void setPresenter(AbstractGamePresenter presenter) {
        gamePresenter = presenter;
    }

    @Override
    public void onBackPressed() {
        // While the game runs, back asks for confirmation instead; confirming pauses the timer and
        // finishes 300 ms later through the main-thread handler.
        if (gamePresenter.isGameDone()) super.onBackPressed();
        else
            AllChampionDialog.Builder.singleDialog(this).setText("您确定要退出吗，退出后本轮将无法获得奖励哦！").setBackground(R.drawable.lesspopbg).viewBackground(R.id.singlebtn, R.drawable.corfrimbtn1)
                    .singeAction(v -> MyApplication.mainHandler.postDelayed(() -> {
                        gamePresenter.pauseTimer();
                        finish();
                    }, 300)).build().popShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work after the activity's own teardown;
        // AbstractRxPresenter, for one, cancels every stored subscription in destroy.
        gamePresenter.destroy();
    }
}
