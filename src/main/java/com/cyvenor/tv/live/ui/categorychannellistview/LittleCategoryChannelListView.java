/*
 * An embedded two-pane channel picker. Focus on a category row loads that category's channels
 * through showCategory, which records the loaded index in shownCategory. A channel click turns the
 * row into LivePlayerData and lets LiveErrorHandler veto it. If accepted, it records the row as
 * selected, marks it as playing and sends the switch event without leaving the view.
 * selectedCategory and selectedChannel remember the playing row so focus can return to it after
 * browsing. Each list gets a ListBorder, which moves focus between the two panes itself and hands
 * the other edges to the host's BorderListener.
 */
package com.cyvenor.tv.live.ui.categorychannellistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.recyclerview.BorderListener;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list of the live tab's little window: categories on the left, the focused
 * category's channels on the right. A click on a channel plays it in the window; focus leaving the
 * lists at a border goes to the border listener.
 */
public class LittleCategoryChannelListView extends ScaleLinearLayout {

    private TvRecyclerView categoryView;
    private TvRecyclerView channelView;
    private CategoryListAdapter categoryAdapter;
    private CategoryChannelListAdapter channelAdapter;
    private CategoryChannelListModel model;
    /**
     * The host's listener for edges the lists don't handle themselves; while it is null, those
     * edges report unhandled.
     */
    private BorderListener borderListener;
    /** The category whose channels are shown. */
    private int shownCategory = -1;
    /** The playing channel's place in the list. */
    private int selectedCategory;
    private int selectedChannel;

    public LittleCategoryChannelListView(Context context) {
        this(context, null);
    }

    public LittleCategoryChannelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        categoryView = new TvRecyclerView(context);
        categoryView.setLayoutManager(new TvLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        categoryAdapter = new CategoryListAdapter(context, new ArrayList());
        categoryAdapter.setLongPressHandler(categoryView.getLongPressHandler());
        categoryView.setAdapter(categoryAdapter);
        // Weights 1 and 2 give a third of the view's width to the categories and two thirds to the
        // channels, whatever the view's size.
        addView(categoryView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        channelView = new TvRecyclerView(context);
        channelView.setLayoutManager(new TvLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        channelAdapter = new CategoryChannelListAdapter(context,
                new ArrayList<CategoryChannelListModel.CategoryBean.ChannelsBean>());
        channelAdapter.setLongPressHandler(channelView.getLongPressHandler());
        channelView.setAdapter(channelAdapter);
        addView(channelView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));

        categoryAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                showCategory(position);
            }
        });
        channelAdapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                playChannel(position);
            }
        });
        // true marks the category pane, whose right edge leads into the channel pane; false marks
        // the channel pane, whose left edge leads back.
        categoryView.setBorderListener(new ListBorder(true));
        channelView.setBorderListener(new ListBorder(false));
    }

    public void setBorderListener(BorderListener borderListener) {
        this.borderListener = borderListener;
    }

    /**
     * Empties both lists.
     */
    public void reset() {
        // A null model makes categories() empty, so later showCategory calls do nothing until
        // setData.
        model = null;
        shownCategory = -1;
        categoryAdapter.updateData(new ArrayList());
        // The playing id is cleared as well, so a later list can't show a stale mark.
        channelAdapter.setCurrentChannelId(null);
        channelAdapter.updateData(new ArrayList<CategoryChannelListModel.CategoryBean.ChannelsBean>());
    }

    /**
     * Shows the list with the channel at (categoryIndex, channelIndex) as the one playing.
     */
    public void setData(CategoryChannelListModel model, int categoryIndex, int channelIndex) {
        this.model = model;
        selectedCategory = categoryIndex;
        selectedChannel = channelIndex;
        categoryAdapter.updateData(categories());
        CategoryChannelListModel.CategoryBean.ChannelsBean channel =
                LiveProgramUtils.getChannelAt(model, categoryIndex, channelIndex);
        // A null channel leaves no row marked as playing; the indices are still kept as the
        // selection.
        channelAdapter.setCurrentChannelId(channel == null ? null : channel.getId());
        // Reset so that showCategory reloads even if the same index was loaded from an older
        // model.
        shownCategory = -1;
        showCategory(categoryIndex);
    }

    public void selectChannel(int categoryIndex, int channelIndex, boolean requestFocus) {
        selectedCategory = categoryIndex;
        selectedChannel = channelIndex;
        showCategory(categoryIndex);
        // -1 is clamped to row 0 for both the scroll and the focus.
        channelView.scrollToPosition(Math.max(0, channelIndex));
        if (requestFocus) {
            channelView.requestChildFocusAt(Math.max(0, channelIndex));
        }
    }

    public void requestDefaultFocus() {
        requestSelectedFocus();
    }

    public void requestSelectedFocus() {
        // Loads the playing row's category into the channel pane first, so the focus request lands
        // on rows of that category.
        showCategory(selectedCategory);
        channelView.requestChildFocusAt(Math.max(0, selectedChannel));
    }

    /**
     * Focuses the channel last focused, else the playing one if its category is shown, else the
     * first; the last focused row may be of another category's list, longer than the one shown.
     */
    public void focusChannelList() {
        int position = channelView.getLastFocusPosition();
        // Example: the last focus was row 12 of a 20-channel category, and a category with 8
        // channels is now shown. Since 12 ≥ 8, focus falls back to the playing row if its category
        // is shown, and otherwise to row 0.
        if (position < 0 || position >= channelAdapter.getItemCount()) {
            position = shownCategory == selectedCategory ? Math.max(0, selectedChannel) : 0;
        }
        channelView.requestChildFocusAt(position);
    }

    /**
     * Takes the focus away from both lists.
     */
    public void clearFocusState() {
        // The category adapter's focused flag is turned off together with the view focus;
        // onRightBorder is what turns it on.
        categoryAdapter.setCategoryFocused(false);
        clearFocus();
    }

    /**
     * Marks the channel now playing again after it changed.
     */
    public void refreshPlayingState() {
        // Only redraws the rows; the playing id itself is set by setData or playChannel.
        channelAdapter.notifyDataSetChanged();
    }

    public void updateModel(CategoryChannelListModel model) {
        // Only swaps the model and redraws nothing, so refreshChannelList must be called after it.
        this.model = model;
    }

    /**
     * Shows the shown category's channels from the current model.
     */
    public void refreshChannelList() {
        categoryAdapter.updateData(categories());
        // Falls back to the playing category when nothing is shown, and resets shownCategory to
        // force a reload from the new model.
        int category = shownCategory < 0 ? selectedCategory : shownCategory;
        shownCategory = -1;
        showCategory(category);
    }

    private List categories() {
        List<CategoryChannelListModel.CategoryBean> categories = model == null ? null : model.getCategory();
        return categories == null ? new ArrayList() : categories;
    }

    private void showCategory(int categoryIndex) {
        // Returns early for the index already loaded or for an out-of-range index, leaving the
        // current channels in place; a null channel list shows as empty.
        if (categoryIndex == shownCategory) {
            return;
        }
        List<CategoryChannelListModel.CategoryBean> categories = categories();
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            return;
        }
        shownCategory = categoryIndex;
        List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = categories.get(categoryIndex).getChannels();
        channelAdapter.updateData(channels == null
                ? new ArrayList<CategoryChannelListModel.CategoryBean.ChannelsBean>() : channels);
    }

    private void playChannel(int position) {
        List<CategoryChannelListModel.CategoryBean> categories = categories();
        // A loaded category is needed for its id; without one the click does nothing.
        if (shownCategory < 0 || shownCategory >= categories.size()) {
            return;
        }
        CategoryChannelListModel.CategoryBean category = categories.get(shownCategory);
        CategoryChannelListModel.CategoryBean.ChannelsBean channel = channelAdapter.getModel(position);
        LivePlayerData data = LiveProgramUtils.toLivePlayerDataWithCategory(channel, category.getCategory_id());
        // On null data or an intercept, the playing mark and the selection stay as they were.
        if (data == null || LiveErrorHandler.getInstance().interceptSwitch(data)) {
            return;
        }
        // The selection changes only after the switch is accepted, and the adapter is redrawn so
        // the mark moves to the clicked row before the event is sent.
        selectedCategory = shownCategory;
        selectedChannel = position;
        channelAdapter.setCurrentChannelId(channel.getId());
        channelAdapter.notifyDataSetChanged();
        LiveEventHelper.sendSwitchVideoEvent(data);
    }

    /**
     * Right of the categories is the channel list; the other borders belong to the host.
     */
    private class ListBorder implements BorderListener {
        private final boolean categoryList;

        ListBorder(boolean categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public boolean onLeftBorder() {
            // From the channel pane, left returns focus to the category whose channels are shown,
            // or to row 0 if none is shown.
            if (!categoryList) {
                categoryView.requestChildFocusAt(Math.max(0, shownCategory));
                return true;
            }
            // The category pane's left edge belongs to the host; with a null listener the edge is
            // not handled.
            return borderListener != null && borderListener.onLeftBorder();
        }

        @Override
        public boolean onRightBorder() {
            if (categoryList) {
                // Entering the channel pane marks the category row as focused, and
                // focusChannelList chooses the row to focus.
                categoryAdapter.setCategoryFocused(true);
                focusChannelList();
                return true;
            }
            return borderListener != null && borderListener.onRightBorder();
        }

        @Override
        public boolean onTopBorder() {
            // The top and bottom edges of either pane always go to the host.
            return borderListener != null && borderListener.onTopBorder();
        }

        @Override
        public boolean onBottomBorder() {
            return borderListener != null && borderListener.onBottomBorder();
        }
    }
}
