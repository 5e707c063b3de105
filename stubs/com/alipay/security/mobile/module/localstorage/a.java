package com.alipay.security.mobile.module.localstorage;

import com.garnorio.ccpay.sdk.CCPaySdk;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Stand-in for Alipay's security-SDK internal com.alipay.security.mobile.module.localstorage.a
 * (not the real library): the JSON file store that com.alipay.apmobilesecuritysdk.f.c calls. Each
 * store is one file named after it in the app's files folder (the application CCPaySdk was given).
 */
public final class a {

    /** 读取 store 文件的内容，没有时返回 null */
    public static String a(String store) {
        File file = file(store);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            byte[] bytes = new byte[(int) file.length()];
            in.readFully(bytes);
            in.close();
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** 把 json 的各个 key 并入 store 文件里已有的 JSON 对象（没有文件时新建） */
    public static void a(String store, String json) throws Exception {
        String old = a(store);
        JSONObject merged = old == null ? new JSONObject() : new JSONObject(old);
        JSONObject values = new JSONObject(json);
        for (Iterator<String> keys = values.keys(); keys.hasNext();) {
            String key = keys.next();
            merged.put(key, values.get(key));
        }
        FileOutputStream out = new FileOutputStream(file(store));
        out.write(merged.toString().getBytes("UTF-8"));
        out.close();
    }

    private static File file(String store) {
        return new File(CCPaySdk.getInstance().getApplication().getFilesDir(), store);
    }
}
