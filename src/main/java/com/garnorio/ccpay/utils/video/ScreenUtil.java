/*
 * Two screen helpers: one maps the default display's rotation to degrees, and the other builds a
 * local-time stamp string that VideoRecordManager uses for file names.
 */
package com.garnorio.ccpay.utils.video;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import java.util.Calendar;

/**
 * 屏幕工具类
 */
public class ScreenUtil
{
	
	/**
	 * 获取屏幕方向参数
	 * @param context
	 */
	public static int getScreenRotation( Context context )
    {
        // A null context yields 0, the same result as an unrotated screen.
        if ( context == null)
        	return 0;
        
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService( Context.WINDOW_SERVICE );       
        @SuppressWarnings( "deprecation" )
		int rotation = wm.getDefaultDisplay().getRotation();
        // ROTATION_90 maps to 270 and ROTATION_270 maps to 90, while 180 stays 180; ROTATION_0 and
        // any other value give 0.
        switch ( rotation )
        {
            case Surface.ROTATION_90:
                return 270;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 90;
            default:
                return 0;
        }
    }
	
	/**
	 * 获取时间戳
	 */
	public static String getTimeStamp()
    {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis( System.currentTimeMillis() );
		
		int year = calendar.get( Calendar.YEAR );	
		// Calendar.MONTH is zero-based, hence the month + 1 in the format below.
		int month = calendar.get( Calendar.MONTH );
		int day = calendar.get( Calendar.DAY_OF_MONTH );
		int hour = calendar.get( Calendar.HOUR_OF_DAY );
		int minute = calendar.get( Calendar.MINUTE );
		int second = calendar.get( Calendar.SECOND );
		
        // The pattern is yyyyMMdd_HHmmss with zero padding, so month index 2 and hour 7 become
        // "03" and "07"; %4d pads a short year with spaces, not zeros.
        return String.format( "%4d%02d%02d_%02d%02d%02d" , year , ( month + 1 ) , day ,hour , minute , second );
    }
}
