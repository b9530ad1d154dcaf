package com.cyvenor.tv.ad.library.baseview.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the page holder of the ConvenientBanner copy the ad SDK carries (not served by any
 * registry): the members its pause ad uses.
 */
public interface Holder<T> {
    View createView(Context context, T data);

    void UpdateUI(Context context, int position, T data);

    void onGetFocus();

    void onReleaseFocus();

    boolean isVideoItem();

    void onPause();

    void onResume();

    void onDestoryItem(int position);
}
