/*
 * Shows the user's shopping-cart books in a list and lets each row be added to a collection or
 * removed from the cart through server requests. getView binds a row from the datas list and wires
 * two buttons. The collect button posts a collect request, and collectHandler then asks the server
 * to delete the same book from the cart. The delete button opens a bottom confirmation dialog
 * before sending the delete request. Both paths end in deleteHandlerFor, which finds the book's
 * current row and passes the reply to deleteHandler to remove that row, while bookid and clickItem
 * carry state from a click to its later reply.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.ShoppingCarData;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

import java.util.ArrayList;

public class ShoppingCartAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * Backing rows. The two-argument constructor keeps the caller's list itself, so removals made
	 * here are seen by the caller too.
	 */
	ArrayList<ShoppingCarData> datas;
	public Context mContext;
	public Handler mHandler;
	/**
	 * Set on each collect click and read by collectHandler when the reply arrives, so the reply is
	 * applied to whichever book was clicked last.
	 */
	public String bookid;

	public ShoppingCartAdapter(Context context) {

		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		// Starts with an empty list, which getDatas returns as the live instance.
		datas = new ArrayList<ShoppingCarData>();
	}

	public ShoppingCartAdapter(Context context, ArrayList<ShoppingCarData> data) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.datas = data;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	public ArrayList<ShoppingCarData> getDatas() {
		return datas;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it changes when an earlier row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShoppingCarData data = datas.get(position);
		ShoppingCartHolder holder;
		// Recycled rows keep their holder in the view tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new ShoppingCartHolder();
			convertView = mInflater.inflate(R.layout.shoppingcart_list_item,
					null);
			holder.classBookCover = (ImageView) convertView
					.findViewById(R.id.iv_shopping_cart_book_cover);
			holder.classBookName = (TextView) convertView
					.findViewById(R.id.tv_shopping_cart_book_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.shoppingcart_price);
			holder.classBookAuthor = (TextView) convertView
					.findViewById(R.id.tv_shopping_cart_book_author);
			holder.colectBtn = (ImageView) convertView
					.findViewById(R.id.shoppingcart_colect);
			holder.deleteBtn = (ImageView) convertView
					.findViewById(R.id.shoppingcart_delete);

			convertView.setTag(holder);
		} else {

			holder = (ShoppingCartHolder) convertView.getTag();
		}
		// The cover URL is the fixed base path plus the book's cover value; a cover of "a.jpg"
		// gives ".../cover/w150/a.jpg".
		Utils.loadImageToView(mContext, R.drawable.shopping_cart_cover_default,
				"http://books.example/cover/w150/" + data.getCover(),
				holder.classBookCover);
		holder.classBookName.setText(data.getBname());
		// A null, empty or whitespace-only author shows the anonymous label.
		if (data.getAuthor() == null || data.getAuthor().trim().equals("")) {
			holder.classBookAuthor.setText("佚名");
		} else {
			holder.classBookAuthor.setText(data.getAuthor());
		}
		// Price must be null or parseable as a double, or parseDouble throws
		// NumberFormatException. "0" and "0.00" both parse to 0 and show the free label, while
		// "12.5" shows "￥12.5" exactly as given.
		if (data.getPrice() == null || Double.parseDouble(data.getPrice()) == 0) {
			holder.price.setText("免费");
		} else {
			holder.price.setText("￥" + data.getPrice());
		}
		holder.colectBtn.setImageResource(R.drawable.collect_btn);
		// The listener captures this row's data, so it is replaced on every bind and acts on the
		// book currently shown.
		holder.colectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored for collectHandler, which needs the id to delete the book from the cart
				// after the collect succeeds.
				bookid = data.getBook();
				RequestParams params = new RequestParams();
				params.put("type", "1");
				params.put("vid", data.getBook());
				Utils.postRequest("user/collect-book", params, collectHandler);
			}
		});
		holder.deleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dialog anchored to the bottom at full screen width and content height; a tap
				// outside closes it.
				final Dialog dialog = new Dialog(mContext,
						R.style.MyBottomDialog);
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.send_notice_notice_layout, null);
				dialog.setContentView(view);
				Window window = dialog.getWindow();

				LayoutParams params = window.getAttributes();

				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.BottomDialog_Animation);
				params.width = LayoutParams.MATCH_PARENT;
				params.height = LayoutParams.WRAP_CONTENT;
				window.setAttributes(params);
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);

				Button cancel = (Button) view.findViewById(R.id.noticeCancel);
				Button sendBtn = (Button) view.findViewById(R.id.noticeSend);
				TextView content = (TextView) view
						.findViewById(R.id.sendNoticeName);
				content.setText("是否删除该本书？");

				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				sendBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						// The cart delete call takes an indexed book list; here it holds one
						// entry.
						params.put("book[0]", data.getBook());
						// The book is looked up by id when the reply comes, because the captured
						// position may have shifted if other rows were removed in the meantime.
						Utils.getRequest("pay/delete-shopping-cart", params,
								deleteHandlerFor(data.getBook()));
						// Closes at once; the result is reported later by a toast from
						// deleteHandler.
						dialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Shared handler that does the list update. deleteHandlerFor calls it after setting clickItem;
	 * calling it any other way removes whatever row clickItem last held.
	 */
	public AsyncHttpResponseHandler deleteHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			error.printStackTrace();
			MyToast.makeText(mContext, "删除失败", 200).show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String response = new String(responseBody);
			JSONObject result = JSON.parseObject(response);
			// Success is judged by the JSON body's statusCode, not the HTTP status; a body without
			// an integer statusCode makes the unboxing throw.
			if (result.getInteger("statusCode") == 200) {
				// remove(int) drops by index, so clickItem must already point at the deleted
				// book's row.
				datas.remove(clickItem);
				notifyDataSetChanged();
				MyToast.makeText(mContext, "删除成功", 200).show();
			} else {
				// A non-200 body shows the server's message and leaves the list unchanged.
				MyToast.makeText(mContext, result.getString("message"), 200)
						.show();
			}

		}
	};

	/**
	 * Row index deleteHandler removes. deleteHandlerFor sets it to the deleted book's current row
	 * just before calling deleteHandler.
	 */
	int clickItem;

	/**
	 * Wraps deleteHandler for one book id. On success it sets clickItem to the first row with that
	 * id and delegates; with rows [A, C] after B's removal, deleting C finds index 1, not its old
	 * index 2. If no row matches, the reply is dropped without a toast. Failures pass straight
	 * through.
	 */
	private AsyncHttpResponseHandler deleteHandlerFor(final String book) {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				deleteHandler.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				for (int i = 0; i < datas.size(); i++) {
					if (book != null && book.equals(datas.get(i).getBook())) {
						clickItem = i;
						deleteHandler.onSuccess(statusCode, headers, responseBody);
						return;
					}
				}
			}
		};
	}
	// After a successful collect, the book is removed from the cart.
	AsyncHttpResponseHandler collectHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {

			String response = new String(responseBody);
			JSONObject result = JSON.parseObject(response);
			// Only a JSON statusCode of 200 starts the follow-up cart delete; otherwise the server
			// message is shown and the book stays.
			if (result.getInteger("statusCode") == 200) {
				RequestParams params = new RequestParams();
				params.put("book[0]", bookid);
				Utils.getRequest("pay/delete-shopping-cart", params,
						deleteHandlerFor(bookid));
			} else {
				MyToast.makeText(mContext, result.getString("message"), 200)
						.show();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable error, String content) {
			// A failed collect request only logs the error; no message is shown.
			error.printStackTrace();
		}
	};

	/**
	 * Holds one row's views so getView can rebind without lookups.
	 */
	public class ShoppingCartHolder {
		ImageView classBookCover;
		TextView classBookName;
		TextView classBookAuthor;
		ImageView colectBtn;
		TextView price;
		ImageView deleteBtn;
	}
}
