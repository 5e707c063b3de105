/*
 * Mutable holder wrapping a single public text string.
 */
package com.garnorio.ccpay.model;

public class StringHolder {

    public String text;

}
