/*
 * Builds a per-request token. Each call draws a fresh random IV, AES-CBC encrypts the URL joined
 * to the current time, and Base64-encodes the IV followed by the ciphertext, so the first 16 bytes
 * of the decoded token are the IV. One Cipher instance is reused across calls, which is why the
 * method is synchronized.
 */
package com.renreTia.Encryption;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 生成请求本应用服务器时携带的 studentAppToken。
 * 令牌 = Base64( 16 字节随机 IV + AES/CBC/PKCS5Padding 加密的 "地址|毫秒时间" )
 */
public class CryptLib {
    // 与服务器约定的 AES-128 密钥（16 字节）
    private static final String KEY = "stuApp#Token2019";

    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private final SecureRandom random = new SecureRandom();

    public CryptLib() throws NoSuchAlgorithmException, NoSuchPaddingException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * 由请求地址和当前时间生成令牌
     *
     * @param context 可以为 null
     * @param url     请求地址
     * @return Base64（DEFAULT，会换行）编码的令牌；失败时返回 null
     */
    public synchronized String GetHttpHeadersToken(Context context, String url) {
        try {
            byte[] iv = new byte[16];
            // A fresh IV on every call means two tokens for the same URL and the same millisecond
            // still differ.
            random.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            String plain = url + "|" + System.currentTimeMillis();
            // PKCS5 padding rounds up to a multiple of 16 bytes. For example, a 30-byte plaintext
            // gives 32 bytes of ciphertext, so the token decodes to 48 bytes.
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure ends here, so callers must handle a null token.
            return null;
        }
    }
}
