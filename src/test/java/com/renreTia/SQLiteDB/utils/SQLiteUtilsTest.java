/*
 * Robolectric tests of SQLiteUtils' reflective mapping between a bean and a SQLite row:
 * createTable builds a table from Row's fields, insertData writes one instance, and
 * CurrorGetObject fills a fresh Row from a cursor already moved onto a row. Each test opens its
 * own database file through an anonymous SQLiteOpenHelper whose onCreate and onUpgrade do nothing,
 * so the Rows table exists only because createTable made it. The first test pins down the stored
 * form of each field type and the round trip back. The second checks that a List that is not an
 * ArrayList and a plain nested object survive the round trip, and that an insert into a missing
 * table returns false.
 */
package com.renreTia.SQLiteDB.utils;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SQLiteUtilsTest {

    // test-only row: one field of each mapped kind, with the setters SQLiteUtils looks up
    public static class Row {
        int number; long big; double price; boolean open; Boolean boxed; char letter; Date time; List<Integer> items;
        public void setNumber(int v) { number = v; }
        public void setBig(long v) { big = v; }
        public void setPrice(double v) { price = v; }
        public void setOpen(boolean v) { open = v; }
        public void setBoxed(Boolean v) { boxed = v; }
        public void setLetter(char v) { letter = v; }
        public void setTime(Date v) { time = v; }
        public void setItems(List<Integer> v) { items = v; }
        /**
         * Spot has no setters of its own, yet the second test gets its name and floor back, so it
         * is stored and restored as one whole value.
         */
        Spot spot; public void setSpot(Spot v) { spot = v; }
    }
    public static class Spot { String name; int floor; }

    @Test
    public void mapsFieldTypesToColumnsAndBack() {
        // onCreate is empty, so the fresh database has no Rows table, which the assertFalse below
        // relies on.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "types.db", null, 1) {
            public void onCreate(SQLiteDatabase db) { }
            public void onUpgrade(SQLiteDatabase db, int o, int n) { }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        assertFalse(SQLiteUtils.IsTableExist(db, "Rows"));
        SQLiteUtils.createTable(db, "Rows", Row.class);
        assertTrue(SQLiteUtils.IsTableExist(db, "Rows"));

        Row row = new Row();
        // 1L << 40 is 1099511627776, beyond int range, so the big column must keep all 64 bits to
        // pass the INTEGER type check and the round trip.
        row.number = 7; row.big = 1L << 40; row.price = 2.5; row.open = true; row.boxed = false;
        // The char is non-ASCII, the Date carries 123 ms of sub-second precision, and the list is
        // deliberately unsorted, so character encoding, millisecond loss and reordering would each
        // show up.
        row.letter = '门'; row.time = new Date(1700000000123L); row.items = new ArrayList<>(Arrays.asList(3, 1, 2));
        assertTrue(SQLiteUtils.insertData(row, helper, "Rows"));

        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM Rows", null);
        assertTrue(cursor.moveToFirst());
        // A long column comes out typed INTEGER and a double column typed FLOAT, checked through
        // the cursor's own type report rather than by the read-back value.
        assertEquals(Cursor.FIELD_TYPE_INTEGER, cursor.getType(cursor.getColumnIndex("big")));
        assertEquals(Cursor.FIELD_TYPE_FLOAT, cursor.getType(cursor.getColumnIndex("price")));
        // Both the primitive and the boxed boolean are stored as the text "true" or "false", not
        // as 1 or 0.
        assertEquals("true", cursor.getString(cursor.getColumnIndex("open")));
        assertEquals("false", cursor.getString(cursor.getColumnIndex("boxed")));
        assertEquals("门", cursor.getString(cursor.getColumnIndex("letter")));
        assertEquals(1700000000123L, cursor.getLong(cursor.getColumnIndex("time")));
        // The list is stored as text with no space after the commas, unlike List.toString, which
        // would give "[3, 1, 2]".
        assertEquals("[3,1,2]", cursor.getString(cursor.getColumnIndex("items")));

        // CurrorGetObject reads the cursor's current row into the instance passed in and returns
        // it as Object, hence the cast; the cursor is closed only after this read.
        Row back = (Row) SQLiteUtils.CurrorGetObject(cursor, new Row());
        cursor.close();
        assertEquals(7, back.number);
        assertEquals(1L << 40, back.big);
        assertEquals(2.5, back.price, 0);
        assertTrue(back.open);
        assertEquals(Boolean.FALSE, back.boxed);
        assertEquals('门', back.letter);
        // Date.equals compares milliseconds, so this passes only if the 123 ms survived the
        // integer column.
        assertEquals(row.time, back.time);
        assertEquals(row.items, back.items);

        row.boxed = null; // a null Boolean cannot be mapped: nothing is inserted
        // insertData reports the failure through its return value; an exception here would fail
        // the test instead.
        assertFalse(SQLiteUtils.insertData(row, helper, "Rows"));
    }

    @Test
    public void keepsAnyListAndCustomFieldAndReportsFailedInsert() {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(RuntimeEnvironment.getApplication(), "more.db", null, 1) {
            public void onCreate(SQLiteDatabase db) { }
            public void onUpgrade(SQLiteDatabase db, int o, int n) { }
        };
        SQLiteUtils.createTable(helper.getWritableDatabase(), "Rows", Row.class);
        Row row = new Row();
        // The boxed field is set because a null Boolean makes the whole insert fail, as the first
        // test shows; the other primitives stay at their zero defaults.
        row.boxed = true; row.time = new Date(0); row.items = Arrays.asList(4, 5); // not a java.util.ArrayList
        row.spot = new Spot(); row.spot.name = "6号楼"; row.spot.floor = 3;
        assertTrue(SQLiteUtils.insertData(row, helper, "Rows"));
        // Rows still holds only the single row inserted just before, so moveToFirst below reads
        // that row.
        assertFalse(SQLiteUtils.insertData(row, helper, "NoSuchTable")); // insert gives -1

        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM Rows", null);
        assertTrue(cursor.moveToFirst());
        Row back = (Row) SQLiteUtils.CurrorGetObject(cursor, new Row());
        cursor.close();
        // List.equals compares elements in order, whatever List class CurrorGetObject builds for
        // the field.
        assertEquals(row.items, back.items);
        assertEquals("6号楼", back.spot.name);
        assertEquals(3, back.spot.floor);
    }
}
