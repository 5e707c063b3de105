/*
 * Robolectric tests binding rows of three user-centre adapters: AvailableCouponAdapter texts,
 * selection and background colour, including a recycled row; ChangeLogAdapter texts and the
 * order-detail launch; ScreenShotAdapter's per-row menu and the callbacks it reports.
 */
package com.garnorio.ccpay.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.app.ContainerActivity;
import com.garnorio.ccpay.model.Coupon;
import com.garnorio.ccpay.model.ListItemHolder;
import com.garnorio.ccpay.model.PayOrder;
import com.garnorio.pay.sdk.user.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCentreAdaptersTest {

	/**
	 * JUnit makes a new test instance for each test, so each test gets a freshly set-up activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Requires the view's background to be a plain ColorDrawable; any other drawable fails the
	 * cast.
	 */
	private int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void availableCouponRowsShowTheCouponAndTheSelectedOne() throws Exception {
		// Dated coupon with a package title and a limit of 50; its code is the one selected below.
		Coupon dated = new Coupon(new JSONObject("{\"balance\":10,\"couponCode\":\"A1\",\"expiryDatetime\":\"2016-05-01\","
				+ "\"packageTitle\":\"游戏礼包\",\"limitValues\":\"50\"}"));
		// Undated coupon whose expiry is the string "null" and which has no limitValues key.
		Coupon undated = new Coupon(new JSONObject("{\"balance\":5,\"couponCode\":\"B2\",\"expiryDatetime\":\"null\"}"));
		AvailableCouponAdapter adapter = new AvailableCouponAdapter(activity, Arrays.asList(dated, undated));
		adapter.setSelectedId("A1");

		View row = adapter.getView(0, null, null);
		// A balance of 10 shows as "10.0" in the name text.
		assertEquals(activity.getString(R.string.lion_text_game_coupon_1, "10.0"), text(row, R.id.lion_activity_user_coupon_item_name));
		assertEquals(activity.getString(R.string.lion_text_game_coupon_2, "2016-05-01"), text(row, R.id.lion_activity_user_coupon_item_time));
		assertEquals("游戏礼包", text(row, R.id.lion_activity_user_coupon_item_game_name));
		assertEquals(activity.getString(R.string.lion_text_game_coupon_3, "50"), text(row, R.id.lion_activity_user_coupon_item_use_notice));
		// The matching couponCode "A1" marks the selector as selected and paints the content red.
		assertTrue(row.findViewById(R.id.lion_activity_user_coupon_item_iv).isSelected());
		assertEquals(activity.getResources().getColor(R.color.lion_common_basic_red),
				background(row.findViewById(R.id.lion_activity_user_coupon_item_content)));

		// Rebinding the recycled first row for position 1 must clear the selection and replace
		// each field: the missing limit shows as "0.0" and the background turns yellow.
		row = adapter.getView(1, row, null);
		assertFalse(row.findViewById(R.id.lion_activity_user_coupon_item_iv).isSelected());
		assertEquals(activity.getString(R.string.lion_text_game_coupon_3, "0.0"), text(row, R.id.lion_activity_user_coupon_item_use_notice));
		assertEquals(activity.getResources().getColor(R.color.lion_common_yellow),
				background(row.findViewById(R.id.lion_activity_user_coupon_item_content)));
	}

	@Test
	public void changeLogRowOpensTheOrderDetail() {
		PayOrder order = new PayOrder();
		order.itemName = "60钻石";
		order.orderMoney = "6";
		order.time = 1462077045000L;
		// The order has a fixed millisecond time whose formatted text must begin with the day
		// string asserted below.
		View row = new ChangeLogAdapter(activity, Arrays.asList(order)).getView(0, null, null);
		assertEquals("60钻石", text(row, R.id.lion_layout_change_log_type));
		assertEquals(activity.getString(R.string.lion_text_user_wallet_balance_money, "6"), text(row, R.id.lion_layout_change_log_num));
		assertTrue(text(row, R.id.lion_layout_change_log_time).startsWith("2016-05-01"));

		row.performClick();
		// Clicking the row must start ContainerActivity carrying the order as a parcelable under
		// EXTRA_ORDER.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("60钻石", ((PayOrder) started.getParcelableExtra(ContainerActivity.EXTRA_ORDER)).itemName);
	}

	@Test
	public void screenShotRowsOpenOneMenuAndReportItsActions() {
		ListItemHolder shot = new ListItemHolder();
		shot.filePath = "/sdcard/Pictures/shot_1.png";
		shot.thumbnail = "file:///sdcard/Pictures/shot_1.png";
		shot.endTime = 1462077045000L;
		final List<String> got = new ArrayList<String>();
		// The second row is an anonymous ListItemHolder with only filePath set, used to check that
		// opening one row's menu leaves the other closed.
		ScreenShotAdapter adapter = new ScreenShotAdapter(activity, Arrays.asList(shot, new ListItemHolder() {{ filePath = "b.png"; }}),
				new ScreenShotAdapter.ScreenShotListener() {
					public void onPositionClick(int position) { got.add("click " + position); }
					public void onItemPreview(ListItemHolder h) { got.add("see " + h.filePath); }
					public void onItemDelete(ListItemHolder h) { got.add("delete " + h.filePath); }
					public void onItemShare(ListItemHolder h) { got.add("share " + h.filePath); }
				});
		View row = adapter.getView(0, null, null);
		// The name text is the last segment of filePath.
		assertEquals("shot_1.png", text(row, com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_name));
		View menu = row.findViewById(com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_menu);
		assertEquals(View.GONE, menu.getVisibility());

		row.findViewById(com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_content).performClick();
		// The content click is reported as "click 0", and once rebound, row 0 shows its menu with
		// the arrow selected.
		row = adapter.getView(0, row, null);
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(row.findViewById(com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_arrow).isSelected());
		// Row 1 keeps its menu hidden while row 0's is open.
		assertEquals(View.GONE, adapter.getView(1, null, null)
				.findViewById(com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_menu).getVisibility());

		row.findViewById(com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_see).performClick();
		menu.findViewById(com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_share).performClick();
		// After the share click, rebinding row 0 gives a hidden menu again.
		assertEquals(View.GONE, adapter.getView(0, row, null)
				.findViewById(com.garnorio.ccpay.sdk.R.id.lion_activity_user_screen_shot_item_menu).getVisibility());
		// Events arrive in click order and delete is never reported.
		assertEquals(Arrays.asList("click 0", "see /sdcard/Pictures/shot_1.png", "share /sdcard/Pictures/shot_1.png"), got);
	}
}
