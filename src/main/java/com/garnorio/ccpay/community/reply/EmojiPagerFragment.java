/*
 * Pages through the emoji set, one EmojiGridFragment per page, with a dot indicator tracking the
 * current page. Each grid reports taps to this fragment, which forwards them to its own listener,
 * so a selection travels from grid to pager to whoever called setEmojiListener.
 */
package com.garnorio.ccpay.community.reply;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.garnorio.ccpay.community.base.BasePagerFragment;
import com.garnorio.ccpay.model.StringHolder;
import com.garnorio.ccpay.view.CircleFlowIndicator.CircleFlowIndicator;
import com.garnorio.ccpay.widget.reply.emoji.EmojiCallback;
import com.garnorio.ccpay.widget.reply.emoji.EmojiManager;
import com.garnorio.pay.sdk.community.R;

import java.util.List;

public class EmojiPagerFragment extends BasePagerFragment
		implements EmojiCallback {

	private EmojiCallback emojiListener;
	private CircleFlowIndicator indicator;

	@Override
	protected int getLayoutId() {
		return R.layout.lion_fragment_reply_emoji;
	}

	@Override
	public FragmentManager getPagerFragmentManager() {
		// The child manager is used because the page fragments are nested inside this fragment.
		return getChildFragmentManager();
	}

	@Override
	public void initFragments() {
		List<List<StringHolder>> allEmojis = EmojiManager.getInstance()
				.getPages();
		// One grid is built per page returned by EmojiManager; for example, three pages give three
		// grids and an indicator count of three.
		for (int i = 0; i < allEmojis.size(); i++) {
			EmojiGridFragment fragment = new EmojiGridFragment();
			List<StringHolder> page = allEmojis.get(i);
			fragment.setEmojis(page);
			fragment.setEmojiListener(this);
			addFragment(fragment);
		}
	}

	@Override
	protected void initViews(View rootView) {
		super.initViews(rootView);
		indicator = (CircleFlowIndicator) rootView
				.findViewById(R.id.lion_fragment_reply_emoji_indicator);
		indicator.setCount(getChildCount());
	}

	@Override
	protected void setSelection(int position, boolean selected) {
		// Only the newly selected page moves the indicator; deselection calls are ignored.
		if (selected) {
			indicator.setSelection(position);
		}
	}

	@Override
	public void onSelect(StringHolder stringHolder) {
		if (emojiListener != null) {
			emojiListener.onSelect(stringHolder);
		}
	}

	public void setEmojiListener(EmojiCallback emojiListener) {
		this.emojiListener = emojiListener;
	}

	@Override
	protected void releasePager() {
		emojiListener = null;
		indicator = null;
	}
}
