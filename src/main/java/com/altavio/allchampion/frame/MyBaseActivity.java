/*
 * Base activity that screens in this app build on. It registers each instance with a shared
 * activity stack and catches exceptions thrown when starting other activities. It also plays
 * looping background music, tracks reactive subscriptions so they can be cancelled together, and
 * fills a top bar with user info. Completed tasks and earned medals are shown as chains of
 * dialogs. Subclasses supply the layout through setRootView, which onCreate runs before
 * initWidget. Task dialogs are shown one per dismissal; after the last one is closed, the
 * presenter is asked to update medals, and showMedialPop drains those results the same way.
 */
package com.altavio.allchampion.frame;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.ui.IBinderRxHttpPresenter;
import com.altavio.allchampion.ui.ITaskAndMedalView;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.order.OrderActivity;
import com.altavio.allchampion.ui.pop.AllChampionDialog;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.UserTitleChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscription;

public abstract class MyBaseActivity extends Activity implements IBinderRxHttpPresenter, ITaskAndMedalView, UserTitleChangeListener {
    /**
     * Created with the activity; playMusic releases it and either replaces it or leaves it null
     * when music is switched off, and onDestroy releases whatever is left.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    public static final String DEFAULT_KEY = "default_key";
    public static final String SECOND_KEY = "second_key";
    public static final String THIRD_KEY = "third_key";
    /**
     * Created lazily by addSubscriptions and emptied by cancelSubscriptions.
     */
    List<Subscription> mSubscriptions;
    /**
     * Stays null until setTaskAndMedalPresenter is called, so doUpdaMieia checks it before use.
     */
    TaskAndMedalPresenter mTaskAndMedalPresenter;
    /**
     * Holds the caller's list itself and is consumed in place with remove(0), so the caller's list
     * is emptied as dialogs are shown.
     */
    private List<String> tasks;
    /**
     * Same in-place draining as tasks, used by showMedialPop and midiasDismissListener.
     */
    private List<TaskAndMedalPresenter.MediaBean> medias;

    @Override
    public void setTaskAndMedalPresenter(TaskAndMedalPresenter presenter) {
        mTaskAndMedalPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initWidget runs, so a subclass can find its views there;
        // the activity is also pushed onto the stack before initWidget.
        setRootView();
        AppActivityStackManger.getInstance().pushActivity(this);
        initWidget();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Subclasses set their content view here; onCreate calls it first.
     */
    abstract public void setRootView();

    protected void initWidget() {

    }

    /**
     * Makes the status and navigation bars translucent by adding window flags.
     */
    protected void hideBottomUIMenu() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void startActivity(Intent intent) {
        // A failed launch, such as no activity matching the intent, is printed and this call
        // returns normally, so the caller cannot tell the launch failed. The three overloads below
        // behave the same way.
        try {
            super.startActivity(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            super.startActivity(intent, options);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Needs MyApplication.globalMusic to be set, or nothing happens. A track stored under this
     * activity's class name is used first, and globalMusic is the fallback, so an activity with no
     * entry plays the global track.
     */
    protected void playMusic() {
        if (MyApplication.globalMusic == null)
            return;
        try {
            if (mMediaPlayer != null) {
                // Releasing the previous player keeps repeated calls from leaving two tracks
                // playing.
                mMediaPlayer.release();
            }
            // Cleared before the flag check, so when playback is off no player remains and
            // onDestroy skips the release.
            mMediaPlayer = null;
            HomePageinfoResponse.HomePageBean.MusicBean bean = MyApplication.backgroundMusic.get(getClass().getName());
            if (bean == null)
                bean = MyApplication.globalMusic;
            // Only the exact string "TRUE" turns playback on.
            if ("TRUE".equals(bean.getIsPlay())) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource("http://203.0.113.10:8080/archive" + bean.getMusicFile());
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                    }
                });
                // Preparing asynchronously keeps the network fetch off the UI thread; playback
                // starts in onPrepared once the stream is ready.
                mMediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSubscriptions(Subscription subscription) {
        mSubscriptions = mSubscriptions == null ? new ArrayList<Subscription>() : mSubscriptions;
        mSubscriptions.add(subscription);
    }

    @Override
    public void cancelSubscriptions() {
        // Each subscription is removed before it is cancelled, so each is cancelled once and the
        // list is left empty and can be reused.
        while (mSubscriptions != null && !mSubscriptions.isEmpty()) {
            mSubscriptions.remove(0).cancel();
        }
    }

    @Override
    public void bindUserInfo(ViewGroup viewGroup, HomePageinfoResponse.HomePageBean.UsersInfoDTOBean myGoldBean) {
        try {
            final TextView tvTopDiamondCount = (TextView) viewGroup.getChildAt(0);
            View shop = viewGroup.getChildAt(1);
            shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A visitor is sent to login; a logged-in user gets the order screen, opened
                    // from the current top activity.
                    if (!LoginInfoUtils.isLoginForMGTv()) {
                        LoginInfoUtils.showLogin();
                    } else {
                        Activity topActivity = AppActivityStackManger.getInstance().getTopActivity();
                        Intent intent = new Intent(topActivity, OrderActivity.class);
                        startActivity(intent);
                    }
                }
            });
            tvTopDiamondCount.setText(myGoldBean.getDiamond());
            final TextView tvTopGoldCount = (TextView) viewGroup.getChildAt(2);
            tvTopGoldCount.setText(myGoldBean.getGold());
            ViewGroup userInfoViewGroup = (ViewGroup) viewGroup.getChildAt(3);
            ImageView headerImage = (ImageView) userInfoViewGroup.getChildAt(1);
            Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + myGoldBean.getHeadImg()).into(headerImage);
            // VIP status is true only when getVip returns exactly "VIP"; the grade name then picks
            // the icon.
            boolean vip = "VIP".equals(myGoldBean.getVip());
            String vipName = myGoldBean.getVipName();
            setVipGradeIcon( (ImageView) userInfoViewGroup.getChildAt(2), vipName, vip);
            TextView tvName = (TextView) userInfoViewGroup.getChildAt(3);
            // The nickname is shown only when logged in; otherwise a fixed placeholder is shown.
            if (LoginInfoUtils.isLoginForMGTv()) {
                tvName.setText(myGoldBean.getNickName());
            } else {
                tvName.setText("游 客");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When vip is false, the level 0 icon is used. Known grade names map to levels 1 to 6; for
     * example, vip true with "MVIP" gives vipleve3. Any other name leaves the image unchanged.
     */
    public static void setVipGradeIcon(ImageView imageView, String vipName, boolean vip){
        if (!vip){
            imageView.setImageResource(R.drawable.vipleve0);
        }else{
            switch (vipName) {
                case "VIP": {
                    imageView.setImageResource(R.drawable.vipleve1);
                    break;
                }
                case "DVIP": {
                    imageView.setImageResource(R.drawable.vipleve2);
                    break;
                }
                case "MVIP": {
                    imageView.setImageResource(R.drawable.vipleve3);
                    break;
                }
                case "RVIP": {
                    imageView.setImageResource(R.drawable.vipleve4);
                    break;
                }
                case "SVIP": {
                    imageView.setImageResource(R.drawable.vipleve5);
                    break;
                }
                case "SSVIP": {
                    imageView.setImageResource(R.drawable.vipleve6);
                    break;
                }
            }
        }

    }

    @Override
    public void showTaskPop(List<String> tasks) {
        // The first task is shown now; taskDismissListener shows each remaining one when the
        // previous dialog closes.
        this.tasks = tasks;
        String s = tasks.remove(0);
        AllChampionDialog.Builder
                .singleDialog(this)
                .setBackground(R.drawable.taskdonepop)
                .viewBackground(R.id.singlebtn,R.drawable.corfrimbtn1)

                .setText(s)
                .onDismiss(taskDismissListener)
                .singeAction()
                .build()
                .popShow();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this activity from the shared stack so that getTopActivity no longer returns it.
        AppActivityStackManger.getInstance().finishThisActivity(this);

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        // Clears the lists shared with the dismiss listeners.
        if (this.tasks!= null)
            this.tasks.clear();
        if (this.medias != null)
            this.medias.clear();

    }

    /**
     * Shows one task per dismissal. For three tasks, showTaskPop shows the first, the first two
     * dismissals show the others, and the third dismissal calls doUpdaMieia, so the medal update
     * follows only after every task dialog has closed.
     */
    private DialogInterface.OnDismissListener taskDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (tasks.isEmpty()) {
                doUpdaMieia();
            } else {
                String s = tasks.remove(0);
                AllChampionDialog
                        .Builder
                        .singleDialog(MyBaseActivity.this)
                        .setBackground(R.drawable.taskdonepop)
                        .viewBackground(R.id.singlebtn,R.drawable.corfrimbtn1)
                        .onDismiss(taskDismissListener)
                        .setText(s)
                        .singeAction()
                        .build()
                        .popShow();
            }
        }
    };

    /**
     * Does nothing if no presenter has been set.
     */
    private void doUpdaMieia() {
        if (mTaskAndMedalPresenter != null) {
            mTaskAndMedalPresenter.updateMedal();
        }
    }

    @Override
    public void showMedialPop(List<TaskAndMedalPresenter.MediaBean> medias) {
        // The dialog text is a fixed prefix plus the medal name, and the image URL is the server
        // path plus the medal image path.
        this.medias = medias;
        TaskAndMedalPresenter.MediaBean bean = medias.remove(0);
        AllChampionDialog
                .Builder
                .mediaGetDialog(MyBaseActivity.this)
                .setBackground(R.drawable.mediaget)
                .viewBackground(R.id.singlebtn,R.drawable.corfrimbtn1)
                .imageView(R.id.ivCenter, "http://203.0.113.10:8080/archive" + bean.getMedalImg())
                .setText(R.id.text, "恭喜你获得"+bean.getMedalName())
                .onDismiss(midiasDismissListener)
                .singeAction()
                .build()
                .popShow();
    }

    /**
     * Shows the next medal on each dismissal, passing itself as the next listener. Unlike the task
     * listener, it starts nothing further once the list is empty.
     */
    private DialogInterface.OnDismissListener midiasDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (!medias.isEmpty()) {
                TaskAndMedalPresenter.MediaBean bean = medias.remove(0);
                AllChampionDialog
                        .Builder
                        .mediaGetDialog(MyBaseActivity.this)
                        .setBackground(R.drawable.mediaget)
                        .viewBackground(R.id.singlebtn,R.drawable.corfrimbtn1)
                        .imageView(R.id.ivCenter, "http://203.0.113.10:8080/archive" + bean.getMedalImg())
                        .setText(R.id.text, "恭喜你获得"+bean.getMedalName())
                        .onDismiss(this)
                        .singeAction()
                        .build()
                        .popShow();
            }
        }
    };


}
