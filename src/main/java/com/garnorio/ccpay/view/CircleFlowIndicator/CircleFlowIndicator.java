/*
 * Draws count dots centered horizontally, with the selected index darker. setCount and
 * setSelection store the value and invalidate so onDraw repaints.
 */
package com.garnorio.ccpay.view.CircleFlowIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页指示：一排小圆点，当前页为实心深色
 */
public class CircleFlowIndicator extends View {

	private int count;
	private int selection;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}

	public void setSelection(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a quarter of the height and dot centers are four radii apart. For example,
		// height 20 gives radius 5 and step 20, so three dots in a 100-wide view have centers at
		// 30, 50 and 70.
		float radius = getHeight() / 4f;
		float step = radius * 4;
		float left = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == selection ? 0xFF666666 : 0xFFCCCCCC);
			canvas.drawCircle(left + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
