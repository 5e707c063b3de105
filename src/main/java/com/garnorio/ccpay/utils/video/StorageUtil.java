/*
 * Builds folder paths under the external storage root, creating "lionMarket" and its "screenshot"
 * or "video" child as needed, and returns their absolute paths.
 */
package com.garnorio.ccpay.utils.video;

import android.os.Environment;

import java.io.File;

/**
 * 存储路径管理
 */
public class StorageUtil
{

	/**
	 * 获取截图文件夹路径
	 */
	public static final String getScreenshotDir()
    {
        return ensureDir( ensureDir( Environment.getExternalStorageDirectory() , "lionMarket" ) , "screenshot" ).getAbsolutePath();
    }
	
	/**
	 * 获取视频文件夹路径
	 */
	public static final String getVideoDir()
    {
        return ensureDir( ensureDir( Environment.getExternalStorageDirectory() , "lionMarket" ) , "video" ).getAbsolutePath();
    }

	/**
	 * 获取子目录，不存在时创建
	 */
    public static final File ensureDir( File parent , String name )
    {
        File file = new File( parent , name );
        // mkdirs also creates missing parents. Its boolean result is ignored, so callers get the
        // File either way.
        if( !file.exists() ) file.mkdirs();
        return file;
    }
}
