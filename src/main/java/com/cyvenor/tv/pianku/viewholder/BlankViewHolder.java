/*
 * Holder for an empty slot, declared with the raw BaseViewHolder type so its data is Object, and
 * neither bind overload changes the view.
 */
package com.cyvenor.tv.pianku.viewholder;

import android.view.View;

// 空白viewholder
public class BlankViewHolder extends BaseViewHolder {

    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object data, int position, int subPosition) {

    }
}
