/*
 * Declares the listener through which the remaining-tickets presenter hands a successfully loaded
 * ticket list to its view.
 */
package com.cyvenor.tv.personal.presenter.ticketremain;

import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsListBean;

/**
 * 剩余观影券
 */
public interface RemainTicketCallback {
    interface Listener extends BaseCallback {
        void onTicketsLoaded(UserTicketsListBean userTicketsListBean);
    }
}
