/*
 * Shows the account login form, prefilled with a given account and password, and reports each user
 * choice (login, register, forgot password, fast register) through one LoginDialogListener. The
 * account field, the password field and a saved-accounts list are wired together: picking a saved
 * account fills both fields, and clearing the account empties the password. The handled flag is
 * shared between the button handlers and the dismiss listener. Any button that passes control to
 * the listener sets it first, so the dismissal that follows is not reported as a cancel.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.EditTextUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.widget.MoreAccountLayout;

public class LoginDialog extends BaseDialog{
	private LoginDialogListener listener;
	private String account;
	private String password;
	
	/**
	 * Set to true once an action is passed on to the listener. While it is false, dismissing the
	 * dialog forwards onDismiss, which the caller treats as a cancel.
	 */
	private boolean handled;
	
	public LoginDialog(Context context, String account, String password, 
			LoginDialogListener listener){
		super(context);
		this.account = account;
		this.password = password;
		this.listener = listener;
		this.handled = false;
		
		// A dismissal, including a back press, reaches the listener only when no action was taken
		// first. For example, tapping register sets handled, so the dismissal that follows stays
		// silent.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface di) {
				if(!handled && LoginDialog.this.listener != null){
					LoginDialog.this.listener.onDismiss(di);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lion_dlg_login;
	}

	@Override
	protected void initViews(View rootView) {
		// Clearing this window flag lets the soft input method work with the dialog's edit fields.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		this.setCanceledOnTouchOutside(false);
		
		final EditText edtAccount = (EditText) this.findViewById(R.id.lion_dlg_edit_input_account);
		final EditText edtAccountPwd = (EditText) this.findViewById(R.id.lion_dlg_edit_account_pwd);
		final MoreAccountLayout moreAccountLayout = (MoreAccountLayout) this
				.findViewById(R.id.lion_dlg_more_account_layout);
		final ImageView ivMore = (ImageView) this.findViewById(R.id.lion_dlg_iv_get_more);
		ImageView ivClear = (ImageView) this.findViewById(R.id.lion_dlg_iv_clear_input);
		TextView tvGoGame = (TextView) this.findViewById(R.id.lion_dlg_tv_goto_game);
		TextView tvRegister = (TextView) this.findViewById(R.id.lion_dlg_goto_regiest);
		TextView tvForgotPwd = (TextView) this.findViewById(R.id.lion_dlg_forgot_pwd);
		final TextView tvNotices = (TextView) this.findViewById(R.id.lion_dlg_show_login_notices);
		final TextView tvFastRegister = (TextView) this.findViewById(R.id.lion_dlg_register_fast);
		
		// The login notice is shown only when an account was passed in.
		if (TextUtils.isEmpty(account)) {
			tvNotices.setVisibility(View.GONE);
		} else {
			tvNotices.setVisibility(View.VISIBLE);
		}
		
		// The dropdown toggle is hidden from the start when there are no saved accounts.
		if(!moreAccountLayout.hasAccounts()){
			ivMore.setVisibility(View.GONE);
		}
		
		 edtAccount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the account also empties the password, so a prefilled password never
				// stays behind without its account.
				if(TextUtils.isEmpty(s)){
					edtAccountPwd.setText("");
				}
			}
		});
		
		rootView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect rect = new Rect();
				moreAccountLayout.getGlobalVisibleRect(rect);
				return false;
			
			}
		});
		
		EditTextUtil.bindClearButton(ivClear, edtAccount);
		EditTextUtil.bindClearButtonVisibility(ivClear, edtAccount);
		EditTextUtil.setupPasswordInput(edtAccountPwd, android.graphics.Color.BLACK);
		// The password is set before the account on purpose. Setting an empty account fires the
		// watcher above and clears the password, so account "" with password "abc" ends with both
		// fields empty.
		edtAccountPwd.setText(password);
		edtAccount.setText(account);
		EditTextUtil.moveCursorToEnd(edtAccount);
		ivMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With saved accounts, each tap flips the toggle's selected state and the list's
				// visibility. Before the list opens, it is given the account currently typed.
				if (moreAccountLayout.hasAccounts()) {
					v.setSelected(!v.isSelected());
					if(moreAccountLayout.getVisibility() == View.VISIBLE) {
						moreAccountLayout.setVisibility(View.GONE);
					} else {
						moreAccountLayout.setCurrentAccount(edtAccount.getText().toString());
						moreAccountLayout.setVisibility(View.VISIBLE);
					}
				}else{
					ToastUtil.showToast(mContext,mContext.getString(R.string.lion_toast_has_no_account));
				}
				
			}
		});
		ivMore.setSelected(false);
		// Picking a saved account fills both fields, closes the list and resets the toggle. If the
		// list then reports no accounts, the toggle and the notice are hidden as well.
		moreAccountLayout.setOnItemSelectAction(new MoreAccountLayout.OnItemSelectAction() {
			@Override
			public void onItemSelect(String account, String password) {
				edtAccount.setText(account);
				EditTextUtil.moveCursorToEnd(edtAccount);
				edtAccountPwd.setText(password);
				moreAccountLayout.setVisibility(View.GONE);
				ivMore.setSelected(false);
				if (!moreAccountLayout.hasAccounts()) {
					ivMore.setVisibility(View.GONE);
					tvNotices.setVisibility(View.GONE);
				}
			}
		});
		
		tvGoGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String strName = EditTextUtil.getText(edtAccount);
				String strPassword  = EditTextUtil.getText(edtAccountPwd);
				// An empty name shows a toast and keeps the dialog open with handled still false.
				// A password rejected by checkPassword only makes the password field focusable
				// again.
				if(TextUtils.isEmpty(strName)){
					ToastUtil.showToast(mContext, mContext.getString(R.string.lion_toast_nick_name_cannot_empty));
				}else if(!EditTextUtil.checkPassword(edtAccountPwd)){
					edtAccountPwd.setFocusable(true);
					edtAccountPwd.setFocusableInTouchMode(true);
				}else{
					// Set before the callback because the listener may dismiss this dialog at
					// once, and the dismiss listener must already see handled as true.
					handled = true;
					if(listener != null){
						listener.onLogin(strName, strPassword);
					}
				}
			}
		});
		
		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handled = true;
				if(listener != null){
					listener.onRegister();
				}
			}
		});
		
		tvForgotPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handled = true;
				if (listener != null) {
					listener.onForgotPassword();
				}
			}
		});
		
		tvFastRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handled = true;
				if (listener != null) {
					listener.onFastRegister();
				}
			}
		});
		
	}
	
	
	/**
	 * The listener is also the dismiss listener, so a dismissal without any action arrives through
	 * onDismiss.
	 */
	public interface LoginDialogListener extends DialogInterface.OnDismissListener{
		
		void onRegister();
		
		void onForgotPassword();

		void onFastRegister();
		
		void onLogin(String nickName, String password);
		
	}
	
}
