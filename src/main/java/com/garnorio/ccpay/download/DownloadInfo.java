package com.garnorio.ccpay.download;

/**
 * apk的下载信息实体
 */
public class DownloadInfo {
	/**
	 * The byte counts below are int, so sizes above Integer.MAX_VALUE (about 2 GiB) do not fit.
	 * The state values 1 to 5 are the ones DownloadTask writes.
	 */
	public int id;
	/**
	 * apk名称
	 */
	public String apkName;
	/**
	 * apk包名
	 */
	public String packageName;
	/**
	 * apk图标地址
	 */
	public String iconUrl;
	/**
	 * apk下载地址
	 */
	public String downloadUrl;
	/**
	 * 当前下载字节数
	 */
	public int currentBytes;
	/**
	 * 当前apk总字节数
	 */
	public int totalBytes;
	/**
	 * apk下载状态：1下载中 2等待 3已完成 4已暂停 5出错
	 */
	public int state;
	/**
	 * 下载开始时间
	 */
	public long startTime;
	/**
	 * 下载完成时间
	 */
	public long completedTime;
	/**
	 * 下载来源
	 */
	public String downloadFrom;
	/**
	 * 文件保存路径
	 */
	public String destinationPath;
}
