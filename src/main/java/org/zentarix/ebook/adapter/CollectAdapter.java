/*
 * Renders a user's collected books as list rows and lets each row cancel its collection on the
 * server. The adapter registers itself as its own view creator, so the inflate, holder, bind and
 * update callbacks below are all answered here. updateView fills a row from a CollectBook and
 * wires its cancel button. A cancel that the server accepts removes the book from the adapter data
 * and redraws the list; once the list is empty, it tells the registered OnDeleteDataFinishListener
 * so the owner can react to an empty shelf.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.zentarix.bookrack.fragments.BookrackCollectFragment.OnDeleteDataFinishListener;
import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.CollectBook;
import org.zentarix.ebook.views.MyToast;
import org.zentarix.util.Utils;

public class CollectAdapter extends BaseImageAdapter<CollectBook>{
	Context mContext;
	/**删除列表**/
	public static ArrayList<String> deleteBookList;
	
	OnDeleteDataFinishListener onDeleteDataFinishListener;
	
	public CollectAdapter(Context context, ListView listView) {
		// The drawable handed to the base class is the same default cover that updateView passes
		// along with each cover URL.
		super(context, R.drawable.collect_cover_default);
		this.setViewCreator(this);
		this.mContext = context;
	}

	
	@Override
	protected void beforeUpdateView() {
		
	}

	@Override
	public View createView(LayoutInflater layoutInflater, int position,
			CollectBook data) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against
		// the list.
		return layoutInflater.inflate(R.layout.bookrack_collect_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new CollectHolder();
	}

	@Override
	public void initView(View view, ViewHolder view_holder, CollectBook data) {
		CollectHolder holder = (CollectHolder) view_holder;
		holder.bookCoverBg = (ImageView) view.findViewById(R.id.book_cover_bg);
		holder.bookCollectBtn = (Button) view.findViewById(R.id.book_collect_btn);
		holder.bookName = (TextView) view.findViewById(R.id.book_name);
		holder.bookAuthor = (TextView) view.findViewById(R.id.book_author);
		holder.bookPrice = (TextView) view.findViewById(R.id.book_price);
	}

	@Override
	public void updateView(ViewHolder viewHolder, final int position,
			final CollectBook data) {
		CollectHolder holder = (CollectHolder) viewHolder;
		// The URL is the fixed cover path with the book's cover value appended, and the default
		// cover drawable is passed with it.
		Utils.loadImageToView(mContext, R.drawable.collect_cover_default, "http://reader.example/cover/w150/"+data.getCover(), holder.bookCoverBg);
		holder.bookName.setText(data.getBname());
		holder.bookAuthor.setText(data.getAuthor());
		// A null price or the string "0" shows the free label; any other value, e.g. "12.5", shows
		// as the currency sign followed by 12.5.
		if (data.getPrice()==null || data.getPrice().equals("0")) {
			holder.bookPrice.setText("免费");
		}else {
			holder.bookPrice.setText("￥"+data.getPrice());
		}
		
		/* 取消收藏*/
		holder.bookCollectBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestParams params = new RequestParams();
						// The request id comes from the current data at the position captured when
						// this row was bound.
						params.put("vid", getData().get(position).getId());
						Utils.postRequest("user/cancel-collect-book", params, new AsyncHttpResponseHandler(){

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								MyToast.makeText(mContext, "取消收藏失败！", 200).show();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								JSONObject jo = JSON.parseObject(new String(responseBody));
								// Only a body whose statusCode field is 200 removes the row; any
								// other code still toasts the server's message below.
								if (jo.getInteger("statusCode") == 200) {
									// Removes by object rather than by index, so the book bound to
									// this row is the one removed even if positions shifted since
									// binding.
									getData().remove(data);
									notifyDataSetChanged();
									// The listener is optional; with none set, an emptied list
									// only redraws.
									if (getData().size() == 0 && onDeleteDataFinishListener!=null) {
										onDeleteDataFinishListener.onDeleteFinish(true);
									}
								}
								MyToast.makeText(mContext, jo.getString("message"), 200).show();
							}
							
						});
					}
					
				});
	}
	public OnDeleteDataFinishListener getOnDeleteDataFinishListener() {
		return onDeleteDataFinishListener;
	}


	public void setOnDeleteDataFinishListener(
			OnDeleteDataFinishListener onDeleteDataFinishListener) {
		this.onDeleteDataFinishListener = onDeleteDataFinishListener;
	}

	public class CollectHolder extends ViewHolder{
		ImageView bookCoverBg;
		Button bookCollectBtn;
		TextView bookName;
		TextView bookAuthor;
		TextView bookPrice;
	}

}
