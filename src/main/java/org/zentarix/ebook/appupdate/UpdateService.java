/*
 * Downloads an APK from a URL given in the start intent into a file prepared by FileUtil. It shows
 * progress in an ongoing notification and then opens the package installer. onStartCommand stores
 * the name and URL, creates the file, builds the notification and starts DownLoadThread. The
 * thread runs downloadUpdateFile and posts DOWN_OK or DOWN_ERROR to handler, which finishes or
 * cleans up and stops the service. The broadcast "org.zentarix.ebook.destroy" sets isDestry, which
 * ends the read loop early and stops the service.
 */
package org.zentarix.ebook.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.zentarix.ebook.GuidePage_;
import org.zentarix.ebook.R;

public class UpdateService extends Service {

	/**
	 * This is 10 seconds and is used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;// 超时
	/**
	 * The notification is refreshed only once the computed percent exceeds the shown percent by
	 * this step.
	 */
	private static final int down_step_custom = 1;

	private static final int DOWN_ERROR = 0;
	private static final int DOWN_OK = 1;
	public static final String Install_Apk = "Install_Apk";

	static String down_url;
	
	String app_name;

	private RemoteViews contentView;

	NotificationManager notificationManager;
	/**
	 * The flag is volatile because the receiver writes it while the download thread reads it on
	 * every chunk.
	 */
	volatile boolean isDestry=false;
	Notification notification;
	PendingIntent pendingIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter=new IntentFilter("org.zentarix.ebook.destroy");
		registerReceiver(destoryReceiver, filter);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("updateservice", "onDestroy-");
		if (notificationManager != null) {
			// The layout resource id doubles as the notification id for every notify and cancel of
			// the progress notification.
			notificationManager.cancel(R.layout.update_file_progess_notification);
		}
		unregisterReceiver(destoryReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent carries no URL, so the service stops without downloading.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		app_name = intent.getStringExtra("Key_App_Name");
		down_url = intent.getStringExtra("Key_Down_Url");
		Log.v("update_url", down_url);
		// 创建文件
		FileUtil.createFile(app_name);
		// createFile sets this static flag. If it is false, no notification or thread is started.
		if (FileUtil.isCreateFileSucess == true) {
			createNotification();
			createThread();
		} else {
			Toast.makeText(this, R.string.notmount, Toast.LENGTH_SHORT).show();
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
	BroadcastReceiver destoryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isDestry=true;
			Log.v("updateservice", "destoryReceiver-");
			stopSelf();
		}
	};
	/**
	 * The handler is created when the service is constructed, so it binds to that thread's looper
	 * and DownLoadThread's results are handled there.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				// 自动安装
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.fromFile(FileUtil.updateFile),
						"application/vnd.android.package-archive");
				startActivity(i);

				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(UpdateService.this, app_name,
						getString(R.string.update_finish_tips), pendingIntent);
				notificationManager.notify(R.layout.update_file_progess_notification,
						notification);
				notificationManager.cancel(notification.flags);
				Log.v("updateservice", "stopSelf-ok");
				stopSelf();

				break;
			case DOWN_ERROR:
				// 下载失败，删除临时文件
				if (FileUtil.updateFile.exists()) {
					FileUtil.updateFile.delete();
				}
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(UpdateService.this, app_name,
						getString(R.string.update_error), null);
				notificationManager.cancel(notification.flags);

				sendBroadcast(new Intent().setAction("org.zentarix.ebook.updatefail"));

				Log.v("updateservice", "stopSelf-error");
				stopSelf();
				break;
			default:
				break;
			}
		}
	};

	private void installApk() {
		// 下载文件的路径
		final Uri uri = Uri.fromFile(FileUtil.updateFile);
		// 启动安装ACTION
		final Intent install = new Intent(Intent.ACTION_VIEW);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(install);
	}

	/**
	 * This must run before createThread, because the download loop updates contentView,
	 * notification and notificationManager.
	 */
	public void createNotification() {
		notification = new Notification(R.drawable.ic_launcher, app_name
				+ getString(R.string.update_tips), System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;// 在顶部常驻
		contentView = new RemoteViews(getPackageName(),
				R.layout.update_file_progess_notification);
		contentView.setTextViewText(R.id.notificationTitle, app_name
				+ getString(R.string.update_tips));
		contentView.setTextViewText(R.id.notificationPercent, "0%");
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = contentView;
		notificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);

		notificationManager.notify(R.layout.update_file_progess_notification,
				notification);
	}

	public void createThread() {
		new DownLoadThread().start();
	}
	
	/**
	 * apkFileSize holds the Content-Length written by the download thread. It is -1 when the
	 * server sends no length.
	 */
	int apkFileSize = 0;
	int downSize = 0;

	class DownLoadThread extends Thread {

		@Override
		public void run() {
			Message message = new Message();
			try {
				long downloadSize = downloadUpdateFile(down_url,
						FileUtil.updateFile.toString());
				// Success means the bytes read equal Content-Length, or the length is unknown and
				// at least one byte arrived. For example, with a length of 5,000,000, reading
				// exactly 5,000,000 bytes succeeds.
				if (downloadSize == apkFileSize || (apkFileSize < 0 && downloadSize > 0)) {
					message.what = DOWN_OK;
					handler.sendMessage(message);
				} else {
					message.what = DOWN_ERROR;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including the thrown 404, is reported as DOWN_ERROR.
				message.what = DOWN_ERROR;
				handler.sendMessage(message);
			}
		}
	}

	public long downloadUpdateFile(String down_url, String file)
			throws Exception {

		int downloadCount = 0;
		int updateCount = 0;
		int totalSize;

		HttpURLConnection httpConnection = null;
		InputStream is = null;
		OutputStream fos = null;

		URL url = new URL(down_url);
		httpConnection = (HttpURLConnection) url.openConnection();
		httpConnection.setConnectTimeout(TIMEOUT);
		httpConnection.setReadTimeout(TIMEOUT);
		httpConnection.setRequestMethod("POST");
		// 开启流
		totalSize = httpConnection.getContentLength();
		apkFileSize = totalSize;
		if (httpConnection.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		try {
			is = httpConnection.getInputStream();
			// The false flag truncates any earlier file contents.
			fos = new FileOutputStream(file, false);
			byte buffer[] = new byte[1024];
			int readsize = 0;
			while ((readsize = is.read(buffer)) != -1) {
				// Cancellation is checked after each read but before writing that chunk.
				if (isDestry) {
					break;
				}
				fos.write(buffer, 0, readsize);
				downloadCount += readsize;

				// 每增加一个百分点刷新一次通知
				if (updateCount == 0
						|| (totalSize > 0 && (downloadCount * 100L / totalSize) - down_step_custom >= updateCount)) {
					// The shown percent rises by only one per refresh. With a total of 200,000 and
					// 10,240 bytes read, 10240*100/200000 = 5, and 5-1 >= 1, so the display moves
					// from 1% to 2%. The first chunk always shows 1%, and the 100L avoids int
					// overflow.
					updateCount++;
					contentView.setTextViewText(R.id.notificationPercent,
							updateCount + "%");
					contentView.setProgressBar(R.id.notificationProgress, 100,
							updateCount, false);
					notification.contentView = contentView;

					// Each refresh rebuilds the tap action to open GuidePage_ with SINGLE_TOP.
					Intent intent = new Intent(this, GuidePage_.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
							intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentView.setOnClickPendingIntent(
							R.layout.update_file_progess_notification, contentIntent);
					notification.contentIntent = contentIntent;
					notificationManager.notify(
							R.layout.update_file_progess_notification, notification);
					Log.v("updateservice", "--" + updateCount);
					Log.v("updateservice-totalSize", "--" + totalSize);
					Log.v("updateservice-downloadCount", "--" + downloadCount);

				}
			}
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			// The nested finally closes the output file even if closing the input throws.
			try {
				if (is != null) {
					is.close();
				}
			} finally {
				if (fos != null) {
					fos.close();
				}
			}
		}
		if (isDestry) {
			// A cancelled download returns 0, which DownLoadThread treats as an error unless
			// Content-Length was also 0.
			return 0;
		}
		return downloadCount;
	}



}
