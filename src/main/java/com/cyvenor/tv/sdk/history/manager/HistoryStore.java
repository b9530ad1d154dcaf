/*
 * A singleton front for the local play-history cache that owns the database, the async loader
 * running table work on its worker thread, and an Observable for listeners. Writes and queries are
 * posted to the loader. Writes flagged sync, and saveResponse, then ask the loader to reload.
 * After each reload or clear, the loader's change callback notifies registered observers and the
 * history content URI. saveResponse stores the list from a server response and clears local
 * history when the response carries no list.
 */
package com.cyvenor.tv.sdk.history.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.AppUtils;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryDataModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryResponseModel;
import com.cyvenor.tv.sdk.history.callback.ChangeCallback;
import com.cyvenor.tv.sdk.history.callback.HistoryObservable;
import com.cyvenor.tv.sdk.history.callback.HistoryObserver;
import com.cyvenor.tv.sdk.history.callback.ListCallback;
import com.cyvenor.tv.sdk.history.callback.ModelCallback;
import com.cyvenor.tv.sdk.history.db.HistoryDatabase;
import com.cyvenor.tv.sdk.history.db.HistoryTable;

import java.util.List;

public class HistoryStore {
    /**
     * volatile, so the double-checked getInstance never sees a partly built store.
     */
    private static volatile HistoryStore instance;
    private HistoryAsyncLoader loader;
    private HistoryDatabase database;
    private String seqId;
    private HistoryObservable observable;
    private static String authority = null;
    private static String baseUri = null;

    private HistoryStore() {
        super();
        loader = new HistoryAsyncLoader();
        database = HistoryDatabase.getInstance(AppContext.getContext());
        // table stays null when the database is missing or table creation throws, and the loader
        // then skips every operation.
        HistoryTable table = null;
        if (database != null) {
            try {
                table = HistoryTable.create(database);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        observable = new HistoryObservable();
        loader.setStore(table);
        // Posted through MainHandler after the loader's reloads and clears: observers are told
        // first, then content listeners of the history URI.
        loader.setListener(new ChangeCallback() {
            @Override
            public void onChanged() {
                if (observable != null) {
                    observable.notifyChanged();
                }
                notifyProviderChanged();
            }
        });
    }

    public static HistoryStore getInstance() {
        if (instance == null) {
            synchronized (HistoryStore.class) {
                if (instance == null) {
                    instance = new HistoryStore();
                }
            }
        }
        return instance;
    }

    String getSeqId() {
        return seqId;
    }

    /**
     * 保存一条播放历史记录
     */
    void addModel(PlayHistoryModel model, boolean sync) {
        if (loader != null) {
            loader.saveModel(model);
            if (sync) {
                // The save was posted first on the same worker thread, so the reload sees the new
                // record.
                requestLoad();
            }
        }
    }

    void addModels(List<PlayHistoryModel> modelList) {
        if (loader != null) {
            loader.saveModels(modelList, false);
        }
    }

    /**
     * 获取最新的一条播放记录
     */
    PlayHistoryModel getFirstModel() {
        // Reads only the in-memory cache, so this is null until a load has filled it, even when
        // the database holds rows.
        List<PlayHistoryModel> list = getAllModels();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取本地的播放历史列表
     */
    List<PlayHistoryModel> getAllModels() {
        // Returns the loader's live list or null; nothing is read from the database here.
        return loader.getCachedList();
    }


    /**
     * 从数据库拿到全部数据，并更新缓存
     */
    void loadAllAsync(final ListCallback callback) {
        loader.loadAll(callback);
    }

    /**
     * 从数据库拿到全部数据
     */
    void loadAllCallback(final ListCallback callback) {
        loader.queryList(callback);
    }

    /**
     * 从数据库拿到数据，不更新缓存
     */
    void loadAll(final ListCallback callback) {
        loader.queryStored(callback);
    }

    /**
     * 查找某条记录
     */
    void findById(final int id, final ModelCallback callback) {
        loader.findModel(id, callback);
    }

    /**
     * 查找播放历史这条视频是否在播放历史中
     * 异步的查询数据库
     */
    void findByIdAsync(final int id, final ModelCallback callback) {
        loader.findModelById(id, callback);
    }

    void removeById(int id, boolean sync) {
        loader.removeById(id);
        if (sync) {
            requestLoad();
        }
    }

    void clearSeq() {
        // clear all play history in db
        loader.clearAll();
    }

    private String getUri() {
        if (baseUri == null) {
            authority = AppUtils.getPackageName(AppContext.getContext()) + ".playhistory";
            baseUri = "content://" + authority + "/history";
        }
        return baseUri;
    }

    /**
     * 请求重新加载缓存列表
     */
    private void requestLoad() {
        loader.requestLoad();
    }

    private void notifyProviderChanged() {
        Context context = AppContext.getContext();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // Observers of this URI hear of every reload and clear; a null context or resolver
                // skips the notice.
                resolver.notifyChange(Uri.parse(getUri()), null);
            }
        }
    }

    void close() {
        // Queued loader work is dropped before the database closes; instance is kept, so later
        // getInstance calls return this closed store.
        loader.release();
        if (database != null) {
            database.close();
        }
        database = null;
    }

    /**
     * 使用Observable处理订阅者模式
     */
    public void addObserver(HistoryObserver observer) {
        // Null observers are ignored, since Observable.addObserver rejects null.
        if (observable != null && observer != null) {
            observable.addObserver(observer);
        }
    }

    public void removeObserver(HistoryObserver observer) {
        if (observable != null && observer != null) {
            observable.deleteObserver(observer);
        }
    }

    /**
     * 根据网络返回保存历史记录列表
     * responseModel或其数据为空时清空播放历史记录
     */
    public void saveResponse(PlayHistoryResponseModel responseModel) {
        // A missing response or missing data clears the whole local history, which notifies
        // listeners once.
        if (responseModel == null || responseModel.getData() == null) {
            clearSeq();
            return;
        }
        PlayHistoryDataModel dataModel = responseModel.getData();
        // The seqId is copied onto the data model and kept for getSeqId before the list is
        // checked, so it updates even when the list is null.
        dataModel.setPlayListSeqId(responseModel.getSeqId());

        seqId = responseModel.getSeqId();
        List<PlayHistoryModel> list = dataModel.getPlayList();
        if (list == null) {
            clearSeq();
            return;
        }
        // PlayHistoryDataManager.isEnabled() becomes the async flag passed to insertList, and the
        // reload queued next runs after the insert on the same thread.
        loader.saveModels(list, PlayHistoryDataManager.isEnabled());
        requestLoad();
    }


}
