/*
 * Draws a moving highlight band across the element while an animation runs. ShimmerElement owns a
 * ShimmerRenderer and passes itself in as the ElementHost. The renderer reads the size through
 * getHostWidth and getHostHeight and requests a repaint through invalidateHost on every animator
 * update. startAnimation posts the renderer's start 400 ms later, stopAnimation drops that pending
 * start and cancels the animator, and draw() paints only while the animator runs. The renderer has
 * two modes: a tilted linear gradient band, or, once a bitmap is set, that bitmap slid across and
 * added onto the content below.
 */
package com.cyvenor.tv.lib.baseview.element;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.cyvenor.tv.base.core.GlobalConfig;
import com.cyvenor.tv.lib.baseview.ScaleManager;
import com.cyvenor.tv.lib.util.DisplayUtils;

/**
 * 闪光元素
 */
public class ShimmerElement extends BaseElement implements ElementHost {
    /**
     * Holds every shimmer setting; the setters of this element only forward to it.
     */
    private ShimmerRenderer renderer = new ShimmerRenderer(this);

    private Handler handler;
    /**
     * Delayed task that starts the renderer; it is created once with the handler and reused, so
     * removeCallbacks can find it.
     */
    private Runnable refreshTask;

    /**
     * ShimmerRenderer
     */
    public static class ShimmerRenderer {
        /**
         * 参考高度
         */
        private static final int referenceHeight;
        /**
         * 默认闪光宽度
         */
        private static final int defaultGradientWidth = ScaleManager.getInstance().scaleWidth(300);

        static {
            // A host whose shorter side equals this value draws the mask bitmap at scale 1.
            referenceHeight = DisplayUtils.toScaledWidth(236);
        }

        //闪光宽度
        private int gradientWidth = defaultGradientWidth;
        //角度
        private double angle = Math.PI / 6D;
        private RectF bounds;
        private Paint paint;
        private ValueAnimator animator;
        private ElementHost host;
        private int cornerRadius;
        /**
         * Animated fraction from 0 to 1, read by drawShimmer to place the band.
         */
        private float progress;
        private Matrix matrix;
        private Shader shader;
        /**
         * Holds RGB only; the alpha stops come from the gradient.
         */
        private int color = 0xffffff;
        /**
         * Defaults to 0, which makes the animator play the sweep once.
         */
        private int repeatCount;

        private PorterDuffXfermode xfermode;
        private Bitmap bitmap;
        private int padding;
        /**
         * Set by setBitmap; while it is true, drawShimmer builds a new BitmapShader for the
         * bitmap.
         */
        private boolean bitmapDirty;


        public ShimmerRenderer(ElementHost host) {
            this.host = host;
        }

        /**
         * Ignored before the first start, because the animator does not exist yet; createAnimator
         * then applies 1200 ms.
         */
        public void setDuration(long duration) {
            if (animator == null) {
                return;
            }
            animator.setDuration(duration);
        }

        public boolean isRunning() {
            return animator != null && animator.isStarted() && animator.isRunning();
        }

        public void start() {
            if (animator == null) {
                createAnimator();
            }
            animator.start();
        }

        private void createAnimator() {
            animator = new ValueAnimator();
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setFloatValues(0.0F, 1.0F);
            animator.setDuration(1200L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueanimator) {
                    // getAnimatedFraction returns the eased value, so the band speeds up and slows
                    // down within each sweep. Every update triggers a host repaint.
                    progress = valueanimator.getAnimatedFraction();
                    host.invalidateHost();
                }
            });
            // Runs after the INFINITE setting and replaces it with the stored count, so the
            // default of 0 plays one sweep unless setRepeatCount was called.
            animator.setRepeatCount(repeatCount);
        }

        public void cancel() {
            if (animator == null) {
                return;
            }
            animator.cancel();

        }

        /**
         * 设置闪光宽度
         */
        /**
         * Colour of the band; its alpha is the band's own (0x66 in the middle).
         */
        public void setColor(int color) {
            // The alpha byte is stripped so the gradient stops supply alpha: 0xFF00FF00 becomes
            // 0x00FF00, and the middle stop becomes 0x6600FF00.
            this.color = color & 0xffffff;
            // In gradient mode, the shader is dropped so the next draw builds it with the new
            // colour. In mask mode, the colour is unused and the bitmap shader is kept.
            if (bitmap == null) {
                shader = null;
            }
        }

        public void setGradientWidth(int gradientWidth) {
            this.gradientWidth = gradientWidth;
        }


        /**
         * 圆角半径
         */
        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        /**
         * 闪光角度
         */
        public void setAngle(double angle) {
            this.angle = angle;
        }

        /**
         * 闪光次数
         */
        public void setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            if (animator != null) {
                animator.setRepeatCount(this.repeatCount);
            }
        }

        /**
         * 闪光层边距
         */
        public void setPadding(int padding) {
            this.padding = padding;
        }

        /**
         * 自定义bitmap,蒙层模式
         */
        public void setBitmap(Bitmap bitmap) {
            // A null bitmap returns the renderer to gradient mode, where the cleared shader is
            // rebuilt as a gradient.
            this.bitmap = bitmap;
            shader = null;
            bitmapDirty = true;
        }


        /**
         * Positions the shader for the current progress and paints a round rect over the host area
         * grown by padding on each side; padding 10 on a 300x200 host gives -10,-10 to 310,210.
         */
        public void drawShimmer(Canvas canvas) {
            if (canvas == null) {
                return;
            }
            if (paint == null) {
                paint = DisplayUtils.createPaint();
            }
            if (bounds == null) {
                bounds = new RectF();
            }
            if (matrix == null) {
                matrix = new Matrix();
            }
            int width = host.getHostWidth();
            int height = host.getHostHeight();
            bounds.set(-padding, -padding, width + padding, height + padding);
            if (bitmap != null) {
                // 蒙层模式
                if (bitmapDirty) {
                    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                if (xfermode == null) {
                    xfermode = new PorterDuffXfermode(PorterDuff.Mode.ADD);
                }
                boolean isLandscape = width >= height;
                // Compares the host's shorter side with referenceHeight, so a shorter side twice
                // referenceHeight draws the bitmap at twice its size.
                float scale = (isLandscape ? height : width) * 1.0f / referenceHeight;
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();
                // The bitmap travels from one bitmap width (height in portrait) before the edge to
                // one past the far edge. Example: width 400 and bmpWidth 100 give a total of 600,
                // so x runs from -100 to 500.
                int totalDistance = isLandscape ? width + bmpWidth * 2 : height + bmpHeight * 2;
                if (isLandscape) {
                    // 从左移到右
                    matrix.setTranslate(progress * totalDistance - bmpWidth, (height - bmpHeight) / 2.0f);
                } else {
                    // 从上移到下
                    matrix.setTranslate((width - bmpWidth) / 2.0f, progress * totalDistance - bmpHeight);
                }
                // preScale and preRotate apply before the translation: the bitmap is rotated about
                // its centre, scaled about its right-middle point, then moved into place.
                matrix.preScale(scale, scale, bmpWidth, bmpHeight / 2.0F);
                // In landscape, min equals height, so the tilt is atan(1), 45 degrees; a 100x200
                // portrait host gives atan(0.5), about 26.6 degrees.
                float rotation = (float) Math.toDegrees(Math.atan(Math.min(width, height) * 1.0f / height));
                matrix.preRotate(rotation, bmpWidth / 2.0F, bmpHeight / 2.0F);
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                // ADD sums the bitmap's colours with the pixels already drawn, brightening them;
                // the xfermode is cleared afterwards so later use of this paint draws normally.
                paint.setXfermode(xfermode);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                paint.setXfermode(null);
            } else {
                // 线性渐变模式
                if (shader == null) {
                    // Transparent at both ends with 0x66 of the colour (white unless set) in the middle. CLAMP keeps
                    // everything outside the band transparent.
                    int[] colors = {color, 0x66000000 | color, color};
                    float[] positions = new float[]{0.0F, 0.5F, 1.0F};
                    // The base gradient runs from x -1 to 0 and varies along x only, so its band
                    // stays vertical until the matrix rotates it.
                    shader = new LinearGradient(-1.0F, 0.0F, 0.0F, 0.0F, colors, positions, Shader.TileMode.CLAMP);
                }
                // Stretches the band to gradientWidth and slides it from just left of the host to
                // past its right edge. With width 600 and gradientWidth 300, the shift goes from 0
                // to 1200, moving the band from -300..0 to 900..1200. The rotation is about the
                // origin, and the default π/6 tilts it 30 degrees.
                matrix.setScale(gradientWidth, 1.0F);
                matrix.postTranslate(progress * (width + gradientWidth * 2), 0.0F);
                matrix.postRotate((float) Math.toDegrees(angle));
                shader.setLocalMatrix(matrix);
                paint.setShader(shader);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn while a start is still pending or after cancel, because only a running
        // animator makes the renderer paint.
        if (renderer.isRunning()) {
            renderer.drawShimmer(canvas);
        }
    }

    /** 开启动画 */
    public void startAnimation() {
        if (GlobalConfig.getBuildCheckEnabled()) {
            return;
        }
        // new Handler() binds to the calling thread's Looper, so the first startAnimation must run
        // on a thread that has one.
        if (handler == null) {
            handler = new Handler();
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    renderer.start();
                }
            };
        }
        // Removing first stops repeated calls from queuing several starts; only the latest 400 ms
        // delay counts.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 400L);
    }

    /** 关闭动画 */
    public void stopAnimation() {
        // Without a handler, startAnimation never got past its config check, so there is nothing
        // to stop.
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(refreshTask);
        renderer.cancel();
    }

    /**
     * 设置闪光时长
     */
    public void setDuration(int duration) {
        renderer.setDuration(duration);
    }

    /**
     * 设置闪光宽度
     */
    public void setColor(int color) {
        // Forwards the band colour; the renderer discards its alpha byte.
        renderer.setColor(color);
    }

    public void setGradientWidth(int gradientWidth) {
        renderer.setGradientWidth(gradientWidth);
    }


    /**
     * 圆角半径
     */
    public void setCornerRadius(int cornerRadius) {
        renderer.setCornerRadius(cornerRadius);
    }

    /**
     * 闪光角度
     */
    public void setAngle(double angle) {
        renderer.setAngle(angle);
    }

    /**
     * 闪光次数
     */
    public void setRepeatCount(int repeatCount) {
        renderer.setRepeatCount(repeatCount);
    }

    /**
     * 自定义bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        renderer.setBitmap(bitmap);
    }

    /**
     * 闪光层四边形填充
     */
    public void setPadding(int padding) {
        renderer.setPadding(padding);
    }


    /**
     * Besides the base reset, this drops any pending delayed start; an animator that is already
     * running is not cancelled here.
     */
    @Override
    public void reset() {
        super.reset();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // ==== ElementHost ====

    @Override
    public int getHostWidth() {
        return getWidth();
    }

    @Override
    public int getHostHeight() {
        return getHeight();
    }

    /**
     * Called on every animator update; skipped while the element has no mHost.
     */
    @Override
    public void invalidateHost() {
        if (mHost != null) {
            mHost.compactInvalidate();
        }
    }
}
