/*
 * Keeps the logged-in user's liked videos in a local store that matches the server, and notifies
 * registered observers when the store changes. register runs an initial refresh and subscribes to
 * user login and logout events. Refresh, add and remove go through VideoLikeApiController, and
 * they touch VideoLikeDao and notify observers only after the server reports success. Every server
 * call and the list read are skipped while no user is logged in. unregister closes the store and
 * drops the user subscription.
 */
package com.cyvenor.tv.sdk.like.b;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.like.a.LikeActionCallback;
import com.cyvenor.tv.sdk.like.a.LikeObservable;
import com.cyvenor.tv.sdk.like.a.LikeObserver;
import com.cyvenor.tv.sdk.like.a.LikeResultCallback;
import com.cyvenor.tv.sdk.like.bean.LikeResponseModel;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;
import com.cyvenor.tv.sdk.like.db.VideoLikeDao;

import java.util.List;
import java.util.Observable;

/**
 * 喜欢管理器
 * 1、监听登录和退出操作
 * 2、刷新喜欢内容
 * 3、管理喜欢内存和数据库缓存数据
 */
public class LikeManager {
    private static LikeManager instance;
    private LikeManager(){
    }

    /**
     * The holder class is loaded on first use, and getInstance caches its single instance in the
     * instance field.
     */
    private static class SingletonHolder {
        private static final LikeManager INSTANCE = new LikeManager();
    }

    public static LikeManager getInstance() {
        if (null == instance) {
            instance = SingletonHolder.INSTANCE;
        }
        return instance;
    }

    /**
     * 监听用户变化
     */
    private BaseObserver<UserInfo> userPayObserver = new BaseObserver<UserInfo>() {
        @Override
        public void onUpdate(Observable observable, UserInfo arg, int type) {
            // 类型0、3时重新获取喜欢，类型1时清空喜欢
            switch (type) {
                case 0:
                case 3:
                    refresh(null);
                    break;
                // Clearing is local only, with no server request, and observers are notified even
                // if the store was already empty; any other type value falls through the switch
                // with no effect.
                case 1:
                    VideoLikeDao.getInstance().clearAll(); // 清空喜欢
                    notifyLikeChanged(); // 通知变化
                    break;
            }
        }

    };

    /**
     * 请求喜欢数据接口
     */
    private VideoLikeApiController likeApiController = new VideoLikeApiController();

    /**
     * 喜欢变化通知被观察者
     */
    private LikeObservable likeObservable = new LikeObservable();

    /**
     * SDK初始化调用
     */
    public void register() {
        // refresh does nothing while logged out, so the likes first load through the observer once
        // a login event arrives.
        refresh(null); // 刷新喜欢
        UserPayManager.getInstance().addUserObserver(userPayObserver); // 监听登录和退出
    }

    /**
     * 刷新最新喜欢
     */
    public void refresh(final LikeResultCallback callback) {
        refreshWithType(0, callback);
    }

    /**
     * （带类型）刷新最新喜欢
     *
     * @param type 类型：0表示全部
     */
    public void refreshWithType(final int type, final LikeResultCallback callback) {
        // While logged out, no request is made and the callback is never invoked.
        if (UserPayManager.getInstance().isLoggedIn()) {
            likeApiController.requestLikeVideoList(type, new LikeResultCallback() {
                @Override
                public void onResult(LikeResponseModel model, boolean isSuccess) {
                    if (isSuccess) {
                        // A full refresh (type 0) clears the store before saving and always
                        // notifies, even when the list is empty. A typed refresh adds to what is
                        // stored and notifies only when at least one video came back.
                        boolean needNotify;
                        if (type == 0) { // 全部喜欢
                            needNotify = true;
                            VideoLikeDao.getInstance().clearAll(); // 清空
                        } else { // 指定类型喜欢
                            needNotify = model != null && model.getVideoList() != null
                                    && model.getVideoList().size() > 0; // 确实有新数据添加时才需要通知
                        }

                        // On success with a null model, null is passed to saveLikes; on failure
                        // the store is left untouched.
                        List<VideoLikeModel> videoLikeModels = model == null ? null : model.getVideoList();
                        VideoLikeDao.getInstance().saveLikes(videoLikeModels); // 存入新数据
                        if (needNotify) {
                            notifyLikeChanged();
                        }
                    }
                    // The caller's callback runs for both outcomes, after any store update and
                    // notification.
                    if (callback != null) {
                        callback.onResult(model, isSuccess);
                    }
                }
            });
        }
    }

    /**
     * 获取喜欢列表
     *
     * @return 喜欢列表
     */
    public List<VideoLikeModel> getLikeVideos() {
        if (UserPayManager.getInstance().isLoggedIn()) {
            // Returns null rather than an empty list when logged out.
            return VideoLikeDao.getInstance().getRecentLikes();
        } else {
            return null;
        }
    }

    /**
     * 移除喜欢视频
     *
     * @param partId 分集id
     */
    public void removeLikeVideo(final String partId, final LikeActionCallback callback) {
        // Returns without calling the callback when logged out or when partId is empty.
        if (!UserPayManager.getInstance().isLoggedIn() || StringUtils2.isStringEmpty(partId)) {
            return;
        }
        // 删除喜欢
        likeApiController.deleteLikeVideo(partId, new LikeActionCallback() {
            @Override
            public void onSuccess() {
                // The local row is removed only after the server confirms the deletion, so a
                // failed request leaves the store unchanged.
                VideoLikeDao.getInstance().deleteByPartId(partId); // 删除存储
                notifyLikeChanged(); // 通知变化
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 添加喜欢视频
     *
     * @param model 视频模型数据
     */
    public void addLikeVideoModel(final VideoLikeModel model, final LikeActionCallback callback) {
        if (model == null) {
            return;
        }
        final String partId = model.getPartId();

        // Only the partId is sent to the server; the whole model is stored locally once the server
        // accepts it.
        if (!UserPayManager.getInstance().isLoggedIn() || StringUtils2.isStringEmpty(partId)) {
            return;
        }
        // 添加喜欢
        likeApiController.addLikeVideo(partId, new LikeActionCallback() {
            @Override
            public void onSuccess() {
                VideoLikeDao.getInstance().saveLike(model); // 存储
                notifyLikeChanged(); // 通知变化
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * 添加喜欢被观察者
     */
    public void addLikeObserver(LikeObserver likeObserver){
        // java.util.Observable ignores an observer that is already registered, so adding the same
        // observer twice notifies it only once.
        if(likeObservable !=null && likeObserver!=null)
            likeObservable.addObserver(likeObserver);
    }

    /**
     * 移除喜欢被观察者
     */
    public void removeLikeObserver(LikeObserver likeObserver){
        if(likeObservable !=null && likeObserver!=null)
            likeObservable.deleteObserver(likeObserver);
    }

    public void unregister() {
        VideoLikeDao.getInstance().close();
        UserPayManager.getInstance().removeUserObserver(userPayObserver);
    }

    /**
     * 通知改变
     */
    private void notifyLikeChanged(){
        if(likeObservable !=null){
            likeObservable.notifyChanged();
        }
    }
}
