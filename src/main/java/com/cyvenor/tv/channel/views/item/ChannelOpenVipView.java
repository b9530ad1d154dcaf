/*
 * A "Mine" page card that shows a VIP icon, an open-VIP text and a renew text, and opens the
 * payment page when clicked. Sizes and colors come from scaled dimension and color resources in
 * initSize. attachElement adds the three elements, then refreshVipState enables either the renew
 * text or the icon and open-VIP text, depending on login and all-VIP status. Focus changes reload
 * the icon in a white or normal variant and switch the text colors. enableClick and disableClick
 * attach or remove the click handler, and a click reports an impression before jumping to pay.
 */
package com.cyvenor.tv.channel.views.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.lib.tv.imageloader.LoaderViewTarget;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.element.ElementSpec.ElementSpecBuilder;
import com.cyvenor.tv.lib.baseview.element.RoundImageElement;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.PayJumperParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;

import java.util.UUID;

public class ChannelOpenVipView extends ChannelBaseMineItemView implements View.OnClickListener {

    private final String separator = "_";// 分割符
    private final String dot = ".";// 点

    private RoundImageElement vipIconElement;
    private TextElement2 vipTextElement;
    private TextElement2 vipDescElement;

    private int vipIconWidth;
    private int vipIconHeight;
    private int vipIconMarginLeft;
    private int vipIconMarginTop;
    private int vipTextColor;
    private int ticketTextSize;
    private int vipTextHeight;
    private int vipTextMarginLeft;
    private int vipTextMarginTop;
    private int vipDescMarginTop;
    private int vipDescMarginLeft;

    public ChannelOpenVipView(Context context) {
        super(context);
    }

    public ChannelOpenVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelOpenVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void disableClick() {
        // With the listener removed, onClick no longer runs, so neither the report nor the pay
        // jump happens.
        this.setOnClickListener(null);
    }

    public void enableClick() {
        this.setOnClickListener(ViewHelper2.wrapClickListener(this));
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        // Overrides the inherited item size and padding; itemWidth and itemHeight are applied by
        // setLayoutParams at the end of attachElement.
        itemWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_view_width);
        itemHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_info_view_height);
        itemPadding = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_view_radius);
        vipIconWidth = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_icon_width);
        vipIconHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_vip_icon_height);
        vipIconMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_icon_marigin_left);
        vipIconMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_vip_icon_marigin_top);
        vipTextHeight = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_vip_text_height);
        vipTextMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_text_marigin_left);
        vipTextMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_vip_text_marigin_top);
        vipDescMarginLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_vip_desc_marigin_left);
        vipDescMarginTop = DisplayUtils.toScaledHeight(context, R.dimen.channel_fragment_mine_vip_desc_marigin_top);
        // The unfocused text color, restored when focus is lost.
        vipTextColor = context.getResources().getColor(R.color.channel_mine_open_vip_item_color);
        ticketTextSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_ticket_text_size);
    }

    @Override
    protected void initElement() {
        super.initElement();
        // VIP图标
        vipIconElement = new RoundImageElement();

        // 开通会员
        vipTextElement = new TextElement2();

        // 立即续费
        vipDescElement = new TextElement2();
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        setupVipIcon();
        setupOpenVipText();
        setupRenewText();
        // Runs after all three elements are added, so its enable flags and text apply to attached
        // elements.
        refreshVipState();
        setLayoutParams(itemWidth, itemHeight);
    }

    private void setupVipIcon() {
        ElementSpecBuilder specBuilder = new ElementSpecBuilder();
        specBuilder.withMarginLeft(vipIconWidth).withMarginTop(
                vipIconHeight).withPaddingTop(vipIconMarginTop).withMarginRight(7);
        vipIconElement.setLayoutParams(specBuilder.build());
        // Layer orders 1, 2 and 3 stack the icon, open-VIP text and renew text.
        vipIconElement.setLayerOrder(1);
        addElement(vipIconElement);
        // Starts with the non-focused icon; onImitateFocusChanged swaps it later.
        loadVipIcon(R.drawable.sdk_tempview_vip_icon);
    }

    private void setupOpenVipText() {
        ElementSpecBuilder specBuilder = new ElementSpecBuilder();
        specBuilder.withMarginLeft(-2).withMarginTop(
                vipTextHeight).withPaddingTop(vipTextMarginTop).withMarginRight(7);
        vipTextElement.setLayoutParams(specBuilder.build());
        vipTextElement.setTextColor(vipTextColor);
        vipTextElement.setTextSize(ticketTextSize);
        // Initial text; for users who are not all-VIP, refreshVipState replaces it with
        // getVipText.
        vipTextElement.setText(mContext.getResources().getString(R.string.channel_mine_open_vip));
        vipTextElement.setLayerOrder(2);
        addElement(vipTextElement);

    }

    private String getVipText() {
        // A VIP tag of exactly "2" selects the upgrade text; any other value, including null,
        // selects the normal VIP text.
        return "2".equals(UserPayManager.getInstance().getVipTag())
                ? mContext.getResources().getString(R.string.channel_top_update_vip_text)
                : mContext.getResources().getString(R.string.channel_top_vip_text);
    }

    private void setupRenewText() {
        ElementSpecBuilder specBuilder = new ElementSpecBuilder();
        specBuilder.withMarginLeft(-2).withMarginTop(vipTextHeight).withPaddingTop(vipDescMarginTop).withMarginRight(7);
        vipDescElement.setLayoutParams(specBuilder.build());
        vipDescElement.setTextColor(vipTextColor);
        vipDescElement.setTextSize(ticketTextSize);
        vipDescElement.setText(mContext.getResources().getString(R.string.channel_top_renew_text));
        vipDescElement.setLayerOrder(3);
        addElement(vipDescElement);
    }

    private void loadVipIcon(int resId) {
        LoaderViewTarget target = new LoaderViewTarget<ChannelOpenVipView, Drawable>(this) {

            @Override
            protected void onLoadSuccess(Drawable drawable) {
                // A null drawable, or a load that finishes before the element exists, leaves the
                // current icon in place.
                if (drawable != null && vipIconElement != null) {
                    vipIconElement.setDrawable(drawable);
                }
            }
        };

        // The resource is decoded at the icon's scaled width and height.
        ImageLoader2.getInstance().loadResIntoTarget(mContext, resId, target, vipIconWidth, vipIconHeight);
    }

    @Override
    protected void onImitateFocusChanged(boolean hasFocus) {
        super.onImitateFocusChanged(hasFocus);
        // Every focus change starts a new icon load, so the drawable is updated asynchronously
        // through the target callback.
        if (hasFocus) {
            loadVipIcon(R.drawable.sdk_tempview_vip_icon_white);
            vipTextElement.setTextColor(Color.WHITE);
            vipDescElement.setTextColor(Color.WHITE);
        } else {
            loadVipIcon(R.drawable.sdk_tempview_vip_icon);
            vipTextElement.setTextColor(vipTextColor);
            vipDescElement.setTextColor(vipTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click sends the fixed "mine_1" impression with a fresh random UUID, then opens the
        // payment page.
        VipMsgHolder.INSTANCE.getReporter().reportVimp("mine_1", UUID.randomUUID().toString());
        jumpToPay();
    }

    protected void jumpToPay() {
        // Fixed payment-page parameters; the method is protected so subclasses can supply
        // different ones.
        PayJumperParams.PayJumperParamsBuilder builder = new PayJumperParams.PayJumperParamsBuilder();
        builder.productType("1")
                .ftype("1")
                .clocation("10101")
                .pos(5);
        TvAppJumper.jumpPay(builder.build());
    }

    public void refreshVipState() {
        // Both conditions must hold for the renew-only state; otherwise the open-VIP text is
        // refreshed from the current VIP tag.
        if (UserPayManager.getInstance().isLoggedIn() && UserPayManager.getInstance().isAllVip()) {
            vipDescElement.setEnable(true);
            vipTextElement.setEnable(false);
            vipIconElement.setEnable(false);
        } else {
            vipDescElement.setEnable(false);
            vipTextElement.setEnable(true);
            vipIconElement.setEnable(true);
            vipTextElement.setText(getVipText());
        }
        // Redraws so the new enable states and text are shown at once.
        invalidate();
    }
}
