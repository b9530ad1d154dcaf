/*
 * Sub-channel fragment that loads its own page data through a ChannelFetcher, which initViews
 * creates and onDestroy resets.
 */
package com.cyvenor.tv.channel.fragment;

import android.os.Bundle;

import com.cyvenor.tv.loft.channel.data.ChannelFetcher;

public class ChannelSubFragment extends ChannelFragment {
    private ChannelFetcher dataLoader;

    public static ChannelSubFragment newInstance(Bundle args) {
        ChannelSubFragment fragment = new ChannelSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // dispatchLoad runs before initViews starts the fetch.
        dispatchLoad();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataLoader != null) {
            dataLoader.reset();
        }
    }

    @Override
    public void initViews() {
        // Each call replaces the previous fetcher, and onDestroy resets only the latest one.
        dataLoader = new ChannelFetcher(getVClassId());
        dataLoader.fetchPageData(this);
    }

    @Override
    protected String getPageId2() {
        return "H";
    }

    @Override
    protected boolean usesSharedPool() {
        return true;
    }
}
