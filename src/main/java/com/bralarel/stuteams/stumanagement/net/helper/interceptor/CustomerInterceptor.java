/*
 * Adds two headers to every outgoing request: the WebView cookies stored for the base URL, and a
 * token computed from the request's full URL.
 */
package com.bralarel.stuteams.stumanagement.net.helper.interceptor;

import android.webkit.CookieManager;

import com.bralarel.stuteams.stumanagement.httpService.URLtag;
import com.renreTia.Encryption.CryptLib;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookiesString = "";
        String token = "";
        // Any failure here leaves the token, and possibly the cookie string, empty; the request is
        // still sent with those headers blank instead of failing.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookiesString = cookieManager.getCookie(URLtag.IP);
            String fullUrl = request.url().toString();
            // OkHttp rejects header values that contain line breaks, so they are stripped before
            // the token is used.
            token = new CryptLib().GetHttpHeadersToken(null, fullUrl).replaceAll("\r|\n", "");//去除回车和换行
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有 Cookie 时发送空值
        if (cookiesString == null) {
            cookiesString = "";
        }

        return chain.proceed(request.newBuilder()
                .header("Cookie", cookiesString)
                .header("studentAppToken", token)
                .build());
    }
}
