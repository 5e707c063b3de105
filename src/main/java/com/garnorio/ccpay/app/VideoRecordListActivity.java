/*
 * Lists the video files in StorageUtil's video directory once, in onCreate, with the newest first.
 * Each item can be played, shared or deleted through the adapter's callbacks. Thumbnails are
 * produced on demand: the adapter calls requestThumbnail, a ThumbnailTask saves one frame as a
 * JPEG in the cache directory, and the list refreshes. The thumbnails set stops a name from being
 * queued twice.
 */
package com.garnorio.ccpay.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.LocalVideoAdapter;
import com.garnorio.ccpay.model.ListItemHolder;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.utils.video.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地录制的视频列表（录制完成的通知点开这里）
 */
public class VideoRecordListActivity extends Activity implements LocalVideoAdapter.LocalVideoListener
{

    /**
     * Shared with the adapter. Deletions change this list and then call notifyDataSetChanged.
     */
    private final List<ListItemHolder> videos = new ArrayList<ListItemHolder>();

    /** 已经在生成的缩略图，避免重复生成 */
    private final Set<String> thumbnails = new HashSet<String>();

    /**
     * Created once in onCreate. ThumbnailTask and onItemDelete both use it to refresh the list.
     */
    private LocalVideoAdapter adapter;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.lion_activity_user_local_video );
        // listFiles returns null when the directory is missing or unreadable, which leaves the
        // list empty.
        File[] files = new File( StorageUtil.getVideoDir() ).listFiles();
        if( files != null )
        {
            // 文件名是时间戳，倒序即最新的在前
            Arrays.sort( files , Collections.reverseOrder() );
            for( File file : files )
            {
                ListItemHolder holder = new ListItemHolder();
                holder.filePath = file.getAbsolutePath();
                // This is the file name of the thumbnail in getCacheDir(), for example
                // "x.mp4.jpg", and not a full path.
                holder.thumbnail = file.getName() + ".jpg";
                // The file's modification time stands in as the recording end time.
                holder.endTime = file.lastModified();
                videos.add( holder );
            }
        }
        ListView listView = (ListView) findViewById( R.id.lion_activity_user_local_video_list );
        // The empty view shows whenever the list has no items, including after the last deletion.
        listView.setEmptyView( findViewById( R.id.lion_activity_user_local_video_empty ) );
        adapter = new LocalVideoAdapter( this , videos , this , new ThumbnailListener()
        {
            @Override
            public void requestThumbnail( ListItemHolder holder )
            {
                // Set.add returns false for a name already present, so each name starts at most
                // one task per Activity instance. A failed one is not retried.
                if( thumbnails.add( holder.thumbnail ) )
                    new ThumbnailTask( holder ).execute();
            }
        });
        listView.setAdapter( adapter );
    }

    /**
     * Taps on a row do nothing here, and playing goes through onItemPlay.
     */
    @Override
    public void onPositionClick( int position )
    {
    }

    @Override
    public void onItemDelete( ListItemHolder holder )
    {
        // Deletes the video and its cached thumbnail, ignoring the return values. The item is
        // removed from the list even if a delete fails.
        new File( holder.filePath ).delete();
        new File( getCacheDir() , holder.thumbnail ).delete();
        videos.remove( holder );
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemPost( ListItemHolder holder )
    {
        // Shares the file as video/mp4 through a system chooser.
        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "video/mp4" );
        intent.putExtra( Intent.EXTRA_STREAM , Uri.fromFile( new File( holder.filePath ) ) );
        startActivity( Intent.createChooser( intent , getString( R.string.lion_text_post ) ) );
    }

    @Override
    public void onItemPlay( ListItemHolder holder )
    {
        // Opens the file in any app that handles video/mp4.
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setDataAndType( Uri.fromFile( new File( holder.filePath ) ) , "video/mp4" );
        startActivity( intent );
    }

    /**
     * 从视频取一帧，保存为缓存目录下的缩略图，完成后刷新列表
     */
    private class ThumbnailTask extends AsyncTask<Void , Void , Boolean>
    {
        /**
         * This holder's filePath is the video to read, and its thumbnail is the output file name.
         */
        private final ListItemHolder holder;

        ThumbnailTask( ListItemHolder holder )
        {
            this.holder = holder;
        }

        @Override
        protected Boolean doInBackground( Void... params )
        {
            try
            {
                Bitmap bitmap;
                // release runs in finally, so the retriever is freed even when setDataSource
                // throws on a bad file.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try
                {
                    retriever.setDataSource( holder.filePath );
                    bitmap = retriever.getFrameAtTime();
                }
                finally
                {
                    retriever.release();
                }
                // getFrameAtTime can return null when no frame can be decoded, which counts as a
                // failure.
                if( bitmap == null )
                    return false;
                FileOutputStream out = new FileOutputStream( new File( getCacheDir() , holder.thumbnail ) );
                // Saved as JPEG at quality 80, into the cache name the adapter looks up.
                bitmap.compress( Bitmap.CompressFormat.JPEG , 80 , out );
                out.close();
                return true;
            }
            catch( Exception e )
            {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute( Boolean saved )
        {
            // Only a saved thumbnail refreshes the list, and failures leave the item as it was.
            if( saved )
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * 列表需要缩略图时调用
     */
    public interface ThumbnailListener
    {
        /**
         * Called by the adapter for each holder that needs a thumbnail. Repeated calls for the
         * same name are filtered by the thumbnails set.
         */
        void requestThumbnail( ListItemHolder holder );
    }
}
