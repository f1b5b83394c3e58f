/*
 * Binds each MyNote to a note-list row, with the adapter registered as its own view creator:
 * createView inflates the row, initView stores its child views in a MyNoteHolder, and updateView
 * fills in book name, author and count and starts the cover load.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.MyNote;
import org.zentarix.util.Utils;

public class PersonalMyNoteAdapter extends BaseImageAdapter<MyNote> {

	public ListView myNoteListView;
	public Context mContext;

	public PersonalMyNoteAdapter(Context context, ListView listView) {
		super(context, R.drawable.cover_default);
		setViewCreator(this);
		this.mContext = context;
	}

	@Override
	protected void beforeUpdateView() {
	}

	@Override
	public View createView(LayoutInflater inflater, int position, MyNote data) {
		return inflater.inflate(R.layout.personal_center_mynote_item, null);
	}

	@Override
	public ViewHolder getViewHolder() {
		return new MyNoteHolder();
	}

	@Override
	public void initView(View view, ViewHolder vh, MyNote data) {
		MyNoteHolder holder = (MyNoteHolder) vh;
		holder.myNoteBookCoverImg = (ImageView) view
				.findViewById(R.id.id_my_noteBook_item_cover_image);
		holder.myNoteBookAuthorTxt = (TextView) view
				.findViewById(R.id.id_my_noteBook_item_author_textview);
		holder.myNoteBookNameTxt = (TextView) view
				.findViewById(R.id.id_my_noteBook_item_name_textview);
		holder.myNoteBookCountTxt = (TextView) view
				.findViewById(R.id.id_my_noteBook_item_count_textview);
		holder.myNoteToReadingNoteBtn = (RelativeLayout) view
				.findViewById(R.id.id_my_note_reading_note_btn);
	}

	@Override
	public void updateView(ViewHolder vh, int position, MyNote data) {

		final MyNoteHolder holder = (MyNoteHolder) vh;
		holder.myNoteBookNameTxt.setText(data.getBname());
		// A null author and an empty author both fall back to the placeholder name 佚名.
		if (data.getAuthor() != null && !data.getAuthor().equals("")) {
			holder.myNoteBookAuthorTxt.setText(data.getAuthor());
		} else {
			holder.myNoteBookAuthorTxt.setText("佚名");
		}
		holder.myNoteBookCountTxt.setText(data.getCount());
		// Both URLs append the same cover value to different width paths; the w360 one is loaded
		// into the view, while the w90 one is only stored as the view's tag.
		String localUrl = "http://library.example/cover/w90/" + data.getCover();
		String coverOnLineUrl = "http://library.example/cover/w360/" + data.getCover();
		Utils.loadImageToView(coverOnLineUrl, holder.myNoteBookCoverImg);
		holder.myNoteBookCoverImg.setTag(localUrl);
	}

	/**
	 * Filled by initView and read by updateView, so the row's child views need not be looked up
	 * again.
	 */
	public class MyNoteHolder extends ViewHolder {

		TextView myNoteBookNameTxt;
		ImageView myNoteBookCoverImg;
		TextView myNoteBookAuthorTxt;
		TextView myNoteBookCountTxt;
		RelativeLayout myNoteToReadingNoteBtn;

	}
}
