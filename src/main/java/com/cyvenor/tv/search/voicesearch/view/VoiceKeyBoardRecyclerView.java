/*
 * Keyboard list that consumes D-pad right while its last adapter item holds focus, so focus cannot
 * move right past the end. Any other key or position goes to super.
 */
package com.cyvenor.tv.search.voicesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

public class VoiceKeyBoardRecyclerView extends TvRecyclerView {

    public VoiceKeyBoardRecyclerView(Context context) {
        super(context);
    }

    public VoiceKeyBoardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceKeyBoardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // There is no action check, so both the down and the up event of the key are consumed at
        // the last item.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            View focusedView = getFocusedChild();
            Adapter adapter = getAdapter();
            if (focusedView != null && adapter != null) {
                int childAdapterPosition = getChildAdapterPosition(focusedView);
                int keyboardItemCount = adapter.getItemCount();
                // getChildAdapterPosition returns -1 for a child with no position. With an empty
                // adapter, such a focused child also equals itemCount-1, and the key is consumed.
                if (childAdapterPosition == keyboardItemCount - 1) {
                    return true;
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }
}
