/*
 * Holds an InstantEntranceView for the template adapter and keeps a public reference to it;
 * bindFragment ignores the fragment it is given and only calls clear() on the view.
 */
package com.cyvenor.tv.loft.channel.views.holder;

import android.support.v4.app.Fragment;

import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;
import com.cyvenor.tv.sdk.templateview.item.InstantEntranceView;

public class InstantEntranceViewHolder extends UnionElementHolder {

    public InstantEntranceView view;

    public InstantEntranceViewHolder(InstantEntranceView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void bindFragment(Fragment fragment) {
        view.clear();
    }
}
