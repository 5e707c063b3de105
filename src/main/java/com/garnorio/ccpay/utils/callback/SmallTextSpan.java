/*
 * Shrinks and recolors a text range. The size is applied in both measuring and drawing so layout
 * reserves the smaller width, while the color applies only at draw time.
 */
package com.garnorio.ccpay.utils.callback;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 小号、指定颜色的文字（如回复后面的时间）
 */
public class SmallTextSpan extends MetricAffectingSpan {

	private int color;
	private float textSize;

	public SmallTextSpan(int color, float textSize) {
		this.color = color;
		this.textSize = textSize;
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTextSize(textSize);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setColor(color);
		tp.setTextSize(textSize);
	}
}
