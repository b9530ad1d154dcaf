/*
 * Base view holder for union element views. Its focus hooks do nothing, and subclasses implement
 * bindFragment. bindUnionView forwards an element view and a fragment to
 * ViewHelper2.releaseElementView.
 */
package com.cyvenor.tv.sdk.templateview.adapter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cyvenor.tv.lib.baseview.element.UnionElementView;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

public abstract class UnionElementHolder extends BaseViewHolder {
    public UnionElementHolder(View itemView) {
        super(itemView);
    }

	@Override
	public void focusIn() {
	}

	@Override
	public void focusOut() {
	}

	public abstract void bindFragment(Fragment fragment);

	protected void bindUnionView(UnionElementView elementView, Fragment fragment) {
		ViewHelper2.releaseElementView(elementView, fragment);
	}
}
