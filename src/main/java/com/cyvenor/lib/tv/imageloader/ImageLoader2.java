/*
 * Wraps Glide 4 so callers can load URLs or drawable resource ids into ImageViews, caller-supplied
 * Glide targets, blocking calls or result callbacks, and can also clear, pause and resume those
 * loads or empty Glide's caches. Each load, clear and pause method first checks its context or
 * fragment and does nothing (or returns null or false) when it is missing. It then builds a
 * request from Glide.with(...), and the ImageView loaders add a 20% thumbnail while the static
 * thumbnailEnabled flag is on. ImageView loaders take their override size from
 * ImageSizes.computeScaledSize, and most other loaders override only when both given dimensions
 * are positive. Exceptions thrown while building or starting a request are printed and swallowed,
 * never rethrown.
 */
package com.cyvenor.lib.tv.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;

/**
 * glide=4 api 实现
 */
public class ImageLoader2 {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls still
     * create only one instance.
     */
    private static ImageLoader2 instance;

    /**
     * Read each time an ImageView request is built, so a change affects only requests started
     * afterwards; being static, it is shared by every caller.
     */
    private static boolean thumbnailEnabled = true;

    private ImageLoader2() {
    }

    /**
     * 是否加载缩略图，默认为true
     *
     * @param enabled 启用标志
     */
    public static void setThumbnailEnabled(boolean enabled) {
        thumbnailEnabled = enabled;
    }

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    // 只需要传递Target实现，而不需要具体ImageView针对Target的实现
    public void loadIntoTarget(Context context, String url, Target target,
            int targetWith, int targetHeight) {
        // A null context ends the call with no load started and nothing reported to the target.
        if (context == null) {
            return;
        }

        try {
            // The override needs both sides positive; for example 300x0 takes the else branch,
            // where Glide asks the target itself for its size.
            if (targetWith > 0 && targetHeight > 0) {
                Glide.with(context).load(url)
                        .apply(new RequestOptions()
                                .override(targetWith, targetHeight))
                        .into(target);
            } else {
                Glide.with(context).load(url).into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadIntoTarget, but the request follows the fragment's lifecycle through
     * Glide.with(fragment); only a null fragment is rejected here, with no detached or activity
     * check.
     */
    public void loadFragmentIntoTarget(Fragment fragment,
            String url, Target target, int targetWith, int targetHeight) {
        if (fragment == null) {
            return;
        }
        try {
            if (targetWith > 0 && targetHeight > 0) {
                Glide.with(fragment).load(url)
                        .apply(new RequestOptions()
                                .override(targetWith, targetHeight))
                        .into(target);
            } else {
                Glide.with(fragment).load(url).into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void loadResIntoTarget(Context context,
            int resouceId, Target target, int targetWith, int targetHeight) {
        if (context == null) {
            return;
        }
        try {
            if (targetWith > 0 && targetHeight > 0) {
                // Resource loads with an override bypass Glide's disk cache; the unsized branch
                // below keeps the default disk cache strategy.
                Glide.with(context).load(resouceId)
                        .apply(new RequestOptions().override(targetWith, targetHeight)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(target);
            } else {
                Glide.with(context).load(resouceId).into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        // Delegates through loadImageSized and then loadImagePlaceholder, ending with placeholder
        // and error id 0, which Glide treats as no image.
        loadImageSized(context, url, imageView, 0);
    }

    public void loadResImage(Context context, int resouceId, final ImageView imageView) {
        if (context == null) {
            return;
        }
        // Resource counterpart of loadImage, ending in loadResImagePlaceholder with no placeholder
        // or error image.
        loadResImageSized(context, resouceId, imageView, 0);
    }

    public void loadImageSized(Context context, String url, ImageView imageView, int placeholderId) {
        if (context == null) {
            return;
        }
        // Adds error id 0 and hands off to loadImagePlaceholder, which does the view-based sizing
        // and thumbnail handling.
        loadImagePlaceholder(context, url, imageView, placeholderId, 0);
    }

    public void loadFragmentImage(Fragment fragment,
            String url, ImageView imageView, int placeholderId) {
        // Loads only while the fragment is attached and has an activity; otherwise the call is
        // dropped without any feedback.
        if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
            loadFragmentImagePlaceholder(fragment, url, imageView, placeholderId, 0);
        }
    }

    public void loadResImageSized(Context context,
            int resouceId, ImageView imageView, int placeholderId) {
        if (context == null) {
            return;
        }
        loadResImagePlaceholder(context, resouceId, imageView, placeholderId, 0);
    }

    public void loadImageWithListener(Context context, String url, ImageView imageView,
            int placeholderId, RequestListener<Drawable> requestListener) {
        if (context == null) {
            return;
        }
        try {
            // The size is zero until the ImageView has been measured, in which case the else
            // branch loads without an override and Glide waits for the view's own size.
            int[] size = ImageSizes.computeScaledSize(imageView);

            // The listener sees the outcome of the main request; placeholderId is used below as
            // both placeholder and error image.
            RequestBuilder rqb = Glide.with(context).load(url).listener(requestListener);

            if (thumbnailEnabled) {
                // thumbnail(0.2f) starts a second load at 20% of the main request's size that is
                // shown until the full image arrives, e.g. 104x52 when the override is 520x260.
                rqb = rqb.thumbnail(0.2f);
            }

            if (size[0] > 0 && size[1] > 0) {
                rqb.apply(RequestOptions.placeholderOf(placeholderId)
                        .error(placeholderId)
                        .override(size[0], size[1]))
                        .into(imageView);
            } else {
                rqb.apply(RequestOptions.placeholderOf(placeholderId).error(placeholderId))
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片，带大小缩放
     *
     * @param context       context
     * @param url           图片地址
     * @param placeholderId 占位图
     * @param errorId       加载失败显示图
     */
    public void loadImagePlaceholder(Context context, String url, ImageView imageView,
            int placeholderId, int errorId) {
        if (context == null) {
            return;
        }
        try {
            // computeScaledSize enlarges a measured view's size by a factor of up to 1.4; e.g. a
            // 400x200 view whose larger screen ratio is 0.3 is overridden to 520x260.
            int[] size = ImageSizes.computeScaledSize(imageView);
            RequestBuilder rqb = Glide.with(context).load(url);

            if (thumbnailEnabled) {
                rqb = rqb.thumbnail(0.2f);
            }

            // Placeholder and error ids are applied in both branches; only the override depends on
            // the view having a measured size.
            if (size[0] > 0 && size[1] > 0) {
                rqb.apply(RequestOptions.placeholderOf(placeholderId)
                        .error(errorId)
                        .override(size[0], size[1]))
                        .into(imageView);
            } else {
                rqb.apply(RequestOptions.placeholderOf(placeholderId).error(errorId))
                        .into(imageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFragmentImagePlaceholder(Fragment fragment, String url,
            ImageView imageView, int placeholderId, int errorId) {
        if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
            try {
                // Same sizing, thumbnail and placeholder rules as loadImagePlaceholder, applied
                // only after the attach checks above pass.
                int[] size = ImageSizes.computeScaledSize(imageView);
                RequestBuilder rqb = Glide.with(fragment).load(url);

                if (thumbnailEnabled) {
                    rqb = rqb.thumbnail(0.2f);
                }

                if (size[0] > 0 && size[1] > 0) {
                    rqb.apply(RequestOptions.placeholderOf(placeholderId)
                            .error(errorId)
                            .override(size[0], size[1]))
                            .into(imageView);
                } else {
                    rqb.apply(RequestOptions.placeholderOf(placeholderId).error(errorId))
                            .into(imageView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载本地图片
     *
     * @param context       context
     * @param resouceId     图片id
     * @param placeholderId 占位图
     * @param errorId       加载失败显示图
     */
    public void loadResImagePlaceholder(Context context, int resouceId,
            ImageView imageView, int placeholderId, int errorId) {
        if (context == null) {
            return;
        }
        try {
            // No size override is applied here, so Glide sizes the load from the ImageView itself;
            // the disk cache is bypassed for every resource load through this method.
            RequestBuilder rqb = Glide.with(context).load(resouceId);

            if (thumbnailEnabled) {
                rqb = rqb.thumbnail(0.2f);
            }

            rqb.apply(RequestOptions.placeholderOf(placeholderId)
                    .error(errorId).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载圆型图片
     *
     * @param context       context
     * @param url           图片地址
     * @param placeholderId 占位图
     * @param errorId       加载失败显示图
     */
    public void loadRoundImage(Context context, String url, ImageView imageView,
            int placeholderId, int errorId) {
        if (context == null) {
            return;
        }
        try {
            RequestBuilder rqb = Glide.with(context).load(url);

            if (thumbnailEnabled) {
                rqb = rqb.thumbnail(0.2f);
            }

            // The two apply calls merge their options: the first sets placeholder and error, the
            // second the transform. Compared with loadCircleImage, this adds those images and the
            // optional thumbnail and runs CenterInside instead of CenterCrop before CircleCrop.
            rqb.apply(
                    RequestOptions
                            .placeholderOf(placeholderId).error(errorId))
                    .apply(RequestOptions.bitmapTransform(
                            new MultiTransformation<>(new CenterInside(), new CircleCrop())))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载圆型图片
     *
     * @param context context
     * @param url     图片地址
     */
    public void loadCircleImage(Context context, String url, ImageView view) {
        if (context == null) {
            return;
        }
        try {
            // No placeholder, error image or thumbnail; CenterCrop then CircleCrop, with the size
            // taken from the view.
            Glide.with(context).load(url).
                    apply(RequestOptions.bitmapTransform(
                            new MultiTransformation<>(new CenterCrop(), new CircleCrop())))
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param context context
     * @param url     图片地址
     * @param width   宽
     * @param height  高
     * @return bitmap
     */
    public Bitmap loadBitmap(Context context, String url, int width, int height) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Uses the same CenterCrop plus CircleCrop transform as loadCircleImage, so the
            // returned bitmap is circle-cropped at width x height.
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().apply(RequestOptions
                    .bitmapTransform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())))
                    .load(url);
            FutureTarget<Bitmap> futureTarget = builder.into(width, height);
            // get() blocks until the decode finishes or fails, and Glide does not allow this wait
            // on the main thread; any failure, including interruption, is caught, so null means
            // either a null context or a failed load.
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap loadBitmapSync(Context context, String url, int width, int height) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Same blocking path as loadBitmap but with no transform, returning the bitmap as
            // decoded for width x height.
            RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
            FutureTarget<Bitmap> futureTarget = builder.into(width, height);
            bitmap = futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public void loadBitmapIntoViewTarget(Context context,
            String url, ViewTarget<? extends View, Bitmap> target,
            int targetWith, int targetHeight) {
        if (context == null) {
            return;
        }
        try {
            RequestBuilder<Bitmap> request;
            // Without an override, the ViewTarget supplies the size from its view's layout.
            if (targetWith > 0 && targetHeight > 0) {
                request = Glide.with(context).asBitmap().load(url)
                        .apply(new RequestOptions().override(targetWith, targetHeight));
            } else {
                request = Glide.with(context).asBitmap().load(url);
            }
            request.into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmapCallback(Context context, String url,
            final ResultCallback<Bitmap> callback) {
        if (context == null) {
            return;
        }
        try {
            // SimpleTarget is created without a size, so Glide loads the image at its original
            // dimensions. onResourceReady forwards to deliverBitmap, which passes the bitmap to
            // the callback. A null context, or an exception while starting the load, returns
            // without ever calling the callback.
            Glide.with(context).asBitmap().load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition transition) {
                            deliverBitmap(resource, transition);
                        }

                        public void deliverBitmap(Bitmap resource,
                                Transition<? super Bitmap> transition) {
                            if (callback != null) {
                                callback.onResult(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // Failure is reported through the same onResult channel as success, as
                            // a null bitmap, so callbacks must null-check their argument.
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmapIntoView(Context context,
            String url, final ImageView view, final ResultCallback<Bitmap> callback) {
        // The view is also required here because deliverBitmap writes the result into it.
        if (context == null || view == null) {
            return;
        }
        try {
            // The computed size is passed to override directly, with no check that the view has
            // been measured.
            int[] size = ImageSizes.computeScaledSize(view);
            Glide.with(context).asBitmap()
                    .apply(new RequestOptions().override(size[0], size[1])).load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition transition) {
                            deliverBitmap(bitmap, transition);
                        }

                        public void deliverBitmap(Bitmap resource,
                                Transition<? super Bitmap> transition) {
                            // The bitmap is set on the view before the callback runs; on failure
                            // the view keeps its current image and the callback gets null.
                            view.setImageBitmap(resource);
                            if (callback != null) {
                                callback.onResult(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmapSizedCallback(Context context, String url,
            int width, int height, final ResultCallback<Bitmap> callback) {
        if (context == null) {
            return;
        }
        try {
            // width and height go to override as given, without the positive check that
            // loadDrawableSized performs.
            Glide.with(context).asBitmap().apply(new RequestOptions().override(width, height))
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition transition) {
                            deliverBitmap(resource, transition);
                        }

                        public void deliverBitmap(Bitmap resource,
                                Transition<? super Bitmap> transition) {
                            if (callback != null) {
                                callback.onResult(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFragmentBitmapCallback(Fragment fragment,
            String url, int width, int height, final ResultCallback<Bitmap> callback) {
        if (fragment == null) {
            return;
        }
        try {
            // The request follows the fragment's lifecycle; the fragment is checked only for null,
            // not for being detached.
            Glide.with(fragment).asBitmap().apply(new RequestOptions().override(width, height))
                    .load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition transition) {
                            deliverBitmap(resource, transition);
                        }

                        public void deliverBitmap(Bitmap resource,
                                Transition<? super Bitmap> transition) {
                            if (callback != null) {
                                callback.onResult(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载带alpha通道图片
     *
     * @param context   context
     * @param url       图片地址
     */
    public void loadArgbImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            // PREFER_ARGB_8888 asks Glide to decode with a full alpha channel; no placeholder,
            // thumbnail or override is applied.
            Glide.with(context).load(url)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDrawable(Context context, String url, final ResultCallback<Drawable> callback) {
        // Passing -1 for both sides fails the positive check in loadDrawableSized, so no override
        // is applied.
        loadDrawableSized(context, url, -1, -1, callback);
    }

    public void loadDrawableSized(Context context, String url,
            int width, int height, final ResultCallback<Drawable> callback) {
        if (context == null) {
            return;
        }
        try {
            RequestBuilder<Drawable> request = Glide.with(context).asDrawable().load(url);
            // The target is built before the override decision so both branches share it; a failed
            // load gives the callback null.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition transition) {
                    deliverDrawable(resource, transition);
                }

                public void deliverDrawable(Drawable resource,
                        Transition<? super Drawable> transition) {
                    if (callback != null) {
                        callback.onResult(resource);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            };

            // When no override is set, the size-less SimpleTarget makes Glide use the image's
            // original dimensions.
            if (width > 0 && height > 0) {
                request.apply(new RequestOptions().override(width, height)).into(target);
            } else {
                request.into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFragmentDrawableSized(Fragment fragment,
            String url, int width, int height, final ResultCallback<Drawable> callback) {
        if (fragment == null) {
            return;
        }
        try {
            RequestBuilder<Drawable> request = Glide.with(fragment).asDrawable().load(url);
            // Same target and override rules as loadDrawableSized, but the request is tied to the
            // fragment's lifecycle.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition transition) {
                    deliverDrawable(resource, transition);
                }

                public void deliverDrawable(Drawable resource,
                        Transition<? super Drawable> transition) {
                    if (callback != null) {
                        callback.onResult(resource);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            };

            if (width > 0 && height > 0) {
                request.apply(new RequestOptions().override(width, height)).into(target);
            } else {
                request.into(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadArgbDrawableSized(Context context,
            String url, int width, int height, final ResultCallback<Drawable> callback) {
        if (context == null) {
            return;
        }
        try {
            // Starts from format-only options and adds the override only when both sides are
            // positive; e.g. 0x300 keeps the original size.
            RequestOptions option = RequestOptions.formatOf(DecodeFormat.PREFER_ARGB_8888);
            if (width > 0 && height > 0) {
                option = option.override(width, height);
            }
            Glide.with(context).asDrawable().load(url).apply(option)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition transition) {
                            deliverDrawable(resource, transition);
                        }

                        public void deliverDrawable(Drawable resource,
                                Transition<? super Drawable> transition) {
                            if (callback != null) {
                                callback.onResult(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearView(Context context, View view) {
        if (context == null) {
            return;
        }
        try {
            // Cancels any load tied to the view and frees the resource Glide was holding for it.
            Glide.with(context).clear(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFragmentView(Fragment fragment, View view) {
        if (fragment == null) {
            return;
        }
        try {
            Glide.with(fragment).clear(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearTarget(Context context, Target target) {
        if (context == null) {
            return;
        }
        try {
            // Pairs with loadIntoTarget: passing the same Target instance cancels its load and
            // releases its resource.
            Glide.with(context).clear(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearFragmentTarget(Fragment fragment, Target target) {
        if (fragment == null) {
            return;
        }
        try {
            Glide.with(fragment).clear(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseRequests2(Context context) {
        if (context == null) {
            return;
        }
        try {
            // In-progress loads for this context's request manager stop and are restarted when
            // resumeRequests2 is called.
            Glide.with(context).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeRequests2(Context context) {
        if (context == null) {
            return;
        }
        try {
            Glide.with(context).resumeRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPaused2(Context context) {
        // Defaults to false, so a null context and a failed lookup both read as not paused.
        boolean isPaused = false;
        if (context == null) {
            return isPaused;
        }
        try {
            isPaused = Glide.with(context).isPaused();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPaused;
    }

    public void pauseFragmentRequests(Fragment fragment) {
        // Uses the same attach checks as the fragment loaders, so requests of a detached fragment
        // are left alone.
        if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
            try {
                Glide.with(fragment).pauseRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void resumeFragmentRequests(Fragment fragment) {
        if (fragment != null && !fragment.isDetached() && fragment.getActivity() != null) {
            try {
                Glide.with(fragment).resumeRequests();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * It should be called on a background thread.
     *
     * @param context context
     */
    public void clearDiskCache2(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Glide.get returns the process-wide Glide instance, so this empties the disk cache
            // for every caller, not just this context; a failure is printed and otherwise ignored.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It should be called from on the main thread.
     *
     * @param context context
     */
    public void clearMemory2(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Also acts on the shared Glide instance, dropping the in-memory caches used by every
            // load.
            Glide.get(context).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
