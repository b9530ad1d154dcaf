/*
 * Coordinates play history between a local store and a remote requester, choosing the path by
 * login state. Logged-in users fetch history pages from the server; for logged-out users, local
 * records are serialized and sent for detail lookup. Both routes pass through a forwarder that
 * saves the response into the store before notifying the caller. Saving a record always writes it
 * locally and, when credentials are present, also uploads it. A user observer registered at
 * construction triggers a server sync or a seqid clear on account events, and release closes the
 * store and removes that registration.
 */
package com.cyvenor.tv.sdk.history.manager;

import com.alibaba.fastjson.JSON;
import com.cyvenor.tv.adapter.userpay.UserPayManager;
import com.cyvenor.tv.adapter.userpay.userpayobserver.BaseObserver;
import com.cyvenor.tv.adapter.userpay.userpayobserver.UserInfo;
import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.sdk.history.callback.ListCallback;
import com.cyvenor.tv.sdk.history.callback.ModelCallback;
import com.cyvenor.tv.sdk.history.callback.PlayHistoryCallback;
import com.cyvenor.tv.sdk.history.bean.HistoryItem;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

/**
 * 播放历史管理
 */
public class PlayHistoryDataManager {
    /**
     * Tags handed to the upload callback and the batch-add callback respectively.
     */
    private final String heartbeatTag = "PlayHistoryV2HeartbeatRequest";
    private final String addTag = "PlayHistoryV2AddRequest";
    private static PlayHistoryDataManager instance;

    /**
     * Static switch shared by all callers. When it is false, init passes no callback,
     * syncUnsavedItem does nothing, and a successful upload no longer re-caches the record.
     */
    private static boolean enabled;
    private BaseObserver<UserInfo> userObserver;
    private HistoryStore cache;
    private HistoryRequester remote;

    public static synchronized PlayHistoryDataManager getInstance() {
        if (instance == null) {
            synchronized (PlayHistoryDataManager.class) {
                if (instance == null) {
                    instance = new PlayHistoryDataManager();
                }
            }
        }
        return instance;
    }

    private PlayHistoryDataManager() {
        userObserver = new BaseObserver<UserInfo>() {
            @Override
            public void onUpdate(Observable observable, UserInfo userInfo, int what) {
                // 按用户事件类型同步历史或清理本地seqid
                switch (what) {
                    // Events 0 and 3 push local history to the server, or reload it when the store
                    // is empty; event 1 clears stored seqids; any other value is ignored.
                    case 0:
                    case 3:
                        syncFromServer();
                        break;
                    case 1:
                        flushLocal();
                        break;
                    default:
                        break;
                }

            }
        };
        cache = HistoryStore.getInstance();
        remote = new HistoryRequester();
        // Registered here once; reregisterObserver removes and re-adds it, and release removes it.
        UserPayManager.getInstance().addUserObserver(userObserver);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PlayHistoryDataManager.enabled = enabled;
    }

    public void init() {
        // Loads page 1 with saveInServer 0 and async false. Only when enabled does the success
        // path go on to push local records through syncLocalNotSaved; otherwise the response is
        // just cached by the forwarder.
        loadHistoryPage(0, false, 1,
                enabled ? new PlayHistoryCallback() {

                    @Override
                    public void onData(PlayHistoryResponseModel responseModel) {
                        syncLocalNotSaved();
                    }

                    @Override
                    public void onError(ErrorObject error) {
                        Logger.error("PlayHistoryDataManager init onResultFailure");
                    }
                } : null);
    }

    /**
     * 重新注册观察者
     */
    public void reregisterObserver() {
        UserPayManager.getInstance().removeUserObserver(userObserver);
        UserPayManager.getInstance().addUserObserver(userObserver);
    }

    public void loadHistory(int saveInServer, boolean async, PlayHistoryCallback callback) {
        // Shortcut for page 0.
        loadHistoryPage(saveInServer, async, 0, callback);
    }

    /**
     * Wraps a caller callback so that every server result, success or failure, is first written to
     * the store; on failure the store receives null. Either the store or the callback may be null.
     */
    private class CallbackForwarder extends PlayHistoryCallback {
        PlayHistoryCallback callback;

        public CallbackForwarder(PlayHistoryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onData(PlayHistoryResponseModel responseModel) {
            if (cache != null) {
                cache.saveResponse(responseModel);
            }
            if (callback != null) {
                callback.onData(responseModel);
            }
        }

        @Override
        public void onError(ErrorObject error) {
            if (cache != null) {
                cache.saveResponse((PlayHistoryResponseModel) null);
            }
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    public void loadHistoryPage(int saveInServer, boolean async, int page, PlayHistoryCallback callback) {
        // Logged-in users fetch the page from the server by page number. Otherwise every local
        // record is loaded, serialized in partial form and sent with the page number for detail
        // lookup.
        if (UserPayManager.getInstance().isLoggedIn()) {
            remote.fetchPage(30, 0, saveInServer, 0, page, async, new CallbackForwarder(callback));
        } else {
            ListCallback listCallback = new ListCallback() {

                @Override
                public void onListResult(List<PlayHistoryModel> list) {
                    if (list != null && list.size() > 0) {
                        String result = serializeHistory(list, true);
                        remote.fetchDetail(result, page, new CallbackForwarder(callback));
                    } else {
                        // With nothing stored locally, no request is made. The caller gets a null
                        // response posted through MainHandler, and the store is not touched.
                        MainHandler.getInstance().post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onData((PlayHistoryResponseModel) null);
                                }
                            }
                        });
                    }
                }
            };
            listCallback.setAsync(false);
            cache.loadAllCallback(listCallback);
        }
    }

    /**
     * 查询全部
     */
    public void queryHistory(ListCallback listCallback) {
        if (cache != null) {
            cache.loadAllAsync(listCallback);
        }
    }

    /**
     * 删除本地未保存到服务端的记录
     */
    public void syncUnsavedItem(final int videaId) {
        // Acts only when enabled, and removes a record only if it exists locally and is still
        // flagged as not saved on the server.
        if (!enabled) {
            return;
        }
        if (cache != null) {
            cache.findById(videaId, new ModelCallback() {
                @Override
                protected void onModelResult(PlayHistoryModel playHistoryModel) {
                    if (playHistoryModel != null && !playHistoryModel.isSaveInServer()) {
                        cache.removeById(videaId, true);
                    }
                }
            });
        }
    }

    /**
     * 删除观看历史
     */
    public void removeHistory(List<PlayHistoryModel> playHistoryList) {
        // Expects a non-null list. Each vid is removed locally, with the flag true only for the
        // last element. Non-empty playIds are collected and deleted remotely only when logged in,
        // so records without a playId are removed only locally.
        boolean isLogin = UserPayManager.getInstance().isLoggedIn();
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < playHistoryList.size(); i++) {
            PlayHistoryModel model = playHistoryList.get(i);
            cache.removeById(model.getVid(), i == playHistoryList.size() - 1);
            if (!StringUtils2.isEmpty(model.getPlayId())) {
                ids.add(model.getPlayId());
            }
        }
        if (isLogin) {
            remote.deleteRecords(ids);
        }
    }

    public void getHistoryModel(int vid, ModelCallback callback) {
        cache.findById(vid, callback);
    }

    /**
     * Looks up vid through findByIdAsync and passes the result to callback; nothing is removed
     * here.
     */
    public void removeModelCallback(int vid, ModelCallback callback) {
        cache.findByIdAsync(vid, callback);
    }

    /**
     * 获取当前seqid
     */
    public String getCurrentSeqid() {
        // Logged-out users always get "1". Logged-in users get the store's seqid or, when that is
        // null, the first cached record's seqid, which may itself be null.
        if (UserPayManager.getInstance().isLoggedIn()) {
            if (cache.getSeqId() != null) {
                return cache.getSeqId();
            }
            return resolveSeqid(cache.getFirstModel());
        }
        else {
            return "1";
        }

    }

    /**
     * Returns the record's seqid unchanged, including "2", or null when the record is null.
     */
    public String resolveSeqid(PlayHistoryModel item) {
        String seqid = null;
        if (item != null) {
            seqid = item.getSeqid();
            if (seqid != null && !seqid.equals("2")) {
                return seqid;
            }
        }

        return seqid;
    }

    public void savePlayHistory(PlayHistoryModel playHistory, boolean saveWhenUpdate) {
        if (playHistory == null) {
            return;
        }

        boolean isLogin = UserPayManager.getInstance().isLoggedIn();
        // Uploading needs login plus a non-empty device id and ticket. Without them, a logged-in
        // save is still stored locally below.
        if (isLogin && !StringUtils2.isEmpty(UserPayManager.getInstance().getUuidOrMac())
                && !StringUtils2.isEmpty(UserPayManager.getInstance().getTicket())) {
            // Type-1 videos are flagged unsaved until the upload succeeds. A failed upload
            // therefore leaves the local copy flagged false, which syncUnsavedItem can later
            // delete.
            if (enabled && 1 == playHistory.getVideoType()) {
                playHistory.setSaveInServer(false);
            }
            remote.uploadModel(playHistory, new PlayHistoryCallback(heartbeatTag) {

                @Override
                public void onData(PlayHistoryResponseModel responseModel) {
                    // Success sets the flag and writes the record again, after the local write
                    // below has already happened.
                    if (enabled) {
                        if (cache == null) {
                            return;
                        }
                        playHistory.setSaveInServer(true);
                        cache.addModel(playHistory, saveWhenUpdate);
                    }
                }

                @Override
                public void onError(ErrorObject error) {
                    Logger.error("savePlayHistory onResultFailure");
                }
            });
        }

        if (!isLogin) {
            playHistory.setSeqid("1");
            cache.addModel(playHistory, saveWhenUpdate);
        } else {
            // Reuses the seqid of the first entry returned by the store when it is the same video,
            // and otherwise uses "2". For example, if the first cached entry is vid 100 with seqid
            // "5", saving vid 100 keeps "5" and saving vid 200 gets "2".
            String seqid = null;
            List<PlayHistoryModel> playHistoryList = cache.getAllModels();
            if (playHistoryList != null) {
                Iterator<PlayHistoryModel> itr = playHistoryList.iterator();
                if (itr.hasNext()) {
                    PlayHistoryModel prevFirst = itr.next();
                    if (prevFirst.getVid() == playHistory.getVid()) {
                        seqid = prevFirst.getSeqid();
                    }
                }
            }
            if (seqid == null) {
                seqid = "2";
            }
            playHistory.setSeqid(seqid);
            cache.addModel(playHistory, saveWhenUpdate);
        }
    }

    /**
     * 将本地历史提交到服务端，本地为空时重新拉取
     */
    public void syncFromServer() {
        // Non-empty local history is sent in full form, and the server reply is only cached
        // because the forwarder has no caller callback. An empty store falls back to loadHistory
        // for page 0, which again picks the server or local path by login.
        ListCallback listCallback = new ListCallback() {

            @Override
            protected void onListResult(List<PlayHistoryModel> list) {
                if (list != null && list.size() > 0) {
                    String result = serializeHistory(list, false);
                    remote.queryRecordThenRefresh(result, null, new CallbackForwarder(null));
                } else {
                    loadHistory(0, false, null);
                }
            }
        };
        listCallback.setAsync(false);
        queryHistory(listCallback);
    }

    public void flushLocal() {
        // Clears the seqid state held by the store; observer event 1 calls it.
        cache.clearSeq();
    }

    public void release() {
        // Closes the store and unregisters the observer; the singleton keeps its references, so
        // later calls still go to the same store object.
        cache.close();
        UserPayManager.getInstance().removeUserObserver(userObserver);
    }

    public List<PlayHistoryModel> getLocalList() {
        if (cache != null) {
            return cache.getAllModels();
        }
        return null;
    }

    /**
     * Builds the JSON array sent to the server, skipping null entries; a null list yields null.
     * With part true, duration, videoType and fstlvlType are left out. A record with pid 7 gets
     * pid 7 when pType is 2 and cid 7 when pType is 3; any other pType sends neither.
     */
    private String serializeHistory(List<PlayHistoryModel> historyList, boolean part) {
        if (historyList == null) {
            return null;
        }
        List<HistoryItem> itemList = new ArrayList<HistoryItem>();
        HistoryItem historyItem;
        for (PlayHistoryModel model : historyList) {
            if (model == null) {
                continue;
            }
            historyItem = new HistoryItem();
            historyItem.setVid(model.getVid());
            historyItem.setIsEnd(model.getIsEnd());
            historyItem.setUpdateTime(model.getUpdateTime());
            historyItem.setWatchTime(model.getWatchTime());

            if (2 == model.getPType()) {
                historyItem.setPid(model.getPid());
            } else if (3 == model.getPType()) {
                historyItem.setCid(model.getPid());
            }
            if (!part) {
                historyItem.setDuration(model.getDuration());
                historyItem.setVideoType(model.getVideoType());
                historyItem.setFstlvlType(model.getFstlvlType());
            }

            itemList.add(historyItem);
        }
        return JSON.toJSONString(itemList);
    }

    /**
     * 同步保存到服务器
     */
    private void syncLocalNotSaved() {
        // Runs only when logged in and with both the store and the requester present.
        if (!UserPayManager.getInstance().isLoggedIn() || cache == null || remote == null) {
            return;
        }
        ListCallback callback = new ListCallback() {

            @Override
            public void onListResult(final List<PlayHistoryModel> list) {
                if (list != null && list.size() > 0) {
                    String result = serializeHistory(list, true);
                    // Every loaded record, not just the unsaved ones, is sent in partial form. On
                    // success all of them are flagged saved and written back in one batch; on
                    // failure their flags are left as they were.
                    remote.queryRecord(result, null, new PlayHistoryCallback(addTag) {

                        @Override
                        public void onData(PlayHistoryResponseModel responseModel) {
                            if (cache == null) {
                                return;
                            }
                            for (PlayHistoryModel model : list) {
                                if (model == null) {
                                    continue;
                                }
                                model.setSaveInServer(true);
                            }

                            cache.addModels(list);
                        }

                        @Override
                        public void onError(ErrorObject error) {
                            Logger.error("addLocalNotSaveInServrHistory onResultFailure");
                        }
                    });
                } else {
                    Logger.info("addLocalNotSaveInServrHistory list is null");
                }
            }
        };
        callback.setAsync(false);
        cache.loadAll(callback);
    }
}
