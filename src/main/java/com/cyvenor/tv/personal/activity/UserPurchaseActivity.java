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
import com.cyvenor.tv.sdk.templateview.ViewHelper;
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
    private ArrayList<UserOrderItemBean> mDataList;

    //data
    private HashMap<Integer, List<UserOrderItemBean>> mPageCache;

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_user_purchase_activity;
    }

    @Override
    protected void initView() {

        mEmptyView = (ScaleTextView) findViewById(R.id.ott_personal_purchase_empty_tv);
        mLastPageBtn = (ScaleButton) findViewById(R.id.ott_personal_purchase_last_page_btn);
        mNextPageBtn = (ScaleButton) findViewById(R.id.ott_personal_purchase_next_page_btn);
        mTitleLayout = findViewById(R.id.ott_personal_purchase_title_ll);
        mRecyclerView = (OttPersonalBaseRecyclerview) findViewById(R.id.ott_personal_purchase_rlv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        showLoading();

        ViewHelper.setupFocusViews(new View[]{mLastPageBtn, mNextPageBtn});
    }

    @Override
    protected void initData() {

        setPageId("5");

        mPageCache = new HashMap<>();
        mDataList = new ArrayList<>();

        if (mUserInfo != null) {

            mPageName = "T";
            mPageType = "1";

            mLastPageBtn.setOnClickListener(this);
            mNextPageBtn.setOnClickListener(this);

            mLastPageBtn.setOnFocusChangeListener(this);
            mNextPageBtn.setOnFocusChangeListener(this);

            if (mPresenter == null) {
                mPresenter = new PurchaseRecordPresenter(this);
            }

            ((PurchaseRecordPresenter) mPresenter).requestOrderList(mUserInfo.getUuid(), mUserInfo.getTicket(), mCurrentPage);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the current page with a new, empty page cache.
        initData();
    }

    /**
     * 订购记录列表回调
     */
    @Override
    public void onOrderListLoaded(UserOrderListBean orderListBean) {

        super.hideLoading();

        mIsLoadFinished = true;
        setTotalNum(orderListBean.getTotalNum());

        // A non-zero total with a null or empty item list changes nothing on screen.
        if (mTotalNum == 0) { //没有数据显示

            showEmpty();

        } else if (null != orderListBean.getItems() && orderListBean.getItems().size() > 0) {

            showOrderList(orderListBean.getItems(), true);

        }

    }

    private void showOrderList(List<UserOrderItemBean> list, boolean isNeedCache) {

        if (isNeedCache) {
            // Only pages fetched from the network are cached, keyed by the page number they were
            // requested for. Pages redisplayed from the cache pass false so they are not stored
            // again.
            mPageCache.put(mCurrentPage, list);
        }

        // The list handed to the adapter is refilled in place rather than replaced, so later loads
        // only need notifyDataSetChanged.
        mDataList.clear();
        mDataList.addAll(list);

        // On the first load, the content is shown and focus goes to the previous-page button.
        if (mAdapter == null) {
            showContent();
            mAdapter = new PurchaseAdapter(mRecyclerView, mDataList);
            mRecyclerView.setAdapter(mAdapter);
            mLastPageBtn.requestFocus();
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ott_personal_purchase_last_page_btn) {

            if (mCurrentPage > 1) {
                turnPage(true);
            } else {
                GradientToast.makeToast(this, getResources().getString(R.string.ott_personal_isnow_first_page),
                        1, R.drawable.ott_personal_icon_toast).show();
            }

        } else if (viewId == R.id.ott_personal_purchase_next_page_btn) {

            if (mCurrentPage < mTotalPage) {
                turnPage(false);
            } else {
                GradientToast.makeToast(this, getResources().getString(R.string.ott_personal_isnow_last_page),
                        1, R.drawable.ott_personal_icon_toast).show();
            }

        }
    }

    private void turnPage(boolean isLast) {

        // Here isLast means the previous page: from page 3, true gives 2 and false gives 4.
        int targetPage = isLast ? mCurrentPage - 1 : mCurrentPage + 1;

        // Only a non-empty cached page counts as a hit. A missing or empty entry falls through to
        // a network request.
        if (null != mPageCache.get(targetPage) && mPageCache.get(targetPage).size() > 0) {

            mCurrentPage = targetPage;
            showOrderList(mPageCache.get(mCurrentPage), false);

        } else {

            // A flag keeps one request in flight at a time. It is cleared before the request and
            // set again in onOrderListLoaded, so page turns made while a page loads are dropped
            // without feedback.
            if (mIsLoadFinished) {

                mIsLoadFinished = false;
                // The page number is advanced before requesting so that the callback caches the
                // result under the target page.
                mCurrentPage = targetPage;
                if (mPresenter != null && mUserInfo != null) {
                    ((PurchaseRecordPresenter) mPresenter).requestOrderList(mUserInfo.getUuid(), mUserInfo.getTicket(), mCurrentPage);
                }
            }
        }
    }
}
