/*
 * A static hand-off point for screen-capture permission. A recorder registers a
 * ProjectionCallback, and requestProjection turns an activity result code and Intent into a
 * MediaProjection through reflection, then reports success or failure to that callback. Only one
 * callback is held, so each setCallback replaces the one before it. A separate synchronized
 * counter tracks lock calls against tryUnlock.
 */
package com.garnorio.ccpay.utils.video.recorder;

import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.utils.ReflectUtil;

public class ProjectionHolder
{
    /**
     * The last projection obtained. It is also handed to the callback, and the recorders stop it
     * in their release.
     */
    private static Object projection = null;
    private static Object projectionManager = null;
    private static int lockCount = 0;

    /**
     * 创建MediaProjection
     * @param context
     * @param resultCode
     * @param data
     * @return 是否成功
     */
    public static boolean requestProjection( Context context , int resultCode , Intent data )
    {
        boolean succeeded = false;
        try
        {
        	//获取MEDIA_PROJECTION_SERVICE服务
            projectionManager = ReflectUtil.getSystemService( context , "MEDIA_PROJECTION_SERVICE" );
            //获取MediaProjection的实例
            projection = projectionManager.getClass().getMethod( "getMediaProjection" , int.class , Intent.class ).invoke( projectionManager , resultCode , data );
            //是否成功
            succeeded = projection != null;
            //回调结果
            if ( callback != null )
            {
                if( succeeded )
                	callback.onProjectionGranted( projection );
                else 
                	callback.onProjectionFailed();
            }
        }
        catch ( Exception e )
        {
            // A reflection error is also reported as failure, and the method returns false.
            notifyFailed();
        }
        return succeeded;
    }
    
    
    public static void notifyFailed()
    {
        if( callback != null )
        	callback.onProjectionFailed();
    }

    /**
     * 加锁
     */
    public static void lock()
    {
        synchronized ( ProjectionHolder.class )
        {
            lockCount ++;
        }
    }

    /**
     * 尝试解锁
     * @return true if unlocked successfully
     */
    public static boolean tryUnlock()
    {
        boolean succeeded = true;
        synchronized ( ProjectionHolder.class)
        {
            // The count never goes below zero: at zero this returns false and leaves the count
            // unchanged. For example, two lock calls allow two successful tryUnlock calls, and a
            // third returns false.
            if ( lockCount == 0 )
            	succeeded = false;
            else 
            	lockCount --;
        }
        return succeeded;
    }

    /**
     *
     * 权限监听接口
     */
    public interface ProjectionCallback
    {
        void onProjectionGranted( Object projection );
        void onProjectionFailed();
    }

    /**
     * A single static slot. It is null until a recorder sets it, and while null, results are not
     * reported to anyone.
     */
    private static ProjectionCallback callback = null;

    public static void setCallback( ProjectionCallback cb )
    {
        callback = cb;
    }
}
