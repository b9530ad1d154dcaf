/*
 * Search input panel hosting the full and T9 keyboards, with one of them visible at a time, plus a
 * text field, a notice and a switch button. Keyboard callbacks edit the text, which is capped at
 * 50 characters before appending, and each new keyword is pushed to
 * SearchKeyListener.onKeyTextChanged. D-pad handling moves focus across the edge-tagged keys and
 * the switch button. Pressing right on a right-edge key parks focus: the panel becomes focusable
 * and blocks its descendants. When the panel regains focus, the remembered key is refocused. The
 * chosen keyboard type is persisted as 0 (full) or 1 (T9) and restored on inflate.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.SharedPreferenceUtils2;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.theme.SearchThemeManager;

/**
 * 搜索键盘布局（包含2种键盘：全键盘 & T9键盘）
 */
public class SearchInputPanel extends SlideableSearchPanel implements BaseKeyBoardLayout.KeyboardListener, T9KeyBoardLayout.LayerStateListener {


    /**
     * Set by handleBack just before the text is cleared; exposed through getExitInput.
     */
    private String exitInput;//按返回键清空前的输入字符串

    private BaseKeyBoardLayout currentKeyboard;//当前显示的键盘(是2种键盘中的一个)
    private FullKeyBoardLayout fullKeyboard;//全键盘
    private T9KeyBoardLayout t9Keyboard;//T9键盘

    private ScaleTextView searchEditText;//输入框
    private ScaleTextView noticeText;//请输入关键字
    private ScaleLinearLayout switchLayout;
    private ScaleTextView switchButton;//切换键盘

    /**
     * Recorded in handleRightKey; bindFocusListener refocuses it when the panel itself gains or
     * loses focus.
     */
    private View returnFocusView;//面板重新获得焦点时恢复焦点的view

    /**
     * Set by clearSearch from its argument: true after a back-key clear, false otherwise.
     */
    private boolean showNotice;//是否显示请输入关键字

    private SearchKeyListener keyListener;
    //切换按钮文字和文字尺寸
    private static String switchT9Text;//切换按钮T9标记文字
    /**
     * Static, so each inflate reloads them and every instance shares the latest values.
     */
    private static String switchFullText;//切换按钮全键盘标记文字
    private static float textSizeLarge;
    private static float textSizeSmall;

    /**
     * True while the T9 layer is shown. While true, the switch button dismisses the layer instead
     * of switching keyboards.
     */
    private boolean itemsDimmed = false;//布局元素是否亮度降低
    /**
     * Retry for prepareKeyboardFocus when the keyboard's first key was not yet laid out.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentKeyboard != null) {
                currentKeyboard.requestKeyboardFocus();//获取焦点
            }
        }
    };

    public SearchInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Texts must load before initKeyboards, and switchButton must be found before it, because
        // updateSwitchText uses both.
        bindFocusListener();
        loadTexts();

        noticeText = findViewById(R.id.search_notice_txt);
        final CursorView cursorView = findViewById(R.id.search_edit_cursor);
        searchEditText = findViewById(R.id.search_edit_text);
        // The cursor view watches the text field, so the cursor blink and the hint follow each
        // text change.
        searchEditText.addTextChangedListener(cursorView);

        switchLayout = findViewById(R.id.search_switch_layout);
        switchButton = findViewById(R.id.search_switch_keyboard_btn);

        switchLayout.setBackgroundDrawable(SearchThemeManager.getInstance().getSwitchBackground());
        // Tags the switch layout as a right edge, so pressing right on it hands focus out through
        // handleRightKey.
        switchLayout.setTag(R.id.tag_keyboard_input_right_edge, true);
        switchLayout.setOnFocusChangeListener(this);
        switchLayout.setOnClickListener(this);

        ViewHelper2.recycleView(switchLayout);
        // Only in debug mode does the panel take clicks on itself; onClick then uses them to
        // dismiss the T9 layer.
        if (GlobalConfig.getDebugMode()) {
            setSoundEffectsEnabled(false);
            setOnClickListener(this);//拦截点击事件
        }
        Logger.log( "onFinishInflate");
        initKeyboards();
    }

    //键盘获取焦点
    public void prepareKeyboardFocus() {
        // Undoes the parked state from handleRightKey, then focuses the keyboard. A single retry
        // is posted after 80 ms if no key is laid out yet.
        setFocusable(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        if (currentKeyboard != null && !currentKeyboard.requestKeyboardFocus()) {
            postDelayed(showKeyboardRunnable, 80);
        }
    }

    //搜索框按键监听器(主要处理键盘事件的回调)
    public void setOnSearchKeyListener(SearchKeyListener l) {
        keyListener = l;
    }

    private void initKeyboards() {
        // The null checks keep repeated calls from rebinding the listeners. restoreKeyboard needs
        // both keyboards resolved first.
        if (fullKeyboard == null) {
            fullKeyboard = findViewById(R.id.full_keyboard_layout);
            fullKeyboard.setKeywordListener(this);
        }

        if (t9Keyboard == null) {
            t9Keyboard = findViewById(R.id.t9_keyboard_layout);
            t9Keyboard.setKeywordListener(this);
            t9Keyboard.setLayerStateListener(this);
        }
        restoreKeyboard();
        updateSwitchText(currentKeyboard);//更新切换布局按钮的文字
    }

    //加载键盘上面显示的文字内容和文字大小
    private void loadTexts() {
        switchT9Text = getResources().getString(R.string.ott_search_switch_btn_text_t9);
        switchFullText = getResources().getString(R.string.ott_search_switch_btn_text_full);

        textSizeLarge = getResources().getDimensionPixelSize(R.dimen.search_text_size_36px);
        textSizeSmall = getResources().getDimensionPixelSize(R.dimen.search_text_size_30px);
    }

    //显示当前键盘
    private void showKeyboard(BaseKeyBoardLayout keyboard) {
        // Both keyboards are hidden before the chosen one is shown, so at most one stays visible.
        // Choosing the current keyboard returns early.
        if (currentKeyboard == keyboard) {
            return;
        }

        currentKeyboard = keyboard;

        if (t9Keyboard != null) {
            t9Keyboard.setVisibility(GONE);
        }

        if (fullKeyboard != null) {
            fullKeyboard.setVisibility(GONE);
        }

        if (currentKeyboard != null) {
            currentKeyboard.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Cached for the handlers below, which read focusedView rather than the event.
        focusedView = findFocus();//寻找搜索键盘页面的获得焦点的view
        boolean handled = false;
        int action = event.getAction();

        // Only ACTION_DOWN is intercepted; every other action passes straight to normal dispatch.
        if (action == KeyEvent.ACTION_DOWN) {
            final int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = handleDownKey();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    handled = handleUpKey();
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Pressing left on the switch button is consumed, so focus cannot leave the
                    // panel on that side.
                    handled = isSwitchFocused();
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handled = handleRightKey();
                    break;
                case KeyEvent.KEYCODE_BACK:
                    handled = handleBack();
                    break;
                default:
                    break;
            }
        }

        return handled || super.dispatchKeyEvent(event);
    }

    private boolean handleBack() {
        // While the T9 layer shows, back is not consumed here and continues through normal
        // dispatch.
        if (currentKeyboard instanceof T9KeyBoardLayout) {
            if (((T9KeyBoardLayout) currentKeyboard).isLayerShowing()) {
                return false;
            }
        }
        // Back with non-empty text saves the text, clears it and consumes the key. Back with empty
        // text is not consumed.
        if (searchEditText != null && searchEditText.getText() != null && !StringUtils2.isStringEmpty(searchEditText.getText().toString())) {
            exitInput = searchEditText.getText().toString();
            clearSearch(true);
            return true;
        }
        return false;
    }

    private boolean handleRightKey() {
        if (focusedView == null) {
            return false;
        }
        final Object tag = focusedView.getTag(R.id.tag_keyboard_input_right_edge);
        // The state is parked even when no listener is set; in that case the key is not consumed.
        if (tag instanceof Boolean && (Boolean) tag) {
            setFocusable(true);
            setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            returnFocusView = focusedView;
            if (keyListener != null) {
                return keyListener.onRightEdge();
            }
        }

        return false;
    }

    private boolean handleDownKey() {
        if (focusedView == null) {
            return false;
        }
        final Object tag = focusedView.getTag(R.id.tag_keyboard_input_bottom_edge);
        // A bottom-edge key sends focus to the switch layout. The key is consumed even when
        // switchLayout is null.
        if (tag instanceof Boolean && (Boolean) tag) {
            if (switchLayout != null) {
                switchLayout.requestFocus();
            }
            return true;
        }
        return false;
    }

    private boolean handleUpKey() {
        // Up from the switch button goes to the last key only on a full keyboard that is not in
        // letter mode. In other cases default focus search runs.
        if (focusedView != null && R.id.search_switch_layout == focusedView.getId()) {
            if (currentKeyboard instanceof FullKeyBoardLayout) {
                if (!((FullKeyBoardLayout) currentKeyboard).isLetterKeyboard()) {
                    ((FullKeyBoardLayout) currentKeyboard).focusLastItem();
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSwitchFocused() {
        return focusedView != null && R.id.search_switch_layout == focusedView.getId();
    }

    //恢复键盘的焦点
    private void bindFocusListener() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both focus gain and loss; hasFocus is not checked. It restores
                // descendant focus and returns focus to the remembered key.
                SearchInputPanel.this.setFocusable(false);
                SearchInputPanel.this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                if (returnFocusView != null) {
                    returnFocusView.requestFocus();
                }
            }
        });
    }

    // 恢复上次打开的键盘类型
    private void restoreKeyboard() {
        int type = SharedPreferenceUtils2.getInt2(null, "key-search-last-keyboard", 0);
        // Only 1 selects T9. 0, the default, and any other stored value select the full keyboard.
        // The value is written by saveKeyboardType.
        if (type == 1) {
            currentKeyboard = t9Keyboard;
        } else {
            currentKeyboard = fullKeyboard;
        }
        currentKeyboard.setVisibility(VISIBLE);

        updateSwitchText(currentKeyboard);
    }

    /**
     * 追加输入字符串的文本内容
     */
    public void appendText(String text) {
        String old = searchEditText.getText().toString();
        // The check uses the old length only. Example: with 49 characters, appending "ab" yields
        // 51; at 50 or more, input is ignored.
        if (old.length() >= 50) {
            return;
        }
        String keyword = old + text;
        noticeText.setVisibility(INVISIBLE);
        setSearchKeyText(keyword);
    }

    /**
     * The field is set to empty through setSearchKeyText, so the listener also receives "".
     */
    public void clearSearch(boolean showAlpha) {
        setSearchKeyText("");
        if (noticeText != null) {
            noticeText.setVisibility(View.VISIBLE);
        }
        showNotice = showAlpha;
    }

    //删除输入框最后一个字符
    private void deleteLastChar() {
        final String currentText = searchEditText.getText().toString();
        String keyword = "";
        // Example: "ab" becomes "a". For "a" the result is empty, so clearSearch runs and then the
        // empty text is set again, notifying the listener twice.
        if (!StringUtils2.isEmpty(currentText)) {
            keyword = currentText.substring(0, currentText.length() - 1);
        }

        if (StringUtils2.isStringEmpty(keyword)) {
            clearSearch(false);
        }
        setSearchKeyText(keyword);
    }

    private void switchKeyboard() {
        // While the T9 layer dims the panel, the switch button only tries to hide the layer.
        if (isItemsDimmed()) {
            tryDismissT9();
        } else {
            if (currentKeyboard == fullKeyboard) {
                showKeyboard(t9Keyboard);
            } else {
                showKeyboard(fullKeyboard);
            }
            updateSwitchText(currentKeyboard);
        }
    }

    //更新键盘切换按钮的文字
    private void updateSwitchText(BaseKeyBoardLayout keyBoardLayout) {
        // The button shows the label of the other keyboard, the one a click would switch to.
        if (keyBoardLayout == fullKeyboard) {
            switchButton.setText(switchT9Text);
        } else if (keyBoardLayout == t9Keyboard) {
            switchButton.setText(switchFullText);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);

    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.search_switch_layout) {
            switchKeyboard();
        } else if (v == this) {
            if (isItemsDimmed()) {
                if (GlobalConfig.getDebugMode()) {
                    tryDismissT9();
                }
            }
        }
    }

    /**
     * If keyListener is null, the text is still set first; the resulting exception is caught and
     * printed.
     */
    private void setSearchKeyText(String keyword) {
        try {
            searchEditText.setText(keyword);
            keyListener.onKeyTextChanged(keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCharInput(String key) {
        appendText(key);
    }

    @Override
    public void onClear() {
        clearSearch(false);
    }

    @Override
    public void onBackspace() {
        deleteLastChar();
    }

    @Override
    public void onLayerShow() {
        itemsDimmed = true;
        // Dims the keys and the switch layout to 0.2 alpha while the T9 layer is shown.
        setItemsAlpha(0.2f);
    }

    @Override
    public void onLayerHide() {
        itemsDimmed = false;
        setItemsAlpha(1f);
    }

    /**
     * Only the current keyboard is dimmed. The switch button's parent view is dimmed along with
     * it.
     */
    private void setItemsAlpha(float alpha) {
        //所有的键盘项的透明度
        currentKeyboard.setGridAlpha(alpha);
        //切换键盘项的透明度
        ((View) switchButton.getParent()).setAlpha(alpha);
    }

    /**
     * Returns false unless the T9 keyboard is current; otherwise it returns the result of
     * hideLayer.
     */
    public boolean tryDismissT9() {
        if (currentKeyboard == null) {
            return false;
        }
        if (currentKeyboard != t9Keyboard) {
            return false;
        }

        return t9Keyboard.hideLayer();
    }

    public boolean isItemsDimmed() {
        return itemsDimmed;
    }

    public String getExitInput() {
        return exitInput;
    }

    /**
     * Must be called by the owner to persist the choice. It stores 1 for T9 and 0 for full, which
     * restoreKeyboard reads on the next inflate.
     */
    public void saveKeyboardType() {
        SharedPreferenceUtils2.put(null, "key-search-last-keyboard", Integer.valueOf(getKeyboardType()));
    }

    private int getKeyboardType() {
        return (currentKeyboard instanceof T9KeyBoardLayout) ? 1 : 0;
    }

    public interface SearchKeyListener {

        void onKeyTextChanged(String keyword);

        /**
         * Its return value decides whether the right key that reached the edge is consumed.
         */
        boolean onRightEdge();
    }
}
