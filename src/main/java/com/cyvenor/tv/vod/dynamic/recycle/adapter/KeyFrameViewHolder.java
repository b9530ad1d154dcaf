/*
 * Shows one key frame image in a BaseTagView, with stroke, focus scaling and shadow turned off and
 * a placeholder drawable set. bindFrame keeps at most one KeyFrameImageLoader per holder. It does
 * nothing for the same frame object, and otherwise releases the old loader and, unless the
 * callback reports enabled, creates a loader for the new frame and refreshes its image. release
 * drops the loader and clears the view.
 */
package com.cyvenor.tv.vod.dynamic.recycle.adapter;

import com.cyvenor.tv.loft.vod.data.model.auth.KeyFrame;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.templateview.item.BaseTagView;
import com.cyvenor.tv.vod.R;
import com.cyvenor.tv.vod.util.KeyFrameImageLoader;

public class KeyFrameViewHolder extends BaseViewHolder {

    private BaseTagView tagView;
    private KeyFrameImageLoader frameBinder;
    private KeyFrameAdapter.KeyFrameCallback callback;


    public KeyFrameViewHolder(BaseTagView tagView,KeyFrameAdapter.KeyFrameCallback callback) {
        super(tagView);
        this.tagView = tagView;
        tagView.setStrokeWidth(0);
        tagView.setFocusScale(1f);
        tagView.setPlaceDrawable(tagView.getResources().getDrawable(R.drawable.vodplayer_dynamic_keyframe_view_defalut_img));
        tagView.setStrokeShadowEnable(false);
        this.callback = callback;
    }

    public void bindFrame(KeyFrame frame) {
        // The frames are compared by reference, so binding the same object again does not reload
        // the image.
        if (frameBinder != null && frame == frameBinder.getKeyFrame()) {
            return;
        }
        if (frameBinder != null) {
            frameBinder.release();
            frameBinder = null;
        }

        // When the callback reports enabled, the old loader is already gone and no new one is
        // made, so the holder stays without a loader until a later bind.
        if(callback.isEnabled()){
            return;
        }

        frameBinder = new KeyFrameImageLoader(tagView);
        frameBinder.setKeyFrame(frame);
        frameBinder.refreshImage();
    }

    public void release() {
        if (frameBinder != null) {
            frameBinder.release();
        }
        frameBinder = null;
        tagView.clear();
    }

    /**
     * Focus changes need no extra handling for key frame items.
     */
    @Override
    public void focusIn() {

    }

    @Override
    public void focusOut() {

    }
}
