/*
 * Two-step pause notice: onPausing when the stop is requested, and onPaused once the task has
 * actually stopped.
 */
package com.garnorio.ccpay.download;

/**
 * 暂停监听
 */
public interface PauseListener {

    void onPausing();
    void onPaused();
}
