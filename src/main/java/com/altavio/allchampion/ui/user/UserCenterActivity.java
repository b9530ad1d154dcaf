/*
 * Shows the signed-in user's profile and entry tiles, filled from a user-info request made through
 * MyApplication's API service. initWidget looks up every view and sends most clicks to
 * onViewClicked, which ignores them until the first response has been stored. bindUserCenterDetial
 * then fills the views and replaces the click handlers of the configurable tiles with ones that
 * open the server-supplied targets through HomePresenter.SkipConfigAct. onResume refreshes the
 * title manager and fetches the same data again, so the screen is rebuilt each time it comes back
 * to the front. onKeyUp and onDestroy use the stored response and the base class's subscription
 * handling.
 */
package com.altavio.allchampion.ui.user;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.UserInfoDetialBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.lottery.LotteryMainActivtiy;
import com.altavio.allchampion.ui.main.home.HomePresenter;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.ui.shop.ProductLogActivity;
import com.altavio.allchampion.ui.shop.ShopActivity;
import com.altavio.allchampion.ui.task.TaskCenterActivity;
import com.altavio.allchampion.ui.user.media.MediasActivity;
import com.altavio.allchampion.ui.user.sign.SignActivity;
import com.altavio.allchampion.util.QUGJLogUtils;
import com.altavio.allchampion.util.StateListDrawableTool;
import com.altavio.allchampion.util.UserTitleRefresherManger;
import com.altavio.allchampion.widget.FocusableImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserCenterActivity extends MyBaseActivity {

    TextView       dtv;
    View    background;
    TextView gtv;
    ImageView  titleiv;
    ImageView  titleliv;
    TextView   titlelname;
    RelativeLayout     title;
    ImageView          head;
    ImageView          val;
    FocusableImageView friends;
    FocusableImageView address;
    FocusableImageView levals;
    FocusableImageView value;
    FocusableImageView atyiv;
    FocusableImageView aty2;
    ImageView          iv3;
    ImageView          iv2;
    ImageView          iv1;
    TextView           levName;
    ImageView          qmark;
    ImageView          levIv;
    RelativeLayout vtv;
    TextView zhengquelv;
    TextView chengzhangzhi;
    TextView tvAccount;
    TextView jingyanTv;
    TextView myleve;
    private String testPass = "";
    /**
     * Null until the first successful user-info response arrives; onViewClicked and onKeyUp read
     * it to decide whether to act.
     */
    UserInfoDetialBean mUserInfoDetialBean;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_usercenter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        dtv = (TextView) findViewById(R.id.dtv);
        background = findViewById(R.id.background);
        gtv = (TextView) findViewById(R.id.gtv);
        titleiv = (ImageView) findViewById(R.id.titleiv);
        titleliv = (ImageView) findViewById(R.id.titleliv);
        titlelname = (TextView) findViewById(R.id.titlelname);
        title = (RelativeLayout) findViewById(R.id.userTitleBar);
        head = (ImageView) findViewById(R.id.head);
        val = (ImageView) findViewById(R.id.val);
        friends = (FocusableImageView) findViewById(R.id.friends);
        address = (FocusableImageView) findViewById(R.id.address);
        levals = (FocusableImageView) findViewById(R.id.levals);
        value = (FocusableImageView) findViewById(R.id.value);
        atyiv = (FocusableImageView) findViewById(R.id.atyiv);
        aty2 = (FocusableImageView) findViewById(R.id.aty2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv1 = (ImageView) findViewById(R.id.iv1);
        levName = (TextView) findViewById(R.id.levName);
        qmark = (ImageView) findViewById(R.id.qmark);
        levIv = (ImageView) findViewById(R.id.levIv);
        vtv = (RelativeLayout) findViewById(R.id.vtv);
        jingyanTv = (TextView) findViewById(R.id.jingyanTv);
        zhengquelv = (TextView) findViewById(R.id.zhengquelv);
        chengzhangzhi = (TextView) findViewById(R.id.chengzhangzhi);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        myleve = (TextView) findViewById(R.id.myleve);
        levName.setOnClickListener(this::onViewClicked);
        head.setOnClickListener(this::onViewClicked);
        friends.setOnClickListener(this::onViewClicked);
        address.setOnClickListener(this::onViewClicked);
        qmark.setOnClickListener(this::onViewClicked);
        levals.setOnClickListener(this::onViewClicked);
        value.setOnClickListener(this::onViewClicked);
        atyiv.setOnClickListener(this::onViewClicked);
        iv3.setOnClickListener(this::onViewClicked);
        iv2.setOnClickListener(this::onViewClicked);
        iv1.setOnClickListener(this::onViewClicked);
        // Builds a focus selector for the nickname background from a layered name2/username
        // drawable and the plain username drawable, so the label looks different when it has
        // focus.
        StateListDrawable focus = StateListDrawableTool.produceFocusSelector(
                StateListDrawableTool.produceLayerDrawable(getApplicationContext(), new int[]{
                        R.drawable.name2, R.drawable.username
                }),
                getResources().getDrawable(R.drawable.username));

        levName.setBackgroundDrawable(focus);
        // The question-mark icon uses the yellow stroke in its focus selector and transparent
        // otherwise, so only the focus state is visible.
        qmark.setBackgroundDrawable(StateListDrawableTool.produceFocusSelector(getApplicationContext(), R.drawable.yellow_stoke, android.R.color.transparent));
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // success there, because bindUserCenterDetial changes views. onTerminateDetach drops the
        // chain's references to upstream and downstream once it ends.
        MyApplication.getApiService().getUserinfo(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE)
                .onTerminateDetach().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, UserInfoDetialBean>(this) {
                    @Override
                    public void success(UserInfoDetialBean response) {
                        bindUserCenterDetial(response);
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        UserTitleRefresherManger.getInstance().refresh();
        MyApplication.getApiService().getUserinfo(MyApplication.ACCOUNT,MyApplication.CUSTORMERTYPE)
        .onTerminateDetach().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, UserInfoDetialBean>(this) {
                    @Override
                    public void success(UserInfoDetialBean response) {
                        // bindUserInfo fills the title bar here, and bindUserCenterDetial then
                        // calls it again with the same DTO before binding everything else.
                        bindUserInfo(title, response.getUsersInfoDTO());
                        bindUserCenterDetial(response);
                    }
                });
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hidden test entry: opens the first configured test target
        if (keyCode == KeyEvent.KEYCODE_9) {
            // The test entry opens only when a response is stored and its test list has at least
            // one entry; otherwise only a log line is written.
            if (mUserInfoDetialBean==null||mUserInfoDetialBean.getTestMainBean()==null||mUserInfoDetialBean.getTestMainBean().size()<=0){
                QUGJLogUtils.loge("未配置测试入口");
            }else {
                    HomePresenter.SkipConfigAct(mUserInfoDetialBean.getTestMainBean().get(0),this);
            }

            return false;
        }
        return super.onKeyUp(keyCode,event);
    }
    /**
     * Stores the response for later clicks and key presses, then binds images and text. Image
     * paths from the response are relative and are appended to the fixed server prefix. The right
     * list must hold at least four entries: index 0 goes to atyiv, 1 to iv1, 2 to iv2 and 3 to
     * iv3.
     */
    private void bindUserCenterDetial(UserInfoDetialBean response) {
        mUserInfoDetialBean = response;
        bindUserInfo(title, response.getUsersInfoDTO());
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + response.getUsersInfoDTO().getHeadImg()).into(
                head);
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + response.getRightList().get(0).getImgPath()).into(atyiv);
        // This replaces the listener set in initWidget, so after binding atyiv opens the target
        // from the response instead of going through onViewClicked. Each new response installs a
        // new listener that captures that response.
        atyiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePresenter.SkipConfigAct(response.getRightList().get(0),UserCenterActivity.this);
            }
        });
        // The background is loaded through MainActivity's helper rather than directly with Glide,
        // using the same server prefix.
        MainActivity.setBackgroundImg(getApplicationContext(), "http://203.0.113.10:8080/archive" + response.getBgImgPath(), background);
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + response.getRightList().get(3).getImgPath()).into(iv3);
        // As with atyiv, iv3, iv2 and iv1 lose their onViewClicked handlers here. From now on
        // their clicks open rightList entries 3, 2 and 1 through SkipConfigAct.
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePresenter.SkipConfigAct(response.getRightList().get(3),UserCenterActivity.this);
            }
        });
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + response.getRightList().get(2).getImgPath()).into(iv2);
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePresenter.SkipConfigAct(response.getRightList().get(2),UserCenterActivity.this);
            }
        });
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + response.getRightList().get(1).getImgPath()).into(iv1);
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePresenter.SkipConfigAct(response.getRightList().get(1),UserCenterActivity.this);
            }
        });
        // aty2 is bound only when the left list is present, and only its first entry is used. When
        // the list is null, aty2 keeps its previous image and has no listener from this method.
        if (response.getLeftList()!=null){
            Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/archive" + response.getLeftList().get(0).getImgPath()).into(aty2);
            aty2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomePresenter.SkipConfigAct(response.getLeftList().get(0),UserCenterActivity.this);
                }
            });

        }

        UserInfoDetialBean.CustomerBaseInfosBean baseInfos = response.getCustomerBaseInfos();
        levName.setText((baseInfos).getNickName());
        tvAccount.setText(baseInfos.getAccount());
        myleve.setText(response.getUsersInfoDTO().getLevelName());

        // The VIP flag needs an exact, case-sensitive match. For example, "VIP" gives true, while
        // "vip" or null gives false. The flag and the VIP name together choose the grade icon.
        boolean vip = "VIP".equals(response.getUsersInfoDTO().getVip());
        String vipName = response.getUsersInfoDTO().getVipName();
        MyBaseActivity.setVipGradeIcon(val, vipName, vip);
        zhengquelv.setText(response.getAccuracy());
        jingyanTv.setText(response.getCustomerBaseInfos().getFreeAnswerCount());
        chengzhangzhi.setText(response.getVIPExpire());

    }
    /**
     * Every click is ignored until a response has been stored, so no screen opens before the
     * profile data has loaded. Once bound, atyiv, iv1, iv2 and iv3 no longer reach this method.
     */
    public void onViewClicked(View view) {
        if (mUserInfoDetialBean==null){
            return;
        }
        if (view.getId() == R.id.head) {  // 头像
            Intent intent = new Intent(this, HeadSelectActivity.class);
            // The head and nickname pickers both start with request code 9, so a result handler
            // cannot tell them apart by code alone.
            startActivityForResult(intent, 9);

        }else if (view.getId() == R.id.friends){
            Intent intent = new Intent(this, ProductLogActivity.class);
            // ProductLogActivity gets "1" under "default_key"; the extra is passed as a String,
            // not a number.
            intent.putExtra("default_key", "1");
            startActivity(intent);
        }else if (view.getId() == R.id.address){//任务中心
            startActivity(new Intent(this,TaskCenterActivity.class));
        } else if (view.getId() == R.id.levName) {     // 昵称
            Intent intent = new Intent(this, NikeNameSelectActivity.class);
            startActivityForResult(intent, 9);

        }else if (view.getId() == R.id.levals){//多媒体库
            startActivity(new Intent(this, MediasActivity.class));
        }else if (view.getId() == R.id.value){//抽奖
            startActivity(new Intent(this, LotteryMainActivtiy.class));
        }else if (view.getId() == R.id.qmark){//等级表
            startActivity(new Intent(this,LeavlTableActivity.class));
        }else if (view.getId() == R.id.iv3){//签到
            startActivity(new Intent(this, SignActivity.class));
        } else if (view.getId() == R.id.iv2) {
            startActivity(new Intent(this, LotteryMainActivtiy.class));
        } else if (view.getId() == R.id.iv1) {
            startActivity(new Intent(this, ShopActivity.class));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so that requests started with HttpRxCallback(this) are
        // cancelled through the base class once the activity is gone.
        cancelSubscriptions();
    }

}
