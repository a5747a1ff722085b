/*
 * Checks that a KeyInterceptor attached to an activity swallows key-down events whose codes were
 * registered and reports each swallowed code to its callback. It also checks that a code passed to
 * keyCommand goes through once. Each test gets a fresh activity and interceptor from setUp, and
 * the caught buffer records every code the callback saw, each followed by a semicolon.
 */
package com.renreTia.KeyInterceptor.impl;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.KeyInterceptor.bean.KeyInterceptorCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyInterceptorTest {
    private final StringBuilder caught = new StringBuilder();
    private BaseActivity activity;
    private KeyInterceptor interceptor;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        interceptor = new KeyInterceptor(activity, new KeyInterceptorCallback() {
            // Returning false here does not undo the interception: registered presses still return
            // true below.
            public boolean onKeyDown(int keyCode, KeyEvent event) { caught.append(keyCode).append(';'); return false; }
        });
    }

    private boolean press(int keyCode) {
        // Returns what the activity's onKeyDown reports; true means the key was consumed.
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void interceptsRegisteredKeysAndLetsAnInjectedKeyPassOnce() {
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_UP)); // nothing registered yet
        interceptor.keyCommand(KeyEvent.KEYCODE_VOLUME_DOWN); // passes and clears the mark
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_DOWN));
        interceptor.RegisterKeyDown("4,24,x");
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(press(KeyEvent.KEYCODE_BACK));
        // keyCommand(24) lets volume-up pass once: the next press goes through unreported, and the
        // one after is caught again.
        interceptor.keyCommand(24);
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(press(KeyEvent.KEYCODE_VOLUME_DOWN));
        // Three reports: volume up, back, and the second volume up. The passed press and the
        // unregistered volume down are absent.
        assertEquals("24;4;24;", caught.toString());
    }

    @Test
    public void registersOnlyPlainNumbersAndReplacesTheList() {
        // Only 25 and 66 are registered from this list. The blank, negative and non-numeric
        // entries are dropped, and " 24" with its leading space is not registered either.
        interceptor.RegisterKeyDown("25, 24,,-29,29a,66");
        assertTrue(press(25));
        assertTrue(press(66));
        assertFalse(press(24));
        assertFalse(press(29));
        interceptor.RegisterKeyDown("24");
        interceptor.RegisterKeyDown(""); // empty or null keeps the list
        interceptor.RegisterKeyDown(null);
        assertTrue(press(24));
        assertFalse(press(25));
        assertEquals("25;66;24;", caught.toString());
    }
}
