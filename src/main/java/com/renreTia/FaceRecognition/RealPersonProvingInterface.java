package com.renreTia.FaceRecognition;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.FaceRecognition.bean.LivingAuthenticationCallback;

/**
 * * 真人认证
 */
public interface RealPersonProvingInterface
{

    /**
     * 开始认证
     *
     * @param baseActivity 上下文
     * @param VerifyToken  本业务的唯一标识,用于融合判断整个认证的唯一判断依据
     *                     1.需要服务端生成，保证唯一性
     *                     2.入参VerifyToken为一次认证的唯一标识，通过VerifyToken查询整个认证的最终结果
     * @param callback     认证结果回调
     */
    void LivingAuthentication(BaseActivity baseActivity, String VerifyToken, LivingAuthenticationCallback callback);
}
