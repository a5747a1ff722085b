/*
 * Compresses an image asynchronously with Luban into the app's external Pictures/OriPicture folder
 * and reports the result through a PhotoZipCallback. Luban drives the listener: onStart logs the
 * original size, onSuccess logs the new size and passes the output file on, and onError passes
 * null.
 */
package com.renreTia.PhotoZip.impl;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renreTia.Logs.impl.Logs;
import com.renreTia.PhotoZip.PhotoZipInterface;
import com.renreTia.PhotoZip.bean.PhotoZipCallback;

import java.io.File;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class PhotoZip implements PhotoZipInterface {


    @Override
    public void ZipPhoto(Context context, final File OriImage, final PhotoZipCallback photoZipCallback) {
        Luban.with(context)
                .load(OriImage)
                .ignoreBy(100)
                .setTargetDir(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "OriPicture")
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // The output keeps the source file's name, so compressing a file that
                        // already sits in the OriPicture folder writes under the same name there.
                        return OriImage.getName();
                    }
                })
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files, in any letter case, are kept out of
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        Logs.v("图像压缩前大小",""+ OriImage.length());
                    }

                    @Override
                    public void onSuccess(File file) {
                        Logs.v("图像压缩后大小",""+ file.length());
                        photoZipCallback.Callback(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logs.v("图像压缩出错",e.toString());
                        // Callers must treat a null file as a failed compression.
                        photoZipCallback.Callback(null);
                    }
                }).launch();
    }
}
