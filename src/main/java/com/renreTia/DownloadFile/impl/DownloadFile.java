/*
 * Hands a web page download to the system DownloadManager. The URL is made absolute if needed, a
 * file name is guessed, and the request is queued for the public Downloads folder under that name.
 * Any exception along the way is logged and the download is dropped, so the caller gets no result
 * in either case.
 */
package com.renreTia.DownloadFile.impl;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.renreTia.Logs.impl.Logs;

/**
 * 通过系统 DownloadManager 把网页中的文件下载到公共 Download 目录
 */
public class DownloadFile {

    /**
     * @param url                下载地址，以 "/" 开头时为本应用服务器的地址
     * @param contentDisposition 服务器返回的 Content-Disposition，用于取文件名
     * @param contentLength      文件大小
     * @param context            上下文
     */
    public void onWebViewDownloadStart(String url, String contentDisposition, long contentLength, Context context) {
        try {
            // Root-relative paths are resolved against the app's server.
            if (url.startsWith("/") && !url.startsWith("//")) {
                Uri server = Uri.parse(URLtag.IP);
                url = server.getScheme() + "://" + server.getAuthority() + url;
            }
            // With no MIME type given, the name comes from contentDisposition or the URL path
            // alone.
            String fileName = URLUtil.guessFileName(url, contentDisposition, null);
            Logs.v("下载文件", "文件: " + fileName + " 大小: " + contentLength);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(fileName);
            //下载中和下载完成后都显示通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue only queues the request; the transfer, and any failure during it, happens
            // later in the system service.
            downloadManager.enqueue(request);
        } catch (Exception e) {
            // 地址无效或没有存储位置时不下载
            Logs.v("下载文件", "[错误]下载失败 " + e.toString());
        }
    }
}
