/*
 * Shows a notice with a title, content, and confirm and cancel buttons, configured by chained
 * setters before it is shown. initViews reads the stored values. An empty title or button text
 * keeps the layout's text. Each button calls its custom listener if one was set, and otherwise
 * just dismisses the dialog.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.R;

public class NoticeDialog2 extends BaseDialog{
	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public NoticeDialog2(Context context) {
		super(context);
	}
	
	/**
	 * Each setter returns this, so calls can be chained. The values take effect only when
	 * initViews builds the views.
	 */
	public NoticeDialog2 setTitle(String text){
		this.title = text;
		return this;
	}
	
	
	public NoticeDialog2 setContent(String text){
		this.content = text;
		return this;
	}
	
	public NoticeDialog2 setConfirmText(String text){
		this.confirmText = text;
		return this;
	}
	
	public NoticeDialog2 setCancelText(String text){
		this.cancelText = text;
		return this;
	}
	
	public NoticeDialog2 setOnConfirmClick(View.OnClickListener listener){
		this.confirmListener = listener;
		return this;
	}
	
	public NoticeDialog2 setOnCancelClick(View.OnClickListener listener){
		this.cancelListener = listener;
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lion_dlg_notice;
	}

	@Override
	public void initViews(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.lion_dlg_title);
		if(!TextUtils.isEmpty(title)){
			txtTitle.setText(title);
		}
		
		TextView txtContent = (TextView) view.findViewById(R.id.lion_dlg_notice_content);
		// Content is always written, so a null content shows empty text rather than the layout's
		// text.
		txtContent.setText(content);
		
		TextView txtConfirm = (TextView) view.findViewById(R.id.lion_dlg_sure);
		if(!TextUtils.isEmpty(confirmText)){
			txtConfirm.setText(confirmText);
		}
		txtConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A custom listener replaces the default dismiss, so it must close the dialog
				// itself if that is wanted.
				if(confirmListener != null){
					confirmListener.onClick(v);
				}else{
					NoticeDialog2.this.dismiss();
				}
			}
		});
		
		TextView txtCancel = (TextView) view.findViewById(R.id.lion_dlg_close);
		if(!TextUtils.isEmpty(cancelText)){
			txtCancel.setText(cancelText);
		}
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelListener != null){
					cancelListener.onClick(v);
				}else{
					NoticeDialog2.this.dismiss();
				}
			}
		});
	}
}
