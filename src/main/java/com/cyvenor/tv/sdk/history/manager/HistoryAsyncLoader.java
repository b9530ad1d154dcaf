/*
 * Runs every history database operation on one HandlerThread, in the order the calls were posted,
 * and keeps an in-memory copy of the last loaded list for readers on other threads. Callers post
 * saves, removes and queries, and query results return through ListCallback or ModelCallback.
 * requestLoad numbers each reload so that only the newest queued one refreshes the cache. The
 * ChangeCallback is notified through MainHandler after reloads and clears. setStore must supply a
 * table before any work takes effect, and release ends the thread.
 */
package com.cyvenor.tv.sdk.history.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cyvenor.tv.base.core.MainHandler;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;
import com.cyvenor.tv.sdk.history.callback.ChangeCallback;
import com.cyvenor.tv.sdk.history.callback.ListCallback;
import com.cyvenor.tv.sdk.history.callback.ModelCallback;
import com.cyvenor.tv.sdk.history.db.HistoryTable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 历史记录的异步加载器
 * 进行数据库的操作
 * 1、 把播放历史保存的操作放后台进行
 * 2、 搜索点播历史，放到子线程处理
 * 3、 从历史列表剔除某个影片放到子线程中处理
 *
 */
class HistoryAsyncLoader {

    /**
     * 日志tag
     */
    private final String tag = "HistoryAsyncLoader";
    /**
     * 与数据库交互对象，负责具体的数据库操作
     */
    private HistoryTable store;
    /**
     * 查询消息的what
     */
    private final int loadWhat = 1;
    /**
     * 发送消息的序列号
     */
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * 子线程，所有的数据库操作均运行在此
     * 主要是为了避免主线程的耗时问题
     */
    private final HandlerThread thread;
    /**
     * 子线程中的handler消息处理器
     */
    private Handler handler;
    /**
     * 最新缓存下来的数据列表
     */
    private CopyOnWriteArrayList<PlayHistoryModel> cachedList;
    /**
     * 监听列表变化的监听器
     */
    private ChangeCallback listener;

    /**
     * 创建子线程及其消息处理器
     */
    HistoryAsyncLoader() {
        super();
        thread = new HandlerThread(tag);
        thread.start();
        // The handler is bound to the worker's looper, so everything posted to it runs one at a
        // time, off the caller's thread.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == loadWhat) {
                    // The listener is notified after every load message, including ones skipped as
                    // stale, and the field is read at that moment.
                    loadForSequence(msg.arg1);
                    notifyListener(listener);
                }
            }
        };
    }


    void release() {
        // Zeroing the sequence first makes a load already running drop its result at the second
        // check in loadForSequence.
        sequence.set(0);
        clearCachedList();
        handler.removeCallbacksAndMessages(null);
        // Once the looper has quit, later posts to the handler are not run, so further calls on
        // this loader do nothing.
        thread.quit();
        listener = null;
        store = null;
    }

    void setStore(HistoryTable store) {
        this.store = store;
    }

    void setListener(ChangeCallback listener) {
        this.listener = listener;
    }


    /**
     * 插入多条数据
     */
    void saveModels(final List<PlayHistoryModel> list, final boolean async) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                try {
                    // Insert failures are caught here so that they do not escape the worker
                    // thread, and later posts still run.
                    store.insertList(list, async);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询数据库中全部的历史记录列表
     */
    void queryList(final ListCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                // Neither this query nor queryStored touches cachedList; only loadAll and
                // sequenced reloads replace it.
                List<PlayHistoryModel> data = store.queryAll();
                callback.dispatch(data);
            }
        });
    }

    /**
     * 保存一条记录
     */
    void saveModel(final PlayHistoryModel model) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                store.save(model);
            }
        });
    }

    /**
     * 查询数据库中的历史记录列表
     */
    void queryStored(final ListCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                List<PlayHistoryModel> data = store.queryAllSilently();
                callback.dispatch(data);
            }
        });
    }

    /**
     * 查找某条记录
     */
    void findModel(final int id, final ModelCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                PlayHistoryModel data = null;
                try {
                    // A lookup failure leaves data null, and the callback still fires with that
                    // null.
                    data = (PlayHistoryModel) store.findById(Integer.valueOf(id));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.dispatch(data);
            }
        });
    }

    /**
     * 根据id查找某条记录
     */
    void findModelById(final int id, final ModelCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                PlayHistoryModel data = store.queryById(id);
                callback.dispatch(data);
            }
        });
    }

    /**
     * 从播放历史列表中删除某条记录
     */
    void removeById(final int id) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                store.remove(id);
            }
        });
    }

    void requestLoad() {
        Message message = Message.obtain();
        message.what = loadWhat;
        // If three quick calls queue arg1 values 1, 2 and 3, the sequence is already 3 when
        // messages 1 and 2 are handled, so only the third one loads.
        message.arg1 = sequence.incrementAndGet();
        handler.sendMessage(message);
    }

    /**
     * 清除历史播放记录，产生通知
     */
    void clearAll() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                store.clear();
                // Queued reloads are dropped and the sequence restarts at 0, so the next
                // requestLoad gets 1; one change notification follows the clear.
                cancelPending();
                clearCachedList();
                notifyListener(listener);
            }
        });
    }

    void loadAll(final ListCallback listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isStoreMissing()) {
                    return;
                }
                List<PlayHistoryModel> data = store.loadList();
                clearCachedList();
                // A null or empty result leaves cachedList null rather than an empty list, while
                // the callback still gets the data as returned.
                if (data != null && data.size() > 0) {
                    cachedList = new CopyOnWriteArrayList<>(data);
                }
                listener.dispatch(data);
            }
        });
    }

    /**
     * 从缓存列表中获取列表的内容
     */
    List<PlayHistoryModel> getCachedList() {
        // Returns the live shared list, or null when nothing is cached; a caller holding it may
        // later see it emptied by clearCachedList.
        return cachedList;
    }

    private void cancelPending() {
        sequence.set(0);
        handler.removeMessages(loadWhat);
    }

    private void notifyListener(final ChangeCallback callback) {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The store is checked when the posted runnable runs, so notifications queued
                // before release are dropped.
                if (isStoreMissing()) {
                    return;
                }
                callback.onChanged();
            }
        });
    }

    private void clearCachedList() {
        if (cachedList != null) {
            cachedList.clear();
            // The old list is emptied as well as dropped, so anyone still holding it from
            // getCachedList sees no entries.
            cachedList = null;
        }
    }

    /**
     * A null store, whether from setStore(null), a failed table creation or release, turns every
     * operation into a silent no-op, and queries then never call back.
     */
    private boolean isStoreMissing() {
        return store == null;
    }


    /**
     * 当最新加载后更新list
     *
     * @param forSequence 发送消息时的顺序，与当前子线程内的序列做比较
     */
    private void loadForSequence(int forSequence) {
        // A newer requestLoad or a cancel has changed the sequence, so this load is stale and
        // skipped.
        if (sequence.get() != forSequence) {
            return;
        }
        if (isStoreMissing()) {
            return;
        }
        List<PlayHistoryModel> data = store.loadList();

        // Checked again because requestLoad or release on another thread can change the sequence
        // while loadList runs; a stale result is discarded and the newer message reloads.
        if (sequence.get() != forSequence) {
            return;
        }
        clearCachedList();
        if (data != null && data.size() > 0) {
            cachedList = new CopyOnWriteArrayList<>(data);
        }
    }
}
