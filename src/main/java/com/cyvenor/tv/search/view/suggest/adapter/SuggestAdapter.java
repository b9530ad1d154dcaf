/*
 * Feeds a RecyclerView of search suggestions with two row kinds: title rows with a heading text
 * and an optional button, and normal rows that are a single scaling text view. getItemViewType
 * maps each item to kind 1 (title) or 2 (normal), and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then fills in the text and links the up key on early rows to the search
 * board. The adapter is the click and focus listener for normal rows and title buttons. It reads
 * the row position back from the view tag set at bind time and forwards it, with the item, to the
 * single registered OnItemActionListener.
 */
package com.cyvenor.tv.search.view.suggest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.search.bean.suggest.SuggestItemBean;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.search.R;
import com.cyvenor.tv.search.SearchMainFragment;
import com.cyvenor.tv.search.theme.SearchThemeManager;
import com.cyvenor.tv.search.view.input.SearchInputPanel;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Receives clicks on normal rows and on title buttons, but focus events for normal rows only;
     * focus on a title button is not forwarded.
     */
    public interface OnItemActionListener {

        void onItemClicked(View v, int position, SuggestItemBean bean);
        void onItemFocused(int position, SuggestItemBean bean);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<SuggestItemBean> items = new ArrayList<>();
    /**
     * Lets onFocusChange tell the title button apart, so the button is left out of the focus scale
     * animation.
     */
    public static final int titleBtnId = R.id.search_suggest_title_btn;

    public SuggestAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        init();
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until setItems runs again, then redraws every row.
     */
    public void setItems(List<SuggestItemBean> itemList) {
        items.clear();
        items.addAll(itemList);
        this.notifyDataSetChanged();
    }

    private OnItemActionListener listener;
    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    private void init() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // View types come only from getItemViewType, which returns just 1 or 2, so the default
        // branch is not reached.
        switch (viewType) {
            case 1:
                itemView = inflater.inflate(R.layout.search_suggest_item_title, parent, false);
                return new TitleViewHolder(itemView);
            case 2:
                itemView = inflater.inflate(R.layout.search_suggest_item_normal, parent, false);
                return new NormalViewHolder(itemView);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A position past the end or a null entry leaves the row unbound.
        if (position >= items.size()) {
            return;
        }
        if (items.get(position) == null) {
            return;
        }
        SuggestItemBean item = items.get(position);
        final String title = items.get(position).getName();
        if(holder instanceof NormalViewHolder){
            holder.itemView.setOnClickListener(this);
            holder.itemView.setOnFocusChangeListener(this);
            ScaleTextView scaleTextView = ((NormalViewHolder) holder).getTextView();
            if (!StringUtils2.isBlank(title)) {
                scaleTextView.setText(title);
            }
            //第1、2项按上键时，焦点移到搜索面板
            if (position == 1
                    || position == 2) {
                // Only the second and third rows, when their item type is not 1, send the up key
                // to the search board, both through nextFocusUpId and an ItemKeyListener; with a
                // title at 0 and normal rows at 1 to 3, rows 1 and 2 go up to the board while row
                // 3 uses ordinary focus search.
                if (item.getItemType() != 1) {
                    scaleTextView.setNextFocusUpId(SearchMainFragment.searchBoardId);
                    scaleTextView.setOnKeyListener(new ItemKeyListener(item));
                } else {
                    // Views are recycled between positions, so every branch sets both the up
                    // target and the key listener, clearing a board link left from an earlier
                    // bind; -1 means no explicit up target.
                    scaleTextView.setNextFocusUpId(-1);
                    scaleTextView.setOnKeyListener(null);
                }
            } else {
                scaleTextView.setNextFocusUpId(-1);
                scaleTextView.setOnKeyListener(null);
            }
            ViewHelper2.setBackground(holder.itemView,
                    SearchThemeManager.getInstance().getItemBackground());
        }else if(holder instanceof TitleViewHolder){
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            ScaleTextView button = titleViewHolder.getTitleButton();
            // The title button gets a state drawable built from half its scaled height and a
            // colour resource, created afresh on each bind.
            ViewHelper2.setBackground(button, ViewHelper2.createStateDrawable(
                    AppContext.getContext(),
                    DisplayUtils.toScaledHeight(
                            AppContext.getContext(),
                            R.dimen.search_suggest_title_btn_height) / 2, R.color.white_06));
            if (!StringUtils2.isBlank(title)) {
                titleViewHolder.getTitleText().setText(title);
            }
            // The button shows only for title items with non-blank button text, and its tag holds
            // the position so onClick can find the item.
            if (item.isTitle() && !StringUtils2.isBlank(item.getButtonText())) {
                button.setVisibility(View.VISIBLE);
                button.setText(item.getButtonText());
                button.setTag(position);
            } else {
                button.setVisibility(View.GONE);
            }
            // Only a title in the first row whose item type is 1 links the up key to the search
            // board.
            if (position == 0
                    && item.getItemType() == 1) {
                button.setNextFocusUpId(SearchMainFragment.searchBoardId);
            } else {
                button.setNextFocusUpId(-1);
            }
        }
        // Normal rows read this tag in onClick and onFocusChange; a title row's own view has no
        // listeners, so for it only the button's tag is used.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any position out of range or holding null counts as a normal row (2); only non-null items
     * whose isTitle is true become 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < items.size() && items.get(position) != null
                && items.get(position).isTitle()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the position stored at bind time; the size check skips a position that no
        // longer exists after setItems shrank the list.
        int position = (int) v.getTag();
        if (items == null || position >= items.size()) {
            return;
        }
        if (listener != null) {
            listener.onItemClicked(v, position, items.get(position));
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every ScaleTextView other than the title button scales up on focus and back down on
        // blur.
        if (v instanceof ScaleTextView && v.getId() != titleBtnId) {
            FocusUtils.animateFocusScale(v, hasFocus);
        }
        if (hasFocus) {
            int position = (int) v.getTag();
            if (items == null || position >= items.size()) {
                return;
            }
            // Title buttons also route focus here, but only normal rows reach onItemFocused.
            if (getItemViewType(position) != 2) {
                return;
            }
            if (listener != null) {
                listener.onItemFocused(position, items.get(position));
            }
        }
    }

    /**
     * The root of the normal row layout is itself the ScaleTextView, which the constructor casts
     * directly.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {

        private ScaleTextView textView;
        private NormalViewHolder(View itemView) {
            super(itemView);
            this.textView = (ScaleTextView) itemView;
            ViewHelper2.recycleView(itemView);
        }

        ScaleTextView getTextView() {
            return textView;
        }
    }

    /**
     * Not static, so it can pass the enclosing adapter as the title button's click and focus
     * listener.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private ScaleTextView titleText;
        private ScaleTextView titleButton;

        TitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = (ScaleTextView) itemView.findViewById(R.id.search_suggest_title_text);
            this.titleButton = (ScaleTextView) itemView.findViewById(R.id.search_suggest_title_btn);

            this.titleText.setTypeface(FocusUtils.getTypeface());

            this.titleButton.setOnClickListener(SuggestAdapter.this);
            this.titleButton.setOnFocusChangeListener(SuggestAdapter.this);
            ViewHelper2.setViewEnabled(this.titleButton, false);
        }

        ScaleTextView getTitleText() {
            return titleText;
        }

        ScaleTextView getTitleButton() {
            return titleButton;
        }
    }

    /**
     * Handles the up key on the second and third normal rows by moving focus into the search
     * board.
     */
    private static class ItemKeyListener implements View.OnKeyListener {
        private SuggestItemBean item;

        private ItemKeyListener(SuggestItemBean item) {
            this.item = item;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key-down of DPAD up; key-up and all other keys fall through with
            // false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (item.getItemType() != 1) {
                    SearchInputPanel panel = (SearchInputPanel) v.getRootView().findViewById(R.id.searchboard_left_container);
                    if (panel != null && SearchMainFragment.searchBoardId != -1) {
                        // Before focus moves, the left search panel stops taking focus itself and
                        // lets its children take focus first, so the request lands on the board
                        // view; this happens only when a board id is set.
                        panel.setFocusable(false);
                        panel.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                    View mView = v.getRootView().findViewById(SearchMainFragment.searchBoardId);
                    if (mView != null) {
                        // Returns whether the board took focus; when the board view is not found,
                        // the key is not consumed and ordinary focus search runs.
                        return v.getRootView().findViewById(SearchMainFragment.searchBoardId).requestFocus();
                    }
                }
                return false;
            }
            return false;
        }
    }
}
