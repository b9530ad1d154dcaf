/*
 * Full keyboard: a five-column RecyclerView grid whose keys are supplied by KeyboardAdapter, with
 * this layout as the click and focus handler. A click is dispatched by the key view's String tag:
 * toggle switches the adapter between letter and other modes and refocuses the first key; delete,
 * clear and any other tag become backspace, clear or character input on the panel's listener. The
 * grid must be inflated in onFinishInflate before any focus method is called.
 */
package com.cyvenor.tv.search.view.input;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.view.input.adapter.KeyboardAdapter;

/**
 * 全键盘布局
 * RecycleView的Gridlayout布局
 */
public class FullKeyBoardLayout extends BaseKeyBoardLayout implements SearchKeyListener {

    /**
     * Column count of the grid. KeyBoardRecyclerView reads it back from the layout manager to
     * detect the left column.
     */
    private final int spanCount = 5;

    private GridLayoutManager layoutManager;
    private KeyboardAdapter keyAdapter;

    public FullKeyBoardLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public FullKeyBoardLayout(Context context) {
        super(context);
    }

    public FullKeyBoardLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain this child; it is looked up once after inflation.
        final KeyBoardRecyclerView keyBoardRecyclerView = findViewById(R.id.full_keyboard_gridview);

        layoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically();
            }
        };

        keyBoardRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) keyBoardRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        keyAdapter = new KeyboardAdapter(getContext(), this);
        keyBoardRecyclerView.setAdapter(keyAdapter);

        initExtras();
    }

    private void initExtras() {
    }

    /**
     * False when the adapter has not been created yet.
     */
    public boolean isLetterKeyboard() {
        if (keyAdapter != null) {
            return keyAdapter.isLetterMode();
        }
        return false;
    }

    /**
     * Only acts outside letter mode. It focuses the last adapter position, and does nothing when
     * that view is not currently laid out.
     */
    public void focusLastItem() {
        if (keyAdapter != null) {
            if (!keyAdapter.isLetterMode()) {
                if (layoutManager != null) {
                    final KeyBoardItemView keyBoardItemView = (KeyBoardItemView) layoutManager.findViewByPosition(keyAdapter.getItemCount() - 1);
                    if (keyBoardItemView != null) {
                        keyBoardItemView.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * The tag must be a String, because it is cast directly. Tags other than the three control
     * keys are passed through verbatim as the typed text.
     */
    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (SearchConstants.keyToggle.equals(tag)) {
            if (keyAdapter != null) {
                keyAdapter.toggleMode();
            }
            focusFirstItem();
        } else if (SearchConstants.keyDelete.equals(tag)) {
            if (listener != null) {
                listener.onBackspace();
            }
        } else if (SearchConstants.keyClear.equals(tag)) {
            if (listener != null) {
                listener.onClear();
            }
        } else {
            if (listener != null) {
                listener.onCharInput(tag);
            }
        }
    }

    @Override
    public boolean requestKeyboardFocus() {
        return focusFirstItem();
    }

    /**
     * The key's selected state mirrors its focus, which drives its selected appearance.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
    }

    /**
     * Returns false when position 0 has no laid-out view yet, for example right after inflation.
     * The panel's prepareKeyboardFocus then retries after 80 ms. Outside debug mode,
     * ViewHelper2.isViewActive is called on the key before focus is requested.
     */
    private boolean focusFirstItem() {
        final KeyBoardItemView keyBoardItemView = (KeyBoardItemView) layoutManager.findViewByPosition(0);
        if (keyBoardItemView != null) {
            if (GlobalConfig.getDebugMode()) {
                keyBoardItemView.requestFocus();
            } else {
                ViewHelper2.isViewActive(keyBoardItemView);
                keyBoardItemView.requestFocus();
            }
        } else {
            return false;
        }
        return true;
    }
}
