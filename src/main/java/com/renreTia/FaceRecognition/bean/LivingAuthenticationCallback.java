package com.renreTia.FaceRecognition.bean;

/**
 * Receives the outcome of one authentication, keyed by its VerifyToken.
 */
public abstract class LivingAuthenticationCallback
{
    /**
     * 人脸识别回调
     * @param isPass    是否通过人脸识别
     * @param VerifyToken   人脸识别的唯一标识
     * @param code 错误代码
     * @param msg 错误描述信息
     */
    public abstract void Callback(boolean isPass, String VerifyToken, String code, String msg);
}
