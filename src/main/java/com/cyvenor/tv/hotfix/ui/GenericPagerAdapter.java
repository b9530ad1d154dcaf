/*
 * PagerAdapter that turns each list item into a page using holders from a ViewHolderFactory; the
 * page view itself is the key object, and its holder is stored as a tag under R.id.intro_image.
 */
package com.cyvenor.tv.hotfix.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.hotfix.R;

import java.util.List;

public class GenericPagerAdapter<T> extends PagerAdapter {

	private List<T> items;
	private ViewHolderFactory factory;


	public GenericPagerAdapter (List<T> items, ViewHolderFactory factory) {
		this.items = items;
		this.factory = factory;
	}

	@Override
	public int getCount() {
		return (items == null ? 0 : items.size());
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// A null view is always passed, so each instantiated page gets a fresh holder and view.
		final View itemView = getItemView(position, null, container);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}


	private <VH extends ItemView<T>>View getItemView(int position, View view, ViewGroup container) {

		VH holder = null;

		if (view == null) {
			holder = (VH) factory.createViewHolder();
			view = holder.createView(container.getContext());
			view.setTag(R.id.intro_image, holder);
		} else {
			holder = (VH) view.getTag(R.id.intro_image);
		}
		// Binding is skipped for an empty list; position indexes items directly.
		if (holder != null && items != null && items.size() > 0) {
			holder.bindView(container.getContext(), position, items.get(position));
		}
		return view;
	}

}
