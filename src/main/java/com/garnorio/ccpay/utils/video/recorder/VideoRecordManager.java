/*
 * The front end for screen recording. It checks free space, builds a timestamped .mp4 path in the
 * given folder, and starts the BaseRecorder chosen for the device. It then turns the recorder's
 * callbacks into toasts, a notification and ManagerListener calls. The recording flag and the
 * period counter are reset on every start, failure and stop result, and period only grows through
 * addPeriod.
 */
package com.garnorio.ccpay.utils.video.recorder;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.garnorio.ccpay.utils.MemoryUtil;
import com.garnorio.ccpay.utils.NotificationUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.utils.video.ScreenUtil;
import com.garnorio.ccpay.utils.video.StorageUtil;
import com.garnorio.ccpay.sdk.R;

import java.io.File;

/**
 * 视频录制管理
 */
public class VideoRecordManager
{

    private Context mContext;

    private boolean recording;

    private ManagerListener listener;

    private BaseRecorder recorder;

    private boolean recorderCreated;

    private String saveDir;

    /**
     * True when free space was between 100 and 499 MB at the last start. It suppresses the
     * "开始录制视频" toast, since a storage warning was already posted.
     */
    private boolean lowStorage;

    /**
     * A counter that only addPeriod increments; it is reset to 0 on start, failure and stop.
     */
    private long period;

    private Handler mUiHandler;

    /**
     * 构造方法
     * @param context
     * @param mUiHandler
     * @param dir
     */
    public VideoRecordManager( Context context , Handler mUiHandler , String dir )
    {
        this.mContext = context;
        this.mUiHandler = mUiHandler;
        this.saveDir = dir;
        this.recording = false;
        this.period = 0;
        initRecorder();
    }

    /**
     * 初始化
     */
    public void initRecorder()
    {
        // Creates a recorder only if none was created or if create returned null. Below API 21,
        // each call tries again and gets null again.
        if( !recorderCreated || recorder == null )
        {
            recorderCreated = true;
            recorder = BaseRecorder.create( mContext , mUiHandler , new BaseRecorder.BaseListener()
            {
                @Override
                public void onRecordStarted()
                {
                	//录制设置为true
                    recording = true;
                    period = 0;
                    if( !lowStorage )
                    	ToastUtil.postToast(mUiHandler, mContext, "开始录制视频", Toast.LENGTH_LONG);
                    startRecordResult( true );
                    
                }

                @Override
                public void onRecordFailed( String error )
                {
                	//录制设置为false
                    recording = false;
                    period = 0;
                    ToastUtil.postToast( mUiHandler , mContext , "视频录制失败，请确认是否授予权限!" , Toast.LENGTH_LONG );
                    startRecordResult( false );
                }

                @Override
                public void onRecordStopped()
                {
                    stopRecordResult( true );
                }

                @Override
                public void onNotice( String info )
                {
                	//Toast显示提示信息
                    if( info != null ) 
                    	ToastUtil.postToast( mUiHandler , mContext , info , Toast.LENGTH_SHORT);
                    
                    // Both recorders call onNotice as soon as the projection is granted, so
                    // onPreStartRecord arrives before startRecordResult.
                    if( listener != null )
                    	listener.onPreStartRecord();
                }
            });
        }
    }

    /**
     * 判断是否在录制中
     */
    public boolean isRecording()
    {
        return recording;
    }

    /**
     * 视频录制
     */
    public void startRecording()
    {
        // Dividing by 1024 * 1024 with integer division truncates to whole megabytes.
        long usableSpace = MemoryUtil.getAvailableSize() / (1024 * 1024);//可用空间大小
        
        //100M以下
        if( usableSpace < 100 ) 
        	ToastUtil.showToast( mContext , mContext.getString( R.string.lion_toast_floating_record_notice_slow ));
        else
        {
            //500M以下
            if( usableSpace < 500 )
            {
            	lowStorage = true;
                // The second value is usableSpace / 30 with integer division, so 300 gives 10 and
                // 299 gives 9.
                String message = mContext.getString( R.string.lion_toast_floating_record_notice , String.valueOf( usableSpace ) ,
 					                String.valueOf(( usableSpace / 30 ))); 
                // Posted with a 1000 ms delay.
                ToastUtil.postToastDelayed( mUiHandler , mContext ,  message , Toast.LENGTH_LONG, 1000L);
            }
            else
            	lowStorage = false;
            
            //获取手机分辨率
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            //获取时间戳
            String timeStamp = ScreenUtil.getTimeStamp();
            
            //创建文件夹
            File dir = new File(saveDir);
            if(!dir.exists())
                dir.mkdirs();
            
            //创建文件
            File videoFile = new File( dir , timeStamp + ".mp4" );
            String outfile = videoFile.getAbsolutePath();
            //开始录制
            recorder.startRecord( metrics.widthPixels , metrics.heightPixels , metrics.densityDpi , outfile );
            
        }
    }

    /**
     * 停止录制
     */
    public void stopRecord()
    {
        // recorder is null when none could be created for this API level.
        if( recorder != null )
        	recorder.stopRecord();
    }

    /**
     * 增加执行时间
     */
    public void addPeriod()
    {
        period++;
    }

    /**
     * 获取执行时间
     */
    public long getPeriod()
    {
        return period;
    }
    
    public void startRecordResult( boolean result )
    {
        if(listener != null)
        	listener.startRecordResult( result );
    }

    /**
     * 录制结束
     * @param success
     */
    public void stopRecordResult( boolean success )
    {
        //录制设置为false
    	recording = false;
        period = 0;
        String message;
        // In this class, only onRecordStopped calls this method, and it always passes true.
        if( success )
        	message = "游戏视频保存在：" + StorageUtil.getVideoDir() + "，点击通知栏打开";
        else
        	message = "视频录制失败，请确认是否授予权限!";
        //通知栏传递消息
        NotificationUtil.showNotification( mContext , message , mContext.getString( R.string.lion_text_click_view )  , message );
        //Toast传递消息
        ToastUtil.postToast( mUiHandler , mContext , message , Toast.LENGTH_LONG );
        
        if( listener != null )
        	listener.stopRecordResult( success );
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setListener( ManagerListener listener )
    {
        this.listener = listener;
    }

    /**
     * 视频录制监听
     */
    public interface ManagerListener
    {
    	//开始录制
        void onPreStartRecord();
        //开始录制结果
        void startRecordResult( boolean success );
        //停止录制结果
        void stopRecordResult( boolean success );
    }
}
