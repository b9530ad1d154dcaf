/*
 * Base view for one login method that passes login results and errors up to its hosting context
 * instead of handling them itself. A subclass assigns presenter. release() frees it once, and
 * getPresenter() returns null after that. Tickets reach the context only if it implements
 * UserCallback, and errors only if it implements BaseCallback; otherwise both are silently
 * dropped. Two input helpers resize an EditText's hint and move its cursor to the end.
 */
package com.cyvenor.tv.personal.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.personal.callback.BaseCallback;
import com.cyvenor.tv.personal.callback.BasePresenter2;
import com.cyvenor.tv.personal.callback.UserCallback;
import com.cyvenor.tv.sdk.usercenter.system.bean.UserCenterBaseBean;

/**
 * 登录页各登录方式视图的基类：持有该Tab的presenter，登录得到的ticket和错误交给所在的登录页处理
 */
public abstract class OttBaseLoginView extends ScaleRelativeLayout implements BaseCallback {
    /**
     * Set by subclasses. It stays null until they do, and release() nulls it again.
     */
    protected BasePresenter2 presenter;

    public OttBaseLoginView(Context context) {
        super(context);
    }

    public OttBaseLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OttBaseLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BasePresenter2 getPresenter() {
        return presenter;
    }

    public void release() {
        if (presenter != null) {
            presenter.release();
            // Cleared so that a repeated release() does nothing.
            presenter = null;
        }
    }

    /**
     * The page fetches the user of the ticket (UserLoginActivity.onToast) and goes on from there.
     */
    public void onLoginSuccess(String ticket) {
        if (getContext() instanceof UserCallback) {
            ((UserCallback) getContext()).onToast(ticket);
        }
    }

    @Override
    public void showErrorMsg(ErrorObject errorObject, UserCenterBaseBean bean, String errorCode, String errorMsg) {
        // If the context is not a BaseCallback, the error is silently dropped.
        if (getContext() instanceof BaseCallback) {
            ((BaseCallback) getContext()).showErrorMsg(errorObject, bean, errorCode, errorMsg);
        }
    }

    protected void setHintTextSize(EditText editText, int textSize) {
        CharSequence hint = editText.getHint();
        if (hint == null) {
            return;
        }
        SpannableString span = new SpannableString(hint);
        // The span covers the whole hint, so only the hint's size changes, in pixels as
        // AbsoluteSizeSpan's int constructor takes it. Typed text keeps the EditText's own size.
        span.setSpan(new AbsoluteSizeSpan(textSize), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(span));
    }

    /**
     * 输入框光标移至末尾
     */
    protected void setSelectLast(EditText text) {
        CharSequence charSequence = text.getText();
        // Null text puts the selection at 0.
        text.setSelection(charSequence != null ? charSequence.length() : 0);
    }
}
