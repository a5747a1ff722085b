/*
 * Receives the captured photo's Uri, or null when capture fails or is cancelled.
 */
package com.renreTia.Photograph.bean;

import android.net.Uri;

public  abstract class PhotoCallback {

    public abstract void Callback(Uri imageUri);

}
