/*
 * Walks through Settings in one Robolectric test. It checks the register entry, logs in, then
 * works the image-download and note switches on a mobile network. It then clears the disk cache,
 * uses the share dialog and copies the about page's QQ text to the clipboard. onMobileData makes a
 * 3G network the active one, slide sends a down event and an up event to a switch, and prefs reads
 * the "book" preferences that the switches write.
 */
package org.zentarix.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.RandomAccessFile;

import host.AppLauncher;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

/** C10 from the settings button of the 我的 tab. */
public class SettingsTest extends MessageSteps {

	/** Register and login entries, the download-images switch, clearing the cache, about us, sharing. */
	@Test
	public void settings() throws Exception {
		openCenter();
		open(R.id.userZoneSettingBtn);
		// The register entry opens a LoginActivity_ already on the phone registration form.
		open(R.id.setting_register_btn);
		Activity register = AppLauncher.next();
		assertEquals(LoginActivity_.class, register.getClass());
		assertTrue(register.findViewById(R.id.resgiterPhoneTxt).isShown());
		logInFromSettings();

		// On mobile data, image downloading depends on the switch, and it is allowed before any
		// slide.
		onMobileData();
		assertTrue(Utils.isDownLoadImgAble());
		View download = center.findViewById(R.id.settting_on_off_switch);
		// Sliding to x=1000 stores download_img as true, and on mobile data that turns image
		// downloading off. Sliding back to 0 stores it as false.
		slide(download, 1000);
		assertTrue(prefs().getBoolean("download_img", false));
		assertFalse(Utils.isDownLoadImgAble());
		slide(download, 0);
		assertFalse(prefs().getBoolean("download_img", true));
		// Sliding the note switch to 0 stores note as false.
		slide(center.findViewById(R.id.setting_note_open), 0);
		assertFalse(prefs().getBoolean("note", true));

		// With nothing in the disk cache, clearing only reports that there is nothing to clear.
		center.findViewById(R.id.setting_clear_cache_btn).performClick();
		assertEquals("没有缓存可以清理", toast());
		// A 1 MiB file named "cover" is written into the disk cache directory of ImageLoader.
		// Clearing now asks for confirmation, and after confirming and idling the file is gone and
		// the size label reads 0.00M.
		File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cover");
		RandomAccessFile file = new RandomAccessFile(cached, "rw");
		file.setLength(1024 * 1024);
		file.close();
		center.findViewById(R.id.setting_clear_cache_btn).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppLauncher.idle(0);
		assertFalse(cached.exists());
		assertEquals("0.00M", text(page(), R.id.setting_cachesize_txt));

		// Choosing Weibo in the share dialog closes the dialog.
		open(R.id.setting_share_btn);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.btn_share_sina).performClick();
		AppLauncher.idle(0);
		assertFalse(share.isShowing());

		open(R.id.setting_about_us_btn);
		assertEquals("版本:1.1", text(page(), R.id.aboutVersionTxt));
		page().findViewById(R.id.aboutQQTxt).performClick();
		// Tapping the QQ text shows a toast and puts that same text on the clipboard.
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text(page(), R.id.aboutQQTxt), clip.getText().toString());
	}

	/** The phone is on a 3G network (Robolectric's default network has no type name). */
	private static void onMobileData() {
		// Builds a connected, available mobile NetworkInfo with the UMTS subtype, then gives it
		// the type name "MOBILE" that it would otherwise lack.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The built NetworkInfo becomes the active network that the app's ConnectivityManager
		// reports.
		shadowOf(cm).setActiveNetworkInfo(mobile);
	}

	/** Slides a switch with the finger, from its left end to x. */
	private static void slide(View slideSwitch, float x) {
		// Both events share one timestamp. DOWN is at (0, 0) and UP is at (x, 0), with no move
		// events between them.
		long t = SystemClock.uptimeMillis();
		slideSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		slideSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 0, 0));
	}

	private static SharedPreferences prefs() {
		// These are the private "book" preferences in which the switches store their values.
		return RuntimeEnvironment.getApplication().getSharedPreferences("book", Context.MODE_PRIVATE);
	}
}
