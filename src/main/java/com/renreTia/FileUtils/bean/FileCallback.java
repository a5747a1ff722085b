package com.renreTia.FileUtils.bean;

import android.net.Uri;

public abstract class FileCallback {

    /**
     * uris holds the picked content Uris; it is null when the user cancels or nothing was picked.
     */
    public abstract void Callback(Uri[] uris);

}
