/*
 * SMS-code login tab. loadData binds the views and creates the countdown handler, and initViews
 * restores the last phone number and creates PhoneIdentifyPresenter. A send-code click checks the
 * phone number, disables the send button and asks the presenter for a code. The presenter then
 * calls startCountdown, which ticks once a second with message 4096 until the button is
 * re-enabled, or it calls enableSendCodeButton directly. A submit checks the phone and code, hides
 * the form behind the loading view and calls loginByCode; onRedirect restores the form and maps
 * the returned code to the field at fault.
 */
package com.cyvenor.tv.personal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleEditText;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.login.identify.PhoneIdentifyContract;
import com.cyvenor.tv.personal.login.identify.PhoneIdentifyPresenter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.lang.ref.WeakReference;

/**
 * 个人中心 - 验证码登录
 */
public class UserLoginIdentifyFragment extends OttPersonalBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, PhoneIdentifyContract.IdentifyLoginView {

    private final int phoneInputState = 1;
    private final int codeInputState = 2;
    private ScaleButton okButton;
    private ScaleButton sendCodeButton;
    private ScaleEditText phoneEdit;
    private ScaleEditText codeEdit;
    private MgtvLoadingView loadingView;
    private ScaleTextView noticeText;
    private View formLayout;
    private CountDownHandler handler;
    /**
     * Seconds left in the countdown. It is reset to 60 only when a countdown reaches zero.
     */
    private int countDownNum = 60;
    private int errorField = 0;

    /**
     * 倒计时handler
     */
    static class CountDownHandler extends Handler {
        private WeakReference<UserLoginIdentifyFragment> fragmentRef;

        public CountDownHandler(UserLoginIdentifyFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UserLoginIdentifyFragment fragment = fragmentRef.get();
            // If the fragment has already been collected, the message is dropped.
            if (fragment == null) {
                return;
            }
            // Only message 4096 is a countdown tick; any other message is ignored.
            if (msg.what == 4096) {
                fragment.tickCountdown();
            }
        }
    }


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ott_personal_identify_fragment, null);
    }

    @Override
    public void initViews() {
        loginType = "3";
        String mobile = SharedPreferenceUtils2.getString2(null, "lastLoginMobile", "");
        phoneEdit.setText(mobile);
        presenter = new PhoneIdentifyPresenter(this);
    }

    @Override
    public void loadData() {
        okButton = rootView.findViewById(R.id.ott_personal_identify_ok_btn);
        sendCodeButton = rootView.findViewById(R.id.ott_personal_phone_identify_btn);
        phoneEdit = rootView.findViewById(R.id.ott_personal_phone_number_et);
        codeEdit = rootView.findViewById(R.id.ott_personal_phone_identify_et);
        noticeText = rootView.findViewById(R.id.ott_personal_identify_notice_tv);
        formLayout = rootView.findViewById(R.id.ott_personal_login_identify_ll);
        loadingView = rootView.findViewById(R.id.ott_personal_login_identify_loading_view);
        loadingView.setNextFocusUpId(R.id.ott_personal_identif_login_item);
        okButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // Only the OK button gets the base key listener, so the phone and code fields use default
        // key handling.
        okButton.setOnKeyListener(this);
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        codeEdit.setFocusable(true);
        codeEdit.setFocusableInTouchMode(true);
        phoneEdit.setOnFocusChangeListener(this);
        codeEdit.setOnFocusChangeListener(this);
        // Created here, before startCountdown can be called back, which relies on it being
        // non-null.
        handler = new CountDownHandler(this);
        ViewHelper2.recycleViews(new View[]{okButton, sendCodeButton, phoneEdit, codeEdit});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ott_personal_identify_ok_btn) {
            // Both inputs are trimmed, so leading or trailing spaces do not count toward the
            // length check.
            String phoneNum = phoneEdit.getText().toString().trim();
            String identifyCode = codeEdit.getText().toString().trim();
            submitLogin(phoneNum, identifyCode);
        } else if (id == R.id.ott_personal_phone_identify_btn) {
            String phone = phoneEdit.getText().toString().trim();
            requestCode(phone);
        }
    }

    private void submitLogin(String mobile, String captcha) {
        if (StringUtils2.isEmpty(mobile)) {
            showError(getResources().getString(R.string.ott_personal_phone_can_not_null), true, false, phoneInputState);
            return;
        }

        // Only the length is checked: 10 characters are rejected, while 11 or more pass.
        if (mobile.length() < 11) {
            showError(getResources().getString(R.string.ott_personal_phone_num_not_good), true, false, phoneInputState);
            return;
        }

        if (StringUtils2.isEmpty(captcha)) {
            showError(getResources().getString(R.string.ott_personal_identity_can_not_null), false, true, codeInputState);
            return;
        }
        // The loading view takes focus before the form is GONE, so focus stays on a visible view.
        loadingView.show();
        loadingView.requestFocus();
        formLayout.setVisibility(View.GONE);
        ((PhoneIdentifyPresenter) presenter).loginByCode(mobile, captcha);
    }

    private void requestCode(String phoneNum) {
        if (StringUtils2.isEmpty(phoneNum)) {
            showError(getResources().getString(R.string.ott_personal_phone_can_not_null), true, false, phoneInputState);
            return;
        }

        if (phoneNum.length() < 11) {
            showError(getResources().getString(R.string.ott_personal_phone_num_not_good), true, false, phoneInputState);
            return;
        }
        // While the button is disabled a countdown or request is in progress, and a repeat click
        // does nothing.
        if (sendCodeButton.isEnabled()) {
            codeEdit.requestFocus();
            // Disabling the button and making it unfocusable moves down-navigation from the phone
            // field straight to the code field.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setFocusable(false);
            phoneEdit.setNextFocusDownId(R.id.ott_personal_phone_identify_et);
            // The phone number is stored when a code is requested, not when the login succeeds.
            SharedPreferenceUtils2.put(null, "lastLoginMobile", phoneNum);
            ((PhoneIdentifyPresenter) presenter).requestCode(phoneNum);
        }
    }

    @Override
    public void enableSendCodeButton() {
        // Restores the send button and points down-navigation from the phone field back at it.
        sendCodeButton.setEnabled(true);
        sendCodeButton.setFocusable(true);
        phoneEdit.setNextFocusDownId(R.id.ott_personal_phone_identify_btn);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.ott_personal_phone_number_et) {
            if (hasFocus) {
                if (errorField == phoneInputState) {
                    noticeText.setVisibility(View.INVISIBLE);
                }
                moveCursorToEnd(phoneEdit);
            } else {
                phoneEdit.setSelected(false);
            }
        } else if (id == R.id.ott_personal_phone_identify_et) {
            if (hasFocus) {
                if (errorField == codeInputState) {
                    noticeText.setVisibility(View.INVISIBLE);
                }
            } else {
                codeEdit.setSelected(false);
            }
        }
    }

    /**
     * 错误提示
     *
     * @param msg        错误信息
     * @param isSelect   手机号输入框是否设为选中，选中改变其样式
     * @param isSelected 验证码输入框是否设为选中，选中改变其样式
     * @param field      错误输入項，1 手机号有错误 2 验证码有错误
     *                   <p>
     *                   获取焦点时使用此字段判断是否隐藏错误提示信息,失去焦点便不进行判断
     */
    private void showError(String msg, boolean isSelect, boolean isSelected, int field) {
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setText(msg);
        // Each call sets both highlights, so marking one field clears the other.
        phoneEdit.setSelected(isSelect);
        codeEdit.setSelected(isSelected);
        errorField = field;
    }

    @Override
    public void onRedirect(String errorCode, String message) {
        if (this.getActivity() != null) {
            formLayout.setVisibility(View.VISIBLE);
            noticeText.setText(message);
            noticeText.setVisibility(View.VISIBLE);
            // mapErrorField also highlights the field it picks.
            errorField = mapErrorField(errorCode);
            okButton.requestFocus();
            loadingView.hide();
        }
    }

    /**
     * An empty code maps to the phone field. Codes "106", "104", "108" and "117" map to the code
     * field, and anything else maps to the phone field. For example, "104" gives biddingField 1
     * and returns codeInputState, while "500" stays at -1 and returns phoneInputState.
     */
    private int mapErrorField(String errorCode) {
        int biddingField = -1;
        if (StringUtils2.isEmpty(errorCode)) {
            phoneEdit.setSelected(true);
            return phoneInputState;
        }
        switch (errorCode) {
            case "106":
                biddingField = 0;
                break;
            case "104":
                biddingField = 1;
                break;
            case "108":
                biddingField = 2;
                break;
            case "117":
                biddingField = 3;
                break;
            default:
                break;
        }
        switch (biddingField) {
            case 0:
            case 1:
            case 2:
            case 3:
                codeEdit.setSelected(true);
                return codeInputState;
            default:
                phoneEdit.setSelected(true);
                return phoneInputState;
        }
    }

    @Override
    public void startCountdown() {
        // Shows 60 at once. Clearing the queue first keeps a single tick chain, and the first tick
        // arrives after 1000 ms.
        sendCodeButton.setText(String.format(getResources().getString(R.string.ott_personal_phone_identify_count_down), "60"));
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(4096, 1000L);
    }

    private void tickCountdown() {
        // Each tick decrements and reschedules, so 60 becomes 59 and shows 59. When 1 becomes 0,
        // the counter resets to 60, the button and its text are restored, and nothing is
        // rescheduled, which ends the chain.
        if (countDownNum > 0) {
            countDownNum--;
            if (countDownNum == 0) {
                countDownNum = 60;
                sendCodeButton.setEnabled(true);
                sendCodeButton.setFocusable(true);
                phoneEdit.setNextFocusDownId(R.id.ott_personal_phone_identify_btn);
                sendCodeButton.setText(getResources().getText(R.string.ott_personal_phone_identify_btn_text));
            } else {
                sendCodeButton.setText(String.format(getResources().getString(R.string.ott_personal_phone_identify_count_down), countDownNum + ""));
                handler.sendEmptyMessageDelayed(4096, 1000L);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Pending ticks are removed, so tickCountdown cannot run against views of a destroyed
            // fragment.
            handler.removeMessages(4096);
            handler = null;
        }
    }

}
