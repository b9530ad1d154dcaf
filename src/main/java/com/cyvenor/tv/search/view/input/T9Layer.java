/*
 * Shows up to five single-letter keys over a T9 grid key. `showAt` takes the key's grid position,
 * fills the keys from that position's `KEY_LABELS` entry, sets visibility and focus links for
 * four- or five-letter labels, and then focuses the middle key. BACK events are consumed: a non-UP
 * BACK calls the back listener with the anchor and refocuses the anchor 50 ms later. A D-pad event
 * whose next focus target lies outside the layer is consumed, which keeps focus inside the layer.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import com.cyvenor.tv.lib.baseview.ScaleRelativeLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.theme.SearchThemeManager;

public class T9Layer extends ScaleRelativeLayout {
    private ScaleTextView keyA;
    private ScaleTextView keyB;
    private ScaleTextView keyC;
    private ScaleTextView keyD;
    private ScaleTextView keyE;

    /**
     * Uses the same table as the keyboard layout, so one position indexes the same label in both.
     */
    private String[] keyLabels = SearchConstants.KEY_LABELS;

    private LayerBackListener backListener;
    /**
     * Set by `showAt`. It is returned by `getLayerParent` and is the view that gets focus back on
     * BACK.
     */
    private View anchorView;

    public T9Layer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public T9Layer(Context context) {
        // Chains through the two-argument constructor to the three-argument one, so `initViews`
        // runs exactly once.
        this(context, null);
    }

    public T9Layer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        // Inflates the letter keys directly into this layer, so the `findViewById` calls below
        // search its own children.
        LayoutInflater.from(context).inflate(R.layout.search_t9_layer_item, this);

        keyA = (ScaleTextView) findViewById(R.id.t9_layer_a);
        keyB = (ScaleTextView) findViewById(R.id.t9_layer_b);
        keyC = (ScaleTextView) findViewById(R.id.t9_layer_c);
        keyD = (ScaleTextView) findViewById(R.id.t9_layer_d);
        keyE = (ScaleTextView) findViewById(R.id.t9_layer_e);

        keyA.setTypeface(SearchConstants.TYPEFACE);
        keyB.setTypeface(SearchConstants.TYPEFACE);
        keyC.setTypeface(SearchConstants.TYPEFACE);
        keyD.setTypeface(SearchConstants.TYPEFACE);
        keyE.setTypeface(SearchConstants.TYPEFACE);

        applyStyles();
    }

    private void applyStyles() {
        ViewHelper2.setBackground(keyA, SearchThemeManager.getInstance().getBackground());
        ViewHelper2.setBackground(keyB, SearchThemeManager.getInstance().getBackground());
        ViewHelper2.setBackground(keyC, SearchThemeManager.getInstance().getBackground());
        ViewHelper2.setBackground(keyD, SearchThemeManager.getInstance().getBackground());
        ViewHelper2.setBackground(keyE, SearchThemeManager.getInstance().getBackground());
    }

    //设置按键事件
    public void setKeyListeners(SearchKeyListener skl, LayerBackListener llbl) {
        // 挂监听器
        keyA.setOnClickListener(skl);
        keyB.setOnClickListener(skl);
        keyC.setOnClickListener(skl);
        keyD.setOnClickListener(skl);
        keyE.setOnClickListener(skl);

        keyA.setOnFocusChangeListener(skl);
        keyB.setOnFocusChangeListener(skl);
        keyC.setOnFocusChangeListener(skl);
        keyD.setOnFocusChangeListener(skl);
        keyE.setOnFocusChangeListener(skl);
        ViewHelper2.recycleView(keyA);
        ViewHelper2.recycleView(keyB);
        ViewHelper2.recycleView(keyC);
        ViewHelper2.recycleView(keyD);
        ViewHelper2.recycleView(keyE);
        // Until this is set, BACK only re-focuses the anchor without telling anyone the layer
        // closed.
        backListener = llbl;
    }

    public void showAt(View lead, int pos) {
        // The anchor is stored first so BACK handling works as soon as focus lands on a key.
        anchorView = lead;
        setData(pos);
        updateFocusLinks(pos);
    }

    public void focusDefaultKey() {
        // `keyC` is the third key, which is shown for both four- and five-letter labels.
        if (keyC != null) {
            keyC.requestFocus();
        }
    }

    public void updateFocusLinks(int pos) {
        // Positions past the label table leave links, visibility and focus untouched.
        if (pos >= keyLabels.length) {
            return;
        }
        // Example: pos 3 gives 3 % 3 = 0, so `keyB`'s left link points to itself and pressing left
        // stays on B. Pos 4 clears the link and falls back to default focus search.
        boolean firstColumn = (pos % 3 == 0);
        if (firstColumn) {//第一列时阻止焦点向左移出
            keyB.setNextFocusLeftId(R.id.t9_layer_b);
        } else {
            keyB.setNextFocusLeftId(View.NO_ID);
        }
        // Four letters hide E (INVISIBLE keeps its space) and clear the down links. Five letters
        // show E and send down from B and D to E. Any other length keeps the previous visibility.
        if (keyLabels[pos].length() == 4) {
            keyA.setVisibility(View.VISIBLE);
            keyB.setVisibility(View.VISIBLE);
            keyE.setVisibility(View.INVISIBLE);
            keyD.setNextFocusDownId(View.NO_ID);
            keyB.setNextFocusDownId(View.NO_ID);
        } else if (keyLabels[pos].length() == 5) {
            keyA.setVisibility(View.VISIBLE);
            keyB.setVisibility(View.VISIBLE);
            keyE.setVisibility(View.VISIBLE);
            keyB.setNextFocusDownId(R.id.t9_layer_e);
            keyD.setNextFocusDownId(R.id.t9_layer_e);
        }
        focusDefaultKey();
    }

    private void setData(int pos) {
        // Example: "ABCD" sets A to D one character each, and a fifth character also fills E.
        // Labels shorter than four leave the previous letters, and a four-letter label leaves E's
        // old text, which is hidden by `updateFocusLinks`.
        if (pos >= keyLabels.length) {
            return;
        }
        String text = keyLabels[pos];
        if (text.length() >= 4) {
            keyA.setText(text.substring(0, 1));
            keyB.setText(text.substring(1, 2));
            keyC.setText(text.substring(2, 3));
            keyD.setText(text.substring(3, 4));
            if (text.length() == 5) {
                keyE.setText(text.substring(4));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //防止UP事件继续向外传播
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //处理UP事件,同时下面也要处理DOWn事件
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // The UP half of BACK is swallowed so it does not reach parent views; the DOWN
                // half does the work below.
                return true;
            }
            if (backListener != null) {
                backListener.onLayerBack(anchorView);
            }
            // The focus request runs as a later message, 50 ms after `onLayerBack` has made the
            // anchor visible again.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (anchorView != null) {
                        anchorView.requestFocus();
                    }
                }
            }, 50);
            return true;
        }
        /*方向键的下一个焦点不在本层内时拦截该事件,其他情况由系统处理*/
        int key = keyCodeToDirection(event);
        // Both arrow DOWN and UP events are consumed when the next focus target is outside this
        // layer or does not exist.
        if (key != 0 && !moveFocus(key)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private int keyCodeToDirection(KeyEvent event) {
        int direction = 0;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            default:
                break;
        }
        return direction;
    }

    /**
     * Only tests a move and does not change focus. If the layer itself holds focus, or the focused
     * view is not inside it, the search starts from no view.
     */
    public boolean moveFocus(int direction) {
        View currFocusedView = findFocus();
        if (currFocusedView == this) {
            currFocusedView = null;
        } else if (!isDescendant(this, currFocusedView)) {
            currFocusedView = null;
        }
        View nextFocusView = FocusFinder.getInstance()
                .findNextFocus(this, currFocusedView, direction);
        return isDescendant(this, nextFocusView);
    }


    /**
     * 判断child是否为parent的下级View
     *
     * @param parent 父View
     * @param child  子View
     * @return true/false
     */
    private boolean isDescendant(View parent, View child) {
        // Walks up the parent chain from child. The recursion ends with false when a parent is not
        // a View, such as the top of the hierarchy.
        if (child == null) {
            return false;
        }
        if (parent instanceof ViewParent) {
            View tempParent;
            ViewParent viewParent = child.getParent();
            tempParent = (viewParent instanceof View) ? (View) viewParent : null;
            if (viewParent == parent || isDescendant(parent, tempParent)) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Returns the grid key the layer was shown over, not the Android parent of the layer.
     */
    public View getLayerParent() {
        return anchorView;
    }

    public interface LayerBackListener {
        void onLayerBack(View target);
    }
}
