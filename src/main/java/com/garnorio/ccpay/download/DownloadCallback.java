package com.garnorio.ccpay.download;

public interface PayCallback {

    void onError(DownloadInfo downloadInfo, String s);

    void onStart(DownloadInfo downloadInfo);

    void onSuccess(DownloadInfo downloadInfo);

    void onFinish(DownloadInfo downloadInfo);

    void onCancel(DownloadInfo downloadInfo);

    void onRetry(DownloadInfo downloadInfo);

    void onComplete(DownloadInfo downloadInfo);
}
