package com.alipay.security.mobile.module.localstorage;

import com.garnorio.ccpay.sdk.CCPaySdk;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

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

    /** 用 json 覆盖 store 文件 */
    public static void a(String store, String json) throws Exception {
        FileOutputStream out = new FileOutputStream(file(store));
        out.write(json.getBytes("UTF-8"));
        out.close();
    }

    private static File file(String store) {
        return new File(CCPaySdk.getInstance().getApplication().getFilesDir(), store);
    }
}
