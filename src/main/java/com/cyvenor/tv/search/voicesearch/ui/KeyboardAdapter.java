/*
 * Turns the fixed key list from SearchConstants into a RecyclerView of KeyBoardItemView cells for
 * an on-screen keyboard. Each bound cell shows an icon for the delete and clear keys and the key's
 * text for every other key. A focused cell's text grows to the large size and shrinks back when
 * focus leaves. A click records the key's position as the selected index and forwards the key to
 * the KeyboardListener, if one is set. The two text sizes are read from resources in the
 * constructor and shared by all instances.
 */
package com.cyvenor.tv.search.voicesearch.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.view.input.KeyBoardItemView;

public class KeyboardAdapter extends RecyclerView.Adapter {

    /**
     * Read by bindKey and getItemCount. When null, the adapter reports zero items.
     */
    private String[] keys = SearchConstants.KEYBOARD_KEYS;
    /**
     * Position of the key that most recently gained focus, set by the focus listener in bindKey.
     */
    private int focusedIndex;
    /**
     * Position of the last clicked key. It is set on every click, even when no listener is
     * attached, and callers can also read or change it through the accessors.
     */
    private int selectedIndex;
    private KeyboardListener listener;
    private Context context;
    /**
     * Static, so each constructor called with a non-null context overwrites both sizes for every
     * instance. If no instance has yet been built with a context, both stay 0.
     */
    private static int largeTextSize;
    private static int smallTextSize;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindKey((KeyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKeyHolder(parent, viewType);
    }

    public KeyboardAdapter(Context context) {
        this.context = context;
        if (context != null) {
            Resources res = context.getResources();
            largeTextSize = res.getDimensionPixelSize(R.dimen.search_text_size_48px);
            smallTextSize = res.getDimensionPixelSize(R.dimen.search_text_size_36px);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates without attaching to the parent (false), because RecyclerView adds the item view
     * itself.
     */
    public KeyViewHolder createKeyHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.search_voice_keyboard_item, parent, false);
        return new KeyViewHolder(view);
    }

    public void bindKey(final KeyViewHolder holder, final int position) {
        // With a null key array getItemCount returns 0, so this guard only matters if bindKey is
        // called directly.
        if (keys == null) {
            return;
        }

        // The key string is captured by both listeners below, so a click reports the key from the
        // latest bind of this holder.
        final String key = keys[position];
        if (SearchConstants.KEY_DELETE.equals(key)) {
            holder.keyView.setImageResource(R.drawable.search_input_delete_selector);
            // Clears any text left on a recycled holder that last showed a character key.
            holder.keyView.setText("");
        } else if (SearchConstants.KEY_CLEAR.equals(key)) {
            holder.keyView.setImageResource(R.drawable.search_input_clear_selector);
            holder.keyView.setText("");
        } else {
            holder.keyView.setText(key);
            // Resource id 0 clears an icon a recycled holder may still show from a delete or clear
            // key.
            holder.keyView.setImageResource(0);
            holder.keyView.setTextSize(smallTextSize);
        }

        // Listeners are installed again on every bind and replace the previous ones. This keeps
        // the captured position and key matching the item now shown.
        holder.keyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedIndex = position;
                    holder.keyView.setTextSize(largeTextSize);
                } else {
                    holder.keyView.setTextSize(smallTextSize);
                }
            }
        });
        holder.keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the listener is called, so a listener that reads
                // getSelectedIndex already sees the clicked position.
                selectedIndex = position;
                if (SearchConstants.KEY_DELETE.equals(key)) {
                    if (listener != null) {
                        listener.onDelete();
                    }
                } else if (SearchConstants.KEY_CLEAR.equals(key)) {
                    if (listener != null) {
                        listener.onClear();
                    }
                } else {
                    if (listener != null) {
                        listener.onKeyInput(key);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null key array, which keeps onBindViewHolder from being called.
        return keys == null ? 0 : keys.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class KeyViewHolder extends RecyclerView.ViewHolder {
        private KeyBoardItemView keyView;

        public KeyViewHolder(View itemView) {
            super(itemView);
            // The inflated layout root must be a KeyBoardItemView, or this cast throws
            // ClassCastException.
            keyView = (KeyBoardItemView) itemView;
        }
    }

    /**
     * Receives the three kinds of key press from bindKey's click listener: delete, clear, or a
     * character key with its text.
     */
    public interface KeyboardListener {
        void onDelete();

        void onClear();

        void onKeyInput(String key);
    }
}
