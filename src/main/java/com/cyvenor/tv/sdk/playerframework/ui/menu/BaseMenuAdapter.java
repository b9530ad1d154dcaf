/*
 * Base list adapter for a vertical menu. Subclasses build each row in createView. getView then
 * makes this adapter the row's key, click and focus handler, adds a touch-to-click handler, and
 * stores the row's position in a keyed view tag. The handlers read that tag back, move the list's
 * selection, and pass each event with its position to whichever key, click and focus listeners
 * callers have set.
 */
package com.cyvenor.tv.sdk.playerframework.ui.menu;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvenor.tv.sdk.playerframework.R;
import com.cyvenor.tv.sdk.playerframework.view.VerticalListView;

public abstract class BaseMenuAdapter extends BaseAdapter
                                      implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener {

    /**
     * The list this adapter drives: up and down keys move its selection, and clicks mark its
     * selected child.
     */
    VerticalListView listView;
    /**
     * Optional callbacks that may stay null; each is checked before use.
     */
    KeyListener keyListener;
    ClickListener clickListener;
    FocusListener focusListener;

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public BaseMenuAdapter(VerticalListView list) {
        this.listView = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Handlers and the position tag are set on every call, recycled convertViews included, so
        // the tag always matches the row now shown.
        View itemView = createView(position, convertView, parent);
        if (null != itemView) {
            itemView.setOnKeyListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnFocusChangeListener(this);
            itemView.setOnTouchListener(new TouchClickListener());
            itemView.setTag(R.id.sdkplayer_vertical_list_position, position);
        }
        return itemView;
    }

    protected abstract View createView(int position, View convertView, ViewGroup parent);

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Up and down presses are consumed here and never reach keyListener, so the list itself
        // picks the next row; key-up events and other keys fall through.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                listView.moveToPrevious();
                return true;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                listView.moveToNext();
                return true;
            }
        }

        if (null != keyListener) {
            // Example: a key press on row 3 calls onItemKey(v, event, 3), and its result decides
            // whether the event counts as handled.
            int pos = (int) v.getTag(R.id.sdkplayer_vertical_list_position);
            return keyListener.onItemKey(v, event, pos);
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        int position = (int) v.getTag(R.id.sdkplayer_vertical_list_position);
        // Selection moves before the callback runs, and the boolean the callback returns is not
        // used here; MenuItemAdapter overrides this so that value can cancel selection.
        listView.setSelectedChild(position);

        if (null != clickListener) {
            clickListener.onItemClick(v, position);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (null != focusListener && null != v) {
            int pos = (int) v.getTag(R.id.sdkplayer_vertical_list_position);
            focusListener.onFocusChanged(v, pos, hasFocus);
        }
    }

    public interface KeyListener {
        boolean onItemKey(View v, KeyEvent event, int position);
    }


    public interface ClickListener {
        /**
         * Returns whether the click should count; MenuItemAdapter leaves the selection unchanged
         * when it returns false.
         */
        boolean onItemClick(View v, int position);
    }

    public interface FocusListener {
        void onFocusChanged(View v, int position, boolean hasFocus);
    }

    /**
     * Turns a touch release into a click. The release is consumed so the click runs once; other
     * events return false so the view's own touch handling still runs.
     */
    class TouchClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
                view.requestFocus();
                view.cancelLongPress();
                view.setPressed(false);
                return true;
            }

            return false;
        }
    }
}
