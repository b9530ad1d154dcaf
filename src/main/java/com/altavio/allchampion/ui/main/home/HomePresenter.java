/*
 * Drives the home screen and resolves configured links into launched activities. start first
 * decides between guest and logged-in state, sets the static MyApplication.ACCOUNT and
 * CUSTORMERTYPE that every request here sends, then fetches home data and, if the launching intent
 * carries a deep link, opens that page before binding the data to the view. The static
 * SkipConfigAct family parses a link of the form "class name" or "class name%a=b=c" and launches
 * it. Quiz pages first load their questions via startNormolGamePage, web pages read a JSON
 * description, and guests are sent to login for user-only pages. The shared static
 * QMGJLoginObserver, registered by start for guests, binds the guest account to the user once
 * login completes.
 */
package com.altavio.allchampion.ui.main.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.BindResponse;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.frame.MyApplication;
import com.altavio.allchampion.frame.MyBaseActivity;
import com.altavio.allchampion.http.HttpRxCallback;
import com.altavio.allchampion.ui.AbstractRxPresenter;
import com.altavio.allchampion.ui.activity.WebActivityAct;
import com.altavio.allchampion.ui.game.GameClassActivity;
import com.altavio.allchampion.ui.game.picgame.PicGameContract;
import com.altavio.allchampion.ui.order.OrderActivity;
import com.altavio.allchampion.ui.user.UserCenterActivity;
import com.altavio.allchampion.util.AppActivityStackManger;
import com.altavio.allchampion.util.ErrorDialogUtils;
import com.altavio.allchampion.util.LoginInfoUtils;
import com.altavio.allchampion.util.QUGJLogUtils;
import com.altavio.sdkbridge.UserInfoBean;
import com.cyvenor.tv.adapter.userpay.userinfo.UserInfoBean2;
import com.cyvenor.tv.adapter.userpay.userinfo.UserPayObserverManager;
import com.cyvenor.tv.adapter.userpay.login.UserPayObserver;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 首页相关
 */

public class HomePresenter extends AbstractRxPresenter implements HomeConstract.Presenter {
    /**
     * Receives results and is also the source of the activity used for package info, intent data
     * and navigation.
     */
    private HomeConstract.View view;

    /**
     * Registers itself on the view right away, so the view can call back into this presenter as
     * soon as construction ends.
     */
    public HomePresenter(HomeConstract.View view) {
        this.view = view;
        view.setPresenter(this);
    }


    @Override
    public void start() {
        UserPayObserverManager observerManager = UserPayObserverManager.getInstance();
        String vipTag = null;
        // isVip selects the branch: guests get an account from local storage, logged-in users have
        // their ticket, uuid and tag bound instead.
        if (!observerManager.isVip()) {
            //获取游客用户名
            MyApplication.ACCOUNT = LoginInfoUtils.getVisitUserName(view.getActivityContext());
            QUGJLogUtils.loge("初次进入 当前账户 : " + MyApplication.ACCOUNT);
            // "0" marks a guest; SkipConfigAct checks this value to keep guests out of the user
            // center and order pages.
            MyApplication.CUSTORMERTYPE = "0";
            //绑定芒果回调
            observerManager.unregisterObserver(qmgjLoginObserverInstance);
            observerManager.registerObserver(qmgjLoginObserverInstance);
        } else {
            QUGJLogUtils.loge("用户已经登录状态 进入首页");
            // Sent with the home request below; it stays null on the guest branch.
            vipTag = observerManager.getVipTag();
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setTicket(observerManager.getTicket());
            userInfoBean.setUuid(observerManager.getUuid());
            userInfoBean.setNikeName(observerManager.getVipTag());
            //绑定信息
            LoginInfoUtils.bindMGuserNoRefresh(userInfoBean);
        }
        QUGJLogUtils.loge("初次进入 当前账户 : " + MyApplication.ACCOUNT);
        PackageManager manager = null;
        PackageInfo info = null;
        try {
            manager = view.getActivityContext().getPackageManager();
            info = manager.getPackageInfo(view.getActivityContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String finalVipTag = vipTag;
        // Sends account, customer type, vip tag and this package's version code and name; the work
        // runs on the io scheduler, results arrive on the main thread, and onTerminateDetach drops
        // the chain's references once it ends.
        MyApplication.getApiService().getHomePage(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE, finalVipTag, info.versionCode + "", info.versionName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new HttpRxCallback<BaseJsonResponse, HomePageinfoResponse.HomePageBean>(this) {
                    @Override
                    public void success(HomePageinfoResponse.HomePageBean bean) {
                        //保存游客信息
                        if ("0".equals(bean.getCustomerType())) {
                            if (MyApplication.ACCOUNT == null) {
                                LoginInfoUtils.setVisitUserName(view.getActivityContext(), bean.getAccount());
                            }
                        }

                        //跳转链接
                        Uri uri = view.getActivityContext().getIntent().getData();
                        if (uri != null) {
                            String skipPage = uri.getQueryParameter("skipPage");
                            String cateId = uri.getQueryParameter("secondCateGroyId");
                            String moduleId = uri.getQueryParameter("moduleId");
                            String medalVarietyId = uri.getQueryParameter("medalVarietyId");
                            String jsonParams = uri.getQueryParameter("jsonParams");
                            if (null != skipPage) {
                                HomePageinfoResponse.HomePageBean.FirstListBean bean1 = new HomePageinfoResponse.HomePageBean.FirstListBean();
                                try {
                                    // An unknown class name is only printed; no page opens, but
                                    // the home data is still bound below.
                                    Class<?> target = Class.forName(skipPage);
                                    if (target == GameClassActivity.class) {
                                        if (null != cateId && null != moduleId && null != medalVarietyId) {
                                            skipPage += "%" + cateId + "=" + moduleId + "=" + medalVarietyId;
                                            bean1.setLinkUrl(skipPage);
                                            // The Skip variant finishes the home activity after
                                            // launching, so going back does not return to it.
                                            SkipConfigActSkip(bean1, view.getActivityContext());
                                        } else {
                                            Toast.makeText(view.getActivityContext(), "勋章答题页面参数配置问题secondCateGroyId moduleId medalVarietyId 其中为空", Toast.LENGTH_SHORT).show();
                                        }
                                    } else if (PicGameContract.View.class.isAssignableFrom(target)) {
                                        if (null != jsonParams) {
                                            bean1.setLinkUrl(skipPage);
                                            bean1.setDescription(jsonParams);
                                            SkipConfigActSkip(bean1, view.getActivityContext());
                                        } else {
                                            Toast.makeText(view.getActivityContext(), "答题游戏参数配置有误 jsonParams 为空", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Any other class receives whatever jsonParams holds;
                                        // SkipConfigAct reads the description only when the target
                                        // is WebActivityAct.
                                        bean1.setLinkUrl(skipPage);
                                        bean1.setDescription(jsonParams);
                                        SkipConfigActSkip(bean1, view.getActivityContext());
                                    }
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs whether or not a deep link was handled.
                        view.bindHomeData(bean);
                    }
                });
    }

    @Override
    public void skipNewPage(HomePageinfoResponse.HomePageBean.FirstListBean bean) {
        // Opens the page without finishing the home screen and without asking for a result.
        SkipConfigAct(bean, view.getActivityContext());
    }

    /**
     * 跳转到指定页面
     *
     * @param bean                首页数据bean
     * @param activity            具体的Activity
     */
    public static void SkipConfigAct(HomePageinfoResponse.HomePageBean.FirstListBean bean, MyBaseActivity activity) {
        // requestCode -1 tells the full overload to use startActivity rather than
        // startActivityForResult.
        SkipConfigAct(bean, activity, false, -1);
    }

    /**
     * 跳转到指定页面，并关闭当前页面
     *
     * @param bean                首页数据bean
     * @param activity            具体的Activity
     */
    public static void SkipConfigActSkip(HomePageinfoResponse.HomePageBean.FirstListBean bean, MyBaseActivity activity) {
        // Same as SkipConfigAct, but the current activity is finished once the target has been
        // launched.
        SkipConfigAct(bean, activity, true, -1);
    }

    /**
     * 跳转到指定页面
     *
     * @param bean        首页数据bean
     * @param activity    具体的Activity
     * @param requestCode 请求码
     */
    public static void SkipConfigAct(HomePageinfoResponse.HomePageBean.FirstListBean bean, MyBaseActivity activity, int requestCode) {
        // A real request code makes non-web, non-quiz targets start with startActivityForResult.
        SkipConfigAct(bean, activity, false, requestCode);
    }

    /**
     * 跳转到指定页面
     *
     * @param bean                首页数据bean
     * @param activity            具体的Activity
     * @param isNeedReturnSkipPre 是否是需要关闭之前的页面
     * @param requestCode         请求码，-1 时不需要返回结果
     */
    public static void SkipConfigAct(HomePageinfoResponse.HomePageBean.FirstListBean bean, MyBaseActivity activity, boolean isNeedReturnSkipPre, int requestCode) {
        // The link is a fully qualified class name, optionally followed by "%" and up to three
        // "="-separated values that become intent extras.
        String LinkUrl = bean.getLinkUrl();
        // A null or blank link shows an error and launches nothing.
        if (LinkUrl == null || "".equals(LinkUrl.trim())) {
            ErrorDialogUtils.showError("跳转链接未配置");
        } else {
            try {
                String[] queryParams = null;
                // For example, "com.x.Foo%a=b" yields the class name "com.x.Foo" and the values
                // ["a", "b"].
                if (LinkUrl.contains("%")) {
                    String[] arr = LinkUrl.split("%");
                    LinkUrl = arr[0];
                    queryParams = arr[1].split("=");
                }
                Class<?> target = Class.forName(LinkUrl);

                // Links to ChargeActivity open OrderActivity instead, which then passes through
                // the guest login check below.
                if (target == Class.forName("com.altavio.allchampion.ui.main.charge.ChargeActivity")) {
                    target = OrderActivity.class;
                }

                // Returns early, so the finish step at the end is skipped; startNormolGamePage
                // finishes the activity itself once questions have loaded.
                if (PicGameContract.View.class.isAssignableFrom(target)) {
                    //启动答题
                    startNormolGamePage(activity, bean.getDescription(), target, isNeedReturnSkipPre);
                    return;
                } else if (target == WebActivityAct.class) {
                    // The description must be JSON holding isNeedLogin, linkUrl and function; a
                    // missing key raises JSONException, which is reported by the handler below.
                    String json = bean.getDescription();
                    JSONObject jsonObject = new JSONObject(json);
                    boolean isNeedLogin = jsonObject.getBoolean("isNeedLogin");
                    String urlR = jsonObject.getString("linkUrl");
                    String Function = jsonObject.getString("function");
                    //web页面
                    if (isNeedLogin && !LoginInfoUtils.isLoginForMGTv()) {
                        LoginInfoUtils.showLogin();
                        return;
                    }

                    Intent intentweb = new Intent(activity, target);
                    intentweb.putExtra("default_key", urlR);
                    intentweb.putExtra("second_key", Function);
                    activity.startActivity(intentweb);
                } else {
                    // Guests, whose CUSTORMERTYPE is "0", get the login prompt instead of the user
                    // center or order page.
                    if ((target == UserCenterActivity.class || target == OrderActivity.class)) {
                        //未登录状态下 不给进入个人中心
                        if (MyApplication.CUSTORMERTYPE.equals("0")) {
                            LoginInfoUtils.showLogin();
                            return;
                        }
                    }
                    if (requestCode != -1) {
                        activity.startActivityForResult(paresIntentAndValue(activity, queryParams, target), requestCode);
                    } else {
                        activity.startActivity(paresIntentAndValue(activity, queryParams, target));
                    }
                }

                // Reached only after a launch; every early return above leaves the current page
                // open.
                if (isNeedReturnSkipPre) {
                    activity.finish();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                ErrorDialogUtils.showError("挑战页面配置类未找到");
            } catch (JSONException e) {
                e.printStackTrace();
                ErrorDialogUtils.showError("答题参数配置有误");
            } catch (Exception e) {
                // Any other failure, such as an index error while splitting the link, is shown as
                // the exception class name followed by its message.
                ErrorDialogUtils.showError(e.getClass().getName() + e.getMessage());
            }
        }
    }

    /**
     * Maps the values in order to default_key, second_key and third_key. A fourth value throws
     * ClassNotFoundException, so SkipConfigAct shows its class-not-found error and launches
     * nothing.
     */
    private static Intent paresIntentAndValue(MyBaseActivity activity, String[] queryParams, Class<?> target) throws ClassNotFoundException {
        Intent intent = new Intent(activity, target);
        if (null != queryParams) {
            for (int i = 0; i < queryParams.length; i++) {
                switch (i) {
                    case 0:
                        intent.putExtra("default_key", queryParams[i]);
                        break;
                    case 1:
                        intent.putExtra("second_key", queryParams[i]);
                        break;
                    case 2:
                        intent.putExtra("third_key", queryParams[i]);
                        break;
                    default:
                        throw new ClassNotFoundException("参数传递长度超出");
                }
            }
        }
        return intent;
    }


    @Override
    public void checkMessageTips() {
        // The Boolean result tells the view whether to show the new-message tip.
        MyApplication.getApiService().messageTips(MyApplication.ACCOUNT, MyApplication.CUSTORMERTYPE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(new HttpRxCallback<BaseJsonResponse, Boolean>(this) {
                    @Override
                    public void success(Boolean bean) {
                        view.isShowTips(bean);
                    }
                });
    }

    public static void startNormolGamePage(MyBaseActivity activity, String json, Class<?> target) throws JSONException {
        // Keeps the current activity open after the quiz page starts.
        startNormolGamePage(activity, json, target, false);
    }

    public static void startNormolGamePage(MyBaseActivity activity, String json, Class<?> target, boolean isKillCurrentActivity) throws JSONException {
        WeakReference<MyBaseActivity> activityWeakReference = new WeakReference<>(activity);
        // Shown before the request; it is hidden through the callback's dismissLoadingView hook.
        WaitLoadingView waitLoadingView = new WaitLoadingView(activity);
        waitLoadingView.show();
        // The JSON is parsed here, before subscribing, so a JSONException reaches the caller,
        // where SkipConfigAct reports it.
        GameListFlowableWarrper<BaseJsonResponse<GameDetialBean>> flowableWarrper = getBaseJsonResponseFlowable(json, "normal");
        flowableWarrper.mFlowable.onTerminateDetach()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpRxCallback<BaseJsonResponse, GameDetialBean>() {
                    @Override
                    public void dismissLoadingView() {
                        waitLoadingView.dismiss();
                    }

                    @Override
                    public void success(GameDetialBean bean) {
                        // The medal code comes from the description's medalVarietyId, not from the
                        // server response, and is why the wrapper exists.
                        bean.setMedalCode(flowableWarrper.medalCode);
                        // A null or empty question list shows an error, and nothing is launched or
                        // finished.
                        if (bean.getAnswerList() == null || bean.getAnswerList().size() == 0) {
                            ErrorDialogUtils.showError("没有题目");
                        } else {
                            // The quiz page receives the loaded questions, the mode "normal", the
                            // raw description JSON, and its own class name under linkUrl.
                            Intent intent = new Intent(activity, target);
                            intent.putExtra("default_key", bean);
                            intent.putExtra("type", "normal");
                            intent.putExtra("bean", json);
                            intent.putExtra("linkUrl", target.getName());
                            activity.startActivity(intent);
                            if (isKillCurrentActivity) {
                                activity.finish();
                            }
                        }
                    }
                });
    }

    /**
     * Pairs a pending request with the medal code taken from the same JSON, so the subscriber can
     * attach that code to the result.
     */
    public static class GameListFlowableWarrper<T> {
        public Flowable<T> mFlowable;
        public String medalCode;

        public GameListFlowableWarrper(Flowable<T> mFlowable, String medalCode) {
            this.mFlowable = mFlowable;
            this.medalCode = medalCode;
        }
    }

    /**
     * All five keys are required. "normal" and "ultmate" select different question endpoints with
     * the same arguments, and any other type throws IllegalStateException.
     */
    public static GameListFlowableWarrper<BaseJsonResponse<GameDetialBean>> getBaseJsonResponseFlowable(String json, String type) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String cateGoryType = jsonObject.getString("cateGoryType");
        String cateGoryId = jsonObject.getString("cateGoryId");
        String showType = jsonObject.getString("showType");
        String answerMode = jsonObject.getString("answerMode");
        String MedalVarietyId = jsonObject.getString("medalVarietyId");

        switch (type) {
            case "normal":
                Flowable<BaseJsonResponse<GameDetialBean>> mFlowable = MyApplication.getApiService().normalGameList(MyApplication.ACCOUNT, cateGoryType, cateGoryId, showType, answerMode, MyApplication.CUSTORMERTYPE);
                return new GameListFlowableWarrper<>(mFlowable, MedalVarietyId);
            case "ultmate":
                Flowable<BaseJsonResponse<GameDetialBean>> mFlowable1 = MyApplication.getApiService().ultimateChallengeList(MyApplication.ACCOUNT, cateGoryType, cateGoryId, showType, answerMode, MyApplication.CUSTORMERTYPE);
                return new GameListFlowableWarrper<>(mFlowable1, MedalVarietyId);
        }

        throw new IllegalStateException("挑战类型未可知");
    }

    /**
     * Requires levelType instead of medalVarietyId. A JSON error is only printed and then ends in
     * the same IllegalStateException as an unknown type, so callers never see JSONException from
     * here.
     */
    public static Flowable<BaseJsonResponse<GameDetialBean>> getGoldOrDiamondAnsList(String json, String type) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String cateGoryType = jsonObject.getString("cateGoryType");
            String cateGoryId = jsonObject.getString("cateGoryId");
            String showType = jsonObject.getString("showType");
            String answerMode = jsonObject.getString("answerMode");
            String levelType = jsonObject.getString("levelType");

            switch (type) {
                case "GOLD":
                    return MyApplication.getApiService().goldQuestions(MyApplication.ACCOUNT, cateGoryType, cateGoryId, showType, answerMode, levelType, MyApplication.CUSTORMERTYPE);
                case "DIAMOND":
                    return MyApplication.getApiService().diamondQuestions(MyApplication.ACCOUNT, cateGoryType, cateGoryId, showType, answerMode, levelType, MyApplication.CUSTORMERTYPE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("挑战类型未可知");
    }


    @Override
    public void destroy() {
        super.destroy();
    }


    /**
     * A single static instance is shared by every presenter; start registers it for guests.
     */
    public static QMGJLoginObserver qmgjLoginObserverInstance = new QMGJLoginObserver();

    public static class QMGJLoginObserver extends UserPayObserver {
        @Override
        public void onUpdate(Observable observable, UserInfoBean2 mgTvUserInfo) {
            QUGJLogUtils.loge("用户未登录状态 登录成功后 绑定回调");
            QUGJLogUtils.loge("被回调" + observable.countObservers() + "回调对象的个数");
            observable.deleteObservers();
            QUGJLogUtils.loge("删除后" + observable.countObservers() + "回调对象的个数");
            //通知栈顶页面刷新webview
            Activity activity = AppActivityStackManger.getInstance().getTopActivity();
            if (activity != null) {
                Intent intents = new Intent();
                intents.setAction("WEBVIEW_ACTION_REFRESH");
                activity.sendBroadcast(intents);
            }

            // Binds the guest ACCOUNT to the new uuid and login account on the server. On success
            // the ticket, uuid and account go to LoginInfoUtils.bindMGuser, whereas start uses
            // bindMGuserNoRefresh.
            MyApplication.getApiService().bindMgtvUser(MyApplication.ACCOUNT, mgTvUserInfo.getUuid(), mgTvUserInfo.getLoginAccount(), MyApplication.CUSTORMERTYPE)
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpRxCallback<BaseResponse, BindResponse.BindEntity>() {
                        @Override
                        public void success(BindResponse.BindEntity bean) {
                            //至此就已经绑定成功了
                            UserInfoBean userInfoBean = new UserInfoBean();
                            userInfoBean.setTicket(mgTvUserInfo.getTicket());
                            userInfoBean.setUuid(mgTvUserInfo.getUuid());
                            userInfoBean.setNikeName(mgTvUserInfo.getLoginAccount());
                            LoginInfoUtils.bindMGuser(userInfoBean);
                        }
                    });
        }
    }

}
