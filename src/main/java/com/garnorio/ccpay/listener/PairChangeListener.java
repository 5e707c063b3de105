/*
 * Callback that takes a new phone number together with its verification code.
 */
package com.garnorio.ccpay.listener;

/**
 * 更换为新的手机号（附验证码）
 */
public interface PairChangeListener {

    void onChange(String phone, String code);
}
