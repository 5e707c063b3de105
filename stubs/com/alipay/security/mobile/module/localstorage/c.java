package com.alipay.security.mobile.module.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stand-in for Alipay's security-SDK internal com.alipay.security.mobile.module.localstorage.c
 * (not the real library): the SharedPreferences reads and writes that
 * com.alipay.apmobilesecuritysdk.f.b and f.c call.
 */
public final class c {

    /** 读取 store 里 key 的值，没有时返回 def */
    public static String a(Context context, String store, String key, String def) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE).getString(key, def);
    }

    /** 把 values 写入 store */
    public static void a(Context context, String store, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(store, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }
}
