/*
 * Covers the buying side of a book's detail page: collecting, the cart dialog, checkout that comes
 * back unpaid, the cart rows' actions, and download once the book is bought. Each step taps the
 * page, waits for the toast, text or drawable the app shows, and then checks the user's collects,
 * cart and purchases and the server's orders.
 */
package org.zentarix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.zentarix.ebook.R;

import server.Data;
import server.StubServer;

public class BookDetailBuyTest extends DetailTestBase {

	/**
	 * Reads which drawable resource the collect button's image was created from, so the collected
	 * and uncollected states can be told apart by resource id.
	 */
	int collectIcon() {
		return shadowOf(((ImageView) view(R.id.bookdetailBookIsCollectBtn)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void collectAsksForLoginThenCollectsAndUncollects() throws Exception {
		// The first tap while logged out only toasts and opens the login screen;
		// logInOnLoginScreen completes the login, and nothing is collected yet.
		openDetail("山间小路");
		Data.User lin = StubServer.data.users.get(1);
		view(R.id.bookdetailBookIsCollectBtn).performClick();
		assertEquals("请先登录", toast());
		logInOnLoginScreen(main, "13800000001", "secret1");
		assertTrue(lin.collects.isEmpty());

		view(R.id.bookdetailBookIsCollectBtn).performClick();
		waitFor("collected", () -> collectIcon() == R.drawable.book_view_btn_collect_ic_click);
		assertEquals("收藏成功", toast());
		// The collects are compared as a list, so it must hold exactly the single entry 101.
		assertEquals(Arrays.asList(101), Arrays.asList(lin.collects.toArray()));

		view(R.id.bookdetailBookIsCollectBtn).performClick();
		waitFor("uncollected", () -> collectIcon() == R.drawable.book_view_btn_collect_ic);
		assertEquals("取消收藏成功", toast());
		assertTrue(lin.collects.isEmpty());
	}

	@Test
	public void cartKeepsTheBookPayStaysUnpaidAndCartRowsAct() throws Exception {
		openDetail("海边的灯塔");
		Data.User lin = StubServer.data.users.get(1);
		view(R.id.bookdetailShoppingcarBtn).performClick();
		logInOnLoginScreen(main, "13800000001", "secret1");

		view(R.id.bookdetailShoppingcarBtn).performClick();
		waitFor("cart", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog cart = ShadowAlertDialog.getLatestAlertDialog();
		// idle(0) lets the dialog's list lay out before its rows are searched.
		AppLauncher.idle(0);
		View rows = cart.getWindow().getDecorView();
		assertTrue(shows(rows, "海边的灯塔") && shows(rows, "￥6.00"));
		assertEquals(Arrays.asList(102), lin.cart);

		// 结算: the order is made, WeChat pay (billing stand-in) answers unpaid and the app says so.
		cart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The order count and the toast are waited on together, since the order is created on the
		// server before the pay answer reaches the app.
		waitFor("pay answer", () -> StubServer.data.orders.size() == 1 && "微信支付未完成，订单未支付".equals(toast()));
		assertFalse(StubServer.data.orders.get(0).paid);
		assertTrue(lin.purchases.isEmpty());
		assertEquals("￥6.00", text(R.id.messageDetailTxt));
		// While unpaid, the download button is refused with a toast.
		view(R.id.downloadBtn).performClick();
		assertEquals("请先购买此书", toast());

		// The cart's rows: move one to the favourites, delete the other.
		lin.cart.add(104);
		view(R.id.bookdetailShoppingcarBtn).performClick();
		// Waits for a new dialog instance, because the earlier cart dialog stays the latest until
		// the new one is built.
		waitFor("cart again", () -> ShadowAlertDialog.getLatestAlertDialog() != cart);
		AppLauncher.idle(0);
		rows = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		View row104 = findText(rows, "雨夜故事集");
		// Walks up from the title text to the first ancestor that holds the collect button, which
		// is the row itself.
		while (row104.findViewById(R.id.shoppingcart_colect) == null) {
			row104 = (View) row104.getParent();
		}
		row104.findViewById(R.id.shoppingcart_colect).performClick();
		waitFor("moved to favourites", () -> lin.collects.contains(104) && !lin.cart.contains(104)
				&& "删除成功".equals(toast()));
		// rows was reassigned above, so a final copy is needed for the lambda.
		final View shown = rows;
		waitFor("row gone", () -> !shows(shown, "雨夜故事集"));
		rows.findViewById(R.id.shoppingcart_delete).performClick();
		// Delete asks for confirmation in a plain dialog; noticeSend is its confirm button.
		ShadowDialog.getLatestDialog().findViewById(R.id.noticeSend).performClick();
		waitFor("deleted", () -> lin.cart.isEmpty() && !shows(shown, "海边的灯塔"));
		// 购物车 on the page puts the deleted book in again.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		view(R.id.bookdetailShoppingcarBtn).performClick();
		waitFor("in the cart again", () -> "已加入购物车".equals(toast()) && lin.cart.contains(102));

		// Once the server records the book as bought (from here), the page shows it and it downloads.
		lin.purchases.add(102);
		pullToRefresh();
		waitFor("bought", () -> text(R.id.messageDetailTxt).equals("已购买"));
		assertFalse(view(R.id.bookdetailBookPurchaseBtn).isShown());
		view(R.id.downloadBtn).performClick();
		waitFor("downloaded", () -> text(R.id.downloadBtn).equals("阅读"));
		assertTrue(new File(store.getFilesDir(), "data/book102/102.db").exists());
	}
}
