/*
 * Base for channel module adapters. It holds a module's item list and the brand header data
 * (title, picture, text colour) read from the module bean. It also works out shared sizes: the
 * usable content width and the two bottom margins that grid subclasses use. A brand header holder
 * is sized and filled when attached, and the header is hidden when there is nothing to show.
 * Report data for a range of positions is gathered into one reused list.
 */
package com.cyvenor.tv.loft.channel.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.reporter.ReportData;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.loft.channel.ChannelViewController;
import com.cyvenor.tv.loft.channel.R;
import com.cyvenor.tv.loft.channel.base.BaseChannelAdapter;
import com.cyvenor.tv.loft.channel.callback.ModuleDataSource;
import com.cyvenor.tv.loft.channel.data.bean.ChannelModuleListBean;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.sdk.templateview.adapter.CardItem;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.templateview.item.BrandView;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleAdapter<T> extends CardItem implements ModuleDataSource {

    protected List<T> dataList;

    private int brandHeight;
    private int brandWidth;
    protected int contentWidth;

    protected int itemMarginBig;
    protected int itemMargin;

    private String moduleTitle;
    private String picUrl;
    protected String moduleType;
    private String sourceTag;

    protected List<ReportData> reportItems;
    private ChannelModuleListBean moduleBean;
    private String fontColor;

    public ModuleAdapter(Context context, List<T> dataSource, ChannelModuleListBean moduleListBean) {
        super(context);
        this.dataList = dataSource;
        setAttached(true);

        brandHeight = DisplayUtils.toScaledHeight(context, R.dimen.sdk_template_brand_height);
        brandWidth = DisplayUtils.toScaledWidth(context, R.dimen.sdk_template_brand_width);
        // Width of a 1920-unit design screen scaled by the long-side factor, less the scaled left
        // and right padding of the channel recycler view; the cast drops any fraction.
        contentWidth = (int) (1920 * ScaleManager.getInstance().getLongSideScale()
                - DisplayUtils.toScaledWidth(context, R.dimen.channel_home_recycler_view_padding_l)
                - DisplayUtils.toScaledWidth(context, R.dimen.channel_home_recycler_view_padding_r));
        itemMarginBig = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_recycler_view_item_margin_big_b);
        itemMargin = DisplayUtils.toScaledHeight(context,
                R.dimen.channel_home_recycler_view_item_margin_b);

        moduleBean = moduleListBean;
        // With a null bean the title, picture URL, type and font colour stay null, so
        // isContentEmpty sees no title or picture.
        if (moduleBean != null) {
            moduleTitle = moduleBean.getModuleTitle();
            picUrl = moduleBean.getPic();
            moduleType = moduleBean.getOttModuleType();
            fontColor = moduleBean.getFontColor();
        }
    }

    public ChannelViewController getChannelHost() {
        ChannelViewController channelViewController = null;
        if (getAdapter2() instanceof BaseChannelAdapter) {
            channelViewController = ((BaseChannelAdapter) getAdapter2()).getPresenter();
        }
        return channelViewController;
    }

    /**
     * Brand headers are filled only when there is content; the text colour comes from the bean's
     * font colour when it is non-empty, otherwise white.
     */
    @Override
    public void onViewHolderAttached(RecyclerView.ViewHolder holder) {
        super.onViewHolderAttached(holder);
        if (holder instanceof BrandViewHolder && !isContentEmpty()) {
            BrandViewHolder brandHolder = (BrandViewHolder) holder;
            brandHolder.brandView.setLayoutParams(brandWidth, brandHeight);
            brandHolder.brandView.setBrandText(moduleTitle);
            brandHolder.brandView.loadBrandImage(picUrl, getFragment());
            if (!StringUtils2.isEmpty(fontColor)) {
                brandHolder.brandView.setBrandTextColor(ChannelUtils.parseColorOrDefault(fontColor));
            } else {
                brandHolder.brandView.setBrandTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    /**
     * Because && binds tighter than ||, content is empty when both title and picture are empty, or
     * when there are no items at all whatever the title.
     */
    private boolean isContentEmpty() {
        return StringUtils2.isEmpty(moduleTitle) && StringUtils2.isEmpty(picUrl) || (getDataCount() <= 0);
    }

    @Override
    public boolean hasHeader() {
        return super.hasHeader() && !isContentEmpty();
    }

    /**
     * Gives null instead of an item when pos is at or past the end of the list, or when there is
     * no list.
     */
    protected T getItem(int pos) {
        return dataList != null && dataList.size() > pos ? dataList.get(pos) : null;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public ChannelModuleListBean getModuleBean() {
        return moduleBean;
    }

    public ChannelModuleListBean getModuleListBean() {
        return moduleBean;
    }

    /**
     * Asks for every position; collectReportItems clamps Integer.MAX_VALUE down to the last index.
     */
    @Override
    public final List<ReportData> getAllReportItems() {
        return getReportItemsInRange(0, Integer.MAX_VALUE, false);
    }

    @Override
    public List<ReportData> getReportItemsInRange(int startNum, int endNum, boolean isBlock) {
        return collectReportItems(startNum, endNum);
    }

    /**
     * Clears and refills the single reportItems list, so every call returns the same list object
     * and an earlier result changes too. For example, start 2 and end 100 over 5 items walks
     * positions 2 to 4. Returns null when there is no data list.
     */
    private List<ReportData> collectReportItems(int start, int end) {
        if (dataList == null) {
            return null;
        }
        resetReportItems();
        start = Math.max(0, start);
        end = Math.min(dataList.size() - 1, end);
        for (int i = start; i <= end; i++) {
            ReportData reportData = getReportItem(i);
            if (reportData != null) {
                reportItems.add(reportData);
            }
        }
        return reportItems;
    }

    /**
     * Subclasses can override this to map an item to report data; by default only items that are
     * already ReportData count.
     */
    protected ReportData getReportItem(int position) {
        T t = getItem(position);
        if (t instanceof ReportData) {
            return (ReportData) t;
        }
        return null;
    }

    protected void resetReportItems() {
        if (reportItems == null) {
            reportItems = new ArrayList<ReportData>();
        }
        reportItems.clear();
    }

    /**
     * Keeps the BrandView typed so onViewHolderAttached can size and fill it, and binds it to the
     * given fragment when asked.
     */
    public static class BrandViewHolder extends UnionElementHolder {
        public BrandView brandView;

        public BrandViewHolder(BrandView brandView) {
            super(brandView);
            this.brandView = brandView;
        }

        @Override
        public void bindFragment(Fragment fragment) {
            bindUnionView(brandView, fragment);
        }
    }
}
