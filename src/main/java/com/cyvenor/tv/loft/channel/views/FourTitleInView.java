/*
 * Shows four title-in tiles in a single grid row and fills them from a list of channel video
 * models. init builds the grid once: it loads two scaled dimensions, swaps in margin layout
 * params, sets one row and four columns, and adds four TitleInView children. bindData then stores
 * the module adapter, fills the child at each index from the model at that index, and tags the
 * child so the shared click listener can find its model later. Clicks use the stored adapter until
 * setFragmentForChildren clears it.
 */
package com.cyvenor.tv.loft.channel.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.data.InstantEntranceHelper;
import com.cyvenor.tv.loft.channel.data.bean.ChannelVideoModel;
import com.cyvenor.tv.loft.channel.adapter2.GridModuleAdapter;
import com.cyvenor.tv.loft.channel.adapter2.ModuleAdapter;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.item.TitleInView;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

/**
 * A 1 * 4 gridLayout with {@link com.cyvenor.tv.sdk.templateview.item.TitleInView}
 */
public class FourTitleInView extends BaseGridLayout {

    /**
     * Set by each bindData call and read by itemClickListener when a click happens. It becomes
     * null after setFragmentForChildren.
     */
    private ModuleAdapter callback;

    private final int columnCount = 4;
    private final int rowCount = 1;
    private final int itemCount = 4;

    private int marginPx;
    private int paddingPx;

    /**
     * One listener serves all four tiles. It finds the model through the view tag set in bindData
     * and ignores a tile whose tag is missing or is not a ChannelVideoModel.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag(R.id.channel_page_tag_click);
            if (!(object instanceof ChannelVideoModel)) {
                return;
            }
            ChannelUtils.handleClick((ChannelVideoModel) object, callback);
        }
    };

    public FourTitleInView(Context context) {
        super(context);
    }

    public FourTitleInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourTitleInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // This must run before the two steps below, because applyLayoutParams and addItemView both
        // read marginPx and paddingPx.
        loadDimens(context);
        applyLayoutParams();

        setRowCount(rowCount);
        setColumnCount(columnCount);

        for (int i = 0; i < itemCount; ++i) {
            addItemView();
        }
    }

    private void loadDimens(Context context) {
        marginPx = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_one_plus_n_margin);
        paddingPx = DisplayUtils.toScaledWidth(this.context, R.dimen.channel_home_recycler_view_padding_l);
    }

    private void applyLayoutParams() {
        ViewGroup.LayoutParams rawParams = getLayoutParams();
        if (rawParams == null) {
            rawParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Each margin is the negative of the padding. The children keep their place while the
        // view's bounds reach paddingPx further out on every side: with paddingPx 20, each edge
        // moves 20 px outward and the padding pulls the content 20 px back in.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(rawParams);
        layoutParams.setMargins(-paddingPx, -paddingPx, -paddingPx, -paddingPx);
        setLayoutParams(layoutParams);

        setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    private void addItemView() {
        TitleInView titleInView = new TitleInView(context);
        ViewHelper2.setViewEnabled(titleInView, false);
        addView(titleInView, createLayoutParams(titleInView, 1, 1, 0, marginPx, 0, marginPx));
    }

    /**
     * check bound
     * @param list video models
     * @param source fragment who owns this view
     */
    public void bindData(List<ChannelVideoModel> list, Fragment source, GridModuleAdapter adapter) {
        // The adapter is stored before any check, so it is replaced even when the list is rejected
        // below.
        callback = adapter;

        if (list == null || list.size() <= 0) { // no data
            return;
        }

        int dataSize = list.size();
        // Binding is all or nothing on size. A list without exactly one entry per child (four
        // after init) leaves every tile as it was.
        if (dataSize != getChildCount()) {
            return;
        }

        InstantEntranceHelper.placeInstantEntrances(list, 0, 0, this,
                new InstantEntranceHelper.LayoutParamsProvider() {
                    @Override
                    public ViewGroup.LayoutParams createLayoutParams(View view, int index) {
                        // The provider gives the same createLayoutParams arguments as addItemView.
                        return FourTitleInView.this.createLayoutParams(view, 1, 1, 0,
                                marginPx, 0, marginPx);
                    }
                }, adapter);
        // A null model or a child that is not a TitleInView is skipped, and that tile keeps what
        // it showed before.
        for (int i = 0; i < dataSize; i++) {
            View itemView = getChildAt(i);
            ChannelVideoModel modelData = list.get(i);
            if (modelData == null || itemView == null) {
                continue;
            }
            if (!(itemView instanceof TitleInView)) {
                continue;
            }

            itemView.setTag(R.id.channel_page_tag_click, modelData);
            itemView.setOnClickListener(itemClickListener);

            TitleInView childView = (TitleInView) itemView;
            ChannelUtils.bindElementView(childView, callback);
            ChannelUtils.bindTagView(childView, adapter, modelData, false, false);

            childView.setShowTitle(true);
            childView.setMainTitle(modelData.getName());
            childView.setSubTitle(modelData.getSubName());

            // The proxy index and the corner number both continue from startNum. With startNum 5,
            // the four tiles get 5, 6, 7 and 8.
            ViewHelper2.setProxyIndex(startNum + i, childView);
            modelData.setCornerNumber(startNum + i);
        }
    }

    @Override
    public void setFragmentForChildren(Fragment fragment) {
        super.setFragmentForChildren(fragment);
        // Until the next bindData, clicks reach ChannelUtils.handleClick with a null adapter.
        callback = null;
    }
}
