package com.renreTia.Photograph;

import android.content.Context;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.Photograph.bean.PhotoCallback;

/**
 * Starts the camera app through baseActivity and reports the captured image as a Uri.
 */
public interface PhotoGraphInterface {
    /**
     * 后置摄像头拍照
     *
     * @param context         返回对象
     * @param baseActivity    拍照需要启动腻子活动
     * @param photoCallback 拍照完成后回调
     */
    void rearCameraPhoto(Context context, BaseActivity baseActivity, PhotoCallback photoCallback);

    /**
     * 前置摄像头拍照
     *
     * @param context         返回对象
     * @param baseActivity    拍照需要启动腻子活动
     * @param photoCallback 拍照完成后回调
     */
    void frontCameraPhoto(Context context, BaseActivity baseActivity, PhotoCallback photoCallback);
}
