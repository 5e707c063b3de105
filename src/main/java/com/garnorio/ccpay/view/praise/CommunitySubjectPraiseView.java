/*
 * Shows a subject's praise count, marking the view selected and red when hasPraise is true, and
 * gray otherwise.
 */
package com.garnorio.ccpay.view.praise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garnorio.ccpay.model.Subject;

/**
 * 主题的点赞数；已点赞时为选中状态（红色）
 */
public class CommunitySubjectPraiseView extends TextView {

	public CommunitySubjectPraiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPraiseData(int praiseCount, String subjectId, boolean hasPraise, Subject subject) {
		setText(String.valueOf(praiseCount));
		// The selected state lets a selector drawable follow the praise state alongside the
		// explicit text color.
		setSelected(hasPraise);
		setTextColor(hasPraise ? 0xFFD33D3E : 0xFF999999);
	}
}
