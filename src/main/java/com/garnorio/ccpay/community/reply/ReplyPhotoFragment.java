/*
 * Keeps the photos attached to a reply, shows up to three of them as thumbnails with an add tile
 * and a count, and removes one when its thumbnail is tapped. New picks arrive through
 * PhotoChooseObserver, which this fragment joins in initData and leaves in releaseResources. Every
 * change to the list ends in refreshPhotos, which rebuilds the row from scratch.
 */
package com.garnorio.ccpay.community.reply;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.community.base.BaseFragment;
import com.garnorio.ccpay.model.ChannelItem;
import com.garnorio.ccpay.observer.PhotoChooseObserver;
import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.LayoutUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.utils.action.CommunityActions;
import com.garnorio.pay.sdk.community.R;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReplyPhotoFragment extends BaseFragment implements PhotoChooseObserver.OnPhotoChooseAction {

	private ViewGroup photoContainer;

	private TextView countText;

	private List<ChannelItem> photos;

	@Override
	protected int getLayoutId() {
		return R.layout.lion_fragment_reply_photo;
	}

	@Override
	protected void initViews(View rootView) {
		photoContainer = (ViewGroup) rootView
				.findViewById(R.id.lion_fragment_reply_photo_content);
		countText = (TextView) rootView
				.findViewById(R.id.lion_fragment_reply_photo_num);
	}

	@Override
	protected void initData() {
		super.initData();
		// 照片列表
		photos = new ArrayList<ChannelItem>();
		// 注册
		PhotoChooseObserver.getInstance().addAction(this);

		// The list exists before the observer registration above because onPhotoChoose appends to
		// it; this first refresh shows only the add tile and (0/3).
		refreshPhotos();
	}

	@Override
	public void onPhotoChoose(ChannelItem... channelItems) {
		photos.addAll(Arrays.asList(channelItems));
		refreshPhotos();
	}

	/**
	 * 重新设置照片
	 */
	private void refreshPhotos() {
		photoContainer.removeAllViews();

		int size = photos.size();

		// 最多显示三个
		if (size > 3) {
			size = 3;
		}

		// 添加最大三张的照片
		for (int i = 0; i < size; i++) {
			this.addPhotoView(photos.get(i));
		}

		// 小于三张，再放一个Add按钮
		if (size < 3) {
			addAddButton();
		}

		// With four photos, only the first three get thumbnails, no add tile is added, and the
		// label reads (3/3); with two photos, there are two thumbnails plus the add tile and the
		// label reads (2/3).
		countText.setText(String.format("(%s/3)", size));
	}

	/**
	 * 内容是否为空
	 */
	public boolean isEmpty() {
		return photos.isEmpty();
	}

	/**
	 * 添加照片
	 */
	private void addPhotoView(final ChannelItem photo) {
		// 展示
		ViewGroup photoItem = (ViewGroup) LayoutUtil.inflate(context,
				R.layout.lion_fragment_reply_photo_item);
		ImageView iconView = (ImageView) photoItem
				.findViewById(R.id.lion_fragment_reply_photo_item_icon);
		ImageLoaderUtil.displayImage(photo.code, iconView,
				ImageLoaderUtil.getDisplayOptions());
		photoItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除
				if (1 == photo.type) {
					// For type 1 items, code is read as a file URI and that file is deleted before
					// the item leaves the list; other types are only removed from the list.
					File file = new File(URI.create(photo.code));
					file.delete();
				}
				photos.remove(photo);
				refreshPhotos();
			}
		});
		photoContainer.addView(photoItem);
	}

	/**
	 * 添加添加按钮
	 */
	private void addAddButton() {
		ViewGroup addItem = (ViewGroup) LayoutUtil.inflate(context,
				R.layout.lion_fragment_reply_photo_item_add);
		addItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The add tile refuses at three or more photos; otherwise the picker is told how
				// many photos are already held.
				if (photos != null && photos.size() >= 3) {
					ToastUtil.showToast(
							context,
							getString(R.string.lion_toast_photo_choose_too_much));
				} else {
					openPhotoPicker();
				}
			}
		});
		photoContainer.addView(addItem);
	}

	public void openPhotoPicker() {
		CommunityActions.choosePhotos(context, photos.size());
	}

	public List<ChannelItem> getPhotos() {
		// Returns the live list rather than a copy, so callers see later additions and removals.
		return photos;
	}

	/**
	 * 清理
	 */
	public void clear() {
		if (photos != null) {
			photos.clear();
		}
		refreshPhotos();
	}

	@Override
	protected void releaseResources() {
		// 注销
		PhotoChooseObserver.getInstance().removeAction(this);
		if (photoContainer != null) {
			photoContainer.removeAllViews();
			photoContainer = null;
		}
		countText = null;
		if (photos != null) {
			photos.clear();
			photos = null;
		}
	}
}
