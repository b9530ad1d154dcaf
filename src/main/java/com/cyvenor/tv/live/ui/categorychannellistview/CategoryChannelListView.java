/*
 * A full-screen popup with two vertical lists side by side. Moving focus in the category list
 * calls showCategory, which swaps the channel adapter's data to that category's channels. Clicking
 * a channel builds LivePlayerData and lets LiveErrorHandler veto it; if accepted, it hides the
 * popup, reports the switch and sends the switch event. shownCategory records which category is
 * loaded, so repeated focus events don't reload; setData and refresh reset it to -1 to force a
 * reload. showList starts the auto-hide timer, each handled key restarts it, and each exit
 * (timeout, back, switch) reports its own action.
 */
package com.cyvenor.tv.live.ui.categorychannellistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.reporter.data.ActionEventModelProvider.ActionType;
import com.cyvenor.tv.live.R;
import com.cyvenor.tv.live.data.model.CategoryChannelListModel;
import com.cyvenor.tv.live.player.LiveErrorHandler;
import com.cyvenor.tv.live.player.LivePlayerData;
import com.cyvenor.tv.live.report.LiveReportController;
import com.cyvenor.tv.live.ui.popup.PopupView;
import com.cyvenor.tv.live.util.DelayedHandler;
import com.cyvenor.tv.live.util.LiveEventHelper;
import com.cyvenor.tv.live.util.LiveProgramUtils;
import com.cyvenor.tv.sdk.recyclerview.TvLinearLayoutManager;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel list over the full-screen live player: categories and the focused category's
 * channels. A click switches to the channel; back or 5 s without input hide it. Each way of
 * leaving is reported.
 */
public class CategoryChannelListView extends ScaleLinearLayout implements PopupView {
    /**
     * Milliseconds the list stays up with no key input before the timer hides it.
     */
    private static final int HIDE_DELAY = 5000;

    private TvRecyclerView categoryView;
    private TvRecyclerView channelView;
    private CategoryListAdapter categoryAdapter;
    private ChannelListAdapter channelAdapter;
    private CategoryChannelListModel model;
    /**
     * -1 means no category is loaded into the channel list, so the next showCategory call with any
     * valid index reloads it.
     */
    private int shownCategory = -1;
    /**
     * Set by setSelection; refresh falls back to it when no category is shown.
     */
    private int selectedCategory;
    private int selectedChannel;

    /**
     * Restarted by showList and by each key the list receives, and cancelled by hide and release.
     * On timeout it hides the list and reports the timeout as the reason.
     */
    private final DelayedHandler autoHideHandler = new DelayedHandler() {
        @Override
        protected int getDelayMillis() {
            return HIDE_DELAY;
        }

        @Override
        protected void onTimeout() {
            hide(false);
            LiveReportController.getInstance().reportAction(ActionType.CHANNEL_LIST_HIDE_TIMEOUT);
        }
    };

    public CategoryChannelListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.ottlive_playbill_bg));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT;
        setLayoutParams(lp);
        // The category list gets half of the item width and the channel list the full width, so
        // the popup is 1.5 times the dimension wide: for 400 px that is 200 + 400.
        int width = getResources().getDimensionPixelSize(R.dimen.ottlive_playbill_item_width);

        categoryView = new TvRecyclerView(context);
        categoryView.setLayoutManager(new TvLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        categoryAdapter = new CategoryListAdapter(context, new ArrayList());
        categoryAdapter.setLongPressHandler(categoryView.getLongPressHandler());
        categoryView.setAdapter(categoryAdapter);
        addView(categoryView, new LayoutParams(width / 2, ViewGroup.LayoutParams.MATCH_PARENT));

        channelView = new TvRecyclerView(context);
        channelView.setLayoutManager(new TvLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        channelAdapter = new ChannelListAdapter(context,
                new ArrayList<CategoryChannelListModel.CategoryBean.ChannelsBean>());
        channelAdapter.setLongPressHandler(channelView.getLongPressHandler());
        channelView.setAdapter(channelAdapter);
        addView(channelView, new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        // Focus, not a click, drives the channel list: landing on a category loads its channels at
        // once.
        categoryAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                showCategory(position);
            }
        });
        channelAdapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                switchChannel(position);
            }
        });
        setVisibility(GONE);
    }

    /**
     * With markPlaying the channel at (categoryIndex, channelIndex) is marked as playing, else no
     * channel is.
     */
    public void setData(CategoryChannelListModel model, int categoryIndex, int channelIndex, boolean markPlaying) {
        // The category list is refilled before the playing id is set. shownCategory is reset so
        // that showCategory reloads the channels even if the same index was shown for an older
        // model.
        this.model = model;
        categoryAdapter.updateData(categories());
        CategoryChannelListModel.CategoryBean.ChannelsBean channel =
                LiveProgramUtils.getChannelAt(model, categoryIndex, channelIndex);
        // A null channel, like markPlaying false, leaves no row marked as playing.
        channelAdapter.setCurrentChannelId(markPlaying && channel != null ? channel.getId() : null);
        shownCategory = -1;
        showCategory(categoryIndex);
    }

    public void setSelection(int categoryIndex, int channelIndex, boolean requestFocus) {
        selectedCategory = categoryIndex;
        selectedChannel = channelIndex;
        showCategory(categoryIndex);
        // Negative indices are clamped to the first row: channelIndex -1 scrolls to and focuses
        // row 0.
        channelView.scrollToPosition(Math.max(0, channelIndex));
        if (requestFocus) {
            channelView.requestChildFocusAt(Math.max(0, channelIndex));
        }
    }

    /**
     * No channel is marked as playing.
     */
    public void clearSelection() {
        channelAdapter.setCurrentChannelId(null);
        // The setter does not redraw the rows, so the whole list is refreshed to drop the playing
        // mark.
        channelAdapter.notifyDataSetChanged();
    }

    public void selectCategory(int categoryIndex) {
        showCategory(categoryIndex);
    }

    public void refresh() {
        // Reloads the shown category, or the selected one if none is shown. Resetting
        // shownCategory gets past showCategory's early return, so data changed in place is
        // displayed again.
        int category = shownCategory < 0 ? selectedCategory : shownCategory;
        shownCategory = -1;
        showCategory(category);
    }

    public void showList() {
        setVisibility(VISIBLE);
        autoHideHandler.startDelayed();
    }

    private List categories() {
        List<CategoryChannelListModel.CategoryBean> categories = model == null ? null : model.getCategory();
        return categories == null ? new ArrayList() : categories;
    }

    private void showCategory(int categoryIndex) {
        // The same index means its channels are already loaded, so nothing is redone. An
        // out-of-range index is ignored and keeps the current list.
        if (categoryIndex == shownCategory) {
            return;
        }
        List<CategoryChannelListModel.CategoryBean> categories = categories();
        if (categoryIndex < 0 || categoryIndex >= categories.size()) {
            return;
        }
        shownCategory = categoryIndex;
        List<CategoryChannelListModel.CategoryBean.ChannelsBean> channels = categories.get(categoryIndex).getChannels();
        // A category without a channel list shows an empty list instead of passing null to the
        // adapter.
        channelAdapter.updateData(channels == null
                ? new ArrayList<CategoryChannelListModel.CategoryBean.ChannelsBean>() : channels);
    }

    private void switchChannel(int position) {
        List<CategoryChannelListModel.CategoryBean> categories = categories();
        // The category id for LivePlayerData comes from shownCategory, so a click is ignored while
        // no category is loaded.
        if (shownCategory < 0 || shownCategory >= categories.size()) {
            return;
        }
        CategoryChannelListModel.CategoryBean.ChannelsBean channel = channelAdapter.getModel(position);
        LivePlayerData data = LiveProgramUtils.toLivePlayerDataWithCategory(channel,
                categories.get(shownCategory).getCategory_id());
        // Null data, or an intercept by LiveErrorHandler, leaves the list shown and sends nothing.
        if (data == null || LiveErrorHandler.getInstance().interceptSwitch(data)) {
            return;
        }
        // Hiding also cancels the auto-hide timer, so no timeout report can follow the switch
        // report.
        hide(false);
        LiveReportController.getInstance().reportAction(ActionType.CHANNEL_LIST_HIDE_SWITCH);
        LiveEventHelper.sendSwitchVideoEvent(data);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Any key restarts the auto-hide; back hides the list, the D-pad and OK keys stay in it.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // While the list is hidden, keys are left to other handlers.
        if (event == null || !isShowing()) {
            return false;
        }
        // Restarted for every key while the list is shown, including keys this method then
        // declines.
        autoHideHandler.startDelayed();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Both the down and the up of back are consumed, but only the up hides the list,
                // so neither half of the press reaches other handlers.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    hide(false);
                    LiveReportController.getInstance().reportAction(ActionType.CHANNEL_LIST_HIDE_CANCEL);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // The key is dispatched into the lists to move focus or click, and is reported as
                // consumed whatever the lists do, so navigation keys never leave the popup.
                return dispatchKeyEvent(event) || true;
            default:
                return false;
        }
    }

    @Override
    public void hide(boolean animated) {
        // The animated flag is ignored: hiding is immediate and always cancels the timer.
        setVisibility(GONE);
        autoHideHandler.cancel();
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Override
    public void release() {
        // Cancels the timer so that no hide or timeout report fires after release.
        autoHideHandler.cancel();
    }

    @Override
    public View getView() {
        return this;
    }
}
