/*
 * Records the screen on API 22 and up by feeding a virtual display into a surface-based video
 * encoder, with optional microphone audio, and writes both through a Muxer. startRecord starts a
 * dedicated Looper thread that builds the encoders. It then posts to the UI handler, which
 * registers a ProjectionHolder callback and launches the permission activity. After a projection
 * is granted, a 3-second delay comes before the virtual display is created and encoder start is
 * posted to the record thread. stopRecord sets the volatile stopping flag and posts teardown to
 * the record thread, so the UI and record threads share the encoders, muxer and projection.
 */
package com.garnorio.ccpay.utils.video.recorder;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.garnorio.ccpay.app.RequestSRCPerActivity;
import com.garnorio.ccpay.utils.HandlerUtil;
import com.garnorio.ccpay.utils.ReflectUtil;
import com.garnorio.ccpay.utils.video.recorder.codec.AudioCapture;
import com.garnorio.ccpay.utils.video.recorder.codec.AudioEncoder;
import com.garnorio.ccpay.utils.video.recorder.codec.EncoderCallback;
import com.garnorio.ccpay.utils.video.recorder.codec.Muxer;
import com.garnorio.ccpay.utils.video.recorder.codec.SurfaceEncoder;
import com.garnorio.ccpay.sdk.R;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * 5.1以上视频录制
 */
public class CodecRecorder extends BaseRecorder
{
    /**
     * A MediaProjection held as Object and driven by reflection; onProjectionGranted sets it and
     * release clears it.
     */
    private Object projection;

    private Object virtualDisplay;

    private int dpi;

    private SurfaceEncoder surfaceEncoder;

    private AudioEncoder audioEncoder;

    /**
     * Created on the record thread after Looper.prepare. It is volatile because stopRecord and
     * startEncoding read it from other threads, and it stays null until that thread has run.
     */
    private volatile Handler recordHandler;

    /**
     * Start timestamp shared across threads and guarded by this object's monitor through the
     * synchronized getter and setter.
     */
    private long startTime;

    /**
     * Set by stopRecord and checked on both the record thread and the UI runnable, so a stop
     * during setup skips starting capture.
     */
    private volatile boolean stopping;

    private Muxer muxer;

    public CodecRecorder( Context context , Handler handler , BaseListener callback )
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
        // Must follow the size assignments, since clampResolution caps videoWidth and videoHeight
        // and sets the bitRate that SurfaceEncoder uses below.
        clampResolution();
        stopping = false;
        // Created on the calling thread before the record thread starts, so the muxer already
        // exists when AudioEncoder and writeSampleData use it.
        muxer = new Muxer( outputPath );
        new Thread( new Runnable()
        {
            @Override
            public void run()
            {
                // Looper.prepare must come before new Handler(), which binds recordHandler to this
                // thread's looper. Looper.loop at the end keeps the thread serving posts until
                // stopRecord quits it.
                Looper.prepare();
                recordHandler = new Handler();
                EncoderCallback callback = new EncoderCallback( CodecRecorder.this );
                // The encoder uses the clamped size and bitRate, and its input surface later
                // becomes the virtual display's target.
                surfaceEncoder = new SurfaceEncoder( CodecRecorder.this.videoWidth , CodecRecorder.this.videoHeight , bitRate , callback );
                if( audioEnabled )
                {
                    AudioCapture audioCapture = new AudioCapture( CodecRecorder.this );
                    audioEncoder = new AudioEncoder( audioCapture , muxer );
                }
                // stopRecord already ran; its post may have found no recordHandler, so release here
                if( stopping )
                {
                    release();
                    return;
                }
                HandlerUtil.post( mUiHandler , new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Checked again on the UI thread because stopRecord may run between the
                        // post and this run.
                        if( stopping ) return;
                        // Raises the ProjectionHolder counter before the permission activity
                        // starts; ProjectionHolder.tryUnlock lowers it.
                        ProjectionHolder.lock();
                        ProjectionHolder.setCallback( new ProjectionHolder.ProjectionCallback()
                        {
                            @Override
                            public void onProjectionGranted( Object data )
                            {
                                projection = data;
                                // Capture begins 3000 ms after the grant, while onNotice below
                                // fires at once, so the notice shows during the wait.
                                HandlerUtil.postDelayed( mUiHandler , new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Needs both the granted projection and the surface from
                                        // surfaceEncoder.
                                        if( setupVirtualDisplay() )
                                        {
                                            startEncoding();
                                            if( listener != null ) listener.onRecordStarted();
                                        }
                                        else
                                        {
                                            if( listener != null ) listener.onRecordFailed( mContext.getString( R.string.lion_text_video_record_notice_1));
                                        }
                                    }
                                } , 3000L );
                                if( listener != null ) listener.onNotice( mContext.getString( R.string.lion_text_video_record_notice_2));
                            }

                            @Override
                            public void onProjectionFailed()
                            {
                                if( listener != null ) listener.onRecordFailed( mContext.getString( R.string.lion_toast_video_fail));
                            }
                        });
                        
                        log( "startActivity RequestSCR" );
                        Intent intent = new Intent( mContext , RequestSRCPerActivity.class );
                        // Starting an activity from a context that is not an Activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                        mContext.startActivity( intent );
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void stopRecord()
    {
        // Written first, so a record thread that is still setting up sees it and releases by
        // itself.
        stopping = true;
        // If stop comes before the thread creates recordHandler, this post targets a null handler;
        // the record thread then sees stopping and releases before it loops.
        HandlerUtil.post( recordHandler , new Runnable()
        {
            @Override
            public void run()
            {
                // Drops pending posts such as a queued startEncoding, then quits this looper so
                // the thread's Looper.loop returns. release then runs on the record thread, where
                // the encoders were created.
                HandlerUtil.removeAll(recordHandler);
                Looper.myLooper().quit();
                release();
            }
        });
        // onRecordStopped is posted whether or not recording ever started.
        HandlerUtil.post( mUiHandler , new Runnable()
        {
            @Override
            public void run()
            {
                if( listener != null )
                	listener.onRecordStopped();
            }
        });
    }

    private boolean setupVirtualDisplay()
    {
        boolean succeeded = true;
        try
        {
            // Frames drawn into this encoder input surface by the virtual display go straight into
            // the video encoder.
            Surface surface = surfaceEncoder.getSurface();
            Class<?> callbackClass = Class.forName( "android.hardware.display.VirtualDisplay$Callback" );
            Method createVirtualDisplay = projection.getClass().getMethod( "createVirtualDisplay" ,
                    String.class , int.class , int.class , int.class , int.class ,
                    Surface.class , callbackClass , Handler.class );
            // The flag value is read by reflection and parsed from its string form.
            Object autoMirror = ReflectUtil.getStaticField( "android.hardware.display.DisplayManager" , "VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR" );
            final int autoMirrorFlag = Integer.parseInt( autoMirror.toString() );
            // The arguments are name, width, height, dpi, flags, surface, callback and handler;
            // the last two are passed as null.
            virtualDisplay = createVirtualDisplay.invoke( projection , CodecRecorder.class.getName() , videoWidth ,
            		videoHeight , dpi , autoMirrorFlag , surface , null , null );
        }
        catch( Exception e )
        {
            e.printStackTrace();
            succeeded = false;
        }
        return succeeded;
    }

    public void startEncoding()
    {
        // Encoder start runs on the record thread, the thread that created the encoders.
        HandlerUtil.post( recordHandler , new Runnable()
        {
            @Override
            public void run()
            {
                if( surfaceEncoder != null ) surfaceEncoder.start();
                if( audioEncoder != null ) audioEncoder.start();
            }
        });
    }

    private void release()
    {
        // Each resource has its own try, so one failing release does not skip the others. Both
        // encoders are released before the muxer they write to.
        try
        {
            if( audioEncoder != null )
            {
                audioEncoder.release();
                audioEncoder = null;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        try
        {
            if( surfaceEncoder != null )
            {
                surfaceEncoder.release();
                surfaceEncoder = null;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        try
        {
            if( muxer != null )
            {
                muxer.release();
                muxer = null;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        // The display and the projection share one try: if releasing the display throws, both
        // references are cleared and the projection's stop is not called.
        try
        {
            if( virtualDisplay != null )
            {
                virtualDisplay.getClass().getMethod( "release" ).invoke( virtualDisplay );
                virtualDisplay = null;
            }
            if( projection != null )
            {
                projection.getClass().getMethod( "stop" ).invoke( projection );
                projection = null;
            }
        }
        catch ( Exception e )
        {
            projection = null;
            virtualDisplay = null;
        }
    }

    public void writeSampleData( int encoderType , ByteBuffer data , MediaCodec.BufferInfo buffer )
    {
        // The null check covers samples that arrive after release has cleared muxer.
        if( muxer != null )
        	muxer.writeSampleData( encoderType , data , buffer );
    }

    public boolean isMuxerReady()
    {
        return muxer.isReady();
    }

    /**
     * Synchronized on this object, so concurrent addTrack calls reach the muxer one at a time.
     */
    public synchronized int addTrack( MediaFormat format )
    {
    	return muxer.addTrack( format );
    }

    public synchronized long getStartTime()
    {
        return startTime;
    }

    public synchronized void setStartTime( long startTime )
    {
        this.startTime = startTime;
    }

    private void log( Object content )
    {
    }
}
