/*
 * Asks the user to allow screen capture as soon as it is created. The result goes to
 * ProjectionHolder, either a projection request on success or notifyFailed on refusal.
 * ProjectionHolder.tryUnlock runs on both paths before the Activity finishes.
 */
package com.garnorio.ccpay.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.garnorio.ccpay.utils.video.recorder.ProjectionHolder;

/**
 * 透明界面：向系统申请录屏权限，把结果交给 ProjectionHolder 后关闭
 */
public class RequestSRCPerActivity extends Activity
{
    /**
     * The only request code this Activity uses. onActivityResult does not check it.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 1;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // 旋转重建时申请已经发出，不再重复
        if( savedInstanceState == null )
        {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService( Context.MEDIA_PROJECTION_SERVICE );
            // The system shows its own consent screen and answers in onActivityResult.
            startActivityForResult( manager.createScreenCaptureIntent() , REQUEST_SCREEN_CAPTURE );
        }
    }

    @Override
    protected void onActivityResult( int requestCode , int resultCode , Intent data )
    {
        // 投影要比这个界面活得久，用 Application 的 Context 创建
        if( resultCode == RESULT_OK )
            ProjectionHolder.requestProjection( getApplicationContext() , resultCode , data );
        else
            ProjectionHolder.notifyFailed();
        // Runs whether the user allowed or refused, so anything waiting on ProjectionHolder is
        // released in both cases.
        ProjectionHolder.tryUnlock();
        // Finishes right after the result, so nothing of this screen remains on the back stack.
        finish();
    }
}
