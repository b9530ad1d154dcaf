package com.cyvenor.tv.sdk.templateview.data;

import android.content.Context;

/**
 * Told of the item the user clicked in a template list.
 */
public interface OnItemClick {
    void onClick(Context context, ItemData itemData);
}
