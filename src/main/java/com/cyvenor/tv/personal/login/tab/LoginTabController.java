/*
 * Owns the login page's tabs: it finds the four login views, starts their presenters, fetches a
 * background image, and for each known login-type key shows one view and hides the rest. selectTab
 * is the entry point; it pauses the outgoing tab's presenter and resumes the incoming one, reports
 * how long the outgoing tab was visible, notifies the listener, then shows and reports the new
 * tab. Tabs are identified by keys that LoginTabAdapter maps to and from positions, and
 * currentTabIndex, currentTabKey, tabShowTime and shownTabs are shared by selectTab, onTabShown
 * and onTabHidden. release clears that state and releases each view.
 */
package com.cyvenor.tv.personal.login.tab;

import android.util.SparseBooleanArray;
import android.view.View;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.activity.UserLoginActivity;
import com.cyvenor.tv.personal.adapter.LoginTabAdapter;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.personal.login.contract.LoginPageContract;
import com.cyvenor.tv.personal.view.OttUserAccountLoginView;
import com.cyvenor.tv.personal.view.OttUserIdentifyLoginView;
import com.cyvenor.tv.personal.view.OttUserScanLoginView;
import com.cyvenor.tv.sdk.usercenter.system.request.userinfo.GetVipDynamicEntryNewRequest;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBeanWrapper;
import com.cyvenor.tv.sdk.usercenter.system.params.userinfo_fetcher.GetVipDynamicEntryNewParams;

/**
 * Login Tab switching and background fetch controller.
 */
public class LoginTabController {

    /**
     * Callbacks to the activity: a background URL, null when none is usable, and the key of each
     * tab being left.
     */
    public interface Listener{
        void onBackgroundReceived(String url);
        void onTabDeselected(String loginType);
    }

    private UserLoginActivity activity;

    private LoginTabAdapter tabAdapter;

    private Listener listener;

    /**
     * -1 means no tab is selected yet, so the first selectTab call never returns early, even for
     * index 0.
     */
    private int currentTabIndex = -1;

    /**
     * Null until the first selection; selectTab uses an empty key to skip the hide report.
     */
    private String currentTabKey;

    /**
     * Time of the last onTabShown, which onTabHidden subtracts to get how long the tab was
     * visible.
     */
    private long tabShowTime;

    /**
     * Per tab index, whether the tab is marked shown; selectTab sets the new index true,
     * onTabHidden sets the old one false, and the value goes into each report.
     */
    private SparseBooleanArray shownTabs;

    // Login view container.
    private OttUserScanLoginView wechatScanView;

    private OttUserScanLoginView thirdScanView;

    private OttUserAccountLoginView accountLoginView;

    private OttUserIdentifyLoginView identifyLoginView;

    public LoginTabController(UserLoginActivity activity, LoginTabAdapter tabAdapter, Listener listener){
        this.tabAdapter = tabAdapter;
        this.listener = listener;
        this.activity = activity;
        // Started first; the result arrives later through the listener, independent of the view
        // setup below.
        fetchLoginBackground();

        wechatScanView = (OttUserScanLoginView)activity.findViewById(R.id.ott_user_login_wechat_scan_view);
        // The second argument tells the view whether its login type sits at adapter position 0;
        // the same test is made for each view that is started here.
        wechatScanView.startLogin("4",
                tabAdapter.getPositionByLoginType("4")==0);
        thirdScanView = (OttUserScanLoginView)activity.findViewById(R.id.ott_user_login_third_scan_view);
        // The third scan view serves key "1" in the old login style and "5" otherwise, which is
        // why updateTabVisibility and getTabPresenter accept both keys.
        if(ServerSideConfigs.isOldLoginStyle()){
            thirdScanView.startLogin("1",
                    tabAdapter.getPositionByLoginType("1")==0);
        }else{
            thirdScanView.startLogin("5",
                    tabAdapter.getPositionByLoginType("5")==0);
        }

        accountLoginView = (OttUserAccountLoginView)activity.findViewById(R.id.ott_user_account_login_view);
        accountLoginView.initPresenter(tabAdapter.getPositionByLoginType("2")==0);
        // The identify view is only looked up here; no start call is made for it.
        identifyLoginView = (OttUserIdentifyLoginView) activity.findViewById(R.id.ott_user_identify_login_view);

        shownTabs = new SparseBooleanArray(tabAdapter.getItemCount());
    }

    // -----------------------------   Login Background   ---------------------------------

    private void fetchLoginBackground() {
        GetVipDynamicEntryNewParams.Builder builder = new GetVipDynamicEntryNewParams.Builder().place("9").cpn("O");
        GetVipDynamicEntryNewRequest getMgtvVIPDynamicEntryNew = new GetVipDynamicEntryNewRequest(new NetworkCallback<VipDynamicEntryNewBeanWrapper>() {
            @Override
            public void onSuccess(NetworkResponse<VipDynamicEntryNewBeanWrapper> response) {
                // Results that arrive after the activity is finishing are dropped without a
                // listener call.
                if (activity != null && !activity.isFinishing()) {
                    if (response.getResult() != null && "0".equals(response.getResult().getMgtvUserCenterErrorCode())) {
                        if (listener != null) {
                            VipDynamicEntryNewBeanWrapper bean = response.getResult();
                            // Only the first entry is used; an empty list or a null first entry
                            // yields null so the listener can fall back.
                            if (bean.getData() != null && bean.getData().size() > 0 && bean.getData().get(0) != null) {
                                listener.onBackgroundReceived(((VipDynamicEntryNewBean) bean.getData().get(0)).getImgBgUrl());
                            } else {
                                listener.onBackgroundReceived(null);
                            }
                        }
                    } else {
                        // Reached both for a null result and for a code other than "0"; the log
                        // line is written only when a result exists.
                        UserReportUtil.reportServerErrorObject(response.getResult(), "O");
                        if (response.getResult() != null) {
                            Logger.e("UserModule", "fetchLoginBgFromServer fail errorcode=" + response.getResult().getMgtvUserCenterErrorCode() + "--errormsg=" + response.getResult().getMgtvUserCenterErrorMsg());
                        }
                        if (listener != null) {
                            listener.onBackgroundReceived(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                UserReportUtil.reportErrorObject(errorObject, "O");
                if (listener != null) {
                    listener.onBackgroundReceived(null);
                }
            }
        }, builder.build());
        getMgtvVIPDynamicEntryNew.execute();
    }

    // --------------------------  Tab Switching  --------------------------------------

    public void selectTab(int tabIndex) {
        // Reselecting the current tab does nothing, so presenters are not paused and resumed and
        // no reports are sent.
        if (currentTabIndex == tabIndex) {
            return;
        }
        // Uses the old key before it is overwritten; on the first call currentTabKey is null,
        // getTabPresenter returns null, and only the resume happens.
        switchTabPresenters(currentTabKey, tabAdapter.getLoginType(tabIndex));
        // Marked before the reports, so onTabShown below reads true for the new index.
        shownTabs.put(tabIndex, true);
        // onTabHidden must run while currentTabIndex and currentTabKey still describe the old tab;
        // for example, leaving index 0 with key "4" after 5000 ms reports "4" with 5000, clears
        // index 0 and passes "4" to onTabDeselected.
        if(!StringUtils2.isEmpty(currentTabKey)){
            onTabHidden();
        }
        currentTabIndex = tabIndex;
        currentTabKey = tabAdapter.getLoginType(tabIndex);

        // Visibility follows currentTabKey, so it must come after the assignment above.
        updateTabVisibility();
        onTabShown();
    }

    // Login type keys: "4" wechat scan, "1"/"5" third scan, "2" account, "3" identify.
    private void updateTabVisibility(){
        // Each known key shows its view and hides the other three; an unknown key leaves all
        // visibilities unchanged.
        if ("4".equals(currentTabKey)) {
            wechatScanView.setVisibility(View.VISIBLE);
            thirdScanView.setVisibility(View.GONE);
            accountLoginView.setVisibility(View.GONE);
            identifyLoginView.setVisibility(View.GONE);
        } else if ("1".equals(currentTabKey)
                || "5".equals(currentTabKey)) {
            wechatScanView.setVisibility(View.GONE);
            thirdScanView.setVisibility(View.VISIBLE);
            accountLoginView.setVisibility(View.GONE);
            identifyLoginView.setVisibility(View.GONE);
        } else if ("2".equals(currentTabKey)) {
            wechatScanView.setVisibility(View.GONE);
            thirdScanView.setVisibility(View.GONE);
            accountLoginView.setVisibility(View.VISIBLE);
            identifyLoginView.setVisibility(View.GONE);
        } else if ("3".equals(currentTabKey)) {
            wechatScanView.setVisibility(View.GONE);
            thirdScanView.setVisibility(View.GONE);
            accountLoginView.setVisibility(View.GONE);
            identifyLoginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a key to its view's presenter, with "1" and "5" sharing the third scan view; a null or
     * unknown key gives null.
     */
    private BasePresenter2 getTabPresenter(String loginType) {
        if ("4".equals(loginType)) {
            return wechatScanView.getPresenter();
        } else if("1".equals(loginType)
                || "5".equals(loginType)){
            return thirdScanView.getPresenter();
        } else if ("2".equals(loginType)) {
            return accountLoginView.getPresenter();
        } else if ("3".equals(loginType)) {
            return identifyLoginView.getPresenter();
        }
        return null;
    }

    public void switchTabPresenters(String fromLoginType, String toLoginType) {
        BasePresenter2 fromPresenter = getTabPresenter(fromLoginType);
        // instanceof is false for null, so a missing presenter or one without the tab interface is
        // skipped.
        if(fromPresenter instanceof LoginPageContract.LoginTabPresentable){
            ((LoginPageContract.LoginTabPresentable)fromPresenter).onPause();
        }
        BasePresenter2 toPresenter = getTabPresenter(toLoginType);
        if(toPresenter instanceof LoginPageContract.LoginTabPresentable){
            ((LoginPageContract.LoginTabPresentable)toPresenter).onResume();
        }
    }

    public void onTabShown(){
        if(tabAdapter != null){
            // A shown report always carries duration 0; the real duration goes out with the
            // matching hide report.
            UserReportUtil.reportLoginResultWithCode(currentTabKey,0l, shownTabs.get(currentTabIndex));
            // Restarts the clock read by the next onTabHidden.
            tabShowTime = TimeUtils2.getCurrentTime2();
        }
    }

    public void onTabHidden(){
        UserReportUtil.reportLoginResultWithCode(currentTabKey, TimeUtils2.getCurrentTime2() - tabShowTime, shownTabs.get(currentTabIndex));
        // Cleared after the report, so the report sees the value selectTab set.
        shownTabs.put(currentTabIndex, false);

        listener.onTabDeselected(currentTabKey);
    }

    /**
     * Each view field is nulled after its release, so a second call releases nothing again.
     */
    public void release(){
        if (shownTabs != null) {
            shownTabs.clear();
            shownTabs = null;
        }
        // With tabAdapter null, onTabShown no longer reports.
        tabAdapter = null;

        if(wechatScanView != null){
            wechatScanView.release();
            wechatScanView = null;
        }
        if(thirdScanView != null){
            thirdScanView.release();
            thirdScanView = null;
        }
        if (accountLoginView != null) {
            accountLoginView.release();
            accountLoginView = null;
        }
        if (identifyLoginView != null)  {
            identifyLoginView.release();
            identifyLoginView = null;
        }
    }
}
