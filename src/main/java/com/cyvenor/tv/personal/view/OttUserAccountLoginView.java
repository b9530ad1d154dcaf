/*
 * Shows a TV login screen with two panes, a QR-code scan pane and an account/password form, and
 * two tab buttons whose focus swaps which pane is visible. initPresenter has to run first. It
 * restores the last account from shared preferences, creates the LoginPresenter, requests a QR
 * code and shows the loading overlay, and the presenter then calls back into showQrCode,
 * onQrCodeExpired and onLoginError. The overlay over the QR image moves between loading, expired
 * and hidden states through showScanLoading, showExpired and hideScanLoading. errorState is
 * written whenever an error tip is shown and read in onFocusChange, which hides the tip once the
 * flagged field gets focus again.
 */
package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvenor.tv.base.core.QrCodeImageLoader;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.account.UserReportUtil;
import com.cyvenor.tv.personal.login.contract.LoginPageContract;
import com.cyvenor.tv.personal.login.presenter.LoginPresenter;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

/**
 * 账号认证界面
 */
public class OttUserAccountLoginView extends OttBaseLoginView implements View.OnFocusChangeListener, LoginPageContract.AccountLoginView {

    private View scanLoginLayout;
    /**
     * Holds the target image view for QR loading; the same instance is handed to loadQr in
     * showQrCode and to cancelRequest in release.
     */
    private QrCodeImageLoader.QrRequest qrCodeHolder = new QrCodeImageLoader.QrRequest();
    private View accountShadowLayout;
    private TextView expiredTv;
    private Button refreshBtn;
    private ProgressBar scanLoadingIcon;
    private View accountLayout;
    private EditText accountEt;
    private EditText passwordEt;
    private View errorTipsLayout;
    private TextView errorTipsTv;
    private Button loginBtn;
    private MgtvLoadingView loadingView;
    private Button scanBtn;
    private View botButtonLine;
    private Button accountBtn;
    private String accountEmptyTip; //账号空提示
    private String passwordEmptyTip; //密码空提示
    private int hintTextSize; //hint的大小
    /**
     * Shared-preferences key that submitLogin writes the account under and initPresenter reads it
     * back from.
     */
    private final String accountCacheKey = "lastLoginAccount";
    private final int stateNone = 0;
    private final int stateAccountError = 1;
    /**
     * stateFocusAccount has the same value 1 as stateAccountError, so the account check in
     * onFocusChange matches an account error.
     */
    private final int stateFocusAccount = 1;
    private final int statePasswordError = 2;
    /**
     * Set to 1 for an account error or 2 for a password error by submitLogin and showErrorInput;
     * onFocusChange compares it to decide whether the tip belongs to the field gaining focus.
     */
    private int errorState = stateNone; //报错状态（0为无报错）

    public OttUserAccountLoginView(Context context) {
        super(context);
    }

    public OttUserAccountLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OttUserAccountLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Every child lookup here needs the inflated layout; loadResources runs first because
     * hintTextSize is applied to both edit texts further down.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadResources();
        scanLoginLayout = findViewById(R.id.ott_user_scan_login_layout);
        qrCodeHolder.imageView = findViewById(R.id.ott_user_login_account_qrcode_img);
        accountShadowLayout = findViewById(R.id.ott_user_login_account_shadow_layout);
        expiredTv = findViewById(R.id.ott_user_login_account_expired_tv);
        refreshBtn = findViewById(R.id.ott_user_login_account_refresh_btn);
        scanLoadingIcon = findViewById(R.id.ott_user_login_scan_loading_icon);
        accountLayout = findViewById(R.id.ott_user_account_login_view_account_layout);
        accountEt = findViewById(R.id.ott_user_account_login_account_et);
        passwordEt = findViewById(R.id.ott_user_account_login_password_et);
        errorTipsLayout = findViewById(R.id.ott_user_account_login_error_tips_layout);
        errorTipsTv = findViewById(R.id.ott_user_account_login_error_tips_tv);
        loginBtn = findViewById(R.id.ott_user_account_login_btn);
        scanBtn = findViewById(R.id.ott_user_account_login_view_scan_btn);
        botButtonLine = findViewById(R.id.ott_user_account_login_view_bot_button_line);
        accountBtn = findViewById(R.id.ott_user_account_login_view_account_btn);
        loadingView = findViewById(R.id.ott_user_account_login_loading_view);
        loadingView.setShowTextEnable(false);
        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check makes a refresh click do nothing until initPresenter has
                // created the presenter.
                if (presenter instanceof LoginPresenter) {
                    ((LoginPresenter) presenter).requestQrCode();
                    // Puts the spinner back over the image while a new code is fetched;
                    // showQrCode's callbacks hide it again on success or error.
                    showScanLoading();
                }
            }
        });
        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitLogin();
            }
        });
        accountEt.setOnFocusChangeListener(this);
        accountEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the soft keyboard for the field on click; any failure getting the
                    // service or showing it is only printed, so the click never throws.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(accountEt, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        passwordEt.setOnFocusChangeListener(this);

        passwordEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(passwordEt, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        setHintTextSize(accountEt, hintTextSize);
        setHintTextSize(passwordEt, hintTextSize);
        // Pressing left on the scan tab sends focus to the view with the tab list id.
        scanBtn.setNextFocusLeftId(R.id.ott_user_login_tab_list);
        scanBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the scan pane, clears the selected mark and hides the
                // underline; the key listener below sets them again when focus leaves by up or
                // left.
                if (hasFocus) {
                    scanBtn.setSelected(false);
                    scanLoginLayout.setVisibility(View.VISIBLE);
                    accountLayout.setVisibility(View.GONE);
                    botButtonLine.setVisibility(View.INVISIBLE);
                }
            }
        });
        scanBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLoginLayout.setVisibility(View.VISIBLE);
                accountLayout.setVisibility(View.GONE);
            }
        });
        scanBtn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On key-down of up or left the tab is marked selected and the underline shown, so
                // the active pane stays indicated after focus moves; returning false lets the
                // normal focus move go ahead.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    scanBtn.setSelected(true);
                    botButtonLine.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        accountBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    accountBtn.setSelected(false);
                    accountLayout.setVisibility(View.VISIBLE);
                    scanLoginLayout.setVisibility(View.GONE);
                    botButtonLine.setVisibility(View.INVISIBLE);
                }
            }
        });
        accountBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLoginLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
            }
        });
        accountBtn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only up is handled here, while the scan tab also handles left.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    accountBtn.setSelected(true);
                    botButtonLine.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        ViewHelper2.recycleViews(
                accountEt,
                passwordEt,
                loginBtn,
                accountBtn,
                scanBtn,
                refreshBtn);
        // Initial state: scan pane visible, account pane gone, scan tab marked selected.
        scanBtn.setSelected(true);
        scanLoginLayout.setVisibility(View.VISIBLE);
        accountLayout.setVisibility(View.GONE);
    }

    private void loadResources() {
        Resources resources = getResources();
        accountEmptyTip = resources.getString(R.string.ott_personal_account_can_not_null);
        passwordEmptyTip = resources.getString(R.string.ott_personal_password_can_not_null);
        hintTextSize = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.ott_personal_login_account_et_hint_textsize);
    }

    /**
     * Must run before any login, since submitLogin casts and calls presenter without a check. When
     * immediately is false the presenter is paused right after creation, before the QR code is
     * requested.
     */
    public void initPresenter(boolean immediately) {
        // 缓存记录上一次登录的账号
        String loginAccount = SharedPreferenceUtils2.getString2(null, accountCacheKey, "");
        accountEt.setText(loginAccount);
        presenter = new LoginPresenter(this);
        if (!immediately)
            ((LoginPresenter) presenter).onPause();
        ((LoginPresenter) presenter).requestQrCode();
        showScanLoading();
    }

    private void showScanLoading() {
        accountShadowLayout.setVisibility(View.VISIBLE);
        scanLoadingIcon.setVisibility(View.VISIBLE);
        expiredTv.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
    }

    private void showExpired() {
        accountShadowLayout.setVisibility(View.VISIBLE);
        scanLoadingIcon.setVisibility(View.GONE);
        expiredTv.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.VISIBLE);
        // isShown is true only when refreshBtn and every ancestor are visible, so focus jumps to
        // refresh only while the scan pane is on screen.
        if (refreshBtn.isShown())
            refreshBtn.requestFocus();
    }

    private void hideScanLoading() {
        accountShadowLayout.setVisibility(View.GONE);
        scanLoadingIcon.setVisibility(View.GONE);
        expiredTv.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
    }

    @Override
    public void showQrCode(String qrCodeUrl) {
        // Returns early when the image view was not found in the layout.
        if (qrCodeHolder.imageView == null)
            return;
        QrCodeImageLoader.loadQr(qrCodeHolder, qrCodeUrl,
                new QrCodeImageLoader.Callback() {
                    @Override
                    public void onError(String err) {
                        // Both callbacks hide the overlay, so the loader does not stay up after a
                        // load ends either way; a failure is also logged and reported.
                        hideScanLoading();
                        Logger.error("UserModule", "SetScanQrCode fail errormsg=" + err);
                        UserReportUtil.reportUserEvent("qrcodeinone/getQRCodeInfo", "RenderQRcode", 0L, "", "", "");
                    }

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        hideScanLoading();
                    }
                });
        qrCodeHolder.imageView.requestLayout();
    }

    @Override
    public void release() {
        // The pending QR load is cancelled before the base release runs.
        QrCodeImageLoader.cancelRequest(qrCodeHolder);
        super.release();
    }


    @Override
    public void onQrCodeExpired() {
        showExpired();
    }

    @Override
    public void onLoginError(String code, String errMsg) {
        if (getContext() != null) {
            showErrorInput(code, errMsg);
        }
        // submitLogin gave focus to the loading view; focus returns to the login button before the
        // loader is hidden.
        loginBtn.requestFocus();
        loadingView.hide();
    }

    private void showErrorInput(String code, String errMsg) {
        Logger.debug("OttUserAccountLoginView", "showErrorInput errCode=" + code + ">>>>errorMsg=" + errMsg);
        errorTipsLayout.setVisibility(View.VISIBLE);
        errorTipsTv.setText(errMsg);
        // Code 26003 marks the account field as wrong; any other code, including the empty one
        // passed by submitLogin, marks the password field. Example: an empty password calls this
        // with code "", so errorState becomes 2 and passwordEt is highlighted.
        if ("26003".equals(code)) {
            errorState = stateAccountError;
            accountEt.setSelected(true);
        } else {
            errorState = statePasswordError;
            passwordEt.setSelected(true);
        }
    }

    private void submitLogin() {
        String account = accountEt.getText().toString();
        String password = passwordEt.getText().toString();
        // An empty account sets the same tip, highlight and state as an account error, without
        // logging, and stops before the password is checked.
        if (StringUtils2.isEmpty(account)) {
            errorTipsLayout.setVisibility(View.VISIBLE);
            errorTipsTv.setText(accountEmptyTip);
            accountEt.setSelected(true);
            errorState = stateAccountError;
            return;
        }

        if (StringUtils2.isEmpty(password)) {
            showErrorInput("", passwordEmptyTip);
            return;
        }
        // The loader takes focus while the request runs and onLoginError gives it back to
        // loginBtn; the account is stored as the last login before the request is sent, whatever
        // its outcome.
        loadingView.show();
        loadingView.requestFocus();

        // 记录为上一次的登录账号
        SharedPreferenceUtils2.put(null, accountCacheKey, account);
        ((LoginPresenter) presenter).loginByPassword(account, password);
    }


    /**
     * Shared by both edit texts. Gaining focus hides the tip only when errorState points at that
     * field (1 for account, 2 for password); losing focus clears the selected highlight an error
     * put on the field.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        if (id == R.id.ott_user_account_login_account_et) {
            if (hasFocus) {
                if (errorState == stateFocusAccount)
                    errorTipsLayout.setVisibility(View.INVISIBLE);
                setSelectLast(accountEt);
            } else {
                accountEt.setSelected(false);
            }

        } else if (id == R.id.ott_user_account_login_password_et) {
            if (hasFocus) {
                if (errorState == statePasswordError)
                    errorTipsLayout.setVisibility(View.INVISIBLE);
                setSelectLast(passwordEt);
            } else {
                passwordEt.setSelected(false);
            }
        }
    }

}
