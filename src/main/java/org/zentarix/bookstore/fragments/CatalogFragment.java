/*
 * Flattens a tree of catalog entries into two index-aligned lists, one map per group and one list
 * of child maps per group, and shows them in an expandable list. The same adapter is reused across
 * calls, and analytics page start and end events are reported on resume and pause.
 */
package org.zentarix.bookstore.fragments;

import android.widget.ExpandableListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.zentarix.common.fragments.BaseFragment;
import org.zentarix.ebook.R;
import org.zentarix.ebook.adapter.ListExpandableAdapter;
import org.zentarix.ebook.entity.CatalogTocDetail;

@EFragment(R.layout.fragment_catalog)
public class CatalogFragment extends BaseFragment {

	@ViewById(R.id.book_catalog_listview)
	ExpandableListView bookCatalogListView;

	/**
	 * Static, so it is shared by all instances and overwritten on every load. It is true when no
	 * child label is longer than three characters.
	 */
	public static boolean isSpecialExpandable=true;
	private List<Map<String, String>> gruops;
	private List<List<Map<String, String>>> childs;
	private ListExpandableAdapter groupAdapter;

	/**
	 * Requires init to have run first, since it creates gruops and childs that are appended to
	 * here; tocDetail must not be null.
	 */
	public void getBookCatalogData(List<CatalogTocDetail> tocDetail) {
		int maxLength=0;
		gruops.clear();
		childs.clear();
		List<Map<String, String>> childlist = new ArrayList<Map<String, String>>();
		for (int i = 0; i < tocDetail.size(); i++) {
			Map<String, String> group = new HashMap<String, String>();
			group.put("group", tocDetail.get(i).getLabel());
			group.put("groupcid", tocDetail.get(i).getCid());
			gruops.add(group);
			if (tocDetail.get(i).getChildren() != null) {
				for (int k = 0; k < tocDetail.get(i).getChildren().size(); k++) {
					Map<String, String> child = new HashMap<String, String>();
					child.put("child", tocDetail.get(i).getChildren().get(k).getLabel());
					child.put("cid", String.valueOf(tocDetail.get(i).getChildren().get(k).getCid()));
					childlist.add(child);
					if (tocDetail.get(i).getChildren().get(k).getLabel().length()>maxLength) {
						maxLength=tocDetail.get(i).getChildren().get(k).getLabel().length();
					}
				}
				// Every group, including one with null children, adds exactly one list, so
				// childs.get(i) always belongs to gruops.get(i).
				childs.add(childlist);
				childlist = new ArrayList<Map<String, String>>();
			} else {
				childs.add(childlist);
				childlist = new ArrayList<Map<String, String>>();
			}
		}
		// For example, child labels of lengths 2 and 5 give maxLength 5, so the flag becomes
		// false; all labels of length 3 or less keep it true.
		if (maxLength>3) {
			isSpecialExpandable=false;
		}else{
			isSpecialExpandable=true;
		}
		// The first call creates the adapter and attaches it; later calls pass the same list
		// objects to the existing adapter.
		if (groupAdapter == null) {
			groupAdapter = new ListExpandableAdapter(mActivity, gruops, childs);
			bookCatalogListView.setAdapter(groupAdapter);
		} else {
			groupAdapter.setAdapterData(gruops, childs);
			if (bookCatalogListView.getExpandableListAdapter() != groupAdapter) {
				bookCatalogListView.setAdapter(groupAdapter);
			}
		}
	}

	/**
	 * Runs once the views are bound, creating the empty lists that getBookCatalogData fills.
	 */
	@AfterViews
	void init() {
		gruops = new ArrayList<Map<String, String>>();
		childs = new ArrayList<List<Map<String, String>>>();
	}
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("书籍详情目录界面");
		// Page end is reported before the session pause, mirroring onResume, which reports the
		// session resume before the page start.
		MobclickAgent.onPause(mActivity);
	}
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("书籍详情目录界面");
		MobclickAgent.onResume(mActivity);
	}
}
