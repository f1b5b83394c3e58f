/*
 * Builds the reader's expandable chapter directory from group maps keyed "group" and child maps
 * keyed "child" and "cid". The static ReadInterfaceActivity.isSpecialExpandable flag chooses the
 * mode. In text mode each child is its own row. In grid mode each group has a single child row
 * whose grid lists every child title. Tapping a grid cell loads that chapter into the three page
 * views, updates the bookmark and progress, and hides the menus. The current chapter is
 * highlighted using the activity's stored positions and the title of the middle page view.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;
import org.zentarix.ebook.views.ReadInterfaceGridView;
import org.zentarix.readview.ReaderModel;
import org.zentarix.readview.TouchPageView;

/**
 * 实现可展开子选项的menu
 */
public class ListExpandableAdapter extends BaseExpandableListAdapter {
	// 一级List
	List<Map<String, String>> groups;
	// 二级list
	List<List<Map<String, String>>> childs;
	/**
	 * Must be a ReadInterfaceActivity, because the view and click code cast it to reach the page
	 * views and menu controls.
	 */
	Context context;

	public ListExpandableAdapter(Context context,
			List<Map<String, String>> groups, List<List<Map<String, String>>> childs) {
		this.groups = groups;
		this.childs = childs;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		//一级Item的长度
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// In grid mode every group reports exactly one child row to host the grid, even when it
		// has no children, in which case the grid is empty.
		if(ReadInterfaceActivity.isSpecialExpandable){
			return 1;
		}else{
		return childs.get(groupPosition).size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	/**
	 * Reads childs in both modes; the grid click handler passes the cell index, so grid cell i
	 * maps to child map i.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are simply positions, and hasStableIds returns false, so they are not kept across
		// data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String groupName = groups.get(groupPosition).get("group");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled view is reused because both the text and grid layouts live inside it; the
		// visibility calls below pick one, which also resets a view left over from the other mode.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.read_interface_directory_directory_content_parentlist, null);
		}
		if(!ReadInterfaceActivity.isSpecialExpandable){
			convertView.findViewById(R.id.group_txt_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.group_grid_layout).setVisibility(View.GONE);
			//一级标题
			TextView group = (TextView) convertView
					.findViewById(R.id.expandablegroup);
			group.setText(groupName);
			// Index 1 of the page views is the current page, since the grid click gives it
			// currentPageId and gives the pages around it currentPageId minus and plus one. Its
			// parent title is compared with this group's name to choose the highlight colour.
			if(TouchPageView.getReaderModel().getPageTitleParent(((ReadInterfaceActivity)context).getTouchPageView().getViews().get(1).getReadView().currentPage).equals(groupName)){
				group.setTextColor(Color.parseColor("#4a97dd"));
			}else{
				group.setTextColor(Color.parseColor("#383838"));
			}
		}else{
			convertView.findViewById(R.id.group_txt_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.group_grid_layout).setVisibility(View.VISIBLE);
			TextView group = (TextView) convertView
					.findViewById(R.id.grid_expandablegroup);
			group.setText(groupName);
			//一级标题右箭头
			ImageView arrow = (ImageView) convertView
					.findViewById(R.id.arrow_grid_expandablegroup);
			 // Grid mode also requires currentReadGroupPosition to equal this group, so only one
			 // group is highlighted even if two groups share a title.
			 if(TouchPageView.getReaderModel().getPageTitleParent(((ReadInterfaceActivity)context).getTouchPageView().getViews().get(1).getReadView().currentPage).equals(groupName)
					 && ReadInterfaceActivity.currentReadGroupPosition == groupPosition){
				group.setTextColor(Color.parseColor("#4a97dd"));
			}else{
				group.setTextColor(Color.parseColor("#383838"));
			}
			 // 判断是否有可展开的二级标题
			 if (getChildItems(groupPosition).size() != 0) {
					arrow.setVisibility(View.VISIBLE);
					if (isExpanded) {
						if (ReadInterfaceActivity.currentReadGroupPosition == groupPosition) {
							arrow.setImageResource(R.drawable.catalog_arrow_down);
						} else {
							arrow.setImageResource(R.drawable.catalog_arrow_up);
						}
					} else {
						arrow.setImageResource(R.drawable.catalog_arrow_none);
					}
			}else{
				arrow.setVisibility(View.GONE);
			}			
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated only when no view is recycled; both modes' layouts are inside it and are
		// toggled below.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(
					R.layout.read_interface_directory_directory_content_childlist, null);
		}
		if(!ReadInterfaceActivity.isSpecialExpandable){
			// In text mode the title comes from the child map's "child" key.
			String child = (String)((Map) getChild(groupPosition, childPosition)).get("child");
			String cid =(String) ((Map) getChild(groupPosition, childPosition)).get("cid");
			convertView.findViewById(R.id.child_txt_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.child_grid_layout).setVisibility(View.GONE);
			//二级标题
			TextView childText = (TextView) convertView
					.findViewById(R.id.expandablechild);
			childText.setText(child);
			//判断标题字体颜色
			if(ReadInterfaceActivity.currentReadChilildPosition == childPosition 
					&& ReadInterfaceActivity.currentReadGroupPosition == groupPosition){
				childText.setTextColor(Color.parseColor("#4a97dd"));
			}else{
				childText.setTextColor(Color.parseColor("#383838"));
			}
		}else{
			convertView.findViewById(R.id.child_txt_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.child_grid_layout).setVisibility(View.VISIBLE);
			ReadInterfaceGridView gridView = (ReadInterfaceGridView) convertView.findViewById(R.id.grid_child);
	        // The grid gets the group's child titles in order, and the group position goes to
	        // BookSimpleAdapter as its type.
	        final ArrayList<String> items = getChildItems(groupPosition);
	        gridView.setAdapter(getMenuAdapter(items, groupPosition));
			gridView.setOnItemClickListener(new OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The cid string must be numeric, because Integer.parseInt throws
					// NumberFormatException otherwise.
					String cid =(String) ((Map) getChild(groupPosition, arg2)).get("cid");
					ReaderModel readerModel = ((ReadInterfaceActivity)context).getTouchPageView().getReaderModel();
					TouchPageView tp = ((ReadInterfaceActivity)context).getTouchPageView();
					// The three page views are set to the chapter's first page and its neighbours;
					// for example, a returned id of 40 gives previous 39, current 40 and next 41.
					int currentPageId = readerModel.loadFirstChapter(Integer.parseInt(cid), 0);
					tp.getViews().get(0).getReadView().setCurrentPage(currentPageId -1);
					tp.getViews().get(0).getReadView().invalidate();
					tp.getViews().get(1).getReadView().setCurrentPage(currentPageId);
					tp.getViews().get(1).getReadView().invalidate();
					tp.getViews().get(2).getReadView().setCurrentPage(currentPageId +1);
					tp.getViews().get(2).getReadView().invalidate();
					tp.invalidate();
					// If the new page has a bookmark, the bookmark view is added as the middle
					// view's second child only when it has one child, so it is never added twice.
					// If there is no bookmark, the view is hidden and removed only when it is
					// visible and present.
					if (readerModel.hasBookMark(tp.getViews().get(1).getReadView().currentPage)) {
					    if (tp.getViews().get(1).getChildCount() == 1) {
						   tp.getViews().get(1).getBookmarkView().setVisibility(View.VISIBLE);
						   tp.getViews().get(1).addView(tp.getViews().get(1).getBookmarkView());
					    }
					    ((ReadInterfaceActivity)context).getReadInterfaceHeadBookmarkBtn().setBackgroundResource(R.drawable.reader_bookmark_off);
				    } else {
					   if (tp.getViews().get(1).getBookmarkView().getVisibility() == View.VISIBLE
							   && (tp.getViews().get(1).getChildCount() == 2)) {
						    tp.getViews().get(1).getBookmarkView().setVisibility(View.GONE);
						    tp.getViews().get(1).removeViewAt(1);
				        }
					    ((ReadInterfaceActivity)context).getReadInterfaceHeadBookmarkBtn().setBackgroundResource(R.drawable.reader_bookmark_on);
				    }
					// The reading percentage is scaled by 100 and truncated; for example, 0.456
					// becomes 45.
					int progress = (int) (readerModel.getPercent() * 100);
					((ReadInterfaceActivity)context).getReadProgressBar().setProgress(progress);
					((ReadInterfaceActivity)context).getReadInterfaceBottomFrameLayout().setVisibility(View.GONE);
					((ReadInterfaceActivity)context).getReadInterfaceHead().setVisibility(View.GONE);
					((ReadInterfaceActivity)context).setReadLayoutVisible();
				}
				
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Collects the "child" titles in list order; a group with no children yields an empty list,
	 * which hides its arrow.
	 */
	private ArrayList<String> getChildItems(int groupPosition) {
		List<Map<String, String>> child = childs.get(groupPosition);

        final ArrayList<String> items = new ArrayList<String>();
        int length = child.size();
        for (int i = 0; i < length; i++) {
            items.add(child.get(i).get("child"));
        }
        return items;
    }
	private BookSimpleAdapter getMenuAdapter(List<String> menuTitles,
            int type) {
        // The cast holds because the only caller passes the ArrayList built by getChildItems.
        return new BookSimpleAdapter(context, (ArrayList<String>) menuTitles, type);
    }
    /**
     * 更新当前适配器内容
     * @param group
     * @param child
     */
    public void setAdapterData(List<Map<String, String>> group, List<List<Map<String, String>>> child){
    	// Both lists are replaced together and must stay parallel, since childs.get(i) is read for
    	// each group i; the notify call makes the list rebuild its rows.
    	this.groups = group;
    	this.childs = child;
    	notifyDataSetChanged();
    }
}
