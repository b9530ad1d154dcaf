/*
 * Adapter base class that also requires views to be produced per level.
 */
package com.dalnorix.hunan.domain;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class MovieAdapter extends BaseAdapter {


    public abstract View getViewByLevel(int level, boolean flag);

}
