/*
 * Renders a string as a QR code bitmap into an ImageView. loadQr and loadQrNoCallback wait for the
 * view's next global layout to learn its size, then call loadQrWithSize, which either serves a
 * cached bitmap or encodes on an IO thread and posts the result back to the view. A QrRequest
 * carries the view, an optional fixed size, its current layout listener and a cancelled flag that
 * is checked before encoding, after encoding and before the bitmap is set. Bitmaps are shared
 * across all requests through a small static cache keyed by content.
 */
package com.cyvenor.tv.base.core;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.cyvenor.tv.base.core.log.Logger;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类描述：二维码图片加载器
 * 
 */
public final class QrCodeImageLoader {

    /**
     * Synchronized because it is written from the IO thread and read on the caller's thread. The
     * LinkedHashMap keeps insertion order, so putting a sixth entry evicts the first one inserted,
     * not the least recently used. Soft references let the GC reclaim bitmaps under memory
     * pressure.
     */
    private static Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>() {

        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
            int maxSize = 5; // 最多缓存5个大图
            return size() > maxSize;
        }

    });

    /**
     * 类描述：异步加载请求
     * 
     */
    public static class QrRequest {

        /**
         * Values above 0 override the view's measured size; 0 means the view's width or height is
         * used.
         */
        public int width;
        public int height;
        public ImageView imageView;
        public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        /**
         * Set by cancelRequest and never cleared here, so a cancelled request cannot be reused.
         */
        public boolean cancelled;
    }

    public interface Callback {
        public void onSuccess(Bitmap bitmap);

        public void onError(String errorCode);
    }

    /**
     * On failure onError fires synchronously with an empty code.
     */
    private static boolean isValidRequest(ImageView v, String url, QrCodeImageLoader.Callback callback) {
        if (v == null || StringUtils2.isNullOrEmpty(url)) {
            if (callback != null) {
                callback.onError("");
            }
            return false;
        }
        return true;
    }

    private static boolean loadFromCache(final ImageView v, String url, final QrCodeImageLoader.Callback callback) {
        if (!cache.containsKey(url)) {
            return false;
        }

        SoftReference<Bitmap> ref = cache.get(url);
        if (ref == null) {
            return false;
        }
        Bitmap bitmap = ref.get();
        // The GC cleared the bitmap, so the stale entry is dropped and a miss is reported, which
        // triggers regeneration.
        if (bitmap == null) {
            cache.remove(url);
            return false;
        }
        // A cache hit completes synchronously on the caller's thread, and the callback runs before
        // loadQrWithSize returns.
        v.setImageBitmap(bitmap);
        if (callback != null) {
            callback.onSuccess(bitmap);
        }
        return true;
    }

    private static void generateQrAsync(final QrRequest request, final String url, final int width, final int height, final QrCodeImageLoader.Callback callback) {
        ThreadUtils2.runOnIoThread(new Runnable() {

            @Override
            public void run() {
                // A request cancelled before work starts ends with no callback at all.
                if (request.cancelled) {
                    return;
                }

                Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 设置字符编码
                // Level H is the strongest error correction and produces a denser code.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置容错级别
                try {
                    BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
                    // Trimming drops the blank margin, so the bitmap spans only the dark modules
                    // and can be smaller than the requested width and height.
                    matrix = trimMatrix(matrix);
                    int bmpWidth = matrix.getWidth();
                    int bmpHeight = matrix.getHeight();
                    int[] pixels = new int[bmpWidth * bmpHeight]; // 第2步，转换成一维像素矩阵
                    for (int y = 0; y < bmpHeight; y++) {
                        for (int x = 0; x < bmpWidth; x++) {
                            if (matrix.get(x, y)) {
                                pixels[y * bmpHeight + x] = 0xff000000;
                            } else {
                                pixels[y * bmpWidth + x] = 0xffffffff;
                            }
                        }
                    }
                    final Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, GlobalConfig.defaultBitmapConfig);
                    bitmap.setPixels(pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

                    // Cancelled during encoding: the bitmap is discarded and not cached.
                    if (request.cancelled) {
                        return;
                    }
                    if (bitmap != null) {
                        // The bitmap is cached before posting, so later requests for the same
                        // content hit the cache even if this request is cancelled before display.
                        cache.put(url, new SoftReference<Bitmap>(bitmap));
                        // post runs the update on the view's UI thread; cancelled is checked again
                        // because cancelRequest may run in between.
                        request.imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.cancelled) {
                                    return;
                                }
                                request.imageView.setImageBitmap(bitmap);
                                if (callback != null) {
                                    callback.onSuccess(bitmap);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                } catch (Error e) {
                    Logger.e(e.toString());
                    if (callback != null) {
                        callback.onError("");
                    }
                }
            }
        });
    }

    private static void bindLayoutListener(final QrRequest request, final String url, final QrCodeImageLoader.Callback callback) {

        ViewTreeObserver treeObserver = request.imageView.getViewTreeObserver();
        if (request.layoutListener != null) {
            // Removes the previous listener of this request, so only the latest load call on the
            // request acts.
            request.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(request.layoutListener); // 使用最新的请求
        }
        request.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so each bind triggers at most one load.
                request.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (request.cancelled)
                {
                    return;
                }
                // A listener replaced by a later bind does nothing.
                if (request.layoutListener == this)
                {
                    // For example, width 0 with a 300 px wide view gives 300, while width 200
                    // gives 200 whatever the view's size.
                    final int w = request.width> 0 ? request.width :request.imageView.getWidth();
                    final int h =request.height > 0 ? request.height : request.imageView.getHeight();
                    loadQrWithSize(request, url, w, h, callback);
                }
            }
        };
        treeObserver.addOnGlobalLayoutListener(request.layoutListener);
    }

    /**
     * 根据url生成二维码并显示，完成后执行callback(Bitmap)，自适应ImageView大小
     * 
     * @param request 加载请求，包含用于显示的ImageView，可cancelRequest(QrRequest)取消加载
     * @param url 二维码内容
     * @param callback 生成完成后执行的回调函数
     */
    public static void loadQr(final QrRequest request, String url, final QrCodeImageLoader.Callback callback) {
        // request must not be null, because it is dereferenced before any check.
        if (!isValidRequest(request.imageView, url, callback)) {
            return;
        }

        bindLayoutListener(request, url, callback);

    }

    /**
     * 根据url生成指定大小的二维码并显示，完成后执行callback(Bitmap)
     * 
     * @param request 加载请求，包含用于显示的ImageView，可cancelRequest(QrRequest)取消加载
     * @param url 二维码内容
     * @param width 二维码宽度
     * @param height 二维码高度
     * @param callback 生成完成后执行的回调函数
     */
    public static void loadQrWithSize(final QrRequest request, String url, final int width, final int height, final QrCodeImageLoader.Callback callback) {
        // Returns silently, with no callback, when the request or view is missing or the request
        // is cancelled.
        if (request == null || request.imageView == null || request.cancelled) {
            return;
        }
        if (!isValidRequest(request.imageView, url, callback)) {
            return;
        }
        if (loadFromCache(request.imageView, url, callback)) {
            return;
        }

        generateQrAsync(request, url, width, height, callback);
    }

    /**
     * 根据url生成二维码并显示，无回调，自适应ImageView大小
     * 
     * @param request 加载请求，包含用于显示的ImageView，可cancelRequest(QrRequest)取消加载
     * @param url 二维码内容
     */
    public static void loadQrNoCallback(final QrRequest request, String url) {
        if (!isValidRequest(request.imageView, url, null)) {
            return;
        }

        bindLayoutListener(request, url, null);

    }

    /**
     * getEnclosingRectangle returns [left, top, width, height]; the copy is that rectangle.
     */
    private static BitMatrix trimMatrix(BitMatrix matrix) { // 移除周边空白
        // For example, a 400×400 encode whose dark modules span 20 to 379 on both axes gives [20,
        // 20, 360, 360] and is copied into a 360×360 matrix.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * Marks the request cancelled and detaches any pending layout listener. An encode already
     * running finishes, but its result is not cached or shown, because of the cancelled checks.
     */
    public static void cancelRequest(QrRequest loader) {
        if (loader != null && loader.imageView != null) {
            loader.cancelled = true;
            if (loader.layoutListener != null) {
                loader.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(loader.layoutListener); // 删除UI未素初始化完全的请求
            }
        }
    }
}
