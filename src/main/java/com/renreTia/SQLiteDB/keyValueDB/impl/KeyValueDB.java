/*
 * Stores string values under string keys in one SQLite table whose columns come from the fields of
 * KeyValue, built through SQLiteUtils. A caller first gets the single instance from
 * getDbHelper(Context). Insert, delete and update each call isExist first. Insert turns into an
 * update when the key is already present, and delete or update does nothing for an absent key.
 */
package com.renreTia.SQLiteDB.keyValueDB.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renreTia.Json.GSONUtils;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.SQLiteDB.keyValueDB.KeyValueDBInterface;
import com.renreTia.SQLiteDB.keyValueDB.bean.KeyValue;
import com.renreTia.SQLiteDB.utils.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper that keeps the pairs in KeyValueTable, with one column per qualifying field of
 * KeyValue. Each public call opens and closes the one shared connection, so the calls hold the
 * helper's lock.
 */
public class KeyValueDB extends SQLiteOpenHelper implements KeyValueDBInterface
{

    private static final String DB_NAME = "myKeyValue.db";
    private static final int DB_VERSION = 1;
    //键值对表名
    private final String TABLE_NAME = "KeyValueTable";
    private Context context;
    /**
     * The one instance shared by both getDbHelper methods; it stays null until
     * getDbHelper(Context) is called with a non-null context.
     */
    private static KeyValueDB keyValueDB;

    private KeyValueDB(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);

        // onCreate is empty, so the table is made here. The check runs on every construction, and
        // createTable also says "if not exists", so a repeated creation changes nothing.
        if (!SQLiteUtils.IsTableExist(getReadableDatabase(), TABLE_NAME))
        {

            SQLiteUtils.createTable(getWritableDatabase(), TABLE_NAME, KeyValue.class);
        }
        this.context = context;
    }

    /**
     * Builds the instance on the first call with a non-null context. Later calls return that
     * instance and ignore their argument, and calls with null before then return null.
     */
    public static synchronized KeyValueDB getDbHelper(Context context)
    {
        if (keyValueDB == null && context != null)
        {
            keyValueDB = new KeyValueDB(context);
        }
        return keyValueDB;
    }

    /**
     * Returns null until getDbHelper(Context) has built the instance.
     */
    public static synchronized KeyValueDB getDbHelper()
    {
        return keyValueDB;
    }

    public void CheckTable(SQLiteDatabase db)
    {
        if (!SQLiteUtils.IsTableExist(db, TABLE_NAME))
            SQLiteUtils.createTable(db, TABLE_NAME, KeyValue.class);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    @Override
    public synchronized boolean isExist(String key)
    {

        boolean isExist = true;

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        //根据条件进行查询
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE myKey = ?;", new String[]{key});
        try
        {

            int rowCount = 0;
            // Counts every row with this key by walking the cursor; a rowCount of 0 gives false,
            // and 1 or more gives true.
            while (cursor.moveToNext())
            {
                rowCount++;
            }


            Logs.v("键值对数据库", "判断键值对是否存在 key:" + key + " Date:" + rowCount);

            isExist = rowCount == 0 ? false : true;

            return isExist;
        } catch (Exception e)
        {
            Logs.v("键值对数据库", "错误 判断键值对是否存在" + e.toString());
        } finally
        {
            cursor.close();
            sqLiteDatabase.close();
        }

        // Reached only when the counting throws, so a failed check reports the key as absent.
        return false;
    }

    @Override
    public synchronized void insertKeyValue(String key, String value)
    {

        // The nested calls re-enter the lock this method already holds; isExist has closed its
        // connection, and the next step opens its own.
        if (!isExist(key))
        {
            //添加
            KeyValue keyValue = new KeyValue();
            keyValue.setMyKey(key);
            keyValue.setMyValue(value);
            Logs.v("键值对数据库", "添加某个值 data:" + GSONUtils.objectToJson(keyValue));
            // The boolean from insertData is ignored, so the completion line is logged whether or
            // not the row went in.
            SQLiteUtils.insertData(keyValue, this, TABLE_NAME);
            Logs.v("键值对数据库", "添加完成");
        } else
        {
            Logs.v("键值对数据库", "添加转修改");
            //修改
            updateKeyValue(key, value);
        }
    }

    @Override
    public synchronized void deleteKeyValue(String key)
    {

        if (isExist(key))
        {

            SQLiteDatabase database = getWritableDatabase();

            try
            {

                // Removes every row whose myKey matches, not only the first.
                database.delete(TABLE_NAME, " myKey = ? ", new String[]{key});

            } catch (Exception e)
            {
                Logs.v("键值对数据库", "错误 删除键值对" + e.toString());
            } finally
            {
                database.close();
            }
        }
    }

    @Override
    public synchronized void updateKeyValue(String key, String value)
    {

        // An absent key leaves the table unchanged; only insertKeyValue switches between adding
        // and changing.
        if (isExist(key))
        {

            SQLiteDatabase sqLiteDatabase = getWritableDatabase();


            try
            {

                KeyValue keyValue = new KeyValue();
                keyValue.setMyKey(key);
                keyValue.setMyValue(value);

                // The new values come from every qualifying field of this KeyValue, so each
                // matching row is rewritten from it.
                sqLiteDatabase.update(TABLE_NAME, SQLiteUtils.ObjectToContentValues(keyValue), " myKey = ?",
                        new String[]{key});

            } catch (Exception e)
            {
                Logs.v("键值对数据库", "错误 修改键值对" + e.toString());
            } finally
            {
                sqLiteDatabase.close();
            }
        }
    }

    @Override
    public synchronized String selectKeyValue(String key)
    {

        List<KeyValue> list = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        Cursor cursor = null;

        try
        {
            // The column myKey exists only because createTable named a column after KeyValue's
            // field of that name; the queries in isExist, deleteKeyValue and updateKeyValue depend
            // on it too.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE myKey = ?;", new String[]{key});


            while (cursor.moveToNext())
            {
                // CurrorGetObject returns null when a setter is missing or a mapping step throws,
                // hence the null check on the first element.
                KeyValue keyValue = (KeyValue) SQLiteUtils.CurrorGetObject(cursor, new KeyValue());
                list.add(keyValue);
            }

            Logs.v("键值对数据库", "读取某个值 key:" + key + " value:" + GSONUtils.objectToJson(list));

            if (list.size() > 0)
            {

                if (list.get(0) != null)
                {

                    // Only the first matching row counts; the result is null when no row matches,
                    // the mapped row is null, or the query throws.
                    return list.get(0).getMyValue();
                }
            }
        } catch (Exception e)
        {
            Logs.v("键值对数据库", "错误 查询键值对是否存在" + e.toString());
        } finally
        {
            if (cursor != null)
                cursor.close();
            sqLiteDatabase.close();
        }

        return null;
    }
}
