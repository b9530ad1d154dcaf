/*
 * Builds the lottery hall in two steps. initWidget first wires the click handler, then requests
 * the lottery classes for the current account and customer type on an IO thread. The response is
 * handled on the main thread, where it fills the user title bar, loads the background image and
 * hands the class list to the view group.
 */
package com.altavio.allchampion.ui.lottery;

import android.content.Intent;
import android.view.ViewGroup;

import com.altavio.allchampion.R;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.LotteryClassBean;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.main.home.MainActivity;
import com.altavio.allchampion.widget.LoteryClassViewGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The lottery hall: the user's title bar and the lottery types; a type opens its draw
 * (LotteryActivity, default_key the lottery type id).
 */
public class LotteryMainActivtiy extends MyBaseActivity {
    ViewGroup title;
    LoteryClassViewGroup lotteryClasses;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_lotterymain);
    }

    @Override
    protected void initWidget() {
        title = findViewById(R.id.userTitleBar);
        lotteryClasses = findViewById(R.id.lotteryClasses);
        // Set before the request is sent, so it is in place once the classes are shown; each click
        // passes the id of the clicked class under DEFAULT_KEY.
        lotteryClasses.setOnClickLotteryListener((v, lotteryClass) -> {
            Intent intent = new Intent(this, LotteryActivity.class);
            intent.putExtra(DEFAULT_KEY, lotteryClass.getId());
            startActivity(intent);
        });
        // onTerminateDetach drops the references between the stream and the callback when the
        // stream ends, so a finished request does not keep this activity reachable.
        MyApplication.getApiService().getLotteryClass(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, LotteryClassBean>(this) {
                    @Override
                    public void success(LotteryClassBean bean) {
                        bindUserInfo(title, bean.getUsersInfoDTO());
                        // The image address is a fixed server prefix joined with the path from the
                        // response; a null path becomes the text "null" after the prefix.
                        MainActivity.setBackgroundImg(LotteryMainActivtiy.this, "http://203.0.113.10:8080/archive" + bean.getBgImgPath(), findViewById(R.id.background));
                        lotteryClasses.setLotteryClasses(bean.getList());
                    }
                });
    }
}
