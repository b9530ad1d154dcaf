/*
 * Loads the page's content through a lazily created MinePageDataFetcher and reloads it whenever
 * the user-pay manager reports a user info change. loadData runs a login check whose callback
 * records whether data has loaded and whether the VIP state changed. Page selection then either
 * rebuilds the views or dispatches a load. The observer is registered in onCreate and removed in
 * onDestroy, where the fetcher is also released.
 */
package com.cyvenor.tv.channel.fragment;

import android.os.Bundle;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.channel.controller.LoginExpiredManager;
import com.cyvenor.tv.channel.data.MinePageDataFetcher;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;

import java.util.Observable;

public class MineFragment extends ChannelFragment {

    /**
     * Set only in the login-check callback; until then, selecting the page dispatches a load
     * instead of rebuilding views.
     */
    private boolean dataLoaded;
    /**
     * Created by whichever of the observer, onPageSelected or initViews runs first, and released
     * in onDestroy.
     */
    private MinePageDataFetcher channelData;
    private BaseObserver userObserver = new BaseObserver() {
        @Override
        public void onUpdate(Observable observable, Object o) {
            // The cast expects the observable to publish UserInfo; any other type throws
            // ClassCastException.
            onUserInfoChanged(observable, (UserInfo) o);
        }

        public void onUserInfoChanged(Observable observable, UserInfo userInfo) {
            if (channelData == null) {
                channelData = new MinePageDataFetcher();
            }
            // Observer-driven reloads pass true, while initViews passes false.
            channelData.load(MineFragment.this, true);
        }
    };
    /**
     * Holds the latest login-check result; while true, each initViews call that gets past the
     * hasItems check shows the login-expired dialog.
     */
    private boolean vipChanged;

    @Override
    protected String getPageId2() {
        return "A";
    }

    @Override
    protected boolean usesSharedPool() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        setVClassId("55");
        super.onCreate(savedInstance);
        UserPayManager.getInstance().addUserObserver(userObserver);
        PlayHistoryDataManager.getInstance().reregisterObserver();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The callback may arrive after the view is gone or while another page is shown; in that
        // case only the flags are stored, and the next onPageSelected calls initViews.
        LoginExpiredManager.getInstance().checkLoginAndNotify(new LoginExpiredManager.LoginCallback() {
            @Override
            public void onResult(boolean isChanged) {
                dataLoaded = true;
                vipChanged = isChanged;
                if (rootView != null && selected) {
                    notifyPageHide();
                    initViews();
                }
            }
        }, getContext(), false);
    }

    @Override
    public void onPageSelected(int deselIndex, int selIndex) {
        if (channelData == null) {
            channelData = new MinePageDataFetcher();
        }
        // Recorded on every selection, including when both indexes are equal.
        channelData.recordRefreshTime();
        // The two conditions exclude each other: with deselIndex 2 and selIndex 3, dataLoaded true
        // rebuilds views and false dispatches a load; equal indexes do neither.
        if (deselIndex != selIndex && dataLoaded) {
            initViews();
        }
        if (deselIndex != selIndex && !dataLoaded) {
            dispatchLoad();
        }

        super.onPageSelected(deselIndex, selIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserPayManager.getInstance().removeUserObserver(userObserver);
        if (this.channelData != null) {
            this.channelData.release();
        }
    }

    @Override
    public void initViews() {
        // Once items exist, nothing reloads and the dialog is not shown again.
        if (hasItems()) {
            return;
        }
        if (channelData == null) {
            channelData = new MinePageDataFetcher();
        }
        channelData.load(this, false);
        if (vipChanged) {
            LoginExpiredManager.getInstance().showLoginExpiredDialog(getContext());
        }
    }
}
