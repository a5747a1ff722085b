package com.renreTia.QrCode;

/**
 * 二维码功能
 */
public interface QrCodeInterface {
    /**
     * 只需调用后 等待二维码回调就可完成，以在{@link com.renreTia.QrCode.bean.QrCodeCallback}通知调用者
     */
    public void getQrCode();
}
