/*
 * Tests the KeyValueDB singleton, a key-value store in which insert updates an existing key,
 * update changes only existing keys, and delete removes one key without touching the others. The
 * second test runs two threads on the shared instance, each writing and reading its own key.
 * Future.get then surfaces any assertion failure from either thread.
 */
package com.renreTia.SQLiteDB.keyValueDB.impl;

import static org.junit.Assert.*;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyValueDBTest {

    @Test
    public void storesUpdatesAndDeletesByKey() {
        KeyValueDB db = KeyValueDB.getDbHelper(); // made by MyApplication at start
        assertNull(db.selectKeyValue("door"));
        db.updateKeyValue("door", "v0"); // only existing keys
        // The failed update left no row behind.
        assertFalse(db.isExist("door"));

        db.insertKeyValue("door", "v1");
        assertTrue(db.isExist("door"));
        assertEquals("v1", db.selectKeyValue("door"));
        db.insertKeyValue("door", "v2"); // updated in place: a second row would read back as v1
        assertEquals("v2", db.selectKeyValue("door"));
        db.updateKeyValue("door", "v3");
        assertEquals("v3", db.selectKeyValue("door"));

        db.insertKeyValue("gate", "g");
        db.deleteKeyValue("door");
        assertFalse(db.isExist("door"));
        assertNull(db.selectKeyValue("door"));
        // Deleting one key leaves the other intact.
        assertEquals("g", db.selectKeyValue("gate"));
    }

    @Test
    public void twoThreadsShareTheConnection() throws Exception {
        KeyValueDB db = KeyValueDB.getDbHelper();
        ExecutorService pool = Executors.newFixedThreadPool(2);
        // Each thread reads back its own write at once, so a write that is lost or crossed between
        // threads fails the assertion.
        Future<?> a = pool.submit(() -> { for (int i = 0; i < 100; i++) { db.insertKeyValue("a", "a" + i); assertEquals("a" + i, db.selectKeyValue("a")); } });
        Future<?> b = pool.submit(() -> { for (int i = 0; i < 100; i++) { db.insertKeyValue("b", "b" + i); assertEquals("b" + i, db.selectKeyValue("b")); } });
        // shutdown lets the queued tasks finish, and the get calls below wait for them.
        pool.shutdown();
        a.get(); b.get(); // rethrows what a thread threw
    }
}
