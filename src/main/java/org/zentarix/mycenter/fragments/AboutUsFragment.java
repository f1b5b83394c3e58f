/*
 * Shows an about screen. On view setup it fills the version label from the installed package's
 * version name. Its click handlers open a web page, start a phone dial, copy the QQ label's text
 * to the clipboard or go back. The pause and resume hooks report the page's end and start to
 * MobclickAgent.
 */
package org.zentarix.mycenter.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.R;
import org.zentarix.util.Utils;

@EFragment(R.layout.about_us)
public class AboutUsFragment extends BaseFragment {

	@ViewById
	RelativeLayout aboutBackBtn;

	@ViewById
	TextView aboutVersionTxt;

	@ViewById
	TextView aboutTelTxt;

	@ViewById
	TextView aboutAdressTxt;

	@ViewById
	TextView aboutQQTxt;

	/**
	 * Trims the text before placing it on the clipboard, then shows a short confirmation toast. It
	 * is static, so any context that can supply the clipboard service can use it.
	 */
	public static void copy(String content, Context context) {
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(content.trim());
		Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
	}

	@AfterViews
	void init() {
		String pkName = mActivity.getPackageName();
		// Fallback shown if the package lookup throws; the lookup passes flags 0 because only the
		// version name is read.
		String versionName = "1.1";
		try {
			versionName = mActivity.getPackageManager().getPackageInfo(pkName,
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		aboutVersionTxt.setText("版本:" + versionName);
	}

	@Click
	void aboutAdressTxt() {
		Intent i = new Intent();
		i.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse("http://book.example/");
		i.setData(content_url);
		startActivity(i);
	}

	@Click
	void aboutTelTxt() {
		// Dials whatever text the phone label currently shows, so changing that label changes the
		// number. ACTION_DIAL only opens the dialer with the number filled in; it does not place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ aboutTelTxt.getText()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Click
	void aboutQQTxt() {
		copy(aboutQQTxt.getText().toString(), mActivity);
	}

	@Click
	void aboutBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于我们界面");
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于我们界面");
		MobclickAgent.onResume(mActivity);
	}

}
