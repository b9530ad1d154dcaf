/*
 * Puts at most one InstantEntranceView into a grid of child views and fills it with a list of
 * instant-video entries. placeInstantEntrancesLimited pairs each child with a model at a fixed
 * offset. It finds the first model that carries instant data, and it turns a leftover entrance
 * view in any other slot back into a disabled TitleInView. It then reuses or creates the entrance
 * view in the target slot and hands it to bindInstantEntrance. bindInstantEntrance sets the text
 * pairs and the background, and installs a click handler that jumps to the entry currently shown.
 * The class holds no state, and the caller supplies layout params for every view it creates.
 */
package com.cyvenor.tv.loft.channel.data;

import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.data.bean.InstantDataModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.InstantVideoJumpParams;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;
import com.cyvenor.tv.sdk.templateview.item.InstantEntranceView;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时入口数据填充工具类
 * <p>
 * 纯工具类（无状态），封装 placeInstantEntrances 算法和单个入口 View 的数据绑定逻辑。
 */
public class InstantEntranceHelper {

    /**
     * 为 InstantEntranceView 绑定数据并设置点击跳转事件。
     * <p>
     * 包含：标题文字、跳转点击事件、背景图加载、play icon 控制、fillInstantParams 延时回填。
     */
    public static void bindInstantEntrance(final InstantEntranceView entranceView,
                                           final ChannelVideoModel videoModel,
                                           final ModuleAdapter<?> adapter) {
        // Without a view or a model there is nothing to bind. An empty instant list still binds,
        // with empty title and subtitle lists.
        if (entranceView == null || videoModel == null) {
            return;
        }
        final List<InstantDataModel> instantList = videoModel.getInstantDataModelList();
        if (instantList == null) {
            return;
        }

        // 构建标题和时间标签列表
        List<String> titleList = new ArrayList<>();
        final List<String> subtitleList = new ArrayList<>();
        // Titles and up-times are added in the same order, so index k of both lists describes the
        // same entry.
        for (InstantDataModel model : instantList) {
            titleList.add(model.getTitle());
            subtitleList.add(model.getUpTime());
        }
        ChannelUtils.bindElementView(entranceView, adapter);
        entranceView.setPlayIconEnable(true);
        entranceView.setTextPairs(titleList, subtitleList);
        // The bundled background drawable is set first. loadBackground below then loads the
        // model's primary image URL onto the same view.
        entranceView.setBackgroundImage(ViewHelper2.getDrawable2(AppContext.getContext(),
                R.drawable.sdk_template_instant_entrance_bg));

        // When the channel host reports more pages, the image load is given the fragment.
        // Otherwise it is given the adapter's context.
        if (adapter.getChannelHost() != null && adapter.getChannelHost().isHasMore()) {
            ViewHelper2.loadBackground(adapter.getFragment(), entranceView, ChannelUtils.getPrimaryImageUrl(videoModel),
                    false, 1.0f);
        } else {
            ViewHelper2.loadBackground(adapter.getContext(), entranceView, ChannelUtils.getPrimaryImageUrl(videoModel),
                    false, 1.0f);
        }
        // 入口点击跳转到播放
        entranceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the view at click time, so the jump targets the entry on
                // screen now, not the one shown at bind time.
                int currentIndex = entranceView.getCurrentIndex();
                if (instantList == null || instantList.size() <= 0) {
                    return;
                }
                // The modulo keeps the index inside the list. For example, a currentIndex of 5
                // with 3 entries selects entry 2.
                InstantDataModel instantDataModel = instantList.get(currentIndex % instantList.size());
                if (instantDataModel == null) {
                    return;
                }

                // The theme, child theme and video IDs all come from the selected entry. The jump
                // root is fixed at 0.
                InstantVideoJumpParams params = new InstantVideoJumpParams();
                params.setJumpRoot(0);
                params.setThemeId(instantDataModel.getTopicId());
                params.setChildThemeId(instantDataModel.getSubTopicId());
                params.setVideoId(instantDataModel.getPartId());
                TvAppJumper.gotoInstantVideo(params);

                // The selected entry's fdParams and partId are written onto the shared model
                // before handleClick, so handleClick receives the values of the entry that was
                // actually clicked.
                videoModel.setFdParams(instantDataModel.getFdParams());
                videoModel.setSourceId(instantDataModel.getPartId());

                if (adapter.getChannelHost() != null) {
                    ChannelUtils.handleClick(videoModel, adapter);
                }
                // fillInstantParams runs 300 ms later on the main handler, after the jump and the
                // click handling have been issued.
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChannelUtils.fillInstantParams(videoModel);
                    }
                }, 300L);
            }
        });
    }

    /**
     * 扫描 models 中带入口数据的 item，把 InstantEntranceView 放到其位置，
     * 其他位置上已有的 InstantEntranceView 替换为 TitleInView。
     */
    public static void placeInstantEntrances(List<ChannelVideoModel> models,
                                             int modelStartIndex,
                                             int viewStartIndex,
                                             ViewGroup gridView,
                                             LayoutParamsProvider layoutParamsProvider,
                                             ModuleAdapter<?> adapter) {
        // A limit of -1 makes the limited version walk every child of the grid.
        placeInstantEntrancesLimited(models, modelStartIndex, viewStartIndex, -1,
                gridView, layoutParamsProvider, adapter);
    }

    /**
     * 带视图数量上限的版本，viewLimit 大于 0 时限制遍历的子视图数量。
     */
    public static void placeInstantEntrancesLimited(List<ChannelVideoModel> models,
                                                    int modelStartIndex,
                                                    int viewStartIndex,
                                                    int viewLimit,
                                                    ViewGroup gridView,
                                                    LayoutParamsProvider layoutParamsProvider,
                                                    ModuleAdapter<?> adapter) {
        int modelSize = models.size();
        // With viewLimit 0 or below, every child is scanned. Otherwise at most viewLimit children
        // are scanned, and never more than exist.
        int count = viewLimit > 0 ? Math.min(viewLimit, gridView.getChildCount()) : gridView.getChildCount();

        int fallbackIndex = -1;
        int instantIndex = -1;
        int dataPositionForInstant = -1;

        for (int i = 0; i < count; i++) {
            // The view and the model move in step from their own start offsets. For example, with
            // viewStartIndex 1 and modelStartIndex 4, step 0 pairs child 1 with models[4].
            int viewPosition = i + viewStartIndex;
            int dataPosition = i + modelStartIndex;
            // Slots at or past count are skipped, so a nonzero viewStartIndex shortens the scanned
            // range instead of reading beyond it.
            if (viewPosition >= count || dataPosition >= modelSize) {
                continue;
            }
            ChannelVideoModel itemModel = models.get(dataPosition);
            if (itemModel == null) {
                continue;
            }
            View childView = gridView.getChildAt(viewPosition);
            // If several entrance views exist, the last one scanned is the one that may be
            // replaced below.
            if (childView instanceof InstantEntranceView) {
                fallbackIndex = viewPosition;
            }
            // Only the first model with a non-null instant list gets the entrance. Later ones are
            // ignored.
            if (itemModel.getInstantDataModelList() != null && instantIndex < 0) {
                instantIndex = viewPosition;
                dataPositionForInstant = dataPosition;
            }
        }

        // 清理：如果入口视图不在入口数据的位置上，替换为 TitleInView
        if (fallbackIndex >= 0 && instantIndex != fallbackIndex) {
            // The old entrance view is replaced when it is not in the target slot, or when no
            // model has instant data. The new view is added at the same index, so instantIndex
            // still points at the same slot.
            gridView.removeViewAt(fallbackIndex);
            TitleInView titleInView = new TitleInView(gridView.getContext());
            // The placeholder is created disabled, the same way as a newly created entrance view
            // below.
            ViewHelper2.setViewEnabled(titleInView, false);
            ViewGroup.LayoutParams layoutParams =
                    layoutParamsProvider.createLayoutParams(titleInView, fallbackIndex);
            if (layoutParams != null) {
                gridView.addView(titleInView, fallbackIndex, layoutParams);
            }
        }

        // 放置入口视图
        if (instantIndex >= 0 && dataPositionForInstant >= 0) {
            // The model is read again by its saved data position, because the scan loop's local
            // variable is out of scope here.
            ChannelVideoModel itemModel = models.get(dataPositionForInstant);
            if (itemModel == null) {
                return;
            }
            View replaceView = gridView.getChildAt(instantIndex);
            InstantEntranceView instantEntranceView;
            // An entrance view already in the slot is reused and only rebound. Any other view is
            // removed and replaced by a new, disabled InstantEntranceView.
            if (!(replaceView instanceof InstantEntranceView)) {
                instantEntranceView = new InstantEntranceView(gridView.getContext());
                gridView.removeView(replaceView);
                ViewHelper2.setViewEnabled(instantEntranceView, false);
                ViewGroup.LayoutParams layoutParams =
                        layoutParamsProvider.createLayoutParams(instantEntranceView, instantIndex);
                if (layoutParams != null) {
                    gridView.addView(instantEntranceView, instantIndex, layoutParams);
                }
            } else {
                instantEntranceView = (InstantEntranceView) replaceView;
            }
            // Rebinding runs on both paths, so a reused view also picks up the current model's
            // entries and click target.
            bindInstantEntrance(instantEntranceView, itemModel, adapter);
        }
    }

    /**
     * LayoutParams 生成器接口，由调用方为新建的子视图提供 LayoutParams。
     */
    public interface LayoutParamsProvider {
        /**
         * Called with the new child and the slot index it will take. Returning null leaves the new
         * view out of the grid.
         */
        ViewGroup.LayoutParams createLayoutParams(View child, int position);
    }
}
