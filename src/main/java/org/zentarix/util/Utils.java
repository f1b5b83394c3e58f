/*
 * Static helpers for the e-reader app: HTTP calls, image loading, login state, reading per-book
 * SQLite files, file utilities, device ID and a share dialog. setParamContext must run before most
 * helpers, because it stores the Context, creates the single shared AsyncHttpClient with its
 * persistent cookie store, and initializes the ImageLoader singleton. Without it the request,
 * image, device-ID and share helpers throw NullPointerException. Login state comes from a token
 * cookie in that shared store, while user details come from DataCache. Book data is read from a
 * .db file per book, through its book_info, book_note and book_mark tables.
 */
package org.zentarix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.BaseImageAdapter.AnimateFirstDisplayListener;
import org.zentarix.ebook.entity.BookMark;
import org.zentarix.ebook.entity.BookrackData;
import org.zentarix.ebook.entity.PersonalNote;
import org.zentarix.ebook.entity.UserData;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.OperationDialog;
import org.zentarix.readview.TouchPageView;

public class Utils {
	public static boolean downLoadImgSwitchState;
	/**
	 * Base URL that getRequest and postRequest put in front of their url argument; it already ends
	 * with "/", so callers pass relative paths such as "book/sync-bookmarks" with no leading
	 * slash.
	 */
	public static final String URL_PREFIX = "https://book.ereader.example/";
	public static final String URL_DOWNLOAD = "http://www.ereader.example/download.php";
	// 微信开放平台AppID
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Null until the first setParamContext call; every request helper uses this one client, so all
	 * requests share its cookies, timeout and headers.
	 */
	private static AsyncHttpClient zentarixClient;
	/**
	 * Cookie store attached to the shared client; isLogin scans it for the token cookie, so login
	 * state lasts as long as the stored cookies do.
	 */
	public static PersistentCookieStore cookieStore;
	private static Context appContext;
	/**
	 * Time in milliseconds of the last call that timeCompare accepted; one value shared by every
	 * caller of timeCompare.
	 */
	private static long prevTime = 0;
	/**
	 * The share dialog most recently created by showShareDialog, kept so code elsewhere can reach
	 * it.
	 */
	public static OperationDialog sharedialog;
	/**
	 * Created again on every showShareDialog call; the share buttons' click handlers read this
	 * static field when they send.
	 */
	public static IWXAPI api;

	/**
	 * unicode编码 转 字符串
	 * */
	public static String decodeUnicode(String theString) {
		char aChar;
		int len = theString.length();
		StringBuffer outBuffer = new StringBuffer(len);
		for (int x = 0; x < len;) {
			aChar = theString.charAt(x++);
			if (aChar == '\\') {
				aChar = theString.charAt(x++);
				if (aChar == 'u') {
					int value = 0;
					for (int i = 0; i < 4; i++) {
						aChar = theString.charAt(x++);
						switch (aChar) {
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							// Each hex digit shifts the total left by 4 bits and adds the digit's
							// value. For "4e2d": 4 → 4, e → 4*16+14 = 78, 2 → 78*16+2 = 1250, d →
							// 1250*16+13 = 20013, which is 0x4E2D.
							value = (value << 4) + aChar - '0';
							break;
						case 'a':
						case 'b':
						case 'c':
						case 'd':
						case 'e':
						case 'f':
							value = (value << 4) + 10 + aChar - 'a';
							break;
						case 'A':
						case 'B':
						case 'C':
						case 'D':
						case 'E':
						case 'F':
							value = (value << 4) + 10 + aChar - 'A';
							break;
						default:
							throw new IllegalArgumentException(
									"Malformed   \\uxxxx   encoding.");
						}
					}
					outBuffer.append((char) value);
				} else {
					if (aChar == 't') {
						aChar = '\t';
					} else if (aChar == 'r') {
						aChar = '\r';
					} else if (aChar == 'n') {
						aChar = '\n';
					} else if (aChar == 'f') {
						aChar = '\f';
					}
					outBuffer.append(aChar);
				}
			} else {
				outBuffer.append(aChar);
			}
		}
		return outBuffer.toString();
	}

	/**
	 * byte 转 字符串
	 */
	public static String decodeUnicode(byte[] bytes) {
		// Decodes the bytes with the platform default charset, then handles the escape sequences
		// as in the String overload.
		return decodeUnicode(new String(bytes));
	}

	/**
	 * Tags a WX request with a unique transaction string: the type followed by the current time in
	 * milliseconds, such as "text" plus the millisecond count, or the bare count when type is
	 * null.
	 */
	static String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 图片加载
	 */
	protected static ImageLoader imageLoader;
	static DisplayImageOptions options;
	/**
	 * One builder shared by setParamContext and two of the loadImageToView overloads; each call
	 * changes it and then builds, so a setting left by one call (bitmap config, scale type,
	 * displayer) stays in place for later builds unless that call overrides it.
	 */
	static DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
	static DisplayImageOptions optionsSpecial;
	/**
	 * One display listener shared by every loadImageToView overload that passes a listener.
	 */
	static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Rebuilt on every setParamContext call, but it only takes effect on the first call, because
	 * ImageLoader.init runs just once.
	 */
	static ImageLoaderConfiguration config;
	static File cacheDir;

	/**
	 * GET请求
	 */
	public static void getRequest(final String url,
			final AsyncHttpResponseHandler responseHandler) {
		// With a null handler the request is not sent at all, because the caller has no other way
		// to receive its response.
		if (responseHandler == null) {
			return;
		}
		final String path = URL_PREFIX + url;
		// Needs setParamContext to have run first; before that zentarixClient is null.
		zentarixClient.get(path, responseHandler);
		Log.v("url", path);
	}

	/**
	 * 带参数的GET请求
	 */
	public static void getRequest(final String url, final RequestParams params,
			final AsyncHttpResponseHandler responseHandler) {
		if (responseHandler == null) {
			return;
		}
		final String path = URL_PREFIX + url;
		Log.v("url", path);
		zentarixClient.get(path, params, responseHandler);
	}

	/**
	 * GET请求
	 */
	public static void getPayRequest(final String url,
			RequestParams requestParams,
			final AsyncHttpResponseHandler responseHandler) {
		if (responseHandler == null) {
			return;
		}
		// The url is used exactly as given, with no URL_PREFIX, so callers pass an absolute URL;
		// the request still goes through the shared client with its cookies and headers.
		zentarixClient.get(url, requestParams, responseHandler);
	}

	/**
	 * POST请求
	 */
	public static void postRequest(final String url,
			final AsyncHttpResponseHandler responseHandler) {
		// Passes null params, which makes the two-argument method choose the post overload that
		// sends no request body.
		Utils.postRequest(url, null, responseHandler);
	}

	/**
	 * 带参数的POST请求
	 */
	public static void postRequest(final String url, RequestParams params,
			final AsyncHttpResponseHandler responseHandler) {
		// Does nothing when the handler is null, the same rule as getRequest; otherwise the url is
		// appended to URL_PREFIX and sent with or without params.
		if (responseHandler != null) {
			final String path = URL_PREFIX + url;
			Log.v("url", path);
			if (params == null) {
				zentarixClient.post(path, responseHandler);
			} else {
				zentarixClient.post(path, params, responseHandler);
			}
			final CookieStore store = (CookieStore) zentarixClient
					.getHttpContext().getAttribute(
							ClientContext.COOKIE_STORE);
			for (Cookie cookie : store.getCookies()) {
			}
		}
	}

	public static void postPayRequest(final String url,
			RequestParams requestParams,
			final AsyncHttpResponseHandler responseHandler) {
		// The same as postRequest except that the url is absolute and is not prefixed or logged.
		if (responseHandler != null) {
			if (requestParams == null) {
				zentarixClient.post(url, responseHandler);
			} else {
				zentarixClient.post(url, requestParams, responseHandler);
			}
		}
	}

	public static Context getParamContext() {
		return appContext;
	}

	public static void setParamContext(Context ctx) {
		// Safe to call more than once: the HTTP client and the ImageLoader are created only on the
		// first call, while the stored Context, the cache directory, the default options and the
		// config are replaced on every call.
		appContext = ctx;
		if (zentarixClient == null) {
			// Each request gets its own HttpContext over the client's shared one (the cookie store):
			// in the one shared context, concurrent requests read each other's released connection.
			zentarixClient = new AsyncHttpClient() {
				@Override
				protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
						HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
						Context context) {
					// BasicHttpContext built with a parent looks up any attribute it does not hold
					// in that parent. The per-request child therefore still finds the shared
					// cookie store, while connection attributes written during one request stay in
					// that request's own child.
					return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest,
							contentType, responseHandler, context);
				}
			};
			// PersistentCookieStore writes cookies to storage through the given Context, so the
			// login cookie checked by isLogin survives an app restart.
			cookieStore = new PersistentCookieStore(ctx);
			zentarixClient.setCookieStore(cookieStore);
			// Connect and socket timeout of 10 seconds, given in milliseconds (1000 * 10 = 10000).
			zentarixClient.setTimeout(1000 * 10);
			zentarixClient.addHeader("X-Requested-With", "XMLHttpRequest");
		}
		cacheDir = StorageUtils.getCacheDirectory(ctx);
		// Default options for loadImageToView(String, ImageView). Both empty-URI and failed loads
		// show ic_default. RGB_565 uses 2 bytes per pixel, against 4 for ARGB_8888. A rounded
		// displayer with radius 0 draws square corners.
		options = builder
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		// One loader thread working LIFO, so the most recently requested images load first. The
		// memory cache is weak and keeps one size per image. The disk cache is capped at 50 * 1024
		// * 1024 = 52,428,800 bytes and 400 files, with file names taken from hash codes.
		config = new ImageLoaderConfiguration.Builder(ctx)
				.threadPoolSize(1)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache())
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(400)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(ctx))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
		// ImageLoader.init applies only once per process, so later setParamContext calls leave the
		// loader on its first config.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		}
	}

	public static String getBiblePath() {
		// Builds the path files/data/book1/1.db under the app's internal storage and returns it
		// only if that file exists; otherwise it returns "", so callers must check for an empty
		// string.
		String path = Utils.getParamContext().getApplicationContext()
				.getFilesDir().getAbsolutePath()
				+ "/data/book1";
		String dbName = "/1.db";
		File file = new File(path + dbName);
		if (!file.exists())
			return "";
		return path + dbName;
	}

	public static Bitmap getBitmap(int bitmapstate) {
		Bitmap bitmap = null;
		// State 1 decodes menu_yesget and state 2 decodes menu_noget; any other value returns
		// null. Each call decodes a new Bitmap.
		if (bitmapstate == 1) {
			bitmap = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.menu_yesget);
		} else if (bitmapstate == 2) {
			bitmap = BitmapFactory.decodeResource(appContext.getResources(),
					R.drawable.menu_noget);
		}
		return bitmap;
	}

	/**
	 * Dip 换算 px
	 */
	public static float dipTopx(Context context, float f) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Multiplies by the screen density factor; at density 2.0, 27 dip becomes 54 px.
		float result = f * dm.density;
		return result;
	}

	/**
	 * px 换算 dip
	 */
	public static float pxTodip(Context context, float p) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The inverse of dipTopx: at density 2.0, 54 px becomes 27 dip.
		float result = p / dm.density;
		return result;
	}

	public static float setNoteImageWidthOrHeight() {
		// One fixed size of 27 dip, converted to pixels with the stored app Context; the same
		// value serves as width or height.
		return dipTopx(appContext, 27);
	}

	public static void fragmentBack(Activity activity) {
		// The activity must be a FragmentActivity, otherwise the cast throws ClassCastException;
		// popBackStack is asynchronous and pops the top back-stack entry.
		FragmentManager fragmentManager = ((FragmentActivity) activity)
				.getSupportFragmentManager();
		fragmentManager.popBackStack();
	}

	/**
	 * 通过一个位置来获得它在当前屏幕中的View
	 * */
	public static View getViewByPosition(int pos, GridView listView) {
		// Only on-screen rows have child views. Example: first visible position 10 with 5 children
		// makes the last visible position 14; pos 12 maps to child index 2, and pos 15 returns
		// null.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return null;
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	public static View getViewByPosition(int pos, ListView listView) {
		// The same index mapping as the GridView overload, applied to a ListView.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return null;
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	public static void loadImageToView(String parse, ImageView imageview) {
		// When isDownLoadImgAble returns false nothing is done, and the view keeps whatever image
		// it already shows.
		if (isDownLoadImgAble()) {
			imageLoader.displayImage(parse, imageview, options,
					animateFirstListener);
		}
	}

	// isBackgound 不影响加载方式
	public static void loadImageToView(String parse, ImageView backgroundView,
			boolean isBackgound) {
		// Skips the isDownLoadImgAble check and always loads. It rewrites the shared builder's
		// empty and fail drawables to image_load_fail, and later builds from that builder keep
		// them unless they set their own.
		DisplayImageOptions backgroundOption = builder
				.showImageForEmptyUri(R.drawable.image_load_fail)
				.showImageOnFail(R.drawable.image_load_fail)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		imageLoader.displayImage(parse, backgroundView, backgroundOption,
				animateFirstListener);
	}

	public static void loadImageToView(String parse, ImageView imageview,
			int dipToPx) {
		if (isDownLoadImgAble()) {
			// dipToPx is passed straight to RoundedBitmapDisplayer as the corner radius. The
			// bitmap config and scale type are not set here, so they keep whatever the shared
			// builder last held.
			DisplayImageOptions build = builder
					.showImageForEmptyUri(R.drawable.book_cover_default_st)
					.showImageOnFail(R.drawable.book_cover_default_st)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(dipToPx)).build();
			imageLoader.displayImage(parse, imageview, build,
					animateFirstListener);
		}
	}

	// 将String转换成Bitmap
	public static Bitmap stringtoBitmap(String data) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// Invalid Base64, or null data, throws inside the try and ends up returning null;
			// bytes that do not form a decodable image also give null from decodeByteArray.
			bitmapArray = Base64.decode(data, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 保存Bitmap为文件
	public static boolean saveBitmap(Context context, Bitmap bitmap,
			String name) {
		// Writes the bitmap as JPEG at quality 50 to the app's internal files directory under the
		// given name, replacing any file of that name. It returns false on an I/O failure; a null
		// bitmap throws NullPointerException, which none of the catch blocks handle.
		String path = context.getFilesDir().getAbsolutePath() + "/";
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdir();
		File file = new File(dir, name);
		FileOutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

	// 随机长度的字符串
	public static String getRandomString(int length) {

		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

		for (int i = 0; i < length; i++) {
			// nextInt(62) returns 0..61, which covers the 26 + 26 + 10 characters of str; a length
			// of 0 or less returns "".
			int number = random.nextInt(62);
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	// 去除字符串中的空白字符
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// "\s*" already matches tabs, CR and LF, and it also matches empty runs, so replaceAll
			// strips every whitespace character: "a b\tc" becomes "abc". A null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 加载中Dialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading_view, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView spaceshipImage = (ImageView) v
				.findViewById(R.id.img_dialog_anim);
		TextView tipTextView = (TextView) v
				.findViewById(R.id.tv_dialog_loading);
		// The frame animation starts before the dialog is shown, so it is already running when the
		// dialog appears.
		AnimationDrawable loadingAnimationDrawable = (AnimationDrawable) context
				.getResources().getDrawable(R.drawable.anim_dialog_loading);
		spaceshipImage.setBackgroundDrawable(loadingAnimationDrawable);
		loadingAnimationDrawable.start();
		tipTextView.setText("玩命加载中...");
		Dialog loadingDialog = new Dialog(context,
				R.style.loading_dialog_style);
		// Touches outside the dialog do not dismiss it; it remains cancelable through the back
		// key, which is the Dialog default.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

	// 判断Cookie
	public static boolean isLogin() {
		// Logged in means the store holds a cookie named exactly "zentarix_token"; no other cookie
		// field is checked. A null store counts as logged out.
		if (cookieStore != null) {
			for (Cookie cookie : cookieStore.getCookies()) {
				if (cookie != null && cookie.getName() != null
						&& cookie.getName().equals("zentarix_token")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 登录信息
	 */
	public static UserData getLoginUserData() {
		// Returns null when logged out; otherwise it reads the cached UserEntity saved under
		// "login"/"userinfo". It expects that cache entry to be present whenever the token cookie
		// exists.
		if (!Utils.isLogin()) {
			return null;
		}
		UserEntity login = DataCache.get("", "login",
				"userinfo", UserEntity.class);
		UserData data = login.getDatas();
		return data;
	}

	/**
	 * 获取登录用户ID
	 */
	public static String getLoginUid() {
		// "" when logged out; otherwise the uid from the cached login entity, read the same way as
		// in getLoginUserData.
		if (!Utils.isLogin()) {
			return "";
		}
		UserEntity login = DataCache.get("", "login",
				"userinfo", UserEntity.class);
		return login.getDatas().getUid();
	}

	// 拦截触摸事件，防止穿透到下层视图
	public static void fragmentThroughEvent(View view) {
		// Returning true consumes every touch that reaches this view, so events stop here and do
		// not reach views underneath it. It also skips the view's own onTouchEvent, so its own
		// click handling does not run.
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	// 时间格式转换
	public static Date strToDateLong(String strDate) {
		// Parsing through a ParsePosition returns null on a mismatch instead of throwing
		// ParseException. Text after a matching prefix is ignored. Each call creates its own
		// formatter, so calls from different threads share no formatter state.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(strDate, pos);
		return strtodate;
	}

	// 判断表是否存在
	public static boolean tabIsExist(String tableName, SQLiteDatabase db) {
		// A null name returns false at once; otherwise the match against each table name in
		// sqlite_master is exact and case-sensitive.
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		String sql = "select name from sqlite_master where type='table' order by name";
		Cursor cursor = db.rawQuery(sql, null);
		// 循环游标，判断所有表中是否有该表名
		while (cursor.moveToNext()) {
			String name = cursor.getString(0);
			if (name.equals(tableName)) {
				result = true;
				break;
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 检查字段是否存在
	 */
	public static boolean checkColumnExists(SQLiteDatabase db, String tableName,
			String columnName) {
		// Matches the table's CREATE statement text with LIKE '%column%', so a hit means the name
		// appears anywhere in the SQL. A column named lastReadTime would also match "lastRead",
		// and SQLite LIKE ignores ASCII case. Any exception gives false.
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = db
					.rawQuery(
							"select * from sqlite_master where name = ? and sql like ?",
							new String[] { tableName, "%" + columnName + "%" });
			if (null != cursor && cursor.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		} finally {
			if (null != cursor && !cursor.isClosed())
				cursor.close();
		}
		return result;
	}

	/**
	 * 解析摘录
	 */
	public static ArrayList<PersonalNote> getBookNotes(final File file) {
		// The uid comes straight from the cached login entity, with no isLogin check. Rows for
		// that uid are returned oldest first by atime; of the selected columns, only atime, cid,
		// info, quote, ref_end and ref_start are copied.
		String uid = DataCache.get("", "login", "userinfo",
				UserEntity.class).getDatas().getUid();
		ArrayList<PersonalNote> personalList = new ArrayList<PersonalNote>();
		// openOrCreateDatabase creates an empty file when the path does not exist, and the query
		// below then fails with SQLiteException because the table is missing.
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file,
				null);
		Cursor cursor = db.query("book_note", new String[] { "id", "uid",
				"cid", "ref_start", "ref_end", "info", "quote", "atime",
				"public" }, "uid=?", new String[] { uid }, null, null, "atime");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PersonalNote personalNote = new PersonalNote();
				personalNote.setAtime(cursor.getString(cursor
						.getColumnIndex("atime")));
				personalNote.setCid(cursor.getString(cursor
						.getColumnIndex("cid")));
				personalNote.setInfo(cursor.getString(cursor
						.getColumnIndex("info")));
				personalNote.setQuote(cursor.getString(cursor
						.getColumnIndex("quote")));
				personalNote.setRef_end(cursor.getString(cursor
						.getColumnIndex("ref_end")));
				personalNote.setRef_start(cursor.getString((cursor
						.getColumnIndex("ref_start"))));
				personalList.add(personalNote);
			}
			cursor.close();
		}
		db.close();
		return personalList;
	}

	/**
	 * 解析书签
	 */
	public static ArrayList<BookMark> getBookMarks(final File file) {
		// Guests use uid "0", so bookmarks made while logged out are read under "0". Results are
		// sorted by chapter and then by start char.
		String uid = Utils.isLogin() ? Utils.getLoginUid() : "0";
		ArrayList<BookMark> markList = new ArrayList<BookMark>();
		final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file,
				null);
		Cursor cursor = db.query(
				"book_mark",
				new String[] { "id", "chapter", "schar", "info", "atime",
						"isSync" }, "uid=?", new String[] { uid }, null, null,
				"chapter,schar");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				BookMark mark = new BookMark();
				mark.setBookmarkChapterId(cursor.getString(cursor
						.getColumnIndex("chapter")));
				mark.setBookmarkStartChar(cursor.getString(cursor
						.getColumnIndex("schar")));
				mark.setBookmarkAddTime(cursor.getString(cursor
						.getColumnIndex("atime")));
				mark.setBookmarkInfo(cursor.getString(cursor
						.getColumnIndex("info")));
				markList.add(mark);
			}
			cursor.close();
		}
		db.close();
		return markList;
	}

	/**
	 * 获取本地目录
	 */
	public static String getCatalogByte(final File file) {
		// Returns the toc column of the first book_info row; an empty table makes getString throw,
		// because the moveToNext result is not checked.
		SQLiteDatabase db = SQLiteDatabase
				.openOrCreateDatabase(file, null);
		Cursor cursor = db.query("book_info", null, null, null, null, null,
				null);
		String catalog = null;
		if (cursor != null) {
			cursor.moveToNext();
			catalog = cursor.getString(cursor.getColumnIndex("toc"));
			cursor.close();
		}
		db.close();
		return catalog;
	}

	/**
	 * 通过.db 文件读取书的重要信息
	 */
	public static BookrackData getLocalRackData(final File file) {
		// Returns null when the file has no book_info table; otherwise it fills a BookrackData
		// from the first row.
		BookrackData data = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file,
				null);
		if (Utils.tabIsExist("book_info", db)) {
			Cursor cursor = db.query("book_info", null, null, null, null,
					null, null);
			data = new BookrackData();
			if (cursor != null) {
				cursor.moveToNext();
				data.setBookId(cursor.getString(cursor.getColumnIndex("id")));
				data.setBookName(cursor
						.getString(cursor.getColumnIndex("bname")));
				data.setBookImg(cursor.getString(cursor
						.getColumnIndex("cover")));
				// readPercent is stored as a fraction: "0.4567" becomes 45.67 and is formatted
				// "45.67"; "0" becomes "0.00". The pattern "##0.00" keeps at least one integer
				// digit and exactly two decimals. A null value makes parseFloat throw.
				String percent = cursor.getString((cursor
						.getColumnIndex("readPercent")));
				float p = Float.parseFloat(percent);
				DecimalFormat df = new DecimalFormat("##0.00");
				data.setBookProgress(df.format(p * 100));
				data.setBookAuthor(cursor.getString(cursor
						.getColumnIndex("author")) == null ? ""
						: cursor.getString(cursor.getColumnIndex("author")));
				// lastRead is read only from files whose book_info declares that column. It is
				// parsed as "yyyy-MM-dd HH:mm:ss", and a null or unparsable value leaves lastRead
				// unset.
				if (checkColumnExists(db, "book_info", "lastRead")) {
					String lastRead = cursor.getString(cursor.getColumnIndex("lastRead"));
					Date lastReadDate = lastRead == null ? null : Utils.strToDateLong(lastRead);
					if (lastReadDate != null) {
						data.setLastRead(lastReadDate.getTime());
					}
				}
			}
			cursor.close();
		}
		db.close();
		return data;
	}

	/**
	 * 拷贝文件
	 */
	public static void copyFile(String oldPath, String newPath, String tuihuaName) {
		// The target is newPath + tuihuaName joined with no separator, so newPath must end with
		// one. A missing source does nothing, and any error is printed rather than thrown.
		try {
			int byteread = 0;
			if (new File(oldPath).exists()) {
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = null;
				try {
					File f = new File(newPath);
					// 开始：如果不存在那么创建
					if (!f.exists()) {
						f.mkdirs();
					}
					fs = new FileOutputStream(newPath + tuihuaName);
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
				} finally {
					// The nested finally closes the input stream even when closing the output
					// stream throws.
					try {
						if (fs != null) {
							fs.close();
						}
					} finally {
						inStream.close();
					}
				}
			}
		} catch (Exception e) {
			System.out.println("拷贝文件出错！");
			e.printStackTrace();
		}
	}

	/**
	 * copy内容
	 */
	@SuppressWarnings("deprecation")
	public static void copyText(String string, Context activity) {
		// Uses the older android.text.ClipboardManager API, which is why deprecation is
		// suppressed. Trims the text before copying it; a null string throws NullPointerException.
		ClipboardManager cmb = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(string.trim());
		android.widget.Toast myToast = MyToast.makeText(activity, "复制成功", 200);
		myToast.show();
	}

	/**
	 * 保存系统屏幕亮度
	 * @param brightness 0..255
	 */
	public static void setScreenBrightness(int brightness, Activity activity) {
		// Writes the system-wide SCREEN_BRIGHTNESS setting rather than a per-window value; Android
		// requires the WRITE_SETTINGS permission for this and throws SecurityException without it.
		android.provider.Settings.System.putInt(activity.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	/**
	 * 获取设备唯一ID
	 */
	public static String getDeviceId() {
		// Returns the 32-char ID stored in the "book" prefs under "deviceId" when one exists.
		// Otherwise it joins the identifiers it can read, in this order: MAC with colons removed,
		// ANDROID_ID, the gservices android_id, the telephony device ID, and the SIM serial. The
		// result is cut to 32 chars, replaced by a random 32-char string if it is shorter, and
		// saved for later calls.
		String deviceId = null;
		String macDeviceId = null;
		String androidId = null;
		String gsfId = null;
		String imeiDeviceId = null;
		String simSerialNumber = null;
		SharedPreferences sharedPreferences = appContext
				.getSharedPreferences("book", Context.MODE_PRIVATE);
		String lastDeviceId = sharedPreferences.getString("deviceId", "");
		// Any stored value that is not exactly 32 chars long, including the "" default, leads to a
		// fresh computation.
		if (lastDeviceId.length() == 32) {
			Log.v("deviceId", lastDeviceId);
			return lastDeviceId;
		}
		Uri params = Uri.parse("content://com.google.android.gsf.gservices");
		TelephonyManager phoneMgr = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		try {
			WifiManager wifi = (WifiManager) appContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			macDeviceId = info.getMacAddress();
			macDeviceId = macDeviceId.replace(":", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			androidId = Secure.getString(appContext.getContentResolver(),
					Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String key = "android_id";
		Cursor cursor = appContext.getContentResolver().query(params, null,
				null, new String[] { key }, null);
		// A null cursor throws NullPointerException on moveToFirst; the catch ignores it and
		// finally skips close. The value is read from column 1 only when the cursor has at least
		// two columns.
		try {
			if (cursor.moveToFirst() && cursor.getColumnCount() >= 2)
				gsfId = cursor.getString(1);
		} catch (NullPointerException e) {
			// 查询不到时忽略
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		try {
			imeiDeviceId = phoneMgr.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			simSerialNumber = phoneMgr.getSimSerialNumber();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each later step appends its identifier when deviceId already has a value, and otherwise
		// uses it alone.
		if (macDeviceId != null && deviceId == null) {
			if (androidId != null)
				deviceId = macDeviceId + androidId;
			else
				deviceId = macDeviceId;
		} else if (androidId != null) {
			deviceId = androidId;
		}

		if (deviceId != null) {
			if (gsfId != null)
				deviceId += gsfId;
		} else if (gsfId != null) {
			deviceId = gsfId;
		}

		if (deviceId == null) {
			if (imeiDeviceId != null) {
				deviceId = imeiDeviceId;
			}
		} else if (imeiDeviceId != null) {
			deviceId += imeiDeviceId;
		}

		if (deviceId == null) {
			if (simSerialNumber != null) {
				deviceId = simSerialNumber;
			}
		} else if (simSerialNumber != null) {
			deviceId += simSerialNumber;
		}

		if (deviceId != null) {
			deviceId.trim();
			// Example: a 12-char MAC plus a 16-char ANDROID_ID is 28 chars and gets replaced by
			// random text; adding a 15-digit device ID gives 43 chars, cut to the first 32.
			if (deviceId.length() > 32) {
				deviceId = deviceId.substring(0, 32);
			} else if (deviceId.length() != 32) {
				deviceId = getRandomString(32);
			}
		} else {
			deviceId = getRandomString(32);
		}

		// commit writes synchronously, so the ID is on disk before it is returned.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("deviceId", deviceId);
		editor.commit();
		return deviceId;
	}

	public static void syncBookmarks(int vid, String data, String time) {
		// Posts vid, data and time to book/sync-bookmarks through postRequest. On success the
		// response body is passed to the reader model's writeSyncBookmarks, on failure null is
		// passed; both happen only when a reader model exists and its getPointer() is nonzero.
		RequestParams requestParams = new RequestParams();
		requestParams.put("vid", String.valueOf(vid));
		requestParams.put("data", data);
		requestParams.put("time", time);
		postRequest("book/sync-bookmarks", requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The body is decoded with the platform default charset.
						String result = new String(responseBody);
						if (TouchPageView.getReaderModel() != null
								&& TouchPageView.getReaderModel().getPointer() != 0) {
							TouchPageView.getReaderModel().writeSyncBookmarks(
									result);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (TouchPageView.getReaderModel() != null
								&& TouchPageView.getReaderModel().getPointer() != 0) {
							TouchPageView.getReaderModel().writeSyncBookmarks(
									null);
						}
					}
				});
	}

	public static void syncNotes(int vid, String data, String time) {
		// The same flow as syncBookmarks, except that the data string goes out under the "ids" key
		// to comment/sync-notes and the result goes to writeSyncNotes.
		RequestParams requestParams = new RequestParams();
		requestParams.put("vid", String.valueOf(vid));
		requestParams.put("ids", data);
		requestParams.put("time", time);
		postRequest("comment/sync-notes", requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						if (TouchPageView.getReaderModel() != null
								&& TouchPageView.getReaderModel().getPointer() != 0) {
							TouchPageView.getReaderModel().writeSyncNotes(
									result);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (TouchPageView.getReaderModel() != null
								&& TouchPageView.getReaderModel().getPointer() != 0) {
							TouchPageView.getReaderModel().writeSyncNotes(null);
						}
					}
				});
	}

	// 距上次记录超过1秒才返回true，防止短时间内重复触发
	public static boolean timeCompare(long timemill) {
		// Example: with prevTime 0, a call at 5000 returns true and stores 5000; a call at 5800
		// returns false (a 800 ms gap) and leaves prevTime alone; a call at 6001 returns true.
		// Rejected calls never move the window forward.
		if (timemill - prevTime > 1000) {
			prevTime = timemill;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 解压文件
	 */
	public static void unZipFile(String zipFileString, String outPathString)
			throws IOException {
		ZipInputStream inZip = new ZipInputStream(
				new FileInputStream(zipFileString));
		try {
			// The appended separator makes the prefix test exact: with output dir "out", a path
			// under a sibling "out2" does not start with "out/" and is skipped.
			String outCanonicalPath = new File(outPathString).getCanonicalPath()
					+ File.separator;
			ZipEntry zipEntry;
			String szName = "";
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				if (zipEntry.isDirectory()) {
					// A directory entry's name ends with "/", which is removed here before the
					// folder is created.
					szName = szName.substring(0, szName.length() - 1);
					File folder = new File(outPathString + File.separator + szName);
					// 跳过解压目标目录之外的条目
					if (!folder.getCanonicalPath().startsWith(outCanonicalPath)) {
						continue;
					}
					folder.mkdirs();
				} else {
					File file = new File(outPathString + File.separator + szName);
					// 跳过解压目标目录之外的条目
					if (!file.getCanonicalPath().startsWith(outCanonicalPath)) {
						continue;
					}
					// Creates the parent folders here as well, because a file entry can come
					// before the entry for its directory, or a zip may have no directory entries.
					file.getParentFile().mkdirs();
					file.createNewFile();
					// get the output stream of the file
					FileOutputStream out = new FileOutputStream(file);
					try {
						int len;
						byte[] buffer = new byte[1024];
						// read (len) bytes into buffer
						while ((len = inZip.read(buffer)) != -1) {
							// write (len) byte from buffer at the position 0
							out.write(buffer, 0, len);
							out.flush();
						}
					} finally {
						out.close();
					}
				}
			}
		} finally {
			inZip.close();
		}
	}

	/**
	 * 获取文件夹下文件
	 */
	public static List<File> getFile(File file) {
		// Collects files depth-first and leaves directories out of the result. The argument must
		// be a readable directory; otherwise listFiles returns null and the loop throws
		// NullPointerException.
		File[] ff = file.listFiles();
		List<File> list = new ArrayList<File>();
		for (File f : ff) {
			if (f.isFile())
				list.add(f);
			else
				list.addAll(getFile(f));
		}
		return list;
	}

	/**
	 * 删除文件
	 */
	public static void deleteFile(File file) {
		// Deletes children before their parent, because File.delete only removes empty
		// directories. A path that does not exist is neither a file nor a directory, so nothing
		// happens; the results of delete are ignored.
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				deleteFile(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * 检测是否有网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True only when an active network is both available and connected; a null manager or any
		// exception gives false.
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isAvailable() && info.isConnected()) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 判断是否为流量下载
	public static boolean isDownLoadImgAble() {
		// isDownLoadImg ends up meaning "block images", and the method returns its opposite. With
		// the download_img pref false, images always load. With it true, images load on WIFI, on
		// MOBILE with LTE, and on other network types, but are blocked on MOBILE that is not LTE
		// and when no network is connected, since the variable then stays true.
		boolean isDownLoadImg = false;
		isDownLoadImg = appContext.getSharedPreferences("book",
				Context.MODE_PRIVATE).getBoolean("download_img", false);
		if (isDownLoadImg) {
			ConnectivityManager connectivityManager = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);// 检测网络状态
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				// 判断是否是wifi模式
				String NetWorkName = activeNetworkInfo.getTypeName();
				if (NetWorkName.equalsIgnoreCase("WIFI")) {// wifi
					isDownLoadImg = false;
				} else if (NetWorkName.equalsIgnoreCase("MOBILE")) {// net
					// 判断是否是四g网络
					TelephonyManager telephonyManager = (TelephonyManager) appContext
							.getSystemService(Context.TELEPHONY_SERVICE);
					int netType = telephonyManager.getNetworkType();
					if (netType == TelephonyManager.NETWORK_TYPE_LTE) {// 4g
						isDownLoadImg = false;
					} else {
						isDownLoadImg = true;
					}
				} else {
					isDownLoadImg = false;
				}
			}
		}
		return !isDownLoadImg;
	}

	/**
	 * 清除缓存
	 */
	public static void clearCache() {
		// Clears the loader's memory and disk caches, then deletes the top-level entries of the
		// app cache directory. Non-empty subdirectories stay, because File.delete fails on them.
		// Does nothing if the loader was never initialized.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.clearDiskCache();
			imageLoader.clearDiscCache();
			File cacheDir = Utils.getParamContext().getApplicationContext()
					.getCacheDir();
			File[] files = cacheDir.listFiles();
			for (File file : files) {
				file.delete();
			}
			return;
		}
	}

	/**
	 * 加载图片，加载中、空地址和失败时显示指定图片
	 */
	public static void loadImageToView(Context ctx, int loadImage,
			String imageUrl, ImageView imgvPreview) {
		// Uses a new builder rather than the shared one, so these options neither take nor leave
		// settings; loadImage is shown while loading, for an empty URL and on failure.
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadImage).showImageForEmptyUri(loadImage)
				.showImageOnFail(loadImage).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading().build();
		if (isDownLoadImgAble()) {
			imageLoader.displayImage(imageUrl, imgvPreview, option);
			Log.v("loadImageToView", imageUrl);
		} else {
			// Cancels any pending load for this view, so a recycled view cannot later receive an
			// earlier image, then shows the placeholder.
			imageLoader.cancelDisplayTask(imgvPreview);
			imgvPreview.setImageResource(loadImage);
		}
	}

	// 获取目录下各子文件夹中的.db文件
	public static ArrayList<File> getBookDbPath(String dbpath) {
		// Looks one level down only. In each subfolder it checks just the first entry listFiles
		// returns (an order that is unspecified) and keeps it when that entry is a file whose name
		// ends in ".db", ignoring case. A dbpath that is not a directory makes dirs null and
		// throws.
		File dirFile = new File(dbpath);
		ArrayList<File> list = new ArrayList<File>();
		File dirs[] = dirFile.listFiles();
		for (int idirs = 0; idirs < dirs.length; idirs++) {
			if (dirs[idirs].isDirectory()) {
				File files[] = dirs[idirs].listFiles();
				if (files != null && files.length > 0
						&& !files[0].isDirectory()) {
					String tempstr = files[0].getName().trim().toLowerCase();
					if (tempstr.endsWith(".db")) {
						list.add(files[0]);
					}
				}
			}
		}
		return list;
	}

	public static void showShareDialog(final Context context, final String content) {
		// Creates the WX API with the stored app Context and keeps it in the static api field,
		// which the two WX buttons use to send.
		api = WXAPIFactory.createWXAPI(appContext, WX_APP_ID, true);

		// Sets up the social service with the text content, SSO handlers and the two UMWXHandler
		// registrations, one plain and one with setToCircle(true); RENREN and DOUBAN are then
		// removed from its platforms.
		final UMSocialService controller = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// setShareContent
		controller.setShareContent(content);
		// 设置腾讯微博SSO handler
		controller.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加微信平台
		new UMWXHandler(context, WX_APP_ID).addToSocialSDK();

		// 添加微信朋友圈平台
		final UMWXHandler wxHandler = new UMWXHandler(context, WX_APP_ID);
		wxHandler.setToCircle(true);
		wxHandler.addToSocialSDK();

		controller.getConfig().setSsoHandler(new SinaSsoHandler());
		controller.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);

		LayoutInflater inflater = LayoutInflater.from(context);
		final OperationDialog dialog = new OperationDialog(context, R.style.dialog);
		// The static field now points at this dialog, replacing any earlier one.
		sharedialog = dialog;
		View layout = inflater.inflate(R.layout.activity_share, null);
		final Button btn_share_sina = (Button) layout.findViewById(R.id.btn_share_sina);
		final Button btn_share_qq = (Button) layout.findViewById(R.id.btn_share_qq);
		final Button btn_share_weixin = (Button) layout.findViewById(R.id.btn_share_weixin);
		final Button btn_share_weixin_circle = (Button) layout.findViewById(R.id.btn_share_weixin_circle);
		final Button btn_share_cancel = (Button) layout.findViewById(R.id.btn_share_cancel);
		dialog.setContentView(layout);
		Window dialogWindow = dialog.getWindow();
		// Anchored to the bottom of the screen, with the width set to fill the parent and the
		// height to wrap the content; touching outside closes it.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = LayoutParams.FILL_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		btn_share_sina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 微博分享
				controller.directShare(context, SHARE_MEDIA.SINA,
						new SnsPostListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {
								// Cancels the dialog when sharing completes, whatever eCode
								// reports.
								dialog.cancel();
							}
						});
			}
		});

		btn_share_qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the SINA button, using SHARE_MEDIA.TENCENT.
				controller.directShare(context, SHARE_MEDIA.TENCENT,
						new SnsPostListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {
								dialog.cancel();
							}
						});

			}
		});

		btn_share_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 微信分享
				WXTextObject wXTextObject = new WXTextObject();
				wXTextObject.text = content;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = wXTextObject;
				msg.description = content;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// A text-only message; both text and description carry the share content, and the
				// transaction tag comes from buildTransaction.
				req.transaction = buildTransaction("text");
				req.message = msg;
				// WXSceneSession sends to a chat; this handler sends through api and does not
				// close the dialog.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		});

		btn_share_weixin_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 微信朋友圈分享
				WXTextObject wXTextObject = new WXTextObject();
				wXTextObject.text = content;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = wXTextObject;
				msg.description = content;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("text");
				req.message = msg;
				// Identical to the previous button apart from the scene, WXSceneTimeline.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		});

		btn_share_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels only if the dialog is still showing, since a completed share may already
				// have cancelled it.
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
	}
}
