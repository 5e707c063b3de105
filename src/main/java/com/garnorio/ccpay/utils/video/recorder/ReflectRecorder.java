/*
 * Records the screen on API 21 by pointing a virtual display at a MediaRecorder's input surface,
 * making every MediaRecorder and projection call through reflection. startRecord clamps the size,
 * registers a ProjectionHolder callback and launches the permission activity. On a grant it waits
 * 3 seconds, then configures and prepares the recorder, creates the display and starts recording.
 * The failure paths and stopRecord all go through release, whose boolean tells whether the file
 * was finalized; no worker thread is used.
 */
package com.garnorio.ccpay.utils.video.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;

import com.garnorio.ccpay.app.RequestSRCPerActivity;
import com.garnorio.ccpay.utils.HandlerUtil;
import com.garnorio.ccpay.utils.ReflectUtil;
import com.garnorio.ccpay.sdk.R;

import java.lang.reflect.Method;

public class ReflectRecorder extends BaseRecorder
{

    /**
     * A MediaRecorder typed as Object so that its methods go through reflection; startRecord
     * creates it and release clears it.
     */
    private Object recorder;

    private Object projection = null;

    private Object virtualDisplay = null;

    private int dpi;

    public ReflectRecorder( Context context , Handler handler , BaseListener callback )
    {
        super( context , handler , callback );
    }

    @Override
    public void startRecord( int videoWidth , int videoHeight , int dpi , String outputPath )
    {
    	this.videoHeight = videoHeight;
    	this.videoWidth = videoWidth;
    	this.outputPath = outputPath;
        this.dpi = dpi;
        clampResolution();
        // A fresh MediaRecorder for each start; prepareRecorder calls reset on it before
        // configuring.
        recorder = new MediaRecorder();
        ProjectionHolder.lock();
        ProjectionHolder.setCallback( new ProjectionHolder.ProjectionCallback()
        {
            @Override
            public void onProjectionGranted( Object data )
            {
                projection = data;
                // A 3000 ms delay before capture, while onNotice fires immediately so the notice
                // shows during the wait.
                HandlerUtil.postDelayed( mUiHandler , new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Short-circuits, so startCapture runs only after prepareRecorder
                        // succeeds, and either failure releases everything before the failure is
                        // reported.
                        if( prepareRecorder() && startCapture() )
                        {
                            if( listener != null )
                            	listener.onRecordStarted();
                        }
                        else
                        {
                            release();
                            if( listener != null )
                            	listener.onRecordFailed( mContext.getString( R.string.lion_text_video_record_notice_1));
                        }
                    }
                } , 3000L );
                if( listener != null ) 
                	listener.onNotice( mContext.getString( R.string.lion_text_video_record_notice_2));
            }

            @Override
            public void onProjectionFailed()
            {
                release();
                if( listener != null )
                	listener.onRecordFailed( mContext.getString( R.string.lion_toast_video_fail ));
            }
        });
        
        log( "startActivity RequestSCR" );
        Intent intent = new Intent( mContext , RequestSRCPerActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        mContext.startActivity( intent );
    }

    @Override
    public void stopRecord()
    {
        // release both tears everything down and reports whether stop finalized the file, which
        // decides between onRecordStopped and onRecordFailed.
        boolean saved = release();
        if( listener != null && saved )
        	listener.onRecordStopped();
        else if( listener != null )
        	listener.onRecordFailed( mContext.getString( R.string.lion_toast_video_fail ));
    }

    private boolean prepareRecorder()
    {
        // A null recorder is only logged. The reflective call below then throws, and the catch
        // turns that into false.
        if( recorder == null ) 
        	log( "recorder is null" );
        try
        {
            // reset returns the recorder to its initial state, so the setters below start from
            // scratch.
            recorder.getClass().getMethod( "reset" ).invoke( recorder );
            
            // MediaRecorder needs its sources set before setOutputFormat, and the encoders, size
            // and output file set after it, so this order matters. The audio encoder is set only
            // when the audio source was set.
            if( audioEnabled )
            {
                Method method = recorder.getClass().getMethod( "setAudioSource" , int.class );
                method.invoke( recorder , MediaRecorder.AudioSource.MIC );
            }
            // VideoSource.SURFACE is read by reflection and parsed from its string form.
            Object surfaceSource = ReflectUtil.getStaticField( "android.media.MediaRecorder$VideoSource" , "SURFACE" );
            int videoSource = Integer.parseInt( surfaceSource.toString() );
            Method setVideoSource = recorder.getClass().getMethod( "setVideoSource" , int.class );
            setVideoSource.invoke( recorder , videoSource );
            Method setOutputFormat = recorder.getClass().getMethod( "setOutputFormat" , int.class );
            setOutputFormat.invoke( recorder , MediaRecorder.OutputFormat.MPEG_4 );
            Method setVideoFrameRate = recorder.getClass().getMethod( "setVideoFrameRate" , int.class );
            // Fixed at 12 frames per second.
            setVideoFrameRate.invoke( recorder , 12 );
            if( audioEnabled )
            {
                Method method = recorder.getClass().getMethod( "setAudioEncoder" , int.class );
                method.invoke( recorder , MediaRecorder.AudioEncoder.DEFAULT );
            }
            Method setVideoEncoder = recorder.getClass().getMethod( "setVideoEncoder" , int.class );
            setVideoEncoder.invoke( recorder , MediaRecorder.VideoEncoder.H264 );
            Method setVideoSize = recorder.getClass().getMethod( "setVideoSize" , int.class ,int.class);
            setVideoSize.invoke( recorder , videoWidth , videoHeight );
            Method setOutputFile = recorder.getClass().getMethod( "setOutputFile" , String.class );
            setOutputFile.invoke( recorder , outputPath );
            
            Method setVideoEncodingBitRate = recorder.getClass().getMethod( "setVideoEncodingBitRate" , int.class);
            // bitRate comes from clampResolution, for example 2048000 with the "清晰" setting.
            setVideoEncodingBitRate.invoke( recorder , bitRate );
            // prepare must come before getSurface, because the input surface only exists after
            // preparation.
            recorder.getClass().getMethod( "prepare" ).invoke( recorder );
            
            Surface surface = (Surface) recorder.getClass().getMethod( "getSurface" ).invoke( recorder );
            Class<?> callbackClass = Class.forName( "android.hardware.display.VirtualDisplay$Callback" );
            Method createVirtualDisplay = projection.getClass().getMethod(
                    "createVirtualDisplay" , String.class , int.class , int.class , int.class , int.class ,
                    Surface.class , callbackClass , Handler.class );
            Object autoMirror = ReflectUtil.getStaticField( "android.hardware.display.DisplayManager" , "VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR" );
            final int autoMirrorFlag = Integer.parseInt( autoMirror.toString() );
            // The same reflective createVirtualDisplay call as in CodecRecorder, with the
            // AUTO_MIRROR flag and a null callback and handler, rendering into the recorder's
            // surface.
            virtualDisplay = createVirtualDisplay.invoke(
                    projection , ReflectRecorder.class.getName() , videoWidth , videoHeight , dpi , autoMirrorFlag ,
                    surface , null , null );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            log( e.getMessage() );
            return false;
        }
        return true;
    }

    public boolean startCapture()
    {
        try
        {
            // Any exception from start, including one wrapped by reflection, yields false so that
            // the caller releases.
            recorder.getClass().getMethod( "start" ).invoke( recorder );
        }
        catch( Exception e )
        {
            return false;
        }
        return true;
    }

    public void log( Object message )
    {
    }

    /**
     * @return 录制停下并保存了视频；没有录到内容时 stop 会抛出异常，返回 false
     */
    private boolean release()
    {
        boolean saved = true;
        try
        {
            if( virtualDisplay != null )
            {
                virtualDisplay.getClass().getMethod( "release" ).invoke( virtualDisplay );
                virtualDisplay = null;
            }
            if( recorder != null )
            {
                try
                {
                    recorder.getClass().getMethod( "stop" ).invoke( recorder );
                }
                catch( Exception e )
                {
                    // 停止失败也要释放录制器、停止投屏
                    saved = false;
                }
                recorder.getClass().getMethod( "release" ).invoke( recorder );
                recorder = null;
            }
            if( projection != null )
            {
                // The projection is stopped last, after the display and the recorder that consumed
                // its frames.
                projection.getClass().getMethod( "stop" ).invoke( projection );
                projection = null;
            }
        }
        catch( Exception e )
        {
            // If any other step throws, all references are dropped without finishing the remaining
            // releases.
            saved = false;
            projection = null;
            recorder = null;
            virtualDisplay = null;
        }
        return saved;
    }
}
