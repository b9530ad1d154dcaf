/*
 * Glide module that configures the app-wide image loader: memory cache and bitmap pool sized in
 * screens, a disk cache in internal storage, and RGB_565 decoding by default.
 */
package com.altavio.allchampion.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.altavio.allchampion.util.QUGJLogUtils;

public class AllChampionMoudle extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return true;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        QUGJLogUtils.loge("7777777" + builder.toString());
        // Sizes are given in screens: the memory cache holds about two full-screen bitmaps' worth
        // of bytes and the bitmap pool about three, within the calculator's limit for the app's
        // memory.
        MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2.0f)
                .setBitmapPoolScreens(3.0f)
                .build();
        builder.setMemoryCache(new LruResourceCache(memorySizeCalculator.getMemoryCacheSize()));
        builder.setBitmapPool(new LruBitmapPool(memorySizeCalculator.getBitmapPoolSize()));
        // 70 * 1024 * 1024 = 73,400,320 bytes (70 MiB), kept in a folder named ImageCache under
        // the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "ImageCache", 70 * 1024 * 1024));
        // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory; it is only a
        // preference, so images with an alpha channel may still decode as ARGB_8888.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
    }
}
