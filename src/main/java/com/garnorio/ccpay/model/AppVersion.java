/*
 * Holds an app's version name, icon, download URL, package name, version code and download size,
 * read from one JSON object. Every field uses an opt getter, so missing keys give 0 for the
 * numbers and an empty input to StringUtils.normalize for the strings, and nothing throws.
 */
package com.garnorio.ccpay.model;

import com.garnorio.ccpay.utils.StringUtils;

import org.json.JSONObject;

/**
 * 获取应用版本信息
 *
 */

public class AppVersion {
    // 版本號
    public String versionName;
    // 圖標
    public String icon;
    // 下载地址
    public String downloadUrl;
    // 應用包名
    public String packageName;
    // 版本號（數字）
    public int versionCode;
    // 下载大小
    public long downloadSize;

    public AppVersion(JSONObject data) {
        versionName = StringUtils.normalize(data.optString("version_name"));
        icon = StringUtils.normalize(data.optString("icon"));
        downloadUrl = StringUtils.normalize(data.optString("download_url"));
        packageName = StringUtils.normalize(data.optString("package_name"));
        versionCode = data.optInt("version_code");
        downloadSize = data.optLong("download_size");
    }
}
