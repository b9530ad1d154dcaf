/*
 * Creates a fresh ItemView holder for each GenericPagerAdapter page.
 */
package com.cyvenor.tv.hotfix.ui;

public interface ViewHolderFactory<VH extends ItemView> {
    VH createViewHolder();
}
