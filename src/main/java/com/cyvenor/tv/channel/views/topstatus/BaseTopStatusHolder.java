/*
 * Shared base for the holders of the top status row. It loads a remote image into an ImageView
 * through ImageLoader2 and falls back to a stored local resource id when that load fails, and it
 * records in imageLoaded whether the picture shown came from the network. It also reacts to
 * gray-mode changes by giving the item view a rounded focus background. setImageResId should run
 * before a load can fail, because the failure callback reads imageResId at that moment and a zero
 * id leaves the view as it was.
 */
package com.cyvenor.tv.channel.views.topstatus;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.LoaderViewTarget;
import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.channel.R;
import com.cyvenor.tv.lib.baseview.gray.GrayListener;
import com.cyvenor.tv.lib.util.DisplayUtils;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.ViewHelper2;

abstract class BaseTopStatusHolder extends BaseViewHolder implements GrayListener {

    /**
     * Local drawable shown when a remote load fails; zero means there is no fallback.
     */
    int imageResId;
    LightingColorFilter dimFilter = new LightingColorFilter(0x000000, 0xFFFFFF);
    /**
     * Set to true once a remote drawable is shown and reset to false whenever a local resource is
     * applied.
     */
    boolean imageLoaded;

    BaseTopStatusHolder(View itemView) {
        super(itemView);
    }

    void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    /**
     * Returns without starting a load on an empty URL, a null view or a missing application
     * context, so the view keeps whatever it already shows.
     */
    void loadImage(String imgUrl, final ImageView imageView) {
        if (StringUtils2.isEmpty(imgUrl) || imageView == null) {
            return;
        }

        final Context context = AppContext.getContext();
        if (context == null) {
            return;
        }

        // A null resource on success is ignored, so neither the drawable nor imageLoaded changes.
        LoaderViewTarget<ImageView, Drawable> target =
                new LoaderViewTarget<ImageView, Drawable>(imageView) {
                    @Override
                    protected void onLoadSuccess(Drawable resource) {
                        if (resource == null) {
                            return;
                        }

                        imageLoaded = true;
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ImageLoader2.getInstance().clearTarget(context, this);
                        // fall back to the local placeholder image
                        setImageResource(imageResId, imageView);
                    }
                };
        // The request is sized to the view's current width and height, which are both zero if the
        // view has not been laid out yet.
        ImageLoader2.getInstance().loadIntoTarget(context, imgUrl, (Target) target, imageView.getWidth(),
                imageView.getHeight());
    }

    void setImageResource(int resId, ImageView imageView) {
        if (resId == 0 || imageView == null) {
            return;
        }

        imageLoaded = false;
        imageView.setImageResource(resId);
    }

    @Override
    public void onGrayChanged(boolean isGray) {
        Context context = itemView.getContext();
        if (context == null) {
            return;
        }

        int width = DisplayUtils.toScaledWidth(context, R.dimen.channel_home_top_status_item_height);
        // The radius is half the scaled item height, which rounds the ends fully; for example, a
        // scaled height of 60 px gives a radius of 30.
        int radius = width / 2;
        ViewHelper2.setBackground(itemView, ViewHelper2.createFocusDrawable(context, radius));
    }
}
