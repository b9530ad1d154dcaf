/*
 * Shows the user's vouchers in a horizontal list, with a remaining-count label and a footer
 * describing the selected voucher. loadData only creates VoucherListPresenter once user info is
 * present; the request itself is sent from onResume, and the presenter answers through
 * onVoucherListLoaded. That callback fills or updates the adapter, then after the next layout pass
 * restores focus to an item and shows its description. Descriptions are numbered text built by
 * buildDescription from the voucher's own text and the list-wide instructions, with the separators
 * chosen by build flavor.
 */
package com.cyvenor.tv.personal.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.ConfigUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.adapter.VoucherAdapter;
import com.cyvenor.tv.personal.presenter.voucher.VoucherListContract;
import com.cyvenor.tv.personal.presenter.voucher.VoucherListPresenter;
import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVoucherItemBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserVoucherListBean;

import java.util.List;

/**
 * 用户中心优惠券列表
 */

public class UserVoucherListActivity extends OttPersonalBaseActivity implements VoucherListContract.Callback {

    private ScaleTextView mRemainCountTv;
    private ScaleTextView mEmptyTv;
    private ScaleTextView mFooterTv;
    private ScaleTextView mFooterDescTv;

    private OttPersonalBaseRecyclerview mRecyclerView;

    private VoucherAdapter mAdapter;
    private final int mVisibleCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_voucher_list_activity;
    }

    @Override
    protected void initViews() {

        mRecyclerView = (OttPersonalBaseRecyclerview) findViewById(R.id.ott_personal_voucher_rlv);
        mRemainCountTv = (ScaleTextView) findViewById(R.id.ott_personal_voucher_remain_lefttop_count_tv);
        mEmptyTv = (ScaleTextView) findViewById(R.id.ott_personal_voucher_empty_tv);
        mFooterTv = (ScaleTextView) findViewById(R.id.ott_personal_voucher_footer_tv);
        mFooterDescTv = (ScaleTextView) findViewById(R.id.ott_personal_voucher_footer_desc_tv);

        //左右滚动控制
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //间隔
        int space = ScaleManager.getInstance().scaleWidth(getResources().getDimensionPixelOffset(R.dimen.ott_personal_voucher_item_space));
        SpaceItemDecoration decoration = new SpaceItemDecoration(space, false);
        mRecyclerView.addItemDecoration(decoration);

        // Loading stays visible until onVoucherListLoaded calls hideLoading.
        showLoading();
    }

    @Override
    protected void loadData() {

        pageId = "11";
        fetchUserInfo("");

        if (userInfo != null) {

            pageType = "D1";

            if (presenter == null) {
                presenter = new VoucherListPresenter(this);
            }

        }
    }

    /**
     * 拼接调整文案描述
     */
    private String buildDescription(String descriptionText, List<String> instructionTextList) {

        StringBuffer sb = new StringBuffer();

        // 增加缩进
        if (FlavorUtil.isWtclFlavor()) {
            sb.append("\u3000\u3000\u3000\u3000\u3000");
        }


        int n = 1;
        if (!StringUtils2.isEmpty(descriptionText)) {
            sb.append(n).append("\uff1a").append(descriptionText);

            if (FlavorUtil.isWtclFlavor()) {
                sb.append("\u3000");
            } else {
                sb.append("\n");
            }

            n++;
        }

        if (null != instructionTextList && instructionTextList.size() > 0) {

            for (int p = 0; p < instructionTextList.size(); p++) {
                String instructionText = instructionTextList.get(p);
                if (!StringUtils2.isEmpty(instructionText)) {
                    sb.append(n).append("\uff1a").append(instructionText);

                    if (FlavorUtil.isWtclFlavor()) {
                        sb.append("\u3000");
                    } else {
                        sb.append("\n");
                    }

                    n++;
                }
            }

        }

        // When both inputs are null or empty, this is an empty string, or only the indent for
        // Wtcl.
        return sb.toString();
    }

    @Override
    public void onVoucherListLoaded(final UserVoucherListBean voucherListBean) {

        super.hideLoading();
        // A null bean, a null list and an empty list all take the empty branch below.
        if (null != voucherListBean && null != voucherListBean.getList() && voucherListBean.getList().size() > 0) {

            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);

            if (mAdapter == null) {
                // The adapter is built once. Its selection listener passes each selected item to
                // showItemDesc together with the bean captured here.
                mAdapter = new VoucherAdapter(mRecyclerView, voucherListBean.getList(), new VoucherAdapter.VoucherSelectListener() {
                    @Override
                    public void onVoucherSelected(UserVoucherItemBean item) {
                        showItemDesc(item, voucherListBean);
                    }
                });

                mAdapter.setHasStableIds(true);
                mRecyclerView.setAdapter(mAdapter);
                // Fills the footer with the first voucher's description right away, before any
                // item has focus.
                showItemDesc(voucherListBean.getList().get(0), voucherListBean);

            } else {
                // On later loads the existing adapter is given the new items and redraws.
                mAdapter.setItems(voucherListBean.getList());
                mAdapter.notifyDataSetChanged();
            }

            // Focus can only be set once item views exist, so restoreFocus waits for the next
            // layout. The listener removes itself, so it runs once per load.
            mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    restoreFocus(voucherListBean);
                }
            });

            mFooterDescTv.setVisibility(View.VISIBLE);

            // The total comes from the response as a string and is shown as it is.
            setRemainCount(voucherListBean.getTotal());

        } else {
            mEmptyTv.setVisibility(View.VISIBLE);
            setRemainCount("0");
            // INVISIBLE rather than GONE keeps the list's space in the layout.
            mRecyclerView.setVisibility(View.INVISIBLE);
        }

    }

    private void restoreFocus(final UserVoucherListBean voucherListBean) {

        if (null != voucherListBean && null != voucherListBean.getList() && voucherListBean.getList().size() > 0) {

            // The last focused position is clamped to the new list: position 5 with 3 vouchers
            // becomes 2.
            int focusPosition = mRecyclerView.getCurrentPos();
            if (focusPosition >= voucherListBean.getList().size()) {
                focusPosition = voucherListBean.getList().size() - 1;
            }

            View view = mRecyclerView.getLayoutManager().findViewByPosition(focusPosition);

            // findViewByPosition returns null when that item is not laid out, for example when it
            // has scrolled away. Focus then falls back to index 0 and the first child view.
            if (view == null) {
                focusPosition = 0;
                view = mRecyclerView.getChildAt(0);
            }


            if (view != null) {
                UserVoucherItemBean item = voucherListBean.getList().get(focusPosition);
                showItemDesc(item, voucherListBean);
                view.requestFocus();
            }

        }
    }

    private void showItemDesc(UserVoucherItemBean item, UserVoucherListBean voucherListBean) {

        if (null != item && null != voucherListBean) {

            // In the simple version the footer shows only the shared instructions, numbered from
            // 1, and the item is left unchanged.
            if (ConfigUtils.isSimpleVersion()) {

                String desc = buildDescription(null, voucherListBean.getInstruction());
                mFooterTv.setText(desc);

            } else {
                // The built text replaces the item's own des, and isAddDesc marks that this was
                // done. Selecting the same voucher again reuses that text instead of numbering it
                // a second time.
                if (!item.isAddDesc()) {
                    String desc = buildDescription(item.getDes(), voucherListBean.getInstruction());
                    item.setAddDesc(true);
                    item.setDes(desc);
                }
                mFooterTv.setText(item.getDes());
            }

            mFooterTv.setVisibility(View.VISIBLE);

        }
    }

    private void setRemainCount(String remainCount) {

        // The count is formatted into the resource string.
        String text = String.format(getResources().getString(R.string.ott_personal_voucher_remain_lefttop_count_tv_text), "" + remainCount);
        Spannable string = new SpannableString(text);

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.ott_personal_ticket_remain_lefttop_count_tv_span));
        // Colours remainCount.length() characters starting at index 3, which relies on the count
        // sitting at offset 3 of the formatted text: for "12" the span covers indices 3 to 5,
        // exclusive.
        string.setSpan(span, 3, remainCount.length() + 3, 0);
        mRemainCountTv.setText(string);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is requested on every resume, not in loadData, so returning to the page
        // refreshes it. This relies on loadData having created the presenter whenever userInfo is
        // non-null.
        if (userInfo != null) {
            ((VoucherListPresenter) presenter).requestVoucherList();
        }
    }
}
