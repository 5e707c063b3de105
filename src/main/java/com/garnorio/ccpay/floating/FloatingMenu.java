/*
 * Adds a floating icon and an expandable menu straight into the Activity's content view, so they
 * live and die with that Activity's layout. Tapping the icon swaps it for the menu. Tapping any
 * menu item swaps the menu back for the icon and then runs that item's action, which either opens
 * a ContainerActivity page or toggles screen recording. At any moment the content view holds
 * either the icon or the menu, never both.
 */
package com.garnorio.ccpay.floating;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.ContainerActivity;
import com.garnorio.ccpay.utils.video.StorageUtil;
import com.garnorio.ccpay.utils.video.recorder.VideoRecordManager;

/**
 * 游戏界面上的悬浮图标和菜单：都加在 Activity 的内容区上（不需要悬浮窗权限）。
 * 点图标展开菜单，点菜单的一项先收起菜单再执行它（打开容器里的界面）。
 */
public class FloatingMenu {

	/** 录屏在菜单收起、再打开之间继续 */
	private static VideoRecordManager recordManager;

	/**
	 * Looks up both ids so that calling show again while the icon or the open menu is present adds
	 * nothing.
	 */
	public static void show(Activity activity) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		if (root.findViewById(R.id.lion_layout_floating_icon) == null
				&& root.findViewById(R.id.lion_layout_floating_menu_icon) == null) {
			showIcon(root);
		}
	}

	public static void dismiss(Activity activity) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		// dismiss has to cover both states, because either the collapsed icon or the open menu may
		// be showing.
		root.removeView(root.findViewById(R.id.lion_layout_floating_icon));
		View menuIcon = root.findViewById(R.id.lion_layout_floating_menu_icon);
		if (menuIcon != null) {
			// The menu's icon item is located by id, and its parent is removed, taken to be the
			// inflated menu itself.
			root.removeView((View) menuIcon.getParent());
		}
	}

	private static void showIcon(final ViewGroup root) {
		View icon = LayoutInflater.from(root.getContext()).inflate(R.layout.lion_layout_floating_icon, root, false);
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is removed before the menu is added, so only one of them is on screen.
				root.removeView(v);
				showMenu(root);
			}
		});
		root.addView(icon);
	}

	private static void showMenu(ViewGroup root) {
		View menu = LayoutInflater.from(root.getContext()).inflate(R.layout.lion_layout_floating_menu, root, false);
		// The menu's own icon gets a null action, so tapping it only collapses the menu.
		entry(menu, R.id.lion_layout_floating_menu_icon, null);
		entry(menu, R.id.lion_layout_floating_menu_record, record());
		entry(menu, R.id.lion_layout_floating_menu_msg, page(ContainerActivity.PAGE_MESSAGES));
		entry(menu, R.id.lion_layout_floating_menu_help, page(ContainerActivity.PAGE_HELP));
		entry(menu, R.id.lion_layout_floating_menu_user, page(ContainerActivity.PAGE_COUPONS));
		entry(menu, R.id.lion_layout_floating_menu_community, page(ContainerActivity.PAGE_COMMUNITY));
		root.addView(menu);
	}

	/** 菜单的一项：点击时收起菜单，再执行 action（null 只收起） */
	private static void entry(final View menu, int id, final View.OnClickListener action) {
		View item = menu.findViewById(id);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The parent is captured before removeView, because afterwards the menu has no
				// parent and showIcon would have nowhere to add the icon.
				ViewGroup root = (ViewGroup) menu.getParent();
				root.removeView(menu);
				showIcon(root);
				if (action != null) {
					action.onClick(v);
				}
			}
		});
	}

	/** 打开容器里的一个界面 */
	private static View.OnClickListener page(final String page) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContainerActivity.open(v.getContext(), page);
			}
		};
	}

	/** 录屏：点一次开始录制，再点停止 */
	private static View.OnClickListener record() {
		// The recorder is static and created on first use, so a recording started from one menu
		// can be stopped from a later menu.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recordManager == null) {
					// It uses the application context and a main-looper Handler, so the recorder
					// does not keep the Activity that was tapped.
					recordManager = new VideoRecordManager(v.getContext().getApplicationContext(),
							new Handler(Looper.getMainLooper()), StorageUtil.getVideoDir());
				}
				if (recordManager.isRecording()) {
					recordManager.stopRecord();
				} else {
					recordManager.startRecording();
				}
			}
		};
	}
}
