package com.cyvenor.tv.vod.player.setting.subview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.vod.player.setting.data.ISettingItem;

/**
 * One row of the setting menu: the row's title over its content. The menu puts each row in a
 * display state: hidden, title only, or selected (title and content).
 */
public abstract class SettingControlBaseSubView extends LinearLayout {

    public enum DisplayState {
        INVISIBLE,
        TITLE_ONLY,
        SELECTED
    }

    /**
     * The row found no data to show, so the menu drops it.
     */
    public interface DataErrorListener {
        void onDataEmpty(View view);
    }

    protected final ISettingItem settingItem;
    protected final TextView titleView;
    protected DataErrorListener dataErrorListener;
    private DisplayState displayState = DisplayState.TITLE_ONLY;
    private boolean selectedItem;

    public SettingControlBaseSubView(Context context, ISettingItem settingItem) {
        super(context);
        this.settingItem = settingItem;
        setOrientation(VERTICAL);
        setId(View.generateViewId());
        // A title-only row is where DOWN and UP land (the menu chains the rows); once selected it
        // hands the focus to its selected child (the choice in use), else to its content.
        setFocusable(true);
        setClipChildren(false);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewHelper2.scaleHeight(28));
        titleView.setText(settingItem != null ? settingItem.getName() : null);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // A title is as tall as the room the menu leaves below the selected row (its scroll's 54
        // design px), where the next row's title stands whole.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, ViewHelper2.scaleHeight(54)));
    }

    /**
     * Adds the row's content below the title.
     */
    protected void setContentView(View content) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewHelper2.scaleHeight(16);
        addView(content, params);
    }

    /**
     * The content below the title.
     */
    protected abstract View getContentView();

    /**
     * The child that takes focus when the row is entered.
     */
    public abstract View getSelectedChild();

    public abstract int getChildItemCount();

    public ISettingItem getSettingItem() {
        return settingItem;
    }

    public void setDataErrorListener(DataErrorListener listener) {
        this.dataErrorListener = listener;
    }

    public DisplayState getDisplayState() {
        return displayState;
    }

    /**
     * @param update whether the content is bound again for the new state
     */
    public void setDisplayState(DisplayState state, boolean update) {
        displayState = state;
        setVisibility(state == DisplayState.INVISIBLE ? INVISIBLE : VISIBLE);
        View content = getContentView();
        if (content != null) {
            content.setVisibility(state == DisplayState.SELECTED ? VISIBLE : GONE);
        }
        if (update) {
            refreshView();
        }
        if (state == DisplayState.SELECTED && update && content != null && !content.hasFocus()) {
            View selected = getSelectedChild();
            if (selected != null) {
                selected.requestFocus();
            } else {
                focusSelectedChildAfterLayout(content);
            }
        }
    }

    /**
     * A content never laid out (a row made for a new video) has no child for its selection yet:
     * the row keeps the focus until the content's layout, then hands it to the selected child.
     */
    private void focusSelectedChildAfterLayout(final View content) {
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                View selected = getSelectedChild();
                if (displayState == DisplayState.SELECTED && hasFocus()) {
                    (selected != null ? selected : content).requestFocus();
                }
            }
        });
    }

    /**
     * Binds the row's data to its content again.
     */
    public void refreshView() {
    }

    public void refreshDisplay() {
        setDisplayState(displayState, true);
    }

    public void resetDisplay() {
        setDisplayState(DisplayState.TITLE_ONLY, false);
    }

    public void setIsSelectedItem(boolean selected) {
        this.selectedItem = selected;
        titleView.setSelected(selected);
    }

    public boolean isSelectedItem() {
        return selectedItem;
    }

    /**
     * The row's height in its display state: the menu reads it before the state's layout, when a
     * row just left selected still has its content's height.
     */
    public int getViewHeight() {
        return displayState == DisplayState.SELECTED ? getHeight() : titleView.getHeight();
    }

    /**
     * The range of children on screen, reported when shown; null when the row reports none.
     */
    public Pair<Integer, Integer> getExposureItems() {
        return null;
    }

    public Object buildExposureBody(int start, int end) {
        return null;
    }

    /**
     * Rows whose content scrolls hand the listener on to their list.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
    }

    public void removeOnScrollListener(RecyclerView.OnScrollListener listener) {
    }
}
