/*
 * Lists Subject posts in three layouts picked by mediaType: 1 adds an image strip, 2 adds a video
 * cover, and any other value is text only. Every row first gets the shared fields (author and
 * time, title with an elite badge, content, section name, praise and comment counts), then its
 * media. Taps on the row or its content open the subject detail screen through CommunityActions.
 * The hidePlate and showUpdateTime flags are read while binding, so set them before rows are
 * bound.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.utils.FormatUtil;
import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.action.CommunityActions;
import com.garnorio.ccpay.model.MediaFile;
import com.garnorio.ccpay.model.Subject;
import com.garnorio.ccpay.view.praise.CommunitySubjectPraiseView;
import com.garnorio.ccpay.widget.community.CommunitySubjectUserInfoLayout;
import com.garnorio.ccpay.widget.reply.PostContentView;
import com.garnorio.pay.sdk.community.R;

import java.util.List;

public class SubjectAdapter extends BaseListAdapter<Subject> {
	/**
	 * hidePlate makes the section name INVISIBLE, which keeps its space in the layout.
	 * showUpdateTime shows lastTime instead of createTime.
	 */
	private boolean hidePlate;
	private boolean plateClickable;
	private boolean showUpdateTime;
	
	public SubjectAdapter(Context context, List<Subject> list){
		super(context, list);
	}
	
	public void setHidePlate(boolean hide) {
		hidePlate = hide;
	}
	
	public void setShowUpdateTime(boolean show) {
		showUpdateTime = show;
	}
	
	@Override
	public View newView(Context context, int position, View convertView) {
		View view = null;
		// Layout per view type: 1 for images, 2 for video, 0 for text only.
		switch (getItemViewType(position)) {
		case 1:
			view = LayoutUtil.inflate(mContext, R.layout.lion_layout_subject_item_2);
			break;
		case 2:
			view = LayoutUtil.inflate(mContext, R.layout.lion_layout_subject_item_3);
			break;
		default:
			view = LayoutUtil.inflate(mContext, R.layout.lion_layout_subject_item_1);
			break;
		}
		return view;
	}
	
	@Override
	public void bindView(Context context, int position, View convertView) {
		int type = getItemViewType(position);
		final Subject subject = mList.get(position);
		bindSubjectInfo(context, subject, convertView);
		if(1 == type) {
			bindImages(mContext, subject, convertView);
		} else if(2 == type) {
			bindVideo(context, subject, convertView);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityActions.startSubjectDetail(mContext, subject.subjectTitle, subject.subjectId);
			}
		});
	}
	
	public void bindSubjectInfo(Context context, final Subject subject, View convertView) {
		CommunitySubjectUserInfoLayout customerView = (CommunitySubjectUserInfoLayout) convertView.findViewById(R.id.lion_layout_subject_item_customer);
		TextView titleView = (TextView) convertView.findViewById(R.id.lion_layout_subject_item_title);
		PostContentView contentView = (PostContentView) convertView.findViewById(R.id.lion_layout_subject_item_content);
		TextView plateNameView = (TextView) convertView.findViewById(R.id.lion_layout_subject_item_info_plate_name);
		CommunitySubjectPraiseView praiseCountView = (CommunitySubjectPraiseView) convertView.findViewById(R.id.lion_layout_subject_item_info_like_num);
		TextView commentCountView = (TextView) convertView.findViewById(R.id.lion_layout_subject_item_info_community_num);
		
		// Picks the update-time or post-time string according to showUpdateTime. subject.user must
		// be non-null for the next call.
		String time = showUpdateTime ? mContext.getString(R.string.lion_text_community_update_time, FormatUtil.formatTime(subject.lastTime)) : mContext.getString(R.string.lion_text_community_post_time, FormatUtil.formatTime(subject.createTime));
		customerView.setCommunitySubjectUserInfo(subject.createUserId, subject.user.icon, subject.user.level, subject.user.displayName, subject.user.vFlag, subject.user.vipLevel, time);
		
		SpannableStringBuilder builder = new SpannableStringBuilder();

		if(subject.elite) {
			// The image span covers only the first of the three spaces; the other two leave a gap
			// before the title.
			SpannableString icon = new SpannableString("   ");
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.lion_icon_jing);
			// An ImageSpan draws the drawable within its bounds, so the bounds are set to its
			// intrinsic size. Without them the badge would have no size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			icon.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.append(icon);
		}
		
		builder.append(subject.subjectTitle);
		titleView.setText(builder);
		
		contentView.setContent(subject.subjectContent, false, 5);
		
		// The content view gets its own listener, so taps on it also open the detail screen.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommunityActions.startSubjectDetail(mContext, subject.subjectTitle, subject.subjectId);
			}
		});
		
		// subject.section must be non-null.
		plateNameView.setText(subject.section.sectionName);
		plateNameView.setVisibility(hidePlate ? View.INVISIBLE : View.VISIBLE);
		if(plateClickable) {
			plateNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommunityActions.startSection(mContext, subject.section.sectionName, subject.section.sectionId);
				}
			});
		}
		
		praiseCountView.setPraiseData(subject.praiseCount, subject.subjectId, subject.hasPraise, subject);
		commentCountView.setText(FormatUtil.formatCount(subject.commentCount, 999));
	}
	
	public void bindImages(Context context, Subject subject, View convertView) {
		List<MediaFile> imgList = subject.mediaFiles;
		int size = imgList.size();
		ViewGroup imagesLayout = (ViewGroup) convertView.findViewById(R.id.lion_layout_subject_item_imgs);
		// Fills the fixed child image slots in order. With 4 slots and 2 files, slots 0 and 1 load
		// previews and slots 2 and 3 are hidden; files beyond the slot count are not shown.
		// Visibility is reset on every bind because rows are recycled.
		for(int i = 0; i < imagesLayout.getChildCount(); i++) {
			ImageView imageView = (ImageView) imagesLayout.getChildAt(i);
			if(i >= size) {
				imageView.setVisibility(View.INVISIBLE);
				continue;
			}
			imageView.setVisibility(View.VISIBLE);
			ImageLoaderUtil.displayImage(imgList.get(i).mediaFilePreview, imageView, ImageLoaderUtil.getDisplayOptions());
		}
	}
	
	public void bindVideo(Context context, Subject subject, View convertView) {
		ImageView imageView = (ImageView) convertView.findViewById(R.id.lion_layout_subject_item_video);
		// Only the cover image is loaded for a video post.
		ImageLoaderUtil.displayImage(subject.subjectCover, imageView, ImageLoaderUtil.getDisplayOptions());
	}
	
	@Override
	public int getItemViewType(int position) {
		// 1 images, 2 video; any other mediaType uses the text layout, type 0, so it stays below
		// getViewTypeCount.
		int mediaType = mList.get(position).mediaType;
		return mediaType == 1 || mediaType == 2 ? mediaType : 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover the three values that getItemViewType returns, 0 to 2.
		return 3;
	}
}
