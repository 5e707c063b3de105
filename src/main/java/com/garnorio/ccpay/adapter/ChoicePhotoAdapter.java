/*
 * Backs a photo picker list of ChannelItem entries where position 0 is a camera cell and every
 * later position is a photo cell. The camera cell uses its own layout and binds no item data, so
 * the list entry at index 0 is never displayed. Photo cells load the image at the item's code URI
 * and, when enabled, show a tick for the item's selected flag. Taps on any cell, the camera cell
 * included, go by position to the OnPhotoClickListener, which release() clears.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.model.ChannelItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ChoicePhotoAdapter extends BaseListAdapter<ChannelItem> {
	private OnPhotoClickListener listener;
	private boolean showCheckBox = true;
	
	public ChoicePhotoAdapter(Context context, List<ChannelItem> list, OnPhotoClickListener listener){
		super(context, list);
		this.listener = listener;
	}
	
	/**
	 * Returns this so the call can be chained. The flag is read in bindItem, so rows bound earlier
	 * keep their old tick until they are bound again.
	 */
	public ChoicePhotoAdapter setShowCheckBox(boolean showCheckBox){
		this.showCheckBox = showCheckBox;
		return this;
	}
	
	@Override
	public View newView(Context context, int position, View convertView) {
		View view = null;
		switch (getItemViewType(position)) {
		case 0:
			view = LayoutUtil.inflate(mContext, R.layout.lion_activity_choice_photo_camera);
			break;
		default:
			view = LayoutUtil.inflate(mContext, R.layout.lion_activity_choice_photo_item);
			break;
		}
		return view;
	}
	
	@Override
	public void bindView(Context context, int position, View convertView) {
		switch (getItemViewType(position)) {
		case 0:
			break;
		default:
			bindItem(context, position, convertView);
			break;
		}
		// Copied into a final local for the click handler. The handler is replaced on every bind,
		// so a recycled view reports its current position. The listener is read at click time, so
		// clicks after release() do nothing.
		final int pos = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onPhotoClick(pos);
				}
			}
		});
	}

	private void bindItem(Context context, int position, View convertView) {
		final ChannelItem item = mList.get(position);
		
		ImageView checkView = (ImageView) convertView.findViewById(R.id.lion_activity_community_choice_photo_item_check);
		if(showCheckBox) {
			checkView.setImageResource(R.drawable.lion_common_tick_selector);
			checkView.setVisibility(View.VISIBLE);
			checkView.setSelected(item.selected);
		} else {
			checkView.setVisibility(View.GONE);
		}
		final ImageView imgView = (ImageView) convertView.findViewById(R.id.lion_activity_community_choice_photo_item_icon);
		// The tag records which URI the view currently wants, and each loader callback compares
		// against it. If a view bound to image A is rebound to B before A finishes, A's late
		// result is dropped instead of appearing in B's cell.
		imgView.setTag(item.code);
		ImageLoaderUtil.loadImage(mContext, item.code, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if(imageUri.equals(imgView.getTag().toString())) {
					imgView.setImageBitmap(loadedImage);
				}
			}
			// Start, cancel and failure each fill the cell with plain gray, so a recycled cell
			// does not show the previous item's photo while it waits.
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				if(imageUri.equals(imgView.getTag().toString())) {
					imgView.setImageResource(R.color.lion_common_gray);
				}
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				if(imageUri.equals(imgView.getTag().toString())) {
					imgView.setImageResource(R.color.lion_common_gray);
				}
			}
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				if(imageUri.equals(imgView.getTag().toString())) {
					imgView.setImageResource(R.color.lion_common_gray);
				}
			}
		});

	}
	
	// The first item is the camera entry, all others are photos.
	@Override
	public int getItemViewType(int position) {
		return position > 0 ? 1 :0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types, matching the 0 and 1 that getItemViewType returns.
		return 2;
	}
	
	public static interface OnPhotoClickListener {
		public void onPhotoClick(int position);
	}
	
	@Override
	public void release() {
		super.release();
		listener = null;
	}
}
