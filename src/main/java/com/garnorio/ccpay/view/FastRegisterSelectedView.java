/*
 * Paints the whole view in the line color, then paints the selected half over it in red.
 */
package com.garnorio.ccpay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnorio.ccpay.R;

/**
 * 快速注册两个页卡下方的指示条：被选中的一半画成红色
 */
public class FastRegisterSelectedView extends View {

	private final Paint paint = new Paint();
	private int selection;

	public FastRegisterSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置被选中的页卡（0 手机号，1 账号）
	 */
	public void setSelection(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int half = getWidth() / 2;
		paint.setColor(getResources().getColor(R.color.lion_common_line));
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(getResources().getColor(R.color.lion_common_basic_red));
		// For example, width 300 gives half 150, and selection 1 fills 150 to 300. With an odd
		// width the last pixel column stays line-colored.
		canvas.drawRect(selection * half, 0, (selection + 1) * half, getHeight(), paint);
	}
}
