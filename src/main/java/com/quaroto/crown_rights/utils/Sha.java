/*
 * Hashes the UTF-8 bytes of info with SHA-1 and writes the 20-byte digest as 40 lowercase hex
 * digits, two per byte. Masking with 0xff turns a byte such as -1 into 255, printed as "ff".
 */
package com.quaroto.crown_rights.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码的SHA-1摘要
 */
public class Sha {
    public static String encryptToSHA(String info) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);// 每个Java平台都有SHA-1
        }
    }
}
