/*
 * Turns a list of items into focusable rows for an OttPersonalBaseRecyclerview. Subclasses supply
 * holder creation and binding through the two abstract methods, and the RecyclerView callbacks
 * forward to them. The constructor builds one focus listener that every BaseViewHolder attaches to
 * its item view. When an item gains focus, that listener reports it to the recycler view as its
 * current view, so the adapter must be constructed before any holder is made.
 */
package com.cyvenor.tv.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.personal.view.OttPersonalBaseRecyclerview;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerAdapter.BaseViewHolder, E> extends RecyclerView.Adapter {
    protected OttPersonalBaseRecyclerview recyclerView;
    protected Context context;
    protected List<E> items;

    protected View.OnFocusChangeListener focusListener;


    public abstract T createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(T holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to T is unchecked here, so a holder of the wrong type only fails when the
        // subclass casts it to its own holder class.
        this.bindItemViewHolder((T) holder, position);
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so the caller must request
     * a refresh itself.
     */
    public void setItems(List<E> items) {
        this.items = items;
    }

    public BaseRecyclerAdapter(OttPersonalBaseRecyclerview recyclerView, List<E> items) {
        init(recyclerView, items);
    }

    private void init(OttPersonalBaseRecyclerview recyclerView, List<E> items) {
        this.recyclerView = recyclerView;
        this.items = items;
        // Context comes from the recycler view, so a null recycler view fails here during
        // construction.
        this.context = this.recyclerView.getContext();
        // One listener is shared by all holders and forwards to onItemFocusChanged, so subclasses
        // can add focus effects by overriding that method.
        this.focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onItemFocusChanged(v, hasFocus);
            }
        };
    }

    protected void onItemFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            this.recyclerView.setCurView(v);
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows.
        return ((this.items != null) && (this.items.size() > 0)) ? this.items.size() : 0;
    }

    /**
     * Declared as an inner (non-static) class so each holder can read the enclosing adapter's
     * focusListener.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(focusListener);
            ViewHelper2.recycleView(itemView);
        }

    }


}
