/*
 * Posts a single notification whose tap opens VideoRecordListActivity. Every call uses the same
 * id, so a new notification replaces the previous one instead of adding another.
 */
package com.garnorio.ccpay.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.app.VideoRecordListActivity;

/**
 * 通知栏工具：录制的视频保存后提示，点击打开本地视频列表
 */
public class NotificationUtil
{

    /**
     * One fixed id shared by every call of showNotification.
     */
    private static final int NOTIFICATION_ID = 1001;

    /**
     * 显示通知
     * @param context
     * @param ticker 状态栏滚动提示
     * @param title 标题
     * @param content 内容
     */
    @SuppressWarnings( "deprecation" )
    public static void showNotification( Context context , String ticker , String title , String content )
    {
        Intent intent = new Intent( context , VideoRecordListActivity.class );
        // The activity is started from outside any task, which needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and refreshes it
        // on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity( context , 0 , intent , PendingIntent.FLAG_UPDATE_CURRENT );
        // The small icon is the host app's icon, and setAutoCancel removes the notification once
        // it is tapped.
        Notification notification = new Notification.Builder( context )
                .setSmallIcon( context.getApplicationInfo().icon )
                .setTicker( ticker )
                .setContentTitle( title )
                .setContentText( content )
                .setContentIntent( pendingIntent )
                .setAutoCancel( true )
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        manager.notify( NOTIFICATION_ID , notification );
    }
}
