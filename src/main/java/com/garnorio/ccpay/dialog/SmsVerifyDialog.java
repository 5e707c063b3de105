/*
 * Registers the user by phone through SMS. On show, it loads an SMS config from the server and
 * sends a text to the configured number. It then repeats a phone register request until one
 * succeeds or the retry limit runs out. A broadcast receiver tracks the send result. A failed
 * send, a non-normal config, an exception or running out of retries all end in handleFailure,
 * which reports onVerifyFailed. Retries are spaced by delayed messages handled in handleMessage,
 * and maxRetries is shared between the config step and the retry loop.
 */
package com.garnorio.ccpay.dialog;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.telephony.SmsManager;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.PhoneRegisterRequest;
import com.garnorio.ccpay.http.request.SmsConfigRequest;
import com.garnorio.ccpay.utils.HandlerUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.model.PhoneUser;
import com.garnorio.ccpay.model.StatusHolder;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccsdk.SdkUser;

/**
 * 短信验证
 */
public class SmsVerifyDialog extends LoadingDialog {
	private SmsVerifyListener listener;
	private SmsResultReceiver receiver;
	/**
	 * Made distinct per send by appending a timestamp, so the pending intent and the receiver
	 * filter share one action.
	 */
	private String smsAction;
	private String phone;
	private String accountSource;
	
	private int retryCount = 0;
	/**
	 * Default limit, replaced by the count from the SMS config when it loads with a normal status.
	 */
	private int maxRetries = 30;

	public SmsVerifyDialog(Context context, String content) {
		super(context, content);
		this.smsAction = "SMS_SEND_ACTION";
		this.setCancelable(false);
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public void setAccountSource(String source){
		this.accountSource = source;
	}
	
	public void setListener(SmsVerifyListener listener){
		this.listener = listener;
	}
	
	private void sendSms(String number, String phone, String content) {
		Intent sentIntent = new Intent(smsAction);

		// The broadcast for this action is sent when the platform reports the send result, and it
		// reaches the receiver registered for the same action.
		PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent,
				0);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(number, null, content, sentPI, null);
		// Retrying starts right after the send, without waiting for the send result.
		scheduleRetry();
	}

	// 注册短信发送结果广播
	private void registerSmsReceiver() {
		// Any earlier receiver is removed first, so at most one is registered.
		unregisterSmsReceiver();
		receiver = new SmsResultReceiver();
		IntentFilter filter = new IntentFilter(smsAction);
		mContext.registerReceiver(receiver, filter);
	}

	// 注销短信发送结果广播
	private void unregisterSmsReceiver() {
		if(receiver != null){
			mContext.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private class SmsResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(smsAction)) {
				try {
					switch (getResultCode()) {
					// A successful send only removes the receiver; the retries scheduled at send
					// time carry on.
					case Activity.RESULT_OK:
						//发送短信成功
						unregisterSmsReceiver();
						break;
					default:
						//发送短信失败
						handleFailure(phone);
						break;
					}
				} catch (Exception e) {
					e.getStackTrace();
					handleFailure(phone);
				}
			}
		}
	}
	
	/**
	 * Reports the dialog's phone field. Errors from removing the receiver or showing the toast are
	 * swallowed, so the listener is still told.
	 */
	private void handleFailure(String phone){
		try {
			unregisterSmsReceiver();
			ToastUtil.showToast(mContext, getContext().getString(R.string.lion_toast_fast_registration_failure));
		} catch (Exception e) {
		}
		if(listener != null){
			listener.onVerifyFailed(SmsVerifyDialog.this.phone);
		}
	}

	@Override
	public void show() {
		super.show();
		loadSmsConfig();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Errors from unregistering are ignored so that dismissal completes. Clearing listener
		// drops later success or failure callbacks.
		try {
			unregisterSmsReceiver();
		} catch (Exception e) {
		}
		listener = null;
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each handled message runs one register request. With maxRetries 30, messages 1 to 30
		// each start a request, and the 31st, reached after 30 failures, ends in handleFailure.
		if (retryCount < maxRetries) {
			retryCount ++;
			requestVerifyCode();
		} else {
			handleFailure(phone);
		}
	}

	private void scheduleRetry() {
		// Message code 1 with a delay of 2000. Each failed request schedules the next one the same
		// way.
		HandlerUtil.sendMessageDelayed(mHandler, 1, 2000L);
	}
	
	private void requestVerifyCode() {
		PhoneRegisterRequest request = new PhoneRegisterRequest(mContext, phone, accountSource, new EmptyHttpCallback(){
			
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				if(listener != null){
					Pair pair = (Pair) data;
					// The returned user must be a PhoneUser, which supplies the user name and
					// password reported with it.
					listener.onVerified((SdkUser) pair.second, ((PhoneUser) pair.second).userName , ((PhoneUser) pair.second).password);
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				scheduleRetry();
			}
			
		});
		request.execute();
	}
	
	private void loadSmsConfig(){
		SmsConfigRequest request = new SmsConfigRequest(mContext, new EmptyHttpCallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				StatusHolder holder = (StatusHolder) ((Pair) data).second;
				// Only the status "normal" continues. Its count becomes the retry limit, and its
				// extra is the number to text.
				if("normal".equals(holder.status)){
					maxRetries = holder.count;
					sendSmsFromNumber(holder.extra);
				}else{
					handleFailure(phone);
				}
			}
			
			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
				// When the config request itself fails, the text goes to a fixed fallback number
				// with the default retry limit.
				sendSmsFromNumber("10600000000000");
			}
		});
		request.execute();
	}
	
	private void sendSmsFromNumber(String number){
		// Nothing is sent once the dialog is no longer showing, for example when it was dismissed
		// while the config loaded.
		if(isShowing()){
			try {
				smsAction += System.currentTimeMillis();
				registerSmsReceiver();
				// The SMS body is the account source string.
				sendSms(number, phone, accountSource);
			} catch (Exception e) {
				handleFailure(phone);
			}
		}
	}
	
	public interface SmsVerifyListener{
		
		void onVerified(SdkUser user, String phone, String password);
		
		void onVerifyFailed(String phone);
		
	}

}
