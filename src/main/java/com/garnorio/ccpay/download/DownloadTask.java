/*
 * Resumable HTTP download run on a TaskQueue worker. Progress lives in the single DownloadPrefs
 * record. The constructor either starts a new record, deleting any file at the destination, or
 * reuses the stored one when its URL matches. execute reloads that record, sends a Range request
 * from the current file length and writes into the file, saving the record at start, at most every
 * 750 ms during progress, and at the end. The volatile running flag, cleared by pause or
 * setRunning from another thread, ends the read loop, and the cancelled flag then picks the pause
 * or cancel callback.
 */
package com.garnorio.ccpay.download;

import android.util.Log;

import com.garnorio.ccpay.http.PrioritizedTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务
 * 
 */
public class DownloadTask extends PrioritizedTask {

    private String downloadUrl;
    /**
     * Volatile because pause and setRunning clear it from other threads while execute reads it in
     * the download loop.
     */
    private volatile boolean running = true;
    /**
     * Set when execute starts; nothing in this class sets it back. DownloadManager2.pauseTask uses
     * it to choose between signalling and dequeuing.
     */
    private boolean executing = false;
    /**
     * Expected size from the caller. execute restarts from byte 0 when the existing file is at
     * least this long.
     */
    private long totalBytes;
    private DownloadCallback listener;
    private String apkName;
    private String packageName;
    private String iconUrl;
    private String destinationPath;
    // 来自哪里的下载
    private String downloadFrom;
    /**
     * True when construction found a stored record with the same URL; read by
     * DownloadManager2.addTask.
     */
    private boolean resumed;
    /**
     * 暂停任务后的的回调
     */
    private PauseListener pauseListener;
    /**
     * 是否取消下载
     */
    private boolean cancelled = false;
    
    public boolean isResumed() {
		return resumed;
	}
    
    public boolean isExecuting() {
		return executing;
	}

    /**
     * Construction has side effects: init saves a record to DownloadPrefs and fires onAdded.
     */
    public DownloadTask(String apkName, String packageName, String downloadUrl, String iconUrl, String destinationPath,
            String downloadFrom, long totalBytes, DownloadCallback listener) {
        this.apkName = apkName;
        this.packageName = packageName;
        this.totalBytes = totalBytes;
        this.downloadUrl = downloadUrl;
        this.iconUrl = iconUrl;
        this.destinationPath = destinationPath;
        this.downloadFrom = downloadFrom;
        this.listener = listener;
        init();
    }

    private void init() {
        // Only the URL decides whether to resume. A stored record for another URL is replaced, and
        // the file at this task's destinationPath is deleted.
        DownloadInfo info = DownloadPrefs.getTask();
        // 存着的是别的地址的任务时，按新任务下载
        if (info == null || !downloadUrl.equals(info.downloadUrl)) {
        	resumed = false;
            info = new DownloadInfo();
            info.apkName = apkName;
            info.packageName = packageName;
            info.iconUrl = iconUrl;
            // Stored in seconds, which fits the int key used by DownloadPrefs.
            info.startTime = System.currentTimeMillis() / 1000L;
            info.currentBytes = 0;
            info.totalBytes = (int) totalBytes;
            info.downloadUrl = downloadUrl;
            info.destinationPath = destinationPath;
            info.downloadFrom = downloadFrom;
            // State 2 means waiting until a worker runs execute.
            info.state = 2;
            // Deleting the file matters because execute resumes from the file's length; leftover
            // bytes would otherwise be treated as already downloaded.
            new File(info.destinationPath).delete();
            DownloadManager2.getInstance().saveNewTask(info);
        }else{
        	// A resumed record keeps its stored byte counts and path; only the state changes, to
        	// waiting.
        	resumed = true;
        	info.state = 2;
        	DownloadManager2.getInstance().saveTask(info);
        }
        notifyAdded(info);
    }
    
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public boolean execute() {
        // A task paused while still queued has running false and does nothing here.
        if (running) {
        	executing = true;
            InputStream in = null;
            RandomAccessFile raf = null;
            // Reloaded because DownloadPrefs holds one record, which may now belong to another URL
            // or be in another state than at construction.
            DownloadInfo info = DownloadPrefs.getTask();
            if (info == null || !downloadUrl.equals(info.downloadUrl)) {
                info = new DownloadInfo();
                info.apkName = apkName;
                info.packageName = packageName;
                info.iconUrl = iconUrl;
                info.startTime = System.currentTimeMillis() / 1000L;
                info.currentBytes = 0;
                info.totalBytes = (int) totalBytes;
                info.downloadUrl = downloadUrl;
                info.destinationPath = destinationPath;
                info.downloadFrom = downloadFrom;
                info.state = 2;
                new File(info.destinationPath).delete();
            } else if (info.state == 3) {
                // A completed record (state 3) is downloaded again from the start.
                info.currentBytes = 0;
                info.state = 2;
                new File(info.destinationPath).delete();
            }
            // If the stored path differs from this task's path, the counts are reset but
            // info.destinationPath is kept, so the stored path is the file that gets written.
            if (!destinationPath
                    .equals(info.destinationPath)) {
                info.currentBytes = 0;
                info.state = 2;
            }
            try {
                File save = new File(info.destinationPath);
                if (!save.exists()) {
                    save.createNewFile();
                }
                // The resume offset is the file's length, not the stored currentBytes. For
                // example, a 4,000,000-byte file with totalBytes 10,000,000 requests
                // bytes=4000000-, while a file of 10,000,000 bytes or more starts again at 0.
                int start = (int) save.length();
                if (start >= totalBytes) {
                    start = 0;
                }
                info.currentBytes = start;
                int startPos = start;

                // Only spaces are escaped; other characters in the URL are used as they are.
                URL url = new URL(info.downloadUrl.replaceAll(" ",
                        "%20"));
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                // setFollowRedirects is static, so it applies to every HttpURLConnection in the
                // process, not just this one.
                HttpURLConnection
                        .setFollowRedirects(true);
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                connection
                        .setRequestProperty(
                                "Accept",
                                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                connection
                        .setRequestProperty("Accept-Language", "zh-CN");
                connection
                        .setRequestProperty("Referer", downloadUrl);
                connection.setRequestProperty("Charset", "UTF-8");
                // Asks the server for everything from startPos onward; the response code decides
                // below whether the offset was honoured.
                connection.setRequestProperty("Range", "bytes=" + startPos
                        + "-");
                connection
                        .setRequestProperty(
                                "User-Agent",
                                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                connection.setRequestProperty("Connection", "Keep-Alive");

                in = connection.getInputStream();
                // 服务器不支持断点续传时（不是 206）返回的是整个文件，从头写
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    start = 0;
                    info.currentBytes = 0;
                }
                // Saves and reports the record while its state still holds the loaded value; it
                // becomes 1 just after.
                this.notifyStarted(info);
                
                byte[] buff = new byte[1024 * 16];
                // Mode "rwd" writes file content synchronously to storage on each write; seek
                // places the first write at the resume offset.
                raf = new RandomAccessFile(save, "rwd");
                raf.seek(start);
                info.state = 1;
                long lastUpdate = System.currentTimeMillis();
                while (running) {
                    int len = in.read(buff, 0, buff.length);
                    if (len == -1) {
                        break;
                    }
                    // Checked again after the blocking read, so bytes that arrive after a pause
                    // request are neither written nor counted.
                    if (running) {
                        raf.write(buff, 0, len);
                        info.currentBytes = info.currentBytes + len;
                        long now = System.currentTimeMillis();
                        // Progress is saved and reported at most once per 750 ms; chunks in
                        // between only increase currentBytes.
                        if ((now - lastUpdate) >= 750) {
                            this.notifyProgress(info);
                            lastUpdate = now;
                        }
                    }
                }
                // Pause and cancel both set state 4. notifyPaused saves the record and calls
                // pauseListener, while notifyCancelled does neither and leaves the cleanup to the
                // relay.
                if (!running) {
                    
                    if(!cancelled){
                    	info.state = 4;
                        this.notifyPaused(info);
                    }else{
                    	info.state = 4;
                    	this.notifyCancelled(info);
                    }
                } else {
                    // Completion time is in seconds, matching startTime.
                    info.completedTime = System.currentTimeMillis() / 1000L;
                    info.state = 3;
                    this.notifyCompleted(info);
                }
                raf.close();
                in.close();
                return false;
            } catch (Exception e) {
                Log.v("TAG", e.getMessage() + "");
                // Any exception, including a bad URL, an HTTP error status from getInputStream or
                // a write failure, sets state 5 and reports a network error; failures during
                // cleanup are swallowed.
                info.state = 5;
                this.notifyError(info, "网络异常");
                try {
                    if (raf != null) {
                        raf.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ee) {

                }
            }
        }
        return false;
    }
    
    /**
     * 取消
     * @param info
     */
    private void notifyCancelled(DownloadInfo info) {
    	if (listener != null) {
            listener.onCancelled(info);
        }
	}

    /**
     * 下载暂停
     * 
     * @param info
     */
    public void notifyPaused(DownloadInfo info) {
        // The record is saved first, then pauseListener and the relay run, so both see the saved
        // state.
        DownloadManager2.getInstance().saveTask(info);
        if(pauseListener != null) {
        	pauseListener.onPaused();
        }
        if (listener != null) {
        	
            listener.onPaused(info);
        }
    }

    /**
     * 停止
     * 
     * @param cancel
     *            是否清除任务
     * @param pauseListener
     */
    public void pause(PauseListener pauseListener, boolean cancel) {
        // The listener and the cancel flag are set before the volatile running flag is cleared, so
        // the loop sees them when it exits. onPausing fires at once on the caller's thread;
        // onPaused comes later from the worker thread.
        this.pauseListener = pauseListener;
        this.cancelled = cancel;
    	if(this.pauseListener != null) {
    		this.pauseListener.onPausing();
    	}
        running = false;
    }

    /**
     * 开始下载任务
     * 
     * @param info
     */
    private void notifyStarted(DownloadInfo info) {
        // Saves the record before listeners hear of the start.
        DownloadManager2.getInstance().saveTask(info);
        if (listener != null) {
            listener.onStart(info);
        }
    }

    /**
     * 将任务放入管理器
     * 
     * @param info
     */
    private void notifyAdded(DownloadInfo info) {
    	// Called from init, before the task is enqueued.
    	if(listener != null) {
    		listener.onAdded(info);
    	}
    }

    /**
     * 提示下载进度
     * 
     * @param info
     */
    private void notifyProgress(DownloadInfo info) {
        // Persists the byte count so a later task for this URL can resume near this point.
        DownloadManager2.getInstance().saveTask(info);
        if (listener != null) {
            listener.onProgress(info);
        }
    }

    /**
     * 提示下载完成
     * 
     * @param info
     */
    private void notifyCompleted(DownloadInfo info) {
        // Saves state 3 and the completion time before notifying.
        DownloadManager2.getInstance().saveTask(info);
        if (listener != null) {
            listener.onCompleted(info);
        }
    }

    /**
     * 下载错误
     * 
     * @param info
     * @param reason
     */
    private void notifyError(DownloadInfo info, String reason) {
        // Saves state 5 so the stored record shows the failure.
        DownloadManager2.getInstance().saveTask(info);
        if (listener != null) {
            listener.onError(info, reason);
        }
    }

}
