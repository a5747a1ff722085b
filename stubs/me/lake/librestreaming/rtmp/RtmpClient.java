// Stand-in for librestreaming's RtmpClient (not served here): the client-key check of the
// streaming SDK cannot run without it, so every key is refused and the returned text says so.
package me.lake.librestreaming.rtmp;

import android.content.Context;

public class RtmpClient {
    public static String initRtmpClient(Context context, String key) {
        return "refused: no streaming SDK in this build, client key " + key + " not checked";
    }
}
