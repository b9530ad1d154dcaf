/*
 * Placeholder channel page that only inflates a fixed layout; its data and view hooks just write
 * debug logs.
 */
package com.cyvenor.tv.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.base.core.DeviceInfoManager2;
import com.cyvenor.tv.base.core.fragment.ChannelBaseFragment;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.channel.R;

public class NullFragment extends ChannelBaseFragment {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void loadData() {
        Logger.d("NullFragment", "setup");
    }

    @Override
    public void initViews() {
        Logger.d("NullFragment", "loadData");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Logger.d("NullFragment", "initRootView ---");
        // attachToRoot is false, so the caller adds the returned view to the container.
        return inflater.inflate(R.layout.channel_null_fragment, viewGroup, false);
    }

    @Override
    public DeviceInfoManager2.DeviceInfo createEventListener() {
        // Returns null where other channel pages build a DeviceInfo.
        return null;
    }

    @Override
    public void initData() {

    }
}
