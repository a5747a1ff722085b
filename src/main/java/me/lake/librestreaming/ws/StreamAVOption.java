/*
 * Bundles camera, encoder and stream settings as public mutable fields, with defaults set by the
 * constructor.
 */
package me.lake.librestreaming.ws;

import android.hardware.Camera;

public class StreamAVOption {
    /*camera info*/
    public int cameraIndex;
    public int previewWidth;
    public int previewHeight;

    public int videoWidth;
    public int videoHeight;
    public int videoBitrate;
    public int videoFramerate;
    public int videoGOP;

    /**
     * Static, so shared by every instance and left untouched by the constructor.
     */
    public static int recordVideoWidth=220;
    public static int recordVideoHeight=480;

    public String streamUrl;

    public StreamAVOption() {
        cameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
        previewWidth = 1280;
        previewHeight = 720;
        videoWidth = 640;
        videoHeight = 360;
        // Evaluates to 614400.
        videoBitrate = 600 * 1024;
        videoFramerate = 20;
        videoGOP = 2;
        // Stays empty until a caller assigns a URL.
        streamUrl = "";
    }
}
