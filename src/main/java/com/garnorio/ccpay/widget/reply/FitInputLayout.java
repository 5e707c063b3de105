/*
 * Outer reply-bar frame that calls the registered OnFitInputLayoutTouchAction on each ACTION_DOWN
 * reaching its own onTouchEvent, then lets LinearLayout's default handling decide the result.
 */
package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 回复栏的外框：输入栏和面板之外的空白处被按下时通知 action（收起面板和键盘），
 * 触摸不消费，下层控件照常收到
 */
public class FitInputLayout extends LinearLayout {

	private OnFitInputLayoutTouchAction touchAction;

	public FitInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFitInputLayoutTouchAction(OnFitInputLayoutTouchAction touchAction) {
		this.touchAction = touchAction;
	}

	public void refreshLayout() {
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A parent's onTouchEvent runs only for touches no child handled, so presses a child
		// consumes, such as on an editable text field, never trigger the action; with no action
		// set the event just falls through.
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchAction != null) {
			touchAction.onFitInputLayoutTouch();
		}
		return super.onTouchEvent(event);
	}

	public interface OnFitInputLayoutTouchAction {
		void onFitInputLayoutTouch();
	}
}
