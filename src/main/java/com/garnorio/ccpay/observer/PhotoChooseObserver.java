/*
 * A process-wide singleton that passes a chosen-photo result to every registered
 * OnPhotoChooseAction, in the order they were added. Actions register and unregister themselves on
 * this one shared list.
 */
package com.garnorio.ccpay.observer;

import com.garnorio.ccpay.model.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图结果的分发：选图界面调用 onPhotoChoose，所有登记的 action 都会收到
 */
public class PhotoChooseObserver {

	private static PhotoChooseObserver instance;

	private final List<OnPhotoChooseAction> actions = new ArrayList<OnPhotoChooseAction>();

	public static synchronized PhotoChooseObserver getInstance() {
		if (instance == null) {
			instance = new PhotoChooseObserver();
		}
		return instance;
	}

	public void addAction(OnPhotoChooseAction action) {
		// contains uses equals, so an action added twice is still called only once for each
		// notification.
		if (!actions.contains(action)) {
			actions.add(action);
		}
	}

	public void removeAction(OnPhotoChooseAction action) {
		actions.remove(action);
	}

	/**
	 * 通知选中的照片（按副本遍历，回调里可以注销自己）
	 */
	public void onPhotoChoose(ChannelItem... items) {
		// An action that another action removes during this loop still gets this round, because
		// the copy was taken first.
		for (OnPhotoChooseAction action : new ArrayList<OnPhotoChooseAction>(actions)) {
			action.onPhotoChoose(items);
		}
	}

	public interface OnPhotoChooseAction {
		void onPhotoChoose(ChannelItem... items);
	}
}
