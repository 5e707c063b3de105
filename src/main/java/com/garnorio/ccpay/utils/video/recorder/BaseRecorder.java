/*
 * Shared base for screen recorders: a factory picks a subclass by Android API level, and the base
 * holds the size, bit rate, audio flag, output path and callback targets. In startRecord,
 * subclasses set videoWidth and videoHeight before calling clampResolution, which caps them and
 * sets bitRate and audioEnabled from RecordPrefs. Progress goes back through BaseListener, and
 * subclasses post UI work to mUiHandler.
 */
package com.garnorio.ccpay.utils.video.recorder;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.garnorio.ccpay.utils.video.RecordPrefs;

/**
 * 
 * 视频录制基类
 */
public abstract class BaseRecorder
{

    protected Context mContext;

    protected BaseListener listener;

    protected int bitRate;

    protected Handler mUiHandler;

    protected boolean audioEnabled = true;

    protected int videoWidth;

    protected int videoHeight;

    protected String outputPath;

    public static BaseRecorder create( Context context , Handler handler , BaseListener listener )
    {
        // API 22 and up gets CodecRecorder, API 21 gets ReflectRecorder, and anything older gets
        // null, so callers must cope with a null recorder.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 )
            return new CodecRecorder( context , handler , listener );
        else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
            return new ReflectRecorder( context , handler , listener );
        else
            return null;
    }

    public BaseRecorder( Context context , Handler handler , BaseListener callback )
    {
        mContext = context;
        listener = callback;
        mUiHandler = handler;
    }

    /**
     * 设置分辨率
     */
    public void clampResolution()
    {
    	//视频清晰度
        String videoQuality = RecordPrefs.getVideoQuality( mContext );
        // This default applies to any quality label other than the two below, and in that case the
        // size is not clamped.
        bitRate = 2560000;
        //清晰
        if(videoQuality.equals("清晰"))
        {
        	bitRate = 2048000;
            // Each side is clamped on its own. A 1080x1920 portrait screen becomes 540x960, and
            // 720x1600 also becomes 540x960, so the aspect ratio can change.
            if (videoHeight > videoWidth)
            {
                if (videoHeight > 960)
                	videoHeight = 960;
                if (videoWidth > 540)
                	videoWidth = 540;
            } 
            else
            {
                if (videoHeight > 540)
                	videoHeight = 540;
                if (videoWidth > 960)
                	videoWidth = 960;
            }
        }
        //普通
        else if(videoQuality.equals("普通"))
        {
        	bitRate = 1024000;
            if (videoHeight > videoWidth)
            {
                if (videoHeight > 480)
                	videoHeight = 480;
                if (videoWidth > 320)
                	videoWidth = 320;
            } 
            else
            {
                if (videoHeight > 320)
                	videoHeight = 320;
                if (videoWidth > 480)
                	videoWidth = 480;
            }
        }
        
        // Re-read on every call, replacing the default of true.
        audioEnabled = RecordPrefs.isVoiceEnabled( mContext );
    }

    /**
     * CodecRecorder and ReflectRecorder store these arguments, call clampResolution, and report
     * progress through listener.
     */
    public abstract void startRecord( int width , int height , int dpi , String savePath );

    public abstract void stopRecord();

    /**
     * 录制监听
     */
    public interface BaseListener
    {
    	//录制开始
        public void onRecordStarted();
        //录制失败
        public void onRecordFailed( String error );
        //录制结束
        public void onRecordStopped();
        //通知操作
        public void onNotice(String info);
    }
}
