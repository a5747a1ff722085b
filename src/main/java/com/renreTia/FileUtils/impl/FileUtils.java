/*
 * Picks files through the system content chooser and returns content Uris, and converts local
 * files to FileProvider Uris. getFile turns an accept list into the Intent's type and extra MIME
 * types, and enables multi-select in the WebChromeClient multiple mode. It relies on
 * BaseActivity's result routing: resultOk gathers Uris from ClipData or getData, and any other
 * result reports null.
 */
package com.renreTia.FileUtils.impl;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityResult.ResultBack;
import com.renreTia.FileUtils.bean.FileCallback;
import com.renreTia.Logs.impl.Logs;

import java.io.File;

public class FileUtils {

    /**
     * 选择文件
     *
     * @param fileCallback 选择完成后回调，取消时为null
     * @param accept       文件类型，多个用逗号分隔，空为全部类型
     * @param mode         FileChooserParams.MODE_OPEN_MULTIPLE 时可多选
     * @param context      上下文
     * @param baseActivity 用于启动选择界面
     */
    public void getFile(final FileCallback fileCallback, String accept, int mode, Context context, BaseActivity baseActivity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = accept == null || accept.trim().isEmpty() ? new String[0] : accept.split(",");
        if (types.length == 1) {
            intent.setType(types[0].trim());
        } else {
            intent.setType("*/*");
            if (types.length > 1) {
                for (int x = 0; x < types.length; x++) {
                    types[x] = types[x].trim();
                }
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            }
        }
        //多选
        if (mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            // Any other mode leaves the chooser in single selection.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Logs.v("获取文件", "type:" + intent.getType() + " mode:" + mode);

        baseActivity.startActivityForResult(intent, new ResultBack() {
            @Override
            public void resultOk(Intent data) {
                Uri[] uris = null;
                if (data != null) {
                    ClipData clipData = data.getClipData();
                    // ClipData is checked before getData so that every item of a multiple pick is
                    // returned.
                    if (clipData != null && clipData.getItemCount() > 0) {
                        //多个文件
                        uris = new Uri[clipData.getItemCount()];
                        for (int x = 0; x < clipData.getItemCount(); x++) {
                            uris[x] = clipData.getItemAt(x).getUri();
                        }
                    } else if (data.getData() != null) {
                        uris = new Uri[]{data.getData()};
                    }
                }
                // uris stays null when data is null or carries neither ClipData items nor a Uri,
                // so an OK result can still report nothing.
                fileCallback.Callback(uris);
            }

            @Override
            public void resultElse(int resultCode, Intent data) {
                // Cancel and every other non-OK code map to null, the same as an empty pick.
                fileCallback.Callback(null);
            }
        });
    }

    /**
     * 文件转URI，authority 须与清单中的 FileProvider 一致
     */
    public static Uri FileToUri(File file, Context context) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(context, "com.bralarel.stuteams.stumanagement.fileprovider", file);
    }
}
