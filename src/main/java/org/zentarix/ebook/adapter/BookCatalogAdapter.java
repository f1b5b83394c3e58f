/*
 * Expandable-list adapter for a book's table of contents. Groups are the chapter entries in
 * groupCatalogue, and each group's children are the section entries stored in itemCatalogues under
 * that group entry's getId(). Every row view is inflated fresh and convertView is ignored.
 * Expanded chapters are drawn in a different text color from collapsed ones.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.BookCatalogDetail;
import org.zentarix.util.Utils;

public class BookCatalogAdapter extends BaseExpandableListAdapter {
	private ArrayList<BookCatalogDetail> groupCatalogue;
	/**
	 * Keyed by a group entry's id; each id in groupCatalogue needs a list here, because getChild
	 * and getChildrenCount call methods on the looked-up list directly.
	 */
	private HashMap<Integer, ArrayList<BookCatalogDetail>> itemCatalogues;
	private Context mContext = null;

	/**
	 * Leaves both collections null, so getGroupCount and getChildrenCount report 0 and getGroup
	 * returns null.
	 */
	public BookCatalogAdapter(Context context) {
		this.mContext = context;
	}

	public BookCatalogAdapter(Context context,
			ArrayList<BookCatalogDetail> groupCatalogue,
			HashMap<Integer, ArrayList<BookCatalogDetail>> itemCatalogues) {
		this.mContext = context;
		this.groupCatalogue = groupCatalogue;
		this.itemCatalogues = itemCatalogues;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public BookCatalogDetail getChild(int groupposition, int childposition) {
		// Only the group index is range-checked; a child index outside the section list makes
		// ArrayList.get throw IndexOutOfBoundsException.
		if (groupCatalogue != null && groupCatalogue.size() > groupposition) {
			return itemCatalogues.get(groupCatalogue.get(groupposition).getId())
					.get(childposition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// A new layout is inflated on every call, so convertView is never reused.
		View v = inflater.inflate(R.layout.bookcatalog_item, null);
		TextView tv = (TextView) v.findViewById(R.id.bookcatalog_item_tv);
		BookCatalogDetail detail = getChild(groupPosition, childPosition);
		String title = detail.getSection();
		// The inner TextView is returned as the row, so it is given AbsListView layout params to
		// fit the list.
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Horizontal padding is 25dp converted to pixels, while the vertical 35 is raw pixels, so
		// row height varies with screen density.
		int dip25 = (int) Utils.dipTopx(mContext, 25f);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(dip25, 35, dip25, 35);
		tv.setText(title);
		tv.setTextColor(mContext.getResources().getColor(
				R.color.bookcatalog_child_tv_color));
		return tv;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupCatalogue != null && groupCatalogue.size() > groupPosition) {
			return itemCatalogues.get(groupCatalogue.get(groupPosition).getId())
					.size();
		} else {
			return 0;
		}
	}

	@Override
	public BookCatalogDetail getGroup(int groupPosition) {
		if (groupCatalogue != null && groupCatalogue.size() > groupPosition) {
			return groupCatalogue.get(groupPosition);
		} else {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		return groupCatalogue != null ? groupCatalogue.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.bookcatalog_group_item, null);
		TextView tv = (TextView) v
				.findViewById(R.id.bookcatalog_group_item_tv);
		// getGroup returns null for an out-of-range position, and the next line would then throw.
		BookCatalogDetail detail = getGroup(groupPosition);
		String title = detail.getChapter();
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(0, 35, 0, 35);
		tv.setText(title);
		// The text color follows isExpanded, so the list must redraw group views when a group
		// opens or closes for the color to change.
		if (isExpanded) {
			tv.setTextColor(Color.parseColor("#4a97dd"));
		} else {
			tv.setTextColor(Color.parseColor("#383838"));
		}
		return tv;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// Always reports non-empty, even when there are no groups.
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

}
