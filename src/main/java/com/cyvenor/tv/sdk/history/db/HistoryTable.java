/*
 * Reads and writes PlayHistoryModel rows through the DAO of the given HistoryDatabase. insertList
 * replaces the stored rows from a given list in one batch, optionally keeping the rows the server
 * does not have yet. save, remove and clear change one row or all of them, and loadList and
 * queryAllSilently read rows ordered by updateTime, descending. Each method that touches the DAO
 * directly first returns early when it is null, and save, remove, clear, loadList and
 * queryAllSilently catch SQLException, log it under TAG and return null or do nothing.
 */
package com.cyvenor.tv.sdk.history.db;

import com.cyvenor.tv.base.core.log.Logger;
import com.cyvenor.tv.lib.database.dao.BaseDao;
import com.cyvenor.tv.sdk.history.bean.PlayHistoryModel;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The play history table: records keyed by video id, newest first. HistoryAsyncLoader calls it
 * from its own thread only.
 */
public class HistoryTable extends BaseDao<PlayHistoryModel, Integer> {
    private static final String TAG = "HistoryTable";

    private HistoryTable(HistoryDatabase database) {
        super(database, PlayHistoryModel.class);
    }

    /**
     * Each call builds a new table object; nothing is cached.
     */
    public static HistoryTable create(HistoryDatabase database) {
        return new HistoryTable(database);
    }

    /**
     * Replaces the stored records of the same videos; in one transaction.
     *
     * @param keepUnsaved true keeps the local records that the server does not have yet
     */
    public void insertList(final List<PlayHistoryModel> list, final boolean keepUnsaved) throws Exception {
        if (getDao() == null || list == null) {
            return;
        }
        // callBatchTasks runs the deletes and writes as one batch; an exception inside escapes to
        // the caller instead of being logged.
        getDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (keepUnsaved) {
                    // Only rows whose isSaveInServer is true are removed, so local rows the server
                    // has not received survive. Example: stored rows A (saved) and B (unsaved)
                    // with a list of A' and C give B, A' and C.
                    getDao().delete(getDao().queryForEq("isSaveInServer", true));
                } else {
                    // Without keepUnsaved every row goes, so the table ends up holding only the
                    // given list.
                    getDao().deleteBuilder().delete();
                }
                for (PlayHistoryModel model : list) {
                    if (model != null) {
                        // createOrUpdate matches on the id, so a record whose id is already stored
                        // replaces that row instead of duplicating it; null entries are skipped.
                        getDao().createOrUpdate(model);
                    }
                }
                return null;
            }
        });
    }

    public void save(PlayHistoryModel model) {
        if (getDao() == null || model == null) {
            return;
        }
        try {
            getDao().createOrUpdate(model);
        } catch (SQLException e) {
            Logger.error(TAG, "save " + e.getMessage());
        }
    }

    /**
     * Newest first; null when the table can't be read.
     */
    public List<PlayHistoryModel> loadList() {
        if (getDao() == null) {
            return null;
        }
        try {
            // Passing false to orderBy sorts descending, so the newest updateTime comes first.
            return getDao().queryBuilder().orderBy("updateTime", false).query();
        } catch (SQLException e) {
            Logger.error(TAG, "loadList " + e.getMessage());
            return null;
        }
    }

    public List<PlayHistoryModel> queryAll() {
        return loadList();
    }

    /**
     * The records that the server does not have yet.
     */
    public List<PlayHistoryModel> queryAllSilently() {
        if (getDao() == null) {
            return null;
        }
        try {
            // Same order as loadList, limited to rows whose isSaveInServer is false.
            return getDao().queryBuilder().orderBy("updateTime", false)
                    .where().eq("isSaveInServer", false).query();
        } catch (SQLException e) {
            Logger.error(TAG, "queryAllSilently " + e.getMessage());
            return null;
        }
    }

    /**
     * Unlike the methods around it, this lets SQLException through to the caller.
     */
    public Object findById(Integer id) throws SQLException {
        return getDao() == null ? null : getDao().queryForId(id);
    }

    public PlayHistoryModel queryById(int id) {
        return super.queryById(id);
    }

    public void remove(int id) {
        if (getDao() == null) {
            return;
        }
        try {
            // Deleting an id that is not stored changes nothing.
            getDao().deleteById(id);
        } catch (SQLException e) {
            Logger.error(TAG, "remove " + e.getMessage());
        }
    }

    public void clear() {
        if (getDao() == null) {
            return;
        }
        try {
            getDao().deleteBuilder().delete();
        } catch (SQLException e) {
            Logger.error(TAG, "clear " + e.getMessage());
        }
    }
}
