/*
 * Backs the reader's table of contents as an expandable list. Groups are parent titles and
 * children are chapter entries, each a map keyed "group", "child" and "cid". Each row view holds
 * two layouts: a plain mode with one text row per chapter, and a special mode, switched by static
 * flags, where every group has a single child row holding a grid of all its chapter names.
 * Highlighting follows the reader's state, namely the group and child positions kept in
 * ReadInterfaceActivity and the title of the page in the middle page view. Picking a chapter in
 * the grid jumps the three page views to it, syncs the bookmark view and progress bar, then hides
 * the menus.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zentarix.bookstore.fragments.CatalogFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.views.ReadInterfaceGridView;
import org.zentarix.readview.ReaderModel;
import org.zentarix.readview.TouchPageView;

/**
 * <code>ExpandableAdapter</code> is a BaseExpandableListAdapter which
 * can show a plain expandable list.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {
	// 分組的內容放入此List中
	List<Map<String, String>> groups;

	// 子分组的內容放入此List中,
	List<List<Map<String, String>>> childs;

	/**
	 * Must be a ReadInterfaceActivity, because the row builders and the click handler cast it to
	 * reach the page views and controls.
	 */
	Context context;

	/**
	 * groups and childs are parallel: childs.get(i) holds the chapters of groups.get(i).
	 */
	public ExpandableAdapter(Context context,
			List<Map<String, String>> groups,
			List<List<Map<String, String>>> childs) {
		this.groups = groups;
		this.childs = childs;
		this.context = context;
	}

	/**
	 * Collects the "child" titles of one group in order; they fill the grid, and their count
	 * decides whether a group shows an arrow.
	 */
	private ArrayList<String> getChildItems(int groupPosition) {

		final List<Map<String, String>> menuItems = childs.get(groupPosition);
		ArrayList<String> menuItemStrings = new ArrayList<String>();

		for (int i = 0, count = menuItems.size(); i < count; i++) {
			menuItemStrings.add(menuItems.get(i).get("child"));
		}

		return menuItemStrings;
	}

	private BookSimpleAdapter getMenuAdapter(final List<String> items,
			final int section) {
		// The cast holds because the only caller passes the ArrayList built by getChildItems.
		return new BookSimpleAdapter(context, (ArrayList<String>) items,
				section);
	}

	// 回傳分组中的某一条元素内容
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	// 取得分组中某一条元素的id
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return (Integer) childPosition;
	}

	// 生成分组中一条元素的视图
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A view is inflated only when none is handed back, so each branch below sets the
		// visibility of both sub-layouts.
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.read_interface_directory_directory_content_childlist, null);
		}
		if (!CatalogFragment.isSpecialExpandable) {
			String child = ((Map<String, String>) getChild(
					groupPosition, childPosition)).get("child");
			String cid = ((Map<String, String>) getChild(
					groupPosition, childPosition)).get("cid");
			convertView.findViewById(R.id.child_layout)
					.setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.special_child_layout)
					.setVisibility(View.GONE);

			TextView tv = (TextView) convertView.findViewById(R.id.child_tv);
			tv.setText(child);
			// The chapter is highlighted only when both its child and group positions equal the
			// ones ReadInterfaceActivity records as being read.
			if (ReadInterfaceActivity.currentReadChilildPosition == childPosition
					&& ReadInterfaceActivity.currentReadGroupPosition == groupPosition) {
				tv.setTextColor(context.getResources().getColor(
						R.color.read_interface_directory_radio_color));
			} else {
				tv.setTextColor(Color.parseColor("#383838"));
			}

		} else {
			convertView.findViewById(R.id.child_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.special_child_layout).setVisibility(View.VISIBLE);

			ReadInterfaceGridView mygrid = (ReadInterfaceGridView) convertView
					.findViewById(R.id.mygrid);
			// The grid ignores childPosition and lists every chapter of the group, which is why
			// getChildrenCount reports one child in this mode.
			mygrid.setAdapter(getMenuAdapter(getChildItems(groupPosition),
					groupPosition));
			mygrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The grid position indexes the group's child list directly, so grid order
					// must match the order in childs.
					String cid = childs.get(groupPosition).get(position)
							.get("cid");
					ReaderModel readerModel = TouchPageView.getReaderModel();
					TouchPageView touchPageView = ((ReadInterfaceActivity) context)
							.getTouchPageView();
					// The chapter id must parse as an integer; the result is used as the page
					// index that the three views below are set around.
					int chapterIndex = readerModel.loadFirstChapter(
							Integer.parseInt(cid), 0);

					// The three views hold the previous, current and next pages: a result of 10
					// sets them to 9, 10 and 11, and each is invalidated to redraw.
					touchPageView.getViews().get(0)
							.getReadView().setCurrentPage(chapterIndex - 1);
					touchPageView.getViews().get(0)
							.getReadView().invalidate();
					touchPageView.getViews().get(1)
							.getReadView().setCurrentPage(chapterIndex);
					touchPageView.getViews().get(1)
							.getReadView().invalidate();
					touchPageView.getViews().get(2)
							.getReadView().setCurrentPage(chapterIndex + 1);
					touchPageView.getViews().get(2)
							.getReadView().invalidate();
					touchPageView.invalidate();

					// Bookmark state is checked for the middle view's page, the one this jump just
					// made current.
					boolean isBookmark = readerModel
							.hasBookMark(touchPageView
									.getViews().get(1).getReadView().currentPage);
					if (isBookmark) {
						// 判断书签标签是否被加入当前视图,防止重复加入
						if (touchPageView.getViews().get(1)
								.getChildCount() == 1) {
							// A child count of 1 means the middle view holds only its page, so the
							// bookmark view is added as its second child; the check keeps it from
							// being added twice.
							touchPageView.getViews().get(1)
									.getBookmarkView().setVisibility(
											View.VISIBLE);
							touchPageView.getViews().get(1)
									.addView(touchPageView
											.getViews().get(1)
											.getBookmarkView());
						}

						((ReadInterfaceActivity) context)
								.getReadInterfaceHeadBookmarkBtn()
								.setBackgroundResource(
										R.drawable.reader_bookmark_off);
					} else {
						// Without a bookmark, the bookmark view is removed only if it is showing
						// and is the second child, the inverse of the add above.
						if (touchPageView.getViews().get(1)
								.getBookmarkView().getVisibility() == View.VISIBLE) {
							if (touchPageView.getViews().get(1)
									.getChildCount() == 2) {
								touchPageView.getViews().get(
										1).getBookmarkView().setVisibility(
										View.GONE);
								touchPageView.getViews().get(
										1).removeViewAt(1);
							}
						}
						((ReadInterfaceActivity) context)
								.getReadInterfaceHeadBookmarkBtn()
								.setBackgroundResource(
										R.drawable.reader_bookmark_on);
					}

					float percent = readerModel.getPercent();
					// The model's fraction becomes a whole percentage by truncation, e.g. 0.456
					// gives 45.
					int progress = (int) (percent * 100);
					((ReadInterfaceActivity) context).getReadProgressBar()
							.setProgress(progress);

					((ReadInterfaceActivity) context)
							.getReadInterfaceBottomFrameLayout().setVisibility(
									View.GONE);
					((ReadInterfaceActivity) context)
							.getReadInterfaceHead().setVisibility(View.GONE);
					
					((ReadInterfaceActivity) context).setReadLayoutVisible();
				}

			});
		}

		return convertView;
	}

	// 取得某个分组的元素个数
	public int getChildrenCount(int groupPosition) {
		// In special mode each group has exactly one child, the grid row.
		if(ReadInterfaceActivity.isSpecialExpandable){
			return 1;
		}
		return childs.get(groupPosition).size();
	}

	// 回傳某个分组所有内容
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size();
	}

	// 取得分组的id
	public long getGroupId(int groupPosition) {
		return (Integer) groupPosition;
	}

	// 生成分组的视图
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = groups.get(groupPosition).get("group");
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = inflate.inflate(R.layout.read_interface_directory_directory_content_parentlist, null);
		}
		if (!ReadInterfaceActivity.isSpecialExpandable) {
			convertView.findViewById(R.id.group_layout).setVisibility(
					View.VISIBLE);
			convertView.findViewById(R.id.special_group_layout).setVisibility(View.GONE);

			TextView tv = (TextView) convertView.findViewById(R.id.group_tv1);
			tv.setText(group);
			// The group is highlighted when it equals the parent title of the middle view's
			// current page.
			if (TouchPageView.getReaderModel().getPageTitleParent(
					((ReadInterfaceActivity) context)
							.getTouchPageView().getViews().get(1)
							.getReadView().currentPage)
					.equals(group)) {
				tv.setTextColor(context.getResources().getColor(
						R.color.read_interface_directory_radio_color));
			} else {
				tv.setTextColor(Color.parseColor("#383838"));
			}
		} else {
			convertView.findViewById(R.id.group_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.special_group_layout).setVisibility(
					View.VISIBLE);

			final TextView tv = (TextView) convertView
					.findViewById(R.id.group_tv);
			tv.setText(group);
			ImageView iv = (ImageView) convertView.findViewById(R.id.group_iv);

			// Special mode also requires the group position to equal the one being read; otherwise
			// a collapsed group gets the info color.
			if (TouchPageView.getReaderModel().getPageTitleParent(
					((ReadInterfaceActivity) context)
							.getTouchPageView().getViews().get(1)
							.getReadView().currentPage)
					.equals(group)
					&& ReadInterfaceActivity.currentReadGroupPosition==groupPosition) {
				tv.setTextColor(context.getResources().getColor(
						R.color.read_interface_directory_radio_color));
			} else if (!isExpanded) {
				tv.setTextColor(context.getResources().getColor(
						R.color.introduce_info_color));
			}

			// A group with no chapters hides the arrow; otherwise a collapsed group shows the
			// neutral arrow, the expanded current group the down arrow, and any other expanded
			// group the up arrow.
			if (getChildItems(groupPosition).size() != 0) {
				iv.setVisibility(View.VISIBLE);
				if (isExpanded) {
					if(ReadInterfaceActivity.currentReadGroupPosition == groupPosition){
						iv.setImageResource(R.drawable.catalog_arrow_down);
					}else{
						iv.setImageResource(R.drawable.catalog_arrow_up);	
					}
				} else {
					iv.setImageResource(R.drawable.catalog_arrow_none);
				}
			}else {
				iv.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	// 分组中的元素是否可选中
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Replaces both parallel lists together and redraws; childs must have an entry for every
	 * group, or the child count lookups fail.
	 */
	public void setAdapterData(List<Map<String, String>> groups,
			List<List<Map<String, String>>> childs) {
		this.groups = groups;
		this.childs = childs;
		this.notifyDataSetChanged();
	}
}
