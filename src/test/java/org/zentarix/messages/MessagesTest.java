/*
 * Robolectric tests of the messages page of the 我的 tab. Before launching, each test seeds other
 * users' messages and replies into StubServer.data. The first test checks the recent contacts with
 * their unread badges, the list of replies to 林青 along with the review or note each reply quotes,
 * and replying back. The second makes the contacts route throw during one pull-to-refresh. It then
 * restores the route and refreshes again.
 */
package org.zentarix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import host.AppLauncher;
import org.junit.Test;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.R;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;

import server.Data;
import server.StubServer;

/** C7 from the 我的 tab: recent contacts and the replies to me. */
public class MessagesTest extends MessageSteps {

	/** Logged out no messages; then 林青's two contacts with their last messages, 周远's and 陈默's replies to her, a reply back. */
	@Test
	public void contactsAndRepliesToMe() throws Exception {
		// otherUser is called for id 3 before any message or reply from that id is seeded.
		otherUser(3, "陈默");
		// 周远's one unread message gives his row a badge of 1. In the thread with 陈默, the incoming
		// message is already read and the newest message is 林青's own, so his row shows no badge.
		message(2, 1, "明天一起去书店吗", 300, false);
		message(3, 1, "书已收到[微笑]", 200, true);
		message(1, 3, "不客气", 100, false);
		Data.Reply zhou = reply(2, comment(1, "Book"), "同感，睡前读正好");
		reply(3, comment(1, "Note"), "写得真好");

		openCenter();
		open(R.id.userZoneMessageLayout);
		// While logged out, the messages entry only shows a toast.
		assertEquals("请先登录！", toast());
		logIn("13800000001", "secret1");
		open(R.id.userZoneMessageLayout);
		waitFor("contacts", () -> shows(page(), "明天一起去书店吗") && shows(page(), "不客气"));
		View zhouRow = row(page(), "周远");
		assertEquals("1", text(zhouRow, R.id.num_btn));
		assertTrue(zhouRow.findViewById(R.id.num_btn).isShown());
		assertFalse(row(page(), "陈默").findViewById(R.id.num_btn).isShown());

		// The replies page shows each reply together with the review or note of 林青 that it
		// answers.
		tapRow(page(), "回复我的");
		waitFor("replies", () -> shows(page(), "同感，睡前读正好") && shows(page(), "写得真好"));
		assertTrue(shows(page(), "林青的书评:很安静的一本书，适合睡前读。"));
		assertTrue(shows(page(), "林青的批注:开头很美。"));

		// The reply button of 周远's reply opens a DynamiacDetailReplyActivity_ titled with his
		// name. The reply sent from it must target him, with touid 2, replyto set to his reply's
		// id and the same root.
		row(page(), "同感，睡前读正好").findViewById(R.id.reply_btn).performClick();
		Activity answer = AppLauncher.next();
		assertEquals(DynamiacDetailReplyActivity_.class, answer.getClass());
		assertEquals("回复周远", ((TextView) answer.findViewById(R.id.textview)).getText().toString());
		((TextView) answer.findViewById(R.id.dynamic_reply_content)).setText("谢谢");
		answer.findViewById(R.id.dynamic_reply_send_btn).performClick();
		waitFor("reply sent", () -> answer.isFinishing());
		Data.Reply back = StubServer.data.replies.get(StubServer.data.replies.size() - 1);
		assertEquals("谢谢", back.content);
		assertEquals(1, back.uid);
		assertEquals(2, back.touid);
		assertEquals(zhou.id, back.replyto);
		assertEquals(zhou.root, back.root);
	}

	/** A pull-to-refresh that fails leaves no old contact rows to tap; the next refresh shows them again. */
	@Test
	public void failedRefreshLeavesNoStaleContacts() throws Exception {
		message(2, 1, "明天一起去书店吗", 300, false);
		openCenter();
		logIn("13800000001", "secret1");
		open(R.id.userZoneMessageLayout);
		waitFor("contacts", () -> shows(page(), "明天一起去书店吗"));

		// The fragment in centerContent is the contacts page and also its refresh listener, so the
		// test calls onHeaderRefresh on it directly.
		OnRefreshListener contacts = (OnRefreshListener) center.getSupportFragmentManager()
				.findFragmentById(R.id.centerContent);
		PullToRefreshLayout pull = (PullToRefreshLayout) page().findViewById(R.id.messagePullToRefreshView);
		// The route is saved and then replaced by one that throws, and the finally block puts it
		// back even if the wait fails, which the second refresh needs.
		StubServer.Route recent = routeOf("user/recent-contacts");
		StubServer.route("user/recent-contacts", call -> {
			throw new IllegalStateException("server down");
		});
		try {
			contacts.onHeaderRefresh(pull);
			waitFor("failed refresh", () -> toast().equals("您的网络不给力!"));
		} finally {
			StubServer.route("user/recent-contacts", recent);
		}
		// After the failed refresh, the old contact row must not be left on the page.
		assertFalse(shows(page(), "明天一起去书店吗"));

		contacts.onHeaderRefresh(pull);
		waitFor("contacts again", () -> shows(page(), "明天一起去书店吗"));
	}
}
