/*
 * Sets the user coupon command, then targets the init activity until the app interface is ready.
 * After that it targets the XUL activity, which opens the coupon page, or the login page with an
 * automatic move to the coupon page for a signed-out user.
 */
package com.dalnorix.jump.bussines.simple;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.hunan.InitApiActivity;
import com.dalnorix.hunan.XULActivity;
import com.dalnorix.jump.bussines.CommonBussines;

/**
 * 显示用户优惠券
 */
public class ShowUserCouponBussines extends CommonBussines {

    private static final String TAG = ShowUserCouponBussines.class.getSimpleName();

    @Override
    protected void startFromReciever() {

    }

    @Override
    protected void startFromActivity() {

    }

    @Override
    protected void commonStart() {
        // This is set before the readiness check, so the init activity also receives the command.
        putExtra("Cmd", "com.dalnorix.hunan.cmd.show_user_coupon");
        if (!GlobalLogic.getInstance().isAppInterfaceReady()) {
            setClassForActivity(InitApiActivity.class);//先初始化应用
        } else {
            setClassForActivity(XULActivity.class);
            if (!GlobalLogic.getInstance().isUserLogined()) {
                putExtra("xulIsClose", "false");
                putExtra("xulPageId", "LoginAndRegistration");
                putExtra("xulAutoJumpPage", "CouponCard");
                //跳转登录注册页面
            } else {
                putExtra("xulPageId", "CouponCard");
                //跳转卡卷页面
            }
        }
    }
}
