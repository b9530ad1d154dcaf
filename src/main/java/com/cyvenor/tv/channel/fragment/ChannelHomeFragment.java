/*
 * Home-page channel fragment whose content comes from binding its channel id to the shared
 * ChannelDataController. It binds when its page is selected and unbinds when the page is
 * deselected.
 */
package com.cyvenor.tv.channel.fragment;

import android.os.Bundle;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.tv.channel.controller.ChannelDataController;

public class ChannelHomeFragment extends ChannelFragment {
    public static ChannelHomeFragment newInstance(Bundle args) {
        ChannelHomeFragment fragment = new ChannelHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Image requests tied to this fragment are resumed once it starts.
        ImageLoader2.getInstance().resumeFragmentRequests(this);
    }

    @Override
    public void onPageSelected(int position, int old) {
        // Rebinds only on a real page change and only when an adapter exists, so re-selecting the
        // same page leaves the binding as it is.
        if (position != old && hasAdapter()) {
            initViews();
        }
        super.onPageSelected(position, old);
    }

    @Override
    public void onPageDeselected(int position, int old) {
        // Unbinding happens before the superclass handles deselection, and only when the page
        // actually changed.
        if (position != old) {
            ChannelDataController.getInstance().unbindChannel(getVClassId());
        }
        super.onPageDeselected(position, old);
    }

    @Override
    public void initViews() {
        ChannelDataController.getInstance().bindChannel(getVClassId(), this);
    }

    @Override
    protected String getPageId2() {
        return "A";
    }

    @Override
    protected boolean usesSharedPool() {
        return false;
    }
}
