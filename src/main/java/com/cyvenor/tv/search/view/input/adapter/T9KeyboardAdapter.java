/*
 * Feeds a RecyclerView with a three-column phone-style keypad built from SearchConstants.t9Keys.
 * getItemViewType gives positions 9, 10 and 11 a single-label layout and every other position a
 * layout with a digit plus a line of letters, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder fills in text or icons, stores the position as the view tag and marks
 * right-edge and top-row keys for focus handling. Every key view uses the one SearchKeyListener
 * for both clicks and focus changes.
 */
package com.cyvenor.tv.search.view.input.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchConstants;
import com.cyvenor.tv.search.SearchMainFragment;
import com.cyvenor.tv.search.theme.SearchThemeManager;
import com.cyvenor.tv.search.view.input.KeyBoardItemView;
import com.cyvenor.tv.search.view.input.SearchKeyListener;

public class T9KeyboardAdapter extends RecyclerView.Adapter {

    private SearchKeyListener keyListener;

    private String[] keys;
    private LayoutInflater inflater;

    /**
     * Grid width used for the right-edge tag; the first-row check in onBindViewHolder uses a
     * literal 3 that must agree with it.
     */
    private final int columnCount = 3;
    private final int viewTypeSingle = 1;
    private final int viewTypeNormal = 2;
    private final int deleteIconRes = R.drawable.search_input_delete_selector;
    private final int clearIconRes = R.drawable.search_input_clear_selector;
    /**
     * Passed as the image resource for plain single keys, the same value the letter keyboard
     * passes for text keys.
     */
    private final int blankKeyCode = 0;
    private final int singleKeyCodeNine = 9;
    private final int singleKeyCodeTen = 10;
    private final int singleKeyCodeEleven = 11;
    private final int bottomPadding;


    public T9KeyboardAdapter(Context context, SearchKeyListener keyListener) {
        this.keyListener = keyListener;
        keys = SearchConstants.t9Keys;
        inflater = LayoutInflater.from(context);
        // Scaled once here with the same ScaleManager that scales the inflated layouts, then
        // applied as bottom padding in onBindViewHolder.
        bottomPadding = ScaleManager.getInstance().scaleHeight(context.getResources().getDimensionPixelSize(R.dimen.search_t9_single_item_padding_bot));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeSingle:
                View itemSingleView = inflater.inflate(R.layout.search_t9_key_item_single, parent, false);
                ScaleManager.getInstance().scaleView(itemSingleView);
                return new SingleKeyViewHolder(itemSingleView, keyListener);
            case viewTypeNormal:
                View itemNormalView = inflater.inflate(R.layout.search_t9_key_item_normal, parent, false);
                ScaleManager.getInstance().scaleView(itemNormalView);
                return new NormalKeyViewHolder(itemNormalView, keyListener);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes keys directly, so the key count, the view types and the edge checks all
        // depend on the layout of t9Keys.
        String keyVal = keys[position];
        boolean isEnabled = SearchThemeManager.getInstance().isEnabled();
        ViewHelper2.setViewEnabled(holder.itemView, isEnabled);
        // A normal key string is split into its first character as the digit and the rest as
        // letters: "2abc" gives "2" and "abc", a one-character string gives empty letters that
        // setKeyText hides, and an empty string would make substring(0, 1) throw.
        if (holder instanceof NormalKeyViewHolder) {
            ((NormalKeyViewHolder) holder).setKeyText(keyVal.substring(0, 1), keyVal.substring(1));
        } else if (holder instanceof SingleKeyViewHolder) {
            // Single keys are delete, clear or a plain label; delete and clear show an icon and
            // blank out the text so a reused view does not keep an old label.
            if (SearchConstants.deleteKey.equals(keyVal)) {
                ((SingleKeyViewHolder) holder).getKeyView().setImageResource(deleteIconRes);
                ((SingleKeyViewHolder) holder).getKeyView().setText("");
            } else if (SearchConstants.clearKey.equals(keyVal)) {
                ((SingleKeyViewHolder) holder).getKeyView().setImageResource(clearIconRes);
                ((SingleKeyViewHolder) holder).getKeyView().setText("");
            } else {
                ((SingleKeyViewHolder) holder).getKeyView().setImageResource(blankKeyCode);
                ((SingleKeyViewHolder) holder).getKeyView().setText(keyVal);
                // Bottom padding goes only to the view at position 0 and is set back to zero for
                // every other plain single key, since holders are reused.
                if (position == 0) {
                    ((SingleKeyViewHolder) holder).getKeyView().setPadding(0, 0, 0, bottomPadding);
                } else {
                    ((SingleKeyViewHolder) holder).getKeyView().setPadding(0, 0, 0, 0);
                }
            }
        }
        // Unlike the letter keyboard, the tag here is the position, not the key string.
        holder.itemView.setTag(position);

        // Example: position 5 gives (5 + 1) % 3 == 0, so every third column is marked as the right
        // edge.
        if ((position + 1) % columnCount == 0) { // right edge
            holder.itemView.setTag(R.id.tag_keyboard_input_right_edge, true);
        } else {
            holder.itemView.setTag(R.id.tag_keyboard_input_right_edge, false);
        }
        // Positions 0 to 2 form the top row; focus up from them goes to
        // SearchMainFragment.firstRowFocusId, set on the item view itself, while other rows are
        // reset to NO_ID for reused views.
        if (position < 3) {//first row
            int verId = SearchMainFragment.firstRowFocusId;
            holder.itemView.setNextFocusUpId(verId);
        } else {
            holder.itemView.setNextFocusUpId(View.NO_ID);
        }
    }


    @Override
    public int getItemCount() {
        return keys.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 10 maps to the single layout and position 4 to the normal one; the
        // final int fields with constant initialisers are constant variables, which is why Java
        // accepts them as case labels.
        switch (position) {
            case singleKeyCodeNine:
                return viewTypeSingle;
            case singleKeyCodeTen:
                return viewTypeSingle;
            case singleKeyCodeEleven:
                return viewTypeSingle;
            default:
                return viewTypeNormal;
        }
    }

    public static class NormalKeyViewHolder extends RecyclerView.ViewHolder {
        private ScaleTextView numberView;
        private ScaleTextView letterView;

        public NormalKeyViewHolder(View itemView, SearchKeyListener keyClickListener) {
            super(itemView);
            itemView.setOnClickListener(keyClickListener);
            itemView.setOnFocusChangeListener(keyClickListener);

            initViews(itemView);
            ViewHelper2.recycleView(itemView);
        }

        private void initViews(View itemView) {
            numberView = itemView.findViewById(R.id.normal_key_num);
            letterView = itemView.findViewById(R.id.normal_key_letter);
            letterView.setTypeface(SearchConstants.typeface);
        }

        public void setKeyText(String num, String letter) {
            numberView.setText(num);
            // INVISIBLE rather than GONE keeps the letter row's space, so keys with and without
            // letters keep the same layout.
            if (StringUtils2.isEmpty(letter)) {
                letterView.setVisibility(View.INVISIBLE);
            } else {
                letterView.setVisibility(View.VISIBLE);
                letterView.setText(letter);
            }
        }
    }

    public static class SingleKeyViewHolder extends RecyclerView.ViewHolder {
        private KeyBoardItemView keyView;

        SingleKeyViewHolder(View view, SearchKeyListener keyClickListener) {
            super(view);
            this.keyView = (KeyBoardItemView) view;
            view.setOnClickListener(keyClickListener);
            view.setOnFocusChangeListener(keyClickListener);
            ViewHelper2.recycleView(view);
        }

        public KeyBoardItemView getKeyView() {
            return keyView;
        }
    }
}
