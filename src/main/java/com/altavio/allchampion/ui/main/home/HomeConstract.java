/*
 * Pairs a home-screen presenter with its view: the presenter turns configured entries into
 * navigation and polls for message tips, while the view receives home data, user info, tip
 * visibility and intents, and supplies the hosting activity.
 */
package com.altavio.allchampion.ui.main.home;

import android.content.Intent;

import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.ui.BasePresenter;
import com.altavio.allchampion.ui.BaseView;

/**
 * 描述: 首页相关
 */

public interface HomeConstract {

    interface Presenter extends BasePresenter {
        void skipNewPage(HomePageinfoResponse.HomePageBean.FirstListBean bean);

        void checkMessageTips();//检查是否有新的消息提示
    }

    interface View extends BaseView<Presenter> {
        void bindHomeData(HomePageinfoResponse.HomePageBean bean);

        void isShowTips(boolean isShow);

        void skipPage(Intent intent);

        void bindUserInfo(HomePageinfoResponse.HomePageBean.UsersInfoDTOBean UsersInfoDTOBean);

        MyBaseActivity getActivityContext();
    }
}
