package com.alipay.security.mobile.module.commonutils;

/**
 * Stand-in for Alipay's security-SDK internal com.alipay.security.mobile.module.commonutils.a
 * (not the real library): only the blank check that com.alipay.apmobilesecuritysdk.f.b and f.c call.
 */
public final class a {

    /** 空串、null 或只有空白时为 true */
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
