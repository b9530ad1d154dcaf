/*
 * Shows a QR code for a text string in an ImageView, either at a size the caller gives or at the
 * view's laid-out size. Each public entry point first checks the view and content, then tries a
 * process-wide cache of soft-referenced bitmaps keyed by content. Only on a miss does it encode
 * the text with ZXing on a background thread, crop away the quiet-zone margin, render black and
 * white pixels, cache the bitmap and post it back to the view. The optional callback receives the
 * bitmap on success, or an empty error message.
 */
package com.cyvenor.tv.ad.utils;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.cyvenor.tv.ad.http.config.Config;
import com.cyvenor.tv.ad.library.baseutil.StringUtils;
import com.cyvenor.tv.ad.library.baseutil.ThreadUtils;
import com.cyvenor.tv.ad.library.baseutil.log.AdMGLog;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class QrCodeImageUtils {
    /**
     * 内存缓存
     */
    private static Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new HashMap<>());

    /**
     * Fails fast on a null view or empty content and reports an empty message to the callback when
     * one is given; true means generation may go ahead.
     */
    private static boolean validateParams(ImageView img, String content, QrCallback callback) {
        if (img == null || StringUtils.isStringEmpty(content)) {
            if (callback != null) {
                callback.onError("");
            }
            return false;
        }
        return true;
    }

    private static boolean loadFromCache(ImageView img, String content, QrCallback callback) {
        // The cache key is the content alone, so a bitmap built at one size is reused for any
        // later request with the same text, whatever width and height are asked for. A soft
        // reference cleared by the GC removes the stale entry and counts as a miss.
        if (cache.containsKey(content)) {
            Bitmap bmp = cache.get(content).get();
            if (bmp != null) {
                img.setImageBitmap(bmp);
                if (callback != null) {
                    callback.onSuccess(bmp);
                }
                return true;
            } else {
                cache.remove(content);
            }
        }
        return false;
    }

    private static void createQrBitmap(final ImageView img, final String content, final int width, final int height,
            final QrCallback callback) {

        // Encoding runs off the caller's thread; the view is touched only inside img.post, so
        // setImageBitmap runs on the UI thread.
        ThreadUtils.startRunInThread(new Runnable() {
            @Override
            public void run() {
                Map<EncodeHintType, Object> hst = new HashMap<>();
                hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                // Level H is the highest error-correction level, so the code still scans when part
                // of it is obscured, at the cost of denser modules.
                hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                try {
                    // The returned matrix is at least width by height and has a white quiet zone
                    // around the symbol; cropMatrix strips that margin, so the bitmap covers only
                    // the code's own bounds.
                    BitMatrix bmx = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
                    BitMatrix croppedBitMatrix = cropMatrix(bmx);
                    int w = croppedBitMatrix.getWidth();
                    int h = croppedBitMatrix.getHeight();

                    int[] pixels = new int[w * h];
                    for (int i = 0; i < h; i++) {
                        for (int j = 0; j < w; j++) {
                            if (croppedBitMatrix.get(j, i)) {
                                pixels[i * h + j] = 0xff000000;// black
                            } else {
                                pixels[i * w + j] = 0xffffffff;// white
                            }
                        }
                    }
                    final Bitmap bmp = Bitmap.createBitmap(w, h, Config.DEFAULT_BITMAP_CONFIG);
                    // The stride is w, so the pixel array is read row by row, w entries per row.
                    bmp.setPixels(pixels, 0, w, 0, 0, w, h);

                    if (bmp != null) {
                        // The bitmap is cached before the post, so a second request that arrives
                        // while the post is pending is served from memory.
                        cache.put(content, new SoftReference<>(bmp));
                        img.post(new Runnable() {
                            @Override
                            public void run() {
                                img.setImageBitmap(bmp);
                                if (callback != null) {
                                    callback.onSuccess(bmp);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }

                } catch (Exception e) {
                    // Encoding failures land here, such as content too long for a QR code at level
                    // H; in that case onError runs on the worker thread, not the UI thread.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError("");
                    }
                } catch (Error error) {
                    AdMGLog.e(error.toString());
                }
            }
        });
    }

    /**
     * Waits for a layout pass so the view's measured width and height are known, then renders at
     * that size and removes itself so later layouts do not generate the code again.
     */
    private static void loadOnLayout(final ImageView img, final String content, final QrCallback callback) {
        img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int vw = img.getWidth();
                int vh = img.getHeight();
                showQrCode(img, content, vw, vh, callback);
                img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * a qr code with specific width and height
     */
    public static void showQrCode(ImageView img, String content, int width, int height, QrCallback callback) {
        if (!validateParams(img, content, callback)) {
            return;
        }

        if (loadFromCache(img, content, callback)) {
            return;
        }

        // generate image
        createQrBitmap(img, content, width, height, callback);
        return;

    }

    /**
     * Same flow as showQrCode, but the view is held weakly; a cleared reference returns silently
     * and the callback is never called.
     */
    public static void showQrCodeFromRef(WeakReference<ImageView> imgRef, String content, int width, int height, QrCallback callback) {
        if (imgRef == null || imgRef.get() == null) {
            return;
        }

        ImageView img = imgRef.get();

        if (!validateParams(img, content, callback)) {
            return;
        }

        if (loadFromCache(img, content, callback)) {
            return;
        }

        // generate image
        createQrBitmap(img, content, width, height, callback);
        return;

    }

    /**
     * a qr code with dynamic width and height
     */
    public static void showQrCodeNoCallback(ImageView img, String content) {
        if (!validateParams(img, content, null)) {
            return;
        }
        // Only the parameter check runs now; the cache lookup and generation happen inside
        // showQrCode once layout completes.
        loadOnLayout(img, content, null);
    }

    /**
     * Copies the set bits inside the enclosing rectangle, given as left, top, width and height,
     * into a new matrix that starts at the origin. For example, the rectangle 10, 10, 200, 200
     * maps source point (10,10) to (0,0) and gives a 200 by 200 result.
     */
    private static BitMatrix cropMatrix(BitMatrix bmx) {
        int[] enclosingRectangle = bmx.getEnclosingRectangle();
        int width = enclosingRectangle[2]/* width */;
        int height = enclosingRectangle[3]/* height */;
        BitMatrix croppedBitMatrix = new BitMatrix(width, height);
        croppedBitMatrix.clear();

        for (int x1 = 0; x1 < width; x1++) {
            for (int y1 = 0; y1 < height; y1++) {
                if (bmx.get(enclosingRectangle[0] + x1, enclosingRectangle[1] + y1)) {
                    croppedBitMatrix.set(x1, y1);
                }
            }
        }
        return croppedBitMatrix;
    }

    /**
     * On validation failures and cache hits, onError or onSuccess runs synchronously on the
     * caller's thread; after generation, onSuccess runs on the UI thread.
     */
    public interface QrCallback {
        void onSuccess(Bitmap bmp);

        void onError(String msg);
    }
}
