/*
 * Supplies the pages of a tabbed channel pager from a list of TitleDataModel, one page per title.
 * createItem builds a bare fragment for a position: titles that ChannelUtils.isValidTitle accepts
 * get a ChannelHomeFragment with vclassId, position and cid in its arguments, and the rest are
 * chosen by their vclassId. instantiateItem goes through initFragment, which takes the fragment
 * from the base adapter and wires in the live listener, event listener, page callback, channel
 * data and settings callback held in fields. A fragment only receives the values present when it
 * is wired, so the setters need to run before pages are instantiated. The indexes of the "58" and
 * "55" tabs are recorded once at construction.
 */
package com.cyvenor.tv.channel.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.config.FlavorFilter;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.fragment.PageCallback;
import com.cyvenor.tv.base.core.fragment.ViewEventListener;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.controller.ChannelDataView;
import com.cyvenor.tv.channel.fragment.ChannelFragment;
import com.cyvenor.tv.channel.fragment.ChannelHomeFragment;
import com.cyvenor.tv.channel.fragment.InnerSetUpFragment;
import com.cyvenor.tv.channel.fragment.MineFragment;
import com.cyvenor.tv.channel.fragment.NullFragment;
import com.cyvenor.tv.channel.fragment.SetUpFragment;
import com.cyvenor.tv.channel.hugead.HugeAdInputDelegate;
import com.cyvenor.tv.live.activity.LiveStateListener;
import com.cyvenor.tv.live.activity.MGTVFragment;
import com.cyvenor.tv.loft.channel.controller.ChannelHost;
import com.cyvenor.tv.loft.channel.data.bean.TitleDataModel;
import com.cyvenor.tv.loft.channel.helper.ChannelUtils;
import com.cyvenor.tv.loft.channel.helper.LiveSupportHelper;
import com.cyvenor.tv.sdk.templateview.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NavigatePagerAdapter extends BasePagerAdapter {
    /**
     * Page count, set only by initTitles; it stays 0 when the constructor gets a null or empty
     * list.
     */
    private int count;
    /**
     * Stays -1 until a title with vclassId "58" is found; mMineTabIndex does the same for "55".
     */
    private int mLiveTabIndex = -1;
    private int mMineTabIndex = -1;
    private ArrayList<TitleDataModel> titleBeans = new ArrayList<>();
    private PageCallback pageListener;
    private HugeAdInputDelegate tabSelectionHelper;
    private ChannelHost channelData;
    /**
     * Page that receives the tab selection helper; the initial -1 matches no page.
     */
    private int defaultPosition = -1;
    private LiveStateListener liveCallback;
    private ViewEventListener fragmentCallback;
    private ChannelDataView fragmentSetting;

    public NavigatePagerAdapter(FragmentManager fragmentManager, List<TitleDataModel> data) {
        super(fragmentManager);
        initTitles(data);
    }

    public void setPageListener(PageCallback listener) {
        pageListener = listener;
    }

    public void setChannelData(ChannelHost channelData, HugeAdInputDelegate tabSelectionHelper,
                               int defaultPosition) {
        this.tabSelectionHelper = tabSelectionHelper;
        this.channelData = channelData;
        this.defaultPosition = defaultPosition;
    }

    public void setLiveCallback(LiveStateListener liveCallback) {
        this.liveCallback = liveCallback;
    }

    public void setFragmentCallback(ViewEventListener fragmentCallback) {
        this.fragmentCallback = fragmentCallback;
    }

    public void setFragmentSetting(ChannelDataView fragmentSetting){
        this.fragmentSetting = fragmentSetting;
    }

    private void initTitles(List<TitleDataModel> list){
        // An empty list leaves the titles and count as they were, which at construction means no
        // pages.
        if (ChannelUtils.isEmptyList(list)) {
            Logger.d("NavigatePagerAdapter", "NavigatePagerAdapter datas is NULL----");
            return;
        }

        titleBeans.clear();
        titleBeans.addAll(list);
        count = titleBeans.size();
        recordTabIndexes(list);

        Logger.d("NavigatePagerAdapter", "init finish size: " + titleBeans.size());
    }

    private void recordTabIndexes(List<TitleDataModel> list) {
        // When several titles share one of these ids the later index wins; titles with other ids
        // leave both indexes untouched.
        for (int i = 0; i < list.size(); i++) {
            TitleDataModel title = titleBeans.get(i);
            if (title != null) {
                if (title.getVclassId().equals("58")) {
                    mLiveTabIndex = i;
                } else if (title.getVclassId().equals("55")) {
                    mMineTabIndex = i;
                }
            }
        }

    }

    @Override
    public Fragment createItem(int position) {
        return getFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return initFragment(container, position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get a two-space placeholder title instead of an exception.
        if (position >= titleBeans.size()) {
            Logger.w("NavigatePagerAdapter", "getPageTitle position = " + position + ", mTitleBeans Size = " + titleBeans.size());
            return "  ";
        }
        return titleBeans.get(position).getTitle();
    }

    @Override
    public int getCount() {
        return count;
    }

    public ChannelBaseFragment getFragment(int position) {
        if (position >= count) {
            return null;
        }
        return createFragment(position);
    }

    public ChannelBaseFragment initFragment(ViewGroup container, int position) {
        if (position >= count) {
            return null;
        }
        // The base adapter supplies the page fragment, cast here to ChannelBaseFragment; the
        // wiring below runs on each call, using the field values current at that moment.
        ChannelBaseFragment fragment = (ChannelBaseFragment) super.instantiateItem(container, position);
        if (null != fragment) {
            if (fragment instanceof MGTVFragment) {
                ((MGTVFragment) fragment).setLiveListener(liveCallback);
            }
            // fragmentCallback is registered even when null, whereas the page callback is only set
            // when a listener exists.
            fragment.registerListener(fragmentCallback);
            if (null != pageListener) {
                fragment.setPageCallback(pageListener);
            }
            // Runs only after setChannelData has supplied data. MineFragment gets the settings
            // callback but no data source; other ChannelFragments get the data source, with the
            // helper only at defaultPosition, e.g. with defaultPosition 2 page 2 gets the helper
            // and page 0 gets null.
            if (null != channelData && fragment instanceof ChannelFragment) {
                if (!(fragment instanceof MineFragment)) {
                    // only the default page gets the tab selection helper
                    HugeAdInputDelegate tabSelectionHelper = null;
                    if (position == defaultPosition) {
                        tabSelectionHelper = this.tabSelectionHelper;
                    }
                    ((ChannelFragment) fragment).setDataSource(channelData, tabSelectionHelper);
                }
                ((ChannelFragment) fragment).setCallback(fragmentSetting);
            }
        }
        return fragment;
    }

    private ChannelBaseFragment createFragment(int position) {
        // Returns null for an unknown position or a null title; a title that fails isValidTitle
        // and matches none of "58", "55" or "56" also yields null.
        if (titleBeans == null || position >= titleBeans.size()) {
            return null;
        }
        TitleDataModel titleDataModel = titleBeans.get(position);
        if (titleDataModel == null) {
            return null;
        }
        ChannelBaseFragment fragment = null;
        if (ChannelUtils.isValidTitle(titleDataModel)) {
            Bundle bundle = new Bundle();
            bundle.putString("vclassId", titleDataModel.getVclassId());
            bundle.putInt("position", position);
            bundle.putString("cid", titleDataModel.getCid());
            // The keys vclassId, position and cid are what the home fragment receives as its
            // arguments.
            fragment = ChannelHomeFragment.newInstance(bundle);
        } else if (titleDataModel.getVclassId().equals("58")) {
            // 直播
            if (!LiveSupportHelper.isLiveSupported()) {
                // Without live support the "58" tab shows a NullFragment instead of an
                // MGTVFragment.
                fragment = new NullFragment();
            } else {
                fragment = new MGTVFragment();
            }
        } else if (titleDataModel.getVclassId().equals("55")) {
            //我的
            fragment = new MineFragment();
        } else if (titleDataModel.getVclassId().equals("56")) {
            //设置
            if (FlavorFilter.isUseNunaiOSSetUp()) {
                // FlavorFilter decides which setup page implementation the "56" tab uses.
                fragment = new SetUpFragment();
            } else {
                fragment = new InnerSetUpFragment();
            }
        }
        return fragment;
    }

    public int getLiveTabIndex() {
        return mLiveTabIndex;
    }

    public int getMineTabIndex() {
        return mMineTabIndex;
    }

    /**
     * Linear scan returning the first index whose vclassId equals the argument, or -1 for an empty
     * argument, no titles or no match; titles "55","58" with argument "58" give 1.
     */
    public int indexOfVclassId(String vclassId) {
        if (StringUtils2.isEmpty(vclassId)) {
            return -1;
        }
        if (titleBeans == null || titleBeans.size() <= 0) {
            return -1;
        }
        int count = titleBeans.size();
        for (int i = 0; i < count; i++) {
            TitleDataModel tb = titleBeans.get(i);
            if (tb == null) {
                continue;
            }
            if (vclassId.equals(tb.getVclassId())) {
                return i;
            }
        }
        return -1;
    }

    public String getVclassId(int page) {
        // Any out-of-range page, negative ones included, returns null rather than throwing.
        if (page < 0 || titleBeans == null || titleBeans.size() <= 0 || page >= titleBeans.size()) {
            return null;
        }
        TitleDataModel titleDataModel = titleBeans.get(page);
        if (titleDataModel == null) {
            return null;
        }
        return titleDataModel.getVclassId();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception from the base finishUpdate is logged and swallowed, so the pager update
        // continues instead of crashing.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            Logger.i("NavigatePagerAdapter", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }

    }
}
