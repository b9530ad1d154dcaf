/*
 * Shows the signed-in user on the pay page as a scaled text view. Each call to updateUserInfo
 * reads the login state, nickname, VIP flag and end date fresh from the UserPayManager singleton,
 * so the view keeps nothing between calls.
 */
package com.cyvenor.tv.ott.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.ott.pay.R;

/**
 * The signed-in user on the pay page: nickname, and the VIP end date for a VIP.
 */
public class OttPayVipUserInfoView extends ScaleTextView {

    public OttPayVipUserInfoView(Context context) {
        super(context);
    }

    public OttPayVipUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateUserInfo() {
        UserPayManager manager = UserPayManager.getInstance();
        // Without a login the view becomes GONE and setText is skipped, so any earlier text stays
        // hidden underneath.
        if (!manager.isLoggedIn()) {
            setVisibility(View.GONE);
            return;
        }
        // A null nickname becomes "", so a VIP without a nickname shows a leading space and then
        // the end date.
        String name = manager.getNickName() == null ? "" : manager.getNickName();
        if (manager.isVip()) {
            name = name + " " + getResources().getString(R.string.ott_pay_vip_end_date, manager.getEndDate());
        }
        setText(name);
        setVisibility(View.VISIBLE);
    }
}
