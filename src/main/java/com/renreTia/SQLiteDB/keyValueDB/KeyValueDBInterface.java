/*
 * Declares a store of string values under string keys, with an existence check, add, delete,
 * change and lookup, each addressed by key alone.
 */
package com.renreTia.SQLiteDB.keyValueDB;

public interface KeyValueDBInterface
{

    /**
     *
     * 判断键值对是否存在
     *
     * */
    public boolean isExist(String key);

    /**
     *
     * 添加键值对
     *
     * */
    public void insertKeyValue(String key, String value);

    /**
     *
     *
     * 删除键值对
     *
     * */
    public void deleteKeyValue(String key);

    /**
     *
     * 修改键值对
     *
     * */
    public void updateKeyValue(String key, String value);

    /**
     *
     * 查询键值对
     *
     * */
    public String selectKeyValue(String key);

}
