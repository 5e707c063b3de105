/*
 * Drives subject search in the community page end to end against the local SDK server, checking
 * what the list, footer and status views show. Each test seeds server.subjects through addSubject,
 * opens the community ContainerActivity, and types a keyword through search. It then reads the
 * list with results() and shown(). The first test reaches the page the way a player would, through
 * the game's floating menu. The others open it directly with openPage and cover paging, no-match,
 * empty-keyword and server-failure cases.
 */
package com.garnorio.ccpay.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorio.ccpay.R;
import com.garnorio.ccpay.app.ContainerActivity;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.utils.action.CommunityActions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.CcpayApi;
import sdkserver.SdkServer;

/** Subject search: from the game's floating menu, then its paging, empty and failure rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Shared with every helper; each test's setUp replaces it, and the tests mutate its subjects
	 * and unavailable flag.
	 */
	private CcpayApi server;
	private Activity screen;

	@Before
	public void setUp() throws Exception {
		// Clearing the subjects and resetting unavailable keeps state from an earlier test, such
		// as the failure flag set in the last test, out of the next one.
		server = SdkServer.start().ccpay;
		server.subjects.clear();
		server.unavailable = false;
	}

	/**
	 * Builds a map from alternating key/value arguments; item("a", 1, "b", 2) gives {a=1, b=2}. An
	 * odd count throws ArrayIndexOutOfBoundsException at keyValues[i + 1], a non-String key throws
	 * ClassCastException, and a repeated key keeps its last value.
	 */
	static Map<String, Object> item(Object... keyValues) {
		Map<String, Object> item = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			item.put((String) keyValues[i], keyValues[i + 1]);
		}
		return item;
	}

	/**
	 * comment_count is fixed at 1200, so every row's count shows capped as "999+". media_files is
	 * `images` copies of one preview map; a negative count makes Collections.nCopies throw
	 * IllegalArgumentException. A type of "video" gives the row a video view.
	 */
	private void addSubject(String id, String title, String type, int images) {
		server.subjects.add(item("subject_id", id, "subject_title", title, "subject_content", "内容" + id,
				"subject_type", type, "comment_count", 1200, "create_datetime", System.currentTimeMillis(),
				"user", item("user_id", "u" + id, "display_name", "玩家" + id, "level", 3),
				"section", item("section_id", "7", "section_name", "攻略区"),
				"media_files", Collections.nCopies(images, item("media_file_preview", ""))));
	}

	private void search(String keyword) {
		((EditText) screen.findViewById(R.id.lion_layout_search_input)).setText(keyword);
		screen.findViewById(R.id.lion_layout_search_btn).performClick();
	}

	/**
	 * The search results list on the current screen; the helpers below read through it.
	 */
	private ListView list() {
		return (ListView) screen.findViewById(R.id.lion_layout_listview);
	}

	/**
	 * Counts only the wrapped adapter's rows, so header and footer views are not counted as
	 * results.
	 */
	private int results() {
		return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
	 */
	private boolean shown(int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Opens the container straight on the community page, skipping the floating menu that the
	 * first test goes through.
	 */
	private void openPage() {
		screen = Robolectric.buildActivity(ContainerActivity.class,
				ContainerActivity.intent(RuntimeEnvironment.getApplication(), ContainerActivity.PAGE_COMMUNITY))
				.setup().visible().get();
		Host.idle();
	}

	@Test
	public void theFloatingMenuSearchesSubjectsAndARowOpensItsDetail() throws Exception {
		// Only subjects 1 and 2 have the keyword in their titles, so the search below should
		// return exactly two rows. Subject 1 has two images and subject 2 is a video.
		addSubject("1", "新手攻略", "", 2);
		addSubject("2", "攻略视频", "video", 0);
		addSubject("3", "闲聊", "", 0);
		Activity game = Robolectric.buildActivity(Activity.class).setup().visible().get();
		CCPaySdk.getInstance().showFloating(game);
		game.findViewById(R.id.lion_layout_floating_icon).performClick();
		game.findViewById(R.id.lion_layout_floating_menu_community).performClick();
		// The floating menu's community entry starts an activity rather than showing a view, so
		// the started intent is taken from the game activity and built into the screen under test.
		screen = Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity())
				.setup().visible().get();
		Host.idle();

		search("攻略");
		// Also waits for two child rows to be laid out, because getChildAt(0) and getChildAt(1)
		// below return null until they exist.
		Host.waitFor(() -> results() == 2 && list().getChildCount() >= 2);
		View first = list().getChildAt(0);
		assertEquals("新手攻略", ((TextView) first.findViewById(R.id.lion_layout_subject_item_title)).getText().toString());
		assertEquals("玩家1", ((TextView) first.findViewById(R.id.lion_layout_customer_info_item_name)).getText().toString());
		assertEquals("攻略区", ((TextView) first.findViewById(R.id.lion_layout_subject_item_info_plate_name)).getText().toString());
		assertEquals("999+", ((TextView) first.findViewById(R.id.lion_layout_subject_item_info_community_num)).getText().toString());
		// Two images show the second image slot and leave the third INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, first.findViewById(R.id.lion_layout_subject_item_imgs_2).getVisibility());
		assertEquals(View.INVISIBLE, first.findViewById(R.id.lion_layout_subject_item_imgs_3).getVisibility());
		assertTrue(list().getChildAt(1).findViewById(R.id.lion_layout_subject_item_video) != null);

		first.performClick();
		// Opening a row sends a broadcast, not an activity; the latest broadcast is the last
		// entry, so earlier ones in the list are ignored.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent detail = sent.get(sent.size() - 1);
		assertEquals(CommunityActions.ACTION_SUBJECT_DETAIL, detail.getAction());
		assertEquals("1", detail.getStringExtra("subject_id"));
	}

	@Test
	public void tenResultsOfferTheNextPage() throws Exception {
		// Twelve matching subjects: the first page holds ten, which leaves two for the next page.
		for (int i = 1; i <= 12; i++) {
			addSubject(String.valueOf(i), "攻略" + i, "", 0);
		}
		openPage();
		search("攻略");
		Host.waitFor(() -> results() == 10 && list().getChildCount() > 3);
		View footer = screen.findViewById(R.id.lion_layout_footerview);
		// A full page of ten shows the loading footer, since more may follow.
		assertEquals(View.VISIBLE, footer.getVisibility());
		Host.scrollToEnd(list());
		// Scrolling to the end fetches the second page, which brings 10 + 2 = 12 rows. The page is
		// shorter than ten, so the footer is then GONE.
		Host.waitFor(() -> results() == 12);
		assertEquals(12, results());
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void anEmptyKeywordOrNoMatchShowsNoDataAndAFailureShowsLoadFail() throws Exception {
		addSubject("1", "新手攻略", "", 0);
		openPage();
		// No subject title contains this keyword, so the list is empty and the no-data view shows
		// with its text.
		search("副本");
		Host.waitFor(() -> shown(R.id.lion_loading_layout_nodata));
		assertEquals(0, results());
		assertEquals("暂无数据", ((TextView) screen.findViewById(R.id.lion_loading_layout_nodata_tv)).getText().toString());

		search("攻略");
		Host.waitFor(() -> results() == 1);
		// An empty keyword is checked right after the click with no wait: it clears the earlier
		// single result and shows no-data without a server call.
		search("");
		assertTrue(shown(R.id.lion_loading_layout_nodata));
		assertEquals(0, results());

		// With the server failing, the load-fail view shows instead of no-data.
		server.unavailable = true;
		search("新手");
		Host.waitFor(() -> shown(R.id.lion_loading_layout_fail));
		assertTrue(shown(R.id.lion_loading_layout_fail));
	}
}
