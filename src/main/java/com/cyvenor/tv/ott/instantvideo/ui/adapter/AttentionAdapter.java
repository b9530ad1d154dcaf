/*
 * Binds followed UP主 models to reused AttentionItemView rows. Text and the delete icon are set at
 * once, while the avatar loads asynchronously through ImageLoader2. A per-view token map ensures
 * that only the latest load for a row may set its avatar, and editMode is shared by every row.
 */
package com.cyvenor.tv.ott.instantvideo.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.cyvenor.lib.tv.imageloader.ImageLoader2;
import com.cyvenor.lib.tv.imageloader.callback.ResultCallback;
import com.cyvenor.tv.ott.instantvideo.ui.widget.AttentionItemView;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 关注列表adapter：每项为一个关注的UP主（头像、昵称、简介），编辑状态下显示删除图标
 */
public class AttentionAdapter extends TvRecyclerAdapter<BaseViewHolder, AttentionModel> {
    private boolean editMode;
    /**
     * Maps each row view to the token of its latest avatar load. The weak keys let views that are
     * gone drop out of the map without explicit removal.
     */
    private final Map<AttentionItemView, Object> avatarRequests = new WeakHashMap<>();

    public AttentionAdapter(Context context, List<AttentionModel> list) {
        super(context, list);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row, since each one shows or hides its delete icon from the one shared
        // flag.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(new AttentionItemView(mContext));
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder holder, int position) {
        AttentionModel model = getModel(position);
        // A null model returns early, leaving the row with whatever an earlier bind put there.
        if (model == null) {
            return;
        }
        final AttentionItemView item = (AttentionItemView) holder.itemView;
        item.clear();
        item.setMainTitle(model.getNickname());
        item.setSubTitle(model.getIntroduction());
        item.showDeleteIcon(editMode);
        // A new token is made on every bind and replaces the row's previous one. Any load still
        // running for that row's earlier model is thereby made stale.
        final Object request = new Object();
        avatarRequests.put(item, request);
        ImageLoader2.getInstance().loadBitmapSizedCallback(mContext, model.getAvatar(),
                item.getAvatarSize(), item.getAvatarSize(), new ResultCallback<Bitmap>() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        // The bitmap is applied only if this bind's token is still the row's
                        // current one. For example, if a row is bound to A and then to B, and A's
                        // image arrives last, the tokens differ and A's image is dropped. A null
                        // bitmap leaves the avatar as clear() left it.
                        if (bitmap != null && avatarRequests.get(item) == request) {
                            item.setAvatar(bitmap);
                        }
                    }
                });
    }
}
