/*
 * Keeps the local like table small and ordered. Single saves are stamped with the current time.
 * Batch saves share one updateCursor timestamp, and each later batch gets a value one lower than
 * the last. Before any save, a table of 100 or more rows is cut back to its 20 newest rows.
 * clearAll empties the table and resets the cursor. Reads return up to 20 rows, newest first.
 * Failures are printed and swallowed, so callers never see an exception.
 */
package com.cyvenor.tv.sdk.like.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.lib.database.dao.BaseDao;
import com.cyvenor.tv.sdk.like.bean.VideoLikeModel;

import java.sql.SQLException;
import java.util.List;

/**
 * 点赞数据库操作
 */
public class VideoLikeDao extends BaseDao<VideoLikeModel, String> {
    private static final int DB_SIZE_LIMIT = 100;// 达到100条时裁剪本地表
    private static final long DB_TRIM_SIZE = 20L;// 裁剪后保留及查询返回的条数
    private static VideoLikeDao instance;
    /**
     * Timestamp for the latest batch. Zero means no batch has been saved since creation or the
     * last clear.
     */
    private long updateCursor;
    private VideoLikeDatabase videoLikeDatabase;

    private VideoLikeDao() {
        super(VideoLikeDatabase.getInstance());
        videoLikeDatabase = VideoLikeDatabase.getInstance();
    }

    /**
     * The holder class builds the singleton the first time it is touched. This field just keeps a
     * reference to it.
     */
    public static VideoLikeDao getInstance() {
        if (instance == null) {
            instance = DaoHolder.INSTANCE;
        }
        return instance;
    }

    /**
     * 保存点赞数据
     *
     * @param likeModel 点赞的数据
     */
    public void saveLike(final VideoLikeModel likeModel) {
        // The trim runs before the write, so right after a trim the table holds the 20 kept rows
        // plus the new one.
        trimIfFull();
        Dao<VideoLikeModel, String> dao = getDao();
        DatabaseConnection connection = null;
        try {
            likeModel.setUpdateTime(TimeUtils2.getCurrentTime2());
            connection = dao.startThreadConnection();
            // Auto-commit is switched off so the save is committed or rolled back as one unit on
            // this thread's connection.
            dao.setAutoCommit(connection, false);
            dao.createOrUpdate(likeModel);
            dao.commit(connection);
        } catch (Exception e) {
            try {
                dao.rollBack(connection);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            try {
                dao.endThreadConnection(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存点赞数据
     *
     * @param likeModels 点赞的数据
     */
    public void saveLikes(final List<VideoLikeModel> likeModels) {
        if (likeModels == null || likeModels.size() <= 0) {
            return;
        }
        // A trim here calls clearAll, which zeroes updateCursor. That batch then restarts from the
        // current time.
        trimIfFull();
        if (updateCursor <= 0) {//首次保存或清空后取当前时间
            updateCursor = TimeUtils2.getCurrentTime2();
        } else {//之后每批递减，按updateTime逆序时后存的批次排在后面
            // Example: the first batch is stamped T and the next T-1. In newest-first order, every
            // row of the first batch comes before every row of the second.
            updateCursor--;
        }
        Dao<VideoLikeModel, String> dao = getDao();
        DatabaseConnection connection = null;
        try {
            connection = dao.startThreadConnection();
            dao.setAutoCommit(connection, false);
            for (VideoLikeModel videoLikeModel : likeModels) {
                videoLikeModel.setUpdateTime(updateCursor);
                dao.createOrUpdate(videoLikeModel);
            }
            dao.commit(connection);
        } catch (Exception e) {
            try {
                dao.rollBack(connection);
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            try {
                dao.endThreadConnection(connection);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the row with this partId. A missing partId deletes nothing, and errors are only
     * printed.
     */
    public void deleteByPartId(final String partId) {
        try {
            //数据库是否能正常操作
            DeleteBuilder<VideoLikeModel, String> deleteBuilder = deleteBuilder();
            if (deleteBuilder != null) {
                deleteBuilder.where().eq("partId", partId);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at most 20 rows, newest updateTime first. It returns null when the database is
     * unusable or the query throws. Errors are caught as well as exceptions.
     */
    public List<VideoLikeModel> getRecentLikes() {
        List<VideoLikeModel> likeModelList = null;
        try {
            //数据库是否能正常操作
            if (deleteBuilder() != null) {
                QueryBuilder<VideoLikeModel, String> queryBuilder = queryBuilder();
                //根据updateTime字段进行逆序排序
                queryBuilder.orderBy("updateTime", false).limit(DB_TRIM_SIZE);
                likeModelList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return likeModelList;
    }

    /**
     * Example: at 100 rows, it reads the 20 newest, empties the table (which also resets
     * updateCursor), then re-inserts those 20 with their old updateTime values. Below 100 rows it
     * does nothing.
     */
    private void trimIfFull() {
        try {
            //数据库是否能正常操作
            if (queryBuilder() == null) {
                return;
            }
            long count = queryBuilder().countOf();
            if (count >= DB_SIZE_LIMIT) {
                QueryBuilder<VideoLikeModel, String> queryBuilder = queryBuilder();
                //根据updateTime字段进行逆序排序
                queryBuilder = queryBuilder.orderBy("updateTime", false).limit(DB_TRIM_SIZE);
                //取出最近的20条数据
                List<VideoLikeModel> trimLikes = queryBuilder.query();
                clearAll();
                for (VideoLikeModel item : trimLikes) {
                    create(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        // The cursor is reset even if the connection source is missing and the table can't be
        // cleared.
        updateCursor = 0;
        if (videoLikeDatabase == null || videoLikeDatabase.getAndroidConnectionSource() == null) {
            return;
        }
        try {
            TableUtils.clearTable(videoLikeDatabase.getAndroidConnectionSource(), VideoLikeModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        videoLikeDatabase.close();
    }


    /**
     * Loaded on first access to INSTANCE, which builds exactly one DAO.
     */
    private static class DaoHolder {
        // 构造函数为私有,不允许外界直接创建对象，保证只有一个实例存在。
        private static final VideoLikeDao INSTANCE = new VideoLikeDao();
    }
}
