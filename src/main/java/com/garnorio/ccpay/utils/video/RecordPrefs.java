/*
 * Reads and writes video recording settings kept in the private "video_record_info"
 * SharedPreferences file: whether to record audio, a quality label, and a photo-permission flag.
 * Each method opens the same file by name, so a value written by one method is seen by later reads
 * in the others.
 */
package com.garnorio.ccpay.utils.video;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 视频录制的参数管理
 */
public class RecordPrefs
{
    
    /**
     * 是否需要录制声音
     * @param context
     */
    public static boolean isVoiceEnabled( Context context )
    {
    	SharedPreferences prefs = context.getSharedPreferences( "video_record_info" , Context.MODE_PRIVATE);
        // Defaults to true, so audio is recorded until the key is stored as false.
        return prefs.getBoolean( "isVideoRecordVoice" , true );
    }
    
    /**
     * 获取视频清晰度设置
     * @param context
     */
    public static String getVideoQuality(Context context)
    {
    	SharedPreferences prefs = context.getSharedPreferences( "video_record_info" , Context.MODE_PRIVATE );
        // BaseRecorder.clampResolution compares this label with "清晰" and "普通"; any other stored
        // value keeps the full screen size.
        return prefs.getString( "isVideoRecordClear" , "清晰" );
    }
    
    /**
     * 是否授予了权限
     * @param context
     */
    public static boolean checkPhotoPermission( Context context )
    {
    	SharedPreferences prefs = context.getSharedPreferences( "video_record_info" , Context.MODE_PRIVATE);
    	// The flag is written as 1 and committed synchronously before the read below.
    	grantPhotoPermission( context );
        return prefs.getInt( "isGetPhotoPermission" , 0 ) == 1;
    }
    
    /**
     * 授予权限
     * @param context
     */
    public static void grantPhotoPermission( Context context )
    {
    	SharedPreferences prefs = context.getSharedPreferences( "video_record_info" , Context.MODE_PRIVATE);
        prefs.edit().putInt( "isGetPhotoPermission" , 1 ).commit();
    }
}
