/*
 * Starts a live face verification for a server-issued token and turns the SDK's verdict into a
 * pass or fail call on the caller's callback. LivingAuthentication checks its inputs and hands the
 * activity and token to RPVerify.startByNative. The listener then maps the audit result to a
 * boolean and passes the token, code and message through unchanged.
 */
package com.renreTia.FaceRecognition.impl;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.FaceRecognition.RealPersonProvingInterface;
import com.renreTia.FaceRecognition.bean.LivingAuthenticationCallback;
import com.renreTia.Logs.impl.Logs;

/**
 * * 真人认证
 */
public class RealPersonProving implements RealPersonProvingInterface
{
    private static final String TAG = "RealPersonProving[人脸识别]";


    /**
     * 开始认证
     *
     * @param baseActivity 上下文
     * @param VerifyToken  本业务的唯一标识,用于融合判断整个认证的唯一判断依据
     *                     1.需要服务端生成，保证唯一性
     *                     2.入参VerifyToken为一次认证的唯一标识，通过VerifyToken查询整个认证的最终结果
     * @param callback     认证结果回调
     */
    @Override
    public void LivingAuthentication(BaseActivity baseActivity, String VerifyToken, LivingAuthenticationCallback callback)
    {
        // A missing argument or an empty token makes the method return silently, so the callback
        // receives nothing in that case.
        if (callback == null || VerifyToken == null || VerifyToken.equals("") || baseActivity == null)
        {
            return;
        }

        Logs.v(TAG, "开始认证 业务Token:" + VerifyToken);

        //认证跳转api 开始跳转动作
        RPVerify.startByNative(baseActivity, VerifyToken, new RPEventListener()
        {
            // The token given to the callback is the one captured from the outer call, not a value
            // returned by the SDK.
            @Override
            public void onFinish(RPResult auditResult, String code, String msg)
            {
                //在回调中处理认证结果
                if (auditResult == RPResult.AUDIT_PASS)
                {
                    //认证通过，带入验证成功信息
                    Logs.v(TAG, "认证结果 auditResult：" + auditResult + " 认证成功");
                    callback.Callback(true, VerifyToken, code, msg);
                }
                else if (auditResult == RPResult.AUDIT_FAIL)
                {
                    //认证不通过
                    Logs.v(TAG, "认证结果 auditResult：" + auditResult + " 认证失败");
                    callback.Callback(false, VerifyToken, code, msg);
                }
                else if (auditResult == RPResult.AUDIT_NOT)
                {
                    //未认证
                    Logs.v(TAG, "认证结果 auditResult：" + auditResult + " 未认证");
                    // AUDIT_NOT is reported as a failure, the same as AUDIT_FAIL. Any other result
                    // only reaches the log below and leaves the callback uncalled.
                    callback.Callback(false, VerifyToken, code, msg);
                }
                else
                {
                    //其他状态，只记录日志
                    Logs.v(TAG, "认证结果 auditResult：" + auditResult + " 未知状态");
                }
            }
        });
    }
}
