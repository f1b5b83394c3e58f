/*
 * Tests the review section of a book's detail page: paging, praising, the remarks tab, a review
 * thread with replies, and writing a new review. Tests seed Data.Comment rows on the stub server,
 * open the page, and check both the list on screen and the stored comments and replies. One test
 * wraps a server route so the praise answer is held back until the page has reloaded, and then
 * checks which row the late answer colours.
 */
package org.zentarix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import host.AppLauncher;
import org.junit.Test;
import org.zentarix.ebook.DynamiacDetailReplyActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.DynamicReply;

import server.Data;
import server.StubServer;

public class BookDetailCommentTest extends DetailTestBase {

	/** 写书评 while logged out opens the login screen: log in there. */
	void logIn() throws Exception {
		// Tapping 写书评 while logged out toasts and opens the login screen, which is then filled in;
		// tests call this once the page is open.
		view(R.id.bookdetailBookReviewBtn).performClick();
		assertEquals("请先登录", toast());
		logInOnLoginScreen(main, "13800000001", "secret1");
	}

	/**
	 * Fills the text box and taps send; it serves both the reply screen and the review writer,
	 * which share these ids.
	 */
	static void send(Activity reply, String text) {
		((EditText) reply.findViewById(R.id.dynamic_reply_content)).setText(text);
		reply.findViewById(R.id.dynamic_reply_send_btn).performClick();
	}

	@Test
	public void reviewsPageAndPraiseAndRemarksShow() throws Exception {
		Data.User zhou = StubServer.data.users.get(2);
		// The first page holds 10 rows, newest first, so 第11条书评 is at the top; the 11 added
		// reviews plus the 2 seeded ones make 13 in all.
		for (int i = 1; i <= 11; i++) {
			Data.Comment c = new Data.Comment();
			c.id = StubServer.data.nextId();
			c.uid = zhou.uid;
			c.book = 101;
			c.type = "Book";
			c.info = "第" + i + "条书评";
			c.point = 3;
			c.atime = Data.now();
			StubServer.data.comments.add(c);
		}
		openDetail("山间小路");
		ListView reviews = (ListView) view(R.id.bookDetailCommentView).findViewById(R.id.bookDetailUserComment);
		assertEquals(10, reviews.getCount());
		assertEquals("第11条书评", ((TextView) reviews.getChildAt(0)
				.findViewById(R.id.bookdetail_user_comment_content)).getText().toString());
		// Scrolled to the bottom, the page asks for page 2.
		ScrollView scroll = (ScrollView) view(R.id.myScrollView);
		AppLauncher.idle(0);
		// Scrolling to the child's height minus the viewport height puts the view at its bottom,
		// which asks for page 2; 13 rows means the last 3 arrived.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getMeasuredHeight());
		waitFor("page 2", () -> reviews.getCount() == 13);
		assertTrue(shows(reviews, "很安静的一本书，适合睡前读。"));

		logIn();
		View review = row(reviews, "故事平淡但是耐读。");
		TextView praises = (TextView) review.findViewById(R.id.bookdetail_user_comment_parise_count);
		Data.Comment seedReview = StubServer.data.comments.get(1);
		// The praise count changes at once on the tap, before the server answers; the wait then
		// checks that the server's praises list holds user 1.
		review.findViewById(R.id.bookdetail_user_comment_parise_btn).performClick();
		assertEquals("1", praises.getText().toString());
		waitFor("praised", () -> seedReview.praises.contains(1));
		// A second tap undoes the praise, both on screen and on the server.
		review.findViewById(R.id.bookdetail_user_comment_parise_btn).performClick();
		assertEquals("0", praises.getText().toString());
		waitFor("praise cancelled", () -> seedReview.praises.isEmpty());

		// idle(50) lets the tab switch settle; the remark view then replaces the comment view.
		view(R.id.bookdetailRelatedRemarkBtn).performClick();
		AppLauncher.idle(50);
		assertFalse(view(R.id.bookDetailCommentView).isShown());
		View remarks = view(R.id.bookDetailRemarkView);
		assertTrue(shows(remarks, "清晨的光") && shows(remarks, "开头很美。"));
	}

	/** The praise is answered after the page has reloaded (with a new review): only the praised row turns praised. */
	@Test
	public void praiseColoursOnlyThePraisedReview() throws Exception {
		openDetail("山间小路");
		logIn();
		ListView reviews = (ListView) view(R.id.bookDetailCommentView).findViewById(R.id.bookDetailUserComment);
		CountDownLatch answer = new CountDownLatch(1);
		// The original praise route is kept so the wrapper can call it and so it can be put back
		// in the finally block.
		StubServer.Route praise = routeOf("comment/praise-book-comment");
		StubServer.route("comment/praise-book-comment", call -> {
			// handle runs first, so the praise is stored while the app still waits for its answer.
			Object done = praise.handle(call);
			while (answer.getCount() > 0) {
				StubServer.class.wait(20); // frees the server's lock for the page's other calls
			}
			return done;
		});
		try {
			row(reviews, "故事平淡但是耐读。").findViewById(R.id.bookdetail_user_comment_parise_btn).performClick();
			waitFor("praised", () -> StubServer.data.comments.get(1).praises.contains(1));
			Data.Comment c = new Data.Comment();
			c.id = StubServer.data.nextId();
			c.uid = 2;
			c.book = 101;
			c.type = "Book";
			c.info = "又读了一遍。";
			c.point = 4;
			c.atime = Data.now();
			// The list is changed under the StubServer.class lock so it cannot overlap a running
			// server handler.
			synchronized (StubServer.class) {
				StubServer.data.comments.add(c);
			}
			pullToRefresh();
			// The 2 seeded reviews plus the new one give 3 rows, so the held praise answer arrives
			// after the list's rows were rebuilt.
			waitFor("reloaded", () -> reviews.getCount() == 3);
		} finally {
			// Releasing the latch and restoring the route in finally keeps a failed wait from
			// blocking the server for later tests.
			answer.countDown();
			StubServer.route("comment/praise-book-comment", praise);
		}
		// finishRequests lets the held praise answer land before the colours are read.
		finishRequests();
		assertEquals(store.getResources().getColor(R.color.pressed_orange), ((TextView) row(reviews, "故事平淡但是耐读。")
				.findViewById(R.id.bookdetail_user_comment_parise_count)).getCurrentTextColor());
		// The last row, the new unpraised review, keeps the grey count colour.
		assertEquals(Color.parseColor("#9c9c9c"), ((TextView) reviews.getChildAt(reviews.getChildCount() - 1)
				.findViewById(R.id.bookdetail_user_comment_parise_count)).getCurrentTextColor());
	}

	@Test
	public void threadShowsRepliesAndTakesNewOnes() throws Exception {
		openDetail("山间小路");
		logIn();
		ListView reviews = (ListView) view(R.id.bookDetailCommentView).findViewById(R.id.bookDetailUserComment);
		secondLater();
		row(reviews, "故事平淡但是耐读。").performClick();
		waitFor("thread", () -> shows(page(), "评论详情") && shows(page(), "评论(0)"));
		assertTrue(shows(page(), "故事平淡但是耐读。"));

		page().findViewById(R.id.dynamicReviewReplyBtn).performClick();
		Activity reply = nextActivity();
		// An empty reply is refused with a toast and the activity stays open for the next send.
		send(reply, "");
		assertEquals("请输入回复内容!", toast());
		send(reply, "写得好");
		waitFor("reply shown", () -> reply.isFinishing() && shows(page(), "评论(1)") && shows(page(), "写得好"));
		Data.Reply first = StubServer.data.replies.get(0);
		assertEquals(1, first.uid);
		// A reply to the review itself has touid 0; the reply to a reply below gets touid 1 and a
		// replyto equal to the first reply's id.
		assertEquals(0, first.touid);

		// Replying to a reply names its author.
		row(page().findViewById(R.id.dynamicListView), "写得好")
				.findViewById(R.id.dynamic_reply_item_reply_ib).performClick();
		Activity second = nextActivity();
		// The reply screen's prompt names the author being answered.
		assertTrue(shows(root(second), "回复林青"));
		send(second, "谢谢");
		ListView thread = (ListView) page().findViewById(R.id.dynamicListView);
		waitFor("second reply", () -> shows(page(), "评论(2)") && thread.getCount() == 3);
		// The item at position 2 is the second reply, carrying its target's nickname.
		DynamicReply shown = (DynamicReply) thread.getItemAtPosition(2);
		assertEquals("谢谢", shown.getInfo());
		assertEquals("林青", shown.getTonickname());
		assertEquals(first.id, StubServer.data.replies.get(1).replyto);
		assertEquals(1, StubServer.data.replies.get(1).touid);
	}

	@Test
	public void writeReviewNeedsTextAndRecordsThePoint() throws Exception {
		openDetail("山间小路");
		logIn();
		// before is the comment count, so an empty send can be shown to add nothing and the new
		// review is found at that index.
		int before = StubServer.data.comments.size();
		view(R.id.bookdetailBookReviewBtn).performClick();
		Activity write = nextActivity();
		assertTrue(shows(root(write), "我要评论") && write.findViewById(R.id.score_rating).isShown());
		send(write, "");
		assertEquals("书评内容不能为空！", toast());
		assertEquals(before, StubServer.data.comments.size());

		((RatingBar) write.findViewById(R.id.score_rating)).setRating(4);
		send(write, "读完很放松。");
		waitFor("review sent", () -> write.isFinishing());
		assertEquals("书评发表成功", toast());
		Data.Comment review = StubServer.data.comments.get(before);
		assertEquals("Book", review.type);
		assertEquals(101, review.book);
		assertEquals(4, review.point);
		assertEquals(1, review.uid);

		// The new review shows in the list only after a refresh reloads it.
		pullToRefresh();
		waitFor("review listed", () -> shows(view(R.id.bookDetailCommentView), "读完很放松。"));
	}

	/**
	 * Takes the next started activity and checks it is the reply screen, which both the replies
	 * and the review writer use.
	 */
	static Activity nextActivity() {
		Activity a = AppLauncher.next();
		assertEquals(DynamiacDetailReplyActivity_.class, a.getClass());
		return a;
	}
}
