/*
 * Lays out a locker module as a vertical block: a title with an optional icon, a horizontal tab
 * row, and a content row below. bindData loads the module's tabs into LockerTabAdapter and the
 * current tab's videos into LockerContentAdapter. Focusing a tab, or clicking one in debug mode,
 * calls selectTab. selectTab swaps the content list, resets the scroll position and focus record,
 * and reports the new index. A global focus listener, registered while the view is attached, and
 * the addFocusables override keep the selected tab highlighted and make it the focus target into
 * and out of the content row.
 */
package com.cyvenor.tv.loft.channel.views.lockerview;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.adapter.config.FlavorUtil;
import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleImageView;
import com.cyvenor.tv.lib.baseview.ScaleLinearLayout;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.lib.util.FocusUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.adapter.LockerChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.views.FixScrollRecyclerView;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.ArrayList;

public class LockerView extends ScaleLinearLayout implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private TvRecyclerView tabRecycler;
    private FixScrollRecyclerView contentRecycler;
    private ScaleTextView titleText;
    private ScaleImageView titleIcon;

    private LockerTabAdapter tabAdapter;
    private LockerContentAdapter contentAdapter;
    private FixScrollRecyclerView.FocusRecord focusRecorder;

    /**
     * Needed for the title icon load and for the host callback in selectTab; cleared by release.
     */
    private ModuleAdapter<?> dataSource;

    private int selectedIndex;

    private int padding;

    private ChannelModuleListBean moduleBean;

    /**
     * Advanced on every setTitleIcon call, so only the latest load may show its result.
     */
    private int titleIconRequest;

    private LockerChannelAdapter.LockTabChangeListener tabChangeListener;

    /**
     * Offsets content indexes: with index 5, the content item at position 2 is numbered 7.
     */
    public void setLeftTopStartIndex(int index) {
        if (contentAdapter != null) {
            contentAdapter.setTabIndex(index);
        }
    }

    public void setLockTabItemChange(LockerChannelAdapter.LockTabChangeListener listener) {
        tabChangeListener = listener;
    }

    public LockerView(Context context) {
        this(context, null);
    }

    public LockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Mutable holder shared with the caller; selectTab writes each newly chosen index into it, so
     * the caller can read the latest selected tab.
     */
    public static final class TabRecord {
        public int index;
    }

    private TabRecord tabRecorder;

    public void setTabRecorder(TabRecord recorder) {
        this.tabRecorder = recorder;
    }

    private void initViews(Context context) {
        setClipChildren(false);
        setClipToPadding(false);
        padding = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_recycler_view_padding_l);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with attachToRoot true, so the findViewById lookups below resolve against the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.channel_layout_locker_view, this, true);

        tabRecycler = (TvRecyclerView) findViewById(R.id.channel_locker_tab_rv);
        contentRecycler = (FixScrollRecyclerView) findViewById(R.id.channel_locker_content_rv);
        titleText = (ScaleTextView) findViewById(R.id.channel_locker_title_text_view);
        titleIcon = (ScaleImageView) findViewById(R.id.channel_locker_title_icon_view);
        titleText.setMaxWidth(ViewHelper2.getScaledDimen(context, R.dimen.channel_locker_title_max_width));
        titleText.setTypeface(FocusUtils.getTypeface());
        initAdapters(context);
        adjustContentLayout();
        adjustSelfLayout();
    }

    private void initAdapters(Context context) {
        LinearLayoutManager tabManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecycler.setLayoutManager(tabManager);
        tabAdapter = new LockerTabAdapter(context);
        contentAdapter = new LockerContentAdapter(context);
        // Click selection is only wired in debug mode; otherwise tabs are selected by focus alone.
        if (GlobalConfig.getDebugMode()) {
            tabAdapter.setItemClickedListener(new TvRecyclerAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(int position) {
                    selectTab(position);
                    if (GlobalConfig.getDebugMode()) {
                        tabAdapter.setSelectedView(tabRecycler.getLayoutManager().findViewByPosition(position));
                    }
                }
            });
        }
        tabAdapter.setItemFocusedChangeListener(new TvRecyclerAdapter.OnItemFocusedListener() {
            @Override
            public void onItemFocused(int position) {
                selectTab(position);
            }
        });
        tabRecycler.setAdapter(tabAdapter);
        contentRecycler.setAdapter(contentAdapter);
    }

    private void selectTab(int position) {
        // Does nothing for the tab already shown, for any call before bindData has stored a
        // module, and for out-of-range positions.
        if (position == selectedIndex || moduleBean == null) {
            return;
        }
        ChannelModuleListBean tab = tabAdapter.getTab(position);
        if (tab == null) {
            return;
        }
        // The new list replaces the content directly rather than through bindData, so the stored
        // fragment, type and data source stay as bound.
        contentAdapter.updateData(tab.getVideoList());

        //重置滚动
        if (contentRecycler.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) contentRecycler.getLayoutManager();
            manager.scrollToPositionWithOffset(0, 0);
        }

        // The focus record shared with the content recycler is reset along with the scroll
        // position.
        if (focusRecorder != null) {
            focusRecorder.reset();
        }

        // The tab adapter's index is updated without a notify, so tab views keep their bound state
        // until they are rebound.
        selectedIndex = position;
        tabAdapter.setSelectedIndex(selectedIndex);

        if (tabRecorder != null) {
            tabRecorder.index = position;
        }

        // Re-registers the data source as the channel host's callback after each tab switch.
        if (dataSource != null && dataSource.getChannelHost() != null) {
            dataSource.getChannelHost().setCallback(dataSource);
        }
        // The listener is told only when FlavorUtil reports the xdzj flavor.
        if (FlavorUtil.isXdzjFlavor() && tabChangeListener != null) {
            tabChangeListener.onLockTabSelected(position);
        }
    }

    /**
     * Skipped in debug mode. Negative margins match the padding, doubled at the bottom, so the
     * recycler extends past this view's edges while its items stay in place. With padding 20, the
     * recycler grows by 20 on three sides and by 40 at the bottom.
     */
    private void adjustContentLayout() {
        if (GlobalConfig.getDebugMode()) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(-padding, -padding, -padding, -padding * 2);
        contentRecycler.setLayoutParams(lp);
        contentRecycler.setPadding(padding, padding, padding, padding * 2);
    }

    /**
     * Replaces this view's own layout params with RecyclerView params, so the view expects to sit
     * directly in a RecyclerView. The same margin and padding offset applies in every mode.
     */
    private void adjustSelfLayout() {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        lp.setMargins(-padding, -padding, -padding, -padding * 2);
        setLayoutParams(lp);
        setPadding(padding, padding, padding, padding * 2);
    }

    public void bindData(ChannelModuleListBean moduleBean, int tabIndex, FixScrollRecyclerView.FocusRecord focusRecorder, Fragment fragment, ModuleAdapter<?> dataSource) {
        if (moduleBean == null) {
            return;
        }
        // Shares the host's recycled view pool with the content row when the host provides one.
        if (dataSource != null && dataSource.getChannelHost() != null && dataSource.getChannelHost().getRecycledViewPool() != null) {
            contentRecycler.setRecycledViewPool(dataSource.getChannelHost().getRecycledViewPool());
        }

        // Stored before setTitleIcon is called, because setTitleIcon returns without loading when
        // dataSource is null.
        this.dataSource = dataSource;

        this.moduleBean = moduleBean;

        setTitleIcon(moduleBean.getPic());
        titleText.setText(StringUtils2.nullToEmpty(moduleBean.getLockerTitle()));

        String ottModuleType = moduleBean.getOttModuleType();

        // A negative index falls back to the first tab. The index is set before setTabs so that
        // the first bind already highlights it.
        selectedIndex = Math.max(tabIndex, 0);
        tabAdapter.setSelectedIndex(selectedIndex);
        tabAdapter.setTabs(moduleBean.getLockerItemList());

        // An index past the last tab yields null, and the content adapter then returns without
        // changing its list.
        ChannelModuleListBean tab = tabAdapter.getTab(selectedIndex);

        this.focusRecorder = focusRecorder;
        contentAdapter.bindData(tab, ottModuleType, fragment, dataSource, moduleBean.isNeedWrapper());

        int space = ViewHelper2.getScaledDimen(getContext(), R.dimen.channel_locker_content_ver_item_space);
        contentRecycler.setSpace(space);
        contentRecycler.setFocusRecorder(focusRecorder);
        // RecyclerView decorations accumulate, so the spacing decoration is added only on this
        // view's first bind.
        if (contentRecycler.getItemDecorationCount() == 0) {
            contentRecycler.addItemDecoration(new SpaceItemDecoration(space, false, false));
        }
    }

    public void setTitleIcon(String url) {
        titleIcon.setVisibility(View.GONE);
        // The counter advances even for empty urls, so an earlier pending load can no longer show
        // its icon. If calls with url A and then url B get requests 1 and 2, an image for A that
        // arrives last sees 1 != 2 and is dropped.
        final int request = ++titleIconRequest;
        if (StringUtils2.isEmpty(url) || dataSource == null) {
            return;
        }
        int radius = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.sdk_template_brand_text_size);
        ViewHelper2.loadDrawable(dataSource.getFragment(), url, 0, radius, new ResultCallback<Drawable>() {
            @Override
            public void onResult(Drawable drawable) {
                if (drawable == null || request != titleIconRequest) {
                    return;
                }
                // Animated drawables are started before they are shown.
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setImageDrawable(drawable);
            }
        });
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // When focus enters from above, only the selected tab is offered, so focus lands on it
        // rather than on the nearest tab. If that tab is not laid out, the default search is used.
        if (direction == FOCUS_DOWN && !hasFocus()) {
            View current = getViewAt(selectedIndex);
            if (current != null) {
                views.add(current);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        } else if (direction == FOCUS_UP && contentRecycler.hasFocus()) {
            View current = getViewAt(selectedIndex);
            if (current != null) {
                views.clear();
                views.add(current);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        } else {
            super.addFocusables(views, direction, focusableMode);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal on detach, so a detached view stops receiving global focus changes.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Whenever focus lands outside the tab row, the selected tab is marked selected again,
        // undoing the holders' focus handlers, which clear it.
        if (!ViewHelper2.isDescendantOf(tabRecycler, newFocus)) {
            View current = getViewAt(selectedIndex);
            if (current != null) {
                current.setSelected(true);
            }
        }
    }

    /**
     * Returns null when the tab at that position is not currently laid out.
     */
    private View getViewAt(int position) {
        RecyclerView.LayoutManager lm = tabRecycler.getLayoutManager();
        if (lm == null) {
            return null;
        }
        return lm.findViewByPosition(position);
    }

    /**
     * After release, setTitleIcon no longer loads and selectTab skips the host callback until
     * bindData supplies a data source again.
     */
    public void release() {
        contentRecycler.reset();
        contentAdapter.reset();
        dataSource = null;
    }

}
