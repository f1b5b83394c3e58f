package org.zentarix.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.Arrays;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.zentarix.ebook.R;

import server.Data;
import server.StubServer;

/** R3 the collected books tab and removing a book from the collection. */
public class CollectedShelfTest extends ShelfSteps {

	@Test
	public void collectedBooksPageRefreshStayOfflineAndCanBeRemoved() throws Exception {
		Data.User lin = StubServer.data.users.get(1);
		lin.collects.addAll(StubServer.data.books.keySet());
		openShelf();
		click(R.id.bookrack_edit_button_radio_collect);
		assertTrue(shows(root(shelf), "还没有收藏的书"));
		logInFrom(R.id.collect_null_tologin);
		ListView list = (ListView) view(R.id.collect_book_list);
		waitFor("first page", () -> list.getCount() == 10);
		assertTrue(list.isShown());
		assertEquals("远行的歌 何方 ￥2.00", row(list, 0));

		// 取消收藏 on a row; the row now there opens its own book.
		list.getChildAt(0).findViewById(R.id.book_collect_btn).performClick();
		waitFor("removed", () -> list.getCount() == 9);
		assertFalse(lin.collects.contains(402));
		assertEquals("四季短诗 何方 免费", row(list, 0));
		tapRow(list, "四季短诗");
		assertEquals("401", ReflectionHelpers.getField(
				shelf.getSupportFragmentManager().findFragmentById(R.id.bookShelfContent), "myBookVid"));
		shelf.onBackPressed();
		AppLauncher.idle(0);

		// At the list's end the next page comes, without the removed book.
		list.setSelection(8);
		AppLauncher.idle(20);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener"))
				.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("second page", () -> list.getCount() > 9);
		assertEquals("山间小路 林青 免费", row(list, list.getCount() - 1));
		assertEquals("四季短诗 何方 免费", row(list, 0));

		// Pulling the list down reloads it from the server.
		lin.collects.retainAll(Arrays.asList(101, 102));
		pullDown(view(R.id.collect_layout));
		waitFor("reloaded", () -> list.getCount() == 2);
		assertEquals("海边的灯塔 周远 ￥6.00", row(list, 0));

		// Offline, the next start shows the cached first page.
		lin.collects.add(103);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		openShelf();
		click(R.id.bookrack_edit_button_radio_collect);
		ListView cached = (ListView) view(R.id.collect_book_list);
		AppLauncher.idle(20);
		assertEquals(2, cached.getCount());
		assertEquals("山间小路 林青 免费", row(cached, 1));
	}

	@Test
	public void anEndedSessionKeepsTheRowAndShowsTheServersMessage() throws Exception {
		Data.User lin = StubServer.data.users.get(1);
		ListView list = collectedAfterLogIn(lin);

		StubServer.data.sessions.clear();
		list.getChildAt(0).findViewById(R.id.book_collect_btn).performClick();
		waitFor("message", () -> "请先登录".equals(toast()));
		assertEquals(2, list.getCount());
		assertTrue(lin.collects.contains(102));

		ShadowToast.reset();
		pullDown(view(R.id.collect_layout));
		waitFor("message", () -> ShadowToast.getLatestToast() != null && "请先登录".equals(toast()));
		assertTrue(view(R.id.bookrack_collect_empty_view).isShown());
	}

	@Test
	public void aPhotoPickedForTheAvatarReloadsTheCollectedBooksOnce() throws Exception {
		Data.User lin = StubServer.data.users.get(1);
		ListView list = collectedAfterLogIn(lin);

		// A book collected on another phone meanwhile; then 我的 > 设置 > 修改资料 > head image > 从相册:
		// the picked photo's result reaches every tab, and the list loads page 1 anew.
		lin.collects.add(103);
		main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
		AppLauncher.idle(0);
		Activity center = main.getLocalActivityManager().getActivity("myCenter");
		for (int id : new int[] { R.id.userZoneSettingBtn, R.id.setting_edit_user_info_btn, R.id.user_info_edit_head_img }) {
			secondLater();
			center.findViewById(id).performClick();
			AppLauncher.idle(0);
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_method_from_album_lin).performClick();
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		waitFor("reloaded", () -> list.getCount() != 2);
		assertEquals(3, list.getCount());
	}

	/** lin has books 101 and 102 collected and logs in from the collect tab, which then lists both. */
	ListView collectedAfterLogIn(Data.User lin) throws Exception {
		lin.collects.add(101);
		lin.collects.add(102);
		openShelf();
		click(R.id.bookrack_edit_button_radio_collect);
		logInFrom(R.id.collect_null_tologin);
		ListView list = (ListView) view(R.id.collect_book_list);
		waitFor("collected books", () -> list.getCount() == 2);
		return list;
	}

	/** The row's name, author and price, scrolled into view. */
	String row(ListView list, int position) {
		list.setSelection(position);
		AppLauncher.idle(20);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return text(row, R.id.book_name) + " " + text(row, R.id.book_author) + " " + text(row, R.id.book_price);
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pullDown(View layout) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 12; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, 100, 20 + Math.min(i, 11) * 60, 0);
			layout.dispatchTouchEvent(e);
			e.recycle();
		}
		AppLauncher.idle(20);
	}
}
