/*
 * Single-method callback that receives the index that was picked.
 */
package com.cyvenor.tv.pianku.callback;

public interface IndexListener {
    void onIndexPicked(int index);
}
