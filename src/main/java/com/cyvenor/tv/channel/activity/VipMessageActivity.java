/*
 * Shows a VIP message pop whose content is JSON taken from the jump params, laid out either as an
 * image or as text depending on its box type. handleIntent parses the message, inflates one of two
 * view stubs, binds the jump button and back hint, and replaces any running countdown with a new
 * ActivityFinishHandler when a duration is given. The activity is also a ManagedDialog: it
 * registers with PopupManager on create and on each new intent, and onDestroy stops the countdown
 * and unregisters it. Remote keys move the text scroll view or click the jump button, and a jump
 * click dispatches the schema, reports the action and closes.
 */
package com.cyvenor.tv.channel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.base.core.DeviceUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.tv.TVBaseActivity;
import com.cyvenor.tv.base.core.activity.tv.dialog.popup.PopupManager;
import com.cyvenor.tv.base.core.activity.tv.manager.dialog.ManagedDialog;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.gray.GrayModeManager;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.burrow.tvapp.params.VipMsgJumpParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicPopBean;
import com.cyvenor.tv.sdk.usercenter.system.session.ActivityFinishHandler;
import com.cyvenor.tv.sdk.usercenter.system.session.UserLoginHelper;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;

import java.util.UUID;

/**
 * This pop is shown through PopupManager; it is added on create and on each new intent, and
 * removed on destroy.
 */
public class VipMessageActivity extends TVBaseActivity implements View.OnClickListener, ManagedDialog {

    /**
     * Parsed message; when it is still null after parsing, handleIntent finishes the activity.
     */
    private VipDynamicPopBean vipMessage;

    private Button jumpButton;
    private View backView;
    private TextView timeText;
    /**
     * At most one countdown exists: handleIntent stops the old one before creating another, and
     * onDestroy stops the last one.
     */
    private ActivityFinishHandler countdownTimer;

    private ScrollView textScrollView;

    private boolean countdownEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_activity_vip_message);
        handleIntent(getIntent());
        // Without a parsed message the extra stays empty, but the report below is still sent.
        String extra = "";
        if (vipMessage != null) {
            extra = VipMsgReporter.buildAidParams(String.valueOf(vipMessage.getId()));
        }
        GrayModeManager.getInstance().addActivity(this);
        VipMsgReporter.reportPost("c_tvappvipbuypop",
                "A",
                extra);
        PopupManager.getInstance().addPopup(this);

        ViewHelper2.releaseActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        PopupManager.getInstance().addPopup(this);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        VipMsgJumpParams params = getJumpParams(VipMsgJumpParams.class);
        // A parse failure is only printed; vipMessage then keeps whatever value it had, so the
        // null check below catches it only when no earlier message was parsed.
        try {
            vipMessage = JSON.parseObject(params.getData(), VipDynamicPopBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vipMessage == null) {
            finish();
            return;
        }
        // Box type 1 uses the image stub and 0 the text stub; any other value inflates neither, so
        // no content views are bound for it.
        if (1 == vipMessage.getBoxType()) {
            showImageMessage();
        } else if (vipMessage.getBoxType() == 0) {
            showTextMessage();
        }

        if (countdownTimer != null) {
            countdownTimer.stopCountdown();
            countdownTimer = null;
        }
        // Durations above 99 are capped, e.g. 150 counts from 99 while 30 counts from 30, so the
        // label shows at most two digits; zero or a negative value starts no countdown.
        int duration = vipMessage.getDuration();
        if (duration > 0) {
            countdownEnabled = true;
            duration = duration > 99 ? 99 : duration;
            countdownTimer = new ActivityFinishHandler(
                    this,
                    duration, new ActivityFinishHandler.CountdownListener() {
                @Override
                public void onTick(final int remainingTime) {
                    if (timeText != null) {
                        // Each tick rewrites the label, for example "(5S)" with five units left.
                        timeText.setText("(" + remainingTime + "S)");
                    }
                }

                @Override
                public boolean interceptFinish() {
                    return false;
                }
            });
            countdownTimer.startCountdown();
        } else {
            countdownEnabled = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.stopCountdown();
            countdownTimer = null;
        }

        // Unregisters from the popup manager, which also happens after dismissDialog closes the
        // activity.
        PopupManager.getInstance().removePopup(this);
    }

    /***
     * 图片会员消息推送
     */

    private void showImageMessage() {
        // An inflated ViewStub is removed from the hierarchy, so a later call finds no stub and
        // returns before rebinding anything.
        ViewStub stub = findViewById(R.id.channel_vip_image_msg_viewstub);
        if (stub != null) {
            stub.inflate();
        } else {
            return;
        }
        TextView backHintView = findViewById(R.id.channel_vip_imagemsg_back_tv);
        timeText = findViewById(R.id.channel_vip_imagemsg_time_tv);
        setupBackHint(backHintView);
        ImageView imageView = findViewById(R.id.channel_vip_imagemsg_iv);
        // The same drawable is passed for both placeholder arguments while the message image
        // loads.
        ImageLoader2.getInstance().loadImagePlaceholder(this,
                vipMessage.getImgUrl1(),
                imageView,
                R.drawable.sdk_templateview_defalut_img, R.drawable.sdk_templateview_defalut_img);
        jumpButton = findViewById(R.id.channel_vip_imagemsg_jump_btn);
        backView = findViewById(R.id.channel_vip_imagemsg_back_iv);
        backView.setOnClickListener(this);
        bindJumpButton();
    }

    /***
     * 纯文字消息推送
     */
    private void showTextMessage() {
        ViewStub stub = (ViewStub) findViewById(R.id.channel_vip_text_msg_viewstub);
        if (stub != null) {
            stub.inflate();
        } else {
            return;
        }
        textScrollView = findViewById(R.id.channel_vip_textmsg_scrollview);
        TextView titleView = findViewById(R.id.channel_vip_textmsg_title_tv);
        TextView messageView = findViewById(R.id.channel_vip_msg_content_tv);
        TextView backHintView = findViewById(R.id.channel_vip_textmsg_back_tv);
        timeText = findViewById(R.id.channel_vip_textmsg_time_tv);
        setupBackHint(backHintView);
        titleView.setText(vipMessage.getBoxTitle());
        messageView.setText(vipMessage.getBoxText());
        jumpButton = findViewById(R.id.channel_vip_textmsg_jump_btn);
        backView = findViewById(R.id.channel_vip_textmsg_back_iv);
        backView.setOnClickListener(this);
        bindJumpButton();
    }

    private void bindJumpButton() {
        // Without button text the jump button is hidden and gets no listener, so the enter key
        // still consumes the key through a click that does nothing.
        if (StringUtils2.isStringEmpty(vipMessage.getBtnText())) {
            jumpButton.setVisibility(View.GONE);
        } else {
            jumpButton.setText(vipMessage.getBtnText());
            jumpButton.setOnClickListener(this);
            jumpButton.requestFocus();
        }
    }

    /***
     * 返回按钮提示
     */
    private void setupBackHint(final TextView backHintView) {
        //适配触屏版
        if (DeviceUtils.isTouchEnabled()) {
            backHintView.setText(getResources().getString(R.string.channel_vip_textmsg_back_tips_touch));
            backHintView.setOnClickListener(this);
        } else {
            CharSequence highlightedString =
                    UserLoginHelper.highlightRange(getResources().getString(R.string.channel_vip_textmsg_back_tips), 2, 4,
                            getResources().getColor(R.color.channel_history_focus_rect_color));
            backHintView.setText(highlightedString);
        }
    }

    @Override
    protected boolean handleKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up events, other keys and cases with no
        // target view go to the base class.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Up and down are forwarded only when the text layout's scroll view exists; with
                // the image layout they fall through to the base class.
                if (textScrollView != null) {
                    textScrollView.dispatchKeyEvent(event);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (jumpButton != null) {
                    jumpButton.performClick();
                    return true;
                }
                break;
            default:
                break;
            }
        }
        return super.handleKeyEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.channel_vip_imagemsg_jump_btn
                || view.getId() == R.id.channel_vip_textmsg_jump_btn) {

            if (vipMessage == null) {
                return;
            }
            SchemaJumpDispatcher.dispatch(vipMessage.getJumpPara(),
                    "11701",
                    "17");
            // One fresh UUID links the impression report and the action report of this single
            // click.
            String vipActionId = UUID.randomUUID().toString();
            VipMsgReporter.reportVimp("A",
                    VipMsgReporter.buildLocParams("pop_1", vipActionId));
            VipMsgReporter.reportVipAction("pop_1", vipActionId);
            finish();
        } else if (view.getId() == R.id.channel_vip_imagemsg_back_iv
                || view.getId() == R.id.channel_vip_textmsg_back_iv
                || view.getId() == R.id.channel_vip_textmsg_back_tv
                || view.getId() == R.id.channel_vip_imagemsg_back_tv) {
            finish();
        }

    }

    @Override
    public int getDialogType() {
        return 79;
    }

    @Override
    public void dismissDialog() {
        // When the popup manager hides this pop, the activity is finished, and onDestroy then
        // removes it from the popup manager.
        Logger.i("AppPopDispatchManager", "in hide vip pop priority = ");
        finish();
    }

    @Override
    public boolean isForceShow() {
        return false;
    }

    /**
     * Overridden with an empty body, so this activity reports nothing through this hook.
     */
    @Override
    protected void reportDuration(final long time, final boolean flag) {

    }
}
