/*
 * Adapts a list of video entries to player item views. Each item view gets its placeholder image
 * and the shared click listener at bind time. Each holder wires its full-screen, extension, like,
 * uploader and follow areas once, at construction. At click time those handlers read the holder's
 * adapter position and the item view's current video info, so they follow whatever is bound. Like
 * and follow first check the login state and open the login page instead when the user is not
 * logged in. Item ids come from each entry's hashCode so that ids stay stable.
 */
package com.cyvenor.tv.ott.instantvideo.ui.widget.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.lib.baseview.ScaleTextView;
import com.cyvenor.tv.ott.instantvideo.R;
import com.cyvenor.tv.ott.instantvideo.entity.InstantVideoInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerRecommendInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantInnerUploaderInfo;
import com.cyvenor.tv.ott.instantvideo.entity.inner.InstantListInnerVideoInfo;
import com.cyvenor.tv.sdk.burrow.tvapp.jump.TvAppJumper;
import com.cyvenor.tv.sdk.burrow.tvapp.params.UserLoginJumpParams;
import com.cyvenor.tv.sdk.recyclerview.BaseViewHolder;
import com.cyvenor.tv.sdk.recyclerview.TvRecyclerAdapter;

import java.util.List;

/**
 * 视频播放列表适配器
 */
class InstantVideoPlayerAdapter extends TvRecyclerAdapter<BaseViewHolder, InstantListInnerVideoInfo> {
    /**
     * Single listener shared by all holders; it reaches a holder only when that holder is bound.
     */
    private IPlayerItemOpListener mCallback;
    private Context mContext;

    public void setIPlayerItemOpListener(IPlayerItemOpListener listener) {
        mCallback = listener;
    }

    public InstantVideoPlayerAdapter(Context context, List<InstantListInnerVideoInfo> dataList) {
        super(context, dataList);
        // Stable ids depend on getItemId below returning the same value for the same entry across
        // updates.
        setHasStableIds(true);
        mContext = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new InstantVideoPlayerViewHolder(new InstantVideoPlayerRvItemView(mContext));
    }

    @Override
    protected void onBindBaseViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof InstantVideoPlayerViewHolder) {
            InstantVideoPlayerViewHolder holder = (InstantVideoPlayerViewHolder) baseViewHolder;
            // Positions outside 0..size-1 or a null list leave the holder unbound.
            if (mDataList == null || position < 0 || mDataList.size() <= position) {
                return;
            }
            InstantListInnerVideoInfo item = mDataList.get(position);
            holder.mItemView.setPlaceholderImg(item.getImgurl());

            // A listener set after a holder was bound reaches that holder only on its next bind.
            if (mCallback != null) {
                holder.setCallback(mCallback);
            }

        }

    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions give a null item and fall back to the default id.
        InstantListInnerVideoInfo item = getItem(position);
        if (item == null) {
            return super.getItemId(position);
        } else {
            // The id is the entry's hashCode, so two entries with equal hashCodes share an id.
            return item.hashCode();
        }
    }

    public InstantListInnerVideoInfo getItem(int position) {
        // Returns null for positions such as -1 or size.
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }

        return mDataList.get(position);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof InstantVideoPlayerViewHolder) {
            InstantVideoPlayerViewHolder playerViewHolder = (InstantVideoPlayerViewHolder) holder;
            // Passes the recycle on to the item view so it can react when its holder leaves the
            // screen.
            playerViewHolder.mItemView.onViewRecycled();
        }
    }

    /**
     * 播放列表item点击事件的回调
     */
    public interface IPlayerItemOpListener {

        /**
         * 点击全屏后回调
         *
         * @param adapterPosition 当前item 在adapter适配器中的位置
         */
        void onFullClick(int adapterPosition);

        void onExtendClick(int position, InstantInnerRecommendInfo recommend);

        /**
         * 点击喜欢后回调
         *
         * @param adapterPosition 当前item 在adapter适配器中的位置
         * @param info            视频item 信息
         * @param like            是否喜欢
         */
        void onLikeClick(int adapterPosition, InstantVideoInfo info, boolean like);

        /**
         * 点击上传者栏后回调
         *
         * @param adapterPosition 当前item 在adapter适配器中的位置
         * @param uploaderId      上传者id
         */
        void onUploaderClick(int adapterPosition, String uploaderId);

        /**
         * 点击关注按钮后回调
         *
         * @param adapterPosition 当前item 在adapter适配器中的位置
         * @param follow          是否关注
         */
        void onFollowClick(int adapterPosition, InstantInnerUploaderInfo artistInfo, boolean follow);

    }

    /**
     * 与视频播放内容页视图相关的ViewHolder
     */
    public static class InstantVideoPlayerViewHolder extends BaseViewHolder {
        /**
         * Package-visible so the adapter can set the placeholder and forward recycling.
         */
        InstantVideoPlayerRvItemView mItemView;
        private IPlayerItemOpListener mCallback;

        public void setCallback(IPlayerItemOpListener callback) {
            mCallback = callback;
        }

        /**
         * The item view's layout must contain all five ids, because each looked-up view is used
         * right away to set a click listener.
         */
        public InstantVideoPlayerViewHolder(InstantVideoPlayerRvItemView view) {
            super(view);
            mItemView = view;
            getAdapterPosition();
            ViewGroup fullView = view.findViewById(R.id.video_full);
            ViewGroup extensionView = view.findViewById(R.id.video_extension);
            ViewGroup likeView = view.findViewById(R.id.video_like);
            ViewGroup uploaderView = view.findViewById(R.id.video_uploader);
            ScaleTextView followView = view.findViewById(R.id.video_uploader_follow);
            fullView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        mCallback.onFullClick(getAdapterPosition());
                    }
                }
            });
            extensionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        if (mItemView != null && mItemView.getVideoInfo() != null && mItemView.getVideoInfo().getRecommend() != null) {
                            mItemView.getVideoInfo().getRecommend().getJumpDefaultTypeId();
                            mItemView.getVideoInfo().getRecommend().getJumpDefaultParam();
                        }
                        // The recommend info is null when the item view or its video info is
                        // missing, and the callback still fires.
                        mCallback.onExtendClick(getAdapterPosition(), mItemView != null && mItemView.getVideoInfo() != null ? mItemView.getVideoInfo().getRecommend() : null);
                    }
                }
            });
            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the user is not logged in, the click only opens the login page: there
                    // is no like action and no callback.
                    if (!UserPayManager.getInstance().isLoggedIn()) {
                        TvAppJumper.jump(new UserLoginJumpParams());
                        return;
                    }
                    // The like state is read before the toggle, and the callback gets its inverse.
                    // A video that was liked reports like = false.
                    boolean isLike = mItemView.isLike();
                    if (mItemView != null) {
                        mItemView.doLikeAction(isLike);
                        if (mCallback != null && mItemView.getVideoInfo() != null) {
                            mCallback.onLikeClick(getAdapterPosition(), mItemView.getVideoInfo(), !isLike);
                        }
                    }
                }
            });
            uploaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fires only when video info and uploader info exist, and passes the
                    // uploader's id.
                    if (mItemView != null && mItemView.getVideoInfo() != null && mItemView.getVideoInfo().getArtistInfo() != null) {
                        if (mCallback != null) {
                            mCallback.onUploaderClick(getAdapterPosition(), mItemView.getVideoInfo().getArtistInfo().getArtistId());
                        }
                    }
                }
            });
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the user is not logged in, the click only opens the login page.
                    if (!UserPayManager.getInstance().isLoggedIn()) {
                        TvAppJumper.jump(new UserLoginJumpParams());
                        return;
                    }
                    if (mItemView != null && mItemView.getVideoInfo() != null && mItemView.getVideoInfo().getArtistInfo() != null) {
                        // As with like, the pre-click follow state goes to doFollowAction and the
                        // callback reports the opposite value.
                        boolean isFollow = mItemView.isFollow();
                        if (mItemView != null) {
                            mItemView.doFollowAction(isFollow);
                        }
                        if (mCallback != null) {
                            mCallback.onFollowClick(getAdapterPosition(), mItemView.getVideoInfo().getArtistInfo(), !isFollow);
                        }
                    }

                }
            });
        }

        /**
         * Focus changes do not change the holder's appearance here.
         */
        @Override
        public void focusIn() {

        }

        @Override
        public void focusOut() {
        }


    }
}
