/*
 * Decides whether a loaded user without a linked mobile number should be sent to the bind-phone
 * screen, at most once per shifted day. checkAndPromptBindPhone reads the last prompt time, first
 * from memory and then from preferences, and opens the screen. It records nothing itself, so
 * markPromptShownToday must be called separately to store the suppression time in memory and under
 * the same preference key.
 */
package com.cyvenor.tv.sdk.usercenter.system.session;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.sdk.usercenter.jump.JumperUtil;

public class PhoneBindPrompt {

    // 上次弹出去绑定手机号的时间
    public static long lastShowPhoneBindTime;

    public static boolean needsPhoneBind() {
        return UserPayManager.getInstance().isLoaded() && !UserPayManager.getInstance().hasMobile();
    }

    /**
     * 判断是否需要绑定手机号，如需要则弹出绑定对话框
     * true:需要绑定手机号并弹出绑定界面
     * false:不需要绑定手机号
     */
    public static boolean checkAndPromptBindPhone() {
        if (!UserPayManager.getInstance().isLoaded()) {
            return false;
        }
        UserInfo userInfo = UserPayManager.getInstance().getUserInfo();
        if (userInfo != null && StringUtils2.isEmpty(userInfo.getRelateMobile())) {
            // Zero or less means the value has not been loaded in this process yet, so the
            // persisted value is read once.
            if (lastShowPhoneBindTime <= 0) {
                lastShowPhoneBindTime = SharedPreferenceUtils2.getLong2(null, "ShowPhoneBindTime", 0L);
            }
            // Both methods subtract five hours from the clock, which moves the day boundary to
            // 05:00. A mark made at 03:00 stores the previous date's 23:59:59, so the prompt is
            // allowed again once the current time minus five hours passes that value, which is
            // from 05:00 the same morning.
            long curTime = TimeUtils2.getCurrentTime2() - 5 * 60 * 60 * 1000;
            //每天弹一次提示信息
            if (lastShowPhoneBindTime >= curTime) { // 若间隔ok不用弹出绑定提示界面
                return false;
            }
            Logger.log("checkNeedBindPhone lastShowBindTime=" + lastShowPhoneBindTime + ",curTime=" + curTime);
            JumpParams2 params = new JumpParams2();
            JumperUtil.gotoUserBindPhone(params, AppContext.getContext());
            return true;
        }
        return false;
    }

    public static void markPromptShownToday() {
        // 记录为当日23:59:59，当日内不再弹出
        String curDay = TimeUtils2.formatTime(TimeUtils2.getCurrentTime2() - 5 * 60 * 60 * 1000, "yyyy-MM-dd");
        lastShowPhoneBindTime = TimeUtils2.parseTime(curDay + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        SharedPreferenceUtils2.put(null, "ShowPhoneBindTime", lastShowPhoneBindTime);
    }
}
