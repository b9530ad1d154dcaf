/*
 * Shows a game category screen. It reads three string keys from the intent and requests game data
 * for the account and customer type on the IO scheduler. On the main thread it then fills three
 * medal progress bars, the user title bar, the background and three game tiles. Each tile view
 * maps to its ListBean in map. A click looks up that bean and opens a game page whose class is
 * loaded by name from the bean's link URL. Medal bars fill in order: a later bar animates only
 * when the earlier medal's customer value is above its configured value.
 */
package com.altavio.allchampion.ui.game;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.NormalGameMainBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.widget.FocusableImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class GameClassActivity extends MyBaseActivity {

    RelativeLayout background;

    RelativeLayout title;

    TextView dtv;

    TextView gtv;

    ImageView titleiv;

    ImageView titleliv;

    TextView titlelname;

    ViewGroup mevp1, mevp2, mevp3;

    FocusableImageView leftView, centerView, rightView, adView;

    /**
     * Keys are the three tile views, filled only when the response arrives, so clicks before then
     * return at once.
     */
    HashMap<View, NormalGameMainBean.ListBean> map = new HashMap<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_gameclass_v1);
    }

    @Override
    protected void initWidget() {
        background = (RelativeLayout) findViewById(R.id.background);
        mevp1 = (ViewGroup) findViewById(R.id.progRl1);
        mevp2 = (ViewGroup) findViewById(R.id.progRl2);
        mevp3 = (ViewGroup) findViewById(R.id.progRl3);

        dtv = (TextView) findViewById(R.id.dtv);
        gtv = (TextView) findViewById(R.id.gtv);
        titleiv = (ImageView) findViewById(R.id.titleiv);
        titleliv = (ImageView) findViewById(R.id.titleliv);
        titlelname = (TextView) findViewById(R.id.titlelname);
        title = (RelativeLayout) findViewById(R.id.userTitleBar);

        leftView = (FocusableImageView) findViewById(R.id.leftView);
        centerView = (FocusableImageView) findViewById(R.id.centerView);
        rightView = (FocusableImageView) findViewById(R.id.rightView);
        adView = (FocusableImageView) findViewById(R.id.adView);

        leftView.setOnClickListener(v -> {
            onViewClicked(v);
        });
        centerView.setOnClickListener(v -> {
            onViewClicked(v);
        });
        rightView.setOnClickListener(v -> {
            onViewClicked(v);
        });
        Intent intent = getIntent();
        String defaultKey = intent.getStringExtra("default_key");
        String secondKey = intent.getStringExtra("second_key");
        String thirdKey = intent.getStringExtra("third_key");
        // Results are observed on the main thread, so success can touch views directly.
        MyApplication.getApiService().normalGame(MyApplication.ACCOUNT,
                defaultKey,
                secondKey,
                thirdKey,
                MyApplication.CUSTORMERTYPE
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpRxCallback<BaseJsonResponse, NormalGameMainBean>() {
            @Override
            public void success(NormalGameMainBean body) {
                List<NormalGameMainBean.MediaBean> medalList = body.getMedalList();
                // Exactly three medals are needed. Otherwise a toast appears and the bars are left
                // alone, but the title, background and tiles are still filled.
                if (medalList != null && medalList.size() == 3) {
                    NormalGameMainBean.MediaBean mediaBean1 = medalList.get(0);
                    // Each image path is appended to a fixed server archive base path.
                    Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + medalList.get(0).getImgPath()).into((ImageView) mevp1.getChildAt(0));
                    Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + medalList.get(1).getImgPath()).into((ImageView) mevp2.getChildAt(0));
                    Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + medalList.get(2).getImgPath()).into((ImageView) mevp3.getChildAt(0));
                    float configValue1 = mediaBean1.getConfigValue();
                    float customerValue1 = mediaBean1.getCustomerValue();
                    // The test is strictly greater. For example, medal one with config 10 and
                    // customer 12 fills bar one. Medal two with config 20 and customer 5 animates
                    // bar two to 25% and leaves bar three unanimated. An equal value gives ratio
                    // 1.0, so the bar is full, but the cascade stops.
                    if (customerValue1 > configValue1) {
                        configOneProgress(mevp1, 1.0f);
                        NormalGameMainBean.MediaBean mediaBean2 = medalList.get(1);
                        float configValue2 = mediaBean2.getConfigValue();
                        float customerValue2 = mediaBean2.getCustomerValue();
                        if (customerValue2 > configValue2) {
                            configOneProgress(mevp2, 1.0f);
                            NormalGameMainBean.MediaBean mediaBean3 = medalList.get(2);
                            float configValue3 = mediaBean3.getConfigValue();
                            float customerValue3 = mediaBean3.getCustomerValue();
                            if (customerValue3 > configValue3) {
                                configOneProgress(mevp3, 1.0f);
                            } else {
                                configOneProgress(mevp3, customerValue3 / configValue3);
                            }
                        } else {
                            configOneProgress(mevp2, customerValue2 / configValue2);
                        }
                    } else {
                        configOneProgress(mevp1, customerValue1 / configValue1);
                    }
                    // Focus moves to the first medal group once its animation has started.
                    mevp1.requestFocus();
                } else {
                    Toast.makeText(GameClassActivity.this, "勋章配置有误", Toast.LENGTH_SHORT).show();
                }
                bindUserInfo(title, body.getUsersInfoDTO());
                MainActivity.setBackgroundImg(getApplicationContext(), "http://203.0.113.10:8080/archive" + body.getBgImgPath(), background);
                // Entries 0 to 2 are read directly, so the list needs at least three items.
                List<NormalGameMainBean.ListBean> list = body.getList();
                map.put(leftView,list.get(0));
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + list.get(0).getImgPath()).into(leftView);
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + list.get(1).getImgPath()).into(centerView);
                map.put(centerView,list.get(1));
                Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + list.get(2).getImgPath()).into(rightView);
                map.put(rightView,list.get(2));
            }
        });
    }

    /**
     * rlProg must hold a track container at child 1, whose child 0 is the bar, and a text view at
     * child 2. Over 1000 ms the bar width grows from 0 to track width times progress. tWidth is
     * the track's declared layout width, not its measured width. For example, a width of 300 with
     * progress 0.25 ends at 75 and "25%".
     */
    private void configOneProgress(ViewGroup rlProg, float progress) {
        int tWidth = rlProg.getChildAt(1).getLayoutParams().width;
        View barView = ((ViewGroup) rlProg.getChildAt(1)).getChildAt(0);
        TextView textProgress = (TextView) rlProg.getChildAt(2);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setFloatValues(0f, progress);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = barView.getLayoutParams();
                float tProg = (float) animation.getAnimatedValue();
                layoutParams.width = (int) (tWidth * (tProg));
                barView.setLayoutParams(layoutParams);
                // intValue truncates, so 0.257 becomes 25.7 and is shown as "25%".
                Float progressF = tProg * 100;
                textProgress.setText(progressF.intValue() + "%");
            }
        });
        valueAnimator.start();
    }


    /**
     * The page is started from the top activity on the stack. The bean's link URL must be a fully
     * qualified class name.
     */
    public void onViewClicked(View view) {
        if (map.get(view) == null) {
            return;
        }
        NormalGameMainBean.ListBean listBean = map.get(view);
        try {
            HomePresenter.startNormolGamePage((MyBaseActivity) AppActivityStackManger.getInstance().getTopActivity(),
                    listBean.getDescription(),
                    Class.forName(listBean.getLinkUrl()));
        } catch (JSONException e) {
            // JSON errors raised while starting the page show the exception's own message.
            ErrorDialogUtils.showError(e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ErrorDialogUtils.showError("跳转页面配置错误");
        }
    }

    /**
     * Makes the same launch from a description and a class name, starting from the top activity on
     * the stack. JSON errors and unknown class names each show a fixed error dialog.
     */
    public static void parseParamsLoadQuestList(MyBaseActivity baseActivity, String description, String linkUrl) {
        try {
            HomePresenter.startNormolGamePage((MyBaseActivity) AppActivityStackManger.getInstance().getTopActivity(), description, Class.forName(linkUrl));
        } catch (JSONException e) {
            e.printStackTrace();
            ErrorDialogUtils.showError("json参数配置有误");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            ErrorDialogUtils.showError("跳转页面配置错误");
        }
    }
}
