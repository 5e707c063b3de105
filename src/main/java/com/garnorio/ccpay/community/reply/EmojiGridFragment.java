/*
 * Shows one page of emoji in a grid and reports the tapped entry to a listener. The page list must
 * be set through setEmojis before the view is built, because initViews hands that list to the
 * adapter and the click handler indexes into the same list by grid position.
 */
package com.garnorio.ccpay.community.reply;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garnorio.ccpay.adapter.EmojiAdapter;
import com.garnorio.ccpay.community.base.BaseFragment;
import com.garnorio.ccpay.model.StringHolder;
import com.garnorio.ccpay.widget.reply.emoji.EmojiCallback;
import com.garnorio.pay.sdk.community.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridFragment extends BaseFragment {

	private GridView gridView;
	private EmojiAdapter adapter;
	private EmojiCallback emojiListener;
	private List<StringHolder> emojis;

	@Override
	protected int getLayoutId() {
		return R.layout.lion_fragment_reply_emoji_gridview;
	}

	@Override
	protected void initViews(View rootView) {
		gridView = (GridView) rootView
				.findViewById(R.id.lion_fragment_reply_emoji_gridview);
		adapter = new EmojiAdapter(context, emojis);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid position maps directly onto the copied page list; with no listener set, the
				// tap is ignored.
				StringHolder emoji = emojis.get(position);
				if (emojiListener != null) {
					emojiListener.onSelect(emoji);
				}
			}
		});
	}

	public void setEmojis(List<StringHolder> emojis) {
		// Copies the caller's page, so later changes to the source list don't reach this grid and
		// releaseResources can clear its own list without emptying the caller's.
		this.emojis = new ArrayList<StringHolder>();
		this.emojis.addAll(emojis);
	}

	public void setEmojiListener(EmojiCallback emojiListener) {
		this.emojiListener = emojiListener;
	}

	@Override
	protected void releaseResources() {
		if (gridView != null) {
			gridView.setAdapter(null);
			gridView = null;
		}
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		if (emojis != null) {
			emojis.clear();
			emojis = null;
		}
	}

}
