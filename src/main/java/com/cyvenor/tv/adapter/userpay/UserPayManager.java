/*
 * Caches the signed-in user and their role, and forwards payment calls to a delegate that
 * initPayMode chooses once. setUserInfo, setRoleInfo and postPayResult store new data and notify
 * the matching observable on the main thread, posting through MainHandler when called from another
 * thread. Getters read the cached UserInfo and fall back to empty, null, false or default when no
 * user is set. Each observable is created on its first add, so notifications sent before any
 * observer is added are dropped. getInstance builds the single instance with double-checked
 * locking.
 */
package com.cyvenor.tv.adapter.userpay;

import android.os.Looper;

import com.cyvenor.tv.adapter.userpay.callback.ExtendedStringCallback;
import com.cyvenor.tv.adapter.userpay.delegate.OttPayDelegate;
import com.cyvenor.tv.adapter.userpay.delegate.PayDelegate;
import com.cyvenor.tv.adapter.userpay.delegate.TvosPayDelegate;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObservable;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.PayResultInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserRoleInfo;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserTryVipInfo;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;

/**
 * Description :用户环境 <br>
 */
public class UserPayManager {
    private BaseObservable<UserInfo> userInfoObservable;
    private BaseObservable<PayResultInfo> payResultObservable;
    private BaseObservable<UserRoleInfo> userRoleObservable;
    private PayDelegate payDelegate;
    private UserInfo userInfo;
    private UserRoleInfo userRoleInfo;
    private boolean loaded;
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UserPayManager instance;
    /**
     * 0 selects the ott delegate and 1 the tvos delegate; any other value leaves no delegate.
     */
    private int payType;
    private String platform;
    private String sdkVersion;
    private String sdkName;

    private UserPayManager() {
        Logger.i("AdapterUserPayUtil", AppUtils.getPackageName(AppContext.getContext()) + "AdapterUserPayUtil construct");
    }

    /**
     * 是否支付环境已经准备就绪
     */
    private boolean ready = true;

    /**
     * 获取是否支付环境已经准备就绪
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * 设置是否支付环境已经准备就绪
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 支付状态
     */
    private int status;

    /**
     * 获取支付状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置支付状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 是否已经登录
     */
    private boolean logged;

    public boolean isLogged() {
        return logged;
    }

    public void setLogged(boolean logged) {
        this.logged = logged;
    }

    /**
     * 是否已经连接
     */
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * 是否安全
     */
    private boolean secure;

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * 是否已经验证
     */
    private boolean verified;

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * 是否Vip待更新
     */
    private boolean vipPending;

    public boolean isVipPending() {
        return vipPending;
    }

    public void setVipPending(boolean vipPending) {
        this.vipPending = vipPending;
    }

    /**
     * @return java.lang.String
     * @Description: 获取当前支付类型的SDK名称
     */
    public String getSdkName() {
        return sdkName;
    }

    /**
     * @return java.lang.String
     * @Description: 获取当前支付类型的平台
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * @return java.lang.String
     * @Description: 获取当前支付类型的SDK版本
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * @param payType 计费方式
     * @Description: 设置计费方式
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * @return int 计费方式
     * @Description: 获取计费方式
     */
    public int getPayType() {
        return payType;
    }

    /**
     * @param payType 计费方式
     * @Description: 根据计费类型初始化管理类
     */
    public void initPayMode(int payType) {
        // Only the first call with a known type takes effect: once a delegate exists, later calls
        // return at once even with a different type. A call with an unknown type still stores
        // payType but leaves payDelegate null, so a later call can install one.
        if (payDelegate != null) {
            return;
        }
        this.payType = payType;
        switch (payType) {
            case 0:
                payDelegate = new OttPayDelegate();
                sdkVersion = "3.1.1";
                platform = "ott";
                sdkName = "itvsdk";
                break;
            case 1:
                //设置sdk名称
                sdkVersion = "3.1.2";
                platform = "tvos";
                sdkName = "tvossdk";
                payDelegate = new TvosPayDelegate();
                // Caches the delegate's role info and then asks it to refresh. This happens only
                // on the tvos path, so with type 0 userRoleInfo stays null and getRoleCode returns
                // default.
                userRoleInfo = payDelegate.getUserRoleInfo();
                payDelegate.refreshRoleInfo();
            default:
                break;
        }
        if (null != payDelegate) {
            // Seeds the cached user from the delegate so getters have data right away, then calls
            // refreshUserInfo and start, in that order.
            userInfo = payDelegate.getUserInfo();
            payDelegate.refreshUserInfo();
            payDelegate.start();
        }
    }

    /**
     * 获取用户环境相关单例对象，同步加锁
     */
    public static UserPayManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (null == instance) {
            synchronized (UserPayManager.class) {
                if (null == instance) {
                    instance = new UserPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 用户环境是否已经加载完毕
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 设置用户环境是否已经加载完毕
     *
     * @param loaded
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * 是否已经绑定手机号
     */
    public boolean hasMobile() {
        if (null != userInfo) {
            return !StringUtils2.isEmpty(userInfo.getRelateMobile());
        }
        return false;
    }

    /**
     * The signed-in user's UUID, null when nobody is signed in.
     */
    public String getUuid() {
        return null == userInfo ? null : userInfo.getUuid();
    }

    /**
     * 获取用户UUID，没有时使用mac地址构建
     *
     * @return UUID
     */
    public String getUuidOrMac() {
        String uuid;
        if (null != userInfo && !StringUtils2.isEmpty(userInfo.getUuid())) {
            uuid = userInfo.getUuid();
        } else {
            // With no user or an empty uuid, a MAC address such as 00:11 gives mgtvmac00:11; an
            // empty MAC gives an empty string.
            uuid = buildMacUuid(ChannelUtils.getMac());
        }
        return uuid;
    }

    /**
     * 构建MacUuid
     *
     * @param mac mac地址
     * @return String 返回以mgtvmac开头的mac地址
     */
    private static String buildMacUuid(String mac) {
        if (!StringUtils2.isEmpty(mac)) {
            return "mgtvmac" + mac;
        }
        return "";
    }

    public String getTicket() {
        if (null != userInfo) {
            return userInfo.getTicket();
        }
        return null;
    }

    public boolean isVip() {
        if (null != userInfo) {
            return userInfo.isVip();
        }
        return false;
    }

    public boolean isAllVip() {
        if (null != userInfo) {
            return userInfo.isAllVip();
        }
        return false;
    }

    /**
     * 判断用户是否有激活的试卖
     */
    public boolean hasActiveTryVip() {
        boolean result = false;
        if (null != userInfo && null != userInfo.getTryVipInfo() && userInfo.getTryVipInfo().size() != 0) {
            for (UserTryVipInfo tryVip : userInfo.getTryVipInfo()) {
                // Only entries with priType 1 count. An entry is active when the current time is
                // before its end time, parsed with the pattern yyyy-MM-dd HH:mm:ss, and the first
                // active entry ends the loop.
                if (tryVip.getPriType() == 1) {
                    long endTime = TimeUtils2.parseTime(tryVip.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    if (TimeUtils2.getCurrentTime2() < endTime) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取当前权益对象里对应的试卖
     *
     * @param priType 权益类型
     */
    public UserTryVipInfo getTryVipInfo(int priType) {
        if (null != userInfo && null != userInfo.getTryVipInfo() && userInfo.getTryVipInfo().size() != 0) {
            for (UserTryVipInfo tryVip : userInfo.getTryVipInfo()) {
                // Returns the first entry of the given type that has not ended yet; expired
                // entries of that type are skipped, so a later live entry can still be returned.
                if (tryVip.getPriType() == priType) {
                    long endTime = TimeUtils2.parseTime(tryVip.getEndTime(), "yyyy-MM-dd HH:mm:ss");
                    if (TimeUtils2.getCurrentTime2() < endTime) {
                        return tryVip;
                    }
                }
            }
        }
        return null;
    }

    public boolean isMppVip() {
        if (null != userInfo) {
            return userInfo.isMppVip();
        }
        return false;
    }

    public String getVipTag() {
        if (null != userInfo) {
            return userInfo.getVipTag();
        }
        return null;
    }

    /**
     * 获取用户昵称
     */
    public String getNickName() {
        if (null != userInfo) {
            return userInfo.getNickName();
        }
        return "";
    }

    /**
     * 获vip的截至日期、
     */
    public String getEndDate() {
        if (null != userInfo) {
            return userInfo.getEndData();
        }
        return "";
    }

    /**
     * 获取用户头像
     */
    public String getAvatar() {
        if (null != userInfo) {
            return userInfo.getAvatar();
        }
        return "";
    }

    /**
     * 获取用户手机
     */
    public String getRelateMobile() {
        if (null != userInfo) {
            return userInfo.getRelateMobile();
        }
        return "";
    }

    public String getRoleUuid() {
        // The role uuid is returned only while a user is set, whereas getRoleCode below does not
        // check login and falls back to default only when there is no role info.
        if(null != userRoleInfo && isLoggedIn()) {
            return userRoleInfo.getRoleUuid();
        }
        return "";
    }

    public String getRoleCode() {
        if(null != userRoleInfo) {
            return userRoleInfo.getRoleCode();
        }
        return "default";
    }
    /**
     * 用户是否已经登陆
     */
    public boolean isLoggedIn() {
        // Login depends only on whether userInfo is non-null; the logged field set by setLogged is
        // not consulted.
        return null != userInfo;
    }

    /**
     * 获取用户信息，注意：获取不到UserInfo需要判空
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only the delegate is released; the cached user, role info and observers are kept.
        if (null != payDelegate) {
            payDelegate.release();
        }
    }

    public void addUserObserver(BaseObserver observer) {
        // Created on the first add; until then, dispatchUserInfo skips notification because of its
        // null check.
        if (null == userInfoObservable) {
            userInfoObservable = new BaseObservable<>();
        }
        userInfoObservable.addObserver(observer);
    }

    public void removeUserObserver(BaseObserver observer) {
        if (null != userInfoObservable) {
            userInfoObservable.deleteObserver(observer);
        }
    }

    public void addRoleObserver(BaseObserver observer) {
        if (null == userRoleObservable) {
            userRoleObservable = new BaseObservable<>();
        }
        userRoleObservable.addObserver(observer);
    }

    public void removeRoleObserver(BaseObserver observer) {
        if (null != userRoleObservable) {
            userRoleObservable.deleteObserver(observer);
        }
    }

    /**
     * 添加支付结果监听器
     *
     * @param observer
     */
    public void addPayObserver(BaseObserver observer) {
        if (null == payResultObservable) {
            payResultObservable = new BaseObservable<>();
        }
        payResultObservable.addObserver(observer);
    }

    /**
     * 删除支付结果监听器
     *
     * @param observer
     */
    public void removePayObserver(BaseObserver observer) {
        if (null != payResultObservable) {
            payResultObservable.deleteObserver(observer);
        }
    }

    /**
     * 支付方法
     *
     * @param callback 回调
     */
    public void pay(ExtendedStringCallback callback, String mContext, String extendParams, String payItem, String auth, boolean isTrailSupport) {
        if (null != payDelegate) {
            // Before initPayMode has installed a delegate, the call does nothing and the callback
            // is not invoked from here.
            payDelegate.pay(callback, mContext, extendParams, payItem, auth, isTrailSupport);
        }
    }

    /**
     * 更新支付结果观察者
     *
     * @param resultInfo
     */
    public void notifyPayResult(PayResultInfo resultInfo) {
        if (null != payResultObservable) {
            payResultObservable.setResultChange(resultInfo);
        }
    }

    /**
     * compareResult is the UserInfoComparator code, passed to observers along with the new user.
     */
    public void dispatchUserInfo(UserInfo userInfo, int compareResult) {
        if (null != userInfoObservable) {
            userInfoObservable.setResultChange(userInfo, compareResult);
        }
    }

    /**
     * 通知角色身份变化
     */
    private void notifyRoleChanged(UserRoleInfo userRoleInfo){
        if(null != userRoleObservable) {
            userRoleObservable.setResultChange(userRoleInfo);
        }
    }
    /**
     * 用户登陆或者状态变化进入
     *
     * @param userInfo
     */
    public void setUserInfo(final UserInfo userInfo) {
        Logger.log("notifyUserInfoModule");
        // The comparison runs before the cache is overwritten, so observers get 0 on a first login
        // and 1 on logout.
        final int compareResult = UserInfoComparator.compareUserInfo(this.userInfo, userInfo);
        this.userInfo = userInfo;
        // Observers always run on the main thread: directly when the caller is already on it,
        // otherwise through a posted runnable. That runnable delivers the captured userInfo and
        // compareResult, so a later call cannot change what it sends.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchUserInfo(userInfo, compareResult);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchUserInfo(userInfo, compareResult);
                }
            });
        }
    }

    /**
     * 设置角色信息
     *
     * @param userRoleInfo
     */
    public void setRoleInfo(final UserRoleInfo userRoleInfo){
        // The cache is updated at once on the caller's thread, even when the observer notification
        // is posted to run later.
        this.userRoleInfo = userRoleInfo;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyRoleChanged(userRoleInfo);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyRoleChanged(userRoleInfo);
                }
            });
        }
    }

    /**
     * 支付相关信息回调
     *
     * @param payInfo
     */
    public void postPayResult(final PayResultInfo payInfo) {
        // Null results are dropped before any thread switch, so observers never receive null.
        if (null == payInfo) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyPayResult(payInfo);
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyPayResult(payInfo);
                }
            });
        }
    }
}
