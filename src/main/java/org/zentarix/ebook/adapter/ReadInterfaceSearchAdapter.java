/*
 * Lists full-text search results in the reader: a shortened chapter title and a snippet with the
 * matched keyword in blue. The highlight ends at keyStart plus the length of the static
 * ReadInterfaceActivity.searchKey, so that key must still hold the query that produced these
 * results.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.entity.ContentSearchResult;

public class ReadInterfaceSearchAdapter extends BaseAdapter{
	private ReadInterfaceActivity readInterfaceActivity;
	private Context mContext;
	private ArrayList<ContentSearchResult> result;
	
	public ReadInterfaceSearchAdapter(Context context,ArrayList<ContentSearchResult> result){
		this.mContext = context;
		this.result = result;
		// Cast so chapter titles can be looked up through the activity's reader model; any other
		// context throws ClassCastException.
		readInterfaceActivity = (ReadInterfaceActivity)mContext;
	}

	/**
	 * Swaps in a new result list and redraws it.
	 */
	public void setSearchResultList(ArrayList<ContentSearchResult> result) {
		this.result = result;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.read_interface_search_list_item, null);
		}
		//章节名
		TextView searchResultTitle = (TextView) convertView.findViewById(R.id.searchResultTitle);
		String temp = readInterfaceActivity.getTouchPageView().getReaderModel().getTitle(result.get(position).getChapterId(), true);
		// A title of 15 characters becomes its first 12 characters plus "...", 15 characters in
		// all.
		if(temp.length() > 12){
			temp = temp.substring(0, 12)+"...";
		}
		searchResultTitle.setText(temp);
		TextView searchResultContent = (TextView) convertView.findViewById(R.id.searchResultContent);
		// The ellipsis goes after the snippet, so the keyword offsets within the snippet stay
		// correct.
		String content = result.get(position).getSearchResultContent() + "...";
		//显示的结果高亮显示
		SpannableStringBuilder temp2 = new SpannableStringBuilder(content);
		int keyStart = result.get(position).getKeyStart();
		// For keyStart 5 and a key of 3 characters, the span covers 5 to 8; an end past the text
		// length makes setSpan throw.
		int keyEnd = keyStart + ReadInterfaceActivity.searchKey.length();
		ForegroundColorSpan fc = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue));
		// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would take the colour,
		// text inserted at its start would not.
		temp2.setSpan(fc, keyStart, keyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		searchResultContent.setText(temp2);
		return convertView;
	}

}
