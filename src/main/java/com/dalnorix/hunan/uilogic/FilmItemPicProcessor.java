/*
 * Limits the vertical-mirror image processing inherited from FilmListView.ItemPicVMirrorProcessor
 * to film items that have a horizontal image URL but no vertical one. Each of the four hooks casts
 * the item to FilmListItem, and a failed cast or null means no processing. The hook delegates to
 * the superclass only when needChangeImage is true. Otherwise the bitmap comes back unchanged, no
 * cache prefix is given, or measuring is skipped.
 */
package com.dalnorix.hunan.uilogic;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.hunan.widget.FilmListView;

public final class FilmItemPicProcessor extends FilmListView.ItemPicVMirrorProcessor {
    /**
     * True only when v_img_url is null or empty and h_img_url is non-empty. For example, v_img_url
     * "" with h_img_url "a.jpg" gives true, while both set gives false.
     */
    private boolean needChangeImage(FilmListItem item) {
        return ((item.v_img_url == null) || (item.v_img_url.length() <= 0))
                && (item.h_img_url != null) && (item.h_img_url.length() > 0);
    }

    @Override
    public String getCachePrefix(int position, Object obj) {

        FilmListItem item = null;
        // A wrong type throws ClassCastException, which is swallowed and leaves item null; the
        // same pattern repeats in each hook.
        try {
            item = (FilmListItem) obj;
        } catch (Exception ex) {
        }

        if (item == null) {
            return null;
        }
        // Items that keep their own vertical image get a null prefix instead of the superclass
        // one.
        return needChangeImage(item) ? super.getCachePrefix(position, obj) : null;
    }

    @Override
    public Bitmap postloadCacheProcess(int position, Object obj, int width, int height,
                                       Bitmap bitmap) {

        FilmListItem item = null;
        try {
            item = (FilmListItem) obj;
        } catch (Exception ex) {
        }

        if (item == null) {
            return bitmap;
        }
        return needChangeImage(item) ? super.postloadCacheProcess(position, obj, width, height, bitmap) : bitmap;
    }

    @Override
    public Bitmap postloadProcess(int position, Object obj, int width, int height, Bitmap bitmap) {
        FilmListItem item = null;
        try {
            item = (FilmListItem) obj;
        } catch (Exception ex) {
        }

        if (item == null) {
            return bitmap;
        }
        return needChangeImage(item) ? super.postloadProcess(position, obj, width, height, bitmap) : bitmap;
    }

    @Override
    public void preloadMeasure(int position, Object obj, Rect size) {
        FilmListItem item = null;
        try {
            item = (FilmListItem) obj;
        } catch (Exception ex) {
        }

        if (item == null) {
            return;
        }

        // When no change is needed, size is left exactly as the caller passed it.
        if (needChangeImage(item)) {
            super.preloadMeasure(position, obj, size);
        }
    }
}
