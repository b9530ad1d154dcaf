/*
 * Plays one quiz video per question and then reveals three answer options (A, B, C), either on a
 * timer or after the viewer presses a request button that itself appears on a timer. onCreate
 * reads a GameDetialBean from the intent, takes the reveal mode from its first question, and
 * starts a PicGamePresenter. The presenter is stored through setPresenter and drives the screen
 * through nextQuest, timeClock, showRightAnswer and gameDone. The screen sends the picked letter
 * back through questAns. Delayed show and hide steps are posted on the shared
 * MyApplication.mainHandler.
 */
package com.altavio.allchampion.ui.game.videogame;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.game.AbstractGamePresenter;
import com.altavio.allchampion.ui.game.picgame.PicGameContract;
import com.altavio.allchampion.ui.game.picgame.PicGamePresenter;
import com.altavio.allchampion.ui.game.result.GameResultActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.QUGJLogUtils;
import com.altavio.allchampion.widget.RightAnsRadioButton;

import java.lang.ref.WeakReference;

public class VideoGameActvitiy extends MyBaseActivity implements PicGameContract.View {
    static String serviceApi = "http://203.0.113.10:8080/archive";
    VideoView videoView;
    TextView requestTv, btnForReq;
    RadioButton optionA, optionB, optionC;
    RadioGroup radioGroup;
    TextView timeTv;
    /**
     * True when the first question's answer mode is not "COMMON", and then used for every
     * question. Being static, it is shared by every instance of this screen, and each onCreate
     * overwrites it.
     */
    private static boolean isClickForReqStarus;
    /**
     * Assigned in setPresenter; onBackPressed, exitAfterDelay and onViewClicked call into it
     * without a null check.
     */
    AbstractGamePresenter gamePresenter;
    private ViewGroup proPanel;
    private View progressIv;


    @Override
    public void onBackPressed() {
        // Back leaves at once only after the presenter reports the game done; otherwise a confirm
        // dialog appears, and its button runs exitAfterDelay.
        if (gamePresenter.isGameDone()) super.onBackPressed();
        else
            AllChampionDialog.Builder.singleDialog(this).setText("您确定要退出吗，退出后本轮将无法获得奖励哦！").setBackground(R.drawable.lesspopbg).viewBackground(R.id.singlebtn, R.drawable.corfrimbtn1)
                    .singeAction(v -> exitAfterDelay(this, v)).build().popShow();
    }

    /**
     * After 300 ms on the main handler, it stops the presenter's timer and the video before
     * finishing. The posted Runnable holds the activity strongly until it runs.
     */
    static void exitAfterDelay(VideoGameActvitiy activity, View v) {
        MyApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.gamePresenter.pauseTimer();
                activity.videoView.pause();
                activity.finish();
            }
        }, 300);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QUGJLogUtils.loge("ttttttttttttVideoGameActvitiy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a GameDetialBean under "default_key" with a non-empty answer list,
        // because the mode is read from element 0.
        GameDetialBean gameDetialBean = (GameDetialBean) getIntent().getSerializableExtra("default_key");
        //非 COMMON 模式需先点击按钮再显示选项
        isClickForReqStarus = !gameDetialBean.getAnswerList().get(0).getAnswerMode().equals("COMMON");
        new PicGamePresenter(this, gameDetialBean).start();
    }

    @Override
    protected void initWidget() {
        videoView = findViewById(R.id.videoView);
        requestTv = findViewById(R.id.requestTv);
        optionA = findViewById(R.id.A);
        optionB = findViewById(R.id.B);
        optionC = findViewById(R.id.C);
        radioGroup = findViewById(R.id.radioGroup);
        timeTv = findViewById(R.id.timeTv);
        optionA.setOnClickListener(v -> onViewClicked(v));
        optionB.setOnClickListener(v -> onViewClicked(v));
        optionC.setOnClickListener(v -> onViewClicked(v));
        proPanel = findViewById(R.id.proPanel);
        progressIv = findViewById(R.id.progressIv);
        // The loading spinner turns three full turns (1080 degrees) about its own centre every
        // 1000 ms, repeating forever, until onPrepared hides its panel.
        RotateAnimation rotateAnimaion = new RotateAnimation(0f, 1080f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimaion.setDuration(1000);
        rotateAnimaion.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.progressIv).startAnimation(rotateAnimaion);

        // The loading panel stays visible until the player has prepared the current video path.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                proPanel.setVisibility(View.GONE);
            }
        });
        btnForReq = findViewById(R.id.btnForReq);
        btnForReq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibeRequestPanel(true);
            }
        });
    }


    /**
     * 控制选项面板的可见性，显示时隐藏请求按钮
     *
     * @param visible true 显示选项
     */
    public void visibeRequestPanel(boolean visible) {
        // Hiding leaves btnForReq unchanged. Only the showing branch hides it, so the request-mode
        // cycle is nextQuest hiding the options, ReqBtmHolderRunnable showing the button, and a
        // click here swapping the button for the options.
        if (!visible) {
            optionA.setVisibility(View.GONE);
            optionB.setVisibility(View.GONE);
            optionC.setVisibility(View.GONE);
            timeTv.setVisibility(View.GONE);
        } else {
            btnForReq.setVisibility(View.GONE);
            optionA.setVisibility(View.VISIBLE);
            optionB.setVisibility(View.VISIBLE);
            optionC.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            optionA.requestFocus();
            // Slides the option group up from 300 px below its place to its final position over
            // 400 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 300, 0);
            translateAnimation.setDuration(400);
            radioGroup.startAnimation(translateAnimation);

        }
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_viedeogame);
    }

    @Override
    public void gameDone(SubmitGameBean submitGameBean) {
        // Forwards the presenter's submit result together with the "bean" and "linkUrl" extras
        // this screen received. It finishes so that Back from the result screen does not return to
        // the game.
        Intent intent = new Intent(this, GameResultActivity.class);
        intent.putExtra("second_key", submitGameBean);
        intent.putExtra("bean", getIntent().getStringExtra("bean"));
        intent.putExtra("linkUrl", getIntent().getStringExtra("linkUrl"));
        startActivity(intent);
        finish();
    }

    @Override
    public void gameFail(String ansWord) {

    }

    @Override
    public void gameWin(String ansWord) {

    }

    @Override
    public void gameReborn(CharSequence message) {

    }

    @Override
    public String getCurAns() {
        // Always returns "F", which matches none of the letters A, B or C that the options submit.
        return "F";
    }

    @Override
    public void nextQuest(GameDetialBean.AnswerListBean answerListBea, int score) {
        // In request mode the options are hidden at the start of each question and wait for the
        // button. COMMON mode does not hide them here.
        if (isClickForReqStarus) {
            visibeRequestPanel(false);
        }
        String videoUrl = answerListBea.getVideoUrl();
        // A null or blank URL only shows an error. The video, options and title then keep the
        // previous question's content.
        if (videoUrl == null || "".equals(videoUrl.trim()))
            ErrorDialogUtils.showError("没有视频链接");
        else {
            String realPath = videoUrl;
            // Drops any query string before playing, e.g. "clip.mp4?sign=x" becomes "clip.mp4".
            if (realPath.contains("?")) realPath = realPath.substring(0, realPath.indexOf("?"));
            videoView.setVideoPath(realPath);
            videoView.start();
            //普通模式10秒后显示选项，否则8秒后显示请求按钮
            if (!isClickForReqStarus) {
                // The runnable holds this activity only weakly, so if the screen has been
                // collected before the delay ends, the posted step does nothing.
                MyApplication.mainHandler.postDelayed(new RadioHolderRunnable(this, true), 10000);

            } else {
                MyApplication.mainHandler.postDelayed(new ReqBtmHolderRunnable(this, true), 8000);
            }
            optionA.setText(answerListBea.getAnswera());
            optionB.setText(answerListBea.getAnswerb());
            optionC.setText(answerListBea.getAnswerc());
            requestTv.setText(answerListBea.getTitle());
            // Re-enables the options that onViewClicked made unclickable after the previous
            // answer.
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                radioGroup.getChildAt(i).setClickable(true);
            }
        }
    }

    @Override
    public void timeClock(String surTimeStr) {
        // Shows the remaining-time text exactly as the presenter formatted it.
        timeTv.setText(surTimeStr);
    }

    @Override
    public AllChampionDialog getPopDialog() {
        return null;
    }

    @Override
    public void showRightAnswer(String rightAns, String curAns) {
        boolean isRight = rightAns.equals(curAns);
        RadioButton radioButton = null;
        // Maps the right letter to child index 0, 1 or 2. Any other value leaves radioButton null,
        // so no child is marked right and the loop below marks every RightAnsRadioButton child
        // false.
        switch (rightAns) {
            case "A":
                radioButton = (RadioButton) radioGroup.getChildAt(0);
                break;
            case "B":
                radioButton = (RadioButton) radioGroup.getChildAt(1);
                break;
            case "C":
                radioButton = (RadioButton) radioGroup.getChildAt(2);
                break;
        }

        if (radioButton != null && radioButton instanceof RightAnsRadioButton)
            ((RightAnsRadioButton) radioButton).showAns(true);

        // Every child except the right one is marked false, so the selected wrong answer and the
        // unselected ones look the same.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View childAt = radioGroup.getChildAt(i);
            if (childAt != radioButton && (childAt instanceof RightAnsRadioButton))
                ((RightAnsRadioButton) childAt).showAns(false);
        }

    }

    @Override
    public void setBackground(String backgrounpath) {
    }

    @Override
    public void setPresenter(AbstractGamePresenter presenter) {
        gamePresenter = presenter;
    }

    /**
     * It first makes every option unclickable so only one answer is sent per question. Any id
     * other than A or B counts as C. Two seconds later, RadioHolderRunnable(false) hides the three
     * options, while timeTv stays as it is.
     */
    public void onViewClicked(View view) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setClickable(false);
        }
        if (view.getId() == R.id.A) {
            gamePresenter.questAns("A");
        } else if (view.getId() == R.id.B) {
            gamePresenter.questAns("B");
        } else {
            gamePresenter.questAns("C");
        }
        //延迟2秒再隐藏
        MyApplication.mainHandler.postDelayed(new RadioHolderRunnable(this, false), 2000);

    }


    /**
     * It sets the visibility of the three options from isShow. It always moves focus to option A
     * and plays the slide-up animation, even when hiding.
     */
    public static class RadioHolderRunnable implements Runnable {
        /**
         * A weak reference, so a pending post on the shared handler does not keep a closed screen
         * in memory.
         */
        WeakReference<VideoGameActvitiy> weakReference;
        private boolean isShow;

        public RadioHolderRunnable(VideoGameActvitiy activity, boolean showPanle) {
            weakReference = new WeakReference<>(activity);
            this.isShow = showPanle;
        }


        @Override
        public void run() {
            if (weakReference.get() != null) {
                VideoGameActvitiy activity = weakReference.get();
                activity.optionA.setVisibility(isShow ?  View.VISIBLE : View.GONE);
                activity.optionB.setVisibility(isShow ? View.VISIBLE : View.GONE);
                activity.optionC.setVisibility(isShow ? View.VISIBLE : View.GONE);
                activity.optionA.requestFocus();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 300, 0);
                translateAnimation.setDuration(400);
                activity.radioGroup.startAnimation(translateAnimation);


            }

        }
    }

    /**
     * It shows the request button, gives it focus, and grows it from zero to full size about its
     * centre over 300 ms. This is the delayed step that nextQuest uses in non-COMMON mode.
     */
    public static class ReqBtmHolderRunnable implements Runnable {
        WeakReference<VideoGameActvitiy> weakReference;
        private boolean isShow;

        public ReqBtmHolderRunnable(VideoGameActvitiy activity, boolean showPanle) {
            weakReference = new WeakReference<>(activity);
            this.isShow = showPanle;
        }


        @Override
        public void run() {
            if (weakReference.get() != null) {
                VideoGameActvitiy activity = weakReference.get();
                activity.btnForReq.setVisibility(View.VISIBLE);
                activity.btnForReq.requestFocus();
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                activity.btnForReq.startAnimation(scaleAnimation);
            }
        }
    }


}
