/*
 * Wraps one key-frame sprite image given by URL. getImageFile downloads it through Glide, initRect
 * reads its pixel size, and getChildRect maps a frame index to that frame's rectangle in the
 * image. The file and the bounds stay cached in fields, so download first, then ask for rectangles
 * using the downloaded path.
 */
package com.cyvenor.tv.loft.vod.data.model.auth;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.cyvenor.tv.base.core.log.Logger;

import java.io.File;

public class KeyFrameParent {

    private Rect mRect;
    private File mImageFile;
    private String mImageUrl;

    private int mChildWidth;
    private int mChildHeight;

    private static final String TAG = "KeyFrameParent";
    private static final int RANK_NUM = 10;
    private static final int ROW_NUM = 10;

    public KeyFrameParent(String url) {
        this.mImageUrl = url;
    }

    /**
     * Reads only the image bounds, without decoding pixels. The rect is fixed by the first call
     * that reads valid bounds, and later calls ignore filePath.
     */
    public synchronized void initRect(String filePath) {
        if (null != mRect) {
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        if (opts.outWidth < 0 || opts.outHeight < 0) {
            return;
        }
        mRect = new Rect(0, 0, opts.outWidth, opts.outHeight);
    }

    /**
     * Blocks the calling thread until Glide finishes. It reuses the cached file while that file
     * still exists on disk, otherwise downloads again, and returns null on any failure.
     */
    public synchronized File getImageFile(Context context) {
        if (null != mImageFile && mImageFile.exists()) {
            return mImageFile;
        }

        try {
            FutureTarget<File> future = Glide.with(context)
                    .downloadOnly()
                    .load(mImageUrl)
                    .submit();

            mImageFile = future.get();

        } catch (Exception e) {
            e.printStackTrace();
            mImageFile = null;
        }
        Logger.d(TAG, "download file: " + mImageUrl);

        return mImageFile;
    }

    public void clearCachedFile() {
        // The field is cleared only when deletion succeeds, so a failed delete keeps the old
        // reference.
        if (null != mImageFile && mImageFile.exists() && mImageFile.delete()) {
            mImageFile = null;
        }
    }

    public void setChildSize(int width, int height) {
        mChildWidth = width;
        mChildHeight = height;
    }

    public Rect getChildRect(int index, String filePath) {
        if (null == mRect) {
            initRect(filePath);
        }

        if (null == mRect || 0 == mRect.width() || 0 == mRect.height()) {
            return null;
        }

        // With no child size set, the image splits into a 10 by 10 grid: a 1600x900 image gives
        // 160x90 tiles, and index 23 maps to (480,180,640,270). With a child size of 200x100, the
        // same image has 8 columns and index 23 gives (1400,200,1600,300). A child wider than the
        // image makes rankNum 0, and the modulo then throws.
        int rankNum = RANK_NUM;
        int rowNum = ROW_NUM;
        int childWidth = mRect.width() / rankNum;
        int childHeight = mRect.height() / rowNum;
        if (mChildWidth > 0 && mChildHeight > 0) {
            rankNum = mRect.width() / mChildWidth;
            rowNum = mRect.height() / mChildHeight;
            childWidth = mChildWidth;
            childHeight = mChildHeight;
        }

        // frames are laid out row by row, rankNum per row
        int xPos = (index % rankNum) * childWidth;
        int yPos = (index / rankNum) * childHeight;

        return new Rect(xPos, yPos, xPos + childWidth, yPos + childHeight);
    }
}
