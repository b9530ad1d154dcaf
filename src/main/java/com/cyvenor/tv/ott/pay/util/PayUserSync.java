/*
 * Refreshes the signed-in user's profile and VIP state from the user center after a successful
 * payment, stores them, and then notifies the app and the pay view. The steps run as a chain of
 * callbacks: the ticket lookup feeds the VIP lookup, which feeds saveUserAndNotify. When the pay
 * type is 1, the user and their roles are written to a content provider; otherwise the user goes
 * to the local user DAO. Two static counters bound the retries, one for the VIP lookup and one for
 * the role fetch. Both are shared by every call in the process, so overlapping payments draw on
 * one budget.
 */
package com.cyvenor.tv.ott.pay.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.ott.pay.facpay.PayContract;
import com.cyvenor.tv.sdk.usercenter.common.ResultCallback;
import com.cyvenor.tv.sdk.usercenter.common.UserCenter;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.database.dao.AllUserInfoDao;
import com.cyvenor.tv.sdk.usercenter.database.bean.RoleInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.user_login.UserInfoBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserRoleBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVipInfoListBean;
import com.cyvenor.tv.sdk.usercenter.system.params.user_os.GetUserRolesParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserInfoByTicketParams;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetUserVipInfoParams;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

import java.util.List;

public class PayUserSync {
    /**
     * Provider URIs used on the pay-type-1 path: the user row goes to the first through insert,
     * and the role rows go to the second through bulkInsert.
     */
    private static final Uri userInsertUri = Uri.parse("content://com.cyvenor.tv.userpaycenter.SDK_USERCENTER_PROVIDER/user/sdk_usercenter_insert");
    private static final Uri roleInsertUri = Uri.parse("content://com.cyvenor.tv.userpaycenter.SDK_USERCENTER_PROVIDER/role/sdk_role_insert");
    /**
     * Counts retries of the VIP lookup; it is reset to 0 on success and when the retries run out.
     */
    private static int loginRetryCount = 0;
    /**
     * Counts role-fetch retries; saveUserAndNotify resets it to 0 before the first role fetch, and
     * retryRefreshUserInfo uses it to scale the retry delay.
     */
    private static int refreshRetryCount = 0;

    /**
     * Looks the user up by ticket. On success, the UserInfo returned by updateFromBean is passed
     * on to the VIP lookup. On any failure, only the loading state of the view is updated and
     * nothing further is stored.
     */
    public static void fetchUserInfoWhenPaySuc(String ticket, final PayContract.PayView payView, final boolean isUpdate, final boolean isVip) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfoBean) {
                // The user lookup signals success with code "200", unlike the VIP and role lookups
                // below, which use "0"; any other code stops the chain here.
                if (!"200".equals(userInfoBean.getMgtvUserCenterErrorCode())) {
                    PayErrorHandler.handleError(userInfoBean);
                    if (payView != null) {
                        payView.setLoading(isVip);
                    }
                    Logger.w("PayModule", "getUserInfoByTicketWhenPaySuc fail erorcode=" + userInfoBean.getMgtvUserCenterErrorCode() + "--errorMsg=" + userInfoBean.getMgtvUserCenterErrorMsg());
                    return;
                }
                // 保存用户信息至数据库
                final UserInfo updateUserInfo = AllUserInfoDao.getInstance().updateFromBean(userInfoBean);
                // isUpdate and isVip are carried along unchanged: isVip only feeds setLoading, and
                // isUpdate later decides whether roles are fetched.
                fetchVipInfoWhenPaySuc(updateUserInfo, payView, isUpdate, isVip);
            }

            @Override
            public void onError(ErrorObject errorInfo, String uiErrorCode) {
                PayErrorHandler.handleError(errorInfo);
                if (payView != null) {
                    payView.setLoading(isVip);
                }
            }
        }, new GetUserInfoByTicketParams.Builder().ticket(ticket).build());
    }

    private static void fetchVipInfoWhenPaySuc(final UserInfo userInfo, final PayContract.PayView payView, final boolean isUpdate, final boolean isVip) {
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserVipInfoListBean>() {
            @Override
            public void onSuccess(UserVipInfoListBean vipInfoBean) {
                // 0 请求成功；2040350 最多重试3次
                if ("0".equals(vipInfoBean.getMgtvUserCenterErrorCode())) {
                    // Success clears the retry count, so the next payment starts with a full
                    // budget. Trial VIPs are stored as a JSON string only when the list is
                    // non-empty; otherwise the user keeps whatever value it already had.
                    loginRetryCount = 0;
                    if (vipInfoBean.getTrialVips() != null && vipInfoBean.getTrialVips().size() > 0) {
                        userInfo.setTryVipInfo(JSON.toJSONString(vipInfoBean.getTrialVips()));
                    }
                    userInfo.setVipTag(vipInfoBean.getVipId());
                    userInfo.setEndData(vipInfoBean.getVipEndDate());
                    saveUserAndNotify(userInfo, payView, isUpdate, isVip);
                } else if ("2040350".equals(vipInfoBean.getMgtvUserCenterErrorCode()) && loginRetryCount < 3) {
                    loginRetryCount++;
                    fetchVipInfoWhenPaySuc(userInfo, payView, isUpdate, isVip);
                } else {
                    // Any other code, or a fourth occurrence of the retry code, still saves the
                    // user with the fields already fetched by ticket, so the flow completes
                    // without VIP data.
                    loginRetryCount = 0;
                    PayErrorHandler.handleError(vipInfoBean);
                    saveUserAndNotify(userInfo, payView, isUpdate, isVip);
                    Logger.w("PayModule", "getUserVipInfoWhenPaySuc fail erorcode=" + vipInfoBean.getMgtvUserCenterErrorCode() + "--errorMsg=" + vipInfoBean.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorInfo, String uiErrorCode) {
                // A transport error ends the chain here, without saving the user or sending the
                // login broadcast.
                PayErrorHandler.handleError(errorInfo);
                if (payView != null) {
                    payView.setLoading(isVip);
                }
            }
        }, new GetUserVipInfoParams.Builder().uuid(userInfo.getUuid()).ticket(userInfo.getTicket()).build());
    }

    /**
     * Persists the user, then after a 200 ms delay on the main handler broadcasts the login and
     * updates the view. With pay type 1 the user goes to the provider and roles are fetched; with
     * any other type only the DAO save runs and roles are skipped.
     */
    private static void saveUserAndNotify(final UserInfo userInfo, final PayContract.PayView payView, final boolean isUpdate, final boolean isVip) {
        if (UserPayManager.getInstance().getPayType() == 1) {
            insertUserToProvider(userInfo);
            // Reset before the first role fetch so that the delay scaling in retryRefreshUserInfo
            // restarts at one step.
            refreshRetryCount = 0;
            fetchRolesWhenPaySuc(userInfo, isUpdate);
        } else {
            AllUserInfoDao.getInstance().saveUserInfo(userInfo);
        }
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserLoginHelper.sendLoginBroadcast(AppContext.getContext(), userInfo);
                com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().isPayTypeSupported(2);
                // The login broadcast is sent even when no view was supplied; only the view update
                // is skipped.
                if (payView == null) {
                    return;
                }
                payView.setLoading(isVip);
            }
        }, 200);
    }

    /**
     * Runs only when isUpdate is true, and retries always pass true. A null user builds the params
     * without uuid or ticket; this can happen when a retry finds no stored user.
     */
    private static void fetchRolesWhenPaySuc(final UserInfo userInfo, final boolean isUpdate) {
        if (!isUpdate) {
            return;
        }
        GetUserRolesParams.Builder paramsBuilder = new GetUserRolesParams.Builder();
        GetUserRolesParams userRolesParams = userInfo != null ?
                paramsBuilder.uuid(userInfo.getUuid()).ticket(userInfo.getTicket()).build()
                : paramsBuilder.build();
        UserCenter.getInstance().fetchUserRelateInfo(new ResultCallback<UserRoleBean>() {
            @Override
            public void onSuccess(UserRoleBean userRoleBean) {
                if ("0".equals(userRoleBean.getMgtvUserCenterErrorCode())) {
                    // When the rows are written, the role whose code matches the manager's current
                    // role code is marked as current.
                    insertRolesToProvider(userRoleBean.getUserList(), UserPayManager.getInstance().getRoleCode());
                } else {
                    PayErrorHandler.handleError(userRoleBean);
                    retryRefreshUserInfo();
                    Logger.w("PayModule", "fetchRoleInfoWhenPaySuc fail erorcode=" + userRoleBean.getMgtvUserCenterErrorCode() + "--errorMsg=" + userRoleBean.getMgtvUserCenterErrorMsg());
                }
            }

            @Override
            public void onError(ErrorObject errorObject, String s) {
                PayErrorHandler.handleError(errorObject);
                retryRefreshUserInfo();
            }
        }, userRolesParams);
    }

    /**
     * Linear backoff: the count is raised before the check, so the first retry waits 1 ×
     * requestTimeoutMs, the second 2 ×, and so on. Once the count reaches
     * UserLoginHelper.retryLimit, no further retry is scheduled. Each retry reads the user back
     * from the DAO instead of reusing the earlier object.
     */
    public static void retryRefreshUserInfo() {
        refreshRetryCount++;
        if (refreshRetryCount < UserLoginHelper.retryLimit) {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchRolesWhenPaySuc(AllUserInfoDao.getInstance().queryUserInfo(), true);
                }
            }, refreshRetryCount * UserLoginHelper.requestTimeoutMs);
        }
    }

    /**
     * Writes one user row keyed by the provider's column names. Any exception from the resolver is
     * printed and swallowed, so the notify step in the caller still runs.
     */
    private static void insertUserToProvider(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put("uuid", userInfo.getUuid());
            contentValues.put("loginaccount", userInfo.getLoginAccount());
            contentValues.put("firsttime", userInfo.getFirstTime());
            contentValues.put("wechatype", userInfo.getWechatType());
            contentValues.put("logintype", userInfo.getLoginType());
            contentValues.put("relatemobile", userInfo.getRelateMobile());
            contentValues.put("nickname", userInfo.getNickName());
            contentValues.put("logintime", userInfo.getLoginTime());
            contentValues.put("loginouttime", userInfo.getLoginOutTime());
            contentValues.put("currentuser", userInfo.getCurrentUser());
            contentValues.put("viptag", userInfo.getVipTag());
            contentValues.put("enddata", userInfo.getEndData());
            contentValues.put("rtype", userInfo.getRtype());
            contentValues.put("avatar", userInfo.getAvatar());
            contentValues.put("email", userInfo.getEmail());
            contentValues.put("ticket", userInfo.getTicket());
            contentResolver.insert(userInsertUri, contentValues);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks each row whose role code equals roleCode with isCurRole 1 and every other row with -1,
     * changing the beans themselves, then writes all rows in one bulkInsert. Example: an empty
     * roleCode becomes "default", so roles coded "default" and "kid" get 1 and -1. A null or empty
     * list writes nothing.
     */
    private static void insertRolesToProvider(List<RoleInfoBean> roleList, String roleCode) {
        if (roleList != null && roleList.size() > 0) {
            if (StringUtils2.isEmpty(roleCode)) {
                roleCode = "default";
            }
            try {
                ContentResolver contentResolver = AppContext.getContext().getContentResolver();
                ContentValues[] contentValuesList = new ContentValues[roleList.size()];
                for (int i = 0; i < roleList.size(); i++) {
                    RoleInfoBean roleInfoBean = roleList.get(i);
                    if (roleCode.equals(roleInfoBean.getRoleCode())) {
                        roleInfoBean.setIsCurRole(1);
                    } else {
                        roleInfoBean.setIsCurRole(-1);
                    }

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("roleCode", roleInfoBean.getRoleCode());
                    contentValues.put("roleIcon", roleInfoBean.getRoleIcon());
                    contentValues.put("roleName", roleInfoBean.getRoleName());
                    contentValues.put("roleUuid", roleInfoBean.getRoleUuid());
                    contentValues.put("isCurRole", roleInfoBean.getIsCurRole());
                    contentValuesList[i] = contentValues;
                }
                contentResolver.bulkInsert(roleInsertUri, contentValuesList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
