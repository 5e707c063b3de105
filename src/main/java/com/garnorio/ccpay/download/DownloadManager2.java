/*
 * Process-wide manager that keeps at most one DownloadTask per URL and passes task events on to
 * registered callbacks. addTask builds a DownloadTask with the internal relay callback, puts it on
 * the shared TaskQueue and records it by URL. The relay removes that entry when a task completes,
 * fails, pauses or is cancelled, so the same URL can be added again. Progress itself lives in the
 * single DownloadPrefs record, read through getCurrentTask and written through saveTask. pauseTask
 * either signals or dequeues the task and drops it from the map.
 */
package com.garnorio.ccpay.download;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载管理器
 */
public class DownloadManager2 {

    /**
     * Lazily created singleton; see getInstance.
     */
    private static DownloadManager2 instance;
    /**
     * Keyed by download URL. addTask uses the key as its duplicate check, and the relay and
     * pauseTask remove it.
     */
    private ConcurrentHashMap<String, DownloadTask> tasks;
    /**
     * A CopyOnWriteArrayList lets the relay iterate on TaskQueue worker threads while callbacks
     * are added or removed from other threads.
     */
    private List<DownloadCallback> listeners;
    /**
     * Relay passed to every task. Each event is forwarded to all listeners, and an exception
     * thrown by one listener is printed without stopping delivery to the rest.
     */
    private DownloadCallback listener = new DownloadCallback() {
        @Override
        public void onStart(DownloadInfo info) {
            for (DownloadCallback l : listeners) {
                try {
                    l.onStart(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProgress(DownloadInfo info) {
            for (DownloadCallback l : listeners) {
                try {
                    l.onProgress(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCompleted(DownloadInfo info) {
            // The entry is removed before listeners run, so a listener can add the same URL again
            // from inside onCompleted.
            tasks.remove(info.downloadUrl);
            for (DownloadCallback l : listeners) {
                try {
                    l.onCompleted(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(DownloadInfo info, String errorStr) {
            tasks.remove(info.downloadUrl);
            for (DownloadCallback l : listeners) {
                try {
                    l.onError(info, errorStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPaused(DownloadInfo info) {
            tasks.remove(info.downloadUrl);
            for (DownloadCallback l : listeners) {
                try {
                    l.onPaused(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAdded(DownloadInfo info) {
            for (DownloadCallback l : listeners) {
                try {
                    l.onAdded(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled(DownloadInfo info) {
            // Cancelling also blanks the stored URL and deletes the partial file. A later task for
            // the same URL then finds no stored record and starts from zero instead of resuming.
            clearDownloadUrl();
            tasks.remove(info.downloadUrl);
            new File(info.destinationPath).delete();
            for (DownloadCallback l : listeners) {
                try {
                    l.onCancelled(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Created under the class lock. The first creation marks the stored record as paused (state
     * 4), so a download saved as running or waiting in an earlier process shows as paused.
     */
    public static DownloadManager2 getInstance() {
        synchronized (DownloadManager2.class) {
            if (instance == null) {
                instance = new DownloadManager2();
                DownloadPrefs.setStatePaused();
            }
        }
        return instance;
    }

    private DownloadManager2() {
        tasks = new ConcurrentHashMap<String, DownloadTask>();
        listeners = new CopyOnWriteArrayList<DownloadCallback>();
    }

    public DownloadInfo getCurrentTask() {
        return DownloadPrefs.getTask();
    }

    public void addListener(DownloadCallback listener) {
        // Duplicates are ignored, so each callback receives each event once.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadCallback listener) {
        listeners.remove(listener);
    }

    /**
     * 将任务add进下载器
     * 
     * @return 是否作为新任务加入了下载器
     */
    public synchronized boolean addTask(String apkName, String packageName, String downloadUrl, String iconUrl,
            String destinationPath, String downloadFrom, long totalBytes) {
    	// Returns true only when the URL was not already tracked and the new task found no stored
    	// record for that URL. For example, a URL already in tasks returns false with no effect,
    	// while a URL whose progress is stored returns false but is still enqueued.
    	boolean added = false;
        // 防止重复添加
        if (!tasks.containsKey(downloadUrl)) {
            // Constructing the task already saves its record and fires onAdded through the relay,
            // before it reaches the queue.
            DownloadTask task = new DownloadTask(apkName, packageName, downloadUrl, iconUrl, destinationPath,
                    downloadFrom, totalBytes, listener);

            // 加入下载线程，并将任务添加到后台线程池统一管理
            TaskQueue.getInstance().enqueue(task);
            // 添加到自己管理集合中
            tasks.put(downloadUrl, task);
            Log.v("TAG", "addDownloadTask");
            added = !task.isResumed();
        }
        return added;

    }

    /**
     * 暂停任务，当前任务正在下载 就是直接中断，不改变状态 当前任务不在下载，就暂停并改成暂停状态
     * 
     * @param downloadUrl
     * @param pauseListener
     *            暂停状态
     */
    public synchronized void pauseTask(String downloadUrl, PauseListener pauseListener) {
        // A task already inside execute is only signalled to stop; its loop later saves state 4
        // and calls pauseListener. A task still waiting is marked not running, the stored record
        // (whichever URL it holds) is saved as paused, and pauseListener.onPaused is called at
        // once.
        DownloadTask task = tasks.get(downloadUrl);
        if (task != null && task.isExecuting()) {
            task.pause(pauseListener, false);
        } else if (task != null) {
            task.setRunning(false);
            // 保存暂停状态
            DownloadInfo info = DownloadPrefs.getTask();
            if (info != null) {
                info.state = 4;
                saveTask(info);
            }
            if (pauseListener != null) {
                pauseListener.onPaused();
            }
        }
        // Taking the task off the queue keeps a waiting task from being picked up by a worker.
        TaskQueue.getInstance().removeTask(task);
        if (tasks.containsKey(downloadUrl)) {
            tasks.remove(downloadUrl);
        }
    }

    /**
     * Same as saveTask. DownloadPrefs holds one record, so each save replaces the previous
     * download's data.
     */
    public void saveNewTask(DownloadInfo task) {
        DownloadPrefs.saveTask(task);
    }

    public void saveTask(DownloadInfo task) {
        DownloadPrefs.saveTask(task);
    }

    /**
     * Builds the path <external storage>/<apkName>.apk and returns it without checking that the
     * file exists; context is not read.
     */
    public String getApkPath(Context context, String apkName) {
        File sd = Environment.getExternalStorageDirectory();
        if (!sd.exists()) {
            try {
                sd.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File file = new File(sd.getPath(), apkName + ".apk");
        return file.getAbsolutePath();
    }

    /**
     * Blanking the URL makes DownloadPrefs.getTask return null from then on.
     */
    public void clearDownloadUrl() {
        DownloadPrefs.clearUrl();
    }
}
