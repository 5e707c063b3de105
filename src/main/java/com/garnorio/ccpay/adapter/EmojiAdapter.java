/*
 * Shows each StringHolder as an emoji image, turning its text into a drawable resource id through
 * the EmojiManager singleton.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.model.StringHolder;
import com.garnorio.ccpay.widget.reply.emoji.EmojiManager;
import com.garnorio.pay.sdk.community.R;

import java.util.List;

public class EmojiAdapter extends BaseListAdapter<StringHolder> {
	
	public EmojiAdapter(Context context, List<StringHolder> list) {
		super(context, list);
	}

	@Override
	public View newView(Context context, int position, View convertView) {
		return LayoutUtil.inflate(context, R.layout.lion_fragment_reply_emoji_item);
	}

	@Override
	public void bindView(Context context, int position, View convertView) {
		StringHolder emoji = mList.get(position);
		// The cast requires the item layout's root to be an ImageView. Setting the resource on
		// every bind replaces a recycled cell's old emoji.
		ImageView imageView = (ImageView)convertView;
		imageView.setImageResource(EmojiManager.getInstance().getResId(emoji.text));
	}
}
