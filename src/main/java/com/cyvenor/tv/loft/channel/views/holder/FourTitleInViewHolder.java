/*
 * Wraps a FourTitleInView as a union element holder and keeps a public reference to it;
 * bindFragment forwards the fragment to the view's children through setFragmentForChildren.
 */
package com.cyvenor.tv.loft.channel.views.holder;

import android.support.v4.app.Fragment;

import com.cyvenor.tv.loft.channel.views.FourTitleInView;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

public class FourTitleInViewHolder extends UnionElementHolder {
    public FourTitleInView view;

    public FourTitleInViewHolder(FourTitleInView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void bindFragment(Fragment fragment) {
        view.setFragmentForChildren(fragment);
    }
}
