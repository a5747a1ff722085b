/*
 * Checks PhotoZip.ZipPhoto, which hands its result to a callback asynchronously. Small files and
 * GIFs come back as the same File, undecodable data gives null, and a large JPEG is recompressed
 * into the app's pictures folder. zip() polls up to 500 times at 20 ms, idling the main looper
 * each time, and reads the "none" marker as no answer yet.
 */
package com.renreTia.PhotoZip.impl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.PhotoZip.bean.PhotoZipCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PhotoZipTest {
    BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();

    private File write(String name, byte[] data) throws Exception {
        File f = new File(host.getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(data); }
        return f;
    }

    private File zip(File f) throws Exception {
        // A one-element array lets the anonymous callback store its result. "none" differs from
        // null, so a null answer also ends the wait.
        final Object[] res = {"none"};
        new PhotoZip().ZipPhoto(host, f, new PhotoZipCallback() {
            @Override public void Callback(File z) { res[0] = z; }
        });
        for (int i = 0; i < 500 && "none".equals(res[0]); i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
        return (File) res[0];
    }

    // 解码失败需要真实的图形库
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void zipPhoto() throws Exception {
        // 50 KB of zeros comes back untouched, and so does a 300 KB file with an upper-case GIF
        // extension, so the extension check ignores case.
        File small = write("small.jpg", new byte[50 * 1024]);
        File gif = write("anim.GIF", new byte[300 * 1024]);
        assertSame(small, zip(small));
        assertSame(gif, zip(gif));
        // 300 KB of zeros under a .jpg name gives null; that failed decode needs the native
        // graphics mode set on this test.
        assertNull(zip(write("broken.jpg", new byte[300 * 1024])));

        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        // Random opaque pixels from a fixed seed keep the quality-100 JPEG above 100 KB, as
        // asserted below, and make the run repeatable.
        for (int y = 0; y < 400; y++) for (int x = 0; x < 600; x++) b.setPixel(x, y, 0xff000000 | r.nextInt(0xffffff));
        File big = new File(host.getCacheDir(), "photo.jpg");
        try (FileOutputStream o = new FileOutputStream(big)) { b.compress(Bitmap.CompressFormat.JPEG, 100, o); }
        assertTrue(big.length() > 100 * 1024);
        File out = zip(big);
        // The output keeps the input's file name inside OriPicture and must be smaller than the
        // source.
        assertEquals(new File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "OriPicture/photo.jpg"), out);
        assertTrue(out.length() > 0 && out.length() < big.length());
    }
}
