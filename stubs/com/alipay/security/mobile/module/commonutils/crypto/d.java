package com.alipay.security.mobile.module.commonutils.crypto;

import java.security.MessageDigest;

/**
 * Stand-in for Alipay's security-SDK internal com.alipay.security.mobile.module.commonutils.crypto.d
 * (not the real library): only the digest that com.alipay.apmobilesecuritysdk.f.b calls.
 */
public final class d {

    /** SHA-1 摘要的十六进制串，出错时为 null */
    public static String a(String s) {
        try {
            return i.hex(MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }
}
