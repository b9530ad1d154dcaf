/*
 * Lays out a VIP channel block as one frame: a user-info panel, a dynamic entry poster, two upper
 * posters and, below them, a horizontal list of up to four more posters. init reads the scaled
 * dimensions, builds every child and then pushes the frame outward with negative margins. bindData
 * fills these children from one model list: models 0 and 1 go to the upper posters and models 2 to
 * 5 go to the list. It also uses an entry list for the dynamic poster and the user-info tag.
 * leftTopStartIndex numbers the posters in sequence, and bindFragment releases the fragment
 * bindings.
 */
package com.cyvenor.tv.loft.channel.views.vip;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvenor.tv.lib.baseview.ScaleFrameLayout;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.SchemaJumpDispatcher;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.SpaceItemDecoration;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;
import com.cyvenor.tv.sdk.templateview.item.TitleOutVerView;
import com.cyvenor.tv.sdk.usercenter.system.bean.userinfo_fetcher.VipDynamicEntryNewBean;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgHolder;
import com.cyvenor.tv.sdk.usercenter.vipmsg.VipMsgReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ChannelVipTwoAndFourView extends ScaleFrameLayout {

    private ChannelVipUserInfoContainerView userInfoView;
    private TvRecyclerView recyclerView;
    private TitleInView dynamicView;
    private TitleInView firstTopView;
    private TitleInView secondTopView;

    private int paddingLeft;
    /**
     * Gap between list items, used both as the list's side padding and in its SpaceItemDecoration.
     */
    private int itemSpace;

    /**
     * Base proxy index for the upper posters; list items continue from it plus 2. At 0 the first
     * poster gets no index, since bindTopItem ignores values of 0 or less.
     */
    private int leftTopStartIndex = 0;

    public ChannelVipTwoAndFourView(Context context) {
        super(context);
    }

    private ChannelVipVideoAdapter adapter;

    public ChannelVipTwoAndFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelVipTwoAndFourView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // Children are not clipped, so focused, scaled posters can draw past this frame and its
        // padding; the frame itself is not focusable, so focus goes to its children.
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);
        // Dimensions must be read first, because both following steps use paddingLeft and
        // itemSpace.
        readDimensions(context);
        createChildViews(context);
        applyLayoutMargins();
    }

    /**
     * 设置负的margin，并以同样大小的顶部padding抵消
     */
    private void applyLayoutMargins() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without existing params, the view defaults to full width and wrapped height. Example:
        // paddingLeft 40 gives margins of -40 on the left, top and right and a top padding of 40,
        // so the frame reaches 40 past each side and above.
        params = (params == null ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
        margin.setMargins(-paddingLeft, -paddingLeft, -paddingLeft, 0);
        setLayoutParams(margin);
        setPadding(0, paddingLeft, 0, 0);
    }

    private void readDimensions(Context context) {
        paddingLeft = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_recycler_view_padding_l);
        itemSpace = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_hor_item_space);
    }

    /**
     * 创建子View
     */
    private void createChildViews(Context context) {
        //用户信息底板界面
        {
            int width = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_user_info_view_width);
            int height = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_user_info_view_height);
            // Inflated with no parent, so layout params from the XML root are not applied; the
            // explicit params below set its size and position.
            userInfoView = (ChannelVipUserInfoContainerView) LayoutInflater.from(context)
                    .inflate(R.layout.channel_vip_user_info_container, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.channel_vip_user_info_view_bg_margin_left);
            params.topMargin = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.channel_vip_user_info_view_margin_top);
            // FrameLayout draws children in the order they are added, so the posters and the list
            // added later draw over this panel wherever they overlap.
            addView(userInfoView, params);
        }

        // 动态运营位
        {
            int width = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_dynamic_view_width);
            int height = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_dynamic_view_height);
            dynamicView = new ChannelVipDynamicItemView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = paddingLeft;
            params.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_dynamic_view_margin_top);
            addView(dynamicView, params);
        }

        //上层的海报item
        {
            int width = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_top_hor_view_width);
            int height = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_top_hor_view_height);
            firstTopView = new ChannelVipTopHorItemView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_top_hor_view_1_margin_left);
            params.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_top_hor_view_margin_top);
            // Hidden until bindTopItem receives a model for this slot; INVISIBLE still keeps its
            // place in the layout.
            firstTopView.setVisibility(INVISIBLE);
            addView(firstTopView, params);
        }

        {
            int width = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_top_hor_view_width);
            int height = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_top_hor_view_height);
            secondTopView = new ChannelVipTopHorItemView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.topMargin = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_top_hor_view_margin_top);
            params.leftMargin = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_top_hor_view_2_margin_left);
            secondTopView.setVisibility(INVISIBLE);
            addView(secondTopView, params);
        }

        {
            recyclerView = new TvRecyclerView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The negative bottom margin lets the list reach paddingLeft below the frame's bottom
            // edge.
            params.bottomMargin = -paddingLeft;
            params.leftMargin = ViewHelper2.getScaledDimen(context, R.dimen.channel_vip_ver_recycler_view_margin_left);
            recyclerView.setPadding(itemSpace,
                    ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_ver_recycler_view_margin_top),
                    itemSpace,
                    ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_vip_ver_recycler_view_padding_bot));
            recyclerView.setFocusable(false);
            addView(recyclerView, params);

            // Starts with no data; bindData fills it with models 2 to 5.
            adapter = new ChannelVipVideoAdapter(context, null);
            LinearLayoutManager lm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(lm);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace, false));
        }
    }

    /**
     * A null model leaves the child untouched, so a poster that was never bound stays invisible. A
     * cornerNumber of 0 or less keeps the model's existing corner number and sets no proxy index.
     */
    private static void bindTopItem(final TitleInView child, final ChannelVideoModel model,
                                    final ModuleAdapter moduleAdapter, int cornerNumber) {
        if (model == null) {
            return;
        }
        //绑定角标
        child.setVisibility(VISIBLE);
        // Example: with leftTopStartIndex 0, the first poster passes 0 and keeps its model's
        // corner number, while the second passes 1 and gets proxy index 1.
        if (cornerNumber > 0) {
            ViewHelper2.setProxyIndex(cornerNumber, child);
            model.setCornerNumber(cornerNumber);
        }
        ChannelUtils.bindTagView(child, moduleAdapter, model, false, false);

        // The listener captures this model and adapter, so each rebind replaces it with one for
        // the new data.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelUtils.handleClick(model, moduleAdapter);
            }
        });
        ChannelUtils.bindElementView(child, moduleAdapter);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // While nothing inside has focus, only the user-info panel's default focus view is
        // offered, so focus entering the block lands there. If that view is missing, or a child
        // already holds focus, the normal search applies.
        if (getFocusedChild() == null) {
            if (userInfoView != null && userInfoView.getDefaultFocusView() != null) {
                views.add(userInfoView.getDefaultFocusView());
                return;
            }
        }
        super.addFocusables(views, direction, focusableMode);
    }

    public void bindData(List<ChannelVideoModel> models, List<VipDynamicEntryNewBean> entryList, Fragment fragment,
                         ModuleAdapter pageParams) {
        // A null or empty list returns before anything else, so the user-info panel and the
        // dynamic entries are not refreshed either.
        if (models == null || models.size() <= 0) {
            return;
        }
        if (userInfoView != null) {
            //更新用户信息区域
            userInfoView.refreshState();
            if (pageParams != null && pageParams.getChannelHost() != null) {
                userInfoView.setCpn(pageParams.getChannelHost().getChannelCode());
            }
        }
        //绑定动态运营位
        bindDynamicEntries(entryList, pageParams);
        //绑定上方的两个海报item
        bindTopItem(firstTopView, models.get(0), pageParams, leftTopStartIndex);
        // With one model, only the first poster is bound and the second keeps its previous state.
        if (models.size() <= 1) {
            return;
        }
        bindTopItem(secondTopView, models.get(1), pageParams, leftTopStartIndex + 1);

        // With exactly two models, the list is not updated and keeps whatever data it had.
        if (models.size() <= 2) {
            return;
        }
        if (adapter == null) {
            return;
        }
        //绑定下方的四个海报item
        List<ChannelVideoModel> subList =
                models.subList(2, Math.min(models.size(), 6));
        adapter.setFragment(fragment);
        adapter.updateData(subList);
        adapter.setPageParams(pageParams);
    }

    /**
     * The upper posters use the new index on the next bindData; the adapter uses it on its next
     * item binding.
     */
    public void setLeftTopStartIndex(int index) {
        this.leftTopStartIndex = index;
        if (adapter == null) {
            return;
        }
        adapter.setStartIndex(index);
    }

    /**
     * 释放子View与fragment的绑定
     */
    public void bindFragment(Fragment fragment) {
        ViewHelper2.releaseElementView(firstTopView, fragment);
        ViewHelper2.releaseElementView(secondTopView, fragment);
        ViewHelper2.releaseElementView(dynamicView, fragment);

        userInfoView.reset();
        recyclerView.removeAllViews();

        if (adapter != null) {
            adapter.releaseReferences();
        }
    }

    private void bindDynamicEntries(List<VipDynamicEntryNewBean> entryList, final ModuleAdapter moduleAdapter) {
        if (dynamicView == null) {
            return;
        }
        if (entryList != null && entryList.size() > 0) {
            // Entries are handled in order, so with several place-12 entries the last one sets the
            // image and the click. A null entry returns at once and skips every entry after it.
            for (final VipDynamicEntryNewBean entry : entryList) {
                if (entry == null) {
                    return;
                }
                if ("12".equals(entry.getPlace())) {
                    dynamicView.setVisibility(VISIBLE);
                    ChannelUtils.loadImage(getContext(), dynamicView, entry.getImgUrl1());
                    ChannelUtils.bindElementView(dynamicView, moduleAdapter);
                    dynamicView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each click makes a fresh id that both reports below share. The
                            // channel code falls back to an empty string when the adapter or its
                            // host is missing.
                            String vid = UUID.randomUUID().toString();
                            String locsession = VipMsgReporter.buildLocParams("ch_3", vid);
                            VipMsgReporter.reportVimp((moduleAdapter != null && moduleAdapter.getChannelHost() != null) ?
                                    moduleAdapter.getChannelHost().getChannelCode() : "", locsession);

                            VipMsgHolder.INSTANCE.getReporter().reportVimp("ch_3", vid);
                            SchemaJumpDispatcher.dispatch(entry.getJumpPara(), "", "");
                        }
                    });
                } else if ("11".equals(entry.getPlace())) {
                    // Place 11 only sets the user-info panel's tag text; places other than 11 and
                    // 12 are ignored.
                    if (userInfoView != null) {
                        userInfoView.setTagText(entry.getBtnText());
                    }
                }
            }
        } else {
            // Only a null or empty list hides the dynamic view; a non-empty list with no place-12
            // entry leaves its visibility as it was.
            dynamicView.setVisibility(GONE);
        }
    }

    /**
     * 下方横向的视频列表
     */
    private static class ChannelVipVideoAdapter extends TvRecyclerAdapter {

        private ModuleAdapter pageParams;
        private Fragment fragment;
        /**
         * Same base as leftTopStartIndex; item proxy indexes start 2 above it.
         */
        private int startIndex;

        public ChannelVipVideoAdapter(Context context, List list) {
            super(context, list);
        }

        public TitleOutVerHolder createItemHolder(ViewGroup parent, int viewType) {
            TitleOutVerView itemView = new TitleOutVerView(parent.getContext());
            return new TitleOutVerHolder(itemView);
        }

        protected void bindItem(TitleOutVerHolder holder, final int position) {
            final ChannelVideoModel model = getItemAt(position);
            if (model == null) {
                return;
            }
            // Clears the recycled view before the new content is set, so content from an earlier
            // item does not remain.
            holder.titleView.clear();
            holder.titleView.setTitle(model.getName());
            // Numbering continues after the two upper posters: with startIndex 0, positions 0 to 3
            // get indexes 2 to 5.
            ViewHelper2.setProxyIndex(startIndex + 2 + position, holder.titleView);

            ChannelUtils.bindTagView(holder.titleView, pageParams, model, false, true);

            // The model is captured at each bind, but pageParams is read from the field at click
            // time, so after releaseReferences a click passes null.
            holder.titleView.setOnClickListener(ViewHelper2.wrapClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelUtils.handleClick(model, pageParams);
                }
            }));
            ChannelUtils.bindElementView(holder.titleView, pageParams);
        }

        /**
         * Drops both references; bound views keep their listeners, and any recycling after this
         * passes a null fragment.
         */
        public void releaseReferences() {
            this.pageParams = null;
            this.fragment = null;
        }

        private static class TitleOutVerHolder extends BaseViewHolder {
            TitleOutVerView titleView;

            public TitleOutVerHolder(View itemView) {
                super(itemView);
                titleView = (TitleOutVerView) itemView;

            }

            @Override
            public void focusIn() {

            }

            @Override
            public void focusOut() {

            }

            public void bindFragment(Fragment fragment) {
                ViewHelper2.releaseElementView(titleView, fragment);
            }
        }

        @Override
        protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
            // The cast holds because createItemHolder builds only TitleOutVerHolder.
            bindItem((TitleOutVerHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleHolder((BaseViewHolder) holder);
        }

        /**
         * Runs the base recycling, then releases the holder's element view from the fragment that
         * is currently stored.
         */
        public void recycleHolder(BaseViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof TitleOutVerHolder) {
                ((TitleOutVerHolder) holder).bindFragment(fragment);
            }
        }

        private ChannelVideoModel getItemAt(int position) {
            // A missing list or an out-of-range position gives null, which bindItem skips.
            if (mDataList != null && position >= 0 && position < mDataList.size()) {
                return (ChannelVideoModel) mDataList.get(position);
            }
            return null;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public void setPageParams(ModuleAdapter pageParams) {
            this.pageParams = pageParams;
        }
    }
}
