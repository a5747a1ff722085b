// Stand-in for librestreaming's StreamLiveCameraView (not served here; camera streaming needs a
// camera and a renderer): a plain view that keeps the options, opens no connection, and whose
// recording writes a small placeholder file at the given path.
package me.lake.librestreaming.ws;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.lake.librestreaming.core.listener.RESConnectionListener;

public class StreamLiveCameraView extends FrameLayout {
    private StreamAVOption avOption;
    private final List<RESConnectionListener> listeners = new ArrayList<>();
    private boolean filter = false;
    private String recordPath = null; //正在录制的文件
    private long recordStart;

    public StreamLiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, StreamAVOption avOption) {
        this.avOption = avOption;
    }

    public void addStreamStateListener(RESConnectionListener listener) {
        listeners.add(listener);
    }

    /** 滤镜开关，写入录像文件 */
    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public void startRecord(String path) {
        recordPath = path;
        recordStart = SystemClock.uptimeMillis();
    }

    public boolean isRecord() {
        return recordPath != null;
    }

    /** 结束录制，写出占位文件，失败返回false */
    public boolean stopRecord() {
        if (recordPath == null) return false;
        File file = new File(recordPath);
        recordPath = null;
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("placeholder recording\nvideo=" + avOption.videoWidth + "x" + avOption.videoHeight
                    + "\nfilter=" + filter + "\nms=" + (SystemClock.uptimeMillis() - recordStart) + "\n");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void destroy() {
        recordPath = null;
        listeners.clear();
    }
}
