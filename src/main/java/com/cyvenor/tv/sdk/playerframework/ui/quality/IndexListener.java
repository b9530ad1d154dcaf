/*
 * Callbacks that each report a list position for change, selection and confirmation events.
 */
package com.cyvenor.tv.sdk.playerframework.ui.quality;

public interface IndexListener {

    void onItemChanged(int position);
    void onItemSelected(int position);
    void onItemConfirmed(int position);
}
