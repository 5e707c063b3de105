/*
 * Plain mutable holder for one list row: its image view, media strings, time range, position and
 * checked state.
 */
package com.garnorio.ccpay.model;

import android.widget.ImageView;

public class ListItemHolder {
    public long endTime;
    public long startTime;
    // 位置
    public int position;
    public ImageView imageView;
    public String thumbnail;
    public String subtitle;
    public String filePath;
    public boolean checked;
}
