/*
 * Hosts the app's three-tab shell and its self-update flow. onCreate registers two DownloadManager
 * receivers, creates the LocalActivityManager and the tab lists, sets up the image loader and
 * caches, then posts an update check. Once the views are bound, initView adds the bookshelf,
 * bookstore and center tabs, and their child activities run inside that manager. The tabs array,
 * tabNames and tabImgs share one index order, and onTabChanged and onResume rely on it to restyle
 * the indicators. An update found by appUpdate goes through updateDialog to a DownloadManager
 * enqueue whose id is kept in myDownloadReference, and the completion receiver opens the file only
 * after matchesInstalledPackage accepts it.
 */
package org.zentarix.ebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.entity.AppUpdateEntity;
import org.zentarix.ebook.views.DownLoadTask;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;
import org.json.JSONObject;

/**
 * 应用程序的MainActivity
 */
@EActivity(R.layout.main_activity)
@NoTitle
public class MainActivity extends Activity implements TabHost.OnTabChangeListener{

	@ViewById(R.id.tabhost)
	public TabHost mTabHost;				//Tab页实例
	@ViewById(android.R.id.tabs)
	public TabWidget mTabWidget;			//底部导航栏
	/**
	 * Created in onCreate and exposed through getDownLoadList and setDownLoadList.
	 */
	public ArrayList<HashMap<String, DownLoadTask>> downLoadList;//下载队列
	private LocalActivityManager localActivityManager;	//管理子Activity
	private ArrayList<ImageView> tabImgs;
	private ArrayList<TextView> tabNames;
	/**
	 * Static, so it outlives any single instance; onResume reads it to force the bookshelf tab.
	 */
	static public boolean isPay = false; //当前是否为支付结果页面
	/**
	 * Static id of the selected tab, always one of the tabs entries; initView and onTabChanged
	 * update it.
	 */
	static public String subActivityStr;
	
	/**
	 * Set when the user confirms stopping the download from the notification dialog; the
	 * completion receiver reads it to skip the installer and then clears it.
	 */
	boolean isCancelDownload = false;
	/**
	 * Handles DownloadManager completion broadcasts, acting only on the download whose id equals
	 * myDownloadReference.
	 */
	BroadcastReceiver updateAppReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to -1 when the broadcast carries no id.
			long downLoadReference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if(myDownloadReference == downLoadReference){
				DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
				Log.v("update-download-apk", "complete");
				// 仅在下载未被取消且安装包与当前应用签名一致时打开安装包
				if (!isCancelDownload && matchesInstalledPackage(dm, downLoadReference)) {
					Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
					Uri data = dm.getUriForDownloadedFile(downLoadReference);
					openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					openFileIntent.setDataAndType(data,"application/vnd.android.package-archive");
					startActivity(openFileIntent);
				}
				// Cleared after each matched completion so a later download is not treated as
				// cancelled.
				isCancelDownload = false;
			}
		}
	};
	/**
	 * Accepts the download only when DownloadManager has a local file for the id, the archive
	 * parses with signatures, its package name equals this app's, and its signature array equals
	 * the installed one. Any other outcome, including an exception, returns false.
	 */
	private boolean matchesInstalledPackage(DownloadManager dm, long downloadId) {
		Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
		if (c == null) {
			return false;
		}
		try {
			if (!c.moveToFirst()) {
				return false;
			}
			// Local path of the finished file; a null path leaves nothing to inspect.
			String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
			if (path == null) {
				return false;
			}
			PackageManager pm = getPackageManager();
			// GET_SIGNATURES asks for the archive's signing certificates so they can be compared
			// below.
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same count and the same order of signatures, so a
			// one-signature archive never matches a two-signature install.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing in finally releases the cursor on every return path, including the early
			// false returns inside the try.
			c.close();
		}
	}
	/**
	 * Handles taps on the download notification. For a tapped id equal to myDownloadReference, it
	 * asks whether to stop the download.
	 */
	BroadcastReceiver updateNotiveViewClickReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			long[] longExtra = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
			for (long l : longExtra) {
				if(myDownloadReference==l ){
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							MainActivity.this);
					builder.setTitle("荣耀阅读检测到新版本");
					builder.setMessage("是否停止下载？");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface di, int i) {
									// Flagged before removal so that the completion receiver, if
									// it still fires for this id, skips opening the installer.
									isCancelDownload = true;
									DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
									dm.remove(myDownloadReference);
								}
							}).setNegativeButton("取消", null);
					builder.show();
				}
			}
		}
		
	};

	/*
	 * 加载底部导航栏中的按钮
	 */
	private View createTabView(final int id, final String text) {
		// Builds the bookstore indicator. Each createTabView variant inflates its own layout and
		// appends its image and label to tabImgs and tabNames, so the call order fixes the list
		// indices.
		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_content_book_shop, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.book_shop_img);
		imageview.setImageDrawable(getResources().getDrawable(id));
		TextView textview = (TextView) view.findViewById(R.id.book_shop_text);
		textview.setText(text);
		tabImgs.add(imageview);
		tabNames.add(textview);
		return view;
	}
	/**
	 * Bookshelf indicator; initView calls it first, so its views land at index 0.
	 */
	private View createTabView1(final int id, final String text) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_content_book_case, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.book_case_img);
		imageview.setImageDrawable(getResources().getDrawable(id));
		TextView textview = (TextView) view.findViewById(R.id.book_case_text);
		textview.setText(text);
		tabImgs.add(imageview);
		tabNames.add(textview);
		return view;
	}
	/**
	 * Center indicator; initView calls it third, so its views land at index 2.
	 */
	private View createTabView2(final int id, final String text) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.tab_content_my_center, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.my_center_img);
		imageview.setImageDrawable(getResources().getDrawable(id));
		TextView textview = (TextView) view.findViewById(R.id.my_center_text);
		textview.setText(text);
		tabImgs.add(imageview);
		tabNames.add(textview);
		return view;
	}
	
	/**
	 * Returns a JSON string with the Wi-Fi MAC under mac and an identifier under device_id. The
	 * identifier is the telephony device id, else the MAC, else ANDROID_ID. Any exception yields
	 * null.
	 */
	public static String getDeviceInfo(Context context) {
		try{
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
			
			String device_id = tm.getDeviceId();
			
			String mac = info.getMacAddress();
			json.put("mac", mac);
			
			// A null or empty device id falls back to the MAC, and an empty MAC falls through to
			// ANDROID_ID below.
			if(TextUtils.isEmpty(device_id)){
				device_id = mac;
			}
			
			if(TextUtils.isEmpty(device_id)){
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			
			json.put("device_id", device_id);
			
			return json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sets up the shared ImageLoader singleton before any image use. The priority NORM_PRIORITY -
	 * 2 (5 - 2 = 3) runs loader threads below the default priority. Disk cache files get MD5
	 * names, and LIFO order loads the most recently requested images first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.writeDebugLogs()
		.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Sends the installed versionCode, the platform and the OS release to misc/update. If the
	 * reply's buildId is numerically greater, updateDialog offers to download from the returned
	 * url.
	 */
	void appUpdate(){
		String packageName = getPackageName();
		// Stays 0 if this package cannot be looked up, so any positive buildId then counts as
		// newer.
		int vCode = 0;
		try {
			vCode = this.getPackageManager().getPackageInfo(packageName,
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final int versionCode = vCode;
		
		RequestParams params = new RequestParams();

		params.put("platform", "android");
		params.put("buildId", versionCode+"");
		params.put("version", Build.VERSION.RELEASE);
		Log.v("updateapp", "platform=android" + " buildId=" + versionCode + " version=" + Build.VERSION.RELEASE);
		Utils.postRequest("misc/update", params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							AppUpdateEntity data = JSON.parseObject(responseBody,
									AppUpdateEntity.class);
							if (data.getStatusCode() == 200) {
								final String url = data.getDatas().getUrl();
								String buildId = data.getDatas().getBuildId();
								String updateinfo = getResources().getString(
										R.string.updateinfo);
								// Example: buildId "12" against versionCode 11 opens the dialog.
								// "11" does not, and a non-numeric id throws into the catch below.
								if (Integer.parseInt(buildId) > versionCode) {
									updateDialog(updateinfo,url);
								}
							} else {
								// A non-200 statusCode in the body shows the server's message
								// instead of a dialog.
								MyToast.makeText(MainActivity.this,
										data.getMessage(), 200)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.v("updateservice", "misc/update" + "-"
									+ "Exception");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.v("updateservice", "misc/update" + "-" + "fail");
					}
				});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// super still delivers the event to the views, but the return value is always false.
		super.dispatchTouchEvent(ev);
		return false;
	}
	/**
	 * Synchronized getter that logs the queue size; downLoadList is null until onCreate has run.
	 */
	public synchronized ArrayList<HashMap<String, DownLoadTask>> getDownLoadList() {
		Log.v("downLoadList-size", downLoadList.size()+"");
		return downLoadList;
	}
	public LocalActivityManager getLocalActivityManager() {
		return localActivityManager;
	}
	public TabHost getTabHost() {
		return mTabHost;
	}
	public ArrayList<ImageView> getTabImgs() {
		return tabImgs;
	}
	public ArrayList<TextView> getTabNames() {
		return tabNames;
	}
	public TabWidget getmTabWidget() {
		return mTabWidget;
	}
	/**
	 * 页面初始化
	 */
	@AfterViews
	void initView() {
		// Must run before addTab, because intent-based tab contents need the LocalActivityManager.
		// That manager is created in onCreate, so initView depends on onCreate having run first.
		mTabHost.setup(localActivityManager);
		
		Intent bookCase = new Intent(this, BookShelfActivity_.class);
		Intent bookShop = new Intent(this, StoreActivity_.class);
		Intent myCenter = new Intent(this, CenterActivity_.class);

		//对应Tab中3个按钮
		TabHost.TabSpec bookCaseSpec = mTabHost
				.newTabSpec(tabs[0])
				.setIndicator(
						createTabView1(R.drawable.bookcase_pressed,
								"书架"))
				.setContent(
						bookCase.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

		// Building this spec second puts the bookstore indicator views at index 1 of tabImgs and
		// tabNames, matching tabs[1].
		TabHost.TabSpec bookShopSpec = mTabHost
				.newTabSpec(tabs[1])
				.setIndicator(
						createTabView(R.drawable.bookshop,
								"书城"))
				.setContent(
						bookShop.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));

		TabHost.TabSpec myCenterSpec = mTabHost
				.newTabSpec(tabs[2])
				.setIndicator(
						createTabView2(R.drawable.mycenter_normal,
								"我的"))
				.setContent(myCenter.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		
		//加入TabHost
		mTabHost.addTab(bookCaseSpec);
		mTabHost.addTab(bookShopSpec);
		mTabHost.addTab(myCenterSpec);
		
		// Starts on the bookstore tab. The change listener is attached only afterwards, so
		// onTabChanged does not run for this selection and the label is coloured by hand.
		subActivityStr = tabs[1];
		mTabHost.setCurrentTab(1);
		tabNames.get(1).setTextColor(
				(MainActivity.this.getResources()
						.getColor(R.color.deep_red)));
		mTabHost.setOnTabChangedListener(this);
	}

	public boolean isTabWidgetUnavail() {
		return isTabWidgetUnavail;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards each result to every hosted tab activity that implements
		// OnTabActivityResultListener, in tabs order, before super handles it.
		for (int i = 0; i < tabs.length; i++) {
			Activity act = localActivityManager.getActivity(tabs[i]);
			if (act instanceof OnTabActivityResultListener) {
				OnTabActivityResultListener listener = (OnTabActivityResultListener) act;
				listener.onTabActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Implemented by tab activities that want results delivered to MainActivity passed on to them.
	 */
	public interface OnTabActivityResultListener {

		public void onTabActivityResult(int requestCode, int resultCode,
				Intent intent);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both receivers are registered here and unregistered in onDestroy, so they listen for the
		// whole life of the activity, not just while it is visible.
		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		IntentFilter filter = new IntentFilter(
				DownloadManager.ACTION_NOTIFICATION_CLICKED);
		registerReceiver(updateAppReceiver, intentFilter);
		registerReceiver(updateNotiveViewClickReceiver, filter);
		
    	// Created here, before the views are bound, because initView passes it to TabHost.setup.
    	localActivityManager = new LocalActivityManager(this, false);
		// Hands the saved state to the manager so hosted activities can restore from it.
		localActivityManager.dispatchCreate(savedInstanceState);
		
		tabImgs = new ArrayList<ImageView>();
		tabNames = new ArrayList<TextView>();
		downLoadList = new ArrayList<HashMap<String,DownLoadTask>>();
		initImageLoader(this);
		Utils.setParamContext(this);
		DataCache.init(this);
		final String DOWNLOAD_IMG = "book";
		String download_book = "download_img";
		// Preference file "book", key "download_img". An absent or false value is written as
		// false, so the key exists afterwards; a stored true is left as it is.
		SharedPreferences manage = getSharedPreferences(DOWNLOAD_IMG, MODE_PRIVATE);
		if (!manage.getBoolean(download_book, false)) {
			SharedPreferences.Editor editer = manage.edit();
			editer.putBoolean("download_img", false);
			editer.commit();
		}
		
		// The update check runs on every creation of this activity.
		appUpdate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroys the hosted tab activities; isFinishing tells them whether this is a final
		// destroy.
		localActivityManager.dispatchDestroy(isFinishing());
		Log.v("updateservice", "main-onDestroy"+"-");
		Intent i = new Intent();
		// Broadcasts this app-specific action before the two receivers are unregistered.
		i.setAction("org.zentarix.ebook.destroy"); 
		sendBroadcast(i);		
		unregisterReceiver(updateAppReceiver);
		unregisterReceiver(updateNotiveViewClickReceiver);
	}
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a first press at 10000 ms shows the toast and stores 10000. A second press
			// at 11500 is 1500 ms later, not over 2000, so the activity finishes. A second press
			// at 12500 would show the toast again.
			if((System.currentTimeMillis() - exitTime) > 2000){  
		        MyToast.makeText(this, "再按一次退出程序",  
		        		Toast.LENGTH_SHORT).show();                                
		        exitTime = System.currentTimeMillis();  
		    } else {  
		    	finish();  
		    }
	        // Back is consumed either way, so super never receives it.
	        return true;
	    }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 底部导航栏标签切换 
	 */
	@Override
	public void onTabChanged(String tabId) {
		// All labels are greyed first, then the selected one turns deep red; an unknown tabId
		// leaves all three grey and the images unchanged.
		tabNames.get(0).setTextColor(
				(MainActivity.this.getResources().getColor(R.color.grey)));
		tabNames.get(1).setTextColor(
				(MainActivity.this.getResources().getColor(R.color.grey)));
		tabNames.get(2).setTextColor(
				(MainActivity.this.getResources().getColor(R.color.grey)));

		if (tabs[0].equals(tabId)) {
			tabNames.get(0).setTextColor(
					(MainActivity.this.getResources()
							.getColor(R.color.deep_red)));
			// Image indices follow the tabs order: the selected tab gets its highlighted drawable
			// and the other two get their normal ones.
			tabImgs.get(0).setImageResource(R.drawable.bookcase);
			tabImgs.get(1).setImageResource(R.drawable.bookshop_normal);
			tabImgs.get(2).setImageResource(R.drawable.mycenter_normal);
			subActivityStr = tabs[0];
		} else if (tabs[1].equals(tabId)) {
			tabNames.get(1).setTextColor(
					(MainActivity.this.getResources()
							.getColor(R.color.deep_red)));
			tabImgs.get(0).setImageResource(R.drawable.bookcase_pressed);
			tabImgs.get(1).setImageResource(R.drawable.bookshop);
			tabImgs.get(2).setImageResource(R.drawable.mycenter_normal);
			subActivityStr = tabs[1];
		} else if (tabs[2].equals(tabId)) {
			
			tabNames.get(2).setTextColor(
					(MainActivity.this.getResources()
							.getColor(R.color.deep_red)));
			tabImgs.get(0).setImageResource(R.drawable.bookcase_pressed);
			tabImgs.get(1).setImageResource(R.drawable.bookshop_normal);
			tabImgs.get(2).setImageResource(R.drawable.mycenter);
			subActivityStr = tabs[2];
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Lifecycle calls are forwarded so the hosted tab activities pause, stop and resume
		// together with this one.
		localActivityManager.dispatchPause(isFinishing());
	}
	@Override
	public void onStop() {
		super.onStop();
		localActivityManager.dispatchStop();
	}
	/**
	 * Tab ids. Their order must match the indicator creation order in initView, because the
	 * indices are shared with tabNames and tabImgs.
	 */
	final String[] tabs = { "bookshelf", "bookstore", "myCenter" };

	/**
	 * 支付跳转
	 */
	@Override
	public void onResume() {
		super.onResume();
		localActivityManager.dispatchResume();
		// setCurrentTab can trigger onTabChanged through the listener; the styling that follows
		// runs after it, so these colours and images are the ones that stay.
		if(isPay){
			mTabHost.setCurrentTab(0);
			getTabNames().get(1).setTextColor(getResources().getColor(R.color.font_title));
			getTabNames().get(2).setTextColor(getResources().getColor(R.color.font_title));
			getTabNames().get(0).setTextColor(getResources().getColor(R.color.deep_red));
			getTabImgs().get(0).setImageResource(R.drawable.bookcase);
			getTabImgs().get(1).setImageResource(R.drawable.bookshop_normal);
			getTabImgs().get(2).setImageResource(R.drawable.mycenter_normal);
		}
	}
	public void setDownLoadList(
			ArrayList<HashMap<String, DownLoadTask>> downLoadList) {
		this.downLoadList = downLoadList;
	}
	
	public void setTabImgs(ArrayList<ImageView> tabImgs) {
		this.tabImgs = tabImgs;
	}
	
	public void setTabWidgetUnavail(boolean isTabWidgetUnavail) {
		this.isTabWidgetUnavail = isTabWidgetUnavail;
	}
	
	public void setmTabWidget(TabWidget mTabWidget) {
		this.mTabWidget = mTabWidget;
	}
	
	private boolean isTabWidgetUnavail = false;
	/**
	 * Id from the last update enqueue, 0 until one is made; both receivers compare against it.
	 */
	long myDownloadReference = 0;
	/**
	 * Asks before downloading. The positive button enqueues url with DownloadManager over Wi-Fi
	 * only, shows a notification during and after the download, and stores the id so the receivers
	 * can recognise it. Cancel does nothing.
	 */
	void updateDialog(String updateinfo,final String url){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("荣耀阅读检测到新版本");
		builder.setMessage("是否下载更新?");

		builder.setPositiveButton("下载",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
						Uri uri = Uri.parse(url);
						DownloadManager.Request request = new DownloadManager.Request(uri);
						// Restrict the types of networks over which this download may proceed.
						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						request.setTitle("荣耀阅读最新版");
						myDownloadReference = dm.enqueue(request);
					}
				}).setNegativeButton("取消",
				null);
		builder.show();
	}
}
