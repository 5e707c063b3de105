/*
 * Fixed identifier strings for union, company and channel name.
 */
package com.evvonor.app;

/**
 * 参数配置
 * 
 */
public class NetConfig {

	public static final String UNION_ID = "50";
	public static final String COMPANY_ID = "50"; // 公司id 用于区分公司下渠道
	public static final String CHANNELNAME = "chong";

}
