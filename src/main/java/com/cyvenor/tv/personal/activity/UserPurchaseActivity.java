/*
 * Shows the user's purchase records one page at a time, with previous and next buttons instead of
 * scrolling. loadData fetches user info and, if it is present, asks PurchaseRecordPresenter for
 * currentPage. The presenter answers through onOrderListLoaded, which either shows the empty view
 * or passes the items to showOrderList. Each page received is kept in mPageCache by page number,
 * so turnPage can show a page seen before without a request. canRequestPage is set false before a
 * request and true again in the callback, so only one page request runs at a time.
 */
package com.cyvenor.tv.personal.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.adapter.PurchaseAdapter;
import com.cyvenor.tv.personal.presenter.purchase.PurchaseRecordContract;
import com.cyvenor.tv.personal.presenter.purchase.PurchaseRecordPresenter;
import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserOrderItemBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserOrderListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已购买页面
 */
public class UserPurchaseActivity extends OttPersonalBaseRecordActivity implements View.OnClickListener,
        PurchaseRecordContract.Callback {

    //adapter
    private PurchaseAdapter mAdapter;
    /**
     * The one list instance given to the adapter; showOrderList refills it in place so
     * notifyDataSetChanged picks up the new page.
     */
    private ArrayList<UserOrderItemBean> mDataList;

    //data
    private HashMap<Integer, List<UserOrderItemBean>> mPageCache;

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_user_purchase_activity;
    }

    @Override
    protected void initViews() {

        emptyTextView = (ScaleTextView) findViewById(R.id.ott_personal_purchase_empty_tv);
        lastPageButton = (ScaleButton) findViewById(R.id.ott_personal_purchase_last_page_btn);
        nextPageButton = (ScaleButton) findViewById(R.id.ott_personal_purchase_next_page_btn);
        listHeadLayout = findViewById(R.id.ott_personal_purchase_title_ll);
        recyclerView = (OttPersonalBaseRecyclerview) findViewById(R.id.ott_personal_purchase_rlv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        showLoading();

        ViewHelper2.recycleViews(new View[]{lastPageButton, nextPageButton});
    }

    @Override
    protected void loadData() {

        // The same page id goes to the base field and to fetchUserInfo; userInfo is checked right
        // after this call.
        pageId = "5";
        fetchUserInfo("5");

        mPageCache = new HashMap<>();
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        // Without user info no listener is attached and no request is sent, so the loading view
        // shown in initViews stays up.
        if (userInfo != null) {

            pageType = "T";

            lastPageButton.setOnClickListener(this);
            nextPageButton.setOnClickListener(this);

            lastPageButton.setOnFocusChangeListener(this);
            nextPageButton.setOnFocusChangeListener(this);

            if (presenter == null) {
                presenter = new PurchaseRecordPresenter(this);
            }

            ((PurchaseRecordPresenter) presenter).requestOrderList(userInfo.getUuid(), userInfo.getTicket(), currentPage);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloading clears the page cache and requests currentPage again; currentPage itself is
        // not reset here.
        loadData();
    }

    /**
     * 订购记录列表回调
     */
    @Override
    public void onOrderListLoaded(UserOrderListBean orderListBean) {

        super.hideLoading();

        // Releases the lock taken in turnPage so the next turn to an uncached page can send a
        // request.
        canRequestPage = true;
        parseTotalCount(orderListBean.getTotalNum());

        // A non-zero total with a null or empty item list leaves the screen unchanged.
        if (totalCount == 0) { //没有数据显示

            showEmpty();

        } else if (null != orderListBean.getItems() && orderListBean.getItems().size() > 0) {

            showOrderList(orderListBean.getItems(), true);

        }

    }

    private void showOrderList(List<UserOrderItemBean> list, boolean isNeedCache) {

        if (isNeedCache) {
            // Stored under currentPage, which turnPage moved to the target before requesting, so
            // the response is cached under the right page number.
            mPageCache.put(currentPage, list);
        }

        mDataList.clear();
        mDataList.addAll(list);

        // On the first list shown this switches from loading to the list and focuses the
        // previous-page button; later pages only refresh the existing adapter.
        if (mAdapter == null) {
            showList();
            mAdapter = new PurchaseAdapter(recyclerView, mDataList);
            recyclerView.setAdapter(mAdapter);
            lastPageButton.requestFocus();
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ott_personal_purchase_last_page_btn) {

            // currentPage > 1 is the lower bound; on page 1 a toast is shown instead of a turn.
            if (currentPage > 1) {
                turnPage(true);
            } else {
                GradientToast.makeToast(this, getResources().getString(R.string.ott_personal_isnow_first_page),
                        1, R.drawable.ott_personal_icon_toast).show();
            }

        } else if (viewId == R.id.ott_personal_purchase_next_page_btn) {

            // totalPages is the upper bound; at that page a toast replaces the turn.
            if (currentPage < totalPages) {
                turnPage(false);
            } else {
                GradientToast.makeToast(this, getResources().getString(R.string.ott_personal_isnow_last_page),
                        1, R.drawable.ott_personal_icon_toast).show();
            }

        }
    }

    private void turnPage(boolean isLast) {

        // isLast means previous: from page 3 the target is 2, otherwise 4.
        int targetPage = isLast ? currentPage - 1 : currentPage + 1;

        // Only a non-empty cached page counts as a hit, and only while no request is in flight.
        // Otherwise the turn falls through to a network request.
        if (canRequestPage && null != mPageCache.get(targetPage) && mPageCache.get(targetPage).size() > 0) {

            currentPage = targetPage;
            showOrderList(mPageCache.get(currentPage), false);

        } else {

            // While a request is in flight, a turn to an uncached page is dropped, not queued.
            if (canRequestPage) {

                canRequestPage = false;
                // currentPage moves before the response arrives so onOrderListLoaded caches the
                // result under the new page.
                currentPage = targetPage;
                if (presenter != null && userInfo != null) {
                    ((PurchaseRecordPresenter) presenter).requestOrderList(userInfo.getUuid(), userInfo.getTicket(), currentPage);
                }
            }
        }
    }
}
