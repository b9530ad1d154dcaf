/*
 * Builds the vertical play-history column of the channel page and keeps it matched to later
 * history changes. On attach it queries the history once and renders the reply through
 * bindHistory. It then registers an observer that re-renders from the local list on every change,
 * and detaching unregisters it. bindHistory shows an entrance view when there is no history.
 * Otherwise it shows one or two HistoryItemView cards and a look-all card, and keeps keyboard
 * focus on the same child index across the rebuild. Card clicks open the chosen entry and report
 * its 1-based position, and look-all clicks open the history page.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.activity.manager.BaseActivity;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.helper.ChannelJumpUtils;
import com.cyvenor.tv.loft.channel.voice.ChannelPageVoiceListener;
import com.cyvenor.tv.sdk.history.callback.ListCallback;
import com.cyvenor.tv.sdk.history.callback.HistoryObserver;
import com.cyvenor.tv.sdk.history.report.HistoryReportUtils;
import com.cyvenor.tv.sdk.history.manager.HistoryStore;
import com.cyvenor.tv.sdk.history.manager.PlayHistoryDataManager;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.templateview.item.HistoryEntranceView;

import java.text.NumberFormat;
import java.util.List;

public class HistoryListView extends DrawingOrderLinearLayout implements View.OnFocusChangeListener {

    private int titleTextSize;

    private int horItemHeight;
    private int itemHeight;
    private int lookAllItemHeight;
    private int itemWidth;
    private final int maxCount = 100;
    private Context context;
    private String playText;
    private String rateText;
    private String suffixDi;
    private String suffixEpisodes;
    private String suffixPeriods;
    private ChannelPageVoiceListener listener;

    public HistoryListView(Context context) {
        super(context);
        init(context);
    }

    public HistoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setFocusable(true);
        // Focus goes to children first. bindHistory switches this to blocking while it swaps the
        // children, then sets it back.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        this.context = context;
        itemWidth = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_home_one_plus_n_history_item_width);
        horItemHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.sdk_template_hor_item_height);
        itemHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_one_plus_n_history_item_height);
        lookAllItemHeight = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_one_plus_n_history_look_all_item_height);

        titleTextSize = DisplayUtils.toScaledWidth(context,
                R.dimen.channel_home_title_in_big_text_size);

        setOrientation(VERTICAL);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DisplayUtils.toScaledHeight(context, R.dimen.channel_home_one_plus_n_margin);
        setLayoutParams(layoutParams);

        rateText = this.context.getResources()
                .getString(R.string.channel_home_history_item_rate);
        playText = this.context.getResources()
                .getString(R.string.channel_home_history_text_play);
        suffixDi = this.context.getResources()
                .getString(R.string.channel_home_history_suffix_di);
        suffixEpisodes = this.context.getResources()
                .getString(R.string.channel_home_history_suffix_episodes);
        suffixPeriods = this.context.getResources()
                .getString(R.string.channel_home_history_suffix_periods);


        if (listener == null) {
            listener = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When a voice listener is set, it is told of page entry each time the window becomes
        // visible.
        if(listener!=null&&visibility==VISIBLE){
            listener.onPageEnter();
        }
    }

    private void bindHistory(List<PlayHistoryModel> list) {
        int size;
        // A null list shows the entrance view like an empty one. It returns before the focus
        // handling and before the voice listener gets the list.
        if (list == null) {
            showEntrance();
            return;
        }
        size = list.size();

        // indexOfChild gives -1 when no child has focus, so getFocus is true only if a child of
        // this view holds focus.
        final int focusedPosition = indexOfChild(getFocusedChild());
        boolean getFocus = focusedPosition >= 0;  // dataset changed will cause focus loss

        // focus holder
        if (getFocus) {
            // Removing the children would drop focus. The container takes focus itself while
            // descendants are blocked and hands it back below.
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            requestFocus();
        }
        if(size<=0){
            showEntrance();
        }else if (size == 1) {
            showSingleHistory(list.get(0));
        } else {
            // Only the first two entries are shown; any further entries are left out.
            showPairHistory(list.get(0), list.get(1));
        }

        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        // Focus goes back to the same index only if that child still exists. If focus was on the
        // look-all card at index 2 and the new list has one entry, only two children remain, so
        // focus stays on the container.
        if (getFocus && getChildCount() > focusedPosition) {
            // restore focus
            getChildAt(focusedPosition).requestFocus();
        }
        if (listener != null) {
            listener.setHistoryList(list);
            // The list is always handed to the listener, but onPageEnter runs only when the
            // hosting activity is the current one.
            if (context == BaseActivity.currentActivity()) {
                listener.onPageEnter();
            }
        }
    }

    private void showEntrance() {
        removeAllViews();
        HistoryEntranceView historyEntranceView = new HistoryEntranceView(context);
        addView(historyEntranceView);
        // The entrance view uses the same click action as the look-all card.
        historyEntranceView.setOnClickListener(lookAllClickListener);
        historyEntranceView.setOnFocusChangeListener(this);

    }

    private void showSingleHistory(PlayHistoryModel model) {
        removeAllViews();
        addHistoryItem(model, 0);
        addLookAllItem(true);
    }

    private void showPairHistory(PlayHistoryModel firstModel, PlayHistoryModel secondModel) {
        removeAllViews();
        addHistoryItem(firstModel, 0);
        addHistoryItem(secondModel, 1);
        addLookAllItem(false);
    }

    private void addHistoryItem(PlayHistoryModel model, int index) {
        // A null entry adds no card. The column can then have fewer children than entries, which
        // also affects focus restoration.
        if (model == null) {
            return;
        }
        HistoryItemView historyItemView = new HistoryItemView(context);
        historyItemView.setMainTitle(buildTitle(model));
        historyItemView.setSubTitle(formatPercentage(model.getWatchTime(), model.getDuration()));
        // Progress is set only for a positive duration; otherwise the bar stays hidden. A ratio
        // under 1% counts as none: watch time 5 of duration 1000 gives 0.005, so setPercentage(0)
        // hides the bar, while 300 of 1000 gives 0.3.
        if (model.getDuration() > 0) {
            float percentage = (model.getWatchTime() / (float) model.getDuration());
            if (percentage < 0.01f) {
                historyItemView.setPercentage(0);
            } else {
                historyItemView.setPercentage(percentage);
            }
        }
        // The card's existing layout params, if any, are copied into LinearLayout params, and then
        // the vertical gap below the card is added.
        ViewGroup.LayoutParams rawParams = historyItemView.getLayoutParams();
        LayoutParams layoutParams;
        if (rawParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LayoutParams(rawParams);
        }
        layoutParams.bottomMargin = DisplayUtils.toScaledHeight(this.context, R.dimen.channel_home_one_plus_n_history_item_ver_padding);

        historyItemView.setLayoutParams(layoutParams);
        addView(historyItemView);
        // Each card gets its own listener holding its model and its position.
        historyItemView.setOnClickListener(new HistoryItemClickListener(model,index));
        historyItemView.setOnFocusChangeListener(this);
    }

    private void addLookAllItem(boolean isFirstItem) {
        HistoryItemView historyItemView = new HistoryItemView(context);
        // The text depends on the login state at build time, so it changes only on the next
        // rebuild.
        historyItemView.setMainTitle(
                UserPayManager.getInstance().isLoggedIn()
                        ? context.getString(R.string.channel_home_history_look_all)
                        : context.getString(R.string.channel_home_history_look_all_no_login));
        // After a single history card the look-all card uses the taller lookAllItemHeight; after
        // two cards it uses itemHeight.
        historyItemView.setLayoutParams(itemWidth, isFirstItem?lookAllItemHeight:itemHeight);
        addView(historyItemView);
        historyItemView.setOnClickListener(lookAllClickListener);
        historyItemView.setOnFocusChangeListener(this);
    }

    private View.OnClickListener lookAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChannelJumpUtils.jumpHistory(context, 14);
            // Look-all clicks report an empty seqid and vid at position 0.
            HistoryReportUtils.reportItemClick("A", "52", "", "", 0);
        }
    };



    private String formatPercentage(long watchTime, long duration) {
        String result = "";
        // No text is made for an entry that is unplayed, has no positive duration, or is watched
        // to the end.
        if (watchTime <= 0 || duration <= 0 || watchTime >= duration) {
            return result;
        }

        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        // The long division truncates before the float conversion. Watch time 333 of 1000 gives
        // 33, and 5 of 1000 gives 0, which the next check turns into empty text.
        float percentage = (watchTime * 100) / duration;
        if (percentage <= 0) {
            return result;
        }
        // The text is playText, then the percent with no fraction digits, then rateText.
        result = playText + format.format(percentage >= 100 ? 100 : percentage) + rateText;
        return result;
    }

    private String buildTitle(PlayHistoryModel model) {
        if (model == null) {
            return "";
        }
        StringBuilder title = new StringBuilder();
        // The VName is used unless videoType is 1 and pType is not 2; in that case the PName is
        // used.
        if (model.getVideoType() != 1 || model.getPType() == 2) {
            title.append(model.getVName());
        } else {
            title.append(model.getPName());
        }
        String updateInfo = model.getUpdateInfo();
        // The suffix defaults to suffixEpisodes. When updateInfo is present, it becomes
        // suffixPeriods if updateInfo contains that text, and stays suffixEpisodes if it contains
        // suffixEpisodes or is numeric. Otherwise it is suffixPeriods.
        String suffix = suffixEpisodes;
        if(updateInfo != null){
            if(updateInfo.contains(suffixPeriods)){
                suffix = suffixPeriods;
            }else if(updateInfo.contains(suffixEpisodes)){
                suffix = suffixEpisodes;
            }else if(StringUtils2.isNumeric(updateInfo)){
                suffix = suffixEpisodes;
            }else{
                suffix = suffixPeriods;
            }
        }
        // The serial number is added only when serialno is non-empty, showMode is not 3, videoType
        // is 1 and pType is 3. The title then reads name, a space, suffixDi, serialno and the
        // chosen suffix.
        if (!StringUtils2.isEmpty(model.getSerialno()) && model.getShowMode() != 3) {
            if (model.getVideoType() == 1 && model.getPType() == 3) {
                title.append(" ");
                title.append(suffixDi);
                title.append(model.getSerialno());
                title.append(suffix);
            }
        }

        return title.toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayHistoryDataManager.getInstance().queryHistory(new ListCallback() {
            @Override
            protected void onListResult(List<PlayHistoryModel> list) {
                // The reply may arrive after the view has detached. A null window token then skips
                // both binding and registering the observer, so no observer is left behind for a
                // detached view.
                if (getWindowToken() == null) {
                    return;
                }
                bindHistory(list);
                HistoryStore.getInstance().addObserver(historyObserver);
            }
        });
    }

    /**
     * This re-renders from the locally held list instead of querying again.
     */
    private HistoryObserver historyObserver = new HistoryObserver() {
        @Override
        protected void onHistoryChanged() {
            bindHistory(PlayHistoryDataManager.getInstance().getLocalList());
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer stops rebuilds after the view leaves the window.
        HistoryStore.getInstance().removeObserver(historyObserver);
        // The voice listener is released and dropped on detach, so any later attach runs without
        // one.
        if (listener != null) {
            listener.releaseViews();
            listener = null;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Whenever a card gains focus, its parent is asked to lay out again.
        if(hasFocus){
            ViewParent parent = v.getParent();
            if(parent!=null){
                parent.requestLayout();
            }
        }
    }


    /**
     * Being static, the listener holds only the model and the position, not the outer view.
     */
    private static class HistoryItemClickListener implements View.OnClickListener{

        private PlayHistoryModel model;
        private int index;

        public HistoryItemClickListener(PlayHistoryModel model, int index) {
            this.model = model;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            if(view == null){
                return;
            }
            ChannelJumpUtils.jumpByHistoryItem(model, view.getContext(),
                    "userPlay");
            // A null model reports a null seqid and vid. The position is 1-based, so the top card
            // reports 1.
            String vid = model == null ? null : String.valueOf(model.getVid());
            String seqid = model == null ? null : model.getSeqid();
            HistoryReportUtils.reportItemClick("A", "52",
                    seqid, vid, index + 1);
        }
    }
}
