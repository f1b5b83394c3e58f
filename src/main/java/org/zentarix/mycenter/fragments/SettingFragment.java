/*
 * Drives the settings tab: it shows the login state with avatar, nickname and sex icon, the cache
 * size and app version, and it stores two toggles in the "book" preferences. Click handlers open
 * login, feedback, store rating and sharing, and run cache clearing, logout and an update check.
 * The update check queues a download whose id is kept in myDownloadReference, so the two download
 * broadcast receivers react only to that download. The receivers are registered after injection
 * and unregistered in onDestroy, and login results come back through onTabFragmentResult, which
 * repeats the logged-in setup from init.
 */
package org.zentarix.mycenter.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.CenterActivity.OnTabFragmentResultListener;
import org.zentarix.ebook.FeedBackActivity_;
import org.zentarix.ebook.LoginActivity_;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.AppUpdateEntity;
import org.zentarix.ebook.entity.UserInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.ebook.views.SlideSwitch;
import org.zentarix.pullableview.OnRefreshListener;
import org.zentarix.pullableview.PullToRefreshLayout;
import org.zentarix.pullableview.PullableScrollView;
import org.zentarix.util.Utils;

@EFragment(R.layout.fragment_setting_layout)
public class SettingFragment extends BaseFragment implements OnTabFragmentResultListener,OnRefreshListener{

	/**
	 * Used only as a frame: both pull callbacks end at once without reloading anything.
	 */
	@ViewById PullToRefreshLayout setingPullView;
	
	@ViewById PullableScrollView settingScrollView;
	@ViewById RelativeLayout settingBackBtn;
	@ViewById TextView settingLoginUserNameTxt;
	@ViewById ImageView settingLoginUserSex;
	@ViewById RoundAngleImageView settingUserHeadImg;
	@ViewById LinearLayout settingLoginAfterLayout;//有登录（LinearLayout）
	@ViewById TextView settingLoginBtn;//登录
	
	@ViewById LinearLayout settingEditUserInfoBtn;//编辑资料
	@ViewById LinearLayout settingClearCacheBtn;//清除缓存
	@ViewById TextView settingCacheSizeTxt;//缓存大小
	@ViewById LinearLayout settingVersionsUpdateBtn;//版本更新
	@ViewById LinearLayout settingFeedbackBtn;//意见反馈
	@ViewById LinearLayout settingAboutUsBtn;//关于我们
	@ViewById LinearLayout settingShareBtn;//分享好友
	@ViewById LinearLayout settingScoreBtn;//支持我们
	@ViewById LinearLayout settingDownLoadImgSwitchBtn;//下载图片(表示的是设置文字的控件)
	@ViewById LinearLayout settingRegisterBtn;//注册
	@ViewById SlideSwitch settingDownloadSwitch;//（下载switch）
	@ViewById LinearLayout settingNoteSwitheBtn;
	@ViewById LinearLayout settingNoteLayout;//点评提醒
	@ViewById LinearLayout settingLogoutBtn;//退出登录（LinearLayout）
	@ViewById SlideSwitch settingNoteSwitch;
	@ViewById TextView settingVersionsTxt;
	
	/**
	 * Filled only when a user is logged in, either in init or after a successful login result.
	 */
	UserInfo userInfo;
	/**
	 * The private "book" preference file holding "note" (default true) and "download_img" (default
	 * false).
	 */
	SharedPreferences userSettingInfo;
	/**
	 * Request code for every login launch; the parameter of onTabFragmentResult with the same name
	 * shadows it.
	 */
	public static final int requestCode = 1;
	@AfterViews
	public void init(){
		setingPullView.findViewById(R.id.content_view).setVisibility(View.GONE);
		setingPullView.findViewById(R.id.refresh_view).setVisibility(View.GONE);
		// Load-more view is made visible and pull is enabled below, but the listener just finishes
		// both gestures immediately.
		setingPullView.setLoadMoreVibile(true);//自己的上拉控件可见在监听的时候。
		setingPullView.setRefreshViewBackgroud(R.color.topbarBackground);
		setingPullView.setLoadmoreViewBackgroud(R.color.footBackground);
		//下拉刷新监听事件
		setingPullView.setOnRefreshListener(this);
		setingPullView.setPullOrDownAble(true); 
		settingNoteSwitch.setOnChangedListener(swithcListener);
		settingDownloadSwitch.setOnChangedListener(swithcListener);
		// Each entry of the cache directory goes through getFolderSize, so plain files lying
		// directly in it add 0 and only subfolders count.
		File[] files = mActivity.getCacheDir().listFiles();
		float floatCacheSize = 0f;
		for (File file : files) {
			floatCacheSize += getFolderSize(file);
		}
		// The sum of already truncated megabyte values, e.g. folders of 11.7 and 0.0 show as
		// "11.7M".
		settingCacheSizeTxt.setText(floatCacheSize+"M");
		String packageName = mActivity.getPackageName();
		// Fallback text used when the package lookup throws.
		String versionName = "1.1";
		try {
			PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(packageName, 0);
			versionName = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		settingVersionsTxt.setText("版本:"+versionName);
		// Both the login flag and stored user data are needed; otherwise the logged-out layout is
		// shown and note, logout and edit rows are hidden.
		if (Utils.isLogin()&&Utils.getLoginUserData()!=null) {
			userInfo = Utils.getLoginUserData().getInfo();
			Utils.loadImageToView(mActivity, R.drawable.comm_user_default_img, "http://book.reader.example/avatar/w150/"+userInfo.getAvatar(), settingUserHeadImg);
			settingLoginBtn.setVisibility(View.GONE);
			settingLoginAfterLayout.setVisibility(View.VISIBLE);
			settingLoginUserNameTxt.setText(userInfo.getNickname());
			// Any sex value other than "男" selects the nv icon.
			if (userInfo.getSex().equals("男")) {
				settingLoginUserSex.setBackgroundResource(R.drawable.comm_user_msg_sex_nan);
			}else {
				settingLoginUserSex.setBackgroundResource(R.drawable.comm_user_msg_sex_nv);
			}
			settingRegisterBtn.setVisibility(View.GONE);
		}
		else{
			settingLoginBtn.setVisibility(View.VISIBLE);
			settingLoginAfterLayout.setVisibility(View.GONE);
			settingRegisterBtn.setVisibility(View.VISIBLE);
			settingNoteLayout.setVisibility(View.GONE);
			settingLogoutBtn.setVisibility(View.GONE);
			settingEditUserInfoBtn.setVisibility(View.GONE);
		}
		// Switch states are restored from preferences after the listeners are attached above.
		userSettingInfo = mActivity.getSharedPreferences("book",Context.MODE_PRIVATE);
		boolean isChecked_note = userSettingInfo.getBoolean("note", true);
		settingNoteSwitch.setStatus(isChecked_note);
		boolean isChecked_img = userSettingInfo.getBoolean("download_img", false);
		settingDownloadSwitch.setStatus(isChecked_img);
	}

	@AfterInject
	void initInject(){
		// Registering at injection time means both receivers live from fragment creation until
		// onDestroy, which unregisters them.
		IntentFilter FILTER = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		IntentFilter FILTER1 = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		//注册广播接收者，监听程序下载完成的广播
		mActivity.registerReceiver(updateAppReceiver, FILTER);
		mActivity.registerReceiver(updateNotiveViewClickReceiver, FILTER1);
	}

	/**
	 * Register and login both open the login activity, but register adds isLoginFragment=false;
	 * neither does anything when already logged in.
	 */
	@Click void settingRegisterBtn(){
		if(!Utils.isLogin()){
			Intent intent = new Intent(mActivity,LoginActivity_.class);
			intent.putExtra("isLoginFragment", false);
			// Started from the parent activity, so the result is delivered to that activity with
			// requestCode 1 rather than to this fragment.
			mActivity.getParent().startActivityForResult(intent, requestCode);
			mActivity.getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	@Click void settingBackBtn()
	{
		Utils.fragmentBack(mActivity);
	}
	@Click void settingLoginBtn(){
		if(!Utils.isLogin()){
			Intent intent = new Intent(mActivity,LoginActivity_.class);
			mActivity.getParent().startActivityForResult(intent, requestCode);
			mActivity.getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	@Click void settingScoreBtn(){
		// The market scheme lets any installed store app handle the details page for this package.
		Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());  
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);  
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		try {  
			startActivity(goToMarket);  
		} catch (ActivityNotFoundException e) {  
			Log.w("Fragment", "Android Market is not installed");
			Toast.makeText(mActivity, "请先安装腾讯应用宝！", Toast.LENGTH_SHORT).show();
		} 
	}
	@Click void settingUserHeadImg(){
		if(!Utils.isLogin()){
			Intent intent = new Intent(mActivity,LoginActivity_.class);
			mActivity.getParent().startActivityForResult(intent, requestCode);
			mActivity.getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	/**
	 * Shared by both switches; it reads each switch's own getStatus instead of the isOn argument
	 * and writes the key matching the view id.
	 */
	private SlideSwitch.OnChangedListener swithcListener = new SlideSwitch.OnChangedListener() {

		@Override
		public void OnChanged(SlideSwitch v, boolean isOn) {
			if (userSettingInfo==null) {
				userSettingInfo = mActivity.getSharedPreferences("book",Context.MODE_PRIVATE);
			}
			// Example: the note switch turned on stores note=true; turned off, the next branch
			// stores note=false.
			if (settingNoteSwitch.getStatus()&&v.getId()==R.id.setting_note_open) {
				SharedPreferences.Editor editor = userSettingInfo.edit();
				editor.putBoolean("note", true);
				editor.commit();
			}
			else if(v.getId()==R.id.setting_note_open)
			{
				SharedPreferences.Editor editor = userSettingInfo.edit();
				editor.putBoolean("note", false);
				editor.commit();
			}else if(v.getId()==R.id.settting_on_off_switch){
				if(settingDownloadSwitch.getStatus()){
					SharedPreferences.Editor editor = userSettingInfo.edit();
					editor.putBoolean("download_img", true);
					editor.commit();
				}else {
					SharedPreferences.Editor editor = userSettingInfo.edit();
					editor.putBoolean("download_img", false);
					editor.commit();
				}
			}
		}
	};

	/**
	 * Tapping the row flips the switch and writes the new value itself, in parallel with the
	 * switch listener.
	 */
	@Click void settingDownLoadImgSwitchBtn(){
		userSettingInfo = mActivity.getSharedPreferences("book",Context.MODE_PRIVATE);
		if(settingDownloadSwitch.getStatus()){
			settingDownloadSwitch.setStatus(false);
			SharedPreferences.Editor editor = userSettingInfo.edit();
			editor.putBoolean("download_img", false);
			editor.commit();
		}else {
			settingDownloadSwitch.setStatus(true);
			SharedPreferences.Editor editor = userSettingInfo.edit();
			editor.putBoolean("download_img", true);
			editor.commit();
		}
	}
	/**
	 * Same toggle-and-store pattern as the download row, for the "note" key.
	 */
	@Click void settingNoteSwitheBtn(){
		userSettingInfo = mActivity.getSharedPreferences("book",Context.MODE_PRIVATE);
		if(settingNoteSwitch.getStatus()){
			settingNoteSwitch.setStatus(false);
			SharedPreferences.Editor editor = userSettingInfo.edit();
			editor.putBoolean("note", false);
			editor.commit();
		}else {
			settingNoteSwitch.setStatus(true);
			SharedPreferences.Editor editor = userSettingInfo.edit();
			editor.putBoolean("note", true);
			editor.commit();
		}
	}
	/**
	 * Set when the user confirms stopping the download, so the next matching completion skips the
	 * installer.
	 */
	boolean isCancelDownload = false;
	BroadcastReceiver updateAppReceiver = new BroadcastReceiver(){   
		@Override   
		public void onReceive(Context context, Intent intent){
			// Missing extra gives -1, which never equals myDownloadReference (0 before any
			// enqueue).
			long v_myDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			//判断是否是我们发出的下载请求
			if (myDownloadReference == v_myDownloadId) {
				DownloadManager manager = (DownloadManager)mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
				Log.v("update-download-apk", "complete");
				// A cancelled download skips the installer, but the flag is still reset below.
				if (!isCancelDownload) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					Uri fileUri = manager.getUriForDownloadedFile(v_myDownloadId);
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					install.setDataAndType(fileUri, "application/vnd.android.package-archive");
					// getUriForDownloadedFile returns null when the download did not succeed, so
					// the installer opens only for a finished file.
					if (fileUri != null) {
						startActivity(install);//启动安装程序
					}
				}
				// Reset for the next download regardless of whether the installer opened.
				isCancelDownload = false;
			}
		}
	};
	BroadcastReceiver updateNotiveViewClickReceiver = new BroadcastReceiver(){   
		@Override   
		public void onReceive(Context context, Intent intent){
			// A notification click may carry several ids; a dialog appears for each one matching
			// the tracked download.
			long[] v_ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
			for (long v_fid : v_ids) {
				//判断是否是我们发出的下载请求
				if(myDownloadReference==v_fid){
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					builder.setTitle("荣耀阅读检测到新版本");
					builder.setMessage("是否停止下载？");
					builder.setPositiveButton("确认", new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag is set before remove so the completion receiver skips the
							// install for this id.
							isCancelDownload = true;
							DownloadManager dmManager = (DownloadManager)mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
							dmManager.remove(myDownloadReference);
						}
					}).setNegativeButton("取消", null);
					builder.show();
				}
			}
		}
	};
	@Click void settingEditUserInfoBtn(){
		((CenterActivity)mActivity).addEditUserInfoFragment();
	}
	@Override
	public void onTabFragmentResult(int requestCode, int resultCode,Intent data) {
		// Only RESULT_OK changes the view; it mirrors the logged-in setup from init and also
		// reveals the edit, note and logout rows.
		if(resultCode==Activity.RESULT_OK)//说明子账户登录了。
		{
			userInfo = Utils.getLoginUserData().getInfo();
			Utils.loadImageToView(mActivity, R.drawable.comm_user_default_img, "http://book.reader.example/avatar/w150/"+userInfo.getAvatar(), settingUserHeadImg);
			settingLoginBtn.setVisibility(View.GONE);
			settingLoginAfterLayout.setVisibility(View.VISIBLE);
			settingLoginUserNameTxt.setText(userInfo.getNickname());
			if (userInfo.getSex().equals("男")) {
				settingLoginUserSex.setBackgroundResource(R.drawable.comm_user_msg_sex_nan);
			}else {
				settingLoginUserSex.setBackgroundResource(R.drawable.comm_user_msg_sex_nv);
			}
			settingRegisterBtn.setVisibility(View.GONE);
			settingEditUserInfoBtn.setVisibility(View.VISIBLE);
			settingNoteLayout.setVisibility(View.VISIBLE);
			settingLogoutBtn.setVisibility(View.VISIBLE);
		}
	}

	@Click void settingClearCacheBtn(){
		// Size is recomputed on each click rather than taken from the label, so an empty cache
		// gives a toast instead of a dialog.
		File[] files = mActivity.getCacheDir().listFiles();
		float floatCacheSize = 0f;
		for (File file : files) {
			floatCacheSize += getFolderSize(file);
		}
		if (floatCacheSize==0) {
			MyToast.makeText(mActivity, "没有缓存可以清理", 200).show();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle("确认清除缓存数据吗？");
			builder.setPositiveButton("确认", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Utils.clearCache();
					// The label is set directly after Utils.clearCache rather than measured again.
					settingCacheSizeTxt.setText("0.00M");
				}
			}).setNegativeButton("取消", null);
			builder.show();
		}
	}
	//文件夹大小（M），结果截取前四个字符；非文件夹记为0。
	private float getFolderSize(File file){
		// Works in bytes while summing, then returns megabytes; e.g. 12345678 bytes gives
		// 11.7737..., whose plain string is cut to "11.7", and 500 bytes gives "0.000476..." cut
		// to "0.00", so 0.0.
		float  sizefloat = 0;
		try {
			if (file.isDirectory()&&file.exists())
			{
				File[] fileList = file.listFiles();
				for (int i = 0; i < fileList.length; i++)
				{
					if (fileList[i].isDirectory())
					{
						// A subfolder's result is already in megabytes, so it is scaled back to
						// bytes before adding; its truncation carries over, e.g. 2.3456 MB counts
						// as 2.34 MB.
						sizefloat += getFolderSize(fileList[i])*1024*1024;
					}else{
						sizefloat += fileList[i].length();
					}
				}
				// BigDecimal gives a plain string without exponent notation, so cutting to four
				// characters never leaves "4.76" from "4.76E-4".
				String floatTemp = new java.math.BigDecimal(sizefloat/(1024*1024)).toPlainString();
				sizefloat = Float.valueOf(floatTemp.substring(0,(floatTemp.length()>=4?4:floatTemp.length())));
			}
			else{
				sizefloat = Float.valueOf("0.00");
			}
		} catch (Exception e) {
			sizefloat = Float.valueOf("0.00");
		}
		return sizefloat;
	}
	@Click void settingVersionsUpdateBtn(){
		updateAPP();
	}
	@Click void settingFeedbackBtn(){
		Intent intent = new Intent(mActivity,FeedBackActivity_.class);
		startActivity(intent);
		mActivity.getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	@Click void settingAboutUsBtn(){
		((CenterActivity)mActivity).addAboutUsFragment();
	}
	@Click void settingLogoutBtn(){
		logoutEvent();
	}
	/**
	 * 0 until an update is enqueued; each new enqueue overwrites it, so only the latest download
	 * is matched by the receivers.
	 */
	long myDownloadReference=0;//记录系统下载管理器分配的id
	
	void updateAPP(){
		// Stays 0 if the package lookup fails, so any server build above 0 offers an update.
		int currentVersionCode = 0;
		String packageName = mActivity.getPackageName();
		try {
			PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(packageName, 0);
			currentVersionCode = pInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		final int versionCode = currentVersionCode;
		RequestParams params = new RequestParams();
		params.put("platform", "android");
		// The local versionCode is sent as buildId, and the OS release as version.
		params.put("buildId", versionCode+"");
		params.put("version", android.os.Build.VERSION.RELEASE);
		Log.v("updateapp", "platform=android buildId="+versionCode+" version="+android.os.Build.VERSION.RELEASE);
		Utils.postRequest("misc/update", params, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,byte[] responseBody, java.lang.Throwable error) {
				progressDialog.dismiss();
				MyToast.makeText(mActivity, "更新版本出错，请查看网络！", 200).show();
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
				try {
					// A non-200 status is reported as already up to date, and any parse or number
					// error is only printed.
					AppUpdateEntity result = JSON.parseObject(responseBody, AppUpdateEntity.class);
					if (result.getStatusCode()==200) {
						final String updateUrl = result.getDatas().getUrl();
						final String serverUpdateBuild = result.getDatas().getBuildId();
						// Example: local versionCode 12 with server buildId "13" shows the
						// download dialog; "12" or lower shows the up-to-date toast.
						if (Integer.parseInt(serverUpdateBuild)>versionCode) {
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
							builder.setTitle("荣耀阅读检测到新版本");
							builder.setMessage("是否下载更新?");
							builder.setPositiveButton("下载", new OnClickListener() {

								@SuppressLint("NewApi") @Override
								public void onClick(DialogInterface dialog, int which) {
									DownloadManager dmManager = (DownloadManager)mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
									Uri resourceUri = Uri.parse(updateUrl);
									DownloadManager.Request down_request = new DownloadManager.Request(resourceUri);
									//指定下载网络为WIFI
									down_request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
									// The notification stays visible while downloading and after
									// completion, which is where the click receiver gets its ids.
									down_request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
									down_request.setTitle("荣耀阅读最新版");
									// Stored so both receivers can tell this download from any
									// other.
									myDownloadReference = dmManager.enqueue(down_request);
								}
							}).setNegativeButton("取消", null);
							builder.show();
						}else {
							MyToast.makeText(mActivity, "已经是最新版本！", 200).show();
						}
					}else {
						MyToast.makeText(mActivity, "已经是最新版本！", 200).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}
	@Click void settingShareBtn(){
		// Shares a fixed promotional text that includes the app download link.
		Utils.showShareDialog(mActivity, "你有读经、灵修、阅读主内书籍的习惯吗？我每天都在使用荣耀阅读APP软件，猜想你也会喜欢的。这是荣耀阅读的APP下载链接：http://www.reader.example/download.php"+"以马内利。");
	}
	void logoutEvent(){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("是否退出登录？");
		builder.setPositiveButton("确定", new OnClickListener() {

			@SuppressLint("NewApi") @Override
			public void onClick(DialogInterface dialog, int which) {
				// The progress dialog is dismissed on failure and after either success branch.
				progressDialog.show();
				Utils.postRequest("user/logout", new AsyncHttpResponseHandler() {  
					@Override  
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						progressDialog.dismiss();
						MyToast.makeText(mActivity, "网络不给力！", 1).show();
					}  
					@Override  
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {  
						String result = new String(responseBody);
						JSONObject jsonResult = JSON.parseObject(result);
						// On status 200 the session cookies are cleared and the view returns to
						// the logged-out layout; otherwise the server message is shown.
						if (jsonResult.getInteger("statusCode")==200) {
							Utils.cookieStore.clear();
							settingUserHeadImg.setImageResource(R.drawable.comm_user_default_img);
							settingLoginBtn.setVisibility(View.VISIBLE);
							settingLoginAfterLayout.setVisibility(View.GONE);
							settingRegisterBtn.setVisibility(View.VISIBLE);
							settingEditUserInfoBtn.setVisibility(View.GONE);
							settingNoteLayout.setVisibility(View.GONE);
							settingLogoutBtn.setVisibility(View.GONE);
							settingEditUserInfoBtn.setVisibility(View.GONE);
							// Scrolls back to the top because the logged-out layout hides several
							// rows.
							settingScrollView.scrollTo(0, 0);
							((CenterActivity)mActivity).getUserZoneFragment().getUserZoneHeadView().init();
							((CenterActivity)mActivity).getUserZoneFragment().getUserZoneFooterView().setPersonalNotLoginLayoutVisible(true);
							((CenterActivity)mActivity).getUserZoneFragment().getBookFriendAdapter().getData().clear();
							((CenterActivity)mActivity).getUserZoneFragment().getBookFriendAdapter().notifyDataSetChanged();
							((CenterActivity)mActivity).getUserZoneFragment().getMessageNumber();
							((CenterActivity)mActivity).sendBroadcast(new Intent().setAction("org.zentarix.book.logout"));
						}
						else {
							// Non-200 replies leave the session and layout as they were.
							MyToast.makeText(mActivity, jsonResult.getString("message"), 200).show();
						}
						progressDialog.dismiss();
					}  
				}); 
			}
		}).setNegativeButton("取消", null);
		builder.show();
	}
	@Override
	public void onHeaderRefresh(PullToRefreshLayout view) {
		// No data to reload, so the pull gesture ends at once.
		setingPullView.finishRefresh(0);
	}
	@Override
	public void onFooterRefresh(PullToRefreshLayout view) {
		setingPullView.finishLoadMore(0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registrations in initInject.
		mActivity.unregisterReceiver(updateAppReceiver);
		mActivity.unregisterReceiver(updateNotiveViewClickReceiver);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page opened in onResume so each visit to this screen is timed as one
		// page.
		MobclickAgent.onPageEnd("设置界面");
		MobclickAgent.onPause(mActivity);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置界面");
		MobclickAgent.onResume(mActivity);
	}
}
