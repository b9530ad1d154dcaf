/*
 * Base adapter for a paging container: subclasses supply the page count and decide which view
 * belongs to each page object. instantiateItem and destroyItem throw unless overridden, while the
 * update, primary-item and state hooks do nothing by default.
 */
package com.cyvenor.tv.sdk.templateview.View;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class TemplatePagerAdapter {
    private DataSetObserver observer;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);
    
    public void startUpdate(ViewGroup container) {
    }

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }
    
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public int getItemPosition(Object object) {
        // 位置未变化
        return -1;
    }

    /**
     * Package-private and synchronized, so only code in this package can attach the observer, and
     * the write happens under the adapter's lock.
     */
    synchronized void setObserver(DataSetObserver observer) {
        this.observer = observer;
    }
    
    /**
     * Returns 1.0 for every position unless a subclass overrides it.
     */
    public float getPageWidth(int position) {
    	return 1.0f;
    }
}
