/*
 * Shows one preview frame in a SimpleView by cutting the frame's rectangle out of a larger image
 * file. setKeyFrame arms the loader, and refreshImage schedules decoding through
 * ExecutorUtils.execute5. The worker decodes the region with BitmapRegionDecoder and posts the
 * bitmap to the view's thread. The released flag is shared between the caller's thread and the
 * worker and is checked at each step, so after release() pending work does not show a frame and
 * the last bitmap is recycled.
 */
package com.cyvenor.tv.vod.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrame;
import com.cyvenor.tv.sdk.templateview.item.SimpleView;

import java.io.File;
import java.io.FileInputStream;

/**
 * <p>加载视频预览图</p>
 */

public class KeyFrameImageLoader {
    private SimpleView view;
    private KeyFrame keyFrame;
    /**
     * Starts true, so refreshImage does nothing until setKeyFrame has been called.
     */
    private boolean released = true;
    /**
     * Holds the most recently decoded bitmap so that release() can recycle it.
     */
    private Bitmap bitmap;

    public KeyFrameImageLoader(SimpleView v) {
        view = v;
    }

    /**
     * <p>关联预览图</p>
     */
    public void setKeyFrame(KeyFrame keyFrame) {
        this.keyFrame = keyFrame;
        // Clearing released here re-enables refreshImage after an earlier release().
        released = false;
    }

    /**
     * <p>获取预览图</p>
     */
    public KeyFrame getKeyFrame() {
        return keyFrame;
    }

    /**
     * <p>刷新显示预览图</p>
     */
    public void refreshImage() {
        refreshImage(true);
    }

    /**
     * 刷新显示预览图
     *
     * @param clear 是否先清除当前显示
     */
    public void refreshImage(boolean clear) {
        if (released) {
            return;
        }
        // With clear false, the old frame stays visible until the new bitmap is posted.
        if (clear) {
            view.clear();
        }
        loadImageAsync();
    }

    /**
     * <p>释放资源</p>
     */
    public void release() {
        released = true;
        view.clear();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * <p>异步加载预览图</p>
     */
    private void loadImageAsync() {
        ExecutorUtils.execute5(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                // The file lookup runs on the worker thread. released is checked again after it
                // because release() may have run in the meantime.
                File file = keyFrame.getParent().getImageFile(view.getContext());
                if (file != null && !released && !Thread.currentThread().isInterrupted()) {
                    decodeRegionFromFile(file);
                }
            }
        });
    }

    /**
     * <p>从图片文件中解码预览图所在区域并显示</p>
     *
     * @param file 图片文件
     */
    private void decodeRegionFromFile(File file) {
        try {
            if (released) {
                return;
            }
            Rect rect = keyFrame.getRect(file.getPath());
            if (rect == null) {
                return;
            }
            FileInputStream inputStream = new FileInputStream(file);
            BitmapRegionDecoder bitmapRegionDecoder = null;
            Bitmap bitmap;
            try {
                // The decoder and the stream are freed in finally even when decodeRegion throws.
                // The exception then reaches the outer catch, which only prints it.
                bitmapRegionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
                bitmap = bitmapRegionDecoder.decodeRegion(rect, createDecodeOptions());
            } finally {
                if (bitmapRegionDecoder != null) {
                    bitmapRegionDecoder.recycle();
                }
                inputStream.close();
            }
            this.bitmap = bitmap;
            if (released) {
                return;
            }
            showBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示图片
     */
    private void showBitmap(final Bitmap bitmap) {
        if (bitmap == null || view == null || released || Thread.currentThread().isInterrupted()) {
            return;
        }
        // The image is set on the view's thread through post. isRecycled covers a release() that
        // recycles the bitmap after posting but before the runnable runs.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (bitmap.isRecycled()) {
                    return;
                }
                view.setBackgroundImage(bitmap);
            }
        });
    }

    /**
     * <p>解码类配置</p>
     *
     * @return BitmapFactory.Options
     */
    private BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel instead of four, halving memory for previews at the
        // cost of transparency.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }
}
