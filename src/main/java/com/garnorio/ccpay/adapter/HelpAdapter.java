/*
 * Shows each FaqCategory as a collapsible row, with its name as the title and all its questions
 * flattened into one styled text below. Tapping the row hides or shows that text and the divider
 * and swaps the arrow icon. The expanded state lives only in view visibility, not in the data, so
 * a recycled row keeps whatever state it had.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.model.Faq;
import com.garnorio.ccpay.model.FaqCategory;
import com.garnorio.pay.sdk.help.R;

import java.util.List;

public class HelpAdapter extends BaseListAdapter<FaqCategory> {

	public HelpAdapter(Context context, List<FaqCategory> list) {
		super(context, list);
	}

	@Override
	public View newView(Context context, int position, View convertView) {
		return LayoutUtil.inflate(context, R.layout.lion_layout_help_item);
	}

	@Override
	public void bindView(Context context, final int position, View convertView) {
		final FaqCategory bean = mList.get(position);
		final ViewHolder holder;
		if(convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.titleView = (TextView) convertView.findViewById(R.id.lion_layout_title_help);
			holder.contentView = (TextView) convertView.findViewById(R.id.lion_layout_content_help);
			holder.divider = convertView.findViewById(R.id.lion_layout_line_help);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.lion_layout_arrow_help);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(bean.faqTypeName);
		
		List<Faq> questions = bean.questions;
		
		SpannableStringBuilder content = new SpannableStringBuilder();
		
		// questions must be non-null, and an empty list leaves the content empty. Each non-empty
		// title goes on its own line at 14 dip, and each non-empty answer follows it via
		// formatContent.
		for(Faq faq : questions) {
		    if(!TextUtils.isEmpty(faq.title)) {
		    	content.append("\n");
		    	SpannableString titleSpan = new SpannableString(faq.title);
		    	titleSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	content.append(titleSpan);
		    	content.append("\n");
		    }
			if(!TextUtils.isEmpty(faq.content)) {
				content.append(formatContent(faq.content));
			}
		}
		holder.contentView.setText(content);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(holder.contentView.getVisibility() == View.VISIBLE) {
					holder.divider.setVisibility(View.GONE);
					holder.contentView.setVisibility(View.GONE);
					holder.arrowView.setImageResource(R.drawable.lion_arrow_bottom_gray);
				} else {
					holder.divider.setVisibility(View.VISIBLE);
				    holder.contentView.setVisibility(View.VISIBLE);
				    holder.arrowView.setImageResource(R.drawable.lion_arrow_top_gray);
				}
			}
		});
	}

	/**
	 * Drops blank and whitespace-only lines and puts an empty line after each kept one. The result
	 * starts with a newline and its final newline is trimmed. For "a\n\n b" the kept lines are "a"
	 * and " b", giving "\na\n\n b\n".
	 */
	private String formatContent(String content) {
		String[] split = content.split("\n");
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		for(String str : split) {
		    if(!TextUtils.isEmpty(str) && str.trim().length() != 0)
		        sb.append(str).append("\n\n");
		}
		// When no line is kept, only the leading newline remains; its length is 1, so it is left
		// as is.
		if(sb.length() > 1) sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}
	
	private class ViewHolder {
		TextView titleView;
		TextView contentView;
		View divider;
		ImageView arrowView;
	}
}
