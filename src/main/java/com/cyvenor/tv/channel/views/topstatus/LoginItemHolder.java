/*
 * Holder for the login/user item, whose layout holds two looks: a login icon with a title, and a
 * framed avatar with a VIP badge. Focus and hover mark the icon, title and avatar together, and
 * focus also scales the whole item. On a gray-mode change it rebuilds the rounded focus background
 * on the login layout rather than on the item view, gray-filters the avatar, swaps in a gray VIP
 * badge, and resets the avatar stroke color.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.FocusStrokeImageView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

class LoginItemHolder extends BaseTopStatusHolder {

    LinearLayout loginLayout;
    ImageView loginIcon;
    TextView loginTitle;
    FrameLayout avatarLayout;
    FocusStrokeImageView avatarView;
    ImageView vipBadge;

    public LoginItemHolder(View itemView) {
        super(itemView);

        loginLayout = itemView.findViewById(R.id.channel_top_login_ll);
        loginIcon = itemView.findViewById(R.id.channel_top_login_icon_iv);
        loginTitle = itemView.findViewById(R.id.channel_top_login_title_tv);
        avatarLayout = itemView.findViewById(R.id.channel_user_avatar_sfl);
        avatarView = itemView.findViewById(R.id.channel_user_avatar_siv);
        vipBadge = itemView.findViewById(R.id.channel_user_avatar_vip_siv);

        // The avatar frame gets a hardware layer only on API 16 to 18; every other version keeps
        // the default layer type.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            avatarLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void focusIn() {
        loginIcon.setSelected(true);
        loginTitle.setSelected(true);
        avatarView.setSelected(true);
        FocusUtils.animateFocusScale(itemView, true);
    }

    @Override
    public void focusOut() {
        loginIcon.setSelected(false);
        loginTitle.setSelected(false);
        avatarView.setSelected(false);
        FocusUtils.animateFocusScale(itemView, false);
    }

    @Override
    public void hoverIn() {
        loginIcon.setHovered(true);
        loginTitle.setHovered(true);
        avatarView.setHovered(true);
    }

    @Override
    public void hoverOut() {
        loginIcon.setHovered(false);
        loginTitle.setHovered(false);
        avatarView.setHovered(false);
    }

    @Override
    public void onGrayChanged(boolean isGray) {
        Context context = itemView.getContext();
        if (context == null) {
            return;
        }

        // Same radius rule as the base class, half the scaled item height, but the background goes
        // on the login layout.
        int width = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_top_status_item_height);
        int radius = width / 2;
        ViewHelper2.setBackground(loginLayout, ViewHelper2.createFocusDrawable(context, radius));
        // In gray mode the avatar gets the shared gray color filter and the badge a gray drawable;
        // otherwise only the avatar filter is cleared.
        if (isGray) {
            ((ImageView) this.avatarView).setColorFilter(
                    ViewHelper2.getColorFilter());
            vipBadge.setImageDrawable(ViewHelper2.getDrawable2(context,
                    R.drawable.sdk_tempview_user_vip_new_gray));
        } else {
            ((ImageView) this.avatarView).setColorFilter(null);
        }

        // The stroke color is set on every call, in gray and normal mode alike, from the orange
        // color resolved for this context.
        this.avatarView.setStrokeColor(ViewHelper2.getColor2(context,
                ViewHelper2.getOrangeColor(context)));

    }
}
