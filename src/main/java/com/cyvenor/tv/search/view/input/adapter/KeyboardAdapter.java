/*
 * Feeds a RecyclerView with the on-screen letter or digit keyboard, one key view per string in
 * whichever SearchConstants array the current mode selects. toggleMode swaps that array and
 * rebinds everything; bindKey then chooses per key between a text label and an icon, and tags each
 * view with its key string and its grid edges, assuming five keys per row. Every key view shares
 * the one SearchKeyListener passed in, which receives both clicks and focus changes.
 */
package com.cyvenor.tv.search.view.input.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.SearchMainFragment;
import com.cyvenor.tv.search.theme.SearchThemeManager;
import com.cyvenor.tv.search.view.input.KeyBoardItemView;
import com.cyvenor.tv.search.view.input.SearchKeyListener;

public class KeyboardAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private SearchKeyListener keyListener;

    /**
     * Starts in letter mode; letterMode and keys must always change together, which toggleMode
     * keeps.
     */
    private boolean letterMode = true;
    private String[] keys = SearchConstants.letterKeys;

    public KeyboardAdapter(Context context, final SearchKeyListener keyClickListener) {
        this.keyListener = keyClickListener;
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Ids are simply positions (see getItemId), so an id belongs to a slot in the grid, not to
        // a key label.
        setHasStableIds(true);
    }

    public void toggleMode() {
        letterMode = !letterMode;
        if (letterMode) {
            keys = SearchConstants.letterKeys;
            // A full rebind is needed because the switch key's label and the bottom-edge tags
            // depend on letterMode, not only on the keys array.
            notifyDataSetChanged();
        } else {
            keys = SearchConstants.digitKeys;
            notifyDataSetChanged();
        }
    }

    public boolean isLetterMode() {
        return letterMode;
    }

    public KeyViewHolder createKeyViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.search_full_keyboard_item, parent, false);
        ScaleManager.getInstance().scaleView(itemView);
        return new KeyViewHolder(itemView, keyListener);
    }

    public void bindKey(KeyViewHolder holder, int position) {
        // Guards against a bind position past the end of the current array; such a holder is left
        // exactly as it was.
        if (position >= keys.length) {
            return;
        }
        String key = keys[position];
        // The key string itself becomes the view's default tag, so the shared listener receives
        // the key through the view it is handed.
        holder.itemView.setTag(key);
        boolean isEnabled = SearchThemeManager.getInstance().isEnabled();
        ViewHelper2.setViewEnabled(holder.itemView, isEnabled);
        holder.getKeyView().setTypeface(SearchConstants.typeface);
        // Special keys are matched by value against SearchConstants, so the switch, delete and
        // clear markers must not also be used as ordinary key text.
        if (SearchConstants.switchKey.equals(key)) {
            // The switch key shows one string resource in letter mode and another in digit mode,
            // so it must be rebound whenever the mode flips.
            if (letterMode) {
                holder.getKeyView().setText(context.getResources().getString(R.string.ott_search_switch_letters));
            } else {
                holder.getKeyView().setText(context.getResources().getString(R.string.ott_search_switch_digits));
            }
            holder.getKeyView().setTextSize(context.getResources().getDimensionPixelSize(R.dimen.search_text_size_36px));
        } else if (SearchConstants.deleteKey.equals(key)) {
            holder.getKeyView().setImageResource(R.drawable.search_input_delete_selector);
            holder.getKeyView().setText("");
        } else if (SearchConstants.clearKey.equals(key)) {
            holder.getKeyView().setImageResource(R.drawable.search_input_clear_selector);
            holder.getKeyView().setText("");
        } else {
            holder.getKeyView().setText(key);
            // Resets the image to 0 because a recycled holder may still carry a delete or clear
            // icon.
            holder.getKeyView().setImageResource(0);
            holder.getKeyView().setTextSize(context.getResources().getDimensionPixelSize(R.dimen.search_text_size_64px));
        }
        // Rows are five keys wide: position 9 gives (9 + 1) % 5 == 0 and is tagged as a right
        // edge, while position 7 gives 3 and is not.
        if ((position + 1) % 5 == 0) {
            holder.itemView.setTag(R.id.tag_keyboard_input_right_edge, true);
        } else {
            holder.itemView.setTag(R.id.tag_keyboard_input_right_edge, false);
        }
        // Only in digit mode is the third row tagged as the bottom edge: positions 10 to 14 give
        // position / 5 == 2; in letter mode no key carries this tag.
        if (!letterMode && position / 5 == 2) {
            holder.itemView.setTag(R.id.tag_keyboard_input_bottom_edge, true);
        } else {
            holder.itemView.setTag(R.id.tag_keyboard_input_bottom_edge, false);
        }

        // Top-row keys send focus upward to the id held in SearchMainFragment.firstRowFocusId at
        // bind time; other rows are reset to NO_ID because a recycled holder may have been a
        // top-row key before.
        if (position < 5) {//first row
            int verId = SearchMainFragment.firstRowFocusId;
            holder.getKeyView().setNextFocusUpId(verId);
        } else {
            holder.getKeyView().setNextFocusUpId(View.NO_ID);
        }
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createKeyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindKey((KeyViewHolder) holder, position);
    }

    static class KeyViewHolder extends RecyclerView.ViewHolder {
        private KeyBoardItemView keyView;

        private KeyViewHolder(View itemView, SearchKeyListener keyClickListener) {
            super(itemView);
            keyView = (KeyBoardItemView) itemView;
            itemView.setOnClickListener(keyClickListener);
            itemView.setOnFocusChangeListener(keyClickListener);
            ViewHelper2.recycleView(itemView);
        }

        KeyBoardItemView getKeyView() {
            return keyView;
        }
    }
}
