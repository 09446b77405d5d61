/*
 * Encrypts text with triple DES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the two
 * constants as key and vector. It returns the result as one line of Base64. Padding fills to a
 * multiple of 8 bytes, so a 10-byte input gives 16 bytes and 24 Base64 characters. Any crypto
 * failure is thrown to the caller.
 */
package com.quaroto.crown_rights.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密（与服务器约定的密钥和向量），用于secretKey和专利号
 */
public class ThreeDes {
    public static final String SECRET_KEY = "quaroto-crown-rights-key";// 24字节密钥
    public static final String IV = "01234567";// 8字节向量

    public static String encode(String plainText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
