/*
 * Listener for a download's lifecycle; each method receives the DownloadInfo it concerns, and
 * onError also gets a text reason.
 */
package com.garnorio.ccpay.download;

public interface DownloadCallback {

    void onError(DownloadInfo downloadInfo, String reason);

    void onStart(DownloadInfo downloadInfo);

    void onProgress(DownloadInfo downloadInfo);

    void onCompleted(DownloadInfo downloadInfo);

    void onPaused(DownloadInfo downloadInfo);

    void onAdded(DownloadInfo downloadInfo);

    void onCancelled(DownloadInfo downloadInfo);
}
