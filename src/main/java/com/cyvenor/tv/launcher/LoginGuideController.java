/*
 * Decides whether the login guide is due and shows it in the startup container. getLoginGuideData
 * builds guide data from values saved in shared preferences. It returns null when the user is
 * logged in, no QR type is saved, or the guide was already shown today, and the owner creates a
 * controller only for non-null data. show adds the guide view and records the show time; the
 * view's back callback removes the view and reports onGuideFinished.
 */
package com.cyvenor.tv.launcher;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;

/**
 * 登录引导
 */
public class LoginGuideController {

    private FrameLayout container;
    private LoginGuideView guideView;
    private VipDynamicEntryNewBean guideData;
    private Activity activity;
    private GuideCallback callback;

    public LoginGuideController(Activity activity, FrameLayout container,
            VipDynamicEntryNewBean bean, GuideCallback callback) {
        this.activity = activity;
        this.container = container;
        this.guideData = bean;
        this.callback = callback;
    }

    public static VipDynamicEntryNewBean getLoginGuideData() {
        if (UserPayManager.getInstance().isLoggedIn()) {
            Logger.i("GuideController", "user has already login,do not need show login guide");
            return null;
        }

        String localBg = SharedPreferenceUtils2.getString2("SP_FILE_LOGIN_GUIDE",
                "SP_KEY_LOGIN_GUIDE_BG", "");
        String localType = SharedPreferenceUtils2.getString2("SP_FILE_LOGIN_GUIDE",
                "SP_KEY_LOGIN_GUIDE_QR_TYPE", "");
        // Only the QR type must be present. An empty background string is still passed on.
        if (TextUtils.isEmpty(localType)) {
            Logger.i("GuideController", "local login guide data is null,do not need show login guide");
            return null;
        } else {
            Logger.d("GuideController", "savedGuide bg is " + localBg + "type is " + localType);
        }
        long lastShowTime =
                SharedPreferenceUtils2.getLong2("SP_FILE_LOGIN_GUIDE",
                        "SP_KEY_LOGIN_GUIDE_SHOW_TIME", -1L);
        // -1 means never shown. A show time that falls on today suppresses the guide for the rest
        // of the day.
        if (lastShowTime != -1 && TimeUtils2.isToday(lastShowTime)) {
            Logger.i("GuideController", "today already show login guide,do not need show login guide");
            return null;
        }
        VipDynamicEntryNewBean result = new VipDynamicEntryNewBean();
        result.setImgBgUrl(localBg);
        result.setQrcodeType(localType);
        return result;
    }

    public void show() {
        // Null data ends the guide at once so startup continues.
        if (guideData == null) {
            callback.onGuideFinished();
        } else {
            try {
                // The view and its back listener are created once per controller and reused on
                // later calls.
                if (guideView == null) {
                    guideView = new LoginGuideView(activity);
                    guideView.setOnGuideBackCallback(new LoginGuideView.OnGuideBackCallback() {
                        @Override
                        public void onGuideBack() {
                            if (guideView != null) {
                                container.removeView(guideView);
                                guideView = null;
                            }
                            callback.onGuideFinished();
                        }
                    });
                }
                guideView.setLoginGuideData(guideData);
                container.addView(guideView);
                // Recording the show time makes getLoginGuideData return null for the rest of
                // today. It is only written after the view was added.
                SharedPreferenceUtils2.put("SP_FILE_LOGIN_GUIDE", "SP_KEY_LOGIN_GUIDE_SHOW_TIME",
                        TimeUtils2.getCurrentTime2());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while building or adding the view ends the guide, so startup carries
                // on to the next page.
                callback.onGuideFinished();
            }
        }
    }

    protected boolean dispatchKeyEvent(KeyEvent event) {
        // Returns false with no view, and the owner still does not pass the key on to the ad.
        if (guideView != null) {
            return guideView.dispatchKeyEvent(event);
        }
        return false;
    }


}
