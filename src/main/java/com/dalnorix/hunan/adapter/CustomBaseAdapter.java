/*
 * Keeps the item list behind a list view. addItems appends and setItems replaces the list, and
 * each then notifies the view. An item's position doubles as its id.
 */
package com.dalnorix.hunan.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** An adapter over a list of items; its subclass makes the item views. */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();

	public void addItems(List<T> items) {
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void setItems(List<T> items) {
		// A null list becomes an empty one, so getCount never meets null. A given list is kept as
		// it is, not copied.
		this.items = items != null ? items : new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
