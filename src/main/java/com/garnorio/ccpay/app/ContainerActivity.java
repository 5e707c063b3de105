/*
 * Hosts several SDK screens in one Activity, choosing one from the EXTRA_PAGE string in onCreate.
 * Web and message pages are a single fragment added over android.R.id.content through
 * showFragment, which also makes that fragment the back-key handler. Help and coupons share
 * showPager's tabs plus ViewPager. Order detail builds label and value rows, and community hosts a
 * search fragment. Any other page value finishes the Activity at once.
 */
package com.garnorio.ccpay.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.adapter.FragmentsPagerAdapter;
import com.garnorio.ccpay.community.base.BaseFragment;
import com.garnorio.ccpay.community.subject.SearchResultFragment;
import com.garnorio.ccpay.fragment.CouponListFragment;
import com.garnorio.ccpay.fragment.FeedbackFragment;
import com.garnorio.ccpay.fragment.HelpListFragment;
import com.garnorio.ccpay.fragment.OverdueCouponListFragment;
import com.garnorio.ccpay.fragment.SystemMessageFragment;
import com.garnorio.ccpay.fragment.WebViewFragment;
import com.garnorio.ccpay.http.EmptyHttpCallback;
import com.garnorio.ccpay.http.Pair;
import com.garnorio.ccpay.http.request.SystemMessageRequest;
import com.garnorio.ccpay.model.InboxMessage;
import com.garnorio.ccpay.model.PayOrder;
import com.garnorio.ccpay.utils.TimeUtil;
import com.garnorio.ccpay.utils.ToastUtil;
import com.garnorio.ccpay.widget.CustomSearchLayout;

import java.util.Arrays;
import java.util.List;

/**
 * SDK 各界面的容器：Intent 的 EXTRA_PAGE 选择显示哪个界面，每个界面一个 showXxx 方法。
 * 打开：startActivity(ContainerActivity.intent(context, PAGE_xxx).putExtra(...))，或 open(context, page)。
 * 返回键先交给 showFragment 显示的 Fragment 的 onBackPressed。
 */
public class ContainerActivity extends FragmentActivity {

	/**
	 * The extra key whose value selects one of the PAGE_ constants below.
	 */
	public static final String EXTRA_PAGE = "page";
	/** 网页：标题和地址 */
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_URL = "url";
	/** 订单详情：PayOrder */
	public static final String EXTRA_ORDER = "order";

	public static final String PAGE_WEB = "web";
	public static final String PAGE_MESSAGES = "messages";
	public static final String PAGE_HELP = "help";
	public static final String PAGE_COUPONS = "coupons";
	public static final String PAGE_ORDER_DETAIL = "order_detail";
	public static final String PAGE_COMMUNITY = "community";

	/**
	 * Set only by showFragment. Pager, order-detail and community pages leave it null, so back
	 * behaves as usual there.
	 */
	private BaseFragment backHandler;

	/**
	 * Builds the launch Intent. Callers add page extras such as EXTRA_URL or EXTRA_ORDER before
	 * starting it.
	 */
	public static Intent intent(Context context, String page) {
		Intent intent = new Intent(context, ContainerActivity.class).putExtra(EXTRA_PAGE, page);
		// Starting an Activity from a non-Activity context, such as an Application, needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	public static void open(Context context, String page) {
		context.startActivity(intent(context, page));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A switch on a null String throws NullPointerException, so an Intent without EXTRA_PAGE
		// crashes here and never reaches default.
		switch (intent.getStringExtra(EXTRA_PAGE)) {
			case PAGE_WEB:
				showWebPage(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_URL));
				break;
			case PAGE_MESSAGES:
				showMessages();
				break;
			case PAGE_HELP:
				// Tab ids and fragments pair by index: FAQ goes to HelpListFragment and feedback
				// to FeedbackFragment.
				showPager(R.layout.lion_activity_help, new int[] { R.id.lion_tab_FAQ, R.id.lion_tab_feedback },
						new HelpListFragment(), new FeedbackFragment());
				break;
			case PAGE_COUPONS:
				showPager(R.layout.lion_activity_user_coupon,
						new int[] { R.id.lion_tab_coupon_can_use, R.id.lion_tab_coupon_out_data },
						new CouponListFragment(), new OverdueCouponListFragment());
				break;
			case PAGE_ORDER_DETAIL:
				// The order is read as a Parcelable, and showOrderDetail reads its fields
				// directly.
				showOrderDetail((PayOrder) intent.getParcelableExtra(EXTRA_ORDER));
				break;
			case PAGE_COMMUNITY:
				showCommunitySearch();
				break;
			default:
				finish();
		}
	}

	/** 整个界面只有这一个 Fragment，返回键先交给它 */
	protected void showFragment(BaseFragment fragment) {
		// Only the most recent fragment handles back. A second call replaces the handler but keeps
		// the first fragment added.
		backHandler = fragment;
		// Adds straight into the window's content frame, so no setContentView is needed. Allowing
		// state loss lets the delayed call from showMessages commit after the state has been
		// saved.
		getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
	}

	private void showWebPage(String title, String url) {
		// The title comes from EXTRA_TITLE. A missing extra gives null.
		setTitle(title);
		WebViewFragment fragment = new WebViewFragment();
		fragment.setUrl(url);
		showFragment(fragment);
	}

	/** 第一页消息在这里取，交给 SystemMessageFragment 后再显示它 */
	private void showMessages() {
		final SystemMessageFragment fragment = new SystemMessageFragment();
		// Requests page 1 with 10 messages per page, and the fragment is shown only after the
		// request ends.
		new SystemMessageRequest(this, 1, 10, new EmptyHttpCallback() {
			@Override
			public void onSuccess(Object data) {
				// The result is a Pair whose second element is the message list, handed to the
				// fragment before it is attached.
				fragment.addMessages((List<InboxMessage>) ((Pair) data).second);
			}

			@Override
			public void onFailure(int code, String msg) {
				ToastUtil.showToast(ContainerActivity.this, msg);
			}

			// Runs after success or failure, so the fragment appears even when loading failed,
			// with a toast and no messages.
			@Override
			public void onFinish() {
				// The request can finish after the user has left. Adding a fragment to a finishing
				// Activity is skipped.
				if (!isFinishing()) {
					showFragment(fragment);
				}
			}
		}).execute();
	}

	/** 选项卡 + ViewPager：tabIds[i] 对应 pages[i] */
	private void showPager(int layoutId, final int[] tabIds, Fragment... pages) {
		// The layout must contain lion_layout_viewpager and every id in tabIds.
		setContentView(layoutId);
		final ViewPager pager = (ViewPager) findViewById(R.id.lion_layout_viewpager);
		pager.setAdapter(new FragmentsPagerAdapter(getSupportFragmentManager(), Arrays.asList(pages)));
		// Swiping selects the matching tab, and exactly one tab is selected at a time.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tabIds.length; i++) {
					findViewById(tabIds[i]).setSelected(i == position);
				}
			}
		});
		// Tapping tab i moves the pager to page i. tabIds and pages must be the same length.
		for (int i = 0; i < tabIds.length; i++) {
			// A final copy of i, because the anonymous listener cannot capture the changing loop
			// variable.
			final int position = i;
			findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
		}
		// The initial page 0 fires no onPageSelected, so the first tab is marked here. An empty
		// tabIds throws.
		findViewById(tabIds[0]).setSelected(true);
	}

	private void showOrderDetail(PayOrder order) {
		setContentView(R.layout.lion_activity_change_log_detail);
		setTitle(R.string.lion_text_user_change_log_detail);
		ViewGroup content = (ViewGroup) findViewById(R.id.lion_activity_change_log_detail_content);
		// Alternating entries: a string resource id for the label, then its value. There are 9
		// rows in 18 entries.
		Object[] rows = {
				R.string.lion_text_user_change_log_detail_1, order.itemName,
				R.string.lion_text_user_change_log_detail_2, order.orderMoney,
				R.string.lion_text_user_change_log_detail_3, order.couponMoney,
				R.string.lion_text_user_change_log_detail_4, order.realMoney,
				R.string.lion_text_user_change_log_detail_5, order.payPrice,
				R.string.lion_text_user_change_log_detail_6, order.payWay,
				R.string.lion_text_user_change_log_detail_7, order.transactionNo,
				R.string.lion_text_user_change_log_detail_8, TimeUtil.formatTime(order.time),
				R.string.lion_text_user_change_log_detail_9, order.fromApp };
		// Steps by 2, so rows[i] is a label and rows[i + 1] its value: i = 0 reads detail_1 with
		// itemName.
		for (int i = 0; i < rows.length; i += 2) {
			View row = getLayoutInflater().inflate(R.layout.lion_activity_change_log_detail_item, content, false);
			((TextView) row.findViewById(R.id.lion_activity_change_log_detail_item_title)).setText((Integer) rows[i]);
			((TextView) row.findViewById(R.id.lion_activity_change_log_detail_item_value)).setText(String.valueOf(rows[i + 1]));
			content.addView(row);
		}
	}

	/** 社区：搜索栏的关键字交给下面的搜索结果 */
	private void showCommunitySearch() {
		setContentView(R.layout.lion_activity_community_search);
		setTitle(R.string.lion_text_floating_community);
		SearchResultFragment fragment = new SearchResultFragment();
		((CustomSearchLayout) findViewById(R.id.lion_layout_search)).setOnSearchAction(fragment);
		// Added into the layout's own frame and not through showFragment, so this page has no back
		// handler.
		getSupportFragmentManager().beginTransaction().add(R.id.lion_layout_framelayout, fragment)
				.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// The fragment returns true when it has used the back press. Otherwise the Activity
		// handles it as usual.
		if (backHandler == null || !backHandler.onBackPressed()) {
			super.onBackPressed();
		}
	}
}
