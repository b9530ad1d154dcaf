/*
 * Turns the numeric view types of a channel page's cards into view holders for the matching card
 * views, and hands any type it does not know to the subclass through createFallbackViewHolder. A
 * position's view type is the card's getItemSpan for the index within that card, except header
 * positions, which always get type 0 (a BrandView). Layout uses 60 spans, and each position's span
 * is its card's footer count. The adapter holds the fragment and the channel controller:
 * onViewRecycled gives the fragment to union-element holders, and clear() drops the fragment and
 * releases the controller.
 */
package com.cyvenor.tv.loft.channel.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter.CalendarAdapter;
import com.cyvenor.tv.loft.channel.adapter.ChannelAdAdapter;
import com.cyvenor.tv.loft.channel.adapter.FlashChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter.HistoryChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter.LockerChannelAdapter;
import com.cyvenor.tv.loft.channel.adapter.VideoClipsAdapter;
import com.cyvenor.tv.loft.channel.adapter.VipAdapter;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.presenter.ChannelModuleAdapter;
import com.cyvenor.tv.loft.channel.provider.ChannelItemHelper;
import com.cyvenor.tv.loft.channel.provider.ChannelItemSource;
import com.cyvenor.tv.loft.channel.views.ChannelPlayAnchorView;
import com.cyvenor.tv.loft.channel.views.ChannelVipFlashView;
import com.cyvenor.tv.loft.channel.views.FourTitleInView;
import com.cyvenor.tv.loft.channel.views.HistoryPianKuView;
import com.cyvenor.tv.loft.channel.views.ImmersiveFlashView;
import com.cyvenor.tv.loft.channel.views.OneAddFourView;
import com.cyvenor.tv.loft.channel.views.VideoClipsContentListView;
import com.cyvenor.tv.loft.channel.views.WrapperRecyclerView;
import com.cyvenor.tv.loft.channel.views.holder.FourTitleInViewHolder;
import com.cyvenor.tv.loft.channel.views.holder.InstantEntranceViewHolder;
import com.cyvenor.tv.loft.channel.views.holder.OneAddFourViewHolder;
import com.cyvenor.tv.loft.channel.views.lockerview.LockerView;
import com.cyvenor.tv.loft.channel.views.sports.SportsListView;
import com.cyvenor.tv.loft.channel.views.vip.ChannelVipTwoAndFourView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.adapter.CardAdapter;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.SimpleViewHolder;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.templateview.item.BrandView;
import com.cyvenor.tv.sdk.templateview.item.ChannelClassifyNewView;
import com.cyvenor.tv.sdk.templateview.item.ChannelClassifyView;
import com.cyvenor.tv.sdk.templateview.item.ChannelStarView;
import com.cyvenor.tv.sdk.templateview.item.ChildCircleView;
import com.cyvenor.tv.sdk.templateview.item.InstantEntranceView;
import com.cyvenor.tv.sdk.templateview.item.ShortVideoContentView;
import com.cyvenor.tv.sdk.templateview.item.ShortVideoTopicView;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutCircleView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorNewView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutHorView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.sdk.templateview.item.UPGCView;

public abstract class BaseChannelAdapter extends CardAdapter implements ChannelItemSource, ChannelItemHelper {

    /**
     * After a holder is recycled, the fragment is given to UnionElementHolder instances; it
     * becomes null after clear().
     */
    protected Fragment fragment;
    /**
     * Exposed through getPresenter(); clear() releases it, so callers should not keep it past
     * clear().
     */
    private ChannelViewController channelConfig;

    public BaseChannelAdapter(Fragment fragment, ChannelViewController config) {
        this.fragment = fragment;
        this.channelConfig = config;
    }

    public ChannelViewController getPresenter() {
        return channelConfig;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For a type missing from the switch, for example 99, the custom path returns null and the
        // subclass builds the holder.
        RecyclerView.ViewHolder holder = createCustomViewHolder(parent, viewType);
        return holder == null ? createFallbackViewHolder(parent, viewType) : holder;
    }

    // Returns null for view types not handled here, so the subclass can create them.
    private RecyclerView.ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            // Types 1 and 7 build the same OneAddFourView holder.
            case 1:
            case 7:
                return new OneAddFourViewHolder(new OneAddFourView(context));
            // Type 0 is also the value getItemViewType forces for header positions, so every
            // header becomes a BrandView.
            case 0:
                return new ModuleAdapter.BrandViewHolder(new BrandView(context));
            case 8:
                return new SimpleViewHolder<>(new ChannelStarView(context));
            case 9:
                return new SimpleViewHolder<>(new UPGCView(context));
            case 16:
                ChildCircleView childCircleView = new ChildCircleView(context);
                // setViewEnabled gets true only for the circle views (types 16 and 2) and false
                // for the title-out, short-video-topic and title-in views.
                ViewHelper2.setViewEnabled(childCircleView, true);
                return new SimpleViewHolder<>(childCircleView);
            case 5:
                return new SimpleViewHolder<>(new ChannelClassifyView(context));
            case 17:
                return new SimpleViewHolder<>(new ChannelClassifyNewView(context));
            case 3:
                TitleOutHorView titleOutHorView = new TitleOutHorView(context);
                ViewHelper2.setViewEnabled(titleOutHorView, false);
                return new SimpleViewHolder<>(titleOutHorView);
            case 10:
                TitleOutHorNewView titleOutHorNewView = new TitleOutHorNewView(context);
                ViewHelper2.setViewEnabled(titleOutHorNewView, false);
                return new SimpleViewHolder<>(titleOutHorNewView);
            case 4:
                TitleOutVerView titleOutVerView = new TitleOutVerView(context);
                ViewHelper2.setViewEnabled(titleOutVerView, false);
                return new SimpleViewHolder<>(titleOutVerView);
            case 2:
                TitleOutCircleView titleOutCircleView = new TitleOutCircleView(context);
                ViewHelper2.setViewEnabled(titleOutCircleView, true);
                return new SimpleViewHolder<>(titleOutCircleView);
            case 6:
                SimpleView simpleView = new SimpleView(context);
                // Only the type 6 view gets setRadius before it is wrapped.
                simpleView.setRadius();
                return new SimpleViewHolder<>(simpleView);
            case 11:
                ShortVideoTopicView shortVideoTopicView = new ShortVideoTopicView(context);
                ViewHelper2.setViewEnabled(shortVideoTopicView, false);
                return new SimpleViewHolder<>(shortVideoTopicView);
            case 12:
                // Types 12 and 13 reuse holder classes nested in VideoClipsAdapter, so changing
                // those holders changes this page as well.
                return new VideoClipsAdapter.ShortVideoHolder(new ShortVideoContentView(context));
            case 13:
                return new VideoClipsAdapter.VideoClipsContentHolder(new VideoClipsContentListView(context));
            case 56:
                return new InstantEntranceViewHolder(new InstantEntranceView(context));
            case 14:
                return new FourTitleInViewHolder(new FourTitleInView(context));
            case 15:
                return new HistoryChannelAdapter.HistoryViewHolder(new HistoryPianKuView(context));
            case 28:
                return new CalendarAdapter.SportsHolder(new SportsListView(context));
            case 27:
                return new CalendarAdapter.AnchorHolder(new ChannelPlayAnchorView(context));
            case 26:
                return new FlashChannelAdapter.FlashViewHolder(new ImmersiveFlashView(context));
            case 61:
                // Types 26 and 61 share FlashViewHolder but wrap different views: the immersive
                // flash view and the VIP flash view.
                return new FlashChannelAdapter.FlashViewHolder(new ChannelVipFlashView(context));
            case 62:
                return new VipAdapter.VipViewHolder(new ChannelVipTwoAndFourView(context));
            // All nine types from 30 to 38 give the same ModuleViewHolder around a nested
            // WrapperRecyclerView, so they differ only in the data bound later.
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                ChannelModuleAdapter.ModuleViewHolder moduleViewHolder =
                        new ChannelModuleAdapter.ModuleViewHolder(new WrapperRecyclerView(context));
                return moduleViewHolder;
            case 24:
            case 25:
                // Types 24 and 25 share one LockerView holder.
                return new LockerChannelAdapter.LockerViewHolder(new LockerView(context));
            case 29:
                return new ChannelAdAdapter.AdViewHolder(new ScaleFrameLayout(context));
            case 20:
                // Type 20 keeps the view's own layout size; types 19, 21 and 18 set explicit
                // scaled sizes below.
                TitleInView titleStarView = new TitleInView(context);
                ViewHelper2.setViewEnabled(titleStarView, false);
                return new SimpleViewHolder<>(titleStarView);
            case 19:
            case 21:
                TitleInView titleInView = new TitleInView(context);
                ViewHelper2.setViewEnabled(titleInView, false);
                // Width comes from the two-big-horizontal item dimension and height from the
                // shared horizontal item height, both scaled to the display.
                titleInView.setLayoutParams(
                        DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_two_big_hor_item_width),
                        DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height));
                return new SimpleViewHolder<>(titleInView);
            case 18:
                TitleInView bannerTv = new TitleInView(context);
                ViewHelper2.setViewEnabled(bannerTv, false);
                bannerTv.setLayoutParams(
                        DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_one_big_ad_hor_item_width),
                        DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_hor_item_height));
                // Type 18 is the only view here with a custom focus scale, 1.05 instead of the
                // view's default.
                bannerTv.setFocusScale(1.05f);
                return new SimpleViewHolder<>(bannerTv);
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        CardItem cardItem = getItemAt(position);
        // The card item is looked up before the header check, so a lookup is made even for headers
        // that return 0.
        if (isHeaderPosition(position)) {
            return 0;
        }
        // The card decides the type by the index inside it: a non-header position whose card
        // returns 12 for that index gets the short-video holder.
        return cardItem.getItemSpan(getIndexInCard(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The base recycle runs first, and then union-element holders are given the fragment;
        // after clear() that fragment is null.
        super.onViewRecycled(holder);
        if (holder instanceof UnionElementHolder) {
            ((UnionElementHolder) holder).bindFragment(fragment);
        }
    }

    @Override
    public View getItemView(int position, View defaultValue) {
        // Returns the child unchanged; getAlignedView goes through this method, so an override
        // here also changes alignment lookups.
        return defaultValue;
    }

    @Override
    public View getAlignedView(int position, View child) {
        return getItemView(position, child);
    }

    /**
     * Items align on their own top edge.
     */
    @Override
    public int getItemAlignOffset(int position) {
        return 0;
    }

    @Override
    public int getSpanCount() {
        // Item spans from getItemSpan are counted against this total of 60.
        return 60;
    }

    @Override
    public int getItemSpan(int position) {
        CardItem cardItem = getItemAt(position);
        // A position with no card item gets span 0 rather than failing.
        if (cardItem == null) {
            return 0;
        }
        // The span is the card's footer count: a count of 20 takes a third of the 60 spans.
        return cardItem.getFooterCount();
    }

    @Override
    public void clear() {
        // The base clear runs first, then the fragment is dropped and the controller is released.
        // After this, getPresenter() returns null.
        super.clear();
        // Dropping the fragment here means any holder recycled afterward gets null from
        // bindFragment.
        fragment = null;
        if (channelConfig != null) {
            // Releasing the controller also clears its presenter and provider, so its later calls
            // do nothing.
            channelConfig.release();
            channelConfig = null;
        }
    }

    /**
     * Called only for types the switch does not handle; its result goes straight back from
     * onCreateViewHolder, and RecyclerView needs a non-null holder there.
     */
    protected abstract RecyclerView.ViewHolder createFallbackViewHolder(ViewGroup parent, int viewType);
}
