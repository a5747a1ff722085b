package com.renreTia.FaceRecognition.bean;

import java.io.File;

/**
 * 录像回调接口
 */
public abstract class VideotapeCallback
{
    /**
     * 回调
     *
     * @param isSuccess 是否成功录制视频 true 为成功录制 false 为未录制或录制失败
     * @param file 录制的视频文件
     */
    public abstract void Callback(boolean isSuccess, File file);
}
