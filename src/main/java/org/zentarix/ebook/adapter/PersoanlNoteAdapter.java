/*
 * Lists the user's personal reading notes in personal_note_item rows. initView caches four text
 * views in a NoteHolder. updateView fills them with one PersonalNote's chapter title, add time,
 * quoted passage and note text. The chapter title comes from the reader model returned by
 * TouchPageView.getReaderModel(), looked up by the note's chapter id.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.entity.PersonalNote;
import org.zentarix.readview.TouchPageView;

public class PersoanlNoteAdapter extends BaseImageAdapter<PersonalNote> {
	Context mContext;

	public PersoanlNoteAdapter(Context context) {
		super(context);
		setViewCreator(this);
		this.mContext = context;
	}
	
	public View createView(LayoutInflater inflater, int position, PersonalNote result) {
		return inflater.inflate(R.layout.personal_note_item, null);
	}

	/**
	 * Holds one row's four text views. initView assigns them all and updateView writes to them.
	 */
	public static class NoteHolder extends ViewHolder {
		final PersoanlNoteAdapter adapter;

		public NoteHolder(PersoanlNoteAdapter adapter) {
			this.adapter = adapter;
		}

		TextView chapterTitle;
		TextView noteAddTime;
		TextView noteQuoteContent;
		TextView noteContent;
	}

	public ViewHolder getViewHolder() {
		return new NoteHolder(this);
	}

	@Override
	public void initView(View convertView, ViewHolder viewHolder, final PersonalNote item) {
		NoteHolder holder = (NoteHolder) viewHolder;
		holder.chapterTitle = (TextView) convertView.findViewById(R.id.personal_note_chapter_tv);
		holder.noteAddTime = (TextView) convertView.findViewById(R.id.personal_note_addtime_tv);
		holder.noteQuoteContent = (TextView) convertView.findViewById(R.id.personal_note_quote_content_tv);
		holder.noteContent = (TextView) convertView.findViewById(R.id.personal_note_content_tv);
	}

	public void updateView(ViewHolder viewHolder, int position, PersonalNote item) {
		NoteHolder holder = (NoteHolder) viewHolder;
		
		// getCid() must parse as an int, or Integer.parseInt throws NumberFormatException. The
		// isSpecialExpandable flag is read from ReadInterfaceActivity at bind time and passed
		// through to getTitle.
		holder.chapterTitle.setText(TouchPageView.getReaderModel().getTitle(Integer.parseInt(item.getCid()),
				ReadInterfaceActivity.isSpecialExpandable));
		holder.noteAddTime.setText(item.getAtime());
		// Wraps the quote in quote marks with a space inside each, so abc shows as " abc ".
		holder.noteQuoteContent.setText("\" " + item.getQuote() + " \"");
		holder.noteContent.setText(item.getInfo());
	}

	@Override
	protected void beforeUpdateView() {
		
	}
	
}
