/*
 * Flash row variant that adds two fixed items, a 4k item and a VIP item, as direct children
 * instead of putting them in the recycler list. setData binds the first two models to these items
 * and passes any remaining models to the parent's list. During the parent's expand or collapse
 * animation, the items' background alpha follows the progress, and release frees them along with
 * the parent's content.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public class ImmersiveFlashView extends CommonFlashView {
    private ImmersiveFlashItemView item4k;
    private ImmersiveFlashItemView itemVip;


    public ImmersiveFlashView(Context context) {
        super(context);
    }

    public ImmersiveFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveFlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initRecyclerView(Context context) {
        // 此处直接作为child 添加 ，不添加到recyclerView

        int itemWidth = ViewHelper2.getScaledDimen(context, R.dimen.sdk_template_hor_item_width);
        // Both items share the horizontal item width but have their own heights and bottom
        // margins.
        int itemHeight4k = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_immersive_4k_item_height);
        item4k = new ImmersiveFlashItemView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight4k);
        params.leftMargin = horizontalPadding;
        params.bottomMargin = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.channel_immersive_4k_item_padding_bottom);
        addView(item4k, params);
        // The size is also given to the element view itself, besides the LinearLayout params.
        item4k.setLayoutParams(itemWidth, itemHeight4k);

        int itemHeightVip = ViewHelper2.getScaledDimenByHeight(context, R.dimen.channel_immersive_vip_item_height);
        itemVip = new ImmersiveFlashItemView(context);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(itemWidth, itemHeightVip);
        listParams.leftMargin = horizontalPadding;
        listParams.bottomMargin = ViewHelper2.getScaledDimenByHeight(getContext(), R.dimen.channel_immersive_vip_item_padding_bottom);
        addView(itemVip, listParams);
        itemVip.setLayoutParams(itemWidth, itemHeightVip);
        // The parent's setup runs after both items are added, so they are added before anything it
        // adds.
        super.initRecyclerView(context);
    }

    @Override
    public void setData(List<ChannelVideoModel> videoModelList, String channelId, Fragment fragment, final ModuleAdapter listener, FixScrollRecyclerView.FocusRecord focusRecord) {
        // An empty or null list leaves the items and list with their earlier bindings.
        if (videoModelList == null || videoModelList.size() <= 0) {
            return;
        }
        bindItem(item4k, videoModelList.get(0), false, fragment, getContext(), listener);
        // With five models, the 4k item gets model 0, VIP gets model 1 and the parent list gets
        // models 2 to 4; with two or fewer the parent's setData is not called.
        if (videoModelList.size() > 1) {
            bindItem(itemVip, videoModelList.get(1), false, fragment, getContext(), listener);
        }
        if (videoModelList.size() > 2) {
            super.setData(videoModelList.subList(2, videoModelList.size()), channelId, fragment, listener, focusRecord);
        }
    }

    @Override
    protected void onAnimationProgress(float progress) {
        if (item4k.getVisibility() == View.VISIBLE) {
            // When expanded, alpha falls from 1 to 0 as progress rises (progress 0.25 gives 0.75);
            // when collapsed, it rises with progress. The item's tag elements switch only at the
            // endpoints.
            item4k.setBackgroundAlpha(expanded ? 1.0f - progress : progress);
        }
        if (itemVip.getVisibility() == View.VISIBLE) {
            itemVip.setBackgroundAlpha(expanded ? 1.0f - progress : progress);
        }
    }

    @Override
    public void release(Fragment fragment) {
        super.release(fragment);
        // The two direct-child items are not part of the parent's list, so they are released here
        // as well.
        ViewHelper2.releaseElementView(item4k, fragment);
        ViewHelper2.releaseElementView(itemVip, fragment);
    }
}
