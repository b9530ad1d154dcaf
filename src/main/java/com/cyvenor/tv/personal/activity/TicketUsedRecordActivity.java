/*
 * Shows the used-coupon record as a vertical list paged five at a time. loadData asks
 * UsedTicketPresenter for currentPage, and onTicketsLoaded parses the total once, shows the page
 * and caches it by page number. The previous and next buttons call turnPage, which shows a cached
 * page at once or requests the page from the presenter. A response always applies to currentPage,
 * which turnPage sets before it sends the request.
 */
package com.cyvenor.tv.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.adapter.UsedTicketAdapter;
import com.cyvenor.tv.personal.presenter.ticketused.UsedTicketCallback;
import com.cyvenor.tv.personal.presenter.ticketused.UsedTicketPresenter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TicketUsedRecordActivity extends OttPersonalBaseRecordActivity implements View.OnClickListener,UsedTicketCallback.Listener {
    /**
     * One list object stays with the adapter for its whole life; it is cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<UserTicketsBean> ticketList;
    private UsedTicketAdapter usedAdapter;
    // 每页显示5条数据。用于翻页时，如果有缓存数据，可以直接翻页展示。
    private HashMap<Integer, List<UserTicketsBean>> pageCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_ticket_used_record_activity;
    }

    @Override
    protected void initViews() {
        emptyTextView = findViewById(R.id.ott_personal_ticked_used_empty_tv);
        nextPageButton = findViewById(R.id.ott_personal_ticked_used_next_page_btn);
        lastPageButton = findViewById(R.id.ott_personal_ticked_used_last_page_btn);
        listHeadLayout = findViewById(R.id.ott_personal_ticked_used_list_head_ll);
        recyclerView = findViewById(R.id.ott_personal_ticket_used_rlv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        showLoading();
        ViewHelper2.recycleViews(new View[]{lastPageButton, nextPageButton});
    }

    @Override
    protected void loadData() {
        // "6" is the login-success target. The cache is reset on every load and the list is kept for
        // the adapter, but currentPage is not reset, so a reload requests the page last shown.
        fetchUserInfo("6");
        if (null==userInfo){
            return;
        }
        pageType = "S";
        pageId = "2";
        lastPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        lastPageButton.setOnFocusChangeListener(this);
        nextPageButton.setOnFocusChangeListener(this);
        pageCache = new HashMap<>();
        if (null == ticketList) {
            ticketList = new ArrayList<>();
        }
        if (null == presenter) {
            presenter = new UsedTicketPresenter(this);
        }
        ((UsedTicketPresenter) presenter).loadTickets(userInfo.getUuid(),
                userInfo.getTicket(),
                currentPage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    @Override
    public void onTicketsLoaded(UserTicketsListBean userTicketsListBean) {
        hideLoading();
        canRequestPage = true;
        // Only the first response sets totalCount and totalPages, so later pages cannot change the
        // page limit.
        parseTotalCount(userTicketsListBean.getAllCount());
        if (totalCount == 0) {
            //没有优惠券
            showEmpty();
        } else {
            //有优惠券
            if (null != userTicketsListBean.getCouponList() &&
                    userTicketsListBean.getCouponList().size() > 0) {
                showTickets(userTicketsListBean.getCouponList(), true);
            }
        }
    }

    private void showTickets(List<UserTicketsBean> ticketBean, boolean shouldCache) {
        if (shouldCache) {
            // The page is cached under currentPage, which turnPage has already moved to the
            // requested page.
            pageCache.put(currentPage, ticketBean);
        }
        ticketList.clear();
        ticketList.addAll(ticketBean);
        if (null == usedAdapter) {
            // The list views are made visible only when the first non-empty page arrives; later
            // pages just notify the adapter.
            showList();
            usedAdapter = new UsedTicketAdapter(recyclerView, ticketList);
            recyclerView.setAdapter(usedAdapter);
        } else {
            usedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ott_personal_ticked_used_last_page_btn) {
            // Example: on page 1 the previous button only shows a toast; on page 2 it turns back
            // to page 1.
            if (currentPage > 1) {
                turnPage(true);
            } else {
                GradientToast.makeToast(this, getResources().getString(R.string.ott_personal_isnow_first_page), Toast.LENGTH_LONG,
                        R.drawable.ott_personal_icon_toast).show();
            }

        } else if (viewId == R.id.ott_personal_ticked_used_next_page_btn) {
            // Example: with totalPages 3, next works from pages 1 and 2 and shows a toast on page
            // 3. If the count failed to parse, totalPages is -1 and next always shows a toast.
            if (currentPage < totalPages) {
                turnPage(false);
            } else {
                GradientToast.makeToast(this, getResources().getString(R.string.ott_personal_isnow_last_page), Toast.LENGTH_LONG,
                        R.drawable.ott_personal_icon_toast).show();
            }

        }
    }


    /**
     * 翻页
     *
     */
    private void turnPage(boolean lastPage) {
        int targetPage;
        if (lastPage) {
            targetPage = currentPage - 1;
        } else {
            targetPage = currentPage + 1;
        }
        // Cached pages are shown without a request while none is pending. Only one request may be
        // pending, and presses made meanwhile are ignored.
        if (canRequestPage && pageCache.get(targetPage) != null && pageCache.get(targetPage).size() > 0) {
            // 缓存页中有值
            currentPage = targetPage;
            showTickets(pageCache.get(currentPage), false);
        } else if (canRequestPage) {
            canRequestPage = false;
            // currentPage is moved before the request, so onTicketsLoaded shows and caches the
            // response under the target page.
            currentPage = targetPage;
            ((UsedTicketPresenter) presenter).loadTickets(userInfo.getUuid(),
                    userInfo.getTicket(),
                    currentPage);
        }
    }
}
