/*
 * Drives the SDK's account flow as a chain of dialogs: login, login progress, forgot and reset
 * password, phone register, SMS verification, screenshot save and fast register. Each show method
 * first dismisses the previous dialog of its kind and keeps the new one in a field. Each dismiss
 * method closes that dialog and nulls the field, so at most one dialog of each kind is tracked.
 * Dialog callbacks move the user between steps, mostly back to showLoginDialog with the same
 * account and password. The flow ends when the SdkLoginListener is given a user or a cancel. The
 * shared instance is created lazily and cleared by onDestroy, which closes every tracked dialog.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.garnorio.ccpay.utils.AccountSourceUtil;
import com.garnorio.ccpay.utils.ConfigUtil;
import com.garnorio.ccpay.utils.ImageUtil;
import com.garnorio.ccpay.utils.MemoryUtil;
import com.garnorio.ccpay.utils.PhoneUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.widget.MoreAccountLayout;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkUser;

public class LoginDialogManager {
	private LoginDialog loginDialog;
	private LoginProgressDialog loginProgressDialog;
	private ForgotPwdDialog accountInputDialog;
	private ResetPwdDialog confirmDialog;
	private PhoneLoginDialog phoneRegisterDialog;
	private SmsVerifyDialog smsDialog;
	private NoticeDialog screenshotDialog;
	private LoadingDialog loadingDialog;
	private FastRegisterDialog fastRegisterDialog;
	/**
	 * Cleared by onDestroy, so the next getInstance call builds a fresh manager.
	 */
	public static LoginDialogManager instance;
	
	/**
	 * Synchronized so that concurrent first calls create only one manager.
	 */
	public static synchronized LoginDialogManager getInstance(){
		if(instance == null){
			instance = new LoginDialogManager();
		}
		return instance;
	}
	
	/**
	 * Nulling the field after dismiss lets later calls and onDestroy tell whether a login dialog
	 * is still open.
	 */
	public void dismissLoginDialog(){
		if(loginDialog != null){
			loginDialog.dismiss();
			loginDialog = null;
		}
	}
	
	public void showLoginDialog(final Context mContext,final String account,final String password,
			final SdkLoginListener listener){
		// A login dialog replaced here is dismissed with its handled flag unset, so its own
		// listener fires onLoginCancel.
		dismissLoginDialog();
		loginDialog = new LoginDialog(mContext, account, password, new LoginDialog.LoginDialogListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(listener != null){
					listener.onLoginCancel();
				}
			}
			
			@Override
			public void onForgotPassword() {
				dismissLoginDialog();
				showAccountInput(mContext, account,password,"", listener);
			}
			
			@Override
			public void onRegister() {
				// Register goes through SMS verification only when a phone id is known (neither
				// empty nor the text "null") and config is present. Without config, only a toast
				// is shown and the login dialog stays open. Without a phone id, the phone register
				// dialog opens with a failure title and notices enabled.
				String phone = PhoneUtil.getPhoneNumber(mContext);
				String phoneId = PhoneUtil.getPhoneInfo(mContext).phoneId;
				if(!TextUtils.isEmpty(phoneId) && !"null".equals(phoneId)){
					if(ConfigUtil.hasConfig(mContext)){
						showSmsVerify(mContext, account, password, phone,listener);
						dismissLoginDialog();
					}else{
						ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_get_config_fail));
					}
				}else{
					showPhoneRegister(mContext, mContext.getString(R.string.lion_dlg_get_phone_fail), account, password, "", true, listener);
					dismissLoginDialog();
				}
			}
			
			@Override
			public void onLogin(String nickName, String password) {
				// The login dialog is closed before the progress dialog opens. A failed or
				// abandoned attempt reopens it with the name and password just entered.
				dismissLoginDialog();
				LoginDialogManager.this.showLoginProgress(mContext, nickName, password, listener);
			}

			@Override
			public void onFastRegister() {
				dismissLoginDialog();
				showFastRegister(mContext, account, password, listener);
			}
			
		});
		loginDialog.show();
	}
	
	
	public void showLoginProgress(final Context mContext, String nickName,final String password,final SdkLoginListener listener){
		dismissLoginProgress();
		// The notice text is formatted with the entered name.
		loginProgressDialog = new LoginProgressDialog(mContext, mContext.getString(R.string.lion_dlg_login_ing_notice, nickName));
		loginProgressDialog.login(nickName, password, new LoginProgressDialog.LoginProgressListener() {
			
			@Override
			public void onLoginSuccess(SdkUser user) {
				// On success, the credentials are added to the saved accounts before the SDK
				// caller is told.
				dismissLoginProgress();
				MoreAccountLayout.saveAccount(mContext, nickName, password);
				if(listener != null){
					listener.onLoginSuccess(user);
				}
			}
			
			@Override
			public void onLoginFail(String error) {
				dismissLoginProgress();
				showLoginDialog(mContext, nickName, password, listener);
			}
			
			// Left empty. The progress dialog is not cancelable, and its back-to-login button
			// leads to onBackToLogin instead.
			@Override
			public void onLoginCancel() {
			}

			@Override
			public void onBackToLogin() {
				dismissLoginProgress();
				showLoginDialog(mContext, nickName, password, listener);
			}
		});
		loginProgressDialog.show();
	}
	
	public void dismissLoginProgress(){
		if(loginProgressDialog != null){
			loginProgressDialog.dismiss();
			loginProgressDialog = null;
		}
	}
	
	/**
	 * Starts the forgot-password step. The phone is "" when coming from login and the previously
	 * entered number when coming back from the reset step.
	 */
	public void showAccountInput(final Context mContext, final String account, 
			final String password, String phone, final SdkLoginListener listener){
		dismissAccountInput();
		accountInputDialog = new ForgotPwdDialog(mContext, phone, new ForgotPwdDialog.ForgotPwdListener() {
			
			@Override
			public void onForgotNext(String phone, String securityCode) {
				// The phone and security code entered here are carried into the reset step.
				dismissAccountInput();
				showConfirm(mContext, account, password, phone, securityCode, listener);
			}
			
			@Override
			public void onCancel() {
				dismissAccountInput();
				showLoginDialog(mContext, account, password, listener);
			}
		});
		accountInputDialog.show();
	}
	
	public void dismissAccountInput(){
		if(accountInputDialog != null){
			accountInputDialog.dismiss();
			accountInputDialog = null;
		}
	}
	
	private void showConfirm(final Context mContext, final String account, final String password, final String phone ,
			final String verifyCode, final SdkLoginListener listener){
		dismissConfirm();
		confirmDialog = new ResetPwdDialog(mContext, phone, verifyCode,new ResetPwdDialog.ResetPwdListener() {
			
			@Override
			public void onPasswordChanged() {
				dismissConfirm();
				showLoginDialog(mContext, account, password, listener);
			}
			
			@Override
			public void onCancel() {
				dismissConfirm();
				showAccountInput(mContext, account, password, phone, listener);
			}
		});
		confirmDialog.show();
	}
	
	private void dismissConfirm(){
		if(confirmDialog != null){
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}
	
	/**
	 * isShowNotices is true when reached from login for lack of a phone id, and false after a
	 * failed SMS verification.
	 */
	private void showPhoneRegister(final Context mContext,String title,final String account, final String password,
			String phone, boolean isShowNotices,final SdkLoginListener listener){
		dismissPhoneRegister();
		phoneRegisterDialog = new PhoneLoginDialog(mContext);
		phoneRegisterDialog.setTitle(title);
		phoneRegisterDialog.setPhone(phone);
		phoneRegisterDialog.setNoticeEnabled(isShowNotices);
		phoneRegisterDialog.setListener(new PhoneLoginDialog.PhoneLoginListener() {
			@Override
			public void onLoginSuccess(SdkUser user) {
				// A successful phone login closes this dialog and reports the user directly.
				dismissPhoneRegister();
				if(listener != null){
					listener.onLoginSuccess(user);
				}
			}
			
			// onLoginStart and onLoginFinish bracket the request with a loading dialog.
			@Override
			public void onLoginFinish() {
				dismissLoading();
			}
			
			@Override
			public void onLoginFail(String error) {
			}
			
			@Override
			public void onLoginCancel() {
				dismissPhoneRegister();
				showLoginDialog(mContext, account, password, listener);
			}

			@Override
			public void onLoginStart() {
				showLoading(mContext, mContext.getString(R.string.lion_toast_register_ing),false);
			}
		});
		phoneRegisterDialog.show();
	}
	
	private void dismissPhoneRegister(){
		if(phoneRegisterDialog != null){
			phoneRegisterDialog.dismiss();
			phoneRegisterDialog = null;
		}
	}
	
	private void showSmsVerify(final Context mContext,final String account,final String password, String phone,
			final SdkLoginListener listener){
		dismissSmsVerify();
		smsDialog = new SmsVerifyDialog(mContext, mContext.getString(R.string.lion_dlg_create_account_ing));
		smsDialog.setPhone(phone);
		smsDialog.setAccountSource(AccountSourceUtil.getAccountSource(mContext));
		smsDialog.setListener(new SmsVerifyDialog.SmsVerifyListener() {
			
			@Override
			public void onVerified(SdkUser user, String phone , String password) {
				// The verified account is saved with the phone number as its name. With a
				// password, success is reported only when the screenshot dialog is dismissed; with
				// no password, it is reported at once.
				MoreAccountLayout.saveAccount(mContext, phone, password);
				if(!TextUtils.isEmpty(password)){
					showScreenshotSave(mContext, user, phone, password, listener);
				} else {
					listener.onLoginSuccess(user);
				}
				dismissSmsVerify();
			}
			
			@Override
			public void onVerifyFailed(String phone ) {
				dismissSmsVerify();
				showPhoneRegister(mContext, mContext.getString(R.string.lion_dlg_fast_registration_failure), 
						account, password, phone, false, listener);
				
			}
		});
		smsDialog.show();
	}
	
	private void dismissSmsVerify(){
		if(smsDialog != null){
			smsDialog.dismiss();
			smsDialog = null;
		}
	}
	
	private void showLoading(Context mContext,String content , boolean isCancelable){
		// Any open loading dialog is closed first, so only the newest one is tracked. Every call
		// in this manager passes isCancelable as false.
		dismissLoading();
		if(loadingDialog == null){
			loadingDialog = new LoadingDialog(mContext, content, isCancelable);
			loadingDialog.show();
		}
	}
	
	private void dismissLoading(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	private void showScreenshotSave(final Context mContext,final SdkUser user,String phone,String password,
			final SdkLoginListener listener){
		dismissScreenshotSave();
		screenshotDialog = new NoticeDialog(mContext);
		String titleStr = mContext.getString(R.string.lion_dlg_screen_shot_save_account_info) ;
		String phoneStr = mContext.getString(R.string.lion_dlg_phone_register_account, phone);
		String passwordStr = mContext.getString(R.string.lion_dlg_phone_register_pwd, password);
		// The message is three formatted strings joined without separators: title, then phone,
		// then password.
		String content =titleStr +
				phoneStr + 
				passwordStr;
		screenshotDialog.setContent(content);
		screenshotDialog.setSureListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without external storage, a toast is shown and the dialog stays open.
				if(MemoryUtil.isSdcardAvailable()){
					// The dialog's window is rendered into its drawing cache on the calling
					// thread. The bitmap is then written out on a new thread while a loading
					// dialog is shown.
					View root = screenshotDialog.getWindow().getDecorView();
					root.setDrawingCacheEnabled(true);
					root.buildDrawingCache();
					final Bitmap bitmap = root.getDrawingCache();
					showLoading(mContext, mContext.getString(R.string.lion_dlg_screen_shot_save_ing),false);
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							StringBuffer stringBuffer = new StringBuffer();
							String path = ImageUtil.saveBitmap(mContext, bitmap);
							stringBuffer.append(path);
							// If the dialog was dismissed while saving, its field is null and the
							// result toast and dismissals are skipped.
							if(screenshotDialog != null){
								screenshotDialog.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										// The toast shows the path returned by
										// ImageUtil.saveBitmap.
										ToastUtil.showToast(mContext, stringBuffer.toString());
										dismissLoading();
										dismissScreenshotSave();
									}
								}, 0);
							}
						}
					}).start();
				}else{
					ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_sdcard_unable));
				}
			}
		});
		// Every dismissal of this dialog, including the one after a save, reports login success.
		screenshotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onLoginSuccess(user);
			}
		});
		screenshotDialog.show();
	}
	
	private void dismissScreenshotSave(){
		if(screenshotDialog != null){
			screenshotDialog.dismiss();
			screenshotDialog = null;
		}
	}
	
	private void showFastRegister(final Context mContext,final String account,final String password,final SdkLoginListener listener){
		dismissFastRegister();
		fastRegisterDialog = new FastRegisterDialog(mContext);
		fastRegisterDialog.setListener(new FastRegisterDialog.FastRegisterListener() {
			
			@Override
			public void onLoginSuccess(SdkUser user) {
				dismissFastRegister();
				if(listener != null) {
					listener.onLoginSuccess(user);
				}
			}
			
			@Override
			public void onLoginStart() {
				showLoading(mContext, mContext.getString(R.string.lion_toast_register_ing),false);
			}
			
			@Override
			public void onLoginFinish() {
				dismissLoading();
			}
			
			@Override
			public void onLoginFail(String error) {}
			
			@Override
			public void onLoginCancel() {
				// The field is cleared without calling dismiss, then login is reopened.
				fastRegisterDialog = null;
				showLoginDialog(mContext, account, password, listener);
			}
		});
		fastRegisterDialog.show();
		
	}
	
	private void dismissFastRegister(){
		if(fastRegisterDialog != null){
			fastRegisterDialog.dismiss();
			fastRegisterDialog = null;
		}
	}
	
	
	/**
	 * Closes every tracked dialog and drops the shared instance. A login dialog still open at this
	 * point reports onLoginCancel through its dismiss listener.
	 */
	public void onDestroy(){
		dismissAccountInput();
		dismissConfirm();
		dismissPhoneRegister();
		dismissLoginProgress();
		dismissSmsVerify();
		dismissLoginDialog();
		dismissLoading();
		dismissScreenshotSave();
		dismissFastRegister();
		instance = null;
	}
	
}
