/*
 * Checks how the application's onCreate handles the stored server address and the start of push
 * across relaunches. Each relaunch is a direct onCreate call made after changing the key-value
 * store.
 */
package com.bralarel.stuteams.stumanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.bralarel.stuteams.stumanagement.bean.myApplication.MyApplication;
import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.renreTia.SQLiteDB.keyValueDB.impl.KeyValueDB;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void appStartStoresOrReadsTheServerAddressAndStartsPushWithConsent() {
        KeyValueDB db = KeyValueDB.getDbHelper(app());
        // On a fresh install the default address is stored, and with no consent saved, push has no
        // registration id.
        assertEquals("https://www.school-pay.example/", db.selectKeyValue("StudentAppTestIP"));
        assertNull(MiPushClient.getRegId(app()));

        db.insertKeyValue("StudentAppTestIP", "http://www.school-pay.example/stu/");
        db.insertKeyValue("CheckUpPrivacyPolicyFlag", "1");
        app().onCreate(); // the next launch of the process
        // With consent saved, an http address on the school host is upgraded to https both in
        // URLtag.IP and in the store, and push registers.
        assertEquals("https://www.school-pay.example/stu/", URLtag.IP);
        assertEquals("https://www.school-pay.example/stu/", db.selectKeyValue("StudentAppTestIP"));
        assertNotNull(MiPushClient.getRegId(app()));

        db.insertKeyValue("StudentAppTestIP", "http://127.0.0.1:8080/");
        app().onCreate();
        // A loopback http address is kept exactly as stored.
        assertEquals("http://127.0.0.1:8080/", URLtag.IP);
    }
}
