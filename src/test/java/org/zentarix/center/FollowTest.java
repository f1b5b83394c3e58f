/*
 * Tests the 我的 follows and fans pages against the stub server's users. Each test first adds a
 * third user, 林默 (uid 3), who follows user 1. It then logs in through the head, waits for the
 * head's counters, and opens pages through the head tiles. The checks cover the rows shown, the
 * toast, and the follows the server stored. Rows are read with CenterSteps.rows, which builds
 * every adapter row, so the checks do not depend on scrolling.
 */
package org.zentarix.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.zentarix.common.fragments.AttentionFragment;
import org.zentarix.common.fragments.FanFragment;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;

/** C3 follows and user search, C4 fans, from the head's tiles. */
public class FollowTest extends CenterSteps {

	/** C3: my follows, a search (empty keyword first), a follow from a result row, his follows. */
	@Test
	public void followsAndSearch() throws Exception {
		otherUser(3, "林默").follows.add(1);
		openCenter();
		// Logs in as user 2, who follows only 林青, so the follow count in the head is 1.
		logIn("13800000002", "secret2");
		waitFor("head", () -> "1".equals(text(head(), R.id.personal_user_follow_count)));
		open(head().findViewById(R.id.personal_attention_linearlayout_btn));
		assertTrue(top() instanceof AttentionFragment);
		ListView follows = list(R.id.attentionListView);
		waitFor("my follows", () -> rows(follows).size() == 1);
		assertTrue(rows(follows).get(0).contains("林青"));

		page().findViewById(R.id.attentionSearchBtn).performClick();
		EditText keyword = (EditText) page().findViewById(R.id.attentionSearchText);
		// An empty keyword is refused with a toast, and no search is sent.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("搜索关键字不能为空！", toast());
		keyword.setText("林");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = list(R.id.attentionSearchResultListView);
		// The keyword 林 matches both 林青 and 林默.
		waitFor("search results", () -> rows(found).size() == 2);
		assertTrue(shows(found, "共有2条搜索结果"));
		// A user already followed gets no add button in the result row.
		assertFalse(row(found, "林青").findViewById(R.id.i_add_attention).isShown());
		View him = row(found, "林默");
		him.findViewById(R.id.i_add_attention).performClick();
		waitFor("followed", () -> him.findViewById(R.id.i_already_follow).isShown());
		assertEquals("关注成功", toast());
		// Checks the server side: user 2's stored follows now hold uid 3.
		assertTrue(user(2).follows.contains(3));

		page().findViewById(R.id.attentionSearchCancelBtn).performClick();
		((OnRefreshListener) top()).onHeaderRefresh((PullToRefreshLayout) page().findViewById(R.id.attentionPullToRefreshView));
		waitFor("my follows again", () -> rows(follows).size() == 2);
		// After the reload there are two follows, and the newly followed 林默 heads the list.
		assertTrue(rows(follows).get(0).contains("林默"));

		tapRow(follows, "林默");
		waitFor("his zone", () -> shows(page(), "还没有动态"));
		open(page().findViewById(R.id.otherZoneFriendBtn));
		ListView his = list(R.id.attentionListView);
		waitFor("his follows", () -> rows(his).size() == 1);
		// On another user's follows list the search button stays hidden.
		assertFalse(page().findViewById(R.id.attentionSearchBtn).isShown());
		// Viewed as user 2, the row of 林青 shows that user 2 already follows that user.
		assertTrue(row(his, "林青").findViewById(R.id.zone_fans_already_follow_img).isShown());
	}

	/** C4: my fans (and no friends' feed yet), following one back; a user with no fans. */
	@Test
	public void fansAndFollowBack() throws Exception {
		otherUser(3, "林默").follows.add(1);
		openCenter();
		// User 1 has two fans: user 2 and 林默, who was added above.
		logIn("13800000001", "secret1");
		waitFor("head", () -> "2".equals(text(head(), R.id.personal_user_fan_count)));
		waitFor("no friends' feed", () -> shows(page(), "还没有书友动态"));
		open(head().findViewById(R.id.personal_fan_linearlayout_btn));
		assertTrue(top() instanceof FanFragment);
		ListView fans = list(R.id.fansLayoutListView);
		waitFor("my fans", () -> rows(fans).size() == 2);
		assertEquals("粉丝  2", text(page(), R.id.headFansNumTxt));
		assertTrue(rows(fans).get(0).contains("周远") && rows(fans).get(1).contains("林默"));

		View zhou = row(fans, "周远");
		// The follow-back control shows on 周远's row because user 1 does not follow user 2 yet.
		assertTrue(zhou.findViewById(R.id.attention_layout).isShown());
		zhou.findViewById(R.id.attention_layout).performClick();
		waitFor("followed back", () -> zhou.findViewById(R.id.is_followed).isShown());
		assertEquals("关注成功", toast());
		// The follow back is stored on the server as user 1 following uid 2.
		assertTrue(user(1).follows.contains(2));

		tapRow(fans, "林默");
		waitFor("his zone", () -> "林默".equals(text(page(), R.id.otherZoneName)));
		open(page().findViewById(R.id.otherZoneFanBtn));
		// No one follows 林默, so his fans page shows its empty message.
		waitFor("no fans", () -> shows(page(), "还没有粉丝"));
	}
}
