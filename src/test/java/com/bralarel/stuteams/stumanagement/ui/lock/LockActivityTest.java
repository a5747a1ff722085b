/*
 * Tests the quick-unlock screen against lock data saved in Prefs. A valid MAC gives a success
 * toast, a malformed MAC gives a failure toast, and no saved data gives a no-data toast. The
 * loading dialog shows only when lock data was saved.
 */
package com.bralarel.stuteams.stumanagement.ui.lock;

import static com.bralarel.stuteams.stumanagement.ui.lock.LockTestSupport.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.bralarel.stuteams.stumanagement.R;
import com.renreTia.Prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {

    /** Saves the lock data, taps button4 and gives the toast. */
    private static String unlock(String lockData, String lockMac) throws Exception {
        // Writing null removes the key in SharedPreferences, so unlock(null, null) starts with no
        // saved lock even after earlier calls.
        Prefs.with(RuntimeEnvironment.getApplication()).write("LockData", lockData);
        Prefs.with(RuntimeEnvironment.getApplication()).write("LockMac", lockMac);
        // Clearing toasts first lets the wait below see only the toast from this attempt.
        ShadowToast.reset();
        LockActivity a = Robolectric.buildActivity(LockActivity.class).setup().get();
        a.findViewById(R.id.button4).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals(lockData != null, loading != null && loading.isShowing());
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertFalse(loading != null && loading.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void quickUnlockFromSavedLockData() throws Exception {
        bluetooth(true);
        // The same MAC appears in the door record other tests serve, and it counts as well formed.
        assertEquals("✔ 开锁成功", unlock("lock-data", "C4:7A:12:3B:60:2E"));
        assertTrue(unlock("lock-data", "not-a-mac").startsWith("✘ 开锁失败："));
        assertEquals("✘ 暂无门锁数据", unlock(null, null));
    }
}
