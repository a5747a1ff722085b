package com.renreTia.PhotoZip;

import android.content.Context;

import com.renreTia.PhotoZip.bean.PhotoZipCallback;

import java.io.File;

/**
 * Compresses a single image file and reports the result through a callback.
 */
public interface PhotoZipInterface {


    /**
     * @param context  用于IO流
     * @param OriImage 需要处理的原始图片
     * @param callback 压缩完成回调
     */
    void ZipPhoto(Context context, File OriImage, PhotoZipCallback callback);

}
