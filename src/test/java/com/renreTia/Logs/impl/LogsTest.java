/*
 * Checks that Logs writes verbose lines only after setLogFlag(true), under the tag set with
 * setSystemName, while its static v methods are called without an instance.
 */
package com.renreTia.Logs.impl;

import static org.junit.Assert.*;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Test
    public void writesOnlyWhenSwitchedOnUnderTheSystemName() {
        Logs logs = new Logs();
        logs.setSystemName("门禁");
        Logs.v("tag", "hidden");
        Logs.v("hidden too");
        assertTrue(ShadowLog.getLogsForTag("门禁").isEmpty());

        logs.setLogFlag(true);
        Logs.v("tag", "shown");
        Logs.v("plain");
        assertEquals(2, ShadowLog.getLogsForTag("门禁").size());
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("门禁").get(0);
        assertEquals(Log.VERBOSE, item.type);
        // The two-argument form puts the given tag in brackets after a leading space, before the
        // message. The one-argument form writes the message unchanged.
        assertEquals(" [tag] shown", item.msg);
        assertEquals("plain", ShadowLog.getLogsForTag("门禁").get(1).msg);
    }
}
