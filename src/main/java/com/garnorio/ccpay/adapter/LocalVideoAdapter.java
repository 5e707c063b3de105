/*
 * Lists local video recordings, one ListItemHolder per row, and passes row actions to a
 * LocalVideoListener. bindView writes the row's icon view and position back into the holder, and
 * asks the ThumbnailListener for a thumbnail when the cached file is missing. A single
 * selectedPosition, -1 meaning none, decides which row shows its menu and a selected arrow.
 * Tapping a row toggles it and redraws the list, and clearSelection, also run after a delete,
 * resets it.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.app.VideoRecordListActivity;
import com.garnorio.ccpay.model.ListItemHolder;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.utils.FormatUtil;
import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.LayoutUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * 本地视频列表
 * 
 */
public class LocalVideoAdapter extends BaseListAdapter<ListItemHolder> {

	/** 具体操作接口 */
	private LocalVideoListener listener;
	
	/** 当前选中的位置 */
	private int selectedPosition = -1;

	/**
	 * Receives requests to produce thumbnails for rows whose file in the cache directory does not
	 * exist yet.
	 */
	private VideoRecordListActivity.ThumbnailListener thumbnailListener;

	public LocalVideoAdapter(Context context, List<ListItemHolder> dataList, LocalVideoListener listener, VideoRecordListActivity.ThumbnailListener thumbnailListener) {
		super(context, dataList);
		this.listener = listener;
        this.thumbnailListener = thumbnailListener;
	}

	@Override
	public View createView(Context context, int position, View oldView) {
		return LayoutUtil.inflate(mContext, R.layout.lion_activity_user_local_video_item);
	}

	@Override
	public void bindView(Context context, final int position, View convertView) {
		final ListItemHolder holder = dataList.get(position);
		//icon
		final ImageView iconImageView = (ImageView) convertView.findViewById(R.id.lion_activity_user_local_video_item_icon);
		//name
		TextView nameView = (TextView) convertView.findViewById(R.id.lion_activity_user_local_video_item_name);
		nameView.setText(FormatUtil.formatName(holder.filePath));
		//desc
		TextView descView = (TextView) convertView.findViewById(R.id.lion_activity_user_local_video_item_desc);
		descView.setText(FormatUtil.formatDesc(holder.endTime));
		//position tag
		iconImageView.setTag(position);
		// The holder is tied to whichever row view is showing it now; with row reuse, the icon
		// view and position are overwritten on every bind.
		holder.imageView = iconImageView;
		holder.position = position;
		//arrow
		ImageView arrowView = (ImageView) convertView.findViewById(R.id.lion_activity_user_local_video_item_arrow);
		//post
		TextView postView = (TextView) convertView.findViewById(R.id.lion_activity_user_local_video_item_post);
		//load thumbnail
		File file = new File(mContext.getCacheDir(), holder.thumbnail);
        // A thumbnail is asked for only while no download is running. The image is still displayed
        // from the file URI, so it appears on a later bind once the file exists.
        if (!file.exists() && !downloading) {
            thumbnailListener.requestThumbnail(holder);
        }
        Uri uri = Uri.fromFile(file);
        // The file URI is decoded and parsed again, turning percent escapes into literal
        // characters, before it goes to the image loader as a string.
        uri = Uri.parse(Uri.decode(uri.toString()));
		ImageLoaderUtil.displayImage(uri.toString(), iconImageView, ImageLoaderUtil.getDisplayOptions());
		//Show menu
		View menuView = convertView.findViewById(R.id.lion_activity_user_local_video_item_menu);
		// Only the row equal to selectedPosition shows its menu and highlighted arrow; with -1, no
		// row does.
		menuView.setVisibility(selectedPosition==position?View.VISIBLE:View.GONE);
		arrowView.setSelected(selectedPosition==position);
		//Select item
		convertView.findViewById(R.id.lion_activity_user_local_video_item_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the selected row deselects it, and tapping another moves the selection;
				// for example, with 2 selected, tapping 2 gives -1 and tapping 5 gives 5. The list
				// is redrawn before the listener hears of the click.
				if (selectedPosition != position) {
					//Select
					selectedPosition = position;
				} else {
					selectedPosition = -1;
				}
				notifyDataSetChanged();
				if (listener != null) {
					listener.onPositionClick(position);
				}
			}
		});
		
		//Post video
		postView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemPost(holder);
				}
			}
		});
		//Play video
		iconImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemPlay(holder);
				}
			}
		});

		//Delete the operation
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selection is cleared only when a listener exists to handle the delete;
				// without one, the menu stays open.
				if (listener != null) {
					listener.onItemDelete(holder);
					clearSelection();
				}
			}
		});
	}

	@Override
	public boolean clearSelection() {
		// Returns true, after redrawing, only when a row was actually selected; false means there
		// was nothing to clear.
		if(selectedPosition!=-1){
			selectedPosition=-1;
			notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	
	/**
	 * 对本地视频进行操作的接口
	 */
	public interface LocalVideoListener{
		/** Click at the position of */
		void onPositionClick(int position);
		/** Delete the operation */
		void onItemDelete(ListItemHolder holder);
		/** Post */
		void onItemPost(ListItemHolder holder);
		/** Play */
		void onItemPlay(ListItemHolder holder);
	}

	

}
