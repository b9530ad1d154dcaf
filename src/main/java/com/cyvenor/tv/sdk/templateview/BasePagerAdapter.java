package com.cyvenor.tv.sdk.templateview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Fragment pager whose pages are made by createItem; a made page stays in the fragment manager and
 * is found again by instantiateItem.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {
    private final SparseArray<Fragment> madePages = new SparseArray<>();

    public BasePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public abstract Fragment createItem(int position);

    @Override
    public Fragment getItem(int position) {
        Fragment page = createItem(position);
        madePages.put(position, page);
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page made before the pending transaction is committed (finishUpdate) is not in the
        // fragment manager yet: it is the one handed back, so a position never gets two pages.
        Fragment made = madePages.get(position);
        if (made != null && !made.isAdded() && !made.isDetached()) {
            return made;
        }
        return super.instantiateItem(container, position);
    }
}
