/*
 * Holds a OneAddFourView and keeps a public reference to it; bindFragment hands the fragment to
 * the view's detachFragment method instead of attaching it.
 */
package com.cyvenor.tv.loft.channel.views.holder;

import android.support.v4.app.Fragment;

import com.cyvenor.tv.loft.channel.views.OneAddFourView;
import com.cyvenor.tv.sdk.templateview.adapter.UnionElementHolder;

public class OneAddFourViewHolder extends UnionElementHolder {

    public OneAddFourView view;

    public OneAddFourViewHolder(OneAddFourView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void bindFragment(Fragment fragment) {
        view.detachFragment(fragment);
    }
}
