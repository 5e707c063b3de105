/*
 * Callback that receives a phone number and its verification code on submit.
 */
package com.garnorio.ccpay.listener;

/**
 * 提交手机号和验证码
 */
public interface PairSubmitListener {

    void onSubmit(String phone, String code);
}
