/*
 * Builds, once per process, the model for an emoji picker. The name list is split into pages of 20
 * slots, each followed by a delete entry, and a separate map links every name to a drawable
 * resource id. Both structures are built eagerly in the private constructor, which is reached only
 * through getInstance. Callers take the pages from getPages and resolve each item's text with
 * getResId, which returns 0 for padding slots or unknown names.
 */
package com.garnorio.ccpay.widget.reply.emoji;

import com.garnorio.ccpay.model.StringHolder;
import com.garnorio.pay.sdk.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表情符管理器
 */
public class EmojiManager {

	/**
	 * Created once inside getInstance while holding the class lock.
	 */
	private static EmojiManager instance;
	/**
	 * Each inner list is one page of 21 items: 20 emoji or padding slots, then the delete entry at
	 * index 20.
	 */
	private List<List<StringHolder>> emojiPages;

	/**
	 * Array order sets each emoji's position on the pages. Every name here also needs an entry in
	 * initResIds, or getResId returns 0 for it. The 62 names fill 4 pages.
	 */
	private String[] emojiNames = { "emoji_wx", "emoji_lh", "emoji_shui",
			"emoji_fd", "emoji_fn", "emoji_gz", "emoji_hanx", "emoji_tx",
			"emoji_am", "emoji_bs", "emoji_qq", "emoji_huaix", "emoji_ll",
			"emoji_fendou", "emoji_se", "emoji_kb", "emoji_yiw", "emoji_hx",
			"emoji_pz", "emoji_tp", "emoji_dy", "emoji_kel", "emoji_jk",
			"emoji_cy", "emoji_jy", "emoji_ka", "emoji_kk", "emoji_hq",
			"emoji_jie", "emoji_xu", "emoji_tuu", "emoji_yun", "emoji_zk",
			"emoji_zj", "emoji_yx", "emoji_wq", "emoji_zhh", "emoji_zhm",
			"emoji_qiao", "emoji_shuai", "emoji_kuk", "emoji_yb", "emoji_ty",
			"emoji_yl", "emoji_xs", "emoji_mg", "emoji_lw", "emoji_zt",
			"emoji_pj", "emoji_cd", "emoji_zhd", "emoji_bb", "emoji_aini",
			"emoji_bq", "emoji_qiang", "emoji_ruo", "emoji_qt", "emoji_shl",
			"emoji_ws", "emoji_hd", "emoji_gy", "emoji_bu" };

	/**
	 * Maps every name in emojiNames, plus the extra key emoji_delete, to its drawable id.
	 */
	private HashMap<String, Integer> emojiResIds;

	private EmojiManager() {
		initPages();
		initResIds();
	}

	private void initPages() {
		emojiPages = new ArrayList<>();
		try {

			int emojiSize = emojiNames.length;
			int pageSize = 20;

			// Ceiling division: 62 names give 62 / 20 = 3 with remainder 2, so 4 pages. Exactly 60
			// names would give 3 pages.
			int pageCount = (emojiSize % pageSize == 0) ? (emojiSize / pageSize)
					: (emojiSize / pageSize) + 1;

			for (int i = 0; i < pageCount; i++) {
				List<StringHolder> page = new ArrayList<>();
				for (int j = 0; j < pageSize; j++) {
					int nameIndex = i * pageSize + j;
					StringHolder item;
					// Indexes past the end are padded with a new StringHolder whose text is not
					// set here, so every page keeps 20 slots. With 62 names the last page holds
					// indexes 60 and 61 and then 18 padding items.
					if (nameIndex < emojiSize) {
						item = createItem(emojiNames[nameIndex]);
					} else {
						item = new StringHolder();
					}
					page.add(item);
				}
				// The delete entry is appended after the 20 slots on every page, including the
				// last partial one. Its text is the key that initResIds maps to the delete
				// drawable.
				StringHolder deleteItem = new StringHolder();
				deleteItem.text = "emoji_delete";
				page.add(deleteItem);
				emojiPages.add(page);
			}
		} catch (Exception e) {
			// On an exception, emojiPages keeps whatever pages were added before it; the list is
			// never null.
			e.printStackTrace();
		}
	}

	/**
	 * The keys here are kept by hand in step with emojiNames; a name missing here makes getResId
	 * return 0.
	 */
	private void initResIds() {
		emojiResIds = new HashMap<String, Integer>();
		emojiResIds.put("emoji_wx", R.drawable.lion_emoji_wx);
		emojiResIds.put("emoji_lh", R.drawable.lion_emoji_lh);
		emojiResIds.put("emoji_shui", R.drawable.lion_emoji_shui);
		emojiResIds.put("emoji_fd", R.drawable.lion_emoji_fd);
		emojiResIds.put("emoji_fn", R.drawable.lion_emoji_fn);
		emojiResIds.put("emoji_gz", R.drawable.lion_emoji_gz);
		emojiResIds.put("emoji_hanx", R.drawable.lion_emoji_hanx);
		emojiResIds.put("emoji_tx", R.drawable.lion_emoji_tx);
		emojiResIds.put("emoji_am", R.drawable.lion_emoji_am);
		emojiResIds.put("emoji_bs", R.drawable.lion_emoji_bs);
		emojiResIds.put("emoji_qq", R.drawable.lion_emoji_qq);
		emojiResIds.put("emoji_huaix", R.drawable.lion_emoji_huaix);
		emojiResIds.put("emoji_ll", R.drawable.lion_emoji_ll);
		emojiResIds.put("emoji_fendou", R.drawable.lion_emoji_fendou);
		emojiResIds.put("emoji_se", R.drawable.lion_emoji_se);
		emojiResIds.put("emoji_kb", R.drawable.lion_emoji_kb);
		emojiResIds.put("emoji_yiw", R.drawable.lion_emoji_yiw);
		emojiResIds.put("emoji_hx", R.drawable.lion_emoji_hx);
		emojiResIds.put("emoji_pz", R.drawable.lion_emoji_pz);
		emojiResIds.put("emoji_tp", R.drawable.lion_emoji_tp);
		emojiResIds.put("emoji_dy", R.drawable.lion_emoji_dy);
		emojiResIds.put("emoji_kel", R.drawable.lion_emoji_kel);
		emojiResIds.put("emoji_jk", R.drawable.lion_emoji_jk);
		emojiResIds.put("emoji_cy", R.drawable.lion_emoji_cy);
		emojiResIds.put("emoji_jy", R.drawable.lion_emoji_jy);
		emojiResIds.put("emoji_ka", R.drawable.lion_emoji_ka);
		emojiResIds.put("emoji_kk", R.drawable.lion_emoji_kk);
		emojiResIds.put("emoji_hq", R.drawable.lion_emoji_hq);
		emojiResIds.put("emoji_jie", R.drawable.lion_emoji_jie);
		emojiResIds.put("emoji_xu", R.drawable.lion_emoji_xu);
		emojiResIds.put("emoji_tuu", R.drawable.lion_emoji_tuu);
		emojiResIds.put("emoji_yun", R.drawable.lion_emoji_yun);
		emojiResIds.put("emoji_zk", R.drawable.lion_emoji_zk);
		emojiResIds.put("emoji_zj", R.drawable.lion_emoji_zj);
		emojiResIds.put("emoji_yx", R.drawable.lion_emoji_yx);
		emojiResIds.put("emoji_wq", R.drawable.lion_emoji_wq);
		emojiResIds.put("emoji_zhh", R.drawable.lion_emoji_zhh);
		emojiResIds.put("emoji_zhm", R.drawable.lion_emoji_zhm);
		emojiResIds.put("emoji_qiao", R.drawable.lion_emoji_qiao);
		emojiResIds.put("emoji_shuai", R.drawable.lion_emoji_shuai);
		emojiResIds.put("emoji_kuk", R.drawable.lion_emoji_kuk);
		emojiResIds.put("emoji_yb", R.drawable.lion_emoji_yb);
		emojiResIds.put("emoji_ty", R.drawable.lion_emoji_ty);
		emojiResIds.put("emoji_yl", R.drawable.lion_emoji_yl);
		emojiResIds.put("emoji_xs", R.drawable.lion_emoji_xs);
		emojiResIds.put("emoji_mg", R.drawable.lion_emoji_mg);
		emojiResIds.put("emoji_lw", R.drawable.lion_emoji_lw);
		emojiResIds.put("emoji_zt", R.drawable.lion_emoji_zt);
		emojiResIds.put("emoji_pj", R.drawable.lion_emoji_pj);
		emojiResIds.put("emoji_cd", R.drawable.lion_emoji_cd);
		emojiResIds.put("emoji_zhd", R.drawable.lion_emoji_zhd);
		emojiResIds.put("emoji_bb", R.drawable.lion_emoji_bb);
		emojiResIds.put("emoji_aini", R.drawable.lion_emoji_aini);
		emojiResIds.put("emoji_bq", R.drawable.lion_emoji_bq);
		emojiResIds.put("emoji_qiang", R.drawable.lion_emoji_qiang);
		emojiResIds.put("emoji_ruo", R.drawable.lion_emoji_ruo);
		emojiResIds.put("emoji_qt", R.drawable.lion_emoji_qt);
		emojiResIds.put("emoji_shl", R.drawable.lion_emoji_shl);
		emojiResIds.put("emoji_ws", R.drawable.lion_emoji_ws);
		emojiResIds.put("emoji_hd", R.drawable.lion_emoji_hd);
		emojiResIds.put("emoji_gy", R.drawable.lion_emoji_gy);
		emojiResIds.put("emoji_bu", R.drawable.lion_emoji_bu);

		// emoji_delete is not in emojiNames, so it appears only as the item appended to each page.
		emojiResIds.put("emoji_delete", R.drawable.lion_emoji_delete);
	}

	private static StringHolder createItem(String name) {
		StringHolder item = new StringHolder();
		item.text = name;
		return item;
	}

	public static EmojiManager getInstance() {
		// The class lock is taken on every call, so the constructor runs once even with concurrent
		// first callers.
		synchronized (EmojiManager.class) {
			if (instance == null) {
				instance = new EmojiManager();
			}
		}
		return instance;
	}

	public List<List<StringHolder>> getPages() {
		// Returns the internal list itself, so changes a caller makes are seen by every other user
		// of the singleton.
		return emojiPages;
	}

	public Integer getResId(String name) {
		// Names with no entry, including a null text on padding items, yield null here and are
		// returned as 0.
		Integer id = emojiResIds.get(name);
		return id == null ? 0 : id;
	}
}
