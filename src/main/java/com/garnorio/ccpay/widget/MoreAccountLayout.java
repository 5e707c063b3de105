/*
 * Shows saved accounts as a vertical list with one TextView row per Credentials, built once in the
 * constructor. The list is stored as a Java-serialized List<Credentials>, Base64-encoded into a
 * single preferences string. getAccounts decodes it, and saveAccount rewrites it with the given
 * account moved to the front. Rows are not rebuilt when saveAccount runs, so an existing layout
 * keeps showing the list it was built with. Clicking a row hands that entry's user name and
 * password to the OnItemSelectAction.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.model.Credentials;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录框中本机保存过的账号列表，点击一项填入账号和密码。
 * 账号列表（Credentials，最近登录的在前）保存在 SharedPreferences 中。
 */
public class MoreAccountLayout extends LinearLayout {

	private static final String PREFS = "ccpay_accounts";
	private static final String KEY = "accounts";

	private final List<Credentials> accounts;
	private OnItemSelectAction action;

	public MoreAccountLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		accounts = getAccounts(context);
		for (final Credentials item : accounts) {
			TextView row = new TextView(context);
			row.setText(item.getUserName());
			// The tag holds the user name so setCurrentAccount can match rows without a separate
			// lookup.
			row.setTag(item.getUserName());
			row.setTextColor(getResources().getColor(R.color.lion_common_black));
			row.setBackgroundResource(R.drawable.lion_common_white_selector);
			row.setPadding(20, 20, 20, 20);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (action != null) {
						action.onItemSelect(item.getUserName(), item.getPassword());
					}
				}
			});
			addView(row);
		}
	}

	public boolean hasAccounts() {
		return !accounts.isEmpty();
	}

	/**
	 * 标出输入框中当前的账号
	 */
	public void setCurrentAccount(String account) {
		for (int i = 0; i < getChildCount(); i++) {
			// Rows are matched by tag equality, so a null account selects no row.
			getChildAt(i).setSelected(getChildAt(i).getTag().equals(account));
		}
	}

	public void setOnItemSelectAction(OnItemSelectAction action) {
		this.action = action;
	}

	/**
	 * 本机保存的账号，最近登录的在前
	 */
	@SuppressWarnings("unchecked")
	public static List<Credentials> getAccounts(Context context) {
		String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		if (saved != null) {
			try {
				// Any failure, such as a bad Base64 string or serialized data that no longer
				// matches the classes, falls through to an empty list.
				return (List<Credentials>) new ObjectInputStream(
						new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT))).readObject();
			} catch (Exception e) {
				// 读不出来就当没有保存过
			}
		}
		return new ArrayList<Credentials>();
	}

	/**
	 * 登录或注册成功后保存账号和密码，放在列表最前面
	 */
	public static void saveAccount(Context context, String userName, String password) {
		List<Credentials> list = getAccounts(context);
		// Iterates backwards so removals don't shift indices still to be visited. Each existing
		// entry with the same user name is dropped, so the name appears once after saving; for
		// example, [b, a] saving a gives [a, b].
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getUserName().equals(userName)) {
				list.remove(i);
			}
		}
		Credentials item = new Credentials();
		item.setUserName(userName);
		item.setPassword(password);
		// Index 0 puts the newest login first; nothing here caps the list length.
		list.add(0, item);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(list);
			out.close();
			// apply writes to disk later, but the in-memory preferences change at once, so an
			// immediate getAccounts already sees the new list.
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString(KEY, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
		} catch (Exception e) {
			// 内存中的序列化不会出错
		}
	}

	public interface OnItemSelectAction {
		void onItemSelect(String account, String password);
	}
}
