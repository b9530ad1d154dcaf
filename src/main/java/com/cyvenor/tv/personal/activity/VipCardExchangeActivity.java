/*
 * Lets a TV user enter a VIP card number on an on-screen numeric keypad, submit it for exchange
 * and then see the membership period it granted. Keypad presses build a StringBuffer that is
 * regrouped into dash-separated blocks of four and copied into the input field; submitting strips
 * the dashes and passes the number, with the user's uuid and ticket, to a CouponPresenter.
 * loadData resolves the user first, from UserPayManager, through a login jump plus an observer, or
 * through fetchUserInfo, and submission does nothing until userInfo is set. The presenter answers
 * through showErrorMsg or onCouponLoaded, which replace the input views with an error message or a
 * lazily inflated success layout.
 */
package com.cyvenor.tv.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.ChannelUtils;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleEditText;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.coupon.presenter.CouponCallback;
import com.cyvenor.tv.personal.coupon.presenter.CouponPresenter;
import com.cyvenor.tv.personal.account.UserInfoFetcher;
import com.cyvenor.tv.personal.view.OttPersonalNumKeyBoardView;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.UserCouponBean;

import java.util.Observable;

public class VipCardExchangeActivity extends OttPersonalBaseActivity
        implements View.OnClickListener, CouponCallback.CouponView {

    /**
     * Wait in milliseconds between a successful exchange callback and showing the success screen
     * in onCouponLoaded.
     */
    private final int delayMillis = 2000;

    /**
     * Lets onResume skip its login check on the first resume after creation, when checkLoginState
     * may only just have opened the login screen.
     */
    private boolean firstResume = true;
    /**
     * Counts digits only; with dashes the field can show up to 19 characters, since 16 digits form
     * four blocks joined by three dashes.
     */
    private final int maxCardLength = 16;

    /**
     * 输入框
     */
    private ScaleEditText cardInput;

    /**
     * 输入框内容
     */
    private StringBuffer cardBuffer;

    /**
     * 错误页 layout
     */
    private View errorLayout;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 成功 layout
     */
    private View successLayout;

    /**
     * 提示语
     */
    private ScaleTextView errorText;

    /**
     * The layout may lack the keypad, so every use of it is guarded by a null check.
     */
    private OttPersonalNumKeyBoardView keyboardView;

    private Button submitButton;

    /**
     * 兑换成功的提示语
     */
    private ScaleTextView successTimeText;

    private ScaleTextView successDateText;

    private ScaleTextView successDurationText;

    /**
     * Registered with UserPayManager only while waiting for a payType 1 login; finish and
     * onDestroy both remove it and set it to null so it is removed at most once.
     */
    private BaseObserver<UserInfo> userObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ott_personal_vip_card_exchange_activity;
    }

    /**
     * The color argument is not used; the content view always gets the VIP card background
     * drawable.
     */
    @Override
    protected void setBackgroundColor2(int color) {
        ViewGroup contentView =
                getWindow().getDecorView().findViewById(android.R.id.content);
        contentView.setBackgroundResource(R.drawable.ott_personal_vip_card_activity_bg);

    }

    @Override
    protected void initViews() {
        rootView = findViewById(R.id.ott_personal_vip_card_exchange_rootview);

        // 会员卡号码输入框
        cardInput = findViewById(
                R.id.ott_personal_vipcard_exchange_card_member_card_et);

        /**
         * 确定输入错误提示框（输入错误才会显示）
         */
        errorLayout = findViewById(R.id.ott_personal_vipcard_exchange_card_error_msg_ll);

        /* 输入框提示信息TextView */
        errorText = findViewById(R.id.ott_personal_vipcard_exchange_card_error_msg_tv);

        /**
         * 数字软键盘
         */
        keyboardView = findViewById(R.id.ott_personal_vip_card_keyboard_view);
        if (keyboardView != null) {
            keyboardView.setOnKeyBoardClick(new OttPersonalNumKeyBoardView.OnKeyBoardClickListener() {

                @Override
                public void onKeyBoardClick(String value, int type) {
                    // The buffer is created on the first key press, so cardBuffer stays null until
                    // the keypad is used.
                    if (cardBuffer == null) {
                        cardBuffer = new StringBuffer();
                    }

                    /**
                     * type类型：0-点击数字 1-点击删除 2-点击确定
                     */
                    switch (type) {

                        case 0: // 点击数字
                            // Reads the displayed text rather than the buffer and counts it
                            // without dashes, so once 16 digits are shown, further digit presses
                            // are dropped.
                            if (getJumpParams()) { // 卡号已满16位，不再追加
                                return;
                            }
                            cardBuffer.append(value);
                            // Regrouping after every append keeps the dashes in place, e.g.
                            // appending 5 to "1234" gives "1234-5".
                            formatCardNumber();
                            cardInput.setText(cardBuffer);
                            break;
                        case 1: // 点击删除
                            // After formatting, the buffer never ends with a dash, so this removes
                            // a digit; "1234-5" becomes "1234-", which formatCardNumber turns back
                            // into "1234".
                            int indexOfLast = cardBuffer.length() - 1;
                            if (indexOfLast >= 0) {
                                cardBuffer.deleteCharAt(indexOfLast);
                                formatCardNumber();
                                cardInput.setText(cardBuffer);
                            }
                            break;
                        case 2: // 点击确定
                            submitCard();
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * 提交
         */
        submitButton =
                findViewById(R.id.ott_personal_vipcard_exchange_sub_btn);
        if (submitButton != null) {
            submitButton.setOnClickListener(this);
        }
    }

    /**
     * 输入的卡号是否已满16位
     *
     * @return true，当去掉分隔符后长度不小于16的时候
     */
    private boolean getJumpParams() {
        // Both the length check and the digit limit depend on the field already mirroring
        // cardBuffer.
        return cardInput.getText() != null
                && cardInput.getText().toString().replace("-", "").length() >= maxCardLength;
    }

    /**
     * 格式化输入的号码
     *
     */
    private void formatCardNumber() {
        // A null or empty buffer is left as it is.
        if (cardBuffer != null && !StringUtils2.isEmpty(cardBuffer.toString())) {
            // Rebuilds the buffer from digits only, adding a dash after every fourth digit except
            // the last, e.g. "12345678" becomes "1234-5678" and not "1234-5678-".
            String digits = cardBuffer.toString().replace("-", "");
            cardBuffer.delete(0, cardBuffer.length());
            for (int i = 0; i < digits.length(); i++) {
                cardBuffer.append(digits.subSequence(i, i + 1));
                if (((i + 1) % 4 == 0) && (i != digits.length() - 1)) {
                    cardBuffer.append("-");
                }
            }
        }
    }

    /**
     * 提交兑换码
     */
    private void submitCard() {
        // Without a resolved user there is no uuid or ticket to send, so the press is ignored
        // without any message.
        if (userInfo == null) {
            return;
        }
        // 获取输入框内容
        String cardNumber = cardInput.getText().toString().trim();
        // A blank field shows the input hint as the error text and sends no request.
        if (StringUtils2.isEmpty(cardNumber)) {
            showError(
                    getResources().getString(R.string.ott_personal_vipcard_exchange_card_member_card_et_hint));
        } else {
            // 加载动画
            showLoading();
            // The input views stay hidden while the request runs; showErrorMsg or resetSuccessView
            // makes them visible again.
            hideInputViews();

            // 调用网络接口
            cardNumber = cardNumber.replace("-", "");
            errorLayout.setVisibility(View.INVISIBLE);
            ((CouponPresenter) presenter).submitCardExchange(userInfo.getUuid(), userInfo.getTicket(),
                    cardNumber);
        }
    }

    @Override
    protected void loadData() {
        /**
         * 查询用户状态
         */
        checkLoginState();
        //页面类型
        pageType = "V";

        // The presenter is created once and reused, so repeated loadData calls keep the same
        // instance that the login observer also uses.
        if (presenter == null) {
            presenter = new CouponPresenter(this);
        }
        // If login is still pending, userInfo is null here and the status check is left to the
        // observer that checkLoginState registers.
        if (userInfo != null) {
            ((CouponPresenter) presenter).checkUserStatus(userInfo.getTicket());
        }
    }

    private void resetSuccessView() {
        // Re-reads login state first. The success layout is hidden and the input views restored
        // only when a user is known and the layout has been inflated.
        checkLoginState();
        if (userInfo != null && successLayout != null) {
            successLayout.setVisibility(View.GONE);
            cardInput.setVisibility(View.VISIBLE);
            if (keyboardView != null) {
                keyboardView.setVisibility(View.VISIBLE);
            }
            if (submitButton != null) {
                submitButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calls to an already running instance return it from the success screen to card entry.
        resetSuccessView();
    }

    @Override
    public void showErrorMsg(ErrorObject obj, UserCenterBaseBean bean, String msg, String viewMsg) {
        // Called by the presenter on failure; it ends loading, shows viewMsg and restores the
        // input views hidden by submitCard.
        hideLoading();
        errorLayout.setVisibility(View.VISIBLE);
        cardInput.setVisibility(View.VISIBLE);
        if (keyboardView != null) {
            keyboardView.setVisibility(View.VISIBLE);
        }
        if (submitButton != null) {
            submitButton.setVisibility(View.VISIBLE);
        }
        errorText.setText(viewMsg);
    }

    private void hideInputViews() {
        errorLayout.setVisibility(View.GONE);
        cardInput.setVisibility(View.GONE);
        if (keyboardView != null) {
            keyboardView.setVisibility(View.GONE);
        }
        if (submitButton != null) {
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only after the success ViewStub is inflated; focus goes to the confirm button so the
     * remote can press it at once, and its click reaches onClick's else branch, which finishes the
     * activity.
     */
    private void initSuccessViews() {
        if (ChannelUtils.isOverseas(this)) {
            rootView.setBackgroundResource(R.drawable.ott_personal_vipcard_exchange_duhaitao);
        }

        successLayout =
                findViewById(R.id.ott_personal_vip_card_exchange_suc_layout);
        ScaleButton confirmButton =
                findViewById(R.id.ott_personal_vip_card_exchange_suc_btn);
        confirmButton.setOnClickListener(this);
        confirmButton.requestFocus();
        successTimeText = findViewById(
                R.id.ott_personal_vip_card_exchange_suc_tiem_tv);

        successDateText = findViewById(
                R.id.ott_personal_vip_card_exchange_suc_member_date);

        successDurationText = findViewById(
                R.id.ott_personal_vip_card_exchange_suc_member_time_tv);
    }

    private void showCouponInfo(UserCouponBean resultInfo) {

        String dateStr = "";
        String durationStr = "";
        // formatDate turns each dash into a dot before the dates go into the validity string.
        String startStr = formatDate(resultInfo.getStartDate());
        String endStr = formatDate(resultInfo.getEndDate());
        dateStr =
                getString(R.string.ott_personal_vipcard_exchange_vip_userful_data, startStr, endStr);
        String successTextStr = "";
        // If getDays is not an integer, the exception is caught and the success and duration texts
        // are set empty, while the date text is still filled.
        try {
            int days = Integer.valueOf(resultInfo.getDays());
            successTextStr = buildSuccessMessage(days);
            durationStr =
                    getString(R.string.ott_personal_vipcard_exchange_vip_userful_time, "" + days);
        } catch (Exception e) {
            e.printStackTrace();
        }

        successTimeText.setText(successTextStr);

        successDurationText.setText(durationStr);
        successDateText.setText(dateStr);

    }

    @Override
    public void onCouponLoaded(final UserCouponBean resultInfo) {

        // Everything runs after delayMillis on the main handler, so the loading indicator stays up
        // for that time.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // User info is refreshed before the finishing check, so it is requested even if
                // the screen has already closed.
                UserInfoFetcher.fetchUserInfo(userInfo.getTicket(), null, "V");
                // The activity may have closed during the delay, and then no views are touched.
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                hideInputViews();
                // The first success finds the ViewStub, inflates it and binds the success views;
                // otherwise the views bound earlier are refilled and the layout is made visible
                // again.
                ViewStub stubSuccess = findViewById(R.id.ott_personal_vipcard_exchange_suc_layout);
                if (stubSuccess != null) {
                    stubSuccess.inflate();
                    initSuccessViews();
                    showCouponInfo(resultInfo);
                } else {
                    showCouponInfo(resultInfo);
                    successLayout.setVisibility(View.VISIBLE);
                }
            }
        }, delayMillis);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // On pause, pageType ("V" after loadData) is passed through withDeviceId and reported with
        // updatePageInfo.
        DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder deviceInfoBuilder = new DeviceInfoManager2.DeviceInfo.DeviceInfoBuilder();
        deviceInfoBuilder.withDeviceId(pageType);
        updatePageInfo(deviceInfoBuilder.build());
    }

    /**
     * Maps days to a period label: 30–31 is one month, 90–100 three months, 365–390 one year and
     * 1–29 a count of days; any other value becomes days/30 months using integer division, e.g. 60
     * gives 2, 45 gives 1 and 0 gives 0.
     */
    private String buildSuccessMessage(int days) {
        String successMessage;
        if (days >= 30 && days <= 31) {
            successMessage = getString(R.string.ott_personal_vipcard_exchange_vip_exchange_success,
                    getResources().getString(R.string.ott_personal_vipcard_exchange_one_month));
        } else if (days >= 90 && days <= 100) {
            successMessage = getString(R.string.ott_personal_vipcard_exchange_vip_exchange_success,
                    getResources().getString(R.string.ott_personal_vipcard_exchange_three_month));
        } else if (days >= 365 && days <= 390) {
            successMessage = getString(R.string.ott_personal_vipcard_exchange_vip_exchange_success,
                    getResources().getString(R.string.ott_personal_vipcard_exchange_one_year));
        } else {
            if (days < 30 && days > 0) {
                successMessage = getString(R.string.ott_personal_vipcard_exchange_vip_exchange_success,
                        "" + days + getResources().getString(R.string.ott_personal_vipcard_exchange_day));
            } else {
                int month = days / 30;
                successMessage = getString(R.string.ott_personal_vipcard_exchange_vip_exchange_success,
                        "" + month + getResources().getString(R.string.ott_personal_vipcard_exchange_month));
            }
        }
        return successMessage;
    }

    private String formatDate(String date) {
        // Null or empty dates are returned unchanged.
        if (StringUtils2.isEmpty(date)) {
            return date;
        }
        return date.replace("-", ".");
    }

    @Override
    public void onClick(View view) {
        // Only two views register this listener: the submit button and the success confirm button,
        // so every other id finishes the activity.
        if (view.getId()
                == R.id.ott_personal_vipcard_exchange_sub_btn) { // 提交按钮
            submitCard();
        } else { // 完成按钮
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a later resume, such as a return from the login screen, a payType 1 user who is still
        // not logged in closes this screen.
        if (!firstResume && UserPayManager.getInstance().getPayType()
                == 1 && !UserPayManager.getInstance()
                .isLoggedIn()) {
            finish();
        }
        if (firstResume) {
            firstResume = false;
        }
    }

    @Override
    public void finish() {
        // The observer is removed both here and in onDestroy; setting it to null makes whichever
        // runs first the only one that removes it.
        if (userObserver != null) {
            UserPayManager.getInstance().removeUserObserver(userObserver);
            userObserver = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (userObserver != null) {
            UserPayManager.getInstance().removeUserObserver(userObserver);
            userObserver = null;
        }
        super.onDestroy();
    }

    private void showError(String errorInfo) {
        // Used only for local validation; unlike showErrorMsg it leaves the other views as they
        // are.
        errorText.setText(errorInfo);
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void checkLoginState() {
        // Only payType 1 goes through UserPayManager login; any other type loads the user through
        // fetchUserInfo("3").
        if (UserPayManager.getInstance().getPayType() == 1) {
            if (UserPayManager.getInstance().isLoggedIn()) {
                fillUserInfo();
            } else {
                // The observer is registered once, but the login screen opens on every call that
                // finds the user logged out.
                if (userObserver == null) {
                    userObserver = new BaseObserver() {
                        @Override
                        public void onUpdate(Observable observable, Object object) {
                            onUserInfoUpdate(observable, (UserInfo) object);
                        }

                        public void onUserInfoUpdate(Observable observable, UserInfo userInfo) {
                            // Null updates are skipped; otherwise userInfo is rebuilt from
                            // UserPayManager and the status check that loadData skipped is run.
                            if (userInfo == null) {
                                return;
                            }
                            fillUserInfo();
                            if (VipCardExchangeActivity.this.userInfo != null) {
                                if (presenter != null) {
                                    ((CouponPresenter) presenter).checkUserStatus(VipCardExchangeActivity.this.userInfo.getTicket());
                                }
                            }
                        }
                    };
                    UserPayManager.getInstance().addUserObserver(userObserver);
                }
                TvAppJumper.jump(new UserLoginJumpParams());
            }
        } else {
            fetchUserInfo("3");
        }
    }

    private void fillUserInfo() {
        // A new object is built on each call from UserPayManager's current values, replacing any
        // earlier userInfo.
        userInfo = new com.cyvenor.tv.sdk.usercenter.common.UserInfo();
        userInfo.setUuid(UserPayManager.getInstance().getUuidOrMac());
        userInfo.setTicket(UserPayManager.getInstance().getTicket());
        userInfo.setAvatar(UserPayManager.getInstance().getAvatar());
        userInfo.setNickName(UserPayManager.getInstance().getNickName());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without a submit button the touch is passed on with no keyboard handling.
        if (submitButton == null) {
            return super.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentView = getCurrentFocus();
            // On touch down outside the focused EditText, the soft keyboard is hidden; the event
            // is still dispatched as usual.
            if (isTouchOutsideInput(currentView, event) && currentView != null) {
                hideSoftKeyboard(currentView.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 判断点击位置不在输入框内
     */
    private boolean isTouchOutsideInput(View view, MotionEvent event) {
        // Null or non-EditText focus counts as inside, so the keyboard is left alone; the event's
        // window coordinates are checked against the view's window bounds with strict comparisons,
        // so a touch exactly on an edge counts as outside.
        if (view != null && view instanceof EditText) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftKeyboard(IBinder token) {
        // With no window token nothing is hidden; any exception from the input service is printed
        // and ignored.
        if (token != null) {
            try {
                InputMethodManager im =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
