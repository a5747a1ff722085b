/*
 * Checks that setShearPlate copies the given text to the system clipboard, using a
 * Robolectric-built BaseActivity passed as both arguments, and that it reports success by
 * returning true; the text is read back from the first item of the primary clip.
 */
package com.renreTia.ShearPlate.impl;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShearPlateTest {

    @Test
    public void copiesTheTextToTheClipboard() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertTrue(new ShearPlate().setShearPlate(activity, activity, "1234#"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
