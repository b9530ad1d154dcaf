/*
 * A "Mine" page item that draws one horizontally centered text element and, when clicked, runs the
 * action chosen by an integer click target. That action opens the login, history, favorites,
 * play-history, feedback, settings or about page, or logs out. Text, size, color and target come
 * from XML attributes, resources or setters and are stored in fields. initElement and
 * attachElement then apply those fields to a TextElement2, and focus changes swap between the
 * normal and focused colors. For logout, a false result from tryLogout shows a confirmation dialog
 * whose positive button calls release on the adapter UserPayManager.
 */
package com.cyvenor.tv.channel.views.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.element.ElementSpec.ElementSpecBuilder;
import com.cyvenor.tv.lib.baseview.element.TextElement2;
import com.cyvenor.tv.lib.function.view.TipsDialog;
import com.cyvenor.tv.lib.function.view.TipsDialog.TipsDialogBuilder;
import com.cyvenor.tv.lib.function.view.TipsDialog.ButtonClickListener;
import com.cyvenor.tv.lib.function.view.TipsDialog.DialogType;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * <p>
 * 只有单个文本展示，点击可执行退出、跳转等额外的逻辑
 * </p>
 */
public class ChannelMineOneTextView extends ChannelBaseMineItemView implements View.OnClickListener {

    /**
     * Text for textElement, set from the XML attribute or setText; a null or empty value leaves
     * the element's text untouched in attachElement.
     */
    private String text;
    /**
     * Written by both init(attrs) and initSize, so the later of those two calls decides the size
     * that is applied.
     */
    private int textSize;
    private int textColor;
    /**
     * Only initSize sets this; it is used while the item has imitated focus.
     */
    private int focusTextColor;

    /**
     * Compared against Constants in onClick. If attrs is null and setClickTarget is never called,
     * it keeps the int default 0, which equals CLICK_LOGIN.
     */
    private int clickTarget;

    private TextElement2 textElement;

    public ChannelMineOneTextView(Context context) {
        super(context);
    }

    public ChannelMineOneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelMineOneTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Without attributes the fields keep their current values and no TypedArray is obtained.
        if (null == attrs) {
            return;
        }
        // The TypedArray must be recycled after the reads, which happens at the end of this
        // method.
        TypedArray defineProperty = context.obtainStyledAttributes(attrs, R.styleable.ChannelMineOneTextView);
        text = defineProperty.getString(R.styleable.ChannelMineOneTextView_text);
        // getLayoutDimension yields 0 when the attribute is absent, and that 0 is then scaled.
        textSize = DisplayUtils.toScaledWidth(
                defineProperty.getLayoutDimension(R.styleable.ChannelMineOneTextView_text_size, 0));
        textColor = defineProperty.getColor(R.styleable.ChannelMineOneTextView_text_color,
                Color.WHITE);
        // A missing attribute gives CLICK_NONE (-1), which reaches the default branch in onClick
        // and does nothing.
        clickTarget = defineProperty.getInt(R.styleable.ChannelMineOneTextView_click_target, Constants.CLICK_NONE);
        defineProperty.recycle();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The wrapped listener forwards clicks to onClick on this instance.
        setOnClickListener(ViewHelper2.wrapClickListener(this));
    }

    @Override
    protected void initSize(Context context) {
        super.initSize(context);
        // Replaces textSize and textColor with resource values, so this path and the attribute
        // path overwrite each other depending on call order.
        textSize = DisplayUtils.toScaledWidth(context, R.dimen.channel_fragment_mine_ticket_text_size);
        textColor = ViewHelper2.getColor2(mContext, R.color.sdk_template_white_80);
        focusTextColor = ViewHelper2.getColor2(mContext, R.color.sdk_plugin_white);
    }

    @Override
    protected void initElement() {
        super.initElement();
        textElement = new TextElement2();
        textElement.setTextGravity(Gravity.CENTER_HORIZONTAL);
        textElement.setTextSize(textSize);
        textElement.setTextColor(textColor);
        textElement.setSkeleton(true);
    }

    @Override
    protected void attachElement() {
        super.attachElement();
        ElementSpecBuilder specBuilder = new ElementSpecBuilder();
        textElement.setLayoutParams(specBuilder.withMarginLeft(-1).withMarginTop(-1).build());
        // An empty text keeps whatever the element already shows, such as a value from setText.
        if (!StringUtils2.isEmpty(text)) {
            textElement.setText(text);
        }
        // Size and color are reapplied here, so values changed after initElement still reach the
        // element.
        textElement.setTextSize(textSize);
        textElement.setTextColor(textColor);
        textElement.setLayerOrder(1);
        addElement(textElement);
    }

    @Override
    protected void onImitateFocusChanged(boolean gainFocus) {
        super.onImitateFocusChanged(gainFocus);
        // On focus loss the stored textColor is restored.
        textElement.setTextColor(gainFocus ? focusTextColor : textColor);
    }

    @Override
    public void onClick(View v) {
        // Any value not listed, including CLICK_NONE, does nothing. CLICK_APPOINTMENT opens play
        // history.
        switch (clickTarget) {
            case Constants.CLICK_LOGIN:
                TvAppJumper.openUserLogin(ChannelJumpUtils.createActivityParams());
                break;
            case Constants.CLICK_EXIT:
                // This is the usercenter UserPayManager, not the imported adapter one used in the
                // dialog. The dialog appears only when tryLogout returns false.
                if (!com.cyvenor.tv.sdk.usercenter.pay.UserPayManager.getInstance().tryLogout(mContext)) {
                    showExitDialog();
                }
                break;
            case Constants.CLICK_HISTORY:
                TvAppJumper.jumpHistory(ChannelJumpUtils.createActivityParams());
                break;
            case Constants.CLICK_COLLECT:
                TvAppJumper.jumpFavorite(ChannelJumpUtils.createActivityParams());
                break;
            case Constants.CLICK_APPOINTMENT:
                TvAppJumper.openPlayHistory(ChannelJumpUtils.createActivityParams());
                break;
            case Constants.CLICK_MY_FEEDBACK:
                TvAppJumper.gotoFeedbackPage(ChannelJumpUtils.createActivityParams());
                break;
            case Constants.CLICK_SETTING:
                TvAppJumper.gotoSettingsPage(ChannelJumpUtils.createActivityParams());
                break;
            case Constants.CLICK_ABOUT:
                TvAppJumper.gotoAboutPage(ChannelJumpUtils.createActivityParams());
                break;
            default:
                break;
        }
    }

    /**
     * 设置点击目标
     * @see Constants.CLICK_LOGIN
     * @see Constants.CLICK_EXIT
     * @see Constants.CLICK_HISTORY
     * @see Constants.CLICK_COLLECT
     * @see Constants.CLICK_APPOINTMENT
     */
    public void setClickTarget(int target) {
        this.clickTarget = target;
        // Reinstalls the wrapped listener so clicks reach onClick with the new target.
        setOnClickListener(ViewHelper2.wrapClickListener(this));
    }

    public void setText(String text) {
        // Before initElement only the field is stored, and attachElement applies it later.
        this.text = text;
        if (textElement != null) {
            textElement.setText(text);
        }
    }

    private void showExitDialog() {
        // Touching outside does not close the dialog, but setCancelable(true) still allows
        // cancelling it. The negative button does nothing.
        TipsDialogBuilder builder = new TipsDialogBuilder(mContext, DialogType.TYPE_PROMPT);
        builder.setContentMsg(mContext.getString(R.string.channel_login_exit_tip))
                .setCancelableOnTouchOutside(false)
                .setListener(new ButtonClickListener() {

                    @Override
                    public void onPositiveClick() {
                        UserPayManager.getInstance().release();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
        // In debug mode the dialog is shown without its title.
        if (GlobalConfig.getDebugMode()) {
            builder.hideTitleMsg();
        }
        TipsDialog dialog = builder.build();
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Click-target codes checked in onClick; they arrive from the click_target attribute or
     * setClickTarget.
     */
    private interface Constants {

        int CLICK_NONE = -1;

        /** 跳转到登陆页 */
        int CLICK_LOGIN = 0;
        /** 退出登陆 */
        int CLICK_EXIT = 1;
        /** 跳转到历史记录 */
        int CLICK_HISTORY = 2;
        /** 跳转到收藏页面 */
        int CLICK_COLLECT = 3;
        /** 跳转到预约页 */
        int CLICK_APPOINTMENT = 4;
        /** 跳转到我的反馈 */
        int CLICK_MY_FEEDBACK = 5;
        /** 跳转到设置页 */
        int CLICK_SETTING = 6;
        /** 跳转到关于页 */
        int CLICK_ABOUT = 7;
    }

}
