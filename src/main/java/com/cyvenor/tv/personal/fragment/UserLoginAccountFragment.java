/*
 * Account and password login tab, which also shows a QR code requested through LoginPresenter.
 * loadData binds the views and listeners. initViews restores the last account, creates the
 * presenter and requests the QR code, pausing the presenter first when this is not the first tab.
 * submitLogin validates both fields, hides them behind the loading view, saves the account and
 * calls loginByPassword. The presenter calls back onRedirect, showQrCode or showTimeOutLayout.
 * errorField records which field the current notice belongs to, so focusing that field hides the
 * notice.
 */
package com.cyvenor.tv.personal.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.baseview.ScaleEditText;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.login.presenter.LoginPresenter;
import com.cyvenor.tv.personal.login.scan.LoginPageContract;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public class UserLoginAccountFragment extends OttPersonalBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, LoginPageContract.AccountLoginView {

    /**
     * Values stored in errorField; its starting value 0 means no field owns the notice.
     */
    private final int accountInputState = 1;
    private final int passwordInputState = 2;

    private ScaleEditText accountEdit;
    private ScaleEditText passwordEdit;
    private ScaleButton loginButton;
    private MgtvLoadingView loadingView;
    private ScaleTextView noticeText;
    /**
     * Holds the QR image view. The same request object is cancelled in onDestroy.
     */
    private QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();
    private int errorField = 0;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ott_personal_account_fragment, null);
    }

    @Override
    public void loadData() {
        accountEdit = rootView.findViewById(R.id.ott_personal_login_account_et);
        passwordEdit = rootView.findViewById(R.id.ott_personal_login_password_et);
        loginButton = rootView.findViewById(R.id.ott_personal_login_account_btn);
        qrCodeHolder.imageView = rootView.findViewById(R.id.ott_personal_login_account_qrcode_iv);
        noticeText = rootView.findViewById(R.id.ott_personal_login_notice_tv);
        timeOutLayout = rootView.findViewById(R.id.ott_personal_login_time_out_rl);
        timeOutButton = rootView.findViewById(R.id.ott_personal_login_time_out_btn);
        loadingView = rootView.findViewById(R.id.ott_personal_login_account_loading_view);
        // Pressing up from the loading view or the retry button goes to the tab item with this id.
        loadingView.setNextFocusUpId(R.id.ott_personal_account_login_item);
        timeOutButton.setNextFocusUpId(R.id.ott_personal_account_login_item);

        accountEdit.setFocusable(true);
        accountEdit.setFocusableInTouchMode(true);
        passwordEdit.setFocusable(true);
        passwordEdit.setFocusableInTouchMode(true);
        // The base class key listener gives these views the shared right and left shortcuts.
        accountEdit.setOnKeyListener(this);
        passwordEdit.setOnKeyListener(this);
        accountEdit.setOnFocusChangeListener(this);
        passwordEdit.setOnFocusChangeListener(this);
        loginButton.setOnKeyListener(this);
        loginButton.setOnClickListener(this);
        timeOutButton.setOnClickListener(this);
        ViewHelper2.recycleViews(new View[]{accountEdit, passwordEdit, loginButton, timeOutButton});
    }

    @Override
    public void initViews() {
        // Marks this page as login type "2".
        loginType = "2";
        // Reads the account stored by submitLogin; it is empty before any login attempt.
        String userName = SharedPreferenceUtils2.getString2(null, "lastLoginAccount", "");
        accountEdit.setText(userName);
        presenter = new LoginPresenter(this);
        Bundle bundle = getArguments();
        // Missing arguments count as not being the first tab, so the presenter is paused before
        // the QR request is made.
        boolean isFirstTab = bundle != null && bundle.getBoolean("firstTab");
        if (!isFirstTab) {
            ((LoginPresenter) presenter).onPause();
        }
        ((LoginPresenter) presenter).requestQrCode();
    }

    @Override
    public void onRedirect(String errorCode, String message) {
        if (this.getActivity() != null) {
            // Brings the inputs back and focuses the login button before the loading view is
            // hidden and the failure notice is shown.
            showInputs();
            loadingView.hide();
            showNotice(message, errorCode);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ott_personal_login_account_btn) {
            submitLogin();
        } else if (id == R.id.ott_personal_login_time_out_btn) {
            // 重试
            loginButton.requestFocus();
            // The overlay is hidden after focus moves to the login button, so focus does not stay
            // on a hidden view.
            timeOutLayout.setVisibility(View.GONE);
            ((LoginPresenter) presenter).requestQrCode();
        }
    }

    private void showNotice(String text, String errCode) {
        Logger.info("setErrorNotice errCode=" + errCode);
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setText(text);
        // Only "26003" marks the account field. Any other code, including the "" passed for an
        // empty password, marks the password field.
        if ("26003".equals(errCode)) {
            errorField = accountInputState;
            accountEdit.setSelected(true);
        } else {
            errorField = passwordInputState;
            passwordEdit.setSelected(true);
        }
    }

    private void submitLogin() {
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // An empty account is handled here rather than through showNotice, because showNotice
        // would mark the password field for an empty code.
        if (TextUtils.isEmpty(account)) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(getResources().getString(R.string.ott_personal_account_can_not_null));
            accountEdit.setSelected(true);
            errorField = accountInputState;
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showNotice(getResources().getString(R.string.ott_personal_password_can_not_null), "");
            return;
        }

        // The loading view takes focus before the inputs become INVISIBLE, so focus stays on a
        // visible view.
        loadingView.show();
        loadingView.requestFocus();
        hideInputs();

        // The account is saved before the result is known, and initViews restores it on the next
        // visit.
        SharedPreferenceUtils2.put(null, "lastLoginAccount", account);
        ((LoginPresenter) presenter).loginByPassword(account, password);
    }

    private void showInputs() {
        passwordEdit.setVisibility(View.VISIBLE);
        accountEdit.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.VISIBLE);
        loginButton.requestFocus();
    }

    private void hideInputs() {
        // INVISIBLE keeps the form's layout space, so the loading view and QR code do not shift.
        passwordEdit.setVisibility(View.INVISIBLE);
        accountEdit.setVisibility(View.INVISIBLE);
        loginButton.setVisibility(View.INVISIBLE);
        noticeText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.ott_personal_login_account_et) {
            if (hasFocus) {
                // The notice is hidden only if it belongs to this field; with errorField at 2,
                // focusing the account field leaves it visible.
                if (errorField == accountInputState) {
                    noticeText.setVisibility(View.INVISIBLE);
                }
                moveCursorToEnd(accountEdit);
            } else {
                // Losing focus clears the error highlight set by showNotice or submitLogin.
                accountEdit.setSelected(false);
            }
        } else if (id == R.id.ott_personal_login_password_et) {
            if (hasFocus) {
                if (errorField == passwordInputState) {
                    noticeText.setVisibility(View.INVISIBLE);
                }
            } else {
                passwordEdit.setSelected(false);
            }
        }
    }

    @Override
    public void showQrCode(String text) {
        // Paints a white background behind the QR image.
        qrCodeHolder.imageView.setBackgroundColor(Color.WHITE);
        QrCodeImageLoader.loadQr(qrCodeHolder, text, new QrCodeImageLoader.Callback() {
            @Override
            public void onSuccess(Bitmap bitmap) {

            }

            @Override
            public void onError(String errorMsg) {
                Logger.error("UserModule", "SetAccountQrCode fail errormsg=" + errorMsg);
                // A render failure is logged and reported with zero duration and empty codes.
                UserReportUtil.reportUserEvent("QrConnect", "RenderQRcode", 0, "", "", "");
            }
        });
        qrCodeHolder.imageView.requestLayout();
    }

    @Override
    public void showTimeOutLayout() {
        // The base onKey sends the right key to this overlay's retry button while it is shown.
        timeOutLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter is already destroyed when the pending QR
        // load is cancelled.
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
    }
}
