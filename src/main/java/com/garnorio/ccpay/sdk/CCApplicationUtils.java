/*
 * Lazily created singleton that holds process-wide SDK state: the application context, a developer
 * key and a numeric app id. The context, key and id are read on the first init call, through
 * SdkAppInfo. init takes effect only once, so the first caller fixes the context, and the key and
 * id change afterwards only through the setters. setRPath is independent of init: it uses
 * reflection to rewrite the static int fields of a resource class to the identifiers resolved in a
 * given package at runtime.
 */
package com.garnorio.ccpay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.utils.LogUtils;
import com.garnorio.ccpay.utils.SdkAppInfo;

import java.lang.reflect.Field;

public class CCApplicationUtils {

	private static CCApplicationUtils mIns;

	/**
	 * Synchronized on the class, so concurrent first calls still create one instance and every
	 * later call returns that same object.
	 */
	public synchronized static CCApplicationUtils getInstance() {
		if (mIns == null) {
			mIns = new CCApplicationUtils();
		}
		return mIns;
	}

	private CCApplicationUtils() {
	}

	private Context mContext;
	private boolean mInit;
	/**
	 * 开发者appkey
	 */
	protected String mDeveloper_key;
	/**
	 * 开发者编号
	 */
	protected int mAppId;

	/**
	 * The mInit guard makes only the first call count; later calls just log and leave the fields
	 * as they are. The stored context is the application context, so the singleton does not keep
	 * whatever shorter-lived context was passed. mInit is set before the context is dereferenced,
	 * so a null context throws after the flag is already true.
	 */
	public void init(Context context) {
		LogUtils.debug("init---------------------------");
		LogUtils.debug("init---------------------------mInit:" + mInit);
		if (!mInit) {
			mInit = true;
			this.mContext = context.getApplicationContext();
			mDeveloper_key = SdkAppInfo.getDeveloperKey(context);
			mAppId = SdkAppInfo.getAppId(context);
		}
		LogUtils.debug("init---------------------------mContext:" + this.mContext);
	}

	/**
	 * 根据包名设置R的值（传递null自动为当前context的包名）
	 * 
	 * @param context
	 * @param packagename
	 */
	public void setRPath(Context context, String packagename) {
		LogUtils.debug("setRPath");
		// Tries one resource class name and then a fallback. A missing class only prints a stack
		// trace, and if neither class loads the method changes nothing.
		Class<?> utilClass = null;
		Class<?> lionClass = null;
		try {
			lionClass = Class.forName("com.garnorio.pay.sdk.lion.R");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (lionClass == null) {
			try {
				lionClass = Class.forName("com.garnorio.ccpay.single.R");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (lionClass != null) {
			utilClass = lionClass;
		}
		if (utilClass != null) {
			// A null or empty package name falls back to the package of the given context.
			if (TextUtils.isEmpty(packagename))
				packagename = context.getPackageName();
			try {
				// Each field of each nested class gets getIdentifier(fieldName, nestedSimpleName,
				// package). For example, a field "icon" in nested class "drawable" becomes the id
				// of the drawable named icon, or 0 when there is none.
				Class<?>[] innerClasses = utilClass.getDeclaredClasses();
				for (Class<?> localClass : innerClasses) {
					for (Field f : localClass.getDeclaredFields()) {
						f.setAccessible(true);
						int value = context.getResources().getIdentifier(
								f.getName(), localClass.getSimpleName(),
								packagename);
						f.setInt(localClass, value);
					}
				}
			} catch (Exception e) {
				// One try wraps the whole loop, so the first exception stops it and leaves the
				// earlier fields updated and the later ones unchanged.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null until init has run.
	 */
	public Context getContext() {
		LogUtils.debug("getContext---------------------------mContext:"
				+ mContext);
		return mContext;
	}

	/**
	 * If init has not run yet, its first call replaces this value with the one from SdkAppInfo.
	 */
	public void setDeveloper_key(String developer_key) {
		this.mDeveloper_key = developer_key;
	}

	public void setAppId(int appId) {
		this.mAppId = appId;
	}

	public String getDeveloper_key() {
		return mDeveloper_key;
	}

	public int getAppId() {
		return mAppId;
	}
}
