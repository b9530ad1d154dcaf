/*
 * Generic base adapter that forwards RecyclerView's create and bind calls to subclasses, which
 * build and bind holders of type T over a list of items of type E. Every PayItemHolder makes its
 * view focusable and routes focus changes through one listener shared by all holders, which passes
 * them to the owning OttPayBaseRecyclerview's onItemFocusChange.
 */
package com.cyvenor.tv.ott.pay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.ott.pay.view.OttPayBaseRecyclerview;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

import java.util.List;

public abstract class PayRecyclerAdapter<T extends PayRecyclerAdapter.PayItemHolder, E> extends RecyclerView.Adapter
{
    protected List<E> items;
    protected Context context;
    protected OttPayBaseRecyclerview recyclerView;
    protected View.OnFocusChangeListener focusListener;

    public PayRecyclerAdapter(OttPayBaseRecyclerview recyclerView, List<E> list)
    {
        initialize(recyclerView, list);
    }

    private void initialize(final OttPayBaseRecyclerview recyclerView, final List<E> list)
    {
        this.recyclerView = recyclerView;
        this.items = list;
        // Context comes from the recycler view, so a null recyclerView fails here at construction.
        this.context = recyclerView.getContext();
        focusListener = new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean hasFocus)
            {
                dispatchFocusChange(view, hasFocus);
            }
        };
    }

    /**
     * Subclasses may override this; the default only forwards the event to the owning list.
     */
    protected void dispatchFocusChange(View view, boolean hasFocus)
    {
        this.recyclerView.onItemFocusChange(view, hasFocus);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Unchecked cast; it holds while createItemHolder, which returns T, is the only source of
        // holders.
        bindItemHolder((T) holder, position);
    }

    public void setItems(List<E> list)
    {
        this.items = list;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, giving zero rows instead of a NullPointerException.
        if (null != items && items.size() > 0)
        {
            return items.size();
        }
        return 0;
    }

    public abstract T createItemHolder(ViewGroup parent, int pos);

    public abstract void bindItemHolder(T holder, int pos);

    /**
     * Inner rather than static because it reads the enclosing adapter's focusListener, so it must
     * be created through an adapter instance.
     */
    public class PayItemHolder extends RecyclerView.ViewHolder
    {
        public PayItemHolder(View itemView)
        {
            super(itemView);
            itemView.setFocusable(true);
            itemView.setOnFocusChangeListener(focusListener);
            ViewHelper2.recycleView(itemView);
        }
    }

}
