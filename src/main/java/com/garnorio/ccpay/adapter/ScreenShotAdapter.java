/*
 * Lists screenshots, one ListItemHolder per row, loading each thumbnail through the image loader
 * from the holder's thumbnail string. Preview, delete and share taps go to a ScreenShotListener. A
 * single selectedPosition, -1 meaning none, decides which row shows its action menu and selected
 * arrow, and tapping a row's content toggles it and redraws the whole list. Delete and share each
 * clear the selection after the listener is called.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.model.ListItemHolder;
import com.garnorio.ccpay.sdk.R;
import com.garnorio.ccpay.utils.FormatUtil;
import com.garnorio.ccpay.utils.ImageLoaderUtil;
import com.garnorio.ccpay.utils.LayoutUtil;

import java.util.List;

/**
 * 
 * 截图适配器
 * 
 */
public class ScreenShotAdapter extends BaseListAdapter<ListItemHolder> {

	/** 具体操作接口 */
	private ScreenShotListener listener;
	
	/** 当前选中的位置 */
	private int selectedPosition = -1;
	
	public ScreenShotAdapter(Context context, List<ListItemHolder> dataList, ScreenShotListener listener) {
		super(context, dataList);
		this.listener = listener;
	}

	@Override
	public View createView(Context context, int position, View oldView) {
		return LayoutUtil.inflate(mContext, R.layout.lion_activity_user_screen_shot_item);
	}

	@Override
	public void bindView(Context context, final int position, View convertView) {
		final ListItemHolder holder = dataList.get(position);
		//icon
		final ImageView iconImageView = (ImageView) convertView.findViewById(R.id.lion_activity_user_screen_shot_item_icon);
		//name
		TextView nameView = (TextView) convertView.findViewById(R.id.lion_activity_user_screen_shot_item_name);
		nameView.setText(FormatUtil.formatName(holder.filePath));
		//desc
		TextView descView = (TextView) convertView.findViewById(R.id.lion_activity_user_screen_shot_item_desc);
		descView.setText(FormatUtil.formatDesc(holder.endTime));
		//position tag
		iconImageView.setTag(position);
		// Storing the icon view and position in the holder ties it to the row view now showing it;
		// both are overwritten whenever that view is bound to another item.
		holder.imageView = iconImageView;
		holder.position = position;
		//arrow
		ImageView arrowView = (ImageView) convertView.findViewById(R.id.lion_activity_user_screen_shot_item_arrow);
		//SeeOperator
		TextView seeView = (TextView) convertView.findViewById(R.id.lion_activity_user_screen_shot_item_see);
		//Show menu
		View menuView = convertView.findViewById(R.id.lion_activity_user_screen_shot_item_menu);
		// The delete and share buttons sit inside this menu, so they can be reached only on the
		// selected row.
		menuView.setVisibility(selectedPosition==position?View.VISIBLE:View.GONE);
		arrowView.setSelected(selectedPosition==position);
		//load Image
		ImageLoaderUtil.displayImage(holder.thumbnail, iconImageView, ImageLoaderUtil.getDisplayOptions());
		
		//Select item
		View layout = convertView.findViewById(R.id.lion_activity_user_screen_shot_item_content);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the selected row deselects it, and tapping another selects that one; for
				// example, with 3 selected, tapping 3 gives -1 and tapping 1 gives 1. The list is
				// redrawn before the listener is told.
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
		
		//Preview image
		seeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemPreview(holder);
				}
			}
		});
		
		//Delete the operation
		menuView.findViewById(R.id.lion_activity_user_screen_shot_item_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a listener, nothing happens and the selection stays.
				if (listener != null) {
					listener.onItemDelete(holder);
					clearSelection();
				}
			}
		});
		//Sharing operation
		menuView.findViewById(R.id.lion_activity_user_screen_shot_item_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onItemShare(holder);
					clearSelection();
				}
			}
		});
	}

	@Override
	public boolean clearSelection() {
		// Returns true, after redrawing, only when a row was selected; false means there was no
		// selection to clear.
		if(selectedPosition!=-1){
			selectedPosition=-1;
			notifyDataSetChanged();
			return true;
		}
		return false;
	}
	
	/**
	 * 对截图进行操作的接口
	 */
	public interface ScreenShotListener{
		/** Click at the position of */
		void onPositionClick(int position);
		/** Preview image */
		void onItemPreview(ListItemHolder holder);
		/** Delete the operation */
		void onItemDelete(ListItemHolder holder);
		/** Sharing operation */
		void onItemShare(ListItemHolder holder);
	}

	

}
