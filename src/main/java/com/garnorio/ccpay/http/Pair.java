package com.garnorio.ccpay.http;

/**
 * 两个值的组合：列表请求里 first 是总数、second 是列表；单个对象的请求 first 为 null
 */
public class Pair<F, S> {
	/**
	 * Public and mutable; there is no equals or hashCode, so pairs compare by identity.
	 */
	public F first;
	public S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}
}
