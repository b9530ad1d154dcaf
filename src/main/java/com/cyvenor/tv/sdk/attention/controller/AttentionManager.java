/*
 * Singleton that keeps a local cache of the signed-in user's attentions in step with the server
 * and tells registered observers when it changes. Every server call goes through
 * AttentionApiController. Only on success is AttentionDao updated and a change notification sent,
 * in that order, before the caller's listener runs. Fetching, adding, removing and reading are
 * skipped while UserPayManager reports no login. register starts a full refresh and subscribes to
 * user updates; release closes the database and unsubscribes.
 */
package com.cyvenor.tv.sdk.attention.controller;

import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.sdk.attention.callback.AttentionActionListener;
import com.cyvenor.tv.sdk.attention.callback.AttentionListListener;
import com.cyvenor.tv.sdk.attention.callback.AttentionObserver;
import com.cyvenor.tv.sdk.attention.callback.AttentionStateObservable;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;
import com.cyvenor.tv.sdk.attention.bean.AttentionResponseModel;
import com.cyvenor.tv.sdk.attention.database.AttentionDao;

import java.util.List;
import java.util.Observable;

public class AttentionManager {

    private static class SingletonHolder {
        private final static AttentionManager instance = new AttentionManager();
    }

    private AttentionManager() {
    }

    /**
     * Copies the holder's eagerly built instance into the static field on first call; the holder
     * class is loaded only then.
     */
    public static AttentionManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    private static AttentionManager instance;
    private BaseObserver<UserInfo> userObserver = new BaseObserver<UserInfo>() {

        @Override
        public void onUpdate(Observable observable, UserInfo o, int type) {
            handleUserUpdate(observable, o, type);
        }

        public void handleUserUpdate(Observable observable, UserInfo o, int type) {
            // Types 0 and 3 trigger a full reload from page 1; type 1 empties the cache and sends
            // a bulk notification; any other type is ignored.
            switch (type) {
                case 0:
                case 3:
                    refreshAttentions(null);
                    break;
                case 1:
                    AttentionDao.getInstance().clearAll();
                    // An empty artist id with state 0 marks a whole-list change rather than a
                    // change to one artist.
                    notifyAttentionChanged("", 0);
                    break;
            }

        }
    };
    private AttentionApiController apiController = new AttentionApiController();
    private AttentionStateObservable attentionObservable = new AttentionStateObservable();

    public void register() {
        // Loads page 1 now; if not logged in this does nothing until a user update of type 0 or 3
        // arrives.
        refreshAttentions(null);
        UserPayManager.getInstance().addUserObserver(userObserver);
    }

    /**
     * 更新本地关注列表
     */
    public void refreshAttentions(AttentionListListener listener) {
        fetchAttentionList(1, listener);
    }

    /**
     * Pages start at 1; the listener may be null, and while logged out it is never called.
     */
    public void fetchAttentionList(final int page, final AttentionListListener listener) {
        //未登录状态下不请求
        if (UserPayManager.getInstance().isLoggedIn()) {
            apiController.requestAttentionList(page, new AttentionListListener() {
                @Override
                public void onResult(AttentionResponseModel responseModel, boolean success) {
                    if (success) {
                        boolean needNotify = true;
                        // Page 1 replaces the whole cache, so the table is cleared before saving
                        // even if the new list is empty.
                        if (page == 1) {
                            //重新保存数据
                            AttentionDao.getInstance().clearAll();

                        } else if (responseModel == null || responseModel.getArtists() == null || responseModel.getArtists().size() <= 0) {
                            // A later page with no artists adds nothing, so observers are not
                            // notified; saveAll also ignores null or empty lists.
                            needNotify = false;
                        }
                        AttentionDao.getInstance().saveAll(responseModel == null ? null : responseModel.getArtists());
                        if (needNotify) {
                            notifyAttentionChanged("", 0);
                        }
                    }
                    // Runs after the cache update, so getAttentionList called inside the listener
                    // already sees the new rows.
                    if (listener != null) {
                        listener.onResult(responseModel, success);
                    }
                }
            });
        }

    }

    /**
     * 获取关注列表
     */
    public List<AttentionModel> getAttentionList() {
        //未登录状态下返回null
        if (UserPayManager.getInstance().isLoggedIn()) {
            // At most 20 rows, newest updateTime first, or null if the query fails.
            return AttentionDao.getInstance().getAttentions();
        }
        return null;
    }


    /**
     * Returns without calling the listener when logged out or when artistId is empty.
     */
    public void removeAttention(final String artistId, final AttentionActionListener listener) {
        //未登录状态下不删除
        if (!UserPayManager.getInstance().isLoggedIn()) {
            return;
        }
        if (StringUtils2.isStringEmpty(artistId)) {
            return;
        }

        apiController.deleteAttention(artistId, new AttentionActionListener() {
            @Override
            public void onSuccess() {
                AttentionDao.getInstance().deleteByArtistId(artistId);
                // State 2 marks a removal and state 1 an addition; observers get the artist id as
                // the argument.
                notifyAttentionChanged(artistId, 2);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    /**
     * Also returns silently for a null model or a model without an artist id; the model is saved
     * locally only after the server accepts it.
     */
    public void addAttention(final AttentionModel model, final AttentionActionListener listener) {
        if (model == null) {
            return;
        }
        final String artistId = model.getArtistId();
        //未登录状态下不保存
        if (!UserPayManager.getInstance().isLoggedIn()) {
            return;
        }
        if (StringUtils2.isStringEmpty(artistId)) {
            return;
        }

        apiController.addAttention(artistId, new AttentionActionListener() {
            @Override
            public void onSuccess() {
                AttentionDao.getInstance().save(model);
                notifyAttentionChanged(artistId, 1);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }


    public void registerObserver(AttentionObserver observer) {
        // Observable.addObserver throws on null, hence the guard; adding the same observer twice
        // has no effect.
        if (attentionObservable != null && observer != null) {
            attentionObservable.addObserver(observer);
        }
    }

    public void unregisterObserver(AttentionObserver observer) {
        if (attentionObservable != null && observer != null) {
            attentionObservable.deleteObserver(observer);
        }
    }

    public void release() {
        //关闭数据库
        AttentionDao.getInstance().close();
        UserPayManager.getInstance().removeUserObserver(userObserver);
    }

    private void notifyAttentionChanged(String id, int state) {
        if (attentionObservable != null) {
            attentionObservable.notifyStateChanged(id, state);
        }
    }


}
