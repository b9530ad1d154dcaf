/*
 * A horizontal, focus-driven strip of episode page tabs, which tracks one selected tab and reports
 * selection changes to an ItemSelectListener. TabAdapter holds the tab list and the selected
 * index, and it builds a normal tab or a recommend tab from each model's show type. When focus
 * lands on a child, requestChildFocus routes it into updateSelection, which updates the adapter,
 * redraws the old and new items and notifies the listener. Clicking a normal tab re-requests
 * focus, so clicks take the same path. setItemBgColorNormal and setBigMode only affect items
 * created after they are called, and setPageTabs supplies the data.
 */
package com.cyvenor.tv.vod.player.setting.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.templateview.View.ShapeTextView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.data.PageTabModel;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.data.model.EPG.VodPageTabModel;
import com.cyvenor.tv.vod.dynamic.recycle.VodChildRecyclerView;
import com.cyvenor.tv.vod.player.setting.listener.EpisodeClickListener;
import com.cyvenor.tv.vod.player.setting.listener.ItemSelectListener;

import java.util.List;

/**
 * <p>
 * 选集页签列表
 * </p>
 */

public class SettingEpisodeTabView extends VodChildRecyclerView {

    private static final String TAG = "SettingEpisodeTabView";
    protected TabAdapter adapter;
    protected LinearLayoutManager layoutManager;
    /**
     * Read by the view holder constructors when building item backgrounds, so it must be set
     * before the first items are created.
     */
    private int itemBgColorNormal;
    private ItemSelectListener itemSelectedListener;
    /**
     * Copied into the adapter by initView and setBigMode, and the adapter uses it to pick layouts
     * and sizes in onCreateViewHolder.
     */
    private boolean bigMode = false;
    /**
     * Scaled height offset set in initView, which widens the fading-edge region above and below
     * the tabs.
     */
    private int verticalPaddingOffset;

    public SettingEpisodeTabView(Context context) {
        this(context, null);
    }

    public SettingEpisodeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SettingEpisodeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Focus moving onto a tab selects it, so D-pad navigation changes the page without a click.
     * The check against the current selection stops repeated focus events from re-notifying items
     * and the listener.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // child is a direct child of this RecyclerView, so its adapter position is the tab index,
        // or NO_POSITION when the item is being removed.
        int index = getChildAdapterPosition(child);
        if (index != RecyclerView.NO_POSITION && adapter.getSelectedIndex() != index) {
            Logger.d(TAG, "requestChildFocus:" + index);
            updateSelection(index, false, true);
        }
    }

    /**
     * <p>
     * setBigMode 设置大屏模式
     * </p>
     *
     * @param enable enable
     */
    public void setBigMode(boolean enable) {
        this.bigMode = enable;
        if (adapter != null) {
            adapter.setBigMode(enable);
        }
    }

    /**
     * <p>
     * selectPage 选中特定页
     * </p>
     *
     * @param index     index
     * @param fromClick 为 true 时滚动到该页
     */
    public void selectPage(int index, boolean fromClick) {
        // Passing requestFocus as false means the listener is always called, even for a recommend
        // tab or an out-of-range index.
        updateSelection(index, fromClick, false);
    }

    /**
     * Worked example with tabs [N, N, R] and 0 selected: index 1 selects tab 1, redraws tabs 1 and
     * 0 and notifies the listener. Focusing index 2 with requestFocus true keeps 1 selected and
     * does not notify. selectPage(2) clears the selection to Integer.MAX_VALUE and still notifies.
     */
    public void updateSelection(int index, boolean fromClick, boolean requestFocus) {
        // 若当前选中项为可点击项
        boolean isRecommend = adapter.isRecommendAt(index);
        // An index past the end counts as not changeable, so it falls into the clearing branch
        // below.
        boolean isChangeable = adapter.getItemCount() > index && !isRecommend;
        // Captured before setSelectedIndex so that the previously selected item can be redrawn.
        int currentIndex = getSelectedPageIndex();

        if (isChangeable) {
            adapter.setSelectedIndex(index);
            if (fromClick) {
                scrollToPage(index);
            }
            // RecyclerView throws an IllegalStateException if notifyItemChanged is called during
            // layout or scroll computation. That can happen when focus moves while items are being
            // laid out, so the redraw is skipped then.
            if (!isComputingLayout()) {
                adapter.notifyItemChanged(index);
                adapter.notifyItemChanged(currentIndex);
            }
        } else {
            // 当前选中项不可改变，若之前选中项在当前列表内，则不选中任何项（焦点移到推荐项时保留原选中项）
            if (getSelectedPageIndex() < adapter.getItemCount()) {
                // Integer.MAX_VALUE matches no position in onBindViewHolder, so no tab shows as
                // selected.
                int newSelection = Integer.MAX_VALUE;
                // Keeps the earlier tab highlighted while focus sits on a recommend tab that is
                // not first.
                if (requestFocus && isRecommend && index > 0) {
                    newSelection = currentIndex;
                }
                adapter.setSelectedIndex(newSelection);
                if (!isComputingLayout()) {
                    adapter.notifyItemChanged(currentIndex);
                }
            }
        }

        // A focus move onto an unchangeable tab is not reported. Non-focus calls such as
        // selectPage are always reported.
        if (itemSelectedListener != null && (isChangeable || !requestFocus)) {
            itemSelectedListener.onItemSelected(index, requestFocus);
        }
    }

    /**
     * 滚动到指定位置
     */
    protected void scrollToPage(int index) {
        layoutManager.scrollToPosition(index);
    }

    public void setOnItemSelectedListener(ItemSelectListener listener) {
        this.itemSelectedListener = listener;
    }

    /**
     * 设置被选择的item索引
     *
     * @param selectedIndex 选择项索引
     */
    public void setSelectItemIndex(int selectedIndex) {
        // Both the old and the new positions are refreshed, so the selected state moves without a
        // full rebind.
        int lastSelectedIndex = adapter.getSelectedIndex();
        adapter.setSelectedIndex(selectedIndex);
        adapter.notifyItemChanged(lastSelectedIndex);
        adapter.notifyItemChanged(selectedIndex);
    }

    /**
     * The whole list is rebound, and pageTab is scrolled to the leading edge with a zero offset.
     */
    public void setPageTabs(List<VodPageTabModel> tabs, int pageTab) {
        adapter.setTabs(tabs);
        adapter.setSelectedIndex(pageTab);
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(pageTab, 0);
    }

    public void setOnRecommendClickListener(EpisodeClickListener clickListener) {
        if (null != adapter) {
            adapter.setRecommendClickListener(clickListener);
        }
    }

    public int getSelectedPageIndex() {
        return null == adapter ? 0 : adapter.getSelectedIndex();
    }

    /**
     * getRecordedFocusIndex comes from the parent class, and -1 there means no record, so the
     * selected tab is used instead. The result is null when that position is not currently laid
     * out.
     */
    public View getCorrectFocus() {
        int index = getRecordedFocusIndex();
        if (index == -1) {
            index = getSelectedPageIndex();
        }
        Logger.d(TAG, "correct focus to:" + index);
        View targetFocusView = null;
        if (index != -1 && getLayoutManager() != null) {
            targetFocusView = getLayoutManager().findViewByPosition(index);
        }
        return targetFocusView;
    }

    /**
     * Item for tabs whose show type is not NORMAL. Its focus scaling goes through
     * onRecommendFocusChanged so that subclasses can change it.
     */
    protected class RecommendViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        protected ScaleTextView a;
        protected ShapeTextView b;

        RecommendViewHolder(View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.sdk_templeteview_recommend_txt);
            b = itemView.findViewById(R.id.vodplayer_dynamic_setting_episode_recommend_right_corner);
            itemView.setOnFocusChangeListener(this);
            ViewHelper2.recycleView(itemView);

            Context context = itemView.getContext();
            // The corner radius is scaled to screen width, and the background is a state drawable
            // built from itemBgColorNormal.
            int r = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_normal_radius);
            ViewHelper2.setBackground(itemView,
                    ViewHelper2.createStateDrawable(context, r, itemBgColorNormal));
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onRecommendFocusChanged(this, hasFocus);
        }
    }

    /**
     * Overridable hook. The base version scales the whole item on focus.
     */
    protected void onRecommendFocusChanged(RecommendViewHolder holder, boolean hasFocus) {
        FocusUtils.animateFocusScale(holder.itemView, hasFocus);
    }

    /**
     * Item for NORMAL tabs. The focus listener is set on the title view found by
     * episode_list_tab_item_title, not on itemView.
     */
    protected class TabViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        protected TextView a;

        public TabViewHolder(View itemView) {
            super(itemView);
            a = itemView.findViewById(R.id.episode_list_tab_item_title);
            a.setOnFocusChangeListener(this);
            Context context = itemView.getContext();
            ViewHelper2.setBackground(itemView,
                    ViewHelper2.createStateDrawable(context,
                            DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_normal_radius),
                            itemBgColorNormal));
            ViewHelper2.recycleView(a);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //子类差异化实现此方式
            onTabFocusChanged(this, hasFocus);
            // itemView is scaled after the hook regardless, so an override of onTabFocusChanged
            // adds to this animation rather than replacing it.
            FocusUtils.animateFocusScale(itemView, hasFocus);
        }
    }

    /**
     * Subclass hook. In the base class it scales again only when FlavorUtil.isHxFlavor() returns
     * true.
     */
    protected void onTabFocusChanged(TabViewHolder holder, boolean hasFocus) {
        if (FlavorUtil.isHxFlavor()) {
            FocusUtils.animateFocusScale(holder.itemView, hasFocus);
        }
    }

    /**
     * 设置item正常状态的背景色
     *
     * @param itemBgColorNormal 正常状态的背景颜色
     */
    public void setItemBgColorNormal(int itemBgColorNormal) {
        this.itemBgColorNormal = itemBgColorNormal;
    }

    /**
     * The overrides below adjust the fading-edge region. The padding offset is applied only when
     * the horizontal fading edge is enabled. The left offset reaches into the left padding, the
     * right edge never fades, and the top and bottom offsets grow the region by
     * verticalPaddingOffset.
     */
    @Override
    protected boolean isPaddingOffsetRequired() {
        return isHorizontalFadingEdgeEnabled();
    }

    @Override
    protected int getLeftPaddingOffset() {
        return -getPaddingLeft();
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 0.0F;
    }

    @Override
    protected int getTopPaddingOffset() {
        return -verticalPaddingOffset;
    }

    @Override
    protected int getBottomPaddingOffset() {
        return verticalPaddingOffset;
    }


    private void initView() {
        setClipChildren(false);
        // The adapter must exist before setBigMode copies state into it and before setAdapter.
        // createAdapter is overridable, so a subclass may supply its own TabAdapter.
        createAdapter();
        adapter.setBigMode(bigMode);

        layoutManager = new LinearLayoutManager(getContext()) {
            // Returning null stops the default implementation from laying out further items and
            // returning one as the focus target when a search runs past the laid-out tabs.
            @Override
            public View onFocusSearchFailed(View focused, int focusDirection,
                                            RecyclerView.Recycler recycler,
                                            RecyclerView.State state) {
                return null;
            }
        };

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        // Only the right padding is replaced, with a scaled value. The other sides keep what the
        // layout attributes gave.
        setPadding(getPaddingLeft(), getPaddingTop(),
                DisplayUtils.toScaledWidth(getContext(),
                        R.dimen.vodplayer_dynamic_setting_item_episode_padding_r),
                getPaddingBottom());

        verticalPaddingOffset = ViewHelper2.getScaledDimenByHeight(getContext(),
                R.dimen.vod_dynamic_episode_ver_padding_offset);
    }

    protected void createAdapter() {
        adapter = new TabAdapter(getContext());
    }

    protected class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * Separate from the outer bigMode and updated through setBigMode. It affects only view
         * holders created later.
         */
        protected boolean bigMode = false;
        /**
         * Starts at 0, so the first tab shows as selected before any call. Integer.MAX_VALUE is
         * used elsewhere to mean no selection.
         */
        private int selectedIndex = 0;
        private Context context;
        private EpisodeClickListener recommendClickListener;
        private List<VodPageTabModel> tabs;

        public TabAdapter(Context context) {
            this.context = context;
        }

        private void setRecommendClickListener(EpisodeClickListener clickListener) {
            this.recommendClickListener = clickListener;
        }

        private void setTabs(List<VodPageTabModel> tabs) {
            this.tabs = tabs;
        }

        private void setBigMode(boolean enable) {
            this.bigMode = enable;
        }

        private void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        private int getSelectedIndex() {
            return selectedIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //根据不同类型创建不同的View
            if (viewType == PageTabModel.ShowType.NORMAL.ordinal()) {
                View view = LayoutInflater.from(context).inflate(
                        getItemLayoutRes(), parent, false);
                return new TabViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(
                        R.layout.vodplayer_dynamic_setting_episode_list_tab_recommend_item, parent, false);
                RecommendViewHolder recommendViewHolder = new RecommendViewHolder(view);

                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recommendViewHolder.itemView.getLayoutParams();
                // With at most one tab, the recommend item loses its left margin, since there is
                // no tab before it to space from.
                if (null != tabs && tabs.size() <= 1 && recommendViewHolder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams.leftMargin = 0;
                    recommendViewHolder.itemView.setLayoutParams(marginLayoutParams);
                }
                // Big mode enlarges the recommend text and sets the item height from a
                // height-scaled dimension.
                if (bigMode) {
                    recommendViewHolder.a.setTextSize(context.getResources().getDimensionPixelSize(
                            R.dimen.vodplayer_touch_epg_episode_tab_recommend_text_size));
                    marginLayoutParams.height = ViewHelper2.getScaledDimenByHeight(context, R.dimen.vodplayer_touch_epg_episode_tab_recommend_text_height);
                }
                recommendViewHolder.b.setGradientDrawable(ViewHelper2.createOrangeGradient(context,
                        ViewHelper2.getScaledDimenByHeight(context,
                                R.dimen.vodplayer_dynamic_setting_episode_list_item_right_corner_radius),
                        false));
                recommendViewHolder.b.setText(context.getString(R.string.vod_player_episode_recommend));

                return recommendViewHolder;
            }
        }

        /**
         * Overridable layout for normal tabs, chosen by bigMode at creation time.
         */
        protected int getItemLayoutRes() {
            return bigMode ? R.layout.vodplayer_touch_setting_episode_list_tab_item :
                    R.layout.vodplayer_dynamic_setting_episode_list_tab_item;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TabViewHolder) {
                TabViewHolder tabViewHolder = (TabViewHolder) holder;
                //设置当前选集选中状态
                if (position == selectedIndex) {
                    tabViewHolder.a.setSelected(true);
                } else {
                    tabViewHolder.a.setSelected(false);
                }

                //设置页签内容
                VodPageTabModel pageTabModel = getTab(position);
                if (pageTabModel != null) {
                    tabViewHolder.a.setText(pageTabModel.getTabName());
                }

                tabViewHolder.a.setClickable(true);
                // The adapter itself is the click handler for every normal tab. See onClick.
                tabViewHolder.a.setOnClickListener(this);
            } else if (holder instanceof RecommendViewHolder) {
                VodPageTabModel model = getTab(position);
                bindRecommend(model, (RecommendViewHolder) holder, position);
                if (null != model && model.getRecommend() != null && recommendClickListener != null) {
                    recommendClickListener.onPlayClick(model.getRecommend());
                }
            }
        }

        /**
         * The click asks the title's parent to take focus for it. ViewGroup.requestChildFocus
         * passes the request up the hierarchy until it reaches this RecyclerView's override, which
         * selects the tab.
         */
        @Override
        public void onClick(View view) {
            //主动触发焦点取回
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) view.getParent();
                parentView.requestChildFocus(view, parentView.findFocus());
            }
        }

        @Override
        public int getItemCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public int getItemViewType(int position) {
            PageTabModel model = getTab(position);
            // A position with no model, for example past the end of the list, is treated as a
            // NORMAL tab.
            return null == model ? PageTabModel.ShowType.NORMAL.ordinal() : model.getShowType().ordinal();
        }

        private VodPageTabModel getTab(int position) {
            if (tabs != null && tabs.size() > position) {
                return tabs.get(position);
            }
            return null;
        }

        /**
         * The click listener is installed only when the tab has a non-empty name. position is
         * captured when the item is bound, and the click reports it along with the model's
         * recommendation.
         */
        private void bindRecommend(final VodPageTabModel model, RecommendViewHolder holder, final int position) {
            if (null != model && !StringUtils2.isEmpty(model.getTabName())) {
                holder.a.setText(model.getTabName());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recommendClickListener != null && model.getRecommend() != null) {
                            recommendClickListener.onRelatedItemClick(model.getRecommend(), position);
                        }
                    }
                });
            }
        }

        /**
         * Bounds-checked, so a past-the-end index gives false rather than an exception.
         */
        private boolean isRecommendAt(int index) {
            return tabs != null && tabs.size() > index
                    && tabs.get(index).getShowType() == PageTabModel.ShowType.RECOMMEND;
        }
    }
}
