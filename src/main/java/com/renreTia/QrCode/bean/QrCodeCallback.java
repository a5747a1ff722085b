package com.renreTia.QrCode.bean;

/**
 * From QrCode this gets an empty string, never null, when the scan fails or is cancelled.
 */
public abstract class QrCodeCallback {
    /**
     *
     * @param CodeData 如果获取不到or扫码错误 则返回空
     */
    public abstract void CodeData(String CodeData);
}
