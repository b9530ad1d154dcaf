/*
 * Declares the listener through which the used-tickets presenter hands one loaded page of the
 * record to its view.
 */
package com.cyvenor.tv.personal.presenter.ticketused;

import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsListBean;

/**
 * 观影券使用记录，按页加载
 */
public interface UsedTicketCallback {
    interface Listener extends BaseCallback {
        void onTicketsLoaded(UserTicketsListBean userTicketsListBean);
    }
}
