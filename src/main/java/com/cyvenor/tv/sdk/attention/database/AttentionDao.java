/*
 * Stores attentions in one ORMLite table and returns the newest 20 ordered by updateTime. Single
 * saves stamp the current time. Batch saves stamp a shared timestamp that drops by one per batch,
 * so earlier pages sort above later ones. Before any save, trimOldest cuts the table back to its
 * 20 newest rows once it holds 100 or more. Writes run in a thread connection with auto-commit off
 * and roll back on error; exceptions are printed and swallowed.
 */
package com.cyvenor.tv.sdk.attention.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.database.dao.BaseDao;
import com.cyvenor.tv.sdk.attention.bean.AttentionModel;

import java.sql.SQLException;
import java.util.List;

/**
 * 关注数据库封装类
 */
public class AttentionDao extends BaseDao<AttentionModel, String> {

    /**
     * Timestamp of the last batch; 0 means the next batch takes the current time. Only clearAll
     * resets it.
     */
    private long lastUpdateTime;

    private AttentionDatabaseHelper databaseHelper;

    private AttentionDao() {
        super(AttentionDatabaseHelper.getInstance());
        databaseHelper = AttentionDatabaseHelper.getInstance();
    }

    private static class SingletonHolder {
        private final static AttentionDao instance = new AttentionDao();
    }

    private static AttentionDao instance;

    public static AttentionDao getInstance() {
        if (instance == null) {
            instance = AttentionDao.SingletonHolder.instance;
        }
        return instance;
    }

    /**
     * 保存单条关注并记录更新时间
     */
    public void save(AttentionModel model) {
        // Trimming runs first, so the new row can never be dropped by the trim it triggers.
        trimOldest();
        Dao<AttentionModel, String> dao = getDao();
        DatabaseConnection dbConnection = null;
        try {
            try {
                // Current wall-clock time is above every earlier batch value, so a newly added artist
                // sorts first.
                model.setUpdateTime(TimeUtils2.getSystemTime());
                dbConnection = dao.startThreadConnection();
                //关闭自动提交
                dao.setAutoCommit(dbConnection, false);
                //插入实体对象(保存或替换)，必须在事物中进行
                dao.createOrUpdate(model);
                //提交事物
                dao.commit(dbConnection);
            } catch (Exception e1) {
                try {
                    // Undoes the partial write; if the rollback itself fails, that error is
                    // printed as well as the original one.
                    dao.rollBack(dbConnection);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e1.printStackTrace();
            }
        } finally {
            try {
                // Releases the thread connection whether the commit succeeded or not.
                dao.endThreadConnection(dbConnection);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    public void saveAll(List<AttentionModel> attentionModels) {
        if (attentionModels == null || attentionModels.size() <= 0) {
            return;
        }

        // Runs before the timestamp is chosen: a trim calls clearAll, which resets lastUpdateTime,
        // so this batch gets fresh current time above the kept rows.
        trimOldest();

        Dao<AttentionModel, String> dao = getDao();
        DatabaseConnection dbConnection = null;
        //确保每次提交的时间， 列表顺序不变
        if (lastUpdateTime <= 0) {
            lastUpdateTime = TimeUtils2.getSystemTime();
        } else {
            lastUpdateTime = lastUpdateTime - 1;
        }
        try {
            try {
                dbConnection = dao.startThreadConnection();
                //关闭自动提交
                dao.setAutoCommit(dbConnection, false);
                // The whole batch is written in one transaction, so a failure on any row rolls
                // back the entire page.
                for (AttentionModel model : attentionModels) {
                    model.setUpdateTime(lastUpdateTime);
                    //插入实体对象(保存或替换)，必须在事物中进行
                    dao.createOrUpdate(model);
                }
                //提交事物
                dao.commit(dbConnection);
            } catch (Exception e1) {
                try {
                    dao.rollBack(dbConnection);
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
                e1.printStackTrace();
            }
        } finally {
            try {
                dao.endThreadConnection(dbConnection);
            } catch (SQLException e3) {
                e3.printStackTrace();
            }
        }
    }


    /**
     * 删除指定ID的条目
     */
    public void deleteByArtistId(String artistId) {
        try {
            DeleteBuilder<AttentionModel, String> deleteBuilder = deleteBuilder();
            if (deleteBuilder != null) {

                // Matches the artistId column exactly; an unknown id deletes nothing, and errors
                // are swallowed.
                Where<AttentionModel, String> where = deleteBuilder.where();
                where.eq("artistId", artistId);
                deleteBuilder.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询列表
     */
    public List<AttentionModel> getAttentions() {
        List<AttentionModel> queryResult = null;
        try {
            // Returns null when no builder is available or the query throws; Error subclasses are
            // caught too.
            if (deleteBuilder() != null) {
                // Descending updateTime puts the newest entries first; the limit caps the result
                // at 20 rows.
                QueryBuilder<AttentionModel, String> builder = queryBuilder().orderBy("updateTime", false)
                        .limit(20L);
                queryResult = builder.query();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return queryResult;
    }

    /**
     * 达到100条时，清空后只保留查询到的前20条
     */
    private void trimOldest() {
        try {
            if (queryBuilder() == null) {
                return;
            }

            // Example: at 100 rows, the 20 with the highest updateTime are read, the table is
            // cleared and those 20 are reinserted, leaving 20; clearAll also resets
            // lastUpdateTime.
            if (queryBuilder().countOf() >= 100L) {
                QueryBuilder<AttentionModel, String> attentionQueryBuilder = queryBuilder()
                        .orderBy("updateTime", false).limit(20L);
                List<AttentionModel> queryResult = attentionQueryBuilder.query();
                clearAll();
                for (AttentionModel model : queryResult) {
                    create(model);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        lastUpdateTime = 0;
        try {
            if (databaseHelper != null && databaseHelper.getAndroidConnectionSource() != null) {
                TableUtils.clearTable(databaseHelper.getAndroidConnectionSource(),
                        AttentionModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void close() {
        databaseHelper.close();
    }

}
