/*
 * Binds a list of book comments to rows of a list view: the base adapter gets this class as its
 * own view creator, takes a RemarkHolder from getViewHolder, fills it in initView and fills the
 * row in updateView. updateView also wires every click on the row. A praise tap changes the
 * comment's count and flag at once, redraws the row and posts a request. Its handler then sets the
 * icon on success, or calls restorePraise on failure to revert the change and redraw. Reply and
 * avatar taps pass data to the hosting activity that MainActivity.subActivityStr names. The quote
 * tap opens the reader only when the book's folder exists on disk.
 */
package org.zentarix.ebook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.zentarix.ebook.BookShelfActivity;
import org.zentarix.ebook.CenterActivity;
import org.zentarix.ebook.MainActivity;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity_;
import org.zentarix.ebook.StoreActivity;
import org.zentarix.ebook.entity.BookDetailComment;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.ebook.views.RoundAngleImageView;
import org.zentarix.readview.TouchPageView;
import org.zentarix.util.SmileyParser;
import org.zentarix.util.Utils;

import java.io.File;

/**
 * Registers itself with the base adapter as the creator of views and holders, so the base class
 * calls back into createView, getViewHolder, initView and updateView.
 */
public class BookDetailRelatedRemarkAdapter extends
		BaseImageAdapter<BookDetailComment> {
	Context mContext;
	/**
	 * Overwritten by every initView call, so it only ever points at the last row set up;
	 * updateView and the handlers use the holder passed to them instead.
	 */
	RemarkHolder holder;
	private SmileyParser mSmileyParser;
	/**
	 * Book title shared by all rows; it goes into the reply bundle, the reader intent and the
	 * download toast. It stays null until setBookNameTxt is called.
	 */
	String bookNameTxt;

	/**
	 * SmileyParser.init runs before getInstance so the shared parser is set up for this context
	 * before it is fetched.
	 */
	public BookDetailRelatedRemarkAdapter(Context context) {
		super(context, R.drawable.default_avatar);
		this.mContext = context;
		setViewCreator(this);
		SmileyParser.init(mContext);
		mSmileyParser = SmileyParser.getInstance();
	}

	/**
	 * Caches the views found in initView so updateView can fill a recycled row without searching
	 * the layout again.
	 */
	public class RemarkHolder extends ViewHolder {

		RoundAngleImageView bookDetailRemarkHeadImg;
		TextView bookDetailRemarkNameTxt;
		TextView bookDetailRemarkTimeTxt;
		TextView bookDetailRemarkContentQuoteTxt;
		TextView bookDetailRemarkFromTxt;
		TextView bookDetailRemarkCountTxt;
		TextView bookDetailRemarkPraiseCountTxt;
		TextView bookDetailRemarkContentTxt;
		ImageButton bookDetailRemarkBtn;
		ImageButton bookDetailRemarkPraiseCountImg;
		RelativeLayout bookDetailRelatedRemarkLayout;
		RelativeLayout remarkQuoteLayout;
	}

	@Override
	protected void beforeUpdateView() {

	}

	@Override
	public View createView(LayoutInflater layoutInflater, int i, BookDetailComment data) {

		// Inflated with no parent, so the row is not attached here; the base adapter owns where it
		// goes.
		View sampleView = layoutInflater.inflate(
				R.layout.item_bookdetail_related_remark, null);
		return sampleView;
	}

	@Override
	public ViewHolder getViewHolder() {
		return new RemarkHolder();
	}

	@Override
	public void initView(View sampleView, ViewHolder viewHolder,
			BookDetailComment data) {
		// Each lookup below must match an id in item_bookdetail_related_remark, or the field stays
		// null and updateView fails on it.
		holder = (RemarkHolder) viewHolder;
		holder.bookDetailRemarkHeadImg = (RoundAngleImageView) sampleView
				.findViewById(R.id.bookdetail_remark_headimg);
		holder.bookDetailRemarkNameTxt = (TextView) sampleView
				.findViewById(R.id.bookdetail_remark_name);
		holder.bookDetailRemarkTimeTxt = (TextView) sampleView
				.findViewById(R.id.bookdetail_remark_time);
		holder.bookDetailRemarkContentTxt = (TextView) sampleView
				.findViewById(R.id.bookdetail_remark_content);

		holder.bookDetailRemarkContentQuoteTxt = (TextView) sampleView
				.findViewById(R.id.bookdetail_remark_content_quote);

		holder.bookDetailRemarkFromTxt = (TextView) sampleView
				.findViewById(R.id.bookdetail_remark_from);

		holder.bookDetailRemarkCountTxt = (TextView) sampleView
				.findViewById(R.id.bookdetail_remark_count);

		holder.bookDetailRemarkBtn = (ImageButton) sampleView
				.findViewById(R.id.bookdetail_remark_btn);

		holder.bookDetailRemarkPraiseCountTxt = (TextView) sampleView
				.findViewById(R.id.bookdetail_remark_praise_count);

		holder.bookDetailRemarkPraiseCountImg = (ImageButton) sampleView
				.findViewById(R.id.bookdetail_remark_praise_count_img);

		holder.bookDetailRelatedRemarkLayout = (RelativeLayout) sampleView
				.findViewById(R.id.bookdetail_related_remark_Layout);
		
		holder.remarkQuoteLayout = (RelativeLayout) sampleView
				.findViewById(R.id.remark_quote_layout);
	}

	/**
	 * Runs for each bind and again after every praise toggle or restore. It sets the listeners
	 * anew each time, so they always capture the comment currently shown in this row.
	 */
	@Override
	public void updateView(ViewHolder viewHolder, final int pos,
			final BookDetailComment data) {
		final RemarkHolder myholder = (RemarkHolder) viewHolder;
		myholder.bookDetailRemarkNameTxt.setText(data.getNickname());
		// Drops the last three characters of atime, so a time ending in ":33" loses those three;
		// an atime shorter than three characters would make substring throw.
		myholder.bookDetailRemarkTimeTxt.setText(data.getAtime().substring(0,
				data.getAtime().length() - 3));
		myholder.bookDetailRemarkContentQuoteTxt.setText(mSmileyParser
				.addSmileySpans(data.getInfo(), 1));
		myholder.bookDetailRemarkContentTxt.setText(data.getQuote());
		myholder.bookDetailRemarkFromTxt.setText("来自" + data.getFrom_() + "版");
		myholder.bookDetailRemarkCountTxt.setText(data.getReply_cnt());
		myholder.bookDetailRemarkPraiseCountTxt.setText(data.getPraises());

		Utils.loadImageToView(mContext, R.drawable.default_avatar,
				"http://book.example/avatar/w70/" + data.getAvatar(),
				myholder.bookDetailRemarkHeadImg);
		// A logged-out user always sees the unpraised icon and grey count, whatever hasPraise
		// holds; hasPraise must not be null here.
		if (Utils.isLogin() && data.getHasPraise().equals("1")) {
			myholder.bookDetailRemarkPraiseCountImg
					.setImageResource(R.drawable.remark_dianzaned);
			myholder.bookDetailRemarkPraiseCountTxt.setTextColor(mContext
					.getResources().getColor(R.color.dianzaned));
		} else {
			myholder.bookDetailRemarkPraiseCountImg
					.setImageResource(R.drawable.remark_dianzan);
			myholder.bookDetailRemarkPraiseCountTxt.setTextColor(Color
					.parseColor("#9c9c9c"));
		}

		myholder.bookDetailRemarkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ToBookDetailRemarkReply(data);
			}
		});

		myholder.bookDetailRelatedRemarkLayout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						ToBookDetailRemarkReply(data);
					}
				});

		myholder.bookDetailRemarkPraiseCountImg
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Logged-out users only get a toast; no request is sent and nothing
						// changes.
						if (!Utils.isLogin()) {
							MyToast.makeText(mContext, "请先登录", 200).show();
						} else {
							RequestParams params = new RequestParams();
							params.put("cid", data.getId());
							// A flag of "0" means praise it now; any other value is taken as
							// already praised and cancels.
							if (data.getHasPraise().equals("0")) {
								// Praises must hold a decimal integer string. The count is changed
								// locally before the request is sent and is restored if the
								// request fails.
								int praiseCount = Integer.valueOf(data.getPraises());
								// With praises "4", the count becomes "5" and hasPraise "1". If
								// the request fails, restorePraise with "0" takes it back to "4".
								praiseCount++;
								data.setPraises(praiseCount + "");
								Utils.postRequest(
										"comment/praise-book-comment", params,
										clickHandler(myholder, pos, data));
								data.setHasPraise("1");
							} else {
								// The cancel path mirrors the praise path: "5" drops to "4", and a
								// failure restores it with "1".
								int praiseCount = Integer.valueOf(data.getPraises());
								praiseCount--;
								data.setPraises(praiseCount + "");
								Utils.postRequest(
										"comment/cancel-praise-book-comment",
										params, cancleHandler(myholder, pos, data));
								data.setHasPraise("0");
							}
							// Redraws at once with the new count and icon, before any server reply
							// arrives.
							updateView(myholder, pos, data);
						}
					}
				});

		myholder.bookDetailRemarkHeadImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toOtherZone(data);				
			}
		});
		
		// opens the reader at the quoted position when the book is downloaded
		myholder.remarkQuoteLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String vid = data.getVid();
				String bookname = bookNameTxt;
				String cid = data.getCid();
				String rs = data.getRef_start();
				String filepath = mContext.getFilesDir().getAbsolutePath(); 
				// For vid "12" the path is the app files directory plus "/data/book12/"; the
				// folder's presence is what counts as downloaded.
				filepath += "/data/"+"book"+vid +"/";
				File f = new File(filepath);
				if(f.exists()){
					// vid, cid and ref_start must hold decimal integers, or parseInt throws before
					// the reader starts.
					TouchPageView.setFilePath(filepath, Integer.parseInt(vid),Integer.parseInt(cid),Integer.parseInt(rs));
					Intent tvIntent = new Intent(mContext, ReadInterfaceActivity_.class);
					tvIntent.putExtra("vid", vid);
					tvIntent.putExtra("filePath", filepath);
					tvIntent.putExtra("bookname", bookname);
					mContext.startActivity(tvIntent);
					((Activity) mContext).getParent().overridePendingTransition(
							R.anim.rotate, R.anim.rotate2);
				}else{
					
					MyToast.makeText(mContext, "请下载" + "《" + bookname + "》", 200).show();
				}				
			}
		});
	}

	/**
	 * Builds the handler for a praise request. A parsed body whose statusCode field is 200 sets
	 * the praised icon and colour; only a transport failure reverts the local change.
	 */
	AsyncHttpResponseHandler clickHandler(final RemarkHolder praiseHolder, final int praisePos,
			final BookDetailComment praiseData) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String res = new String(responseBody);						
				JSONObject resJson = JSON.parseObject(res);
				// This is the statusCode field inside the JSON body, not the HTTP status passed as
				// a parameter.
				int statuscode = resJson.getInteger("statusCode").intValue();
				if (statuscode == 200) {
					praiseHolder.bookDetailRemarkPraiseCountImg
							.setImageResource(R.drawable.remark_dianzaned);
					praiseHolder.bookDetailRemarkPraiseCountTxt
							.setTextColor(mContext.getResources().getColor(
									R.color.dianzaned));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				restorePraise(praiseHolder, praisePos, praiseData, "0");
			}
		};
	}

	/**
	 * Builds the handler for a cancel request. A statusCode of 200 sets the grey unpraised look,
	 * any other code shows the server's message, and a transport failure restores the praise with
	 * "1".
	 */
	AsyncHttpResponseHandler cancleHandler(final RemarkHolder praiseHolder, final int praisePos,
			final BookDetailComment praiseData) {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String res = new String(responseBody);
				JSONObject resJson = JSON.parseObject(res);
				int statuscode = resJson.getInteger("statusCode").intValue();
				if (statuscode == 200) {
					praiseHolder.bookDetailRemarkPraiseCountImg
							.setImageResource(R.drawable.remark_dianzan);
					praiseHolder.bookDetailRemarkPraiseCountTxt.setTextColor(Color
							.parseColor("#9c9c9c"));
				} else {
					String message = resJson.getString("message");
					MyToast.makeText(mContext, message, 200).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				restorePraise(praiseHolder, praisePos, praiseData, "1");
			}
		};
	}

	/**
	 * Puts back the praise state a failed request had changed locally: hasPraise "1" gives the
	 * count back one, "0" takes it back off. The row is redrawn and the user told.
	 */
	void restorePraise(RemarkHolder praiseHolder, int praisePos, BookDetailComment praiseData,
			String hasPraise) {
		// The stored count must still parse as an integer here, as it did when the tap changed it.
		int praiseCount = Integer.valueOf(praiseData.getPraises());
		praiseCount += "1".equals(hasPraise) ? 1 : -1;
		praiseData.setPraises(praiseCount + "");
		praiseData.setHasPraise(hasPraise);
		updateView(praiseHolder, praisePos, praiseData);
		MyToast.makeText(mContext, "网络异常", 200).show();
	}

	/**
	 * Copies the comment's fields and the shared book title into a Bundle and hands it to the host
	 * activity's social fragment. mContext must be the activity type matching subActivityStr or
	 * the cast throws, and an unmatched value does nothing.
	 */
	public void ToBookDetailRemarkReply(BookDetailComment data) {
		Bundle b = new Bundle();
		b.putCharSequence("avatar", data.getAvatar());
		b.putCharSequence("nickname", data.getNickname());
		b.putCharSequence("atime", data.getAtime());
		b.putCharSequence("info", data.getInfo());
		b.putCharSequence("quote", data.getQuote());
		b.putCharSequence("cover", data.getCover());
		b.putCharSequence("bname", bookNameTxt);
		b.putCharSequence("author", data.getAuthor());
		b.putCharSequence("id", data.getId());
		b.putCharSequence("uid", data.getUid());
		b.putCharSequence("vid", data.getVid());
		b.putCharSequence("cid", data.getCid());
		b.putCharSequence("ref_start", data.getRef_start());
		b.putCharSequence("comment_cnt", data.getComment_cnt());
		b.putCharSequence("reply_cnt", data.getReply_cnt());
		b.putCharSequence("from_", data.getFrom_());
		if (MainActivity.subActivityStr.equals("bookshelf")) {
			((BookShelfActivity) mContext).addBookDetailSocialFragment(b);
		} else if (MainActivity.subActivityStr.equals("bookstore")) {
			((StoreActivity) mContext).addBookDetailSocialFragment(b);
		} else if (MainActivity.subActivityStr.equals("myCenter")) {
			((CenterActivity) mContext).addBookDetailSocialFragment(b);
		}
	}

	/**
	 * Opens the commenter's zone through the same host dispatch as the reply, passing only the
	 * uid.
	 */
	final void toOtherZone(BookDetailComment data){
		String uid = data.getUid();		
		if (MainActivity.subActivityStr.equals("bookshelf")) {
			((BookShelfActivity) mContext).addZoneDynamicFragment(uid);
		} else if (MainActivity.subActivityStr.equals("bookstore")) {
			((StoreActivity) mContext).addZoneDynamicFragment(uid);
		} else if (MainActivity.subActivityStr.equals("myCenter")) {
			((CenterActivity) mContext).addZoneDynamicFragment(uid);
		} 
	}
	
	public String getBookNameTxt() {
		return bookNameTxt;
	}

	/**
	 * Call this before any row is clicked; otherwise the bundle and intent carry null, and the
	 * toast shows the text "null".
	 */
	public void setBookNameTxt(String bookNameTxt) {
		this.bookNameTxt = bookNameTxt;
	}
	
}
