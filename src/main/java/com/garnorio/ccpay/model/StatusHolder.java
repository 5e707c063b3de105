/*
 * Mutable holder for a count, a status string and one extra string.
 */
package com.garnorio.ccpay.model;

public class StatusHolder {
	public int count;
	public String status;
	public String extra;
}
