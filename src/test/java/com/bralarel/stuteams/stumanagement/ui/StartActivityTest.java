/*
 * Runs the launcher three times against one store. Refusing consent saves flag "0", closes the
 * screen and leaves push unregistered. Agreeing saves "1", registers push and opens HomeActivity.
 * A later launch with "1" saved shows no dialog and goes straight to HomeActivity.
 */
package com.bralarel.stuteams.stumanagement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.bralarel.stuteams.stumanagement.ui.homeActivity.HomeActivity;
import com.renreTia.SQLiteDB.keyValueDB.impl.KeyValueDB;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void consentIsAskedUntilAgreedAndAgreeOpensHomeWhileRefuseCloses() {
        KeyValueDB db = KeyValueDB.getDbHelper(RuntimeEnvironment.getApplication());

        // The first launch in this test finds no flag, so setup() shows the consent dialog.
        StartActivity refused = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's posted work finish before the store and the finishing state are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", db.selectKeyValue("CheckUpPrivacyPolicyFlag"));
        assertTrue(refused.isFinishing());
        assertNull(MiPushClient.getRegId(RuntimeEnvironment.getApplication()));

        // Without reset, the next getLatestAlertDialog would still return the refused launch's
        // dialog.
        ShadowAlertDialog.reset();
        StartActivity agreed = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", db.selectKeyValue("CheckUpPrivacyPolicyFlag"));
        assertNotNull(MiPushClient.getRegId(RuntimeEnvironment.getApplication()));
        assertEquals(HomeActivity.class.getName(), shadowOf(agreed).getNextStartedActivity().getComponent().getClassName());

        ShadowAlertDialog.reset();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Because of the reset above, null here shows that the saved flag, not a leftover dialog,
        // decided this launch.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
