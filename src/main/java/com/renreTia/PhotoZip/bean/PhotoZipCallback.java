/*
 * Receives the compressed image file, or null when compression fails.
 */
package com.renreTia.PhotoZip.bean;

import java.io.File;

public abstract class PhotoZipCallback {
    public abstract void Callback(File ZipFile);
}
