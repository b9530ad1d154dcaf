/*
 * Runs a phone-number and SMS-code login on TV with an on-screen three-column keypad. Keypad taps
 * go through onKeyboardClicked, which edits the phone field or the code text depending on which
 * one is visible. The get-code button calls requestCode, and the view's callbacks startCountDown,
 * onRequestFailed and onCountDownFinished handle the replies. startCountDown switches to code
 * entry and starts a 60-second timer whose onTick calls relabel the button until interceptFinish
 * resets it. A TextWatcher on the code text tracks when it becomes or stops being empty, to
 * relabel key 9, and calls requestLogin once six digits are entered.
 */
package com.cyvenor.tv.personal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.function.view.MgtvLoadingView;
import com.cyvenor.tv.personal.R;
import com.cyvenor.tv.personal.login.identify.IdentifyLoginContract;
import com.cyvenor.tv.personal.login.identify.PhoneIdentifyPresenter;
import com.cyvenor.tv.personal.view.spacing.LetterSpacingSpan;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvGridLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.usercenter.system.session.ActivityFinishHandler;

import java.util.Arrays;
import java.util.List;

public class OttUserIdentifyLoginView extends OttBaseLoginView implements IdentifyLoginContract.IdentifyLoginView, ActivityFinishHandler.CountdownListener {

    private String countDownFormat; //倒计时按钮文字的格式
    private String getCodeText; //获取验证码的按钮提示文字

    private String[] keyboardNumbers; //键盘的阿拉伯数字
    private String backText; //返回键的文字

    private int keyboardItemTextSize; //键盘的阿拉伯数字的文字大小
    private int keyboardItemStrTextSize; //键盘的功能键的文字大小
    private int phoneHintTextSize; //手机号的hint大小
    private int codeLetterSpacing; //验证码的字间距

    /**
     * Created in initPresenter and set to null in release.
     */
    private ActivityFinishHandler countDownTimer; //倒计时组件

    private View identifyLayout;
    private View errorTipsLayout; //错误提示的布局
    private TextView errorTipsTv; //错误提示的文字
    private TextView codeTipsTv; //正常提示的文字
    private View codeLayout;
    private TextView codeTxt; //验证码的文字
    private EditText phoneEt;
    private TvRecyclerView numListView; //键盘的列表
    private TvGridLayoutManager gridLayoutManager;
    private KeyboardAdapter keyboardAdapter;
    private Button getCodeBtn;
    private MgtvLoadingView loadingView;

    private final int stateCodeLength = 3;
    /**
     * keyNine and keyEleven are keypad positions; with three columns they are the first and third
     * cells of the fourth row, used as the clear/back key and the delete key.
     */
    private final int keyNine = 9;
    private final int keyEleven = 11;
    private final int keyEleven2 = 11;
    private final int codeLength = 6; //验证码长度
    /**
     * Position 4 is the middle cell of the second row; focus is put there each time the keypad
     * becomes active again.
     */
    private final int keyFour = 4; //默认获取焦点的键位索引
    private final int countDownSeconds = 60; //倒计时秒数

    /**
     * Set true by the TextWatcher when the code text becomes empty; in code mode it turns key 9
     * into a back key that returns to phone entry.
     */
    private boolean codeFull = false; //验证码被清空后第9键显示返回键

    public OttUserIdentifyLoginView(Context context) {
        super(context);
    }

    public OttUserIdentifyLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OttUserIdentifyLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadResources();
        identifyLayout = findViewById(R.id.ott_user_identify_login_view_layout);
        errorTipsLayout = findViewById(R.id.ott_user_identify_login_error_tips_layout);
        errorTipsTv = findViewById(R.id.ott_user_identify_login_error_tips_tv);
        codeTipsTv = findViewById(R.id.ott_user_identify_login_code_tips_tv);
        phoneEt = findViewById(R.id.ott_user_identify_login_show_phone_et);
        codeLayout = findViewById(R.id.ott_user_identify_login_identify_code_layout);
        codeTxt = findViewById(R.id.ott_user_identify_login_code_txt);
        numListView = findViewById(R.id.ott_user_identify_login_num_list_view);
        getCodeBtn = findViewById(R.id.ott_user_identify_login_get_code_btn);
        loadingView = findViewById(R.id.ott_user_identify_login_loading_view);
        // Three columns, so position p sits at row p / 3, column p % 3.
        gridLayoutManager = new TvGridLayoutManager(getContext(), 3, TvGridLayoutManager.VERTICAL, false);
        numListView.setLayoutManager(gridLayoutManager);
        numListView.setBorderListener(new BorderListener() {
            @Override
            public boolean onLeftBorder() {
                return false;
            }

            @Override
            public boolean onTopBorder() {
                return true;
            }

            @Override
            public boolean onRightBorder() {
                return true;
            }

            @Override
            public boolean onBottomBorder() {
                return false;
            }
        });
        // Keypad labels come from the string array read in loadResources, so a position is also an
        // index into keyboardNumbers.
        keyboardAdapter = new KeyboardAdapter(getContext(), Arrays.asList(keyboardNumbers));
        keyboardAdapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                onKeyboardClicked(position);
            }
        });
        numListView.setAdapter(keyboardAdapter);
        setHintTextSize(phoneEt, phoneHintTextSize);
        codeTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Works with onTextChanged: leaving an empty text clears codeFull and reaching an
                // empty text sets it, and only the key 9 cell is rebound each time.
                if (s == null || s.length() == 0) {
                    codeFull = false;
                    keyboardAdapter.notifyItemRangeChanged(keyNine, 1);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    codeFull = true;
                    keyboardAdapter.notifyItemRangeChanged(keyNine, 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 验证码输入满，检查参数是否合法
                if (s != null && s.length() == codeLength) {
                    // Submits as soon as the sixth digit is shown; the keypad stops appending to
                    // the code at six characters.
                    requestLogin(phoneEt.getText().toString(), s.toString());
                }
            }
        });
        if (Build.VERSION.SDK_INT < 19) {
            if(Build.VERSION.SDK_INT >= 16){
                getCodeBtn.setLayerType(LAYER_TYPE_HARDWARE, null);
            }
        }
        getCodeBtn.setNextFocusLeftId(R.id.ott_user_login_tab_list);
        getCodeBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                FocusUtils.animateFocusScale(v, hasFocus);
            }
        });
        getCodeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode(phoneEt.getText().toString());
            }
        });
        initPresenter();
    }

    private void initPresenter() {
        // The cast requires the view's context to be an Activity; the timer is built for
        // countDownSeconds, 60.
        countDownTimer = new ActivityFinishHandler((Activity) getContext(), countDownSeconds, this);
        presenter = new PhoneIdentifyPresenter(this);
    }

    private void loadResources() {
        Resources resources = getResources();
        keyboardNumbers = resources.getStringArray(R.array.ott_user_identify_login_keyboard_numbers);
        backText = resources.getString(R.string.ott_user_identify_keyboard_back_str);
        countDownFormat = resources.getString(R.string.ott_personal_phone_identify_count_down);
        getCodeText = resources.getString(R.string.ott_personal_phone_identify_btn_text);
        keyboardItemTextSize = resources.getDimensionPixelSize(R.dimen.ott_user_identify_keyboard_item_text_size);
        keyboardItemStrTextSize = resources.getDimensionPixelSize(R.dimen.ott_user_identify_keyboard_item_str_text_size);
        phoneHintTextSize = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.ott_user_identify_login_show_phone_hint_text_size);
        codeLetterSpacing = ViewHelper2.getScaledDimen(getContext(), R.dimen.ott_user_identify_login_code_et_letter_spacing);
    }

    @Override
    public void release() {
        // Stopping and nulling the timer after the base release means a second release skips the
        // stop.
        super.release();
        if (countDownTimer != null) {
            countDownTimer.stopCountdown();
            countDownTimer = null;
        }
    }

    /**
     * Binds each keypad string to a KeyViewHolder; only the two function keys get the smaller
     * function-key text size, and key 9's label also depends on codeFull and the visible input
     * mode.
     */
    private class KeyboardAdapter extends TvRecyclerAdapter<BaseViewHolder, String> {

        public KeyboardAdapter(Context context, List<? extends String> dataList) {
            super(context, dataList);
        }

        protected void bindKey(KeyViewHolder holder, int position) {
            // Empty entries are left unbound.
            if (mDataList == null || StringUtils2.isEmpty(mDataList.get(position)))
                return;
            if (position == keyNine || position == keyEleven) {
                holder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyboardItemStrTextSize);
            } else {
                holder.itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyboardItemTextSize);
            }
            // Example: in code mode with an empty code, key 9 shows backText; after a digit is
            // entered codeFull turns false and the rebind shows the array's own label again.
            if (position == keyNine && codeFull && isCodeMode()) {
                holder.itemText.setText(backText);
            } else {
                holder.itemText.setText(mDataList.get(position));
            }
        }

        public BaseViewHolder createKeyView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(
                            OttUserIdentifyLoginView.this.getContext()).inflate(R.layout.ott_user_identify_login_keyboard_item, parent,
                    false);
            return new KeyViewHolder(view);
        }

        @Override
        protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only KeyViewHolder instances.
            bindKey((KeyViewHolder)holder, position);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createKeyView(parent, viewType);
        }
    }

    private class KeyViewHolder extends BaseViewHolder {
        private TextView itemText;

        public KeyViewHolder(View itemView) {
            super(itemView);
            // The keypad item layout's root view must be a TextView for this cast.
            itemText = (TextView) itemView;
        }

        @Override
        public void focusIn() {
            FocusUtils.animateFocusScale(itemView, true);
        }

        @Override
        public void focusOut() {
            FocusUtils.animateFocusScale(itemView, false);
        }
    }

    /**
     * An empty phone, a phone shorter than 11 characters or an empty code each show a tip and
     * stop. Otherwise the input layout is hidden behind the loader until onRequestFailed shows it
     * again.
     */
    private void requestLogin(String account, String password) {
        if (StringUtils2.isEmpty(account)) {
            setErrorTips(getResources().getString(R.string.ott_personal_phone_can_not_null));
            return;
        } else if (account.length() < 11) {
            setErrorTips(getResources().getString(R.string.ott_personal_phone_num_not_good));
            return;
        } else if (StringUtils2.isEmpty(password)) {
            setErrorTips(getResources().getString(R.string.ott_personal_identity_can_not_null));
            return;
        }

        loadingView.show();
        loadingView.requestFocus();
        identifyLayout.setVisibility(View.GONE);
        ((PhoneIdentifyPresenter) presenter).loginByCode(account, password);
    }

    /**
     * Same phone checks as requestLogin. A disabled button means a code request is pending or a
     * countdown is running, so repeated clicks return here; the button stays disabled and
     * unfocusable until onCountDownFinished or interceptFinish turns it back on.
     */
    private void requestCode(String account) {
        if (StringUtils2.isEmpty(account)) {
            setErrorTips(getResources().getString(R.string.ott_personal_phone_can_not_null));
            return;
        } else if (account.length() < 11) {
            setErrorTips(getResources().getString(R.string.ott_personal_phone_num_not_good));
            return;
        }

        if (!getCodeBtn.isEnabled()) {
            return;
        }
        loadingView.show();
        loadingView.requestFocus();
        getCodeBtn.setEnabled(false);
        getCodeBtn.setFocusable(false);
        //保存上一次登录的手机号
        SharedPreferenceUtils2.put(null, "lastLoginMobile", account);
        ((PhoneIdentifyPresenter) presenter).requestCode(account);

    }

    @Override
    public void startCountDown() { //开始倒计时并切换到验证码输入
        // findViewByPosition returns null when key 4 is not laid out, and then focus is left where
        // it is.
        View secondLine = gridLayoutManager.findViewByPosition(keyFour);
        if (secondLine != null)
            secondLine.requestFocus();
        loadingView.hide();
        // The label shows the full 60 at once; onTick updates it from then on.
        getCodeBtn.setText(String.format(countDownFormat, "" + countDownSeconds));
        countDownTimer.setRemainingSeconds(countDownSeconds);
        countDownTimer.startCountdown();
        hideErrorTips();
        showCodeInput();
    }

    @Override
    public void onCountDownFinished() {
        View secondLine = gridLayoutManager.findViewByPosition(keyFour);
        if (secondLine != null)
            secondLine.requestFocus();
        loadingView.hide();
        getCodeBtn.setEnabled(true);
        getCodeBtn.setFocusable(true);
    }

    /**
     * Undoes requestLogin's hiding of the input layout and clears the code, which through the
     * TextWatcher turns key 9 into the back key while code mode is visible.
     */
    @Override
    public void onRequestFailed(String code, String msg) {
        setErrorTips(msg);//显示错误提示
        identifyLayout.setVisibility(View.VISIBLE);//重新显示输入界面
        codeTxt.setText(""); //清空验证码
        View secondLine = gridLayoutManager.findViewByPosition(keyFour);
        if (secondLine != null)
            secondLine.requestFocus();
        loadingView.hide();
    }

    private void setErrorTips(String msg) {
        errorTipsLayout.setVisibility(View.VISIBLE);
        // Error tip and normal tip share the space: showing one hides the other.
        codeTipsTv.setVisibility(View.GONE);
        errorTipsTv.setText(msg);
    }

    private void hideErrorTips() {
        errorTipsLayout.setVisibility(View.GONE);
        codeTipsTv.setVisibility(View.VISIBLE);
    }

    private void showPhoneInput() {
        phoneEt.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        // Going back to phone entry also hides the normal code tip.
        codeTipsTv.setVisibility(View.GONE);
    }

    private void showCodeInput() {
        phoneEt.setVisibility(View.GONE);
        codeLayout.setVisibility(View.VISIBLE);
        // The code is cleared on each switch, so entry always starts from zero digits.
        codeTxt.setText("");
    }

    private void onKeyboardClicked(int position) {
        // Key 9 in code mode returns to phone entry and rebinds itself to its normal label when
        // codeFull is set, and otherwise clears the code; in phone mode it clears the phone
        // number.
        if (position == keyNine) {
            if (isCodeMode()) {
                if (codeFull) {
                    showPhoneInput();
                    codeFull = false;
                    keyboardAdapter.notifyItemRangeChanged(keyNine, 1);
                } else {
                    codeTxt.setText("");
                }
            } else {
                phoneEt.setText("");
            }
        } else if (position == keyEleven) {
            // Key 11 deletes the last character and does nothing on an empty field. Example: code
            // "123" becomes "12", drawn through showCode so the spacing stays.
            if (isCodeMode()) {
                String codeStr = codeTxt.getText().toString();
                if (codeStr.length() > 0) {
                    showCode(codeStr.substring(0, codeStr.length() - 1));
                }
            } else {
                String accountStr = phoneEt.getText().toString();
                if (accountStr.length() > 0) {
                    phoneEt.setText(accountStr.substring(0, accountStr.length() - 1));
                }
            }
        } else {
            // Any other key appends its label, capped at six characters for the code and 11 for
            // the phone. Example: a phone field holding "0123456789" (10 characters) takes one
            // more digit, after which further digits are ignored.
            String current = keyboardNumbers[position];
            if (isCodeMode()) {
                String codeStr = codeTxt.getText().toString();
                if (codeStr.length() < codeLength) {
                    showCode(codeStr + current);
                }
            } else {
                String accountStr = phoneEt.getText().toString();
                if (accountStr.length() < 11) {
                    phoneEt.setText(accountStr + current);
                }
            }
        }
        // Every key press hides an error tip that is showing.
        errorTipsLayout.setVisibility(View.GONE);
    }

    private void showCode(String codeStr) {
        // The early return matters because the span end is length - 1, which would be -1 for an
        // empty string.
        if (StringUtils2.isEmpty(codeStr)) {
            codeTxt.setText("");
            return;
        }

        SpannableString spanString = new SpannableString(codeStr);
        LetterSpacingSpan laterSpacingSpan = new LetterSpacingSpan(codeLetterSpacing);
        // The span covers indexes 0 up to length - 2, that is every digit but the last: for "123"
        // it covers "12".
        spanString.setSpan(laterSpacingSpan, 0, codeStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        codeTxt.setText(spanString);
    }

    private boolean isCodeMode() {
        // Code mode is read from codeLayout's visibility, so showCodeInput and showPhoneInput are
        // the only switches between modes.
        return codeLayout.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onTick(int second) {
        // Values outside 1 to 60, or a missing button, are ignored, so the label only shows
        // remaining seconds in range.
        if (second > 0 && second <= countDownSeconds && getCodeBtn != null) {
            getCodeBtn.setText(String.format(countDownFormat, "" + second));
        }
    }

    /**
     * Puts the get-code button back to enabled, focusable and its default label when the countdown
     * ends, then returns true to the timer.
     */
    @Override
    public boolean interceptFinish() {
        //重置获取验证码按钮
        getCodeBtn.setEnabled(true);
        getCodeBtn.setFocusable(true);
        getCodeBtn.setText(getCodeText);
        return true;
    }

}
