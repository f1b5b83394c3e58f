/*
 * Covers start-up: the guide on first run, the start page leading to three main tabs with the
 * store selected, each tab's hosted activity, back-to-exit and receiver cleanup, and the update
 * check against the server's build id.
 */
package org.zentarix.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zentarix.AppTest;

import server.StubServer;

public class StartTest extends AppTest {

	@Test
	public void firstRunShowsGuideThenMainTabsWithStoreSelected() throws Exception {
		// The guide is built directly so the first-run path shows its 3 pages; tapStart reports
		// whether the start button worked.
		GuidePage_ guide = Robolectric.buildActivity(GuidePage_.class).setup().get();
		assertEquals(3, guide.mGuidepage.getAdapter().getCount());
		assertTrue(AppLauncher.tapStart(guide));
		assertEquals(StartPage_.class, AppLauncher.next().getClass());
		// idle(1100) advances time far enough for the start page to move on to MainActivity_.
		AppLauncher.idle(1100);
		MainActivity_ main = (MainActivity_) AppLauncher.next();
		assertEquals(3, main.getTabHost().getTabWidget().getTabCount());
		assertEquals("书架", main.getTabNames().get(0).getText().toString());
		assertEquals("书城", main.getTabNames().get(1).getText().toString());
		assertEquals("我的", main.getTabNames().get(2).getText().toString());
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertTrue(main.getLocalActivityManager().getActivity("bookstore") instanceof StoreActivity_);

		// A second launch skips the guide.
		GuidePage_ again = Robolectric.buildActivity(GuidePage_.class).setup().get();
		// Launched again, the guide finishes at once and goes straight to the start page, since
		// this is no longer the first run.
		assertTrue(again.isFinishing());
		assertEquals(StartPage_.class, AppLauncher.next().getClass());
	}

	@Test
	public void eachTabShowsItsActivity() throws Exception {
		MainActivity_ main = launch();
		Class<?>[] tabs = { BookShelfActivity_.class, StoreActivity_.class, CenterActivity_.class };
		// Tabs are visited in the order 0, 2, 1, so each click changes the current tab and the
		// store tab ends up selected.
		for (int i : new int[] { 0, 2, 1 }) {
			main.getTabHost().getTabWidget().getChildTabViewAt(i).performClick();
			AppLauncher.idle(0);
			Activity shown = main.getLocalActivityManager().getActivity(main.getTabHost().getCurrentTabTag());
			assertEquals(tabs[i], shown.getClass());
			assertTrue(shown.getWindow().getDecorView().isShown());
		}

		// Back twice at the store's root closes the app.
		Activity store = main.getLocalActivityManager().getActivity("bookstore");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two back presses at the store's root finish the main activity.
		store.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		store.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
		// Destroyed with the app, 我的 leaves no receiver behind.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
		assertFalse(Shadows.shadowOf(main.getApplication()).hasReceiverForIntent(new Intent("org.zentarix.book.updateUserInfo")));
	}

	@Test
	public void updateCheckOffersOnlyAHigherBuild() throws Exception {
		// Each check waits for the answer the app shows (dialog or toast), in one app instance.
		StubServer.data.buildId = "13";
		MainActivity_ main = launch();
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		assertEquals("是否下载更新?", Shadows.shadowOf(first).getMessage().toString());
		first.dismiss();

		// Settings "版本更新" asks again; the installed build itself is no update.
		main.getTabHost().setCurrentTab(2);
		AppLauncher.idle(0);
		Activity center = main.getLocalActivityManager().getActivity("myCenter");
		secondLater();
		root(center).findViewById(R.id.userZoneSettingBtn).performClick();
		AppLauncher.idle(0);
		root(center).findViewById(R.id.setting_version_update_btn).performClick();
		// Waits for a dialog other than the first, dismissed one.
		waitFor("settings update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != first);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// Build 12 is the installed one, so the check shows a toast and no new dialog.
		StubServer.data.buildId = "12";
		root(center).findViewById(R.id.setting_version_update_btn).performClick();
		waitFor("latest build", () -> "已经是最新版本！".equals(toast()));
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
