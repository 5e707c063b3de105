package com.alipay.security.mobile.module.commonutils.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for Alipay's security-SDK internal com.alipay.security.mobile.module.commonutils.crypto.i
 * (not the real library): the key and the symmetric cipher that com.alipay.apmobilesecuritysdk.f.c
 * calls. AES/CBC/PKCS5Padding with the first 16 bytes of SHA-256(key); the cipher text is the
 * random IV followed by the encrypted bytes, in hex.
 */
public final class i {

    /** 本地存储加密用的密钥 */
    public static String a() {
        return "apsecuritysdk-local-store-key";
    }

    /** 加密 */
    public static String a(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes("UTF-8"));
        byte[] all = Arrays.copyOf(iv, 16 + out.length);
        System.arraycopy(out, 0, all, 16, out.length);
        return hex(all);
    }

    /** 解密 */
    public static String b(String key, String cipherText) throws Exception {
        byte[] all = new byte[cipherText.length() / 2];
        for (int n = 0; n < all.length; n++) {
            all[n] = (byte) Integer.parseInt(cipherText.substring(2 * n, 2 * n + 2), 16);
        }
        Cipher c = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(all, 16));
        return new String(c.doFinal(all, 16, all.length - 16), "UTF-8");
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
