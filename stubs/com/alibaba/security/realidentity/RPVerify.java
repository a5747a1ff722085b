// Stand-in for Alibaba real-person verification (an identity service that is not here): every
// request is answered on the main thread as not verified, with a code and a message saying so.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {
    public static void startByNative(Context context, String token, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "此环境没有实人认证服务，未进行认证"));
    }
}
