/*
 * Maps plain Java objects to SQLite by reflection over their declared fields. createTable turns
 * the fields kept by fieldsName into columns typed by DtoTypeToDbType. ObjectToContentValues turns
 * an object's field values into a row keyed by the same names, and insertData writes that row.
 * CurrorGetObject copies the current cursor row back through the object's setters. Because these
 * passes share one name filter and matching type branches, a table built from a class accepts rows
 * built from its instances and gives them back.
 */
package com.renreTia.SQLiteDB.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.renreTia.Json.GSONUtils;
import com.renreTia.Logs.impl.Logs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

/**
 * Has only static methods and no fields, so calls share nothing beyond the database objects passed
 * in.
 */
public class SQLiteUtils
{

    /**
     * 返回是否存在表
     *
     * @param database
     * @param tableName
     * @return
     */
    public static boolean IsTableExist(SQLiteDatabase database, String tableName)
    {

        // count(*) yields exactly one row, so flag ends false only when that count is 0, and true
        // when sqlite_master lists a table of this name.
        boolean flag = true;
        Cursor cursor = database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?; ",
                new String[]{tableName});

        try
        {
            while (cursor.moveToNext())
            {
                int count = cursor.getInt(0);
                if (count == 0)
                {
                    flag = false;
                }
            }
            if (flag)
            {

                Logs.v("数据库", tableName + "存在");
            } else
            {

                Logs.v("数据库", tableName + "不存在");
            }
        } finally
        {
            cursor.close();
        }
        return flag;
    }

    /**
     * 为类的class创建表
     *
     * @param database
     * @param name
     * @param clazz
     */
    public static void createTable(SQLiteDatabase database, String name, Class clazz)
    {
        // For a class with fields int age and String name this builds: create table if not exists
        // T (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,age INTEGER,name TEXT); the _ID key
        // column is added besides the fields.
        StringBuffer sbSQL = new StringBuffer();
        sbSQL.append("create table if not exists " + name + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        //反射获得类的字段
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields)
        {
            //排除掉以$开头的字段和serialVersionUID
            if (fieldsName(field.getName()))
            {
                String type = DtoTypeToDbType(field.getType().getName());
                sbSQL.append(field.getName() + " " + type + ",");
            }
        }
        // Drops the comma after the last column; with no qualifying fields it drops the one after
        // the _ID definition, leaving a one-column table.
        sbSQL.deleteCharAt(sbSQL.length() - 1);
        sbSQL.append(");");
        // A failed statement is logged and not rethrown, so the caller gets no sign that creation
        // failed.
        try
        {
            //执行sql语句
            database.execSQL(sbSQL.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            Logs.v("数据库", "创建表" + name + "失败" + " SQL:" + sbSQL.toString());
        }
    }

    /**
     * 将对象转contentValues
     *
     * @param obj
     * @return
     */
    public static ContentValues ObjectToContentValues(Object obj)
    {
        try
        {
            //反射获取属性
            Field[] fields = obj.getClass().getDeclaredFields();
            // Keys are the raw field names, the same names createTable used as columns for that
            // class.
            ContentValues values = new ContentValues();
            for (Field field : fields)
            {
                //获取属性类型
                String type = field.getType().getName();
                //获取属性名字
                String key = field.getName();
                //防止无法访问
                field.setAccessible(true);
                //把以$开头的属性和serialVersionUID去掉
                if (fieldsName(key))
                {
                    // Numeric primitives and wrappers go in as numbers; a null wrapper goes in as
                    // a null value.
                    if (type.equals(int.class.getName()))
                    {
                        values.put(key, field.getInt(obj));
                    } else if (type.equals(Integer.class.getName()))
                    {
                        values.put(key, (Integer) field.get(obj));
                    } else if (type.equals(short.class.getName()))
                    {
                        values.put(key, field.getShort(obj));
                    } else if (type.equals(Short.class.getName()))
                    {
                        values.put(key, (Short) field.get(obj));
                    } else if (type.equals(long.class.getName()))
                    {
                        values.put(key, field.getLong(obj));
                    } else if (type.equals(Long.class.getName()))
                    {
                        values.put(key, (Long) field.get(obj));
                    } else if (type.equals(float.class.getName()))
                    {
                        values.put(key, field.getFloat(obj));
                    } else if (type.equals(Float.class.getName()))
                    {
                        values.put(key, (Float) field.get(obj));
                    } else if (type.equals(double.class.getName()))
                    {
                        values.put(key, field.getDouble(obj));
                    } else if (type.equals(Double.class.getName()))
                    {
                        values.put(key, (Double) field.get(obj));
                    } else if (type.equals(boolean.class.getName()))
                    {
                        // Booleans become the text true or false, which CurrorGetObject reads back
                        // by comparing with "true". A null Boolean throws while unboxing, and the
                        // catch then gives a null result.
                        values.put(key, field.getBoolean(obj) == true ? "true" : "false");
                    } else if (type.equals(Boolean.class.getName()))
                    {
                        values.put(key, (Boolean) field.get(obj) == true ? "true" : "false");
                    } else if (type.equals(char.class.getName()))
                    {
                        // A char becomes a one-character string; a null Character goes in as null.
                        values.put(key, "" + field.getChar(obj));
                    } else if (type.equals(Character.class.getName()))
                    {
                        values.put(key, field.get(obj) == null ? null : "" + (Character) field.get(obj));
                    } else if (type.equals(String.class.getName()))
                    {
                        values.put(key, (String) field.get(obj));
                    } else if (type.equals(Date.class.getName()))
                    {
                        // A Date is stored as milliseconds since the epoch, so the epoch itself
                        // becomes 0. A null Date throws here, and the whole method returns null.
                        values.put(key, ((Date) field.get(obj)).getTime());
                    } else if (type.equals(List.class.getName()))
                    {
                        // Lists and every other type become JSON text from GSONUtils;
                        // CurrorGetObject rebuilds them from the field's generic type.
                        values.put(key, GSONUtils.objectToJson((List) field.get(obj)));
                    } else
                    {
                        //对应的其他没写到的类型按json格式存string
                        values.put(key, GSONUtils.objectToJson(field.get(obj)));
                    }
                }
            }
            return values;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Null means a step threw; insertData treats that as a failed insert.
        return null;
    }

    /**
     * 将Cursor中的值封装到指定对象中
     *
     * @param cursor
     * @param object
     * @return
     */
    public static Object CurrorGetObject(Cursor cursor, Object object)
    {
        try
        {
            //反射获取该类的字段
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields)
            {
                //这个字段的类型
                String type = field.getType().getName();
                //这个字段的名字
                String key = field.getName();
                //这个字段的名字在Cursor中的index要是返回值是-1的话说明cursor里面没这个字段
                int index = cursor.getColumnIndex(key);
                //排除掉以$开头的字段和serialVersionUID并且排除掉cursor中没有的字段
                if (fieldsName(key) && index >= 0)
                {

                    if (type.equals(int.class.getName()))
                    {
                        //反射获取set方法直接把值set进去
                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), int.class).invoke(object, cursor.getInt(index));

                    } else if (type.equals(Integer.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Integer.class).invoke(object, cursor.getInt(index));

                    } else if (type.equals(short.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), short.class).invoke(object, cursor.getShort(index));

                    } else if (type.equals(Short.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Short.class).invoke(object, cursor.getShort(index));

                    } else if (type.equals(long.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), long.class).invoke(object, cursor.getLong(index));

                    } else if (type.equals(Long.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Long.class).invoke(object, cursor.getLong(index));

                    } else if (type.equals(float.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), float.class).invoke(object, cursor.getFloat(index));

                    } else if (type.equals(Float.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Float.class).invoke(object, cursor.getFloat(index));

                    } else if (type.equals(double.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), double.class).invoke(object, cursor.getDouble(index));

                    } else if (type.equals(Double.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Double.class).invoke(object, cursor.getDouble(index));

                    } else if (type.equals(boolean.class.getName()))
                    {

                        // Only the exact text true gives true; null, false or any other text gives
                        // false.
                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), boolean.class).invoke(object, "true".equals(cursor.getString(index)));

                    } else if (type.equals(Boolean.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Boolean.class).invoke(object, "true".equals(cursor.getString(index)));

                    } else if (type.equals(char.class.getName()))
                    {

                        // A null or empty column gives a space for char and null for Character;
                        // otherwise the first character is used.
                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), char.class).invoke(object, cursor.getString(index) == null || cursor.getString(index).length() <= 0 ? ' ' : cursor.getString(index).charAt(0));

                    } else if (type.equals(Character.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Character.class).invoke(object, cursor.getString(index) == null || cursor.getString(index).length() <= 0 ? null : cursor.getString(index).charAt(0));

                    } else if (type.equals(String.class.getName()))
                    {

                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), String.class).invoke(object, cursor.getString(index));

                    } else if (type.equals(Date.class.getName()))
                    {

                        Long time = cursor.getLong(index);
                        object.getClass().getMethod("set" + toUpperCaseFirstOne(key), Date.class).invoke(object, time == null ? null : new Date(time));

                    } else if (type.equals(List.class.getName()))
                    {

                        Method method = object.getClass().getMethod("set" + toUpperCaseFirstOne(key), List.class);
                        String json = cursor.getString(index);
                        // 如果是 List 类型，得到其 Generic 的类型
                        Type genericType = field.getGenericType();

                        // A null or empty column leaves the List field as it was.
                        if (genericType == null || json == null || json.equals(""))
                        {
                            continue;
                        }

                        // 如果不是泛型参数的类型，这里会跳过
                        if (genericType instanceof ParameterizedType)
                        {
                            ParameterizedType pt = (ParameterizedType) genericType;
                            // 得到泛型里的class类型对象
                            Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[0];

                            try
                            {
                                // A parse failure is only printed, so this field stays unset while
                                // the other fields are still filled.
                                method.invoke(object, GSONUtils.jsonToList(json, genericClazz));
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                    } else
                    {

                        Method method = object.getClass().getMethod("set" + toUpperCaseFirstOne(key), field.getType());
                        String json = cursor.getString(index);

                        try
                        {
                            // Passing the field's generic type lets Gson rebuild parameterized
                            // types; a failure leaves only this field unset.
                            method.invoke(object, (Object) new Gson().fromJson(json, field.getGenericType()));
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }
            }
            return object;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 插入对象转某个表
     *
     * @param obj
     * @param database
     * @param name
     */
    public static boolean insertData(Object obj, SQLiteOpenHelper database, String name)
    {
        //获取可写数据库
        SQLiteDatabase sqLiteDatabase = database.getWritableDatabase();
        // Returns false if conversion gives null, the insert gives -1 or any exception is thrown.
        // The writable database is closed on every path.
        try
        {
            // The object's class must match the table's, because the keys are its field names, and
            // an unknown column makes insert return -1.
            ContentValues values = ObjectToContentValues(obj);
            if (values == null)
            {
                return false;
            }

            if (sqLiteDatabase.insert(name, null, values) == -1)
            {
                return false;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            sqLiteDatabase.close();
        }
        return true;
    }

    /**
     * 将class中的属性类型映射到数据库中
     * 没写完的话默认按text处理
     *
     * @param key
     * @return
     */
    private static String DtoTypeToDbType(String key)
    {
        // Integral types map to INTEGER and floating types to REAL, matching how
        // ObjectToContentValues stores them; char, Character and other types reach the final TEXT
        // branch.
        if (key.equals(int.class.getName()) || key.equals(Integer.class.getName()) || key.equals(short.class.getName()) || key.equals(Short.class.getName()) || key.equals(long.class.getName()) || key.equals(Long.class.getName()))
        {
            return "INTEGER";
        } else if (key.equals(float.class.getName()) || key.equals(Float.class.getName()) || key.equals(double.class.getName()) || key.equals(Double.class.getName()))
        {
            return "REAL";
        } else if (key.equals(boolean.class.getName()) || key.equals(Boolean.class.getName()) || key.equals(String.class.getName()))
        {

            return "TEXT";
        } else if (key.equals(Date.class.getName()))
        {

            // Holds the epoch milliseconds written by ObjectToContentValues.
            return "INTEGER";
        } else if (key.equals(List.class.getName()))
        {

            // Holds the JSON text of the list.
            return "TEXT";
        } else
        {
            //其他类型按TEXT处理
            return "TEXT";
        }

    }

    /**
     * 首字母大写
     *
     * @param str
     * @return
     */
    private static String toUpperCaseFirstOne(String str)
    {
        // myKey becomes MyKey, giving setMyKey, while a name that already starts in uppercase,
        // such as URL, stays as it is.
        if (Character.isUpperCase(str.charAt(0)))
            return str;
        else
            return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }


    /**
     * 去掉以$开头的字段和serialVersionUID字段
     *
     * @param key
     * @return
     */
    private static Boolean fieldsName(String key)
    {
        // createTable, ObjectToContentValues and CurrorGetObject all use this filter, so the
        // columns created, the values written and the fields read back cover the same names.
        Boolean flag = false;
        //这个字段的名字以“$”开头
        if (key.charAt(0) == '$')
        {
            return flag;
        }
        //serialVersionUID字段
        if (key.equals("serialVersionUID"))
        {
            return flag;
        }
        flag = true;

        return flag;
    }


}
