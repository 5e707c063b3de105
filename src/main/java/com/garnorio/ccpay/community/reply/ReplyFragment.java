/*
 * Drives the reply input bar: a text box, a send view, and a collapsible auxiliary panel holding a
 * photo page at tab 0 and an emoji pager at tab 1, both added hidden to one frame. The photo and
 * emoji buttons toggle those tabs, while touching the text box or the surrounding layout, or
 * pressing back, collapses to -1. Emoji picks arrive through onSelect and are written into the
 * current edit text, and photo picks from PhotoChooseObserver reopen the photo tab. The send view
 * is given the edit text and subject id and is wired to this fragment for image paths and comment
 * callbacks.
 */
package com.garnorio.ccpay.community.reply;

import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnorio.ccpay.community.base.BaseFragment;
import com.garnorio.ccpay.community.base.BaseTabFragment;
import com.garnorio.ccpay.model.ChannelItem;
import com.garnorio.ccpay.model.Comment;
import com.garnorio.ccpay.model.CommentReply;
import com.garnorio.ccpay.model.StringHolder;
import com.garnorio.ccpay.observer.PhotoChooseObserver;
import com.garnorio.ccpay.utils.KeyboardUtil;
import com.garnorio.ccpay.utils.callback.CommentClickListener;
import com.garnorio.ccpay.utils.callback.ContentLinkSpan;
import com.garnorio.ccpay.utils.callback.OnReplyCommentAction;
import com.garnorio.ccpay.widget.reply.FitInputLayout;
import com.garnorio.ccpay.widget.reply.ReplyContentEditText;
import com.garnorio.ccpay.widget.reply.ReplySendView;
import com.garnorio.ccpay.widget.reply.emoji.EmojiCallback;
import com.garnorio.pay.sdk.community.R;

import java.util.ArrayList;
import java.util.List;

public class ReplyFragment extends BaseTabFragment
		implements PhotoChooseObserver.OnPhotoChooseAction, OnReplyCommentAction, CommentClickListener,
		FitInputLayout.OnFitInputLayoutTouchAction, ReplySendView.OnReplyImgAction, EmojiCallback {

	/**
	 * When true, initViews removes the photo button from the layout, so setPhotoHidden has to be
	 * called before the views are built.
	 */
	private boolean photoHidden;

	private String subjectId;

	private OnReplyCommentAction commentAction;

	private ViewGroup bottomLayout;
	private FitInputLayout fitInputLayout;
	private ReplySendView sendView;
	private ReplyContentEditText contentEditText;

	private ImageView photoButton;
	private ImageView emojiButton;

	private ViewGroup auxLayout;

	private ReplyPhotoFragment photoFragment;
	private EmojiPagerFragment emojiFragment;

	@Override
	protected int getLayoutId() {
		return R.layout.lion_fragment_reply;
	}

	@Override
	public void initFragments() {
		photoFragment = new ReplyPhotoFragment();
		emojiFragment = new EmojiPagerFragment();
		emojiFragment.setEmojiListener(this);
		// Both panels start hidden; setSelection later shows or hides one of them at a time by tab
		// index.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.lion_layout_framelayout, photoFragment);
		transaction.add(R.id.lion_layout_framelayout, emojiFragment);
		transaction.hide(photoFragment);
		transaction.hide(emojiFragment);
		transaction.commit();
	}

	@Override
	protected void initViews(View rootView) {
		super.initViews(rootView);
		fitInputLayout = (FitInputLayout) rootView
				.findViewById(R.id.lion_layout_fit_input_layout);
		fitInputLayout.setOnFitInputLayoutTouchAction(this);
		bottomLayout = (ViewGroup) rootView
				.findViewById(R.id.lion_fragment_reply_bottom_layout);
		photoButton = (ImageView) rootView
				.findViewById(R.id.lion_fragment_reply_photo);
		emojiButton = (ImageView) rootView
				.findViewById(R.id.lion_fragment_reply_emoji);
		photoButton.setOnClickListener(this);
		emojiButton.setOnClickListener(this);

		auxLayout = (ViewGroup) rootView
				.findViewById(R.id.lion_fragment_reply_aux_action);
		setAuxVisible(false);

		contentEditText = (ReplyContentEditText) rootView
				.findViewById(R.id.lion_fragment_reply_content);
		contentEditText.setOnTouchListener(touchListener);
		sendView = (ReplySendView) rootView
				.findViewById(R.id.lion_fragment_reply_send);
		sendView.setOnReplyCommentAction(this);
		sendView.setOnReplyImgAction(this);
		if (photoHidden) {
			photoButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Hands the send view the edit text found in initViews and the subject id set beforehand,
		// so setSubjectId has to be called before data init.
		sendView.setReplyContentEditText(contentEditText);
		sendView.setSubjectId(subjectId);
		// 注册
		PhotoChooseObserver.getInstance().addAction(this);
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setPhotoHidden(boolean photoHidden) {
		this.photoHidden = photoHidden;
	}

	@Override
	protected void setSelection(int position, boolean selected) {
		// 找到最终需要显示或隐藏的控件
		View selectView = null;
		BaseFragment fragment = null;
		// Index 0 is the photo panel and 1 the emoji panel; any other index, such as -1, leaves
		// both fragment and button null, so only the aux visibility below changes.
		if (0 == position) {
			selectView = photoButton;
			fragment = photoFragment;
		} else if (1 == position) {
			selectView = emojiButton;
			fragment = emojiFragment;
		}
		if (fragment != null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (selected) {
				transaction.show(fragment);
				setAuxVisible(true);
			} else {
				transaction.hide(fragment);
			}
			transaction.commit();
		}
		if (selectView != null) {
			selectView.setSelected(selected);
		}
		// This has the final say on the aux panel: it is hidden only for a selected -1, meaning
		// collapse, and every other call leaves it visible.
		if (selected && -1 == position) {
			setAuxVisible(false);
		} else {
			setAuxVisible(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The comparison is against the current fields, so a button swapped in by replaceInputView
		// routes here too.
		if (v.equals(photoButton)) {
			toggleTab(v, 0);
		} else if (v.equals(emojiButton)) {
			toggleTab(v, 1);
		}
	}

	@Override
	public void onFitInputLayoutTouch() {
		setCurrentItem(-1);
		KeyboardUtil.hideSoftInput(context, contentEditText);
	}

	@Override
	public void onSelect(StringHolder stringHolder) {
		String emoji = stringHolder.text;
		if (!TextUtils.isEmpty(emoji)) {
			if (!contentEditText.isFocused()) {
				contentEditText.requestFocus();
			}
			// Any entry whose text contains "del" acts as backspace: a down/up pair of KEYCODE_DEL
			// events is sent to the edit text, and nothing is sent when the text is already empty.
			if (emoji.contains("del")) {
				int count = contentEditText.getText().length();
				if (count != 0) {
					KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DEL);
					contentEditText.dispatchKeyEvent(keyEventDown);
					KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP,
							KeyEvent.KEYCODE_DEL);
					contentEditText.dispatchKeyEvent(keyEventUp);
				}
			} else {
				if (null != context) {
					// Wraps the emoji text in the [*$...*$] marker, so "smile" becomes
					// "[*$smile*$]" before insertion; without a context, the raw text is inserted.
					emoji = String.format("[*$%s*$]", emoji);
				}
				if (null != contentEditText) {
					contentEditText
							.insertEmoji(emoji);
				}
			}
		}
	}

	/**
	 * touch监听
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves the touch unconsumed, so the edit text still handles it
			// normally while the panel collapses.
			setCurrentItem(-1);
			return false;
		}
	};

	/**
	 * 选择了一个Tab，进行展开或隐藏
	 */
	private void toggleTab(View button, int index) {
		KeyboardUtil.hideSoftInput(context, contentEditText);
		// Flips the button's selected state first and uses the new state to decide: a first tap on
		// the emoji button opens tab 1, and a second tap collapses to -1.
		button.setSelected(!button.isSelected());
		if (button.isSelected()) {
			setCurrentItem(index);
		} else {
			setCurrentItem(-1);
		}
	}

	@Override
	public void onPhotoChoose(ChannelItem... channelItems) {
		if (photoFragment != null) {
			// 已经没有照片，且未选择照片，不要变化
			if (photoFragment.isEmpty() && channelItems.length <= 0) {
				return;
			}

			// Any new pick, or a pick while photos are already held, brings the photo panel
			// forward.
			setCurrentItem(0);
		}
	}

	/**
	 * 设置辅助面板的显隐
	 */
	private void setAuxVisible(boolean visible) {
		if (auxLayout != null) {
			auxLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 替换当前显示的输入框
	 */
	public void setInputView(ReplyContentEditText contentEditText) {
		// The old edit text and send view are hidden rather than removed, and the layout stops
		// reporting touches, so emoji input and keyboard calls go to the supplied edit text from
		// now on.
		if (this.contentEditText != null) {
			this.contentEditText.setVisibility(View.INVISIBLE);
		}
		if (this.sendView != null) {
			this.sendView.setVisibility(View.INVISIBLE);
		}

		fitInputLayout.setGravity(Gravity.TOP);
		fitInputLayout.setOnFitInputLayoutTouchAction(null);
		fitInputLayout.refreshLayout();

		this.contentEditText = contentEditText;
	}

	public void replaceInputView(ReplyContentEditText contentEditText,
								 ImageView emojiButton) {
		bottomLayout.setVisibility(View.GONE);
		fitInputLayout.setGravity(Gravity.TOP);
		fitInputLayout.setOnFitInputLayoutTouchAction(null);
		fitInputLayout.refreshLayout();
		this.contentEditText = contentEditText;
		// The new button takes over the old button's view id and this click listener, so the emoji
		// tab can be toggled from it.
		emojiButton.setId(this.emojiButton.getId());
		this.emojiButton = emojiButton;
		this.emojiButton.setOnClickListener(this);
	}

	public void collapseEmojiPanel() {
		setCurrentItem(-1);
	}

	public void hideKeyboard() {
		KeyboardUtil.hideSoftInput(context, contentEditText);
	}

	@Override
	public void onCommentClick(String commentId, String userId, String userName) {
		if (contentEditText != null) {
			contentEditText.setReplyTarget(commentId, userId, userName);
		}
	}

	@Override
	public boolean onBackPressed() {
		// 拦截返回事件
		if (this.getCurrentItem() >= 0) {
			setCurrentItem(-1);
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onCommentAdded(Comment comment, CommentReply reply) {
		if (commentAction != null) {
			commentAction.onCommentAdded(comment, reply);
		}
	}

	/**
	 * 设置评论完成的回调
	 */
	public void setOnReplyCommentAction(OnReplyCommentAction commentAction) {
		this.commentAction = commentAction;
	}

	@Override
	public ContentLinkSpan getReplyUserSpan() {
		return commentAction != null ? commentAction.getReplyUserSpan() : null;
	}

	@Override
	public boolean isReplyToUser() {
		return commentAction != null && commentAction.isReplyToUser();
	}

	/**
	 * 获取包含的图片的地址，本地图片切出路径
	 */
	@Override
	public List<String> getReplyImagePaths() {
		List<String> list = new ArrayList<String>();
		if (photoFragment != null) {
			List<ChannelItem> photos = photoFragment.getPhotos();
			if (photos != null) {
				for (ChannelItem item : photos) {
					// Type 1 items hold a URI in code and contribute only its scheme-specific
					// part, so "file:/sdcard/a.jpg" gives "/sdcard/a.jpg"; other items contribute
					// subtitle. The list is empty when there is no photo fragment or no photo
					// list.
					if (1 == item.type) {
						Uri uri = Uri.parse(item.code);
						list.add(uri.getSchemeSpecificPart());
					} else {
						list.add(item.subtitle);
					}
				}
			}
		}
		return list;
	}

	/**
	 * 清理图片编辑栏
	 */
	public void clearPhotos() {
		if (photoFragment != null) {
			photoFragment.clear();
		}
	}

	@Override
	protected void releaseTabs() {
		// Unregisters from the observer first, so no photo pick reaches this fragment after its
		// views are nulled.
		PhotoChooseObserver.getInstance().removeAction(this);

		commentAction = null;

		if (fitInputLayout != null) {
			fitInputLayout.setOnFitInputLayoutTouchAction(null);
			fitInputLayout.removeAllViews();
			fitInputLayout = null;
		}

		if (bottomLayout != null) {
			bottomLayout.removeAllViews();
			bottomLayout = null;
		}

		if (photoButton != null) {
			photoButton.setOnClickListener(null);
			photoButton = null;
		}
		if (emojiButton != null) {
			emojiButton.setOnClickListener(null);
			emojiButton = null;
		}

		if (contentEditText != null) {
			contentEditText.setOnTouchListener(null);
			contentEditText = null;
		}

		if (sendView != null) {
			sendView.setOnReplyCommentAction(null);
			sendView = null;
		}

		if (auxLayout != null) {
			auxLayout.removeAllViews();
			auxLayout = null;
		}

		photoFragment = null;

		if (emojiFragment != null) {
			emojiFragment.setEmojiListener(null);
			emojiFragment = null;
		}

		subjectId = null;
	}

}
