/*
 * An abstract RecyclerView row holder, typed by a BaseRowBean subtype, that keeps two protected
 * callback references set through public setters.
 */
package com.cyvenor.tv.sdk.desktop.row;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvenor.tv.sdk.desktop.widget.BaseRowBean;

public abstract class BaseRowHolder<T extends BaseRowBean> extends RecyclerView.ViewHolder {

    protected DataCallback dataCallback;
    protected Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    protected BaseRowHolder(View itemView) {
        super(itemView);
    }

    /**
     * Neither callback interface declares any methods, and the fields use them as raw types.
     */
    public interface DataCallback<K> {
    }

    public interface Callback<V> {
    }
}
