/*
 * Keeps the login state held in MyApplication's static ACCOUNT, TICKET and CUSTORMERTYPE fields in
 * step with a stored visitor account name, and opens the external login screen when no user is
 * bound. A customer type of "1" means a bound user, and removal resets it to "0". Visitor names
 * live in shared preferences under the top activity's context and are mirrored into ACCOUNT
 * whenever they are written.
 */
package com.altavio.allchampion.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.altavio.allchampion.frame.MyApplication;
import com.altavio.sdkbridge.UserInfoBean;

public class LoginInfoUtils {
    private static final String ACCOUNT = "account";
    private static final String USERINFO = "Userinfo";

    public static void bindMGuser(UserInfoBean userInfoBean) {
        // Clearing the stored visitor name also sets ACCOUNT to null, so this call must run before
        // ACCOUNT takes the user's uuid, or the uuid would be overwritten.
        LoginInfoUtils.setVisitUserName(AppActivityStackManger.getInstance().getTopActivity(), null);

        MyApplication.ACCOUNT = userInfoBean.getUuid();
        MyApplication.TICKET = userInfoBean.getTicket();
        MyApplication.CUSTORMERTYPE = "1";

        QUGJLogUtils.loge("未登录状态 获取用户信息 account=" + MyApplication.ACCOUNT + " CUSTORMERTYPE ="+MyApplication.CUSTORMERTYPE);
        // Pushes the newly bound account to the title bars of every registered screen.
        UserTitleRefresherManger.getInstance().refresh();
    }

    /**
     * Same binding as bindMGuser, but it leaves refreshing the title bars to the caller.
     */
    public static void bindMGuserNoRefresh(UserInfoBean userInfoBean) {
        LoginInfoUtils.setVisitUserName(AppActivityStackManger.getInstance().getTopActivity(), null);

        MyApplication.ACCOUNT = userInfoBean.getUuid();
        MyApplication.TICKET = userInfoBean.getTicket();
        MyApplication.CUSTORMERTYPE = "1";

        QUGJLogUtils.loge("已登录状态 获取用户信息 account=" + MyApplication.ACCOUNT + " CUSTORMERTYPE ="+MyApplication.CUSTORMERTYPE);
    }

    public static String getVisitUserName(Context context) {
        String userName = context.getSharedPreferences(USERINFO, Context.MODE_MULTI_PROCESS).getString(ACCOUNT, null);
        QUGJLogUtils.loge("获取到匿名账户信息   匿名账户:" + userName);
        return userName;
    }

    public static void setVisitUserName(Context context, String username) {
        // commit() writes synchronously, so a read that follows in the same process sees the new
        // value.
        context.getSharedPreferences(USERINFO, Context.MODE_MULTI_PROCESS).edit().putString(ACCOUNT, username).commit();
        QUGJLogUtils.loge("设置匿名账户信息   匿名账户:" + username);
        MyApplication.ACCOUNT = username;
    }

    public static void removeMGTvUserInfo() {
        LoginInfoUtils.setVisitUserName(AppActivityStackManger.getInstance().getTopActivity(), null);
        QUGJLogUtils.loge("删除匿名账户信息 ");
        MyApplication.ACCOUNT = null;
        MyApplication.TICKET = null;
        MyApplication.CUSTORMERTYPE ="0";
    }
    public static boolean isLoginForMGTv(){
        return  "1".equals(MyApplication.CUSTORMERTYPE);
    }

    public static void showLogin(){
        // A user is already bound, so there is nothing to open.
        if ("1".equals(MyApplication.CUSTORMERTYPE)){
            QUGJLogUtils.loge("已登录状态 跳转登录  cotomerType == 1 ");
            return ;
        }
        Activity topActivity = AppActivityStackManger.getInstance().getTopActivity();
        if (topActivity != null){
            // Starting the view intent can fail, for example when no installed app handles the
            // URI, so the error is logged instead of thrown.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("mgtvapp://user/login?from="+topActivity.getPackageName()+"&pageName=qmdt"));
                topActivity.startActivity(intent );
            } catch (Exception e){
                e.printStackTrace();
                QUGJLogUtils.loge("拉起登录页面失败 "+e.getMessage());
            }
        }else {
            QUGJLogUtils.loge("activityStack topActivity == null 无法拉起登录界面  showLogin()");
        }
    }
}
