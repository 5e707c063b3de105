/*
 * Shows a non-cancelable "logging in" notice, runs the login request for a name and password, and
 * reports the outcome to a LoginProgressListener. login stores the listener and starts the request
 * after a delay of 3000. A back-to-login button lets the user leave before the result arrives.
 * dismiss drops the listener and the notice view.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.LoginRequest;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkUser;

public class LoginProgressDialog extends BaseDialog {
	private TextView loadingNoticeView;
	
	private LoginProgressListener listener;
	private String notice;

	public LoginProgressDialog(Context context, String notice) {
		super(context);
		this.notice = notice;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lion_dlg_login_ing;
	}

	@Override
	protected void initViews(View view) {
		loadingNoticeView = (TextView) view.findViewById(R.id.lion_dlg_tv_loading_notices);
		// An empty notice leaves the layout's own text in place.
		if (!TextUtils.isEmpty(notice)) {
			loadingNoticeView.setText(notice);
		}
		TextView btnReLogin = (TextView) view.findViewById(R.id.lion_dlg_tv_goto_login);
		btnReLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBackToLogin();
				}
			}
		});
	}
	
	public void login(final String nickName , final String password , LoginProgressListener listener){
		this.listener = listener;
		// The request starts only after the 3000 delay, so the notice stays on screen at least
		// that long while the dialog is open.
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				LoginRequest loginRequest = new LoginRequest(mContext, nickName, password, new EmptyHttpCallback(){

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						// The result is a Pair whose second element is taken as the logged-in
						// user.
						Pair pair = (Pair) data;
						if(listener != null){
							listener.onLoginSuccess((SdkUser) pair.second);
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						super.onFailure(code, msg);
						// The server message is shown as a toast, then passed on as the failure
						// reason.
						ToastUtil.showToast(mContext, msg);
						if (listener != null) {
							listener.onLoginFail(msg);
						}
					}
					
				});
				loginRequest.execute();
			}
			
		}, 3000);
	}
	
	public  interface LoginProgressListener extends SdkLoginListener{
		void onBackToLogin();
	}
	
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Clearing the field stops the back-to-login button from forwarding. The request callbacks
		// in login use the listener passed as a parameter instead.
		loadingNoticeView = null;
		listener = null;
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}

}
