/*
 * Lets the user edit nickname, sex and avatar, then posts the changes and refreshes the cached
 * login record. A caller must pass in the current UserInfo through setUserInfo before the views
 * are bound, because init reads it to fill both the header and the form. Tapping the avatar opens
 * a bottom dialog that starts the camera or the gallery through the parent activity. The results
 * come back through onTabFragmentResult, which sends each picture to the system crop screen and
 * then writes the cropped bitmap to a new JPEG held in newFile. Submit posts sex, nickname and
 * newFile if it is set. When the reply has a 200 status, the handler updates the cache, broadcasts
 * an update and pops the back stack of the host activity that MainActivity.subActivityStr names.
 */
package org.zentarix.common.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.CenterActivity.OnTabFragmentResultListener;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.entity.UserData;
import org.zentarix.ebook.entity.UserEntity;
import org.zentarix.ebook.entity.UserInfo;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.util.DataCache;
import org.zentarix.util.Utils;

/**
 * Every activity here is launched with mActivity.getParent(), so the results reach the parent, and
 * this fragment receives them through onTabFragmentResult.
 */
@EFragment(R.layout.fragment_user_info_edit)
public class EditUserInfoFragment extends BaseFragment implements
		OnTabFragmentResultListener {
	/* 拍照的照片存储位置 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 10;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 20;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 30;
	/* 剪切的头像位图 */
	Bitmap changedPhoto;
	/* 剪切后头像的位置 */
	File newFile;
	@ViewById
	RoundAngleImageView userInfoEditHeadImg;
	@ViewById
	ImageView userInfoSexImg;
	@ViewById
	RelativeLayout userInfoEditBackBtn;
	@ViewById
	RelativeLayout userInfoEditSubmitBtn;
	@ViewById
	RadioButton userInfoEditFemaleRb;
	@ViewById
	RadioButton userInfoEditMaleRb;
	@ViewById
	TextView userInfoNameTxt;
	@ViewById
	TextView userInfoEditPhoneTxt;
	@ViewById
	LinearLayout userInfoEditPasswordBtn;
	/**
	 * Must be set through setUserInfo before init runs, because init reads its avatar, nickname
	 * and sex.
	 */
	UserInfo userInfo;
	@ViewById
	EditText userInfoEditNameTxt;
	/* 头像设置相关的dialog的相关view */
	LinearLayout takePhoto;
	LinearLayout fromAlbum;
	LinearLayout cancel;

	/**
	 * 照片命名，防止由于照片相同导致存储错误问题！
	 */
	private String getPhotoFileName() {
		// 以时间为照片命名
		Date date = new Date(System.currentTimeMillis());
		// Names have one-second resolution, and both tempFile and newFile are built from this, so
		// two calls within the same second return the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/* 处理裁剪后的图片 */
	private void sentPicToNext(Intent picdata) {
		// The crop screen returns the bitmap in the "data" extra because startPhotoZoom sets
		// return-data to true. With no extras, changedPhoto and newFile keep their earlier values.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			changedPhoto = bundle.getParcelable("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The crop is encoded at JPEG quality 100 into memory first, then written to the file
			// in a single write.
			changedPhoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// 将它存放在byte数组拿取下来.里面放着你用jpg编码的图片数据.
			byte[] b = baos.toByteArray();
			// Each crop gets a fresh timestamped file in the external storage root, and newFile
			// now points at it instead of any earlier one.
			newFile = new File(Environment.getExternalStorageDirectory(),
					getPhotoFileName());
			FileOutputStream fout = null;
			BufferedOutputStream bos = null;
			// Write errors are logged and clear newFile, so a partial or missing file is not
			// uploaded.
			try {
				fout = new FileOutputStream(newFile);
				bos = new BufferedOutputStream(fout);
				bos.write(b);
				bos.flush();
			} catch (Exception e) {
				e.printStackTrace();
				newFile = null;
			} finally {
				// Each stream is closed in its own try so that a failure on one does not skip the
				// others. bos wraps fout, so closing bos also closes fout, and the last close
				// repeats it.
				try {
					if (baos != null) {
						baos.close();// 这里要注意一下，不要忘记了把ByteArrayOutputStream关闭
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (fout != null) {
						fout.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/* 调用系统裁剪SDK */
	private void startPhotoZoom(Uri uri) {

		// Asks the system crop activity for a square 300x300 crop of the image at uri. return-data
		// makes it hand the bitmap back in the result extras, where sentPicToNext reads it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		// Launched with PHOTO_REQUEST_CUT, so onTabFragmentResult can tell this result apart from
		// the camera and gallery results.
		mActivity.getParent().startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Runs once the views are bound. Any sex value other than the male marker shows the female
	 * sign and checks the female button, in both the header and the form.
	 */
	@AfterViews
	void init() {
		// 加载用户头像
		Utils.loadImageToView(mActivity, R.drawable.default_user_img,
				"http://book-store.example/avatar/w150/" + userInfo.getAvatar(),
				userInfoEditHeadImg);
		userInfoNameTxt.setText(userInfo.getNickname());
		// 加载用户性别标识
		if (userInfo.getSex().equals("男"))
			userInfoSexImg.setBackgroundResource(R.drawable.male_sign);
		else
			userInfoSexImg.setBackgroundResource(R.drawable.female_sign);
		// 初始化修改信息界面
		userInfoEditNameTxt.setText(userInfo.getNickname());
		if (userInfo.getSex().equals("男"))
			userInfoEditMaleRb.setChecked(true);
		else
			userInfoEditFemaleRb.setChecked(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改账户信息界面");
		MobclickAgent.onPause(mActivity);
	}

	/**
	 * The analytics page start here pairs with the page end in onPause, so each visible span of
	 * this screen is counted once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("修改账户信息界面");
		MobclickAgent.onResume(mActivity);
	}

	/**
	 * CenterActivity回调处理相关activity
	 */
	@Override
	public void onTabFragmentResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera, gallery or crop, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {
				// The camera wrote its photo to tempFile through EXTRA_OUTPUT, so that file's URI
				// is cropped instead of anything in data.
				startPhotoZoom(Uri.fromFile(tempFile));
			} else if (requestCode == PHOTO_REQUEST_GALLERY) {
				// 获取相册返回的图片地址并裁剪
				if (data != null) {
					Uri uri = data.getData();
					startPhotoZoom(uri);
				}
			} else if (requestCode == PHOTO_REQUEST_CUT) {
				// 取得裁剪后的图片
				if (data != null) {
					sentPicToNext(data);
				}
				userInfoEditHeadImg.setImageBitmap(changedPhoto);
			}
		}
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * 修改信息界面监听
	 */
	@Click
	void userInfoEditBackBtn() {
		Utils.fragmentBack(mActivity);
	}

	@Click
	void userInfoEditHeadImg() {
		// Builds a full-width dialog anchored to the bottom with three choices, and each choice
		// dismisses it.
		final Dialog dialog = new Dialog(mActivity, R.style.dialog_normal);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View v = inflater.inflate(R.layout.dialog_choose_method, null);
		dialog.setContentView(v);
		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		window.setAttributes(wl);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// 初始化dialog中的相关信息
		takePhoto = (LinearLayout) v
				.findViewById(R.id.dialog_choose_method_take_photo_lin);
		fromAlbum = (LinearLayout) v
				.findViewById(R.id.dialog_choose_method_from_album_lin);
		cancel = (LinearLayout) v
				.findViewById(R.id.dialog_choose_method_cancel_lin);
		takePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The camera saves the photo to tempFile instead of returning a thumbnail.
				// tempFile's name is fixed when the fragment is created, so repeated captures
				// reuse the same path.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
				// 把文件地址转换成Uri格式
				Uri uri = Uri.fromFile(tempFile);
				// 设置系统相机拍摄照片完成后图片文件的存放地址
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				mActivity.getParent().startActivityForResult(intent,
						PHOTO_REQUEST_TAKEPHOTO);
				dialog.dismiss();
			}
		});
		fromAlbum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The gallery returns the chosen image's content URI in data, and
				// onTabFragmentResult passes it on to the crop screen.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				mActivity.getParent().startActivityForResult(intent,
						PHOTO_REQUEST_GALLERY);
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	@Click
	void userInfoEditPasswordBtn() {
		// The host is chosen from MainActivity.subActivityStr, and the cast assumes mActivity is
		// that activity. A value that matches none of the three does nothing.
		if (MainActivity.subActivityStr.equals("bookshelf")) {
			BookShelfActivity bookShelfActivity = (BookShelfActivity) mActivity;
			bookShelfActivity.addEditUserPasswordFragment();
		} else if (MainActivity.subActivityStr.equals("bookstore")) {
			StoreActivity storeActivity = (StoreActivity) mActivity;
			storeActivity.addEditUserPasswordFragment();
		} else if (MainActivity.subActivityStr.equals("myCenter")) {
			CenterActivity centerActivity = (CenterActivity) mActivity;
			centerActivity.addEditUserPasswordFragment();
		}
	}

	@Click
	void userInfoEditSubmitBtn() {
		// The progress dialog stays up until the handler's success or failure callback dismisses
		// it.
		progressDialog.show();
		// 1.构造请求参数
		RequestParams params = new RequestParams();

		// Sex is sent as "0" for male and "1" for female. If neither button is checked, no sex
		// field is sent.
		if (userInfoEditMaleRb.isChecked()) {
			params.put("sex", "0");
		}
		if (userInfoEditFemaleRb.isChecked()) {
			params.put("sex", "1");
		}

		params.put("nickname", userInfoEditNameTxt.getText().toString().trim());
		// The avatar part is added only after a successful crop write. RequestParams.put throws
		// FileNotFoundException for a missing file, which skips the avatar but still posts the
		// rest.
		try {
			if (newFile != null) {
				Log.v("++", newFile.toString());
				params.put("avatar", newFile);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 2.发送请求
		Utils.postRequest("user/change-user-info", params,
				reviseUserinfoHandler);
	}

	/**
	 * 服务器数据获取监听
	 */
	AsyncHttpResponseHandler reviseUserinfoHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// Dismissing the dialog before the toast makes the form usable again after a network
			// failure.
			progressDialog.dismiss();
			MyToast.makeText(mActivity, "修改信息提交失败！", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String avatar = null;
			// The body is expected to be JSON with statusCode, message and datas. datas is itself
			// parsed as JSON, and its avatar field, when present, is the new stored avatar name.
			JSONObject object = JSON.parseObject(new String(responseBody));
			JSONObject object1 = JSON.parseObject(object.getString("datas"));
			if (object1 != null) {
				avatar = object1.getString("avatar");
			}
			progressDialog.dismiss();
			// Only a statusCode of 200 in the body counts as success, even though the HTTP call
			// succeeded. Any other code shows the nickname-length message.
			if (object.getInteger("statusCode") == 200) {
				MyToast.makeText(mActivity, object.getString("message"),
						200).show();
				// 更新缓存
				UserEntity userEntity = DataCache.get("", "login",
						"userinfo", UserEntity.class);
				UserData userData = userEntity.getDatas();
				userData.getInfo().setSex(
						(userInfoEditFemaleRb.isChecked()) ? "女" : "男");
				if (avatar != null)
					userData.getInfo().setAvatar(avatar);
				userData.getInfo().setNickname(
						userInfoEditNameTxt.getText().toString().trim());
				userEntity.setDatas(userData);
				DataCache.update("", "login", "userinfo", userEntity);
				// 发送广播，通知更新用户信息
				Intent intent = new Intent();
				// Receivers registered for this action are told to refresh their user display.
				intent.setAction("org.zentarix.book.updateUserInfo");
				mActivity.sendBroadcast(intent);
				// Closes this screen by popping the host's back stack, with the host chosen by the
				// same subActivityStr rule as the password button.
				if (MainActivity.subActivityStr.equals("bookshelf")) {
					BookShelfActivity bookShelfActivity = (BookShelfActivity) mActivity;
					bookShelfActivity.getSupportFragmentManager()
							.popBackStack();
				} else if (MainActivity.subActivityStr.equals("bookstore")) {
					StoreActivity storeActivity = (StoreActivity) mActivity;
					storeActivity.getSupportFragmentManager().popBackStack();
				} else if (MainActivity.subActivityStr.equals("myCenter")) {
					CenterActivity centerActivity = (CenterActivity) mActivity;
					centerActivity.getSupportFragmentManager().popBackStack();
				}
			} else {
				// 通知用户信息提交错误
				MyToast.makeText(mActivity,
						"昵称长度不得超过14个字符！", 200)
						.show();
			}
		}
	};
}
