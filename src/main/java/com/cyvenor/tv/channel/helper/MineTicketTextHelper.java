/*
 * Fills a TextView with a count. A count of zero or less shows a fixed text in a dimmer white. A
 * positive count is formatted into a string resource in white, with the digits recoloured through
 * UserLoginHelper.highlightRange.
 */
package com.cyvenor.tv.channel.helper;

import android.content.Context;
import android.widget.TextView;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;

public class MineTicketTextHelper {

    /**
     * 处理我的页面：我的优惠券信息
     */
    public static void showTicketCount(int ticketCount, TextView textView) {
        Context context = AppContext.getContext();
        // Does nothing if the view or the application context is missing.
        if (textView == null || context == null) {
            return;
        }
        if (ticketCount <= 0) {
            int color = context.getResources().getColor(R.color.normal_shallow_white);
            textView.setTextColor(color);
            textView.setText(context.getResources().getString(R.string.channel_mine_zero_ticket));
        } else {//有优惠券时，数配色，其他文字白色
            int color = context.getResources().getColor(R.color.normal_white);
            textView.setTextColor(color);
            String content = String.format(context.getResources().getString(
                    R.string.channel_mine_ticket_count), "" + ticketCount);
            // The highlight covers [1, 1 + digit count); for ticketCount 12 that is [1, 3). It
            // lines up with the number only if the format puts it right after the first character.
            int start = 1;
            int end = String.valueOf(ticketCount).length() + start;
            int specialColor = context.getResources().getColor(R.color.channel_mine_ticket_count_color);
            textView.setText(UserLoginHelper.highlightRange(content, start, end, specialColor));
        }
    }
}
