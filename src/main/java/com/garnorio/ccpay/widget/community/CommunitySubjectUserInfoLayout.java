/*
 * Fills one author row under a community subject: the avatar through ImageLoaderUtil, the display
 * name, an "Lv." prefixed level, one badge text built from the V flag and the VIP level, and the
 * time. The constructor inflates the row layout into this view. setCommunitySubjectUserInfo looks
 * each child up by id on every call, so the same row can be bound again.
 */
package com.garnorio.ccpay.widget.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.pay.sdk.community.R;

/**
 * 主题作者信息：头像、名字、等级、认证/VIP 标记和时间
 */
public class CommunitySubjectUserInfoLayout extends LinearLayout {

	public CommunitySubjectUserInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the root attaches the inflated children to this LinearLayout, which is
		// what lets the findViewById calls below find them.
		inflate(context, R.layout.lion_layout_subject_item_custom_info, this);
	}

	/**
	 * @param vFlag    V 认证
	 * @param vipLevel VIP 级别，0 为非 VIP
	 */
	public void setCommunitySubjectUserInfo(String userId, String avatar, int level, String displayName,
			boolean vFlag, int vipLevel, String time) {
		ImageLoaderUtil.displayImage(avatar, (ImageView) findViewById(R.id.lion_layout_subject_item_customer_icon),
				ImageLoaderUtil.getDisplayOptions());
		((TextView) findViewById(R.id.lion_layout_customer_info_item_name)).setText(displayName);
		((TextView) findViewById(R.id.lion_layout_customer_info_item_lv)).setText("Lv." + level);
		// Examples: vFlag true with vipLevel 3 gives "V VIP3"; vFlag true with 0 gives "V ",
		// trimmed to "V" below; vFlag false with 0 gives "", which hides the view.
		String auth = (vFlag ? "V " : "") + (vipLevel > 0 ? "VIP" + vipLevel : "");
		TextView authView = (TextView) findViewById(R.id.lion_layout_customer_info_item_auth);
		authView.setText(auth.trim());
		authView.setVisibility(auth.length() > 0 ? View.VISIBLE : View.GONE);
		((TextView) findViewById(R.id.lion_layout_subject_item_customer_time)).setText(time);
	}
}
