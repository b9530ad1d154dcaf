/*
 * Abstract base for the login page fragments. It supplies shared D-pad key handling for edit
 * fields and buttons, and forwards toasts, login errors and login success to the hosting
 * UserLoginActivity. It also runs the subclass's initViews once the activity is created and tears
 * down the presenter in onDestroy. Subclasses fill in the timeout overlay views, the presenter and
 * loginType.
 */
package com.cyvenor.tv.personal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvenor.tv.base.core.fragment.BaseV4Fragment;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleButton;
import com.cyvenor.tv.lib.function.view.GradientToast;
import com.cyvenor.tv.personal.activity.UserLoginActivity;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.sdk.usercenter.common.UserInfo;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * 个人中心 登录页基类
 */
public abstract class OttPersonalBaseFragment extends BaseV4Fragment implements View.OnKeyListener {
    /**
     * Set only by subclasses that have a timeout overlay; while it or the button is null, the
     * right-key shortcut to the retry button is skipped.
     */
    protected View timeOutLayout;
    protected ScaleButton timeOutButton;
    protected BasePresenter2 presenter;
    protected boolean initialFocus = true;
    /**
     * A string code for the login method, set by each subclass; the scan fragment passes it to its
     * presenter.
     */
    protected String loginType;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up events fall through and return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (v instanceof EditText) {
                        EditText editText = (EditText) v;
                        int cursorIndex = editText.getSelectionStart();
                        String text = editText.getText().toString();
                        // A visible timeout overlay takes priority: the right key moves focus to
                        // its retry button, whatever the cursor position.
                        if (timeOutLayout != null && timeOutLayout.isShown() && timeOutButton != null) {
                            timeOutButton.requestFocus();
                            return true;
                        }
                        // Acts only when the field is empty or the cursor is at the end. For text
                        // "abc" with the cursor at 3, the activity is called and the key is
                        // consumed; with the cursor at 1 the method returns false, so the EditText
                        // moves the cursor itself.
                        if (TextUtils.isEmpty(text) || cursorIndex >= text.length()) {
                            ((UserLoginActivity) getActivity()).getJumpParams();
                            return true;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left on any Button is consumed and handed to the activity's
                    // onLoginPageShown.
                    if (v instanceof Button) {
                        ((UserLoginActivity) getActivity()).onLoginPageShown();
                        return true;
                    }
                    break;
            }
        }
        // Returning false lets the default focus navigation and text handling run.
        return false;
    }

    /**
     * 显示错误toast
     *
     * @param errorObject    错误对象
     * @param userCenterBean 用户中心错误对象
     * @param page           页面标识
     * @param message        错误信息
     */
    public void showErrorToast(final ErrorObject errorObject, final UserCenterBaseBean userCenterBean, String page, String message) {
        // Only message is displayed; the error objects and page arguments are not read here. Once
        // the fragment is detached, nothing is shown.
        if (this.getActivity() != null) {
            GradientToast.makeToast(this.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 显示登录错误信息
     *
     * @param reason 失败原因
     */
    public void showLoginError(String reason) {
        // Once the fragment is detached from its activity, the message is dropped.
        if (getActivity() != null) {
            ((UserLoginActivity) getActivity()).onToast(reason);
        }
    }

    /**
     * 登录成功的回调函数
     *
     * @param userInfo 用户信息
     */
    public void onLoginSuccess(UserInfo userInfo) {
        if (this.getActivity() != null) {
            ((UserLoginActivity) getActivity()).goToNextActivity(userInfo);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass initViews reads views bound in loadData, so those views must already be bound
        // when this runs.
        initViews();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed and dropped before the superclass teardown. Subclasses call
        // super.onDestroy first, so their own cleanup runs after this.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * 输入框内容移动至末尾
     *
     * @param text 输入框
     */
    protected void moveCursorToEnd(EditText text) {
        CharSequence charSequence = text.getText();
        // A null text places the cursor at position 0.
        text.setSelection(charSequence != null ? charSequence.length() : 0);
    }
}
