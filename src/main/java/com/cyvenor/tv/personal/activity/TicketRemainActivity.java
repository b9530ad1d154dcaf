/*
 * Shows the user's remaining coupons in a horizontal list, with a colored count header and a
 * button that opens the used-coupon record page. loadData fetches the stored user and asks
 * RemainTicketPresenter for the coupons, and onTicketsLoaded then fills or refreshes the adapter.
 * While the record button has focus, the footer is dimmed and each visible item's flag icon is
 * tinted. D-pad down from the record button moves focus into the list.
 */
package com.cyvenor.tv.personal.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.adapter.RemainTicketAdapter;
import com.cyvenor.tv.personal.presenter.ticketremain.RemainTicketCallback;
import com.cyvenor.tv.personal.presenter.ticketremain.RemainTicketPresenter;
import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.recyclerview.LegacySpaceItemDecoration;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.jump.JumperUtil;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserTicketsListBean;

/**
 * 剩余优惠券页面
 *
 */

public class TicketRemainActivity extends OttPersonalBaseActivity implements View.OnClickListener,View.OnFocusChangeListener,RemainTicketCallback.Listener {
    private final int columnCount = 3;
    private final int maxColumnCount = 6;
    /**
     * The record button grows 1.09x horizontally and 1.14x vertically in 100 ms while focused; the
     * footer drops to 0.7 alpha.
     */
    private final float focusScale = 1.09f;
    private final float focusScaleLarge = 1.14f;
    private final float dimAlpha = 0.7f;
    private final int animDuration = 100;
    private ScaleButton recordButton;
    private ScaleTextView countTextView;
    /**
     * This class keeps its own list and empty views; the base class has no fields for them.
     */
    private ScaleTextView emptyTextView;
    private OttPersonalBaseRecyclerview recyclerView;
    private RemainTicketAdapter ticketAdapter;
    private ScaleTextView footerTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_ticket_remain_activity;
    }

    @Override
    protected void initViews() {
        recordButton = findViewById(R.id.ott_personal_ticket_remain_quan_record_btn);
        countTextView = findViewById(R.id.ott_personal_ticket_remain_lefttop_count_tv);
        emptyTextView = findViewById(R.id.ott_personal_ticket_remain_empty_tv);
        footerTextView=findViewById(R.id.ott_personal_ticket_remain_footer_tv);
        recyclerView = findViewById(R.id.ott_personal_ticket_remain_rlv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The item gap comes from a dimension resource scaled by ScaleManager.
        int spaceWidth =
                ScaleManager.getInstance().scaleWidth(
                        getResources().getDimensionPixelOffset(R.dimen.ott_personal_ticket_remain_rlv_item_space));
        LegacySpaceItemDecoration itemDecoration =
                new LegacySpaceItemDecoration(spaceWidth, false);
        recyclerView.addItemDecoration(itemDecoration);
        // Shows the overlay only if onCreate built it, meaning the user is logged in.
        showLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the coupons, reusing the existing presenter and adapter.
        loadData();
    }

    @Override
    protected void loadData() {
        // If no user is stored, fetchUserInfo has already started login and finished this page, so
        // nothing else is set up.
        fetchUserInfo("4");
        if(null==userInfo) {
            return;
        }
        // These page identifiers are what reportDuration and onPause send for this screen.
        pageType = "S";
        pageId = "1";
        recordButton.setOnClickListener(this);
        recordButton.setOnFocusChangeListener(this);
        ViewHelper2.recycleView(recordButton);
        if (null == presenter) {
            presenter = new RemainTicketPresenter(this);
        }
        ((RemainTicketPresenter) presenter).loadTickets(userInfo.getUuid(),
                userInfo.getTicket());
    }

    @Override
    public void onTicketsLoaded(UserTicketsListBean userTicketsListBean) {
        hideLoading();
        // A null bean, a null list and an empty list are all shown the same way: the empty text
        // and a count of 0.
        if (null == userTicketsListBean || null == userTicketsListBean.getCouponList() ||
                userTicketsListBean.getCouponList().size() <= 0) {
            //没有优惠券
            recordButton.requestFocus();
            emptyTextView.setVisibility(View.VISIBLE);
            setCountText("0");
        } else {
            //有优惠券
            emptyTextView.setVisibility(View.GONE);
            if (null == ticketAdapter) {
                ticketAdapter =
                        new RemainTicketAdapter(recyclerView, userTicketsListBean.getCouponList());
                recyclerView.setAdapter(ticketAdapter);
            } else {
                // On reload the same adapter gets the new list, and the remembered current view is
                // cleared so D-pad down does not target a stale item.
                ticketAdapter.setItems(userTicketsListBean.getCouponList());
                ticketAdapter.notifyDataSetChanged();
                recyclerView.setCurView(null);
            }
            footerTextView.setVisibility(View.VISIBLE);
            setCountText("" + userTicketsListBean.getCouponList().size());
        }
        // Waits for the next layout pass, when the list children exist, then tints their flags
        // once; the listener removes itself so it fires only once per load.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setItemsHighlighted(true);
            }
        });
    }


    private void setCountText(String ticketCount) {
        //count tv
        String countStr =
                String.format(getResources().getString(R.string.ott_personal_ticket_remain_lefttop_count_tv_text), "" + ticketCount);
        Spannable countSpannable = new SpannableString(countStr);
        // Colors the characters starting at index 3 that the count takes up; for "12" the span
        // covers indexes 3 to 5.
        countSpannable.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.ott_personal_ticket_remain_lefttop_count_tv_span)),
                3, 3 + ticketCount.length(),
                0);
        countTextView.setText(countSpannable);

        //desc tv
        String footerTextViewDesc=getResources().getString(R.string.ott_personal_my_used_ticket_record_desc);
        //给前6个字符染色。
        Spannable srcSpannable = new SpannableString(footerTextViewDesc);
        // Only the first six characters of the footer description are colored.
        srcSpannable.setSpan(new ForegroundColorSpan(
                getResources().getColor(R.color.ott_personal_ticket_remain_lefttop_count_tv_span)),
                0, 6,
                0);
        footerTextView.setText(srcSpannable);
    }

    @Override
    public void onClick(View v) {
        //跳转到优惠券使用记录
        JumperUtil.gotoUserTicketRecord(new JumpParams2(),this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.animate().cancel();
        if (hasFocus) {
            // While the button has focus the footer is dimmed and the item flags are tinted;
            // losing focus undoes both.
            footerTextView.setAlpha(dimAlpha);
            setItemsHighlighted(true);
            v.animate().scaleX(focusScale).scaleY(focusScaleLarge).setDuration(animDuration).start();
        } else {
            footerTextView.setAlpha(1.0f);
            setItemsHighlighted(false);
            v.animate().scaleX(1).scaleY(1).setDuration(animDuration).start();
        }
    }

    /**
     * 设置item 高亮
     *
     */
    private void setItemsHighlighted(boolean highlighted) {
        // Only the children attached right now are changed; items laid out later keep their
        // drawable as it is.
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = recyclerView.getChildAt(i);
            ImageView flagIv =
                    itemView.findViewById(R.id.ott_personal_ticket_remain_item_flag_iv);
            if(flagIv.getDrawable()!=null)
            {
                if (highlighted) {
                    // A MULTIPLY color filter with a fixed color is applied to the flag drawable;
                    // clearColorFilter removes it. Items with no drawable are skipped.
                    flagIv.getDrawable().setColorFilter(0xffcccccc, PorterDuff.Mode.MULTIPLY);
                } else {
                    flagIv.getDrawable().clearColorFilter();
                }
            }
        }
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction()==KeyEvent.ACTION_DOWN ) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // D-pad down is handled here only while the record button has focus; every
                    // other key goes to the base handler.
                    if (null != recordButton && recordButton.hasFocus()) {
                        if (null == ticketAdapter || ticketAdapter.getItemCount() <= 0) {
                            // With no coupons the key is consumed, so focus stays on the record
                            // button.
                            return true;
                        }
                        // Returns to the last item the list remembers, or else to its first
                        // visible child.
                        View itemView = recyclerView.getCurView();
                        if (null == itemView) {
                            itemView = recyclerView.getChildAt(0);
                        }
                        if (null != itemView) {
                            itemView.requestFocus();
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return super.handleKeyEvent(event);
    }
}
