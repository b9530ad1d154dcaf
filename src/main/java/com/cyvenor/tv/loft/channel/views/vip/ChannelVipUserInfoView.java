/*
 * Draws the user-info card as layered elements on a UnionElementView instead of child views. init
 * loads scaled dimensions, creates six elements (background, avatar ring, avatar, VIP tag icon,
 * name, expiry text), and adds each one with its layout spec and layer order. bindUserInfo
 * restores the default images, enables the text and tag elements by login state, and fills the
 * name, tag icon and status text from UserPayManager. It then loads the avatar bitmap on an IO
 * thread and posts it back to the UI thread. A counter bumped on every bind lets an older avatar
 * load drop its result once a newer bind has begun.
 */
package com.cyvenor.tv.loft.channel.views.vip;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ThreadUtils2;
import com.cyvenor.tv.lib.baseview.element.ElementSpec;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;

/**
 * 频道页vip悬浮用户信息View
 *
 */
public class ChannelVipUserInfoView extends UnionElementView {

    /**
     * Image elements; the add methods give the background, ring, avatar and tag layer orders 0, 1,
     * 3 and 4 in that order.
     */
    private RoundImageElement backgroundElement, avatarRingElement, avatarElement, vipTagElement;
    /**
     * Text elements at layer orders 5 and 6, both hidden via setEnable while logged out.
     */
    private TextElement2 userNameElement, expiredDateElement;
    /**
     * Scaled pixel sizes: widths and left offsets go through toScaledWidth, heights and top
     * offsets through toScaledHeight. loadDimens fills them all once, before any element is
     * configured.
     */
    private int widthPx, backgroundHeight, backgroundMarginTop;
    private int avatarRingSize, avatarRingMarginLeft, avatarRingMarginTop;
    private int avatarSize, avatarMarginLeft, avatarMarginTop;
    private int vipTagSize, vipTagMarginLeft, vipTagMarginTop;
    private int userNameWidth, userNameHeight, userNameMarginHor, userNameMarginTop, userNameTextSize;
    private int expiredDateWidth, expiredDateHeight, expiredDateMarginTop, expiredDateMarginLeft, expiredDateTextSize,
            expiredDateTextColor;

    /**
     * Tag icons loaded once: the VIP icon for tag "1", the PC icon for tag "2" and the skip-ad
     * icon for an active trial.
     */
    private Drawable vipIconDrawable, vipPcIconDrawable, skipAdIconDrawable;

    /**
     * Bind counter. Each bindUserInfo increments it, and a finished avatar load applies its bitmap
     * only if the counter still equals the value captured at start. Example: bind 5 starts a load,
     * bind 6 runs, then load 5 finishes, sees 5 != 6 and drops its bitmap.
     */
    private int avatarBindId;

    public ChannelVipUserInfoView(Context context) {
        super(context);
    }

    public ChannelVipUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVipUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        loadDimens(context);
        initElements();
        addBackgroundElement();
        addRingElement();
        addAvatarElement();
        addVipTagElement();
        addUserNameElement();
        addExpiredDateElement();

    }

    private void initElements() {
        backgroundElement = new RoundImageElement();
        avatarElement = new RoundImageElement();
        avatarRingElement = new RoundImageElement();
        vipTagElement = new RoundImageElement();
        userNameElement = new TextElement2();
        expiredDateElement = new TextElement2();
    }

    private void loadDimens(Context context) {
        widthPx = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_view_width);
        backgroundHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_view_bg_height);
        backgroundMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_view_bg_margin_top);

        avatarRingSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_avatar_ring_size);
        avatarRingMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_avatar_ring_margin_left);
        avatarRingMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_avatar_ring_margin_top);
        avatarSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_avatar_size);
        avatarMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_avatar_margin_left);
        avatarMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_avatar_margin_top);

        vipTagSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_vip_tag_size);
        vipTagMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_vip_tag_margin_left);
        vipTagMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_vip_tag_margin_top);

        userNameWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_user_name_width);
        userNameMarginHor = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_user_name_margin_hor);
        userNameMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_user_name_margin_top);
        userNameHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_user_name_height);
        userNameTextSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_user_name_text_size);

        expiredDateWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_expired_date_width);
        expiredDateHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_expired_date_height);
        expiredDateMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_vip_user_info_expired_date_margin_top);
        expiredDateMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_expired_date_margin_left);
        expiredDateTextSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_vip_user_info_expired_date_text_size);

        Resources resources = getResources();
        // Colour for the expiry line; the name line uses plain white instead.
        expiredDateTextColor = resources.getColor(R.color.sdk_template_white_60);
        vipIconDrawable = resources.getDrawable(R.drawable.sdk_tempview_user_vip_icon);
        vipPcIconDrawable = resources.getDrawable(R.drawable.sdk_tempview_user_vip_pc);

        skipAdIconDrawable = resources.getDrawable(R.drawable.sdk_tempview_user_skip_font_ad);
    }


    /**
     * Each add method passes the element's size through withMarginLeft/withMarginTop and its
     * offset through the padding calls; here that is the full view width, the background height
     * and its top offset.
     */
    private void addBackgroundElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        specBuilder.withMarginLeft(widthPx).withMarginTop(backgroundHeight).withPaddingTop(backgroundMarginTop);

        backgroundElement.setLayoutParams(specBuilder.build());
        backgroundElement.setLayerOrder(0);
        addElement(backgroundElement);
    }

    private void addRingElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Ring is square, avatarRingSize on both axes, placed by its left and top offsets.
        specBuilder.withMarginLeft(avatarRingSize).withMarginTop(avatarRingSize).withPaddingTop(avatarRingMarginTop)
                .withPaddingLeft(avatarRingMarginLeft);

        avatarRingElement.setLayoutParams(specBuilder.build());
        avatarRingElement.setLayerOrder(1);
        addElement(avatarRingElement);
    }

    private void addAvatarElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Avatar sits above the ring by layer order and is square at avatarSize, the same size
        // used to decode the bitmap below.
        specBuilder.withMarginTop(avatarSize).withMarginLeft(avatarSize).withPaddingLeft(avatarMarginLeft).withPaddingTop(
                avatarMarginTop);

        avatarElement.setLayoutParams(specBuilder.build());
        avatarElement.setLayerOrder(3);
        addElement(avatarElement);
    }

    private void addVipTagElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Tag icon is square at vipTagSize, drawn above the avatar.
        specBuilder.withMarginTop(vipTagSize).withMarginLeft(vipTagSize).withPaddingLeft(vipTagMarginLeft).withPaddingTop(
                vipTagMarginTop);

        vipTagElement.setLayoutParams(specBuilder.build());
        vipTagElement.setLayerOrder(4);
        addElement(vipTagElement);
    }

    private void addUserNameElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Name line: a width and height box with white, horizontally centred text.
        specBuilder.withMarginLeft(userNameWidth).withMarginTop(userNameHeight).withPaddingLeft(userNameMarginHor)
                .withPaddingTop(userNameMarginTop);

        userNameElement.setLayoutParams(specBuilder.build());
        userNameElement.setLayerOrder(5);
        userNameElement.setTextSize(userNameTextSize);
        userNameElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        userNameElement.setTextColor(Color.WHITE);
        userNameElement.setTextEllipsize(1);
        addElement(userNameElement);
    }

    private void addExpiredDateElement() {
        ElementSpec.ElementSpecBuilder specBuilder = new ElementSpec.ElementSpecBuilder();
        // Expiry line is configured like the name line but uses the 60% white colour.
        specBuilder.withMarginLeft(expiredDateWidth).withMarginTop(expiredDateHeight).withPaddingLeft(expiredDateMarginLeft)
                .withPaddingTop(expiredDateMarginTop);

        expiredDateElement.setLayerOrder(6);
        expiredDateElement.setLayoutParams(specBuilder.build());
        expiredDateElement.setTextSize(expiredDateTextSize);
        expiredDateElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        expiredDateElement.setTextColor(expiredDateTextColor);
        expiredDateElement.setTextEllipsize(1);
        addElement(expiredDateElement);
    }

    /**
     * Called on every user change. Each call restores the default images first, so the previous
     * user's avatar never lingers while a new one loads.
     */
    public void bindUserInfo(boolean isLogged) {

        setDefaultImages();
        // Incrementing here invalidates any avatar load still in flight from an earlier bind.
        avatarBindId++;

        // Text and tag show only when logged in. The background, ring and avatar aren't toggled,
        // so a logged-out card still shows them with their default images.
        userNameElement.setEnable(isLogged);
        expiredDateElement.setEnable(isLogged);
        vipTagElement.setEnable(isLogged);

        if (isLogged) {
            UserInfo userInfo = UserPayManager.getInstance().getUserInfo();

            // With no user info, the call ends after the defaults and enable flags are set, so the
            // name and expiry text keep their previous values.
            if (userInfo == null) {
                return;
            }
            userNameElement.setText(userInfo.getNickName());
            avatarElement.setFallbackDrawable(mContext.getResources().getDrawable(R.drawable.channel_icon_avatar_default));

            String vipTag = UserPayManager.getInstance().getVipTag();
            // Tag "1" shows the end date in the expiry line with the VIP icon, and "2" the PC text
            // and icon. Otherwise an active trial shows the skip-ad icon; with no trial, the tag
            // element is disabled and the normal-user text shows.
            if ("1".equals(vipTag)) {
                expiredDateElement.setText(getResources().getString(R.string.channel_vip_expired_date,
                        UserPayManager.getInstance().getEndDate()));
                vipTagElement.setDrawable(vipIconDrawable);
            } else if ("2".equals(vipTag)) {
                expiredDateElement.setText(getResources().getString(R.string.channel_vip_tag_pc));
                vipTagElement.setDrawable(vipPcIconDrawable);
            } else {
                if (UserPayManager.getInstance().hasActiveTryVip()) {
                    vipTagElement.setDrawable(skipAdIconDrawable);
                    expiredDateElement.setText(getResources().getString(R.string.channel_vip_tag_skip_ad));
                } else {
                    vipTagElement.setEnable(false);
                    expiredDateElement.setText(getResources().getString(R.string.channel_vip_tag_normal));
                }
            }

            // Without an avatar URL the default avatar from setDefaultImages stays.
            if (StringUtils2.isStringEmpty(UserPayManager.getInstance().getAvatar())) {
                return;
            }
            // Captures the current bind number for the stale check in the posted runnable.
            final int bindId = avatarBindId;
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the UI thread; the bitmap is requested at avatarSize on both sides.
                    final Bitmap avatar = ImageLoader2.getInstance().loadBitmap(mContext,
                            UserPayManager.getInstance().getAvatar(), avatarSize, avatarSize);
                    // A failed load or a disabled avatar element ends here without touching the
                    // UI.
                    if (avatar == null || avatarElement == null || !avatarElement.isEnable()) {
                        return;
                    }
                    // post puts the element update back on the UI thread, where avatarBindId is
                    // written.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A newer bind has started since this load began, so its result is
                            // dropped.
                            if (bindId != avatarBindId) {
                                return;
                            }
                            // Resets the element, then sets the loaded bitmap in place of the
                            // default drawable.
                            avatarElement.reset();
                            avatarElement.setBitmap(avatar);
                        }
                    });

                }
            });
        }
    }

    @Override
    public void clear() {
        backgroundElement.reset();
        avatarRingElement.reset();
        avatarElement.reset();
        vipTagElement.reset();
    }


    /**
     * The background and ring always use the same drawables; the avatar default stays until a
     * loaded bitmap replaces it.
     */
    private void setDefaultImages() {
        backgroundElement.setDrawable(mContext.getResources().getDrawable(R.drawable.channel_vip_user_info_bg));

        avatarRingElement.setDrawable(getResources().getDrawable(R.drawable.channel_vip_user_head_ring_bg));
        avatarElement.setDrawable(getResources().getDrawable(R.drawable.channel_icon_avatar_default));
    }
}
