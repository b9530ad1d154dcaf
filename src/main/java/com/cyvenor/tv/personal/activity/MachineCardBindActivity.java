/*
 * Screen that binds a machine card to the signed-in user and shows the outcome. loadData picks the
 * path: when the jump parameters name the guide as the source, it sends a bind broadcast and calls
 * the presenter at once; otherwise it fills the offer views and waits for the use button. The
 * presenter answers through onMachineCardBound or showErrorMsg. Each answer swaps the offer views
 * for a success or fail layout, which is inflated from a ViewStub on first use. Once a result is
 * shown, back presses are ignored and only a result button closes the screen.
 */
package com.cyvenor.tv.personal.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.jumper.common.OSJumper;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.UserInfoFetcher;
import com.cyvenor.tv.personal.machinecard.presenter.MachineCardCallback;
import com.cyvenor.tv.personal.machinecard.presenter.MachineCardPresenter;
import com.cyvenor.tv.sdk.usercenter.jump.MachineCardBindJumpParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.MachineCardBindBean;

/**
 * Machine Card bind Activity
 *
 */
public class MachineCardBindActivity extends OttPersonalBaseActivity implements View.OnClickListener,
        MachineCardCallback.MachineCardBindCallback {

    /** The card icon view. */
    private ScaleImageView cardIconView;
    /** The use success tip view. */
    private ScaleTextView useSuccessTipView;
    /** The success layout. */
    private View successLayout;
    /** The fail view. */
    private View failLayout;
    /** The use description view. */
    private ScaleTextView useDescView;
    /** The use submit button. */
    private ScaleButton useSubmitButton;
    /** The fail submit button. */
    private ScaleButton failSubmitButton;
    /** The success submit button. */
    private ScaleButton successSubmitButton;
    /** The vip name view. */
    private ScaleTextView vipNameView;
    /** The success vip name view. */
    private ScaleTextView successVipNameView;
    /** The success endtime view. */
    private ScaleTextView successEndTimeView;
    /** The success description view. */
    private ScaleTextView successDescView;
    /** The success use view. */
    private ScaleTextView successUseDescView;    
    /** The haitao icon view. */
    private ScaleImageView haitaoIconView;
    /** The machine card bind delay time. */
    private final int bindDelayMillis = 2000;
    /** The back press enable flag. */
    private boolean backPressEnabled = true;
    /** The machine card service days. */
    private String bindDays;
    /** The jump params. */
    private MachineCardBindJumpParams jumpParams;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_machine_card_bind_activity;
    }

    @Override
    protected void initViews() {
        // Only the offer views are looked up here. The success and fail views stay inside
        // ViewStubs until a bind result arrives, and are looked up at that point.
        cardIconView = (ScaleImageView) findViewById(R.id.ott_personal_cardbind_iv);
        useSubmitButton = (ScaleButton) findViewById(R.id.ott_personal_cardbind_use_submit_btn);
        vipNameView = (ScaleTextView) findViewById(R.id.ott_personal_cardbind_vip_name_tv);
        useSuccessTipView = (ScaleTextView) findViewById(R.id.ott_personal_cardbind_get_success_tv);
        useDescView = (ScaleTextView) findViewById(R.id.ott_personal_cardbind_get_use_description_tv);
        haitaoIconView = (ScaleImageView) findViewById(R.id.ott_personal_cardbind_duhaitao_iv);
        // On the haitao channel the card artwork is replaced by a channel-specific image; other
        // channels keep the layout's default image.
        if (ChannelUtils.isHaitaoChannel(this)) {
            haitaoIconView.setImageResource(R.drawable.ott_personal_machine_haitao_obtaion);
        }

    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent restarts the flow in the same instance. Both result layouts stay null until
        // their stubs are inflated, so each is hidden only if it exists. The offer views are then
        // shown again before loadData reruns the binding decision.
        if (null != successLayout) {
            successLayout.setVisibility(View.INVISIBLE);
        }
        if (null != failLayout) {
            failLayout.setVisibility(View.INVISIBLE);
        }
        setViewsVisibility(View.VISIBLE);

        loadData();
    }

    private boolean getJumpParams() {
        // True only when jump parameters exist and their from value equals the guide identifier.
        // Null parameters or any other source give false, which leads to the manual button path.
        return jumpParams != null && "com.cyvenor.guide".equals(jumpParams.getFrom());
    }

    private String getMachineDays() {
        // Returns the days supplied by the caller, or an empty string when no parameters were
        // supplied; loadData treats that empty value as missing.
        return jumpParams != null ? jumpParams.getMachineDays() : "";
    }

    @Override
    protected void loadData() {
        // pageId and pageType are inherited page fields. MCB is the same tag that reportBind
        // passes along.
        pageId = "";
        pageType = "MCB";
        
        // userInfo is checked right after fetchUserInfo. If it is still null, nothing is bound and
        // this method sets no click listener on the use button.
        fetchUserInfo("2");

        if (null == userInfo) {
            return;
        }

        // The parameters are read before either path runs, so getJumpParams() and getMachineDays()
        // see the current intent's values.
        jumpParams = getJumpParams(MachineCardBindJumpParams.class);

        // The presenter is created once and reused when onNewIntent calls loadData again.
        if (null == presenter) {
            presenter = new MachineCardPresenter(this);
        }

        if (getJumpParams()) {
            // 来自引导应用时直接绑定卡片
            sendBindBroadcast();// 发送卡绑定广播
            // The offer views are hidden behind the loading state because the bind result arrives
            // asynchronously through the callback methods.
            showLoading();
            setViewsVisibility(View.GONE);
            ((MachineCardPresenter) presenter).bindMachineCard(userInfo.getUuid(), userInfo.getTicket());
        }else {
            // 否则等用户点击按钮后再绑定
            if (StringUtils2.isStringEmpty(bindDays = getMachineDays())) {
                // When the caller gave no days, the value falls back to machineDays in shared
                // preferences, defaulting to empty. For example, parameters with days "" and a
                // stored "365" show 365 in the hint.
                bindDays = SharedPreferenceUtils2.getString2(null, "machineDays", "");
            }
            Logger.d("MachineCardBindActivity", "mBindDays="+bindDays);
            vipNameView.setText(userInfo.getNickName());
            useDescView.setText(getString(R.string.ott_personal_vip_machine_description, userInfo.getNickName()));
            // The days value here comes from the caller or from preferences and is formatted
            // before binding. The success layout later shows data.getDays() instead.
            useSuccessTipView.setText(getString(R.string.ott_personal_vip_machine_success_hint, bindDays));
            useSubmitButton.setOnClickListener(this);
        }
    }

    @Override
    public void showErrorMsg(final ErrorObject errorObj, final UserCenterBaseBean data, final String phase,
            final String tips) {
        // Every presenter error, whatever its phase or data, ends on the fail layout, which shows
        // only the tips text.
        showFailView(tips);
    }
    
    private void reportBind() {
        // Called only from the delayed success runnable. It refetches user info with the current
        // ticket and the MCB tag.
        UserInfoFetcher.fetchUserInfo(userInfo.getTicket(), null, "MCB");
    }
    
    /**
     * Show fail view.
     *
     * @param msg the msg
     */
    public void showFailView(final String msg) {
        // Back is disabled first, so the user must leave through the fail button, which routes
        // through finishBind.
        backPressEnabled = false;
        hideLoading();
        // findViewById returns the stub only until it is inflated, because inflation replaces the
        // stub in the hierarchy. The first failure inflates and wires the layout; later failures
        // reuse the cached failLayout and button.
        ViewStub stub = (ViewStub) findViewById(R.id.ott_personal_cardbind_fail_stub);
        if (null != stub) {
            stub.inflate();
            setViewsVisibility(View.GONE);
            failLayout = findViewById(R.id.ott_personal_cardbind_fail_layout);
            TextView msgView = (TextView) findViewById(R.id.ott_personal_machine_card_bind_fail_msg_tv);
            msgView.setText(msg);
            failSubmitButton = (ScaleButton) findViewById(R.id.ott_personal_cardbind_fail_submit_btn);
            failSubmitButton.setOnClickListener(this);
            failSubmitButton.requestFocus();
        } else {
            failLayout.setVisibility(View.VISIBLE);
            failSubmitButton.requestFocus();
        }
    }
    
    /** 
     * 卡绑定成功后延时2秒再处理结果
     */
    @Override
    public void onMachineCardBound(final MachineCardBindBean data) {
        // The result is handled bindDelayMillis (2000 ms) later on the main thread. The runnable
        // holds this activity, so it still runs if the screen closes during the delay.
        MainHandler.getInstance().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                backPressEnabled = false;
                // The bind flag is stored and the report is sent even if the activity is
                // finishing; only the view update is skipped.
                SharedPreferenceUtils2.put (null, "canMachineBinding", "1");

                reportBind();
                //activity可能finish掉了
                if (isFinishing())
                    return;
                showSuccessView(data);
            }
        }, bindDelayMillis);
    }

    /**
     * Show success view.
     */
    private void showSuccessView(MachineCardBindBean data) {
        hideLoading();
        // Uses the same stub pattern as showFailView. The first success inflates the layout and
        // caches its views; later calls find no stub and just show successLayout again.
        ViewStub stub = (ViewStub) findViewById(R.id.ott_personal_cardbind_suc_stub);
        if (null != stub) {
            stub.inflate();
            setViewsVisibility(View.GONE);
            successLayout = findViewById(R.id.ott_personal_cardbind_suc_layout);
            successSubmitButton = (ScaleButton) findViewById(R.id.ott_personal_cardbind_suc_submit_btn);
            successSubmitButton.setOnClickListener(this);
            successVipNameView = (ScaleTextView) findViewById(R.id.ott_personal_cardbind_suc_vip_name_tv);
            successEndTimeView = (ScaleTextView) findViewById(R.id.ott_personal_cardbind_suc_vip_endtime_tv);
            successDescView = (ScaleTextView) findViewById(R.id.ott_personal_cardbind_suc_des_tv);
            successUseDescView = (ScaleTextView) findViewById(R.id.ott_personal_cardbind_suc_use_des_tv);
            // Both branches end in fillSuccessView, so a repeated success refreshes the texts with
            // the new data.
            fillSuccessView(data);
        } else {
            successLayout.setVisibility(View.VISIBLE);
            fillSuccessView(data);
        }
    }
    
    /**
     * Fill success view.
     *
     * @param data the bind result
     */
    private void fillSuccessView(final MachineCardBindBean data) {
        // The nickname is set even when data is null. The end time and days are filled only when
        // data is present.
        successVipNameView.setText(userInfo.getNickName());
        if (null != data) {
            String endtime = data.getEndTime();
            if (!StringUtils2.isStringEmpty(endtime)) {
                // The end time is cut to its first 10 characters, so a 19-character value keeps
                // only characters 0 to 9. Values of 10 characters or fewer are kept whole.
                if (endtime.length() > 10) {
                    endtime = endtime.substring(0, 10);
                } else {
                    endtime = endtime.substring(0, endtime.length());
                }
                Resources res = getResources();
                successEndTimeView.setText(String.format(res.getString(R.string.ott_personal_userinfo_endtime), endtime));
            }
            // getDays() is concatenated with an empty string so the format argument is a String.
            successDescView.setText(getString(R.string.ott_personal_vip_machine_success_suc, data.getDays() + ""));
            successUseDescView.setText(getString(R.string.ott_personal_vip_machine_suc_description, userInfo.getNickName()));

        }
        // Focus moves to the success button because back is disabled, so this button is the
        // remote's way out.
        successSubmitButton.requestFocus();
    }

    /**
     * Sets the views visibility.
     *
     * @param visibility the new views visibility
     */
    private void setViewsVisibility(int visibility) {
        // Covers exactly the six offer-screen views. The result layouts are toggled separately by
        // the methods that show them.
        vipNameView.setVisibility(visibility);
        cardIconView.setVisibility(visibility);
        useSubmitButton.setVisibility(visibility);
        useSuccessTipView.setVisibility(visibility);
        useDescView.setVisibility(visibility);
        haitaoIconView.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Manual path: makes the same bind call as the guide path, but sends no bind broadcast.
        if (id == R.id.ott_personal_cardbind_use_submit_btn) {
            showLoading();
            setViewsVisibility(View.GONE);
            ((MachineCardPresenter) presenter).bindMachineCard(userInfo.getUuid(), userInfo.getTicket());
        } else if (id == R.id.ott_personal_cardbind_suc_submit_btn || id == R.id.ott_personal_cardbind_fail_submit_btn) {
            // Both result buttons close the screen through finishBind.
            finishBind();
        }
    }

    @Override
    public void onBackPressed() {
        // Stays true until a result layout appears; after that, back presses are swallowed.
        if (backPressEnabled) {
            super.onBackPressed();
        }
    }
    
    /**
     * 发送卡绑定广播
     */
    private void sendBindBroadcast() {
        // An implicit broadcast with no extras. It is sent only on the guide path, before binding
        // starts.
        sendBroadcast(new Intent("com.cyvenor.tv.ott.personal.MACHINE_CARD_BIND"));
    }

    private void finishBind() {
        // For the guide source, the desk home page is opened before this screen finishes. Other
        // sources simply finish.
        if (getJumpParams()) {
            OSJumper.gotoDeskHomePage();
        }
        finish();
    }
}
