package com.dalnorix.hunan.db.dao;

import android.content.Context;

import java.util.Map;

/**
 * Key/value configuration access. Every call takes a Context, which the implementation uses to
 * reach the content resolver.
 */
public interface IConfigDao {

    /**
     * 根据key修改数据
     * @param context
     * @param key
     * @param val
     */
    public void update(Context context, String key, String val);

    /**
     * 根据key查询
     * @param context
     * @param key
     * @return
     */
    public String findConfig(Context context, String key);

    /**
     * 根据id查询
     * @param context
     * @param id
     * @return
     */
    public Map<String, String> findConfig(Context context, int id);

    /**
     * 查询所有数据
     * @param context
     * @return
     */
    public Map<String, String> findAll(Context context);

    /**
     * 添加数据
     * @param context
     * @param key
     * @param value
     */
    public int addConfig(Context context, String key, String value);

    /**
     * 根据key删除数据
     * @param context
     * @param key
     */
    public String removeConfig(Context context, String key);

    /**
     * 根据id删除数据
     * @param context
     * @param id
     * @return
     */
    public int removeConfig(Context context, int id);


    /**
     * Deletes every configuration entry.
     */
    public void removeAll(Context context);
}
