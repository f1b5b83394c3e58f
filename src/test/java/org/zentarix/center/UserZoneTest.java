/*
 * Drives the 我的 tab's user zone end to end against the stub server. Each test seeds the server's
 * in-memory data, logs in through the UI, then polls the views with waitFor until the asynchronous
 * loads land. Assertions read both the screen and the server's records, so each tap is checked by
 * what the app shows and by what it changed on the server. The message helper adds server-side
 * messages before login so the unread reminder has something to count.
 */
package org.zentarix.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zentarix.common.fragments.DynamicDetailFragment;
import org.zentarix.common.fragments.MyNotesFragment;
import org.zentarix.common.fragments.ZoneDynamicFragment;
import org.zentarix.ebook.ChatActivity_;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.R;
import org.zentarix.mycenter.fragments.MessageFragment;
import org.zentarix.mycenter.fragments.SettingFragment;
import org.zentarix.util.Utils;

import server.Data;
import server.StubServer;

/** C1 my zone, C2 another user's zone, C6 a dynamic's detail, from the 我的 tab. */
public class UserZoneTest extends CenterSteps {

	/** C1: logged out the head offers the login; logged in it shows counters, feeds, the reminder. */
	@Test
	public void myZone() throws Exception {
		// Before login the head shows the login button and "--" placeholders, and a tap on
		// messages only toasts; nothing waits on a request here, so no waitFor is needed.
		openCenter();
		assertTrue(head().findViewById(R.id.login_btn).isShown());
		assertEquals("--", text(head(), R.id.personal_user_notes_count));
		assertTrue(shows(page(), "登录后查看书友动态"));
		page().findViewById(R.id.userZoneMessageLayout).performClick();
		assertEquals("请先登录！", toast());

		// Two unread messages and one read one are seeded before login; the reminder later reads
		// "2" because only the unread ones are counted.
		message("你好", false);
		message("在吗", false);
		message("昨天的消息", true);
		logIn("13800000002", "secret2");
		// The feed list is captured once and re-read through rows(), so the waits below see rows
		// the adapter adds after each request returns.
		ListView feed = list(R.id.userZoneListView);
		// waitFor polls until the condition holds; asserting straight after logIn would race the
		// feed request.
		waitFor("friends' feed", () -> rows(feed).size() == 2);
		assertEquals("周远", text(head(), R.id.personal_center_user_name));
		assertEquals("1", text(head(), R.id.personal_user_notes_count));
		assertEquals("1", text(head(), R.id.personal_user_follow_count));
		assertEquals("0", text(head(), R.id.personal_user_fan_count));
		assertTrue(rows(feed).get(0).contains("林青|") && rows(feed).get(0).contains("开头很美"));
		assertTrue(rows(feed).get(1).contains("很安静的一本书"));
		waitFor("reminder", () -> page().findViewById(R.id.userZoneMessageReminderLayout).isShown());
		assertEquals("2", text(page(), R.id.userZoneMessageReminderTxt));

		// The read square replaces the friends' feed in the same ListView, so the row count moves
		// from 2 to 5.
		head().findViewById(R.id.personal_read_square_btn).performClick();
		waitFor("read square", () -> rows(feed).size() == 5);
		assertTrue(rows(feed).get(0).contains("想去看看"));

		open(page().findViewById(R.id.userZoneSettingBtn));
		assertTrue(top() instanceof SettingFragment);
		back();
		// Visiting the message page is what clears the reminder; the check after back() depends on
		// this visit.
		open(page().findViewById(R.id.userZoneMessageLayout));
		assertTrue(top() instanceof MessageFragment);
		back();
		assertFalse(page().findViewById(R.id.userZoneMessageReminderLayout).isShown());

		// Tapping one's own avatar opens the zone in its own mode: the title reads 我的动态 and the
		// edit control shows, unlike another user's zone in otherUsersZone.
		open(head().findViewById(R.id.personal_center_user_head));
		assertTrue(top() instanceof ZoneDynamicFragment);
		waitFor("my own zone", () -> rows(list(R.id.zoneListView)).size() == 3);
		assertEquals("我的动态", text(page(), R.id.zoneTitleTxt));
		assertTrue(page().findViewById(R.id.myZoneEdit).isShown());

		// A new message shows the count again; logging out from Settings takes it away.
		back();
		message("再见", false);
		// The header refresh is called directly with a null argument instead of a pull gesture; it
		// reloads the counts, so the new unread message brings the reminder back.
		center.getUserZoneFragment().onHeaderRefresh(null);
		waitFor("reminder again", () -> page().findViewById(R.id.userZoneMessageReminderLayout).isShown());
		open(page().findViewById(R.id.userZoneSettingBtn));
		open(page().findViewById(R.id.setting_logout_btn));
		// Logout goes through a confirmation dialog and only its positive button logs out; the
		// wait uses Utils.isLogin because the state changes asynchronously.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("logged out", () -> !Utils.isLogin());
		back();
		assertFalse(page().findViewById(R.id.userZoneMessageReminderLayout).isShown());
	}

	/** C2: a followed user's zone from the feed: info, feed, unfollow, follow again, chat. */
	@Test
	public void otherUsersZone() throws Exception {
		openCenter();
		logIn("13800000002", "secret2");
		waitFor("friends' feed", () -> shows(page(), "开头很美"));
		// The avatar in a feed row opens that note author's zone, here user 1, whom the logged-in
		// user 2 follows.
		open(row(page(), "开头很美").findViewById(R.id.booknoteItem_photo));
		ListView feed = list(R.id.zoneListView);
		waitFor("her zone", () -> rows(feed).size() == 2);
		assertEquals("TA的动态", text(page(), R.id.zoneTitleTxt));
		assertEquals("林青", text(page(), R.id.otherZoneName));
		assertEquals("1", text(page(), R.id.otherZoneFanCount));
		assertTrue(rows(feed).get(1).contains("很安静的一本书"));

		// Unfollowing takes two taps: alreadyFriends reveals cancelFriends, which sends the
		// request; the button state, the toast and the server's follows list are checked after
		// each step.
		page().findViewById(R.id.alreadyFriends).performClick();
		assertTrue(page().findViewById(R.id.cancelFriends).isShown());
		page().findViewById(R.id.cancelFriends).performClick();
		waitFor("unfollowed", () -> page().findViewById(R.id.notFriends).isShown());
		assertEquals("已取消关注", toast());
		// user(2).follows is the server's record, so an empty list proves the unfollow reached the
		// server and not just the view.
		assertTrue(user(2).follows.isEmpty());
		page().findViewById(R.id.notFriends).performClick();
		waitFor("followed", () -> page().findViewById(R.id.alreadyFriends).isShown());
		assertEquals("关注成功", toast());
		assertTrue(user(2).follows.contains(1));

		page().findViewById(R.id.zoneChatBtn).performClick();
		// AppLauncher.next returns the activity the app started, so its intent extras can be
		// checked; touid carries the other user's uid as a string.
		Activity chat = AppLauncher.next();
		assertEquals(ChatActivity_.class, chat.getClass());
		assertEquals("1", chat.getIntent().getStringExtra("touid"));
		assertEquals("林青", chat.getIntent().getStringExtra("nickname"));

		// Back from the chat, her notes are still hers.
		chat.findViewById(R.id.chatBackBtn).performClick();
		assertTrue(chat.isFinishing());
		// The zone's note button hands the zone owner's uid ("1") to MyNotesFragment, which then
		// titles itself for another user.
		open(page().findViewById(R.id.otherZoneNoteBtn));
		assertTrue(top() instanceof MyNotesFragment);
		assertEquals("1", ((MyNotesFragment) top()).getZoneUid());
		assertEquals("TA的批注", text(page(), R.id.myNoteTitleTxt));
	}

	/** C6: praise and collect from the feed, then the note's detail with its replies, and a reply. */
	@Test
	public void dynamicDetailPraiseCollectReply() throws Exception {
		// comments.get(3) is the note shown in the feed; a reply from its author, dated a minute
		// back, is added so the detail page has exactly one reply to list.
		Data.Comment note = StubServer.data.comments.get(3);
		Data.Reply thanks = new Data.Reply();
		thanks.id = StubServer.data.nextId();
		thanks.root = note.id;
		thanks.uid = 1;
		thanks.content = "谢谢阅读";
		thanks.atime = Data.now() - 60;
		StubServer.data.replies.add(thanks);
		openCenter();
		logIn("13800000002", "secret2");
		waitFor("friends' feed", () -> shows(page(), "开头很美"));
		View row = row(page(), "开头很美");
		// Praise and collect are checked on the server (praises holds user 2, collects holds book
		// 101) as well as in the row's own count and label.
		row.findViewById(R.id.book_note_star_layout).performClick();
		waitFor("praised", () -> "点赞成功".equals(toast()));
		assertTrue(note.praises.contains(2));
		assertEquals("1", text(row, R.id.book_note_praise_btn_count));
		row.findViewById(R.id.note_collect_btn).performClick();
		waitFor("collected", () -> "已收藏".equals(text(row, R.id.note_collect_btn_txt)));
		assertTrue(user(2).collects.contains(101));

		// Tapping the row itself, not its buttons, opens the note's DynamicDetailFragment.
		tapRow(page(), "开头很美");
		assertTrue(top() instanceof DynamicDetailFragment);
		ListView replies = list(R.id.dynamic_listView);
		waitFor("replies", () -> rows(replies).size() == 1);
		assertEquals("批注详情", text(page(), R.id.dynamic_title_txt));
		assertEquals("已收藏", text(page(), R.id.dynamicNoteBookCollectTxt));
		assertTrue(rows(replies).get(0).contains("谢谢阅读"));

		page().findViewById(R.id.dynamicNoteReplyBtn).performClick();
		Activity reply = AppLauncher.next();
		assertEquals(DynamiacDetailReplyActivity_.class, reply.getClass());
		EditText content = (EditText) reply.findViewById(R.id.dynamic_reply_content);
		// With "好]" and the cursor at position 2, the expression panel's delete removes the "]"
		// before the cursor, leaving "好"; the text is then reset before sending.
		content.setText("好]");
		content.setSelection(2);
		reply.findViewById(R.id.reply_expression_btn).performClick();
		reply.findViewById(R.id.delete_btn).performClick();
		assertEquals("好", content.getText().toString());
		content.setText("写得真好");
		reply.findViewById(R.id.dynamic_reply_send_btn).performClick();
		// Sending finishes the reply activity; the detail list then reloads to two rows and its
		// count label reads 评论(2).
		waitFor("reply sent", () -> reply.isFinishing());
		waitFor("replies again", () -> rows(replies).size() == 2);
		assertEquals("评论(2)", text(page(), R.id.dynamicNoteReplyCountTxt));
		// The reply the app sent is expected at index 1, after the reply seeded at the start of
		// this test.
		Data.Reply sent = StubServer.data.replies.get(1);
		assertEquals("写得真好", sent.content);
		assertEquals(2, sent.uid);
		assertEquals(note.id, sent.root);
	}

	/** A message 林青 sent 周远 from another phone. */
	static void message(String info, boolean read) {
		// Builds a message from uid 1 to uid 2, dated now, with nextId giving it a fresh id, and
		// appends it so the next load from the server sees it.
		Data.Message m = new Data.Message();
		m.id = StubServer.data.nextId();
		m.from = 1;
		m.to = 2;
		m.info = info;
		m.atime = Data.now();
		m.read = read;
		StubServer.data.messages.add(m);
	}
}
