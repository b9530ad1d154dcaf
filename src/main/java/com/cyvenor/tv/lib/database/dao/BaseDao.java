/*
 * Wraps one ORMLite Dao for a single entity type, taken from a BaseDatabaseHelper. Each
 * SQLException is printed and swallowed. If the helper is null or the lookup fails, dao stays
 * null, writes do nothing, and each query method returns null.
 */
package com.cyvenor.tv.lib.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.cyvenor.tv.lib.database.helper.BaseDatabaseHelper;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;

public abstract class BaseDao<T, ID> {
    private Dao<T, ID> dao;

    public BaseDao(BaseDatabaseHelper databaseHelper) {
        // Reads T from the subclass's generic superclass, so it works only when a concrete
        // subclass binds it, as in class FooDao extends BaseDao<Foo, Long>. A raw or still-generic
        // subclass gets a ClassCastException here.
        Class clazz = (Class)((ParameterizedType)this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        this.initDao(databaseHelper, clazz);
    }

    /**
     * Takes the entity class explicitly, for subclasses whose declaration does not bind T to a
     * concrete class.
     */
    public BaseDao(BaseDatabaseHelper databaseHelper, Class clazz) {
        this.initDao(databaseHelper, clazz);
    }

    private void initDao(BaseDatabaseHelper databaseHelper, Class clazz) {
        if(databaseHelper != null) {
            try {
                // The helper caches this Dao by the class's simple name, so repeated BaseDao
                // instances for one class share it.
                this.dao = databaseHelper.getDao(clazz);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    public Dao<T, ID> getDao() {
        return this.dao;
    }

    public void create(T entity) {
        try {
            if(this.dao != null) {
                this.dao.create(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public T queryById(ID id) {
        Object result = null;

        try {
            if(this.dao != null) {
                result = this.dao.queryForId(id);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // This is null when no row matches, when dao is missing, or after an SQL error, and
        // callers cannot tell these cases apart.
        return (T) result;
    }

    public QueryBuilder queryBuilder() {
        // Both builders are raw types and are null when no Dao was obtained, so callers must check
        // for null before use.
        return this.dao != null?this.dao.queryBuilder():null;
    }

    public DeleteBuilder deleteBuilder() {
        return this.dao != null?this.dao.deleteBuilder():null;
    }
}
