/*
 * Lists the books of one subject, using position 0 as a header that shows the subject image and
 * text instead of a book. getView switches each recycled row between its header and item sections
 * by visibility, so both kinds share one layout and one holder type. addAll and clearData change
 * the list the caller passed in and refresh the view.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.SubjectDetailEntity;
import org.zentarix.util.Utils;

/**
 * 专题入口adapter
 */
public class SubjectDetailAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SubjectDetailEntity> data;
	/**
	 * A field rather than a local, so it refers to the row bound most recently.
	 */
	private subjectHolder holder;

	public SubjectDetailAdapter(Context mContext,
			ArrayList<SubjectDetailEntity> list) {

		this.mContext = mContext;
		this.data = list;
	}

	public void addAll(ArrayList<SubjectDetailEntity> list) {

		// Appends to the caller's list itself, since the constructor keeps that reference.
		this.data.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {

		// Skips the refresh when there is nothing to clear.
		if (this.data.size() > 0) {

			this.data.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Returns the entity's id, so an entry keeps its id when rows before it change.
		return data.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_subject_listlayout, null);

			holder = new subjectHolder();

			holder.bookCoverBg = (ImageView) convertView
					.findViewById(R.id.subject_iv_book_cover_img);
			holder.bookCollectBtn = (Button) convertView
					.findViewById(R.id.subject_tv_book_collect);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.tv_subject_book_name);
			holder.bookAuthor = (TextView) convertView
					.findViewById(R.id.tv_subject_book_author);
			holder.bookPrice = (TextView) convertView
					.findViewById(R.id.tv_subject_book_price);
			holder.subjectImg = (ImageView) convertView
					.findViewById(R.id.iv_subject_img);
			holder.subjectTxt = (TextView) convertView
					.findViewById(R.id.subject_txt);
			holder.subjectHeadLayout = (LinearLayout) convertView
					.findViewById(R.id.subject_headlayout);
			holder.subjectItemLayout = (LinearLayout) convertView
					.findViewById(R.id.subject_itemlayout);

			convertView.setTag(holder);
		} else {

			holder = (subjectHolder) convertView.getTag();
		}
		// Every row uses the same layout, so each branch sets both section visibilities; otherwise
		// a recycled header view would keep showing header content.
		if (position != 0) {

			holder.subjectHeadLayout.setVisibility(View.GONE);
			holder.subjectItemLayout.setVisibility(View.VISIBLE);
			holder.bookCollectBtn.setVisibility(View.GONE);

			holder.bookName.setText(data.get(position).getBname());

			// Only null or exactly empty falls back to the anonymous label; a blank string such as
			// " " is shown as is.
			if (data.get(position).getAuthor() != null
					&& !data.get(position).getAuthor().equals("")) {

				holder.bookAuthor.setText(data.get(position).getAuthor());
			} else {

				holder.bookAuthor.setText("佚名");
			}

			// The price must be null or a number string. "0" or "0.00" shows the free label.
			if (data.get(position).getPrice() != null
					&& Double.valueOf(data.get(position).getPrice()) != 0) {

				holder.bookPrice.setText("￥" + data.get(position).getPrice());
			} else {

				holder.bookPrice.setText("免费");
			}
			Utils.loadImageToView(
					"http://books.example/cover/w150/"
							+ data.get(position).getCover(),
					holder.bookCoverBg);
		} else {//专题图片

			holder.subjectHeadLayout.setVisibility(View.VISIBLE);
			holder.subjectItemLayout.setVisibility(View.GONE);

			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			ViewGroup.LayoutParams para = holder.subjectImg.getLayoutParams();
			para.width = WindowManager.LayoutParams.MATCH_PARENT;
			// Height is 9/16 of the display width with integer division, giving a 16:9 box: 1080
			// px wide gives 1080 * 9 / 16 = 607 px.
			para.height = wm.getDefaultDisplay().getWidth() * 9 / 16;
			holder.subjectImg.setLayoutParams(para);
			// The header reads its image and text from the entity at position 0, so the first list
			// entry must carry subject fields.
			Utils.loadImageToView(
					"http://books.example/subject/w480/"
							+ data.get(position).getSubjectImg(),
					holder.subjectImg);

			holder.subjectTxt.setText(data.get(position).getSubjectTxt());
		}

		return convertView;
	}

	public class subjectHolder extends ZentaRixBaseAdapter.ViewHolder {

		ImageView bookCoverBg;
		Button bookCollectBtn;
		TextView bookName;
		TextView bookAuthor;
		TextView bookPrice;

		ImageView subjectImg;
		TextView subjectTxt;
		LinearLayout subjectHeadLayout;
		LinearLayout subjectItemLayout;
	}

}
