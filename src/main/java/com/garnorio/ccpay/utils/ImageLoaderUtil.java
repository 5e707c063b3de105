/*
 * Every call goes through getLoader, which initialises the shared Universal Image Loader with its
 * default configuration the first time it finds it uninitialised, so callers need no separate
 * setup. displayImage passes the caller's options through, while loadImage always uses the shared
 * options built lazily here.
 */
package com.garnorio.ccpay.utils;

import android.content.Context;
import android.widget.ImageView;

import com.garnorio.ccpay.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（Universal Image Loader），未初始化时先用默认配置初始化
 */
public class ImageLoaderUtil {

	/**
	 * Built on the first call to getDisplayOptions and reused after that.
	 */
	private static DisplayImageOptions displayOptions;

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options, null);
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener) {
		getLoader(imageView.getContext()).displayImage(uri, imageView, options, listener);
	}

	public static void loadImage(Context context, String uri, ImageLoadingListener listener) {
		getLoader(context).loadImage(uri, getDisplayOptions(), listener);
	}

	/**
	 * 内存和磁盘缓存的显示配置；没有地址或加载失败时显示默认图
	 */
	public static synchronized DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			// Images are cached both in memory and on disk. An empty uri and a failed load both
			// show the same default icon.
			displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.lion_common_game_icon_default)
					.showImageOnFail(R.drawable.lion_common_game_icon_default).build();
		}
		return displayOptions;
	}

	private static synchronized ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// The check runs under the class lock so two threads cannot both initialise the loader.
		// The application context is used so the loader does not hold on to an activity.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}
}
